package cn.welnovel.lhzm.dto;

import cn.welnovel.lhzm.bean.MeshListInfo;

import com.chad.library.adapter.base.g.d_2;

public class MeshTypeSectionDto extends d_2<MeshListInfo.DeviceList> {


    public MeshTypeSectionDto(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MeshTypeSectionDto(MeshListInfo.DeviceList deviceList) {
        super(deviceList);
    }
}
