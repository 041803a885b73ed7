/*
 * Holds four values for one mesh address: the address itself, an upgrade state code, a firmware id
 * and a version string. All four are set together in the constructor, and each has its own getter
 * and setter, so a receiver may change them after the object is built. The state and firmware
 * codes are plain ints whose meanings are not defined in this class.
 */
package cn.welnovel.lhzm.event;

public class MeshDeviceUpgradeStateEvent {
    private int meshAddress;
    private int upgradeState;
    private int firmwareId;
    private String version;

    public MeshDeviceUpgradeStateEvent(int meshAddress, int upgradeState,int firmwareId,String version) {
        this.meshAddress = meshAddress;
        this.upgradeState = upgradeState;
        this.firmwareId = firmwareId;
        this.version = version;
    }

    public int getFirmwareId() {
        return firmwareId;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    public int getUpgradeState() {
        return upgradeState;
    }

    public String getVersion() {
        return version;
    }

    public void setFirmwareId(int firmwareId) {
        this.firmwareId = firmwareId;
    }

    public void setMeshAddress(int meshAddress) {
        this.meshAddress = meshAddress;
    }

    public void setUpgradeState(int upgradeState) {
        this.upgradeState = upgradeState;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Builds a debug string with all four fields, with version in single quotes; a null
        // version prints as version='null'.
        return "MeshDeviceUpgradeStateEvent{" +
                "meshAddress=" + meshAddress +
                ", upgradeState=" + upgradeState +
                ", firmwareId=" + firmwareId +
                ", version='" + version + '\'' +
                '}';
    }
}
