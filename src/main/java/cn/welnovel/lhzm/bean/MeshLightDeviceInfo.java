/*
 * Holds three strings for one mesh light (its mesh id, version and serial number), with getters,
 * setters and a toString for logging. The three-argument constructor fills all three fields, while
 * the two-argument one leaves serialNumber null.
 */
package cn.welnovel.lhzm.bean;

import java.io.Serializable;

public class MeshLightDeviceInfo implements Serializable {
    private String deviceMeshId;

    private String deviceVersion;
    private String serialNumber;

    public MeshLightDeviceInfo(String deviceMeshId, String deviceVersion, String serialNumber) {
        this.deviceMeshId = deviceMeshId;
        this.deviceVersion = deviceVersion;
        this.serialNumber = serialNumber;
    }

    public String getDeviceMeshId() {
        return deviceMeshId;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setDeviceMeshId(String deviceMeshId) {
        this.deviceMeshId = deviceMeshId;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    @Override
    public String toString() {
        // deviceMeshId is printed without quotes, while the other two values are quoted.
        return "MeshLightDeviceInfo{" +
                "deviceMeshId=" + deviceMeshId +
                ", deviceVersion='" + deviceVersion + '\'' +
                ", serialNumber='" + serialNumber + '\'' +
                '}';
    }

    public MeshLightDeviceInfo( String deviceMeshId, String deviceVersion) {
        this.deviceMeshId = deviceMeshId;
        this.deviceVersion = deviceVersion;
    }
}
