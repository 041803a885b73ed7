/*
 * Stand-in for the Hyphenate chat SDK's EMClient (the served io.hyphenate artifacts need native code
 * and do not fit the app's EaseUI). A local chat service on this machine, in memory: login opens a
 * user's session (an account is made at its first login and keeps that password), logout closes it,
 * and chatManager() keeps each user's conversations. Callbacks run on the calling thread.
 */
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;

import java.util.HashMap;
import java.util.Map;

public class EMClient {

    public static final int ERROR_INVALID_USER = 1;
    public static final int ERROR_WRONG_PASSWORD = 2;
    public static final int ERROR_ALREADY_LOGGED_IN = 3;

    private static final EMClient INSTANCE = new EMClient();

    private final Map<String, String> passwords = new HashMap<>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /**
     * Hyphenate refuses login for a name that was not registered beforehand; this stub never does,
     * as the account is made here.
     */
    public void login(String username, String password, EMCallBack callback) {
        int error;
        synchronized (this) {
            String known = passwords.get(username);
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                error = ERROR_INVALID_USER;
            } else if (known != null && !known.equals(password)) {
                error = ERROR_WRONG_PASSWORD;
            } else if (currentUser != null && !currentUser.equals(username)) {
                error = ERROR_ALREADY_LOGGED_IN;
            } else {
                passwords.put(username, password);
                currentUser = username;
                error = 0;
            }
        }
        if (error != 0) {
            callback.onError(error, "login of " + username + " refused");
            return;
        }
        callback.onSuccess();
        chatManager.deliverOffline(username);
    }

    public synchronized boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /** The logged-in user, or null. */
    public synchronized String getCurrentUser() {
        return currentUser;
    }

    /** Closes the session. Returns 0. */
    public synchronized int logout(boolean unbindToken) {
        currentUser = null;
        return 0;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        callback.onSuccess();
    }

    /** The server's push of chat messages to an offline phone is not simulated: the token is not kept. */
    public void sendFCMTokenToServer(String token) {
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
