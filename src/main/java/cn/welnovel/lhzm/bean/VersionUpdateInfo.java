/*
 * Holds the version name, download url and force flag of an available update inside a nested
 * VersionData, reached through getVersionInfo.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;

/**
 * The server's answer to an app update check; versionInfo is null when the app is current.
 */
public class VersionUpdateInfo implements Serializable {
    private VersionData versionInfo;

    public VersionData getVersionInfo() {
        return versionInfo;
    }

    public static class VersionData implements Serializable {
        private String version;
        private String url;
        /**
         * 1 when the update may not be skipped.
         */
        private int isForce;

        public String getVersion() {
            return version;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Returns the raw int with no conversion to a boolean; a missing field reads as 0.
         */
        public int getIsForce() {
            return isForce;
        }
    }
}
