/*
 * Carries only the removed device's code, fixed at construction and read through getDeviceCode.
 */
package cn.welnovel.lhzm.event;

/**
 * Posted when a device has been removed from the account.
 */
public class RemoveDeviceEvent {
    private String deviceCode;

    public RemoveDeviceEvent(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceCode() {
        return deviceCode;
    }
}
