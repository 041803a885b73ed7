/*
 * Receives JPush SDK callbacks and either logs them or hands them to the PushHandler singleton.
 * Alias results, custom messages, arrived notifications and opened notifications are forwarded,
 * while the rest only log or defer to the base class. No state is kept between callbacks, so each
 * one works only on the message it is given.
 */
package cn.welnovel.lhzm.receiver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.orhanobut.logger.Logger;

/**
 * 自定义接收器
 */
public class JPushReceiver extends JPushMessageReceiver {


    @SuppressLint("InvalidWakeLockTag")
    @Override
    public void onAliasOperatorResult(Context context,  JPushMessage jPushMessage) {
        // The sequence ties this result to the alias request that sent it; only sequence 1001 with
        // error code 0 gets the extra success log.
        int sequence = jPushMessage.getSequence();
        Logger.d("PushMessageReceiver-设置Alias--jPushMessage = " + jPushMessage.toString(), new Object[0]);
        if (jPushMessage.getErrorCode() == 0) {
            if (sequence == 1001) {
                // 设置UserCode别名成功
                Logger.d("PushMessageReceiver--设置UserCode别名成功===" + jPushMessage.getAlias(), new Object[0]);
            }
        }
        // PushHandler is called for every alias result, success or failure, before the base class
        // gets it.
        PushHandler.getInstance().onAliasResult(context,jPushMessage);
        super.onAliasOperatorResult(context,jPushMessage);
    }


    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Logger.d("PushMessageReceiver--[onCommandResult] " + cmdMessage, new Object[0]);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Logger.d("PushMessageReceiver--[onConnected] " + isConnected, new Object[0]);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Logger.d("PushMessageReceiver--[onMessage] " + customMessage, new Object[0]);
        // Custom messages go to PushHandler, which on Huawei devices skips parsing and posts a
        // refresh event instead.
        PushHandler.getInstance().onCustomMessage(customMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Logger.d("PushMessageReceiver--[onMultiActionClicked] 用户点击了通知栏按钮", new Object[0]);
        Bundle bundle = intent.getExtras();
        // The pressed button is identified by the string stored under the JPush notification
        // action extra key.
        String nactionExtra = bundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        // A missing extra ends the handler after logging, so the comparisons below never see null.
        if (nactionExtra == null) {
            Logger.d("PushMessageReceiver--ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null", new Object[0]);
            return;
        }

        // Only the three values my_extra1 to my_extra3 are recognised; anything else falls to the
        // undefined-button log, and no branch does more than log.
        if (nactionExtra.equals("my_extra1")) {
            Logger.d("PushMessageReceiver--[onMultiActionClicked] 用户点击通知栏按钮一", new Object[0]);
        } else if (nactionExtra.equals("my_extra2")) {
            Logger.d("PushMessageReceiver--[onMultiActionClicked] 用户点击通知栏按钮二", new Object[0]);
        } else if (nactionExtra.equals("my_extra3")) {
            Logger.d("PushMessageReceiver--[onMultiActionClicked] 用户点击通知栏按钮三", new Object[0]);
        } else {
            Logger.d("PushMessageReceiver--[onMultiActionClicked] 用户点击通知栏按钮未定义", new Object[0]);
        }
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        // The base class runs first, then the log records whether notifications are enabled and
        // the source value of the check.
        super.onNotificationSettingsCheck(context, isOn, source);
        Logger.d("PushMessageReceiver--[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source, new Object[0]);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Logger.d("PushMessageReceiver--[onNotifyMessageArrived] " + notificationMessage, new Object[0]);

        // Arrival, not opening, is what drives PushHandler's type dispatch and its EventBus posts.
        PushHandler.getInstance().onNotificationArrived(notificationMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Logger.d("PushMessageReceiver--[onNotifyMessageDismiss] " + notificationMessage, new Object[0]);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Logger.d("PushMessageReceiver--[onNotifyMessageOpened] " + notificationMessage, new Object[0]);
        // Opening a notification hands its extras to PushHandler, which reads their responseInfo
        // field.
        PushHandler.getInstance().onNotificationOpened(notificationMessage);

    }

    @Override
    public void onRegister(Context context, String registrationId) {
        // The registration id is only logged here; nothing in this receiver stores it.
        Logger.d("PushMessageReceiver--[onRegister] " + registrationId, new Object[0]);

    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

}
