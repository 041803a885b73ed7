// Stand-in for the AWS SDK for Android (com.amazonaws.mobileconnectors.iot.AWSIotMqttManager): an
// MQTT client of the in-process broker LocalIotBroker instead of an AWS IoT endpoint. Status
// changes, messages and delivery results arrive on the main thread, as the broker sends them.
package com.amazonaws.mobileconnectors.iot;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AWSIotMqttManager {

    private final String clientId;
    private final String endpoint;
    private final Map<String, AWSIotMqttNewMessageCallback> subscriptions = new ConcurrentHashMap<>();
    private CognitoCachingCredentialsProvider credentialsProvider;
    private AWSIotMqttClientStatusCallback statusCallback;
    private volatile boolean connected;
    private int keepAlive = 300;
    private boolean autoReconnect = true;
    private boolean cleanSession = true;
    private int minReconnectSeconds = 4;
    private int maxReconnectSeconds = 128;
    private int maxAutoReconnectAttempts = 10;

    public AWSIotMqttManager(String clientId, String endpoint) {
        this.clientId = clientId;
        this.endpoint = endpoint;
    }

    public void setKeepAlive(int seconds) {
        keepAlive = seconds;
    }

    public void setAutoReconnect(boolean enabled) {
        autoReconnect = enabled;
    }

    public void setReconnectRetryLimits(int minSeconds, int maxSeconds) {
        minReconnectSeconds = minSeconds;
        maxReconnectSeconds = maxSeconds;
    }

    public void setCleanSession(boolean clean) {
        cleanSession = clean;
    }

    public void setMaxAutoReconnectAttempts(int attempts) {
        maxAutoReconnectAttempts = attempts;
    }

    /** Reports Connecting, then Connected once the broker has taken the client. */
    public void connect(CognitoCachingCredentialsProvider credentialsProvider, AWSIotMqttClientStatusCallback statusCallback) {
        this.credentialsProvider = credentialsProvider;
        this.statusCallback = statusCallback;
        connectHandler();
    }

    /** Connects again with the last credentials and status callback, unless still connected. */
    public void connectHandler() {
        if (connected || statusCallback == null) return;
        final AWSIotMqttClientStatusCallback callback = statusCallback;
        LocalIotBroker.post(() -> callback.onStatusChanged(AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connecting, null));
        LocalIotBroker.post(() -> {
            connected = LocalIotBroker.attach(this);
            callback.onStatusChanged(connected ? AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.Connected
                    : AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus.ConnectionLost, null);
        });
    }

    /** Leaves the broker; kept subscriptions are dropped when the session is clean. */
    public boolean disconnect() {
        connected = false;
        LocalIotBroker.detach(this);
        if (cleanSession) subscriptions.clear();
        return true;
    }

    public void subscribeToTopic(String topic, AWSIotMqttQos qos, AWSIotMqttNewMessageCallback callback) {
        subscriptions.put(topic, callback);
    }

    public void unsubscribeTopic(String topic) {
        subscriptions.remove(topic);
    }

    /** Publishes to the broker; the delivery callback hears Success, or Fail while not connected. */
    public void publishString(String message, String topic, AWSIotMqttQos qos,
                              AWSIotMqttMessageDeliveryCallback callback, Object userData) {
        final boolean sent = connected;
        if (sent) LocalIotBroker.publish(topic, message);
        if (callback != null) {
            LocalIotBroker.post(() -> callback.statusChanged(sent ? AWSIotMqttMessageDeliveryCallback.MessageDeliveryStatus.Success
                    : AWSIotMqttMessageDeliveryCallback.MessageDeliveryStatus.Fail, userData));
        }
    }

    /** Hands a message from the broker to the callbacks of the matching subscriptions. */
    void deliver(String topic, byte[] data) {
        for (Map.Entry<String, AWSIotMqttNewMessageCallback> subscription : subscriptions.entrySet()) {
            if (LocalIotBroker.matches(subscription.getKey(), topic)) {
                subscription.getValue().onMessageArrived(topic, data);
            }
        }
    }
}
