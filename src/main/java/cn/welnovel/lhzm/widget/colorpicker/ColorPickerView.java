package cn.welnovel.lhzm.widget.colorpicker;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The colour wheel of the RGB page: the app's wheel (widget.ColorPickerView) with an initial colour,
 * the colour last picked, and any number of listeners.
 */
public class ColorPickerView extends cn.welnovel.lhzm.widget.ColorPickerView {

    private final List<ColorPickerListener> listeners = new ArrayList<>();
    private int color;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorPressed(int pressed) {
                pick(pressed, true, true);
            }

            @Override
            public void onColorChanged(int changed) {
                pick(changed, true, false);
            }
        });
    }

    public void setInitialColor(int initialColor) {
        pick(initialColor, false, true);
    }

    public void addColorListener(ColorPickerListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public int getColor() {
        return color;
    }

    private void pick(int picked, boolean fromUser, boolean reset) {
        color = picked;
        for (ColorPickerListener listener : new ArrayList<>(listeners)) {
            listener.onWheelColor(picked, fromUser, reset);
        }
    }
}
