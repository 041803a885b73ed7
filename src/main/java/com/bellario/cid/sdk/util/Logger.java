/*
 * Sends every message to the Android debug log under the single tag "MediaService".
 */
package com.bellario.cid.sdk.util;

import android.util.Log;

/**
 * Debug log of the media service and its hardware decoder.
 */
public class Logger {
    public static void log(String message) {
        Log.d("MediaService", message);
    }
}
