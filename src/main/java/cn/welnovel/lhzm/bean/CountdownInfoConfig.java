/*
 * Collects state about one switch target in a single holder. It keeps a key and an execute flag,
 * device and room names, and an int mesh address. It also keeps a group flag, device and gateway
 * online flags, and string lists of group member and online addresses. Getters return stored
 * values and setters overwrite them, with no checks linking fields together. It does not implement
 * Serializable.
 */
package cn.welnovel.lhzm.bean;

import java.util.List;

public class CountdownInfoConfig {
    private int switchInfo_key;
    private boolean isExecute;
    private String deviceName;
    private String roomName;
    /**
     * An int here, while the address lists below hold strings, so comparing this value with list
     * entries needs a conversion by the caller.
     */
    private int meshAddress;
    /**
     * No setter ties this flag to the group lists, so a group can have null lists and a single
     * device can still carry a list.
     */
    private boolean isGroup;
    private boolean isDeviceOnLine;
    /**
     * List setters keep the caller's reference and getters return it. All three lists start null
     * and share later changes with whoever passed them in.
     */
    private List<String> groupDeviceAddress;
    private List<String> groupOnlineAddress;

    /**
     * The gateway flag and its address list are set independently of the device ones and of each
     * other.
     */
    private boolean isGatewayOnLine;
    private List<String> gatewayOnlineAddress;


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

    public String getRoomName() {
        return roomName;
    }

    public int getSwitchInfo_key() {
        return switchInfo_key;
    }

    public boolean isDeviceOnLine() {
        return isDeviceOnLine;
    }

    public boolean isExecute() {
        return isExecute;
    }

    public boolean isGatewayOnLine() {
        return isGatewayOnLine;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceOnLine(boolean deviceOnLine) {
        isDeviceOnLine = deviceOnLine;
    }

    public void setExecute(boolean execute) {
        isExecute = execute;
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

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setSwitchInfo_key(int switchInfo_key) {
        this.switchInfo_key = switchInfo_key;
    }

    /**
     * Output follows declaration order, and unset lists print as null.
     */
    @Override
    public String toString() {
        return "CountdownInfoConfig{" +
                "switchInfo_key=" + switchInfo_key +
                ", isExecute=" + isExecute +
                ", deviceName='" + deviceName + '\'' +
                ", roomName='" + roomName + '\'' +
                ", meshAddress=" + meshAddress +
                ", isGroup=" + isGroup +
                ", isDeviceOnLine=" + isDeviceOnLine +
                ", groupDeviceAddress=" + groupDeviceAddress +
                ", groupOnlineAddress=" + groupOnlineAddress +
                ", isGatewayOnLine=" + isGatewayOnLine +
                ", gatewayOnlineAddress=" + gatewayOnlineAddress +
                '}';
    }
}
