/*
 * Pairs a device record with an isInRhythm flag and orders such pairs by the device's user sort
 * number.
 */
package cn.welnovel.lhzm.bean;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class RhythmDeviceInfo implements Serializable,Comparable<RhythmDeviceInfo> {

    public boolean isInRhythm;
    public DevicelistInfo.DeviceInfo deviceInfo;


    public RhythmDeviceInfo(boolean isInRhythm, DevicelistInfo.DeviceInfo deviceInfo) {
        this.isInRhythm = isInRhythm;
        this.deviceInfo = deviceInfo;
    }

    public DevicelistInfo.DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DevicelistInfo.DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    @Override
    public String toString() {
        return "RhythmDeviceInfo{" +
                "deviceInfo=" + deviceInfo +
                '}';
    }


    /**
     * Sorts ascending by getUserSortNum, so 3 comes before 7. Integer.compare avoids the overflow
     * that subtraction could produce. deviceInfo must be non-null on both sides, or a
     * NullPointerException is thrown.
     */
    @Override
    public int compareTo(@NonNull RhythmDeviceInfo o) {
        return Integer.compare(getDeviceInfo().getUserSortNum(), o.getDeviceInfo().getUserSortNum());

    }
}
