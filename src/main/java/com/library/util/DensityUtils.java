/*
 * Converts dp to pixels with the current display density; dip2px, dpToPx and toPx all forward to
 * dp2px.
 */
package com.library.util;

import android.content.Context;

/**
 * dp to pixel conversions with the screen's density, and the status bar height.
 */
public class DensityUtils {

    /**
     * Rounds to the nearest pixel, e.g. 10dp at density 2.75 gives 28.
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds positive values; negatives round toward zero, so
        // -10dp at density 2.75 gives -27.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * 0 when the system declares no status bar height.
     */
    public static int getStatusBarHeight(Context context) {
        // The platform's own dimension is looked up by name at run time.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
