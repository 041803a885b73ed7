/*
 * Stand-in for the JPush client SDK's JPushInterface (not served; the real one needs native code and
 * the vendor's servers). init registers this install and hands the registration id to the app's
 * JPushMessageReceiver; alias calls keep the alias here and report the result to that receiver.
 */
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.service.JPushMessageReceiver;

import java.util.UUID;

public class JPushInterface {

    /** Error code of an alias operation with an empty alias. */
    public static final int ERROR_ALIAS_EMPTY = 1;

    private static String registrationId;
    private static String alias;

    public static void setDebugMode(boolean debug) {
        // the stand-in writes no SDK log
    }

    /**
     * Unlike the SDK, which registers with its server in the background and reports later, this
     * stub calls onRegister and onConnected at once, inside init, and only on the first call.
     */
    public static void init(Context context) {
        if (registrationId == null) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
            for (JPushMessageReceiver receiver : JPushMessageReceiver.receivers(context)) {
                receiver.onRegister(context, registrationId);
                receiver.onConnected(context, true);
            }
        }
    }

    /** The registration id, or "" before init has registered this install. */
    public static String getRegistrationID(Context context) {
        return registrationId == null ? "" : registrationId;
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        int errorCode = newAlias == null || newAlias.isEmpty() ? ERROR_ALIAS_EMPTY : 0;
        if (errorCode == 0) {
            alias = newAlias;
        }
        JPushMessageReceiver.aliasResult(context, new JPushMessage(sequence, newAlias, errorCode));
    }

    public static void deleteAlias(Context context, int sequence) {
        String old = alias;
        alias = null;
        JPushMessageReceiver.aliasResult(context, new JPushMessage(sequence, old, 0));
    }

    public static void getAlias(Context context, int sequence) {
        JPushMessageReceiver.aliasResult(context, new JPushMessage(sequence, alias, 0));
    }
}
