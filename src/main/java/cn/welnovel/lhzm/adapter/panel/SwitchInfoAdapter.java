/*
 * Lists a smart panel's switch keys in layout n_, each labelled with the akc string followed by
 * the key's mode code from SmartPanelUtils.mapModeCode. Each row also shows the room and device
 * bound to that key.
 */
package cn.welnovel.lhzm.adapter.panel;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.api.command2.SmartPanelUtils;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.SmartPanelConfigInfo;
import cn.welnovel.lhzm.base.MyApplication;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;

import java.util.List;

public class SwitchInfoAdapter extends BaseQuickAdapter<SmartPanelConfigInfo.SwitchInfo, BaseViewHolder> {

    public SwitchInfoAdapter(@Nullable List<SmartPanelConfigInfo.SwitchInfo> data) {
        super(R.layout.n_, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SmartPanelConfigInfo.SwitchInfo item) {

        helper.setText(R.id.b3k, MyApplication.getInstance().getString(R.string.akc)+ SmartPanelUtils.mapModeCode(item.getKey()));

        TextView roomTv = (TextView) helper.getView(R.id.b25);
        TextView deviceTv = (TextView) helper.getView(R.id.axc);

        // A null or empty room code makes the room view hide and the device view show the a69
        // string. Both branches set visibility because recycled rows may carry the other state.
        if (TextUtils.isEmpty(item.getRoomCode())) {
            roomTv.setVisibility(View.GONE);
            deviceTv.setText(R.string.a69);
        }
        else {
            roomTv.setVisibility(View.VISIBLE);
            roomTv.setText(item.getRoomName());
            deviceTv.setText(item.getDeviceName());
        }
    }
}
