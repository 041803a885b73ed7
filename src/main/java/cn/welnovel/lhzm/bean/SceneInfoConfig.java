/*
 * Flat settings record for one scene entry. It covers brightness, rgb and cct values, a mesh
 * address, device and room names, online flags, and three lists of address strings. The class does
 * no checking or derivation: every setter stores its argument as given, and every getter returns
 * the stored value. clone makes a field-by-field copy, so primitives and strings are independent
 * afterwards, but the copy and the original share the three lists.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;
import java.util.List;

public class SceneInfoConfig implements Serializable, Cloneable {
    /**
     * Ten int fields. Nothing here enforces cctMin <= cctMax or keeps cct or deviceCct inside that
     * range, so callers that need the bounds must check them.
     */
    private int switchInfo_key, taskType,brightness,rgb,cct,deviceCct,meshAddress,seriesCategory,cctMin,cctMax;
    /**
     * isRGB is a boolean set by setRGB, while rgb is an int set by setRgb; the two setter names
     * differ only in letter case.
     */
    private boolean isRGB,isGroup,isCompile,isDeviceOnLine;
    /**
     * The only float field, stored without any range check.
     */
    private float colorPercentage ;
    private String deviceName,roomName,deviceCode;
    /**
     * Kept by reference: the setters store the caller's list and the getters return that same
     * list, so edits on either side are visible to both.
     */
    private List<String> groupDeviceAddress ,groupOnlineAddress,gatewayOnlineAddress;
    private boolean isGatewayOnLine ;//网关是否在线 true 表示在线

    public int getBrightness() {
        return brightness;
    }

    public int getCct() {
        return cct;
    }

    public int getCctMax() {
        return cctMax;
    }

    public int getCctMin() {
        return cctMin;
    }

    public float getColorPercentage() {
        return colorPercentage;
    }

    public int getDeviceCct() {
        return deviceCct;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public List<String> getGatewayOnlineAddress() {
        return gatewayOnlineAddress;
    }

    public List<String> getGroupDeviceAddress() {
        return groupDeviceAddress;
    }

    public List<String> getGroupOnlineAddress() {
        return groupOnlineAddress;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public int getRgb() {
        return rgb;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getSeriesCategory() {
        return seriesCategory;
    }

    public int getSwitchInfo_key() {
        return switchInfo_key;
    }

    public int getTaskType() {
        return taskType;
    }

    /**
     * The setters for the boolean fields drop the "is" prefix; for example, setCompile writes
     * isCompile.
     */
    public boolean isCompile() {
        return isCompile;
    }

    public boolean isDeviceOnLine() {
        return isDeviceOnLine;
    }

    public boolean isGatewayOnLine() {
        return isGatewayOnLine;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public boolean isRGB() {
        return isRGB;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setCct(int cct) {
        this.cct = cct;
    }

    public void setCctMax(int cctMax) {
        this.cctMax = cctMax;
    }

    public void setCctMin(int cctMin) {
        this.cctMin = cctMin;
    }

    public void setColorPercentage(float colorPercentage) {
        this.colorPercentage = colorPercentage;
    }

    public void setCompile(boolean compile) {
        isCompile = compile;
    }

    public void setDeviceCct(int deviceCct) {
        this.deviceCct = deviceCct;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceOnLine(boolean deviceOnLine) {
        isDeviceOnLine = deviceOnLine;
    }

    public void setGatewayOnLine(boolean gatewayOnLine) {
        isGatewayOnLine = gatewayOnLine;
    }

    public void setGatewayOnlineAddress(List<String> gatewayOnlineAddress) {
        this.gatewayOnlineAddress = gatewayOnlineAddress;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public void setGroupDeviceAddress(List<String> groupDeviceAddress) {
        this.groupDeviceAddress = groupDeviceAddress;
    }

    public void setGroupOnlineAddress(List<String> groupOnlineAddress) {
        this.groupOnlineAddress = groupOnlineAddress;
    }

    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }

    public void setRGB(boolean RGB) {
        isRGB = RGB;
    }

    public void setRgb(int rgb) {
        this.rgb = rgb;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setSeriesCategory(int seriesCategory) {
        this.seriesCategory = seriesCategory;
    }

    public void setSwitchInfo_key(int switchInfo_key) {
        this.switchInfo_key = switchInfo_key;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    /**
     * Prints every field, including the three lists through their own toString, so long address
     * lists make long log lines.
     */
    @Override
    public String toString() {
        return "SceneInfoConfig{" +
                "switchInfo_key=" + switchInfo_key +
                ", taskType=" + taskType +
                ", isRGB=" + isRGB +
                ", brightness=" + brightness +
                ", rgb=" + rgb +
                ", cct=" + cct +
                ", deviceCct=" + deviceCct +
                ", deviceName='" + deviceName + '\'' +
                ", roomName='" + roomName + '\'' +
                ", meshAddress=" + meshAddress +
                ", deviceCode='" + deviceCode + '\'' +
                ", seriesCategory=" + seriesCategory +
                ", cctMin=" + cctMin +
                ", cctMax=" + cctMax +
                ", colorPercentage=" + colorPercentage +
                ", isGroup=" + isGroup +
                ", isCompile=" + isCompile +
                ", isDeviceOnLine=" + isDeviceOnLine +
                ", groupDeviceAddress=" + groupDeviceAddress +
                ", groupOnlineAddress=" + groupOnlineAddress +
                ", isGatewayOnLine=" + isGatewayOnLine +
                ", gatewayOnlineAddress=" + gatewayOnlineAddress +
                '}';
    }

    /**
     * Object.clone copies fields one by one. After cloning, setting an int or a boolean on the
     * copy leaves the original unchanged, but adding to getGroupDeviceAddress() on the copy also
     * changes the original's list. Because the class implements Cloneable, the catch branch and
     * the null result are not reached.
     */
    @Override
    public Object clone() {
        SceneInfoConfig config=null;
        try {
            config= (SceneInfoConfig) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return config;
    }

}
