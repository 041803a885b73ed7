/*
 * Stand-in for Xiaomi push's MiPushClient (a vendor jar, not served): registerPush issues this
 * install's registration id and reports it to the app's PushMessageReceiver; topic subscriptions are
 * reported as command results. This machine has no messages to pause.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

public abstract class MiPushClient {

    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_SUBSCRIBE_TOPIC = "subscribe-topic";
    public static final String COMMAND_UNSUBSCRIBE_TOPIC = "unsubscribe-topic";
    /** Result code of a command that the stand-in refused for a missing argument. */
    public static final long ERROR_INVALID_ARGUMENT = 1;

    private static String regId;

    /**
     * registerPush makes a random id on the device and reports it to the receivers at once, on the
     * caller's thread, unlike Xiaomi's SDK, which gets the id from its server and reports it later
     * by broadcast.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        long code = TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) ? ERROR_INVALID_ARGUMENT : 0;
        if (code == 0 && regId == null) {
            regId = UUID.randomUUID().toString().replace("-", "");
        }
        MiPushCommandMessage result = new MiPushCommandMessage(COMMAND_REGISTER, code, code == 0 ? regId : null);
        for (PushMessageReceiver receiver : PushMessageReceiver.receivers(context)) {
            receiver.onReceiveRegisterResult(context, result);
        }
    }

    /** The registration id, or null before registerPush succeeded. */
    public static String getRegId(Context context) {
        return regId;
    }

    public static void subscribe(Context context, String topic, String category) {
        long code = TextUtils.isEmpty(topic) ? ERROR_INVALID_ARGUMENT : 0;
        commandResult(context, new MiPushCommandMessage(COMMAND_SUBSCRIBE_TOPIC, code, topic));
    }

    public static void unsubscribe(Context context, String topic, String category) {
        commandResult(context, new MiPushCommandMessage(COMMAND_UNSUBSCRIBE_TOPIC, 0, topic));
    }

    /**
     * pausePush and resumePush do nothing here, unlike the SDK, which stops and restarts message
     * delivery.
     */
    public static void pausePush(Context context, String category) {
    }

    public static void resumePush(Context context, String category) {
    }

    private static void commandResult(Context context, MiPushCommandMessage message) {
        for (PushMessageReceiver receiver : PushMessageReceiver.receivers(context)) {
            receiver.onCommandResult(context, message);
        }
    }
}
