/*
 * Wraps a device record together with the view type that selects its row layout in the multi-type
 * adapters. Items compare by the device's user sort number, so sorting a list orders the rows
 * ascending by that number.
 */
package cn.welnovel.lhzm.adapter.device;

import cn.welnovel.lhzm.bean.DevicelistInfo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 设备列表界面的不同类型的实体类，
 */
public class DeviceListItem implements MultiItemEntity, Serializable, Comparable<DeviceListItem> {
    private int itemType;
    private DevicelistInfo.DeviceInfo deviceInfo;

    public DeviceListItem(int itemType, DevicelistInfo.DeviceInfo deviceInfo) {
        this.itemType = itemType;
        this.deviceInfo = deviceInfo;
    }

    public DevicelistInfo.DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public String toString() {
        return "DeviceListMultipleItem{" +
                "groupDeviceInfo=" + deviceInfo +
                '}';
    }

    @Override
    public int compareTo(DeviceListItem multipleItem) {
        // Both items must carry device info. Order is ascending, so sort number 3 comes before 7,
        // and equal numbers compare as 0, which keeps their relative order in a stable sort.
        return Integer.compare(getDeviceInfo().getUserSortNum(), multipleItem.getDeviceInfo().getUserSortNum());
    }
}
