package cn.welnovel.lhzm.event;

/**
 * Posted each time the connection to the MQTT broker is made.
 */
public class MqttConnectEvent {
}
