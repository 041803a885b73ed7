/*
 * Describes one detection video: the camera's code, a name, times, links to the video files and a
 * picture, and cloud and played flags. It is a plain holder with a no-argument constructor, filled
 * field by field through setters and read back through getters.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;

/**
 * A camera's detection video as the detection list shows it; the list is also kept in Hawk, so
 * played marks survive.
 */
public class VideoInfo implements Serializable {
    /**
     * Defaults to 0 until setId is called.
     */
    private int id;
    private String deviceCode;
    private String name;
    /**
     * Time of day, "HH:mm".
     */
    private String time;
    /**
     * Kept as text like time; nothing here parses or checks either string.
     */
    private String detectTime;
    private String mUid;
    /**
     * Stored as given with no check, so an unset value reads as 0.
     */
    private long startTime;
    private long duration;
    /**
     * mUrl and m6Url are separate links, each with its own getter and setter; nothing here chooses
     * between them.
     */
    private String mUrl;
    private String m6Url;
    private String mPictureUrl;
    private String createTimestamp;
    private String deviceIsUseOrder;
    private boolean cloud;
    /**
     * Starts false for a new object; only setPlayed changes it.
     */
    private boolean played;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setDetectTime(String detectTime) {
        this.detectTime = detectTime;
    }

    public void setmUid(String mUid) {
        this.mUid = mUid;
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

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public String getM6Url() {
        return m6Url;
    }

    public void setM6Url(String m6Url) {
        this.m6Url = m6Url;
    }

    public String getmPictureUrl() {
        return mPictureUrl;
    }

    public void setmPictureUrl(String mPictureUrl) {
        this.mPictureUrl = mPictureUrl;
    }

    public String getCreateTimestamp() {
        return createTimestamp;
    }

    public void setCreateTimestamp(String createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    public void setDeviceIsUseOrder(String deviceIsUseOrder) {
        this.deviceIsUseOrder = deviceIsUseOrder;
    }

    public void setCloud(boolean cloud) {
        this.cloud = cloud;
    }

    public boolean isPlayed() {
        return played;
    }

    public void setPlayed(boolean played) {
        this.played = played;
    }
}
