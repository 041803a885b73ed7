/*
 * Serializable holder linking a group's groupCode to its mesh address (kept as a String), a
 * FamilyRoomInfo record and an int userMeshId. It has plain getters and setters with no
 * constructor logic, so unset fields read as null or 0.
 */
package cn.welnovel.lhzm.bean;

import cn.welnovel.lhzm.db.FamilyRoomInfo;

import java.io.Serializable;

public class DeviceGroupInfo implements Serializable {

    private String groupCode;//组设备groupCode
    /**
     * Held as a String, unlike the int mesh address fields in DeviceGroupExpandInfo, so code
     * comparing the two has to convert one side.
     */
    private String groupMeshAddress;
    private FamilyRoomInfo smallGroupInfo;
    private int userMeshId;

    public String getGroupCode() {
        return groupCode;
    }

    public String getGroupMeshAddress() {
        return groupMeshAddress;
    }

    public FamilyRoomInfo getSmallGroupInfo() {
        return smallGroupInfo;
    }

    public int getUserMeshId() {
        return userMeshId;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public void setGroupMeshAddress(String groupMeshAddress) {
        this.groupMeshAddress = groupMeshAddress;
    }

    public void setSmallGroupInfo(FamilyRoomInfo smallGroupInfo) {
        this.smallGroupInfo = smallGroupInfo;
    }

    public void setUserMeshId(int userMeshId) {
        this.userMeshId = userMeshId;
    }
}
