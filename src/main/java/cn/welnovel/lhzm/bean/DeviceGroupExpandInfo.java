/*
 * Holds one device's or one device group's display and control state as a serializable value
 * object. It carries identity and image, two int mesh addresses, a map from mesh address to a
 * Boolean flag, brightness and temperature, room, two online flags, a check flag and several
 * RemoteInfo slots. The constructor fills only identity, the two addresses, the group flag and the
 * map. Every other field keeps its Java default (null, 0 or false) until its setter is called. The
 * accessors read and write fields directly, so the map and list handed in stay shared with the
 * caller by reference.
 */
package cn.welnovel.lhzm.bean;

import cn.welnovel.lhzm.api.mesh.back.meshinfo.RemoteInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Java serialization of an instance also writes the map, the list and every RemoteInfo it holds,
 * so their runtime types must be serializable or writeObject throws NotSerializableException.
 */
public class DeviceGroupExpandInfo implements Serializable {

    private String deviceCode;
    private String deviceName;
    private String deviceImage;
    private int deviceMeshAddress;//设备mesh地址
    /**
     * Stored and reported separately from deviceMeshAddress; the constructor takes both as
     * independent ints.
     */
    private int remotrMeshAddress;
    private boolean isGroup;//是否为组
    private String groupCode;//组code，组设备使用
    /**
     * The keys are mesh addresses, per the field's own comment. What the Boolean value marks is
     * decided by whoever fills the map, and a null map is stored as given.
     */
    private Map<Integer,Boolean> meshAddressList;//有哪些mesh地址
    private int brightness;//亮度
    private int temperature;//色温
    private String roomCode;
    private String roomName;
    private boolean meshOnLine;//mesh是否在线
    private boolean gatewayOnLine;
    /**
     * Not set by the constructor, so every new instance starts unchecked (false) until setCheck is
     * called.
     */
    private boolean check;
    private List<RemoteInfo> scneneinfoList;//所有的情景信息
    private RemoteInfo groupinfo;
    private RemoteInfo sceneinfo;
    private RemoteInfo nightinfo;
    private RemoteInfo timing15;
    private RemoteInfo timing30;
    

    /**
     * groupCode is not a parameter even when isGroup is true, so for a group it stays null until
     * setGroupCode is called after construction.
     */
    public DeviceGroupExpandInfo(String deviceCode, String deviceName, String deviceImage, int deviceMeshAddress, int remotrMeshAddress, boolean isGroup, Map<Integer,Boolean> meshAddressList) {
        this.deviceCode = deviceCode;
        this.deviceName = deviceName;
        this.deviceImage = deviceImage;
        this.deviceMeshAddress = deviceMeshAddress;
        this.remotrMeshAddress = remotrMeshAddress;
        this.isGroup = isGroup;
        this.meshAddressList = meshAddressList;
    }

    public int getBrightness() {
        return brightness;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDeviceImage() {
        return deviceImage;
    }

    public int getDeviceMeshAddress() {
        return deviceMeshAddress;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public RemoteInfo getGroupinfo() {
        return groupinfo;
    }

    public Map<Integer,Boolean> getMeshAddressList() {
        return meshAddressList;
    }

    public RemoteInfo getNightinfo() {
        return nightinfo;
    }

    public int getRemotrMeshAddress() {
        return remotrMeshAddress;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public String getRoomName() {
        return roomName;
    }

    public RemoteInfo getSceneinfo() {
        return sceneinfo;
    }

    public List<RemoteInfo> getScneneinfoList() {
        return scneneinfoList;
    }

    public int getTemperature() {
        return temperature;
    }

    public RemoteInfo getTiming15() {
        return timing15;
    }

    public RemoteInfo getTiming30() {
        return timing30;
    }
    public boolean isCheck() {
        return check;
    }

    public boolean isGatewayOnLine() {
        return gatewayOnLine;
    }

    /**
     * Follows the JavaBean boolean pattern: the getter is isGroup() and the setter is
     * setGroup(boolean), both backed by the isGroup field.
     */
    public boolean isGroup() {
        return isGroup;
    }

    /**
     * Reports meshOnLine only. gatewayOnLine is read separately through isGatewayOnLine, so a true
     * result here says nothing about the gateway.
     */
    public boolean isOnLine() {
        return meshOnLine;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setDeviceImage(String deviceImage) {
        this.deviceImage = deviceImage;
    }

    public void setDeviceMeshAddress(int deviceMeshAddress) {
        this.deviceMeshAddress = deviceMeshAddress;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setGatewayOnLine(boolean gatewayOnLine) {
        this.gatewayOnLine = gatewayOnLine;
    }

    /**
     * Writes the isGroup field. The parameter is named group, so no this qualifier is needed.
     */
    public void setGroup(boolean group) {
        isGroup = group;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setGroupinfo(RemoteInfo groupinfo) {
        this.groupinfo = groupinfo;
    }


    public void setMeshAddressList(Map<Integer,Boolean> meshAddressList) {
        this.meshAddressList = meshAddressList;
    }

    public void setNightinfo(RemoteInfo nightinfo) {
        this.nightinfo = nightinfo;
    }

    /**
     * Writes meshOnLine; together with isOnLine it is the only way to reach that field.
     */
    public void setOnLine(boolean onLine) {
        this.meshOnLine = onLine;
    }

    public void setRemotrMeshAddress(int remotrMeshAddress) {
        this.remotrMeshAddress = remotrMeshAddress;
    }

    public void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setSceneinfo(RemoteInfo sceneinfo) {
        this.sceneinfo = sceneinfo;
    }

    public void setScneneinfoList(List<RemoteInfo> scneneinfoList) {
        this.scneneinfoList = scneneinfoList;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public void setTiming15(RemoteInfo timing15) {
        this.timing15 = timing15;
    }

    public void setTiming30(RemoteInfo timing30) {
        this.timing30 = timing30;
    }

    /**
     * Labels meshOnLine as onLine and wraps meshAddressList's own toString in quotes. temperature
     * and gatewayOnLine are not included in the string.
     */
    @Override
    public String toString() {
        return "DeviceGroupExpandInfo{" +
                "deviceCode='" + deviceCode + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceImage='" + deviceImage + '\'' +
                ", deviceMeshAddress=" + deviceMeshAddress +
                ", remotrMeshAddress=" + remotrMeshAddress +
                ", isGroup=" + isGroup +
                ", groupCode='" + groupCode + '\'' +
                ", meshAddressList='" + meshAddressList + '\'' +
                ", brightness=" + brightness +
                ", roomCode='" + roomCode + '\'' +
                ", roomName='" + roomName + '\'' +
                ", onLine=" + meshOnLine +
                ", check=" + check +
                ", scneneinfoList=" + scneneinfoList +
                ", groupinfo=" + groupinfo +
                ", sceneinfo=" + sceneinfo +
                ", nightinfo=" + nightinfo +
                ", timing15=" + timing15 +
                ", timing30=" + timing30 +
                '}';
    }
}
