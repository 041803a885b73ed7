/*
 * Colour helpers: rgb and its three aliases build opaque colours from channel values, and
 * evaluateColor blends two colours by the fraction progress/max.
 */
package cn.welnovel.lhzm.util.color;

import android.graphics.Color;

/**
 * Colour helpers for the light screens. Colours are opaque Android colour ints.
 */
public class ColorUtils {

    /**
     * The colours a remote's centre key steps through, in order.
     */
    public static final int[] DES = {
            Color.rgb(255, 0, 0), Color.rgb(255, 128, 0), Color.rgb(255, 255, 0), Color.rgb(0, 255, 0),
            Color.rgb(0, 255, 255), Color.rgb(0, 0, 255), Color.rgb(128, 0, 255), Color.rgb(255, 0, 255)
    };

    public static int rgb(int red, int green, int blue) {
        // & 0xFF wraps rather than clamps: 256 becomes 0 and -1 becomes 255.
        return Color.rgb(red & 0xFF, green & 0xFF, blue & 0xFF);
    }

    /**
     * toColor, toRgbColor and rgbToColor all return exactly rgb(red, green, blue).
     */
    public static int toColor(int red, int green, int blue) {
        return rgb(red, green, blue);
    }

    public static int toRgbColor(int red, int green, int blue) {
        return rgb(red, green, blue);
    }

    public static int rgbToColor(int red, int green, int blue) {
        return rgb(red, green, blue);
    }

    /**
     * The colour at progress of max on the way from startColor to endColor, channel by channel.
     */
    public static int evaluateColor(int progress, int max, int startColor, int endColor) {
        // The fraction is clamped to 0..1; a max of 0 or less gives the start colour, and progress
        // past max gives the end colour.
        float fraction = max <= 0 ? 0f : Math.max(0f, Math.min(1f, progress / (float) max));
        int a = channel(Color.alpha(startColor), Color.alpha(endColor), fraction);
        int r = channel(Color.red(startColor), Color.red(endColor), fraction);
        int g = channel(Color.green(startColor), Color.green(endColor), fraction);
        int b = channel(Color.blue(startColor), Color.blue(endColor), fraction);
        // Alpha is blended too. Example: 50 of 100 from red to blue: red 255+(0-255)*0.5=127.5
        // rounds to 128, and blue 127.5 rounds to 128.
        return Color.argb(a, r, g, b);
    }

    private static int channel(int start, int end, float fraction) {
        return Math.round(start + (end - start) * fraction);
    }
}
