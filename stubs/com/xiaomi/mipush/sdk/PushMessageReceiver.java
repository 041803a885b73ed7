/*
 * Stand-in for Xiaomi push's PushMessageReceiver, the base of the app's receiver: MiPushClient reports
 * to every receiver of this type in the app's manifest, as the SDK does.
 */
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import standin.push.AppComponents;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    static List<PushMessageReceiver> receivers(Context context) {
        return AppComponents.receivers(context.getApplicationContext(), PushMessageReceiver.class);
    }

    /**
     * onReceive does nothing in this stub, unlike Xiaomi's SDK, where it hands the broadcast on so
     * that the methods below get called.
     */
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
