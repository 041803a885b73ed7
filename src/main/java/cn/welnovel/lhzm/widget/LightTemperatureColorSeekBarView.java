/*
 * Colour temperature slider that shows baseKelvin plus progress times kelvinPerStep as "NK" and
 * passes changes to a TemperatureColorListener. Progress changes reach the listener at most once
 * per 300 ms through isThrottleElapsed, while the start and stop of a drag are passed on every
 * time. setKelvinRange changes the mapping and redraws the text at once.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hle.mankasmart.R;

public class LightTemperatureColorSeekBarView extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {
    private SeekBar                seekBar;
    private TextView               valueText;
    private int                    baseKelvin = 3000;
    /**
     * With the defaults, progress 0 gives 3000 K and progress 100 gives 6000 K.
     */
    private float                  kelvinPerStep = 30;
    public  TemperatureColorListener listener;
    private long                   lastChangeTime;
    private int                    throttleInterval = 300;

    private void updateKelvinText() {
        // The int cast truncates toward zero. Example: progress 50 gives 3000 + 1500 = 4500 K.
        int currentKelvin = (int) (baseKelvin + seekBar.getProgress() * kelvinPerStep);
        if (valueText != null) {
            valueText.setText(currentKelvin + "K");
        }
    }

    public int getMax() {
        if (seekBar != null) {
            seekBar.getMax();
        }
        return 100;
    }

    public int getProgress() {
        return seekBar != null ? seekBar.getProgress() : 0;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        updateKelvinText();
        // Throttled changes are discarded, not queued, so onStopTracking4 is the dependable point
        // to learn where a drag ended.
        if (isThrottleElapsed() && listener != null) {
            listener.onProgressChanged6(seekBar, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        updateKelvinText();
        if (listener != null) {
            listener.onStartTracking4(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        updateKelvinText();
        if (listener != null) {
            listener.onStopTracking4(seekBar);
        }
    }

    public void setProgress(int progress) {
        if (seekBar != null) {
            seekBar.setProgress(progress);
        }
    }

    public void setProgressChangedListener(TemperatureColorListener listener) {
        this.listener = listener;
    }

    public void setKelvinRange(int baseKelvin, float kelvinPerStep) {
        this.baseKelvin = baseKelvin;
        this.kelvinPerStep = kelvinPerStep;
        // Reads seekBar directly, so call this only after construction has inflated the view.
        updateKelvinText();
    }

    // 没有自定义属性需要读取
    private void initAttributes(Context context, AttributeSet attrs) {
    }

    public LightTemperatureColorSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.sw, this, true);
        seekBar = view.findViewById(R.id.an6);
        valueText = view.findViewById(R.id.b1d);
        // No text is set here, so the value label keeps the layout's text until the first progress
        // change or a setKelvinRange call.
        seekBar.setOnSeekBarChangeListener(this);
    }

    public LightTemperatureColorSeekBarView(Context context) {
        super(context);
        initView(context);
    }

    public LightTemperatureColorSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public boolean isThrottleElapsed() {
        long currentTime = System.currentTimeMillis();
        // Example: after a call passes at time T, calls at T+250 and T+310 return false and true.
        if (currentTime - lastChangeTime >= throttleInterval) {
            lastChangeTime = currentTime;
            return true;
        }
        return false;
    }

    public interface TemperatureColorListener {
        void onProgressChanged6(SeekBar seekBar, boolean fromUser);
        void onStartTracking4(SeekBar seekBar);
        void onStopTracking4(SeekBar seekBar);
    }
}
