// Stand-in for the AWS SDK for Android (com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback).
package com.amazonaws.mobileconnectors.iot;

public interface AWSIotMqttNewMessageCallback {

    void onMessageArrived(String topic, byte[] data);
}
