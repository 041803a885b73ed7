/*
 * Wraps a single ConfigItemInfo record (id, device code, config item, creation time and version)
 * in a Serializable holder. The configItem payload and createTime are kept as plain strings and
 * are not parsed here, so any structure inside them is handled by callers.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;

public class MeshRemoteConfigureInfo implements Serializable {


    /**
     * Null until set, so callers must check it before reading the inner fields.
     */
    private ConfigItemInfo configItemInfo;

    public ConfigItemInfo getConfigItemInfo() {
        return configItemInfo;
    }

    public void setConfigItemInfo(ConfigItemInfo configItemInfo) {
        this.configItemInfo = configItemInfo;
    }

    public static class ConfigItemInfo implements Serializable {

        /**
         * The first four fields are public as well as having accessors, while version is private
         * and can be changed only through setVersion.
         */
        public int id;
        public String deviceCode;
        public String configItem;
        public String createTime;
        private String version;

        public String getConfigItem() {
            return configItem;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public int getId() {
            return id;
        }

        public String getVersion() {
            return version;
        }

        public void setConfigItem(String configItem) {
            this.configItem = configItem;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        @Override
        public String toString() {
            // Prints every field and quotes the string ones, and null values appear as null.
            return "ConfigItemInfo{" +
                    "id=" + id +
                    ", deviceCode='" + deviceCode + '\'' +
                    ", configItem='" + configItem + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", version='" + version + '\'' +
                    '}';
        }
    }
}
