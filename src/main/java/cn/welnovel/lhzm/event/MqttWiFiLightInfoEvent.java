/*
 * Wraps one WiFiLightDeviceInfo fixed at construction; toString delegates to that object's own
 * toString and prints null when the reference is null.
 */
package cn.welnovel.lhzm.event;

import cn.welnovel.lhzm.db.WiFiLightDeviceInfo;

public class MqttWiFiLightInfoEvent {
    private WiFiLightDeviceInfo deviceInfo;

    public MqttWiFiLightInfoEvent(WiFiLightDeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public WiFiLightDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public String toString() {
        return "MqttWiFiLightInfoEvent{" +
                "deviceInfo=" + deviceInfo +
                '}';
    }
}
