/*
 * Groups a list of device items with family, room and small-group codes, all set once by the
 * constructor and exposed only through getters.
 */
package cn.welnovel.lhzm.event;

import cn.welnovel.lhzm.adapter.device.DeviceListItem;

import java.util.List;

public class RemoveSmallGroupEvent {

    public List<DeviceListItem> getMultipleItemList() {
        return multipleItemList;
    }

    private List<DeviceListItem> multipleItemList;

    public String getFamilyCode() {
        return familyCode;
    }

    private String familyCode;

    public String getRoomCode() {
        return roomCode;
    }

    private String roomCode;

    public String getSmallGroupCode() {
        return smallGroupCode;
    }

    private String smallGroupCode;

    public RemoveSmallGroupEvent(List<DeviceListItem> multipleItemList, String familyCode, String roomCode, String smallGroupCode) {
        // Keeps the caller's list reference as given, so later changes the caller makes to that
        // list show through getMultipleItemList.
        this.multipleItemList = multipleItemList;
        this.familyCode = familyCode;
        this.roomCode = roomCode;
        this.smallGroupCode = smallGroupCode;
    }
}
