/*
 * Sets an activity's status bar to one solid colour, optionally darkened toward black;
 * setStatusBarColor only forwards to setColor.
 */
package cn.welnovel.lhzm.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of the device screens to match their header.
 */
public class StatusBarUtils {

    /** alpha 0..255 darkens the colour (0 leaves it as it is). */
    public static void setColor(Activity activity, int color, int alpha) {
        Window window = activity.getWindow();
        // The translucent flag must be off and the bar-background flag on, or the window does not
        // draw the status bar colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(darken(color, alpha));
    }

    public static void setStatusBarColor(Activity activity, int color, int alpha) {
        setColor(activity, color, alpha);
    }

    private static int darken(int color, int alpha) {
        if (alpha <= 0) {
            return color;
        }
        // Each channel is scaled by 1 - alpha/255: alpha 128 turns red 200 into 99, alpha 255 or
        // more gives black, and the result is always opaque.
        float a = 1 - Math.min(255, alpha) / 255f;
        return Color.argb(255, (int) (Color.red(color) * a), (int) (Color.green(color) * a), (int) (Color.blue(color) * a));
    }
}
