/*
 * Stand-in for Firebase's FirebaseInstanceIdService, the base of the app's token-refresh service:
 * every service of this type in the app's manifest gets onTokenRefresh when FirebaseInstanceId issues
 * a token.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import standin.push.AppComponents;

public class FirebaseInstanceIdService extends Service {

    static void tokenRefreshed(Context app) {
        for (FirebaseInstanceIdService service : AppComponents.services(app, FirebaseInstanceIdService.class)) {
            service.attachBaseContext(app);
            service.onTokenRefresh();
        }
    }

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
