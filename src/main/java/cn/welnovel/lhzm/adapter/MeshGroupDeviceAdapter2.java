/*
 * Binds group members as rows showing each device's name, and forwards taps on one child through
 * the base adapter's child-click callback.
 */
package cn.welnovel.lhzm.adapter;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.bean.MeshGroupDeviceInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;

import java.util.List;

public class MeshGroupDeviceAdapter2 extends BaseQuickAdapter<MeshGroupDeviceInfo.DeviceListBean, BaseViewHolder> {

    public MeshGroupDeviceAdapter2(@Nullable List<MeshGroupDeviceInfo.DeviceListBean> data) {
        super(R.layout.mw, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeshGroupDeviceInfo.DeviceListBean item) {
        helper.setText(R.id.n5, item.getDeviceName());
        helper.addOnClickListener(R.id.b0_);
    }
}
