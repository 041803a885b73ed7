/*
 * Reports an int scan result code together with a DeviceInfo; the three constants name the codes
 * expected for the result.
 */
package cn.welnovel.lhzm.event;

import com.telink.bluetooth.light.DeviceInfo;

public class MeshLightScanEvent {
    public static final int LE_SCAN = 0x01;
    public static final int LE_SCAN_TIMEOUT = 0x02;
    public static final int LE_SCAN_COMPLETED = 0x03;

    /**
     * Not checked against LE_SCAN, LE_SCAN_TIMEOUT or LE_SCAN_COMPLETED, so any int passed in is
     * stored as is.
     */
    private int scanResult;
    private DeviceInfo deviceInfo;

    public MeshLightScanEvent(int scanResult, DeviceInfo deviceInfo) {
        this.scanResult = scanResult;
        this.deviceInfo = deviceInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public int getScanResult() {
        return scanResult;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setScanResult(int scanResult) {
        this.scanResult = scanResult;
    }
}
