/*
 * Stand-in for HMS's HmsMessaging (not served): keeps the subscribed topics and whether push is on.
 * While push is off, HmsMessageService.deliver hands nothing to the app.
 */
package com.huawei.hms.push;

import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class HmsMessaging {

    private static final HmsMessaging INSTANCE = new HmsMessaging();

    private final Set<String> topics = Collections.synchronizedSet(new LinkedHashSet<>());
    private volatile boolean pushOn = true;

    public static HmsMessaging getInstance(Context context) {
        return INSTANCE;
    }

    public void subscribe(String topic) {
        topics.add(topic);
    }

    public void unsubscribe(String topic) {
        topics.remove(topic);
    }

    public void turnOnPush() {
        pushOn = true;
    }

    public void turnOffPush() {
        pushOn = false;
    }

    boolean isPushOn() {
        return pushOn;
    }

    boolean isSubscribed(String topic) {
        return topics.contains(topic);
    }
}
