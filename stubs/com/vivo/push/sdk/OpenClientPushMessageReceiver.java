/*
 * Stand-in for vivo push's OpenClientPushMessageReceiver, the base of the app's receiver. The static
 * deliver methods hand a message to every receiver of this type in the app's manifest, as the SDK does
 * when one arrives; a message sent to an alias arrives only while push is on and the app has bound
 * that alias.
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.PushClient;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

import java.util.List;

import standin.push.AppComponents;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    /** A pass-through message to alias (null: to this install): onTransmissionMessage. */
    public static void deliverTransmission(Context context, String alias, UnvarnishedMessage message) {
        if (PushClient.getInstance(context).accepts(alias)) {
            for (OpenClientPushMessageReceiver receiver : receivers(context)) {
                receiver.onTransmissionMessage(context, message);
            }
        }
    }

    /** The user taps a shown notification: onNotificationMessageClicked. */
    public static void deliverNotificationClicked(Context context, UPSNotificationMessage message) {
        for (OpenClientPushMessageReceiver receiver : receivers(context)) {
            receiver.onNotificationMessageClicked(context, message);
        }
    }

    public static List<OpenClientPushMessageReceiver> receivers(Context context) {
        return AppComponents.receivers(context.getApplicationContext(), OpenClientPushMessageReceiver.class);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onTransmissionMessage(Context context, UnvarnishedMessage message) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }
}
