/*
 * Fills each row of layout mi with a PanelInfo's device, family and room names, written into views
 * axc, ay9 and b25. It only sets text, with no click handling or selection state.
 */
package cn.welnovel.lhzm.adapter.panel;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.bean.MeshDeviceRelatedPanelInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;

import java.util.List;

public class PanelInfoAdapter extends BaseQuickAdapter<MeshDeviceRelatedPanelInfo.PanelInfo, BaseViewHolder> {


    public PanelInfoAdapter(@Nullable List<MeshDeviceRelatedPanelInfo.PanelInfo> data) {
        super(R.layout.mi, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeshDeviceRelatedPanelInfo.PanelInfo item) {

        helper.setText(R.id.axc, item.getDeviceName());
        helper.setText(R.id.ay9, item.getFamilyName());
        helper.setText(R.id.b25, item.getRoomName());
    }
}
