/*
 * Slider for a switching speed whose value is progress times a per-mode step. Modes 7, 9 and 10
 * use 500 ms per step, and mode 8 uses 100. The text view shows that product through
 * TimeFormatUtil.formatMillisAsSeconds and is refreshed on every change and whenever the mode is
 * set. setModeAndValue turns a stored time back into a bar position, and getDelayTime turns the
 * position into a time again.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.welnovel.lhzm.util.TimeFormatUtil;

import com.hle.mankasmart.R;

public class LightSwitchSpeedSeekBarView extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {
    private SeekBar             seekBar;
    private TextView            valueText;
    /**
     * Only the two-argument constructor reads this from XML, with default 7. The other
     * constructors leave it at 0, where getDelayTime returns 0 and no text is shown until
     * setSwitchMode is called.
     */
    private int                 switchMode;
    private int                 timeStep = 500;
    private int                 percentStep = 100;
    public  SwitchSpeedListener listener;

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, cn.welnovel.lhzm.R.styleable.LightSwitchSpeedSeekBarView);

        switchMode = ta.getInt(0, 7);
        ta.recycle();
    }

    public int getDelayTime() {
        // Example: progress 4 gives 2000 in modes 7, 9 and 10 and gives 400 in mode 8. Any other
        // mode, or a missing bar, gives 0.
        if (seekBar == null) return 0;

        switch (switchMode) {
            case 7:
            case 9:
            case 10:
                return seekBar.getProgress() * timeStep;
            case 8:
                return seekBar.getProgress() * percentStep;
            default:
                return 0;
        }
    }

    public int getSwitchMode() {
        return switchMode;
    }
    public int getSwitchStyle() {
        return switchMode;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Zero is refused here whether it comes from the user or from code. The bump to 1
        // re-enters this callback, which then refreshes the text and notifies the listener with no
        // throttling.
        if (progress == 0) {
            seekBar.setProgress(1);
        } else {
            setProgressText(switchMode);
            if (listener != null) {
                listener.onProgressChanged3(seekBar);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        setProgressText(switchMode);
        if (listener != null) {
            listener.onStartTracking2(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        setProgressText(switchMode);
        if (listener != null) {
            listener.onStopTracking2(seekBar);
        }
    }

    public void setProgressChangedListener(SwitchSpeedListener listener) {
        this.listener = listener;
    }

    public void setProgressText(int switchMode) {
        if (seekBar == null || valueText == null) return;

        // Modes outside 7 to 10 leave the previous text in place.
        switch (switchMode) {
            case 7:
            case 9:
            case 10:
                valueText.setText(TimeFormatUtil.formatMillisAsSeconds(seekBar.getProgress() * timeStep));
                break;
            case 8:
                valueText.setText(TimeFormatUtil.formatMillisAsSeconds(seekBar.getProgress() * percentStep));
                break;
        }
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.sv, this, true);
        seekBar = view.findViewById(R.id.an5);
        valueText = view.findViewById(R.id.b32);
        seekBar.setOnSeekBarChangeListener(this);
        setProgressText(switchMode);
    }

    public LightSwitchSpeedSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initView(context);
    }

    public LightSwitchSpeedSeekBarView(Context context) {
        super(context);
        initView(context);
    }

    public void setSwitchMode(int switchMode) {
        this.switchMode = switchMode;
        setProgressText(switchMode);
    }

    public LightSwitchSpeedSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public void setModeAndValue(int mode, int timeMs) {
        // Modes 231 to 236 are all handled as mode 10.
        switchMode = isSpecialSwitch(mode) ? 10 : mode;

        // The text first shows the exact time. If the new position differs from the old one,
        // onProgressChanged then rewrites the text from the rounded position.
        valueText.setText(TimeFormatUtil.formatMillisAsSeconds(timeMs));
        switch (switchMode) {
            case 7:
            case 9:
            case 10:
                if (seekBar != null) {
                    // Integer division rounds down: 1250 ms in mode 10 gives position 2, which
                    // reads back as 1000 ms. A time of 0 maps to position 1.
                    seekBar.setProgress(timeMs != 0 ? timeMs / timeStep : 1);
                }
                break;
            case 8:
                if (seekBar != null) {
                    seekBar.setProgress(timeMs != 0 ? timeMs / percentStep : 1);
                }
                break;
        }

    }

    private boolean isSpecialSwitch(int mode) {
        return mode == 236 || mode == 235 || mode == 234 || mode == 233 || mode == 232 || mode == 231;
    }

    public interface SwitchSpeedListener {
        void onProgressChanged3(SeekBar seekBar);
        void onStartTracking2(SeekBar seekBar);
        void onStopTracking2(SeekBar seekBar);
    }
}
