/*
 * Wraps ProSeriesInfo.ProSeries items for a sectioned list: one constructor builds a header row
 * from text, the other builds an item row.
 */
package cn.welnovel.lhzm.dto;

import cn.welnovel.lhzm.bean.ProSeriesInfo;

import com.chad.library.adapter.base.entity.SectionEntity;

public class DeviceTypeSectionDto extends SectionEntity<ProSeriesInfo.ProSeries> {
    public DeviceTypeSectionDto(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public DeviceTypeSectionDto(ProSeriesInfo.ProSeries series) {
        super(series);
    }
}
