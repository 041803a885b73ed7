/*
 * Mutable record of one remote-control action: the action code, device and remote addresses, and
 * the pressed key with its expand byte and that byte's parameter. It also holds a cct value and a
 * group flag. The single constructor fills seven of the eight fields; the rest is getters, setters
 * and a toString that lists every field.
 */
package cn.welnovel.lhzm.api.mesh.back.meshinfo;

import java.io.Serializable;

public class RemoteInfo implements Serializable {

    /** 遥控器控制类动作 */
    private int action;
    /** 设备标识地址 */
    private int deviceAddr;
    /** 按键的key值 */
    private int key;
    /** 遥控器标识地址 */
    private int remoteAddr;
    /** key值的扩展字节 */
    private int expand;
    /** key值扩展字节的参数 */
    private int expandParameter;
    /** 灯色 */
    private int cct;

    /**
     * Not set by the constructor, so it is false until setGroup is called; its getter is named
     * isGroup.
     */
    private boolean isGroup;

    /**
     * Requires all seven values at once, as there is no no-argument constructor; each argument is
     * stored as given, with no range checks.
     */
    public RemoteInfo(int action, int deviceAddr, int key, int remoteAddr, int expand, int expandParameter, int cct) {
        this.action = action;
        this.deviceAddr = deviceAddr;
        this.key = key;
        this.remoteAddr = remoteAddr;
        this.expand = expand;
        this.expandParameter = expandParameter;
        this.cct = cct;
    }

    public int getAction() {
        return action;
    }

    public int getCct() {
        return cct;
    }

    public int getDeviceAddr() {
        return deviceAddr;
    }

    public int getExpand() {
        return expand;
    }

    public int getExpandParameter() {
        return expandParameter;
    }

    public int getKey() {
        return key;
    }

    public int getRemoteAddr() {
        return remoteAddr;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setCct(int cct) {
        this.cct = cct;
    }

    public void setDeviceAddr(int deviceAddr) {
        this.deviceAddr = deviceAddr;
    }

    public void setExpand(int expand) {
        this.expand = expand;
    }

    public void setExpandParameter(int expandParameter) {
        this.expandParameter = expandParameter;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public void setRemoteAddr(int remoteAddr) {
        this.remoteAddr = remoteAddr;
    }

    @Override
    public String toString() {
        // Includes isGroup last, so the printed text shows the flag even though the constructor
        // never sets it.
        return "RemoteInfo{" +
                "action=" + action +
                ", deviceAddr=" + deviceAddr +
                ", key=" + key +
                ", remoteAddr=" + remoteAddr +
                ", expand=" + expand +
                ", expandParameter=" + expandParameter +
                ", cct=" + cct +
                ", isGroup=" + isGroup +
                '}';
    }
}
