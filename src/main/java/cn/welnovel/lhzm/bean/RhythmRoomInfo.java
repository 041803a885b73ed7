/*
 * Forms the middle level of the rhythm grouping, pairing one room record with the list of
 * RhythmDeviceInfo entries placed under it. The constructor sets both and keeps them by reference,
 * so later changes to the passed list show up here. toString prints the room and every device
 * entry.
 */
package cn.welnovel.lhzm.bean;

import cn.welnovel.lhzm.db.FamilyRoomInfo;

import java.io.Serializable;
import java.util.List;

public class RhythmRoomInfo implements Serializable {

    private FamilyRoomInfo roomInfo;
    private List<RhythmDeviceInfo> deviceInfos;

    public RhythmRoomInfo(FamilyRoomInfo roomInfo, List<RhythmDeviceInfo> deviceInfos) {
        this.roomInfo = roomInfo;
        this.deviceInfos = deviceInfos;
    }

    public List<RhythmDeviceInfo> getDeviceInfos() {
        return deviceInfos;
    }

    public FamilyRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public void setDeviceInfos(List<RhythmDeviceInfo> deviceInfos) {
        this.deviceInfos = deviceInfos;
    }

    public void setRoomInfo(FamilyRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    @Override
    public String toString() {
        return "RhythmRoomInfo{" +
                "roomInfo=" + roomInfo +
                ", deviceInfos=" + deviceInfos +
                '}';
    }
}
