/*
 * Stand-in for HMS's HmsMessageService, the base of the app's messaging service. newToken hands a
 * token to every service of this type in the app's manifest, as HMS does when it issues one.
 */
package com.huawei.hms.push;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import standin.push.AppComponents;

public class HmsMessageService extends Service {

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
