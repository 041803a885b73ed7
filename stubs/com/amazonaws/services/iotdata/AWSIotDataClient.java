// Stand-in for the AWS SDK for Android (com.amazonaws.services.iotdata.AWSIotDataClient): the
// client of the device shadow HTTP API. The app only creates it and reaches the shadows over MQTT
// (LocalIotBroker), so it holds its credentials and nothing more.
package com.amazonaws.services.iotdata;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;

/**
 * Lacks the SDK client's shadow-request and region methods.
 */
public class AWSIotDataClient {

    private final CognitoCachingCredentialsProvider credentialsProvider;

    public AWSIotDataClient(CognitoCachingCredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
    }
}
