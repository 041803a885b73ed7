/*
 * Wraps a list of cloud video records. Each record has a device code, picture and video paths, a
 * short clip path and time, upload and creation values, and a checked flag. The outer class only
 * holds the list, while CloudVideo carries the data plus a selection flag that code can flip after
 * loading. Every text value, timestamps included, is kept as an unparsed string.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;
import java.util.List;

public class CloudVideoInfo implements Serializable {

    /**
     * Non-static inner class, so each instance is created through an enclosing CloudVideoInfo and
     * keeps a reference to it, which serialization writes too.
     */
    public class CloudVideo implements Serializable {
        private int id;
        private String deviceCode;
        private String deviceIsUseOrder;
        private String picturePath;
        private String video6sPath;
        private String videoPath;
        private String uploadTime;
        private String createDate;
        private String video6sTime;
        private String videoTime;
        /**
         * createTimestamp is a string, not a number, so any ordering by it is textual unless a
         * caller parses it first.
         */
        private String createTimestamp;
        /**
         * Public, and also reachable through isCheck and setCheck. Both paths touch the same flag,
         * which starts false.
         */
        public boolean isCheck;

        public String getCreateDate() {
            return createDate;
        }

        public String getCreateTimestamp() {
            return createTimestamp;
        }

        public String getDeviceCode() {
            return deviceCode;
        }

        public String getDeviceIsUseOrder() {
            return deviceIsUseOrder;
        }

        public int getId() {
            return id;
        }

        public String getPicturePath() {
            return picturePath;
        }

        public String getUploadTime() {
            return uploadTime;
        }

        public String getVideo6sPath() {
            return video6sPath;
        }

        public String getVideo6sTime() {
            return video6sTime;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public String getVideoTime() {
            return videoTime;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setCreateTimestamp(String createTimestamp) {
            this.createTimestamp = createTimestamp;
        }

        public void setDeviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
        }

        public void setDeviceIsUseOrder(String deviceIsUseOrder) {
            this.deviceIsUseOrder = deviceIsUseOrder;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPicturePath(String picturePath) {
            this.picturePath = picturePath;
        }

        /**
         * The parameter is named updateTime but sets uploadTime, and getUploadTime returns what
         * was passed here.
         */
        public void setUploadTime(String updateTime) {
            this.uploadTime = updateTime;
        }

        public void setVideo6sPath(String video6sPath) {
            this.video6sPath = video6sPath;
        }

        public void setVideo6sTime(String video6sTime) {
            this.video6sTime = video6sTime;
        }

        public void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }

        public void setVideoTime(String videoTime) {
            this.videoTime = videoTime;
        }

        /**
         * Includes the isCheck flag, so two printouts of the same record differ once its selection
         * changes.
         */
        @Override
        public String toString() {
            return "CloudVideo{" +
                    "id=" + id +
                    ", deviceCode='" + deviceCode + '\'' +
                    ", deviceIsUseOrder='" + deviceIsUseOrder + '\'' +
                    ", picturePath='" + picturePath + '\'' +
                    ", video6sPath='" + video6sPath + '\'' +
                    ", videoPath='" + videoPath + '\'' +
                    ", uploadTime='" + uploadTime + '\'' +
                    ", createDate='" + createDate + '\'' +
                    ", video6sTime='" + video6sTime + '\'' +
                    ", videoTime='" + videoTime + '\'' +
                    ", createTimestamp='" + createTimestamp + '\'' +
                    ", isCheck=" + isCheck +
                    '}';
        }
    }

    /**
     * Starts null. getList returns this same reference, so edits made through it change the held
     * list.
     */
    private List<CloudVideo> list;

    public List<CloudVideo> getList() {
        return list;
    }

    public void setList(List<CloudVideo> list) {
        this.list = list;
    }
}
