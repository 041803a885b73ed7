/*
 * Pairs a device code with a boolean online flag, both fixed at construction; the getter for the
 * flag is isDeviceOnLine.
 */
package cn.welnovel.lhzm.event;

public class CameraOnLineEvent {

    private String deviceCode;

    private boolean isDeviceOnLine;

    public CameraOnLineEvent(String deviceCode, boolean isDeviceOnLine) {
        this.deviceCode = deviceCode;
        this.isDeviceOnLine = isDeviceOnLine;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public boolean isDeviceOnLine() {
        return isDeviceOnLine;
    }
}
