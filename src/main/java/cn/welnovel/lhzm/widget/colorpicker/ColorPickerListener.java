package cn.welnovel.lhzm.widget.colorpicker;

/**
 * Told the colour picked on a ColorPickerView: while the thumb moves (fromUser) or when the colour
 * is set from the code (reset).
 */
public interface ColorPickerListener {
    void onWheelColor(int colorValue, boolean fromUser, boolean reset);
}
