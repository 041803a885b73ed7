/*
 * Binds each CountdownInfoConfig to one row of layout mm. Each row shows the device and room names
 * and the item's execute state on a SettingDeviceButton. Clicks on adl and aqs go to the adapter's
 * item-child click listener.
 */
package cn.welnovel.lhzm.adapter.panel;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.bean.CountdownInfoConfig;
import cn.welnovel.lhzm.widget.SettingDeviceButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;

import java.util.List;

public class CountdownInfoAdapter extends BaseQuickAdapter<CountdownInfoConfig, BaseViewHolder> {

    public CountdownInfoAdapter(@Nullable List<CountdownInfoConfig> data) {
        super(R.layout.mm, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CountdownInfoConfig item) {

        helper.setText(R.id.axc, item.getDeviceName());
        helper.setText(R.id.b25, item.getRoomName());

        // isExecute() is passed straight to setLoadingComplete, so true marks the button's loading
        // as finished.
        boolean isLoadingFinish = item.isExecute();
        SettingDeviceButton setBtn = (SettingDeviceButton) helper.getView(R.id.aqs);
        setBtn.setLoadingComplete(isLoadingFinish);

        // The row stays fully opaque if either the device or its gateway is online. Only when both
        // are offline does adl drop to 0.4 alpha.
        boolean enable = item.isDeviceOnLine() || item.isGatewayOnLine();
        helper.setAlpha(R.id.adl, enable?1.0F:0.4F);
        helper.addOnClickListener(R.id.adl);
        helper.addOnClickListener(R.id.aqs);
    }
}
