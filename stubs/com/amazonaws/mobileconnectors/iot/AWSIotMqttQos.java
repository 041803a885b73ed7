// Stand-in for the AWS SDK for Android (com.amazonaws.mobileconnectors.iot.AWSIotMqttQos).
package com.amazonaws.mobileconnectors.iot;

public enum AWSIotMqttQos {
    QOS0
}
