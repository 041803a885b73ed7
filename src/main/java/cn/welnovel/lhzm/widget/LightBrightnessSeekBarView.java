/*
 * Percentage brightness slider that mirrors the bar's progress in a text view as "N%" and reports
 * changes to a BrightnessChangeListener. Progress reports are throttled through isThrottleElapsed,
 * while the start and stop of a drag are always passed on. A Handler keeps the tracking flag set
 * for two seconds after a drag ends, and a new drag cancels that pending reset.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hle.mankasmart.R;

public class LightBrightnessSeekBarView extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {
    private SeekBar                seekBar;
    private TextView               progressText;
    public  BrightnessChangeListener listener;
    private boolean                tracking;
    private int                    initialProgress;
    /**
     * Time of the last change passed to the listener. Because it starts at 0, the first change
     * always goes through.
     */
    private long                   lastChangeTime;
    private int                    throttleInterval = 300;
    private Handler                handler;

    //触摸了没有;
    public boolean isTracking() {
        return tracking;
    }

    //更新Pro文本;
    public void updateProgressText() {
        if (progressText != null) {
            progressText.setText(seekBar.getProgress() + "%");
        }
    }

    //最大亮度;
    public int getMax() {
        if (seekBar != null) {
            seekBar.getMax();
        }
        return 100;
    }

    //进度;
    public int getProgress() {
        return seekBar != null ? seekBar.getProgress() : 0;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only a user drag to 0 is bumped to 1. The setProgress call re-enters this method with
        // fromUser false, and that call updates the text and the listener. A 0 set from code
        // stays.
        if (progress == 0 && fromUser) {
            seekBar.setProgress(1);
        } else {
            updateProgressText();
            // Changes inside the 300 ms window are dropped, not delayed, so the listener can miss
            // the last value of a drag until onStopTracking.
            if (isThrottleElapsed() && listener != null) {
                listener.onBrightnessChanged(seekBar, fromUser);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Clears any reset still pending from an earlier stop, so a quick second drag is not
        // marked as finished partway through.
        handler.removeCallbacksAndMessages(null);
        tracking = true;
        updateProgressText();
        if (listener != null) {
            listener.onStartTracking(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tracking = false;
            }
        }, 2000);
        updateProgressText();
        if (listener != null) {
            listener.onStopTracking(seekBar);
        }
    }


    public void setProgress(int progress) {
        // Values above 100 are shifted down by 100, so 130 becomes 30. Anything still outside the
        // bar's range is left to the SeekBar's own clamping.
        if (progress > 100) {
            progress -= 100;
        }

        if (seekBar != null) {
            seekBar.setProgress(progress);
        }
    }

    //设置进度监听
    public void setProgressChangedListener(BrightnessChangeListener listener) {
        this.listener = listener;
    }

    //初始化自定义属性;
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, cn.welnovel.lhzm.R.styleable.LightBrightnessSeekBarView);

        // Index 0 of the styleable gives the starting progress, with default 1. Only the
        // two-argument constructor calls this method, so views built by the other constructors
        // start at 0.
        initialProgress = ta.getInt(0, 1);
        ta.recycle();
    }

    public LightBrightnessSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initView(context);
    }

    //初始化View;
    private void initView(Context context) {

        // Created during construction, so it posts to the looper of the thread that builds the
        // view.
        handler = new Handler();
        View view = LayoutInflater.from(context).inflate(R.layout.su, this, true);
        seekBar = view.findViewById(R.id.amw);
        progressText = view.findViewById(R.id.avg);
        // Progress is set before the listener is attached, so no callback fires here and the text
        // has to be updated by hand.
        seekBar.setProgress(initialProgress);
        updateProgressText();
        seekBar.setOnSeekBarChangeListener(this);
    }

    public LightBrightnessSeekBarView(Context context) {
        super(context);
        initView(context);
    }

    public LightBrightnessSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public boolean isThrottleElapsed() {
        long currentTime = System.currentTimeMillis();
        // Example: the last call passed at 1000 ms. A call at 1200 returns false and keeps 1000,
        // and a call at 1300 returns true and stores 1300.
        if (currentTime - lastChangeTime >= throttleInterval) {
            lastChangeTime = currentTime;
            return true;
        }
        return false;
    }

    /**
     * 触摸状态改变;
     */
    public interface BrightnessChangeListener {
        void onBrightnessChanged(SeekBar seekBar, boolean fromUser);

        void onStartTracking(SeekBar seekBar);

        void onStopTracking(SeekBar seekBar);
    }
}
