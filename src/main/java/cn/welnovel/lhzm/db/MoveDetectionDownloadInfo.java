/*
 * Holds one download record: the owning user and device, the source and picture URLs, the file
 * name and size, the download status and progress, several timing values and display flags. Every
 * field except isChecked maps to a table column through MoveDetectionDownloadInfoDao. That DAO
 * builds instances with the full constructor when it reads rows, and reads them back through the
 * getters when it binds writes. The nested State and UrlType classes supply the int codes kept in
 * state and urlType. compareTo orders records by showNum, largest first, so a sorted list starts
 * with the highest showNum.
 */
package cn.welnovel.lhzm.db;

import java.io.Serializable;

public class MoveDetectionDownloadInfo implements Serializable, Comparable<MoveDetectionDownloadInfo> {
    /**
     * Fixed serialization id; if it changes, instances serialized under the old value fail to
     * deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 5906697395364937155L;
    /**
     * Primary key, stored in the _id column; the DAO binds it on every write and replaces it with
     * the new row id after an insert.
     */
    private long id;
    private String userCode;
    private String deviceCode;
    private String url;
    private String fileName;
    /**
     * Holds one of the State codes and is stored as a NOT NULL integer column.
     */
    private int state;
    private long fileSize;
    /**
     * progress and total are int while fileSize is long; all three are stored as NOT NULL
     * integers, so a value that was never set is written as 0.
     */
    private int progress;
    private int total;
    private String netSpeed;
    private long startTime;
    private long duration;
    private long endTime;
    private String errorDescription;
    private String picUrl;
    private String deviceName;
    private long startDownLoadTime;
    private long endDownLoadTime;
    /**
     * Written as 1 or 0 and read back as true for any non-zero stored value.
     */
    private boolean isShow;
    /**
     * Sort key for compareTo; larger values sort earlier.
     */
    private int showNum;
    /**
     * Holds one of the UrlType codes.
     */
    private int urlType;  // 0 ~ 6S; 1 ~ 完整版

    // Not persisted by the DAO
    private boolean isChecked;

    /**
     * Codes 0 through 6 for the state field; as compile-time constants they are read as
     * MoveDetectionDownloadInfo.State.STATE_DOWNLOADED without needing an enclosing instance.
     */
    public class State {

        public static final int STATE_DOWNLOADING = 0;
        public static final int STATE_DOWNLOADED = 1;
        public static final int STATE_DOWNLOAD_FAILED = 2;
        public static final int STATE_DOWNLOAD_PAUSE = 3;
        public static final int STATE_DOWNLOAD_LINE_UP = 4;//排队等候
        public static final int STATE_DOWNLOAD_URL_INVALID = 5;//下载链接已失效
        public static final int STATE_DOWNLOADED_DEVICE_DELETE = 6;//下载完成后设备丢失

    }

    /**
     * Codes 0 and 1 for the urlType field, read the same way as the State constants.
     */
    public class UrlType {
        public static final int URL_TYPE_6S = 0;
        public static final int URL_TYPE_COMPLETE = 1;
    }

    /**
     * Parameter order matches the table's column order 0 to 20, and the DAO's readEntity passes
     * cursor values to it by position, so adding or reordering a parameter must be mirrored there.
     */
    public MoveDetectionDownloadInfo(long id, String userCode, String deviceCode,
                                     String url, String fileName, int state, long fileSize, int progress, int total,
                                     String netSpeed, long startTime, long duration, long endTime, String errorDescription,
                                     String picUrl, String deviceName, long startDownLoadTime, long endDownLoadTime,
                                     boolean isShow, int showNum, int urlType) {
        this.id = id;
        this.userCode = userCode;
        this.deviceCode = deviceCode;
        this.url = url;
        this.fileName = fileName;
        this.state = state;
        this.fileSize = fileSize;
        this.progress = progress;
        this.total = total;
        this.netSpeed = netSpeed;
        this.startTime = startTime;
        this.duration = duration;
        this.endTime = endTime;
        this.errorDescription = errorDescription;
        this.picUrl = picUrl;
        this.deviceName = deviceName;
        this.startDownLoadTime = startDownLoadTime;
        this.endDownLoadTime = endDownLoadTime;
        this.isShow = isShow;
        this.showNum = showNum;
        this.urlType = urlType;
    }

    /**
     * Leaves numbers at 0, strings null and flags false until the setters fill them.
     */
    public MoveDetectionDownloadInfo() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getNetSpeed() {
        return netSpeed;
    }

    public void setNetSpeed(String netSpeed) {
        this.netSpeed = netSpeed;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public long getStartDownLoadTime() {
        return startDownLoadTime;
    }

    public void setStartDownLoadTime(long startDownLoadTime) {
        this.startDownLoadTime = startDownLoadTime;
    }

    public long getEndDownLoadTime() {
        return endDownLoadTime;
    }

    public void setEndDownLoadTime(long endDownLoadTime) {
        this.endDownLoadTime = endDownLoadTime;
    }

    /**
     * Named getIsShow rather than isShow; the DAO calls this name when it binds the IS_SHOW
     * column.
     */
    public boolean getIsShow() {
        return isShow;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public int getUrlType() {
        return urlType;
    }

    public void setUrlType(int urlType) {
        this.urlType = urlType;
    }

    @Override
    public String toString() {
        // Lists every field, including the unpersisted isChecked; a null string is printed as
        // 'null' inside its quotes.
        return "MoveDetectionDownloadInfo{" +
                "id=" + id +
                ", userCode='" + userCode + '\'' +
                ", deviceCode='" + deviceCode + '\'' +
                ", url='" + url + '\'' +
                ", fileName='" + fileName + '\'' +
                ", state=" + state +
                ", fileSize=" + fileSize +
                ", progress=" + progress +
                ", total=" + total +
                ", netSpeed='" + netSpeed + '\'' +
                ", startTime=" + startTime +
                ", duration=" + duration +
                ", endTime=" + endTime +
                ", errorDescription='" + errorDescription + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", startDownLoadTime=" + startDownLoadTime +
                ", endDownLoadTime=" + endDownLoadTime +
                ", isShow=" + isShow +
                ", showNum=" + showNum +
                ", urlType=" + urlType +
                ", isChecked=" + isChecked +
                '}';
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }


    /**
     * Subtracts this record's showNum from the other's, which gives a descending order. With
     * this.showNum 2 and the other's 5, the result is 3; that is positive, so this record sorts
     * after the other one. Equal showNum values give 0, so a stable sort keeps those records in
     * their existing order.
     */
    @Override
    public int compareTo(MoveDetectionDownloadInfo moveDetectionDownloadInfo) {

        return moveDetectionDownloadInfo.getShowNum() - this.showNum;
    }
}
