/*
 * Describes one light or light group as a row under a room in the panel key target list. Objects
 * are made only through the nested Builder, which sets the identity and starting state. The
 * counts, address lists and select flag are filled or changed afterwards through setters.
 * getItemType returns 1 so the multi-type adapter draws it as a child row under a type 0 room
 * entry.
 */
package cn.welnovel.lhzm.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A light or a light group that a smart panel key can be bound to (item type 1 of the key's
 * target list). For a group, meshAddress is the group address and the address lists say which
 * members there are and which are reachable directly or through a gateway.
 */
public class SmartPanelDeviceInfo implements MultiItemEntity, Serializable {
    private String deviceCode;
    private String deviceName;
    private String roomCode;
    private String roomName;
    private int meshAddress;
    private String imgUrl;
    private boolean isGroup;
    /**
     * Not copied from the Builder, so every new object starts unselected.
     */
    private boolean select;
    private boolean deviceOnLine;
    private boolean gatewayOnLine;
    private boolean status;
    private int seriesCategory;
    /**
     * Neither count is set by the Builder, so both read 0 until setGroupDeviceNum and
     * setOnLineDeviceNum are called.
     */
    private int groupDeviceNum;
    private int onLineDeviceNum;
    /**
     * The three lists start empty rather than null, so a caller can read or add to them straight
     * after build. The setters keep the caller's list itself, not a copy, so later changes to that
     * list show here.
     */
    private List<String> groupDeviceAddress = new ArrayList<>();
    private List<String> groupOnlineAddress = new ArrayList<>();
    private List<String> gatewayOnlineAddress = new ArrayList<>();

    /**
     * Private, so the Builder is the only way to make an object; it copies the eleven Builder
     * fields and leaves select, the counts and the lists at their defaults.
     */
    private SmartPanelDeviceInfo(Builder builder) {
        deviceCode = builder.deviceCode;
        deviceName = builder.deviceName;
        roomCode = builder.roomCode;
        roomName = builder.roomName;
        meshAddress = builder.meshAddress;
        imgUrl = builder.imgUrl;
        isGroup = builder.isGroup;
        deviceOnLine = builder.deviceOnLine;
        gatewayOnLine = builder.gatewayOnLine;
        seriesCategory = builder.seriesCategory;
        status = builder.status;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isDeviceOnLine() {
        return deviceOnLine;
    }

    public void setDeviceOnLine(boolean deviceOnLine) {
        this.deviceOnLine = deviceOnLine;
    }

    public boolean isGatewayOnLine() {
        return gatewayOnLine;
    }

    public void setGatewayOnLine(boolean gatewayOnLine) {
        this.gatewayOnLine = gatewayOnLine;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getSeriesCategory() {
        return seriesCategory;
    }

    public void setSeriesCategory(int seriesCategory) {
        this.seriesCategory = seriesCategory;
    }

    public int getGroupDeviceNum() {
        return groupDeviceNum;
    }

    public void setGroupDeviceNum(int groupDeviceNum) {
        this.groupDeviceNum = groupDeviceNum;
    }

    public int getOnLineDeviceNum() {
        return onLineDeviceNum;
    }

    public void setOnLineDeviceNum(int onLineDeviceNum) {
        this.onLineDeviceNum = onLineDeviceNum;
    }

    /**
     * Returns the live list, so adding to the result changes this object.
     */
    public List<String> getGroupDeviceAddress() {
        return groupDeviceAddress;
    }

    public void setGroupDeviceAddress(List<String> groupDeviceAddress) {
        this.groupDeviceAddress = groupDeviceAddress;
    }

    public List<String> getGroupOnlineAddress() {
        return groupOnlineAddress;
    }

    public void setGroupOnlineAddress(List<String> groupOnlineAddress) {
        this.groupOnlineAddress = groupOnlineAddress;
    }

    public List<String> getGatewayOnlineAddress() {
        return gatewayOnlineAddress;
    }

    public void setGatewayOnlineAddress(List<String> gatewayOnlineAddress) {
        this.gatewayOnlineAddress = gatewayOnlineAddress;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    /**
     * Covers only code, name, address and the group, select and online flags; room, image, status,
     * counts and lists are left out.
     */
    @Override
    public String toString() {
        return "SmartPanelDeviceInfo{deviceCode=" + deviceCode + ", deviceName=" + deviceName + ", meshAddress=" + meshAddress
                + ", isGroup=" + isGroup + ", select=" + select + ", deviceOnLine=" + deviceOnLine + ", gatewayOnLine=" + gatewayOnLine + "}";
    }

    /**
     * Fluent builder: each method stores one value and returns the same Builder so calls chain,
     * and a field never set keeps its Java default of null, 0 or false. build can be called more
     * than once, and each call makes a new object from the values held at that time.
     */
    public static class Builder {
        private String deviceCode;
        private String deviceName;
        private String roomCode;
        private String roomName;
        private int meshAddress;
        private String imgUrl;
        private boolean isGroup;
        private boolean deviceOnLine;
        private boolean gatewayOnLine;
        private int seriesCategory;
        private boolean status;

        public Builder deviceCode(String deviceCode) {
            this.deviceCode = deviceCode;
            return this;
        }

        public Builder deviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        public Builder roomCode(String roomCode) {
            this.roomCode = roomCode;
            return this;
        }

        public Builder roomName(String roomName) {
            this.roomName = roomName;
            return this;
        }

        public Builder meshAddress(int meshAddress) {
            this.meshAddress = meshAddress;
            return this;
        }

        public Builder imgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
            return this;
        }

        public Builder isGroup(boolean isGroup) {
            this.isGroup = isGroup;
            return this;
        }

        public Builder isDeviceOnLine(boolean deviceOnLine) {
            this.deviceOnLine = deviceOnLine;
            return this;
        }

        public Builder isGatewayOnLine(boolean gatewayOnLine) {
            this.gatewayOnLine = gatewayOnLine;
            return this;
        }

        public Builder seriesCategory(int seriesCategory) {
            this.seriesCategory = seriesCategory;
            return this;
        }

        public Builder isStatus(boolean status) {
            this.status = status;
            return this;
        }

        /**
         * Example: new Builder().deviceCode("a").meshAddress(3).build() gives an object with
         * meshAddress 3, a null name and room, isGroup false and both online flags false.
         */
        public SmartPanelDeviceInfo build() {
            return new SmartPanelDeviceInfo(this);
        }
    }
}
