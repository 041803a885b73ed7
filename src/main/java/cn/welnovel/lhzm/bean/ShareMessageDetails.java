/*
 * A mutable holder with a getter and setter for every field, so a screen can fill one itself as
 * well as receive one from the server.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;

/**
 * A family share offered to the user: who shares it, for how long and with what rights.
 */
public class ShareMessageDetails implements Serializable {
    private String mainUserHeadImg;
    private String mainUserName;
    private String familyName;
    /**
     * 1 for a share without end, 0 for one from startTime to endTime.
     */
    private int isWholeTime;
    /**
     * The period text is used only when isWholeTime is 0; a share without end ignores startTime
     * and endTime.
     */
    private String startTime;
    private String endTime;
    /**
     * authType and deviceShareNum are kept as the server's numbers, with no check on their range.
     */
    private int authType;
    private int deviceShareNum;

    public String getMainUserHeadImg() {
        return mainUserHeadImg;
    }

    public String getMainUserName() {
        return mainUserName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public int getIsWholeTime() {
        return isWholeTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getAuthType() {
        return authType;
    }

    public int getDeviceShareNum() {
        return deviceShareNum;
    }

    public void setMainUserHeadImg(String mainUserHeadImg) {
        this.mainUserHeadImg = mainUserHeadImg;
    }

    public void setMainUserName(String mainUserName) {
        this.mainUserName = mainUserName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setIsWholeTime(int isWholeTime) {
        this.isWholeTime = isWholeTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public void setDeviceShareNum(int deviceShareNum) {
        this.deviceShareNum = deviceShareNum;
    }
}
