/*
 * Pairs a device code with a boolean reconnect flag, both fixed at construction and read through
 * getters, with no setters.
 */
package cn.welnovel.lhzm.event;

public class CameraReconnectEvent {

    private String deviceCode;

    private boolean isReconnect;


    public CameraReconnectEvent(String deviceCode, boolean isReconnect) {
        this.deviceCode = deviceCode;
        this.isReconnect = isReconnect;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public boolean isReconnect() {
        return isReconnect;
    }
}
