/*
 * Forwards each message unchanged to LogUtil.logError.
 */
package com.library.util;

/**
 * Error log under the LogUtil switch.
 */
public class LogUtils {

    public static void logError(String msg) {
        LogUtil.logError(msg);
    }
}
