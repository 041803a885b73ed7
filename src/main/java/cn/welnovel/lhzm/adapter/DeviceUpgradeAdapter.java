/*
 * Renders the rows of an upgrade list, where each DeviceUpgradeItem wraps a DeviceInfo plus an
 * upgrading flag. A device counts as reachable when either the device itself or its gateway
 * reports online. That one test picks the name color, the status color, the status text and,
 * together with the upgrading flag, whether view tz is shown.
 */
package cn.welnovel.lhzm.adapter;

import android.net.Uri;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.ui.activity.mesh.DeviceUpgradeListActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hle.mankasmart.R;
import com.library.util.TextUtil;

import java.util.List;

public class DeviceUpgradeAdapter extends BaseQuickAdapter<DeviceUpgradeListActivity.DeviceUpgradeItem, BaseViewHolder> {

    public DeviceUpgradeAdapter(@Nullable List<DeviceUpgradeListActivity.DeviceUpgradeItem> data) {
        super(R.layout.nm, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceUpgradeListActivity.DeviceUpgradeItem item) {
        // Every later line reads from this DeviceInfo, so the item must carry one.
        DevicelistInfo.DeviceInfo deviceInfo = item.deviceInfo;
        SimpleDraweeView simpleDraweeView_headpic = helper.getView(R.id.my);
        if (!TextUtil.isEmpty(deviceInfo.getLogo())) {
            simpleDraweeView_headpic.setImageURI(Uri.parse(deviceInfo.getLogo()));
        }

        if (!TextUtil.isEmpty(deviceInfo.getDeviceName())) {
            helper.setText(R.id.n5, deviceInfo.getDeviceName());
        }
        // Reachable rows use bs for the name and cu for the status. Unreachable rows use c9 for
        // both.
        helper.setTextColor(R.id.n5, deviceInfo.isDeviceOnLine() || deviceInfo.isGatewayOnLine() ? mContext.getResources().getColor(R.color.bs)
                : mContext.getResources().getColor(R.color.c9));

        helper.setTextColor(R.id.abl, deviceInfo.isDeviceOnLine() || deviceInfo.isGatewayOnLine() ? mContext.getResources().getColor(R.color.cu)
                : mContext.getResources().getColor(R.color.c9));

        helper.setText(R.id.abl, deviceInfo.isDeviceOnLine() || deviceInfo.isGatewayOnLine() ?
                mContext.getString(R.string.iq) : mContext.getString(R.string.ir));

        // setVisible maps false to INVISIBLE, so the space stays in the row. For example,
        // upgrading true with device and gateway both offline gives false, hiding tz; it shows
        // only while upgrading and reachable.
        helper.setVisible(R.id.tz, item.upgrading && (deviceInfo.isDeviceOnLine() || deviceInfo.isGatewayOnLine()));
    }
}
