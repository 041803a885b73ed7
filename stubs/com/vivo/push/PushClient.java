/*
 * Stand-in for vivo push's PushClient (a vendor jar, not served): turning push on issues this
 * install's registration id and hands it to the app's OpenClientPushMessageReceiver (onReceiveRegId);
 * aliases are kept here. Results go to the listener on the calling thread, 0 for success.
 */
package com.vivo.push;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.vivo.push.util.VivoPushException;

import java.util.UUID;

public class PushClient {

    /** State of a call made before initialize, or with an empty alias. */
    public static final int STATE_FAILED = 1;

    private static PushClient instance;

    private final Context context;
    private boolean initialized;
    private volatile boolean pushOn;
    private String regId;
    private String alias;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context);
        }
        return instance;
    }

    public void initialize() {
        initialized = true;
    }

    /** Throws when the app's manifest declares no OpenClientPushMessageReceiver. */
    public void checkManifest() throws VivoPushException {
        if (OpenClientPushMessageReceiver.receivers(context).isEmpty()) {
            throw new VivoPushException("no OpenClientPushMessageReceiver in the manifest");
        }
    }

    public void turnOnPush(IPushActionListener listener) {
        if (!initialized) {
            listener.onStateChanged(STATE_FAILED);
            return;
        }
        pushOn = true;
        boolean issued = regId == null;
        if (issued) {
            regId = UUID.randomUUID().toString().replace("-", "");
        }
        listener.onStateChanged(0);
        if (issued) {
            for (OpenClientPushMessageReceiver receiver : OpenClientPushMessageReceiver.receivers(context)) {
                receiver.onReceiveRegId(context, regId);
            }
        }
    }

    public void turnOffPush(IPushActionListener listener) {
        pushOn = false;
        listener.onStateChanged(0);
    }

    public void bindAlias(String newAlias, IPushActionListener listener) {
        if (!pushOn || TextUtils.isEmpty(newAlias)) {
            listener.onStateChanged(STATE_FAILED);
            return;
        }
        alias = newAlias;
        listener.onStateChanged(0);
    }

    public void unBindAlias(String oldAlias, IPushActionListener listener) {
        if (oldAlias != null && oldAlias.equals(alias)) {
            alias = null;
        }
        listener.onStateChanged(0);
    }

    /** The registration id, or null before push was first turned on. */
    public String getRegId() {
        return regId;
    }
}
