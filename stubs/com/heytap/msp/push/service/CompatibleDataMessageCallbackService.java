/*
 * Stand-in for HeyTap push's CompatibleDataMessageCallbackService, the base of the app's data-message
 * service on older systems. deliver hands a data message to every service of this type in the app's
 * manifest, as the SDK does when one arrives; nothing arrives before registration or while push is
 * paused.
 */
package com.heytap.msp.push.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.mode.DataMessage;

import standin.push.AppComponents;

public class CompatibleDataMessageCallbackService extends Service {

    public static void deliver(Context context, DataMessage message) {
        if (!HeytapPushManager.accepts()) {
            return;
        }
        Context app = context.getApplicationContext();
        for (CompatibleDataMessageCallbackService service : AppComponents.services(app, CompatibleDataMessageCallbackService.class)) {
            service.attachBaseContext(app);
            service.processMessage(app, message);
        }
    }

    public void processMessage(Context context, DataMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
