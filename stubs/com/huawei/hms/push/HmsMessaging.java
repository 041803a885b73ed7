/*
 * Stand-in for HMS's HmsMessaging (not served): topics and push on or off, which this machine has no
 * messages for.
 */
package com.huawei.hms.push;

import android.content.Context;

public class HmsMessaging {

    private static final HmsMessaging INSTANCE = new HmsMessaging();

    public static HmsMessaging getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * HMS returns a Task for this call; this stub returns nothing and does nothing.
     */
    public void subscribe(String topic) {
    }

    public void unsubscribe(String topic) {
    }

    public void turnOnPush() {
    }

    public void turnOffPush() {
    }
}
