/*
 * Stand-in for HMS's HmsMessageService, the base of the app's messaging service. deliver hands a data
 * message to every service of this type in the app's manifest, as HMS does when one arrives; a
 * message sent to a topic reaches the app only while it is subscribed, and nothing arrives while push
 * is turned off.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import standin.push.AppComponents;

public class HmsMessageService extends Service {

    /** A data message for this install. */
    public static void deliver(Context context, RemoteMessage message) {
        if (!HmsMessaging.getInstance(context).isPushOn()) {
            return;
        }
        for (HmsMessageService service : services(context)) {
            service.onMessageReceived(message);
        }
    }

    /** A data message sent to a topic. */
    public static void deliverToTopic(Context context, String topic, RemoteMessage message) {
        if (HmsMessaging.getInstance(context).isSubscribed(topic)) {
            deliver(context, message);
        }
    }

    public static void newToken(Context context, String token) {
        for (HmsMessageService service : services(context)) {
            service.onNewToken(token);
        }
    }

    private static Iterable<HmsMessageService> services(Context context) {
        Context app = context.getApplicationContext();
        Iterable<HmsMessageService> found = AppComponents.services(app, HmsMessageService.class);
        for (HmsMessageService service : found) {
            service.attachBaseContext(app);
        }
        return found;
    }

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
