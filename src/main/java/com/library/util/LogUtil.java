/*
 * Wraps android.util.Log behind one static enabled switch, false by default, so nothing is written
 * until a caller sets it true.
 */
package com.library.util;

import android.util.Log;

/**
 * @describe 日志工具类
 */
public class LogUtil {

    public static boolean enabled = false;

    public static void logDebug(String msg) {
        if (enabled) {
            logDebugTagged("LogUtil", msg);
        }
    }

    public static void debug(String msg) {
        logDebug(msg);
    }

    public static void log(String msg) {
        // Logs at info level under the fixed tag LogUtil.
        logInfo("LogUtil", msg);
    }

    public static void logInfo(String TAG, String msg) {
        if (enabled) {
            Log.i(TAG, "" + msg);
        }
    }

    public static void logError(String msg) {
        if (enabled) {
            logErrorChunked("LogUtil", msg);
        }
    }

    public static void logDebugTagged(String TAG, String msg) {
        if (enabled) {
            Log.d(TAG, "" + msg);
        }
    }

    /**
     * Upper bound, in characters, for each Log.e call that logErrorChunked makes.
     */
    private static int chunkSize = 4 * 1024;

    /**
     * Example: a 10,000-character message logs as TAG0 [0,4096), TAG1 [4096,8192), then TAG
     * [8192,10000); after 100 numbered chunks anything left is not logged. msg must be non-null
     * here.
     */
    public static void logErrorChunked(String TAG, String msg) {
        if (enabled) {
            int length = msg.length();
            int end = chunkSize;
            int i = 0, index = 0;
            // 按块输出，最后一块使用原TAG，最多输出100块
            while (i < 100) {
                if (length <= end) {
                    Log.e(TAG, msg.substring(index, length));
                    return;
                }
                Log.e(TAG + i, msg.substring(index, end));
                index = end;
                end += chunkSize;
                i++;
            }
        }
    }
}
