package cn.welnovel.lhzm.widget.colorpicker;

/**
 * Told of each colour the wheel picks: fromUser when a touch picked it, reset on the first touch of
 * a gesture (the colour should be sent at once rather than throttled).
 */
public interface ColorPickerListener {
    void onWheelColor(int color, boolean fromUser, boolean reset);
}
