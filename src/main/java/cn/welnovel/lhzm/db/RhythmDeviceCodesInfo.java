/*
 * Pairs a device code with one string of further device codes; RhythmDeviceCodesInfoDao stores it
 * with deviceCode as the primary key.
 */
package cn.welnovel.lhzm.db;

/**
 * Device codes synchronized with the device identified by deviceCode.
 */
public class RhythmDeviceCodesInfo {
    /**
     * Primary key; it must be non-null for an insert to succeed.
     */
    private String deviceCode;
    /**
     * Stored as a single nullable TEXT column.
     */
    private String synchDeviceCodes;

    public RhythmDeviceCodesInfo(String deviceCode, String synchDeviceCodes) {
        this.deviceCode = deviceCode;
        this.synchDeviceCodes = synchDeviceCodes;
    }

    public RhythmDeviceCodesInfo() {
    }

    public String getDeviceCode() {
        return this.deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getSynchDeviceCodes() {
        return this.synchDeviceCodes;
    }

    public void setSynchDeviceCodes(String synchDeviceCodes) {
        this.synchDeviceCodes = synchDeviceCodes;
    }
}
