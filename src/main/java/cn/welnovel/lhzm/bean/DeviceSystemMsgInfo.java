/*
 * Wraps a list of device-related messages. Each MessageMode carries sender and recipient names, a
 * read flag, a title and content, a creation time in two forms, and device and picture references.
 * The wrapper only holds the list reference: the list is null until setList is called and is
 * shared with callers of getList, not copied. MessageMode is an inner, non-static class, so each
 * instance is tied to an enclosing DeviceSystemMsgInfo. Neither class implements Serializable.
 */
package cn.welnovel.lhzm.bean;

import java.util.List;

public class DeviceSystemMsgInfo {

    /**
     * Null until setList runs, so code that iterates getList() must handle null.
     */
    private List<MessageMode> list;


    /**
     * Returns the stored list itself, so adding or removing items through it changes this object.
     */
    public List<MessageMode> getList() {
        return list;
    }

    /**
     * Stores the caller's list by reference. Later changes to that list are visible here, and null
     * is accepted.
     */
    public void setList(List<MessageMode> list) {
        this.list = list;
    }

    /**
     * Non-static inner class: each instance holds an implicit reference to the DeviceSystemMsgInfo
     * that created it. Code outside the outer class must write outer.new MessageMode() and cannot
     * create one from nothing.
     */
    public class MessageMode {
        private int id;
        private int type;
        private String systemUserName;
        private String targetUserCode;
        private String targetUserName;
        /**
         * The read state is an int rather than a boolean, and it reads as 0 when unset.
         */
        private int targetUserIsRead;
        private String title;
        private String content;
        /**
         * Two time fields are kept side by side, a long and a String. Nothing here keeps them
         * consistent, so each must be set separately, and either can be present while the other is
         * 0 or null.
         */
        private long createTime;
        private String createTimestamp;
        private String deviceCode;
        private String deviceName;
        private String devicePicture;
        private String deviceVideoMark;
        private String picturePath;

        public String getContent() {
            return content;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getCreateTimestamp() {
            return createTimestamp;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getDevicePicture() {
            return devicePicture;
        }

        public String getDeviceVideoMark() {
            return deviceVideoMark;
        }

        public int getId() {
            return id;
        }

        public String getPicturePath() {
            return picturePath;
        }

        public String getSystemUserName() {
            return systemUserName;
        }

        public String getTargetUserCode() {
            return targetUserCode;
        }

        public int getTargetUserIsRead() {
            return targetUserIsRead;
        }

        public String getTargetUserName() {
            return targetUserName;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        /**
         * Setters store values as given, with no checks for null or empty strings.
         */
        public void setContent(String content) {
            this.content = content;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setCreateTimestamp(String createTimestamp) {
            this.createTimestamp = createTimestamp;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setDevicePicture(String devicePicture) {
            this.devicePicture = devicePicture;
        }

        public void setDeviceVideoMark(String deviceVideoMark) {
            this.deviceVideoMark = deviceVideoMark;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPicturePath(String picturePath) {
            this.picturePath = picturePath;
        }

        public void setSystemUserName(String systemUserName) {
            this.systemUserName = systemUserName;
        }

        public void setTargetUserCode(String targetUserCode) {
            this.targetUserCode = targetUserCode;
        }

        public void setTargetUserIsRead(int targetUserIsRead) {
            this.targetUserIsRead = targetUserIsRead;
        }

        public void setTargetUserName(String targetUserName) {
            this.targetUserName = targetUserName;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            // Concatenates all fields on one line, with strings in single quotes and numbers bare.
            // An unset string appears as 'null', and an unset int or long appears as 0.
            return "MessageMode{" +
                    "id=" + id +
                    ", type=" + type +
                    ", systemUserName='" + systemUserName + '\'' +
                    ", targetUserCode='" + targetUserCode + '\'' +
                    ", targetUserName='" + targetUserName + '\'' +
                    ", targetUserIsRead=" + targetUserIsRead +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", createTime=" + createTime +
                    ", createTimestamp='" + createTimestamp + '\'' +
                    ", deviceCode='" + deviceCode + '\'' +
                    ", deviceName='" + deviceName + '\'' +
                    ", devicePicture='" + devicePicture + '\'' +
                    ", deviceVideoMark='" + deviceVideoMark + '\'' +
                    ", picturePath='" + picturePath + '\'' +
                    '}';
        }
    }
}
