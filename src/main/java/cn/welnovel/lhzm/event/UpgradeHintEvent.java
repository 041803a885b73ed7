/*
 * Carries an upgrade status code, firmware version info that may be null, and a device code that
 * may be null. The status is meant to be one of the four constants below.
 */
package cn.welnovel.lhzm.event;

import cn.welnovel.lhzm.bean.FirmwareUpdateInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UpgradeHintEvent {


    /**
     * Kept only in source, so it is absent from compiled classes, and the compiler does not limit
     * the marked int to the constants below.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UpgradeHint { }

    // 0-- 新版本;  1-- 升级失败;  2--升级成功;   3-- 正常界面
    public static final int UPGRADE_HINT_NEW_VERSION = 0;
    public static final int UPGRADE_HINT_UPGRADE_FAILED = 1;
    public static final int UPGRADE_HINT_UPGRADE_SUCCESS = 2;
    public static final int UPGRADE_HINT_NORMAL = 3;

    /**
     * Both constructors overwrite this, so the NORMAL initializer never survives into a
     * constructed event.
     */
    private int currentStatus = UpgradeHintEvent.UPGRADE_HINT_NORMAL;



    public FirmwareUpdateInfo.VersionInfoBean getVersionInfo() {
        return mVersionInfo;
    }

    private FirmwareUpdateInfo.VersionInfoBean mVersionInfo;

    private String deviceCode;

    public int getCurrentStatus() {
        return currentStatus;
    }


    public String getDeviceCode() {
        return deviceCode;
    }

    /**
     * Leaves deviceCode null.
     */
    public UpgradeHintEvent(@UpgradeHint int currentStatus, FirmwareUpdateInfo.VersionInfoBean versionInfoBean) {
        this.currentStatus = currentStatus;
        this.mVersionInfo = versionInfoBean;
    }

    public UpgradeHintEvent(@UpgradeHint int currentStatus, FirmwareUpdateInfo.VersionInfoBean versionInfoBean, String deviceCode) {
        this.currentStatus = currentStatus;
        this.mVersionInfo = versionInfoBean;
        this.deviceCode = deviceCode;
    }
}
