/*
 * Keeps a loading flag and a faded alpha from startLoading until the next setChecked. Because
 * toggle is emptied, a tap changes nothing, and the checked state moves only through setChecked.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * The on/off switch of a device card. A tap does not flip it: the card sends the command and
 * shows the switch as loading; the switch moves when the device reports its new state
 * (setChecked), which also ends the loading.
 */
public class SwitchButton extends SwitchCompat {

    private boolean loading;

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void toggle() {
        // the state follows the device, not the tap
    }

    @Override
    public void setChecked(boolean checked) {
        // Any setChecked call, even one with an unchanged value, ends loading and restores full
        // opacity.
        loading = false;
        setAlpha(1f);
        super.setChecked(checked);
    }

    /** Waits for the device: drawn faded until its state arrives. */
    public void startLoading() {
        loading = true;
        // Only setChecked clears this state.
        setAlpha(0.5f);
    }

    public boolean isLoading() {
        return loading;
    }
}
