/*
 * Wraps an optional nested VersionInfoBean that holds a version label and a download URL.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;

/**
 * The server's answer to a firmware check: the newest firmware for the device, or no versionInfo
 * when the device is up to date.
 */
public class FirmwareUpdateInfo implements Serializable {
    private VersionInfoBean versionInfo;

    /**
     * null means no update is offered, so check for it before calling getVersion or getUrl.
     */
    public VersionInfoBean getVersionInfo() {
        return versionInfo;
    }

    public static class VersionInfoBean implements Serializable {
        private String version;
        private String url;

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }
    }
}
