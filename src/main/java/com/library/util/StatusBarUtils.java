/*
 * Switches the status bar to dark icons by trying, in order, two vendor-specific reflection hooks
 * and then the platform light-status-bar flag, and reports as an int which route worked. Both
 * hooks report failure as false instead of throwing: any reflection error from a missing class,
 * field or method is caught. apply and setStatusBar both forward to setStatusBarDarkMode.
 */
package com.library.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * 魅族设置 StatusBar Darkmode, 即 StatusBar 的字体颜色变成黑色.
     */
    public static boolean setMeizuDarkStatusBar(Window window, boolean darkmode) {
        if (window == null) {
            return false;
        }
        boolean result = false;
        try {
            // Reads a static vendor bit and the flag field of the window attributes by reflection,
            // sets or clears that bit, then writes the attributes back; setAttributes is the call
            // that makes the change take effect.
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field flagsField = WindowManager.LayoutParams.class.getDeclaredField("");
            darkFlag.setAccessible(true);
            flagsField.setAccessible(true);
            int bit = darkFlag.getInt(null);
            int value = flagsField.getInt(lp);
            if (darkmode) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            flagsField.setInt(lp, value);
            window.setAttributes(lp);
            result = true;
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 小米设置 StatusBar Darkmode, 即 StatusBar 的字体颜色变成黑色.
     */
    public static boolean setMiuiDarkStatusBar(Window window, boolean darkmode) {
        if (window == null) {
            return false;
        }
        boolean result = false;
        Class<? extends Window> clazz = window.getClass();
        try {
            // Loads the vendor LayoutParams class by name and calls setExtraFlags(value, mask) on
            // the window's runtime class: passing the flag as both arguments sets it, and passing
            // 0 with the flag clears it.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
            if (darkmode) {
                extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
            } else {
                extraFlagField.invoke(window, 0, darkModeFlag);
            }
            result = true;
        } catch (Exception e) {

        }
        return result;
    }

    public static int apply(Activity activity) {
        return setStatusBarDarkMode(activity);
    }

    public static int setStatusBar(Activity activity) {
        return setStatusBarDarkMode(activity);
    }

    /**
     * 将状态栏设为深色字体，返回生效方式：1 小米，2 魅族，3 原生6.0及以上，0 未设置。
     */
    public static int setStatusBarDarkMode(Activity activity) {
        // Below KITKAT nothing is tried and 0 is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int type = 0;
            boolean result = false;
            /*** ok 小米 */
            result = setMiuiDarkStatusBar(activity.getWindow(), true);
            type = 1;
            if (result) {
                // After a vendor hook succeeds, API 23 and up also get the light-status-bar flag;
                // setSystemUiVisibility replaces the whole flag set, and LAYOUT_FULLSCREEN lets
                // content draw behind the status bar.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    activity.getWindow()
                            .getDecorView()
                            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
                return type;
            }

            /*** ok 魅族 */
            result = setMeizuDarkStatusBar(activity.getWindow(), true);
            type = 2;
            if (result) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    activity.getWindow()
                            .getDecorView()
                            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
                return type;
            }

            /*** ok 6.0 原生 */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.getWindow()
                        .getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                return 3;
            }

            return 0;
        }

        return 0;
    }
}
