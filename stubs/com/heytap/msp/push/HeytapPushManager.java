/*
 * Stand-in for HeyTap push's HeytapPushManager (a vendor jar, not served): register issues this
 * install's register id for an app key and secret and reports it to the callback. This machine has
 * no messages to pause.
 */
package com.heytap.msp.push;

import android.content.Context;
import android.text.TextUtils;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

public class HeytapPushManager {

    /** Code of a call made before init, or with an empty app key or secret. */
    public static final int ERROR_INVALID = 1;

    private static boolean initialized;
    private static String registerId;

    public static void init(Context context, boolean debug) {
        initialized = true;
    }

    /**
     * The callback here runs before register returns, on the calling thread; HeyTap's manager
     * answers later, once its push service has registered the app.
     */
    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (!initialized || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            callback.onRegister(ERROR_INVALID, null);
            return;
        }
        if (registerId == null) {
            registerId = UUID.randomUUID().toString().replace("-", "");
        }
        callback.onRegister(0, registerId);
    }

    /** The register id, or "" before registration. */
    public static String getRegisterID() {
        return registerId == null ? "" : registerId;
    }

    public static void requestNotificationPermission() {
        // the system's notification prompt: nothing to ask on this machine
    }

    public static void pausePush() {
    }

    public static void resumePush() {
    }
}
