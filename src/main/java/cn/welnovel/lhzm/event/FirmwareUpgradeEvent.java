/*
 * Holds an upgrade state flag, a version string and a DevicelistInfo.DeviceInfo, each with a
 * getter and a setter, so a receiver can change the instance after construction.
 */
package cn.welnovel.lhzm.event;

import cn.welnovel.lhzm.bean.DevicelistInfo;

public class FirmwareUpgradeEvent {

    private boolean upgradeState;

    private String version;//版本号

    private DevicelistInfo.DeviceInfo deviceInfo;

    /**
     * Stores the arguments as given, with no checks, so a null version or null device info passes
     * through unchanged; each setter likewise replaces one field without touching the others.
     */
    public FirmwareUpgradeEvent(boolean upgradeState, String version, DevicelistInfo.DeviceInfo deviceInfo) {
        this.upgradeState = upgradeState;
        this.deviceInfo = deviceInfo;
        this.version = version;
    }

    public DevicelistInfo.DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public String getVersion() {
        return version;
    }

    public boolean isUpgradeState() {
        return upgradeState;
    }

    public void setDeviceInfo(DevicelistInfo.DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setUpgradeState(boolean upgradeState) {
        this.upgradeState = upgradeState;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
