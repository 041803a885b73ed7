/*
 * Presents a lighting color dialog offering a linear color picker, a color temperature bar or a
 * brightness bar, chosen by the ColorfulPageStyle passed in. onCreate binds the views, registers
 * this class as listener for the three controls, both buttons and the hint, sets the temperature
 * range and calls applyStyle to decide what is visible. While the user drags, each control
 * callback is forwarded to one ColorChangeListener method. On confirm the dialog closes and
 * reports one ColorInfo built from whichever control is visible then.
 */
package cn.welnovel.lhzm.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.welnovel.lhzm.bean.ColorInfo;
import cn.welnovel.lhzm.bean.ColorfulPageStyle;
import cn.welnovel.lhzm.widget.LightBrightnessSeekBarView;
import cn.welnovel.lhzm.widget.LightTemperatureColorSeekBarView;
import cn.welnovel.lhzm.widget.LinearColorPicker;

import com.hle.mankasmart.R;

public class LightColorDialog extends BaseDialog implements View.OnClickListener,
        LinearColorPicker.OnColorChangeListener,
        LightTemperatureColorSeekBarView.TemperatureColorListener,
        LightBrightnessSeekBarView.BrightnessChangeListener {

    private LinearColorPicker colorPicker;
    private LightTemperatureColorSeekBarView temperatureBar;
    private LightBrightnessSeekBarView brightnessBar;
    private LinearLayout hintLayout;
    private TextView hintText;

    private Context context; // 上下文
    private ColorfulPageStyle pageStyle; // 动态彩灯的页面样式
    private ColorChangeListener listener;
    /**
     * startValue and endValue define the temperature bar's kelvin scale; onCreate turns them into
     * a range.
     */
    private int startValue;
    private int endValue;
    private boolean isRgbMode; // 是否rgb模式

    public LightColorDialog(Context context, int startValue, int endValue, ColorfulPageStyle pageStyle, ColorChangeListener listener) {
        super(context);
        this.context = context;
        this.startValue = startValue;
        this.endValue = endValue;
        this.pageStyle = pageStyle;
        this.listener = listener;
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.gh);
        colorPicker = (LinearColorPicker) findViewById(R.id.ke);
        temperatureBar = (LightTemperatureColorSeekBarView) findViewById(R.id.an0);
        brightnessBar = (LightBrightnessSeekBarView) findViewById(R.id.amo);
        hintLayout = (LinearLayout) findViewById(R.id.a63);
        hintText = (TextView) findViewById(R.id.aqr);

        colorPicker.setOnColorPickerChangeListener(this);
        temperatureBar.setProgressChangedListener(this);
        brightnessBar.setProgressChangedListener(this);

        TextView cancelButton = (TextView) findViewById(R.id.hc);
        TextView confirmButton = (TextView) findViewById(R.id.akw);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        hintText.setOnClickListener(this);

        // The range is the start-to-end span divided by 100. For example, startValue 6500 and
        // endValue 2700 give (6500 − 2700) / 100 = 38.0, passed with 2700 as the first argument.
        float kelvinRange = (startValue - endValue) / 100f;
        temperatureBar.setKelvinRange(endValue, kelvinRange);

        // Starting in RGB mode makes the picker the first control shown for styles that go through
        // updateVisibility.
        isRgbMode = true;
        applyStyle();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hc:
                cancel();
                break;
            case R.id.akw:
                cancel();
                // The result depends on visibility, checked in order: picker, then temperature
                // bar, then brightness bar as the fallback. cancel() runs before the listener sees
                // the result.
                if (colorPicker.getVisibility() == View.VISIBLE){
                    listener.onColorConfirmed(new ColorInfo(colorPicker.getColor()));
                } else if (temperatureBar.getVisibility() == View.VISIBLE) {
                    // ColorUtils.evaluateColor derives the color from the bar's progress and max
                    // and the resource colors d7 and db. The ColorInfo also carries the raw
                    // progress and the constant 100.
                    int colorValue = cn.welnovel.lhzm.util.color.ColorUtils.evaluateColor(temperatureBar.getProgress(), temperatureBar.getMax(), context.getResources().getColor(R.color.d7), context.getResources().getColor(R.color.db));
                    listener.onColorConfirmed(new ColorInfo(colorValue, temperatureBar.getProgress(), 100));
                } else {
                    // Brightness is evaluated the same way against colors df and dv, and its
                    // ColorInfo carries only the color and progress.
                    int colorValue = cn.welnovel.lhzm.util.color.ColorUtils.evaluateColor(brightnessBar.getProgress(), brightnessBar.getMax(), context.getResources().getColor(R.color.df), context.getResources().getColor(R.color.dv));
                    listener.onColorConfirmed(new ColorInfo(colorValue, brightnessBar.getProgress()));
                }
                break;
            case R.id.aqr:
                // The hint works as a mode switch. Flipping isRgbMode and re-running applyStyle
                // swaps the picker and the temperature bar and updates the hint text.
                isRgbMode = !isRgbMode;
                applyStyle();
                break;
            default:
                break;
        }
    }

    /**
     * Each slider and picker callback here forwards to one listener method and is skipped when no
     * listener was given.
     */
    @Override
    public void onStartTracking(SeekBar seekBar) {
        if (listener != null){
            listener.onBrightnessSeekStart(seekBar);
        }
    }

    @Override
    public void onBrightnessChanged(SeekBar seekBar, boolean fromUser) {
        if (listener != null){
            listener.onBrightnessProgress(seekBar);
        }
    }

    @Override
    public void onStopTracking(SeekBar seekBar) {
        if (listener != null){
            listener.onBrightnessSeekStop(seekBar);
        }
    }

    @Override
    public void onStartTracking4(SeekBar seekBar) {
        if (listener != null){
            listener.onTemperatureSeekStart(seekBar);
        }
    }

    @Override
    public void onProgressChanged6(SeekBar seekBar, boolean fromUser) {
        if (listener != null){
            listener.onTemperatureProgress(seekBar);
        }
    }

    @Override
    public void onStopTracking4(SeekBar seekBar) {
        if (listener != null){
            listener.onTemperatureSeekStop(seekBar);
        }
    }

    /**
     * Picker callbacks map by position rather than name: touch start sends the current color to
     * onColorPickerColorChanged, each change goes to onColorPickerIndexChanged, and touch end goes
     * to onTemperatureValue.
     */
    @Override
    public void onStartTrackingTouch(LinearColorPicker colorPicker) {
        if (listener != null){
            listener.onColorPickerColorChanged(colorPicker.getColor());
        }
    }

    @Override
    public void onColorChanged(LinearColorPicker colorPicker, int color) {
        if (listener != null){
            listener.onColorPickerIndexChanged(color);
        }
    }

    @Override
    public void onStopTrackingTouch(LinearColorPicker colorPicker) {
        if (listener != null){
            listener.onTemperatureValue(colorPicker.getColor());
        }
    }

    /**
     * onColorConfirmed is invoked without a null check, so a dialog that can be confirmed needs a
     * non-null listener.
     */
    public interface ColorChangeListener {

        void onColorPickerColorChanged(int color);
        void onColorPickerIndexChanged(int color);
        void onTemperatureValue(int color);

        void onTemperatureSeekStart(SeekBar seekBar);
        void onTemperatureProgress(SeekBar seekBar);
        void onTemperatureSeekStop(SeekBar seekBar);

        void onBrightnessSeekStart(SeekBar seekBar);
        void onBrightnessProgress(SeekBar seekBar);
        void onBrightnessSeekStop(SeekBar seekBar);

        void onColorConfirmed(ColorInfo colorInfo);
    }

    private void applyStyle() {
        // With a null style, every control keeps the visibility set in layout gh.
        if (pageStyle == null) return;
        switch (pageStyle) {
            // DYNAMIC_WHITE and DYNAMIC_CCT ignore isRgbMode and show one bar with the hint
            // hidden. The two RGB styles below pass a null hint, so the hint stays hidden and the
            // mode cannot be toggled.
            case DYNAMIC_WHITE:
                showBrightnessOnly();
                break;
            case DYNAMIC_CCT:
                showTemperatureOnly();
                break;
            case DYNAMIC_RGB:
                updateVisibility(null, false);
                break;
            case DYNAMIC_RGB_WHITE:
                updateVisibility(null, false);
                break;
            // This is the one style that shows the hint, with string ah3 or ah4 chosen by the
            // current mode. Passing showIndicator false means non-RGB mode shows the temperature
            // bar.
            case DYNAMIC_RGB_CCT:
                updateVisibility(isRgbMode
                        ? baseContext.getResources().getString(R.string.ah3)
                        : baseContext.getResources().getString(R.string.ah4), false);
                break;
        }
    }

    /**
     * In RGB mode the picker is the single visible control; otherwise showIndicator selects
     * brightness (true) or temperature (false). A null or empty hint hides the whole hint layout.
     */
    private void updateVisibility(String hint, boolean showIndicator) {
        if (isRgbMode) {
            colorPicker.setVisibility(View.VISIBLE);
            brightnessBar.setVisibility(View.GONE);
            temperatureBar.setVisibility(View.GONE);
        } else {
            colorPicker.setVisibility(View.GONE);
            brightnessBar.setVisibility(showIndicator ? View.VISIBLE : View.GONE);
            temperatureBar.setVisibility(showIndicator ? View.GONE : View.VISIBLE);
        }
        if (!com.library.util.TextUtil.isEmpty(hint)) {
            hintLayout.setVisibility(View.VISIBLE);
            hintText.setText(hint);
        } else {
            hintLayout.setVisibility(View.GONE);
        }
    }

    private void showTemperatureOnly() {
        temperatureBar.setVisibility(View.VISIBLE);
        colorPicker.setVisibility(View.GONE);
        brightnessBar.setVisibility(View.GONE);
        hintLayout.setVisibility(View.GONE);
    }

    private void showBrightnessOnly() {
        brightnessBar.setVisibility(View.VISIBLE);
        colorPicker.setVisibility(View.GONE);
        temperatureBar.setVisibility(View.GONE);
        hintLayout.setVisibility(View.GONE);
    }
}
