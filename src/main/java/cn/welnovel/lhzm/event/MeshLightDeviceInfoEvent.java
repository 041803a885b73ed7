/*
 * Carries raw device-info bytes for one mesh address; there are no setters, but the array is
 * stored and returned as the same reference.
 */
package cn.welnovel.lhzm.event;

import java.util.Arrays;

public class MeshLightDeviceInfoEvent {
    private int meshAddress;
    private byte[] deviceInfo;

    public MeshLightDeviceInfoEvent(int meshAddress, byte[] deviceInfo) {
        this.meshAddress = meshAddress;
        this.deviceInfo = deviceInfo;
    }

    public byte[] getDeviceInfo() {
        return deviceInfo;
    }

    public int getMeshAddress() {
        return meshAddress;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each byte as a signed decimal, so 0xFF shows as -1, and a null
        // array prints as null.
        return "MeshLightDeviceInfoEvent{" +
                "meshAddress=" + meshAddress +
                ", deviceInfo=" + Arrays.toString(deviceInfo) +
                '}';
    }
}
