/*
 * Answers maker and system questions from Build's brand and manufacturer fields. For MIUI it also
 * reads a system property through reflection. Nothing is cached, so each call checks again.
 */
package cn.welnovel.lhzm.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Which maker and system the phone has, where their camera and permission handling differs.
 */
public class DeviceBrandUtils {

    private static boolean brandIs(String... names) {
        // Null build fields become empty text, so the case-ignoring comparison never fails; either
        // field may match any of the given names.
        String brand = Build.BRAND == null ? "" : Build.BRAND;
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        for (String name : names) {
            if (brand.equalsIgnoreCase(name) || maker.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    private static String systemProperty(String key) {
        try {
            // The class is hidden from apps, so it is reached through reflection; any failure
            // gives null.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isMeizuDevice() {
        return brandIs("Meizu");
    }

    /** A Xiaomi phone or one running MIUI. */
    public static boolean isMiuiDevice() {
        // A phone of another brand still counts when the MIUI version property is set.
        return brandIs("Xiaomi", "Redmi") || !TextUtils.isEmpty(systemProperty("ro.miui.ui.version.name"));
    }

    /** Makers whose phones ask for the camera permission only when the camera opens. */
    public static boolean isRestrictedCameraBrand() {
        return isMeizuDevice() || brandIs("Vivo", "OPPO");
    }

    /** Systems older than 6.0 give no runtime camera permission to check. */
    public static boolean isRestrictedCameraRom() {
        // Build.VERSION_CODES.M is API level 23.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }
}
