/*
 * Bundles a bind flag, a group key, a mesh address, a group name, code and logo, a room name and
 * code, an isGroup flag and a list of group addresses. All ten fields are public and assigned by
 * the constructor, which takes them in declaration order. The address list is kept as the same
 * reference the caller passed, so later changes to it show through this object.
 */
package cn.welnovel.lhzm.event;

import java.util.List;

public class RemoteGroupBindEvent {
    public boolean bind;
    public int groupKey;
    public int meshAddress;
    public String groupName;
    public String groupCode;
    public String groupLogo;
    public String roomName;
    public String roomCode;
    public boolean isGroup;
    public List<Integer> groupAddressList;

    public RemoteGroupBindEvent(boolean bind, int groupKey, int meshAddress, String groupName, String groupCode, String groupLogo, String roomName, String roomCode, boolean isGroup, List<Integer> groupAddressList) {
        this.bind = bind;
        this.groupKey = groupKey;
        this.meshAddress = meshAddress;
        this.groupName = groupName;
        this.groupCode = groupCode;
        this.groupLogo = groupLogo;
        this.roomName = roomName;
        this.roomCode = roomCode;
        this.isGroup = isGroup;
        this.groupAddressList = groupAddressList;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, and the list is printed by its own toString,
        // which for a standard list of 1 and 2 gives [1, 2].
        return "RemoteGroupBindEvent{" +
                "bind=" + bind +
                ", groupKey=" + groupKey +
                ", meshAddress=" + meshAddress +
                ", groupName='" + groupName + '\'' +
                ", groupCode='" + groupCode + '\'' +
                ", groupLogo='" + groupLogo + '\'' +
                ", roomName='" + roomName + '\'' +
                ", roomCode='" + roomCode + '\'' +
                ", isGroup=" + isGroup +
                ", groupAddressList=" + groupAddressList +
                '}';
    }
}
