/*
 * Compact device list that registers compact layouts for view types 2 to 5, with types 3 and 5
 * sharing one layout. No layout is registered for type 6.
 */
package cn.welnovel.lhzm.adapter.device;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;

import java.util.List;

/**
 * 精简版设备列表
 */
public class CompactDeviceListAdapter extends DeviceListAdapter {


    public CompactDeviceListAdapter(List<DeviceListItem> data, BaseActivity activity,boolean showRoomName) {
        super(data, activity,showRoomName,modeCompact);
        addLayoutId(2, R.layout.m0);
        addLayoutId(3, R.layout.ly);
        addLayoutId(4, R.layout.m2);
        addLayoutId(5, R.layout.ly);
    }
}
