/*
 * Stand-in for Xiaomi push's PushMessageReceiver, the base of the app's receiver. The static deliver
 * methods hand a message to every receiver of this type in the app's manifest, as the SDK does when
 * one arrives; nothing arrives before registration, while push is paused, or for a topic the app has
 * not subscribed to.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import standin.push.AppComponents;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    /** A pass-through message arrives: onReceivePassThroughMessage. */
    public static void deliverPassThrough(Context context, MiPushMessage message) {
        if (MiPushClient.accepts(message.getTopic())) {
            for (PushMessageReceiver receiver : receivers(context)) {
                receiver.onReceivePassThroughMessage(context, message);
            }
        }
    }

    /** A notification is shown: onNotificationMessageArrived. */
    public static void deliverNotification(Context context, MiPushMessage message) {
        if (MiPushClient.accepts(message.getTopic())) {
            for (PushMessageReceiver receiver : receivers(context)) {
                receiver.onNotificationMessageArrived(context, message);
            }
        }
    }

    /** The user taps a shown notification: onNotificationMessageClicked. */
    public static void deliverNotificationClicked(Context context, MiPushMessage message) {
        for (PushMessageReceiver receiver : receivers(context)) {
            receiver.onNotificationMessageClicked(context, message);
        }
    }

    static List<PushMessageReceiver> receivers(Context context) {
        return AppComponents.receivers(context.getApplicationContext(), PushMessageReceiver.class);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
