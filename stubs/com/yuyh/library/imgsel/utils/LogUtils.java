/*
 * Stand-in for ImageSelector's utils.LogUtils (not served by the registry): the picker's error log.
 */
package com.yuyh.library.imgsel.utils;

import android.util.Log;

public class LogUtils {
    public static void e(String msg) {
        Log.e("ImageSelector", msg);
    }
}
