/*
 * Static state lives only as long as the process: nothing here is saved, so every value resets to
 * its initial one when the app restarts. Screens write the share target and the current tab, and
 * other screens read them back. getIconResId maps weather codes to drawables by inclusive ranges.
 */
package cn.welnovel.lhzm.base;

import com.hle.mankasmart.R;

/**
 * Small pieces of state and lookup tables that several screens share: what a share screen shares
 * (selected icon / share mode), the main screen's tab (theme index), the limits, the model codes of
 * the first sockets, the next notification number and the weather icons.
 */
public class IconResources {

    /** What the share screens share: 0 a family, 1 a family from its settings, 2 a file. */
    private static int selectedIcon;

    /** The main screen's current tab: 0 home, 1 messages, 2 user centre. */
    private static int themeIndex;

    /** The most rooms a family may hold. */
    public static int maxCount = 10;

    /** Model codes of the first sockets, which speak the older set-up protocol. */
    public static final String[] SP_MODEL_CODES = {"SK01", "SK02"};

    /** The id of the next notification shown. */
    public static int displayMode = 1;

    public static int getSelectedIcon() {
        return selectedIcon;
    }

    public static void setSelectedIcon(int selectedIcon) {
        IconResources.selectedIcon = selectedIcon;
    }

    /**
     * Writes the same field as setSelectedIcon, so the two setters are interchangeable and the
     * last call wins.
     */
    public static void setShareMode(int shareMode) {
        selectedIcon = shareMode;
    }

    public static int getThemeIndex() {
        return themeIndex;
    }

    public static void setThemeIndex(int themeIndex) {
        IconResources.themeIndex = themeIndex;
    }

    /** The picture for a weather code of the weather service (0-3 clear ... 38 hot, 99 unknown). */
    public static int getIconResId(int value) {
        // The ranges run without gaps from 0 to 36. For example, 15 fails the first three tests
        // and lands in 13-20, giving rain. Negative codes and anything above 36, such as 38 or 99,
        // fall through to the unknown picture.
        if (value >= 0 && value <= 3) {
            return R.drawable.weather_sunny;
        } else if (value >= 4 && value <= 9) {
            return R.drawable.weather_cloudy;
        } else if (value >= 10 && value <= 12) {
            return R.drawable.weather_thunder;
        } else if (value >= 13 && value <= 20) {
            return R.drawable.weather_rain;
        } else if (value >= 21 && value <= 25) {
            return R.drawable.weather_snow;
        } else if (value >= 26 && value <= 31) {
            return R.drawable.weather_fog;
        } else if (value >= 32 && value <= 36) {
            return R.drawable.weather_wind;
        }
        return R.drawable.weather_unknown;
    }
}
