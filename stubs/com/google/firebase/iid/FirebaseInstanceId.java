/*
 * Stand-in for Firebase's FirebaseInstanceId: getToken issues this install's token once FirebaseApp is
 * initialized and, when it issues one, hands the refresh to the app's FirebaseInstanceIdService
 * (onTokenRefresh), as Firebase does. Before initialization the token is null.
 */
package com.google.firebase.iid;

import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private String token;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (app == null) {
            return null;
        }
        synchronized (this) {
            if (token != null) {
                return token;
            }
            // Made on the device and kept only in memory, so each process start issues a new
            // token.
            token = UUID.randomUUID().toString().replace("-", "");
        }
        FirebaseInstanceIdService.tokenRefreshed(app.getApplicationContext());
        return token;
    }
}
