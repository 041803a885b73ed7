/*
 * Immutable carrier of a device code, raw light-data bytes and an int light mode.
 */
package cn.welnovel.lhzm.event;

public class CameraLightDataEvent {
    private String deviceCode;
    private int lightMode;
    private byte[] lightData;

    /**
     * The arguments come in a different order from the fields: the byte array comes before the
     * mode.
     */
    public CameraLightDataEvent(String deviceCode, byte[] lightData,int lightMode) {
        this.deviceCode = deviceCode;
        this.lightData = lightData;
        this.lightMode = lightMode;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public byte[] getLightData() {
        return lightData;
    }

    public int getLightMode() {
        return lightMode;
    }
}
