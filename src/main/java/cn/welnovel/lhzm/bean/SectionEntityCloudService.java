/*
 * The boolean constructor makes header rows and the device constructor makes item rows.
 */
package cn.welnovel.lhzm.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the cloud service list: a section title, or a camera with (isPayOrder) or without a
 * paid plan.
 */
public class SectionEntityCloudService extends SectionEntity<CloudServiceDeviceListInfo.CloudServiceDeviceInfo> {
    /**
     * Public and writable. On header rows it stays false, because the header constructor never
     * sets it.
     */
    public boolean isPayOrder;

    public SectionEntityCloudService(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SectionEntityCloudService(CloudServiceDeviceListInfo.CloudServiceDeviceInfo deviceInfo, boolean isPayOrder) {
        super(deviceInfo);
        this.isPayOrder = isPayOrder;
    }
}
