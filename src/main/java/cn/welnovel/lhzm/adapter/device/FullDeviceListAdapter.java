/*
 * Full device list that registers full-size layouts for view types 2 to 6, with types 3 and 5
 * sharing one layout. Type 6, the simple card, has a layout only in this variant.
 */
package cn.welnovel.lhzm.adapter.device;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;

import java.util.List;

/**
 * 完整版设备列表
 */
public class FullDeviceListAdapter extends DeviceListAdapter {


    public FullDeviceListAdapter(List<DeviceListItem> data, BaseActivity activity,boolean showRoomName) {
        super(data, activity,showRoomName,modeFull);
        addLayoutId(2, R.layout.lz);
        addLayoutId(3, R.layout.lx);
        addLayoutId(4, R.layout.m1);
        addLayoutId(5, R.layout.lx);
        addLayoutId(6, R.layout.lw);
    }
}
