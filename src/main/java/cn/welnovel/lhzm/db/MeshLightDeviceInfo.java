/*
 * Holds the twelve text values of one MESH_LIGHT_DEVICE_INFO row as a plain object that
 * MeshLightDeviceInfoDao binds from and reads into. Every field is a String and may be null,
 * except that onlyCode, the table's primary key, must be set before the object is inserted.
 */
package cn.welnovel.lhzm.db;

public class MeshLightDeviceInfo {
    /**
     * This is the primary key: the DAO's getKey, hasKey and readKey all use it, and two objects
     * with the same onlyCode address the same row.
     */
    private String onlyCode;
    private String productNum;
    private String colorNum;
    private String ledPower;
    private String colorTemperature;
    private String lightBodyColor;
    private String inputVoltage;
    private String mac;
    private String hleCode;
    private String deviceVersion;
    private String serialNumber;
    private String followLightNode;

    /**
     * Parameters are in table column order, ordinals 0 to 11. The DAO's readEntity passes cursor
     * values by position, so reordering these parameters would silently swap columns.
     */
    public MeshLightDeviceInfo(String onlyCode, String productNum, String colorNum, String ledPower,
                               String colorTemperature, String lightBodyColor, String inputVoltage, String mac, String hleCode,
                               String deviceVersion, String serialNumber, String followLightNode) {
        this.onlyCode = onlyCode;
        this.productNum = productNum;
        this.colorNum = colorNum;
        this.ledPower = ledPower;
        this.colorTemperature = colorTemperature;
        this.lightBodyColor = lightBodyColor;
        this.inputVoltage = inputVoltage;
        this.mac = mac;
        this.hleCode = hleCode;
        this.deviceVersion = deviceVersion;
        this.serialNumber = serialNumber;
        this.followLightNode = followLightNode;
    }

    /**
     * Leaves every field null, for code that fills the object through setters, such as the DAO's
     * in-place readEntity.
     */
    public MeshLightDeviceInfo() {
    }

    public String getOnlyCode() {
        return this.onlyCode;
    }

    /**
     * Changing this on a stored object changes which row the DAO's key-based operations address.
     */
    public void setOnlyCode(String onlyCode) {
        this.onlyCode = onlyCode;
    }

    public String getProductNum() {
        return this.productNum;
    }

    public void setProductNum(String productNum) {
        this.productNum = productNum;
    }

    public String getColorNum() {
        return this.colorNum;
    }

    public void setColorNum(String colorNum) {
        this.colorNum = colorNum;
    }

    public String getLedPower() {
        return this.ledPower;
    }

    public void setLedPower(String ledPower) {
        this.ledPower = ledPower;
    }

    public String getColorTemperature() {
        return this.colorTemperature;
    }

    public void setColorTemperature(String colorTemperature) {
        this.colorTemperature = colorTemperature;
    }

    public String getLightBodyColor() {
        return this.lightBodyColor;
    }

    public void setLightBodyColor(String lightBodyColor) {
        this.lightBodyColor = lightBodyColor;
    }

    public String getInputVoltage() {
        return this.inputVoltage;
    }

    public void setInputVoltage(String inputVoltage) {
        this.inputVoltage = inputVoltage;
    }

    public String getMac() {
        return this.mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getHleCode() {
        return this.hleCode;
    }

    public void setHleCode(String hleCode) {
        this.hleCode = hleCode;
    }

    public String getDeviceVersion() {
        return this.deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getSerialNumber() {
        return this.serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getFollowLightNode() {
        return this.followLightNode;
    }

    public void setFollowLightNode(String followLightNode) {
        this.followLightNode = followLightNode;
    }
}
