/*
 * SeekBar subclass that adds nothing beyond the three framework constructors.
 */
package cn.welnovel.lhzm.widget.cameraplayview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Suppresses the lint warning that asks for the AppCompat widget instead of the framework SeekBar.
 */
@SuppressLint("AppCompatCustomView")
public class BrightnessSeekBar extends SeekBar {

    public BrightnessSeekBar(Context context) {
        super(context);
    }

    public BrightnessSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrightnessSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
