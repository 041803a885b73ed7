/*
 * Holds one smart socket's state as ten fields: nine strings and an int. It is the entity that
 * SmartSocketInfoDao writes to and reads from the SMART_SOCKET_INFO table. When loading a row, the
 * DAO builds an instance through the ten-argument constructor. When refreshing an existing
 * instance, it uses the setters. When binding an insert or update, it reads every field back
 * through the getters.
 */
package cn.welnovel.lhzm.db;

import java.io.Serializable;

public class SmartSocketInfo implements Serializable{
    /**
     * Primary key of the table. The DAO reports an entity as keyless while this is null, and
     * inserting it as null violates the NOT NULL key column.
     */
    private String deviceCode;
    private String socket;
    private String usb;
    private String from;
    private String safe;
    /**
     * The only primitive field, so it is never null. The no-argument constructor leaves it at 0,
     * and the DAO stores it in a NOT NULL INTEGER column.
     */
    private int reset;
    private String update;
    private String ver;
    private String fver;
    private String connected;


    private static final long serialVersionUID = 5621724431392266034L;
    /**
     * Parameter order matches the DAO's column order 0 to 9, which readEntity relies on when it
     * passes cursor values by position; reordering either side breaks loading.
     */
    public SmartSocketInfo(String deviceCode, String socket, String usb,
            String from, String safe, int reset, String update, String ver,
            String fver, String connected) {
        this.deviceCode = deviceCode;
        this.socket = socket;
        this.usb = usb;
        this.from = from;
        this.safe = safe;
        this.reset = reset;
        this.update = update;
        this.ver = ver;
        this.fver = fver;
        this.connected = connected;
    }
    public SmartSocketInfo() {
    }
    public String getConnected() {
        return this.connected;
    }
    public String getDeviceCode() {
        return this.deviceCode;
    }
    public String getFrom() {
        return this.from;
    }
    public String getFver() {
        return this.fver;
    }
    public int getReset() {
        return this.reset;
    }
    public String getSafe() {
        return this.safe;
    }
    public String getSocket() {
        return this.socket;
    }
    public String getUpdate() {
        return this.update;
    }
    public String getUsb() {
        return this.usb;
    }
    public String getVer() {
        return this.ver;
    }
    public void setConnected(String connected) {
        this.connected = connected;
    }
    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }
    public void setFrom(String from) {
        this.from = from;
    }
    public void setFver(String fver) {
        this.fver = fver;
    }
    public void setReset(int reset) {
        this.reset = reset;
    }
    public void setSafe(String safe) {
        this.safe = safe;
    }
    public void setSocket(String socket) {
        this.socket = socket;
    }
    public void setUpdate(String update) {
        this.update = update;
    }
    public void setUsb(String usb) {
        this.usb = usb;
    }
    public void setVer(String ver) {
        this.ver = ver;
    }
    @Override
    public String toString() {
        return "SmartSocketInfo{" +
                "deviceCode='" + deviceCode + '\'' +
                ", socket='" + socket + '\'' +
                ", usb='" + usb + '\'' +
                ", from='" + from + '\'' +
                ", safe='" + safe + '\'' +
                ", reset=" + reset +
                ", update='" + update + '\'' +
                ", ver='" + ver + '\'' +
                ", fver='" + fver + '\'' +
                ", connected='" + connected + '\'' +
                '}';
    }
}
