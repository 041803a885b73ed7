/*
 * Holds one shared device's code, name, image URL, start and end times and authType as plain
 * fields with getters and setters and no checks. The String fields start null and authType starts
 * at 0 until set, and toString prints all six on one line.
 */
package cn.welnovel.lhzm.bean;

public class FamilyShareDeviceInfo {

    private String code;
    private String name;
    private String imgUrl;
    private String startTime;
    private String endTime;
    /**
     * An int whose values are not interpreted anywhere in this class.
     */
    private int authType;

    public int getAuthType() {
        return authType;
    }

    public String getCode() {
        return code;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getName() {
        return name;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Quotes each String value, so an unset name prints as name='null', while authType prints
     * bare, e.g. authType=0.
     */
    @Override
    public String toString() {
        return "FamilyShareDeviceInfo{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", authType=" + authType +
                '}';
    }
}
