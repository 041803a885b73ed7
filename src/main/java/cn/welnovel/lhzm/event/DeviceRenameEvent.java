/*
 * Carries the renamed item's code and its new name, fixed at construction; the name field is
 * deviceName even when a room or family was renamed.
 */
package cn.welnovel.lhzm.event;

/**
 * Posted when a device, room or family gets a new name; code says which one.
 */
public class DeviceRenameEvent {
    private String code;
    private String deviceName;

    public DeviceRenameEvent(String code, String deviceName) {
        this.code = code;
        this.deviceName = deviceName;
    }

    public String getCode() {
        return code;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
