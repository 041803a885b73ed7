/*
 * Temperature slider whose label reads baseKelvin plus progress times kelvinPerStep followed by K,
 * inflated from its own layout and reporting to a TemperatureListener. Progress reports are
 * throttled to one per 300 ms window, while the start and stop of a drag always reach the
 * listener.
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

public class LightTemperatureSeekBarView extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {
    private SeekBar             seekBar;
    private TextView            valueText;
    private int                 baseKelvin = 3000;
    /**
     * A fractional step is allowed. Example: setKelvinRange(3000, 32.5f) at progress 3 gives
     * 3097.5, shown as 3097K after truncation.
     */
    private float               kelvinPerStep = 30;
    public  TemperatureListener listener;
    private long                lastChangeTime;
    private int                 throttleInterval = 300;
    private void updateKelvinText() {
        int currentKelvin = (int) (baseKelvin + seekBar.getProgress() * kelvinPerStep);
        if (valueText != null) {
            valueText.setText(currentKelvin + "K");
        }
    }

    public int getProgress() {
        return seekBar != null ? seekBar.getProgress() : 0;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        updateKelvinText();
        // A change that arrives within 300 ms of the last reported one is dropped, so a fast drag
        // reports only some of its positions.
        if (isThrottleElapsed() && listener != null) {
            listener.onProgressChanged4(seekBar, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        updateKelvinText();
        if (listener != null) {
            listener.onStartTracking3(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        updateKelvinText();
        if (listener != null) {
            listener.onStopTracking3(seekBar);
        }
    }

    /**
     * No clamping here. The SeekBar limits the value to its own range, and a changed value fires
     * onProgressChanged, which updates the label.
     */
    public void setProgress(int progress) {
        if (seekBar != null) {
            seekBar.setProgress(progress);
        }
    }

    public void setProgressChangedListener(TemperatureListener listener) {
        this.listener = listener;
    }

    public void setKelvinRange(int baseKelvin, float kelvinPerStep) {
        this.baseKelvin = baseKelvin;
        this.kelvinPerStep = kelvinPerStep;
        updateKelvinText();
    }

    // 没有自定义属性需要读取
    private void initAttributes(Context context, AttributeSet attrs) {
    }

    public LightTemperatureSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.sx, this, true);
        seekBar = view.findViewById(R.id.an6);
        valueText = view.findViewById(R.id.b1d);
        // The label is not set here, so it shows the layout's text until progress changes or
        // setKelvinRange runs.
        seekBar.setOnSeekBarChangeListener(this);
    }

    public LightTemperatureSeekBarView(Context context) {
        super(context);
        initView(context);
    }

    public LightTemperatureSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public boolean isThrottleElapsed() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastChangeTime >= throttleInterval) {
            // The time is stored only when a call passes, so each window is measured from the last
            // reported change, not from the last attempt.
            lastChangeTime = currentTime;
            return true;
        }
        return false;
    }

    public interface TemperatureListener {
        void onProgressChanged4(SeekBar seekBar, boolean fromUser);
        void onStartTracking3(SeekBar seekBar);
        void onStopTracking3(SeekBar seekBar);
    }
}
