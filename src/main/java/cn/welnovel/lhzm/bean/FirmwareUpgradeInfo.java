/*
 * Holds the result of an upgrade check: a needUpgrade flag, one FirmwareVersionBean describing a
 * firmware release, and a list of UpgradeOtherDeviceInfo entries. FirmwareVersionBean carries
 * release text, a download location, a checksum string, a size, version strings and several int
 * switches. Both classes only store values. Nothing here downloads a file, compares versions or
 * verifies the checksum, and neither class overrides toString, so logging them prints the default
 * class-name-and-hash form.
 */
package cn.welnovel.lhzm.bean;

import cn.welnovel.lhzm.db.UpgradeOtherDeviceInfo;

import java.io.Serializable;
import java.util.List;

public class FirmwareUpgradeInfo implements Serializable {

    private FirmwareVersionBean firmwareVersion;
    /**
     * False on a new object and independent of firmwareVersion, so a caller can see true with a
     * null firmwareVersion, or the reverse.
     */
    private boolean needUpgrade;

    /**
     * Stored and returned as the same list object with no copy; null until set.
     */
    private List<UpgradeOtherDeviceInfo> otherDeviceList;

    public FirmwareVersionBean getFirmwareVersion() {
        return firmwareVersion;
    }

    public List<UpgradeOtherDeviceInfo> getOtherDeviceList() {
        return otherDeviceList;
    }

    public boolean isNeedUpgrade() {
        return needUpgrade;
    }

    public void setFirmwareVersion(FirmwareVersionBean firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setNeedUpgrade(boolean needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public void setOtherDeviceList(List<UpgradeOtherDeviceInfo> otherDeviceList) {
        this.otherDeviceList = otherDeviceList;
    }

    /**
     * A static nested class, so it can be built without an outer FirmwareUpgradeInfo. Like the
     * outer class, it implements Serializable.
     */
    public static class FirmwareVersionBean implements Serializable {

        private String content;
        private long createTime;
        private String downloadUrl;
        /**
         * Kept as text only; this class never checks it against any downloaded bytes.
         */
        private String fileMd5Val;
        /**
         * The size is a String, not a number, so callers must parse it before doing arithmetic
         * with it.
         */
        private String fileSize;
        private String firmwareNo;
        private int id;

        /**
         * isForce, isPush and meshUpgradeFlag are ints rather than booleans, default to 0, and
         * have no value range enforced here.
         */
        private int isForce;

        private int isPush;
        private int meshUpgradeFlag;

        private String pushContent;
        private String version;
        /**
         * Two version strings are kept side by side; nothing in this class relates versionCompare
         * to version.
         */
        private String versionCompare;

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getFileMd5Val() {
            return fileMd5Val;
        }

        public String getFileSize() {
            return fileSize;
        }

        public String getFirmwareNo() {
            return firmwareNo;
        }

        public int getId() {
            return id;
        }

        public int getIsForce() {
            return isForce;
        }

        public int getIsPush() {
            return isPush;
        }

        public int getMeshUpgradeFlag() {
            return meshUpgradeFlag;
        }

        public String getPushContent() {
            return pushContent;
        }

        public String getVersion() {
            return version;
        }

        public String getVersionCompare() {
            return versionCompare;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public void setFileMd5Val(String fileMd5Val) {
            this.fileMd5Val = fileMd5Val;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }

        public void setFirmwareNo(String firmwareNo) {
            this.firmwareNo = firmwareNo;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsForce(int isForce) {
            this.isForce = isForce;
        }

        public void setIsPush(int isPush) {
            this.isPush = isPush;
        }

        public void setMeshUpgradeFlag(int meshUpgradeFlag) {
            this.meshUpgradeFlag = meshUpgradeFlag;
        }

        public void setPushContent(String pushContent) {
            this.pushContent = pushContent;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setVersionCompare(String versionCompare) {
            this.versionCompare = versionCompare;
        }
    }
}
