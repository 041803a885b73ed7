/*
 * Stand-in for Xiaomi push's MiPushMessage: a message with its title, content, topic (null when it is
 * sent to this install) and extras.
 */
package com.xiaomi.mipush.sdk;

import java.util.HashMap;
import java.util.Map;

public class MiPushMessage {

    private final String title;
    private final String content;
    private final String topic;
    private final Map<String, String> extra;

    public MiPushMessage(String title, String content, String topic, Map<String, String> extra) {
        this.title = title;
        this.content = content;
        this.topic = topic;
        this.extra = extra == null ? new HashMap<>() : extra;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "title={" + title + "}, content={" + content + "}, topic={" + topic + "}, extra={" + extra + "}";
    }
}
