/*
 * Stand-in for the JPush client SDK's JPushMessageReceiver, the base of the app's receiver. deliverMessage
 * hands a message to every receiver of this type in the app's manifest, as the SDK does when a message
 * arrives from its server.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

import java.util.List;

import standin.push.AppComponents;

public abstract class JPushMessageReceiver extends BroadcastReceiver {

    /** A custom (pass-through) message arrives: onMessage. */
    public static void deliverMessage(Context context, CustomMessage message) {
        for (JPushMessageReceiver receiver : receivers(context)) {
            receiver.onMessage(context, message);
        }
    }

    public static List<JPushMessageReceiver> receivers(Context context) {
        return AppComponents.receivers(context.getApplicationContext(), JPushMessageReceiver.class);
    }

    public static void aliasResult(Context context, JPushMessage message) {
        for (JPushMessageReceiver receiver : receivers(context)) {
            receiver.onAliasOperatorResult(context, message);
        }
    }

    /**
     * The SDK's receiver turns each incoming broadcast into calls on the methods below. This stub
     * ignores the intent, so callbacks come only through deliverMessage, aliasResult and
     * JPushInterface.init.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }
}
