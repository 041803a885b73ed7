/*
 * Pairs a light's account entry (DevicelistInfo.DeviceInfo) with its stored WiFiLightDeviceInfo
 * record, an upgrade flag and, later, the target firmware. The constructor sets the first three.
 * deviceInfo has no setter and stays fixed, while the state record, the firmware and the flag can
 * be replaced.
 */
package cn.welnovel.lhzm.bean;

import cn.welnovel.lhzm.db.WiFiLightDeviceInfo;

/**
 * A light of a Wi-Fi light group on the group upgrade screen: the light, its last reported state
 * and the firmware it can be upgraded to.
 */
public class WiFiLightGroupDeviceInfo {
    private DevicelistInfo.DeviceInfo deviceInfo;
    private WiFiLightDeviceInfo wiFiLightDeviceInfo;
    /**
     * Not passed to the constructor, so it is null until setVersionInfoBean is called; code
     * reading it must allow for that.
     */
    private FirmwareUpdateInfo.VersionInfoBean versionInfoBean;
    private boolean needUpgrade;

    public WiFiLightGroupDeviceInfo(DevicelistInfo.DeviceInfo deviceInfo, WiFiLightDeviceInfo wiFiLightDeviceInfo, boolean needUpgrade) {
        this.deviceInfo = deviceInfo;
        this.wiFiLightDeviceInfo = wiFiLightDeviceInfo;
        this.needUpgrade = needUpgrade;
    }

    public DevicelistInfo.DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public WiFiLightDeviceInfo getWiFiLightDeviceInfo() {
        return wiFiLightDeviceInfo;
    }

    public void setWiFiLightDeviceInfo(WiFiLightDeviceInfo wiFiLightDeviceInfo) {
        this.wiFiLightDeviceInfo = wiFiLightDeviceInfo;
    }

    public FirmwareUpdateInfo.VersionInfoBean getVersionInfoBean() {
        return versionInfoBean;
    }

    public void setVersionInfoBean(FirmwareUpdateInfo.VersionInfoBean versionInfoBean) {
        this.versionInfoBean = versionInfoBean;
    }

    public boolean isNeedUpgrade() {
        return needUpgrade;
    }

    public void setNeedUpgrade(boolean needUpgrade) {
        this.needUpgrade = needUpgrade;
    }
}
