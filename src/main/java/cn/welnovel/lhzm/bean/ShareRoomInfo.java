/*
 * Holds one room of the share picker with its code, name and a selection flag, while
 * AbstractExpandableItem keeps the child ShareDeviceInfo rows; getItemType returns 0 so the
 * multi-type adapter knows which layout to use.
 */
package cn.welnovel.lhzm.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A room in the share picker (item type 0): expands to its devices (ShareDeviceInfo).
 */
public class ShareRoomInfo extends AbstractExpandableItem<ShareDeviceInfo> implements MultiItemEntity {
    private String roomCode;
    private String roomName;
    /**
     * Starts false and changes only through setSelect.
     */
    private boolean select;

    public ShareRoomInfo(String roomCode, String roomName) {
        this.roomCode = roomCode;
        this.roomName = roomName;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getRoomName() {
        return roomName;
    }

    public boolean isSelect() {
        return select;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
