/*
 * Stand-in for vivo push's OpenClientPushMessageReceiver, the base of the app's receiver: receivers
 * lists every receiver of this type in the app's manifest, as the SDK finds them.
 */
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.model.UnvarnishedMessage;

import java.util.List;

import standin.push.AppComponents;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    public static List<OpenClientPushMessageReceiver> receivers(Context context) {
        return AppComponents.receivers(context.getApplicationContext(), OpenClientPushMessageReceiver.class);
    }

    /**
     * onReceive does nothing in this stub, unlike vivo's SDK, where it turns the push broadcast
     * into calls to the methods below.
     */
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
