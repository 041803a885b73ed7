/*
 * Holds a single show or hide value set at construction; there is no setter and no range check.
 */
package cn.welnovel.lhzm.event;

/**
 * Shows (1) or hides (0) the delete bar of the device list.
 */
public class DeviceDeleteShowEvent {
    private int status;

    public DeviceDeleteShowEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
