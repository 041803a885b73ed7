/*
 * Carries one device's firmware-upgrade details: identity and room fields, an image and name, the
 * firmware version, whether firmware needs updating, a numeric upgradeState and several gateway
 * upgrade flags. All thirteen fields are set through the full constructor or individual setters
 * and read back unchanged through getters. No field is derived or validated.
 */
package cn.welnovel.lhzm.db;

import java.io.Serializable;

/**
 * Plain holder with no DAO shown; Serializable, like the upgrade result that lists it.
 */
public class UpgradeOtherDeviceInfo implements Serializable {

    private String deviceCode;
    /**
     * Primitive, so it defaults to false with the no-argument constructor, as do the other three
     * booleans; upgradeState likewise defaults to 0.
     */
    private boolean firmwareNeedUpdate;
    private String roomCode;
    private String deviceImg;
    private String deviceName;
    private String roomName;
    /**
     * Held as a raw int with no range check; its meaning is left to the code that sets and reads
     * it.
     */
    private int upgradeState;
    private String meshAddress;
    private boolean gatewayUpgrade;
    private boolean gatewayUpgradeSynch;
    private String gatewayUpgradeTime;

    private String firmwareVersion;

    private boolean positionHide;//是否隐藏位置信息

    /**
     * Parameters follow field declaration order, with firmwareVersion and positionHide last.
     * Callers pass all thirteen by position, so inserting a new parameter shifts every later
     * argument.
     */
    public UpgradeOtherDeviceInfo(String deviceCode, boolean firmwareNeedUpdate, String roomCode, String deviceImg, String deviceName, String roomName, int upgradeState, String meshAddress, boolean gatewayUpgrade, boolean gatewayUpgradeSynch, String gatewayUpgradeTime, String firmwareVersion,boolean positionHide) {
        this.deviceCode = deviceCode;
        this.firmwareNeedUpdate = firmwareNeedUpdate;
        this.roomCode = roomCode;
        this.deviceImg = deviceImg;
        this.deviceName = deviceName;
        this.roomName = roomName;
        this.upgradeState = upgradeState;
        this.meshAddress = meshAddress;
        this.gatewayUpgrade = gatewayUpgrade;
        this.gatewayUpgradeSynch = gatewayUpgradeSynch;
        this.gatewayUpgradeTime = gatewayUpgradeTime;
        this.firmwareVersion = firmwareVersion;
        this.positionHide =positionHide;
    }

    /**
     * Leaves every reference field null and every primitive at its default, for code that fills
     * the object through setters.
     */
    public UpgradeOtherDeviceInfo() {
    }

    public String getDeviceCode() {
        return this.deviceCode;
    }

    /**
     * The boolean accessors use the get prefix rather than is, so code that looks up
     * isFirmwareNeedUpdate or a similar name will not find them.
     */
    public boolean getFirmwareNeedUpdate() {
        return this.firmwareNeedUpdate;
    }

    public String getRoomCode() {
        return this.roomCode;
    }

    public String getDeviceImg() {
        return this.deviceImg;
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public String getRoomName() {
        return this.roomName;
    }

    public int getUpgradeState() {
        return this.upgradeState;
    }

    public String getMeshAddress() {
        return this.meshAddress;
    }

    public boolean getGatewayUpgrade() {
        return this.gatewayUpgrade;
    }

    public boolean getGatewayUpgradeSynch() {
        return this.gatewayUpgradeSynch;
    }

    public String getGatewayUpgradeTime() {
        return this.gatewayUpgradeTime;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setFirmwareNeedUpdate(boolean firmwareNeedUpdate) {
        this.firmwareNeedUpdate = firmwareNeedUpdate;
    }

    public void setRoomCode(String roomCode) {
        this.roomCode = roomCode;
    }

    public void setDeviceImg(String deviceImg) {
        this.deviceImg = deviceImg;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setUpgradeState(int upgradeState) {
        this.upgradeState = upgradeState;
    }

    public void setMeshAddress(String meshAddress) {
        this.meshAddress = meshAddress;
    }

    public void setGatewayUpgrade(boolean gatewayUpgrade) {
        this.gatewayUpgrade = gatewayUpgrade;
    }

    public void setGatewayUpgradeSynch(boolean gatewayUpgradeSynch) {
        this.gatewayUpgradeSynch = gatewayUpgradeSynch;
    }

    public void setGatewayUpgradeTime(String gatewayUpgradeTime) {
        this.gatewayUpgradeTime = gatewayUpgradeTime;
    }

    /**
     * Stored and returned exactly as given, like the other string fields, though declared after
     * the rest of the accessors.
     */
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public boolean getPositionHide() {
        return positionHide;
    }

    public void setPositionHide(boolean positionHide) {
        this.positionHide = positionHide;
    }

    /**
     * Prints only the first eleven fields; firmwareVersion and positionHide do not appear in the
     * output.
     */
    @Override
    public String toString() {
        return "UpgradeOtherDeviceInfo{" +
                "deviceCode='" + deviceCode + '\'' +
                ", firmwareNeedUpdate=" + firmwareNeedUpdate +
                ", roomCode='" + roomCode + '\'' +
                ", deviceImg='" + deviceImg + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", roomName='" + roomName + '\'' +
                ", upgradeState=" + upgradeState +
                ", meshAddress='" + meshAddress + '\'' +
                ", gatewayUpgrade=" + gatewayUpgrade +
                ", gatewayUpgradeSynch=" + gatewayUpgradeSynch +
                ", gatewayUpgradeTime='" + gatewayUpgradeTime + '\'' +
                '}';
    }
}
