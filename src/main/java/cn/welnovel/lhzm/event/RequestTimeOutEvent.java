/*
 * Names the device whose request timed out by its code, fixed at construction and read through
 * getDeviceCode.
 */
package cn.welnovel.lhzm.event;

/**
 * Posted when a request to a device got no answer in time.
 */
public class RequestTimeOutEvent {
    private String deviceCode;

    public RequestTimeOutEvent(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceCode() {
        return deviceCode;
    }
}
