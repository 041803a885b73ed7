// Stand-in for the AWS SDK for Android (com.amazonaws.mobileconnectors.iot.AWSIotMqttMessageDeliveryCallback).
package com.amazonaws.mobileconnectors.iot;

public interface AWSIotMqttMessageDeliveryCallback {

    enum MessageDeliveryStatus {
        Success,
        Fail
    }

    void statusChanged(MessageDeliveryStatus status, Object userData);
}
