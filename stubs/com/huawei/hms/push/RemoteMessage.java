/*
 * Stand-in for HMS's RemoteMessage: a data message with its payload (a JSON string).
 */
package com.huawei.hms.push;

public class RemoteMessage {

    private final String data;

    public RemoteMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
