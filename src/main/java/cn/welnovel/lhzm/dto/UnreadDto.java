/*
 * Holds three unread counts, for device, friend and system, each an int defaulting to 0. Unlike
 * the neighbouring DTOs it does not implement Serializable, so it cannot go through Java
 * serialization as is.
 */
package cn.welnovel.lhzm.dto;

public class UnreadDto {

    private int deviceUnread;
    private int friendUnread;
    private int systemUnread;

    public int getDeviceUnread() {
        return deviceUnread;
    }

    public int getFriendUnread() {
        return friendUnread;
    }

    public int getSystemUnread() {
        return systemUnread;
    }

    public void setDeviceUnread(int deviceUnread) {
        this.deviceUnread = deviceUnread;
    }

    public void setFriendUnread(int friendUnread) {
        this.friendUnread = friendUnread;
    }

    public void setSystemUnread(int systemUnread) {
        this.systemUnread = systemUnread;
    }
}
