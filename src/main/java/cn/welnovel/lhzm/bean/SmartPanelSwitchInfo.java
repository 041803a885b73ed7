/*
 * Describes one room row in the panel key target list with its code, name, a device count and a
 * selection flag, while AbstractExpandableItem keeps the child SmartPanelDeviceInfo rows. Objects
 * come only from the nested Builder, which sets code and name.
 */
package cn.welnovel.lhzm.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A room in the smart panel key's target list (item type 0): expands to the lights and groups of
 * the room (SmartPanelDeviceInfo, item type 1).
 */
public class SmartPanelSwitchInfo extends AbstractExpandableItem<SmartPanelDeviceInfo> implements MultiItemEntity {
    private String roomCode;
    private String roomName;
    /**
     * Not set by the Builder, so it reads 0 until setDeviceNum is called; it is stored apart from
     * the child list and is not recomputed from it.
     */
    private int deviceNum;
    private boolean select;

    private SmartPanelSwitchInfo(Builder builder) {
        roomCode = builder.roomCode;
        roomName = builder.roomName;
    }

    public String getRoomCode() {
        return roomCode;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(int deviceNum) {
        this.deviceNum = deviceNum;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    public static class Builder {
        private String roomCode;
        private String roomName;

        public Builder roomCode(String roomCode) {
            this.roomCode = roomCode;
            return this;
        }

        public Builder roomName(String roomName) {
            this.roomName = roomName;
            return this;
        }

        public SmartPanelSwitchInfo build() {
            return new SmartPanelSwitchInfo(this);
        }
    }
}
