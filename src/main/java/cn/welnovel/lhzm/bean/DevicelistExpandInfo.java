/*
 * Pairs a room name with its list of DeviceGroupExpandInfo items and an expanded flag that callers
 * toggle through setExpand.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;
import java.util.List;

public class DevicelistExpandInfo implements Serializable {

    private String roomName;
    private List<DeviceGroupExpandInfo> expandInfos;

    /**
     * Left unset by the constructor, so it starts false.
     */
    private boolean Expand ;

    /**
     * Stores both references as given, without copying.
     */
    public DevicelistExpandInfo(String roomName, List<DeviceGroupExpandInfo> expandInfos) {
        this.roomName = roomName;
        this.expandInfos = expandInfos;
    }

    public List<DeviceGroupExpandInfo> getExpandInfos() {
        return expandInfos;
    }

    public String getRoomName() {
        return roomName;
    }

    public boolean isExpand() {
        return Expand;
    }

    public void setExpand(boolean expand) {
        Expand = expand;
    }

    public void setExpandInfos(List<DeviceGroupExpandInfo> expandInfos) {
        this.expandInfos = expandInfos;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}
