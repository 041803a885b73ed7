/*
 * Stand-in for Firebase's FirebaseApp (the served firebase artifacts need Google Play services and no
 * longer hold FirebaseInstanceIdService): initializeApp records the application context that the
 * instance-id stand-in hands tokens to.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;

    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp(context.getApplicationContext());
        }
        return instance;
    }

    /** The app initialized by initializeApp, or null before it. */
    public static synchronized FirebaseApp getInstance() {
        // Firebase throws IllegalStateException here instead of returning null.
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
