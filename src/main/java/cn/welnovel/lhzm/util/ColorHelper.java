/*
 * Builds colours from red, green and blue parts, each clamped to 0..255. Also holds the music
 * rhythm's fixed hue and level tables, which are filled once when the class loads.
 */
package cn.welnovel.lhzm.util;

import android.graphics.Color;

/**
 * Colours from their red, green and blue parts, and the colour and level tables of the music
 * rhythm (microphone and rhythm services).
 */
public class ColorHelper {

    public static int fromRgb(int red, int green, int blue) {
        return ColorUtils.toColor(red, green, blue);
    }

    public static class ColorUtils {

        /** The colours the music rhythm picks from (its services index 0..99): 100 hues round the colour wheel. */
        public static final int[] colors = new int[100];

        static {
            for (int i = 0; i < colors.length; i++) {
                // Steps of 3.6 degrees cover the full 360: index 0 is red and index 50 is the
                // 180-degree hue, all at full saturation and brightness.
                colors[i] = Color.HSVToColor(new float[]{i * 3.6f, 1f, 1f});
            }
        }

        /** The sound levels (decibels) at which the rhythm moves to the next colour. */
        public static final int[] levels = {40, 45, 50, 55, 60, 65, 70, 75, 80, 85};

        public static int toColor(int red, int green, int blue) {
            // Color.rgb gives an opaque colour, with alpha 0xFF.
            return Color.rgb(clamp(red), clamp(green), clamp(blue));
        }

        /** The colour as 0xRRGGBB, without alpha. */
        public static int rgbToInt(int red, int green, int blue) {
            // 255, 128, 0 gives 0xFF8000; a part of 300 would first be clamped to 255.
            return (clamp(red) << 16) | (clamp(green) << 8) | clamp(blue);
        }

        private static int clamp(int value) {
            return Math.max(0, Math.min(255, value));
        }
    }
}
