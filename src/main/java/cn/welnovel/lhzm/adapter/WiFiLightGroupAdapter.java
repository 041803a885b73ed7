/*
 * Binds the devices of a WiFi light group, reusing layout nm from DeviceUpgradeAdapter. Online
 * here depends only on the device's own flag, not on a gateway. That flag picks the name color,
 * status color and status text, while view tz follows the item's isNeedUpgrade.
 */
package cn.welnovel.lhzm.adapter;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.WiFiLightGroupDeviceInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hle.mankasmart.R;

import java.util.List;

public class WiFiLightGroupAdapter extends BaseQuickAdapter<WiFiLightGroupDeviceInfo, BaseViewHolder> {

    public WiFiLightGroupAdapter(@Nullable List<WiFiLightGroupDeviceInfo> data) {
        super(R.layout.nm, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WiFiLightGroupDeviceInfo item) {
        // Every later line reads from this DeviceInfo, so the wrapper must hold one.
        DevicelistInfo.DeviceInfo deviceInfo = item.getDeviceInfo();
        SimpleDraweeView simpleDraweeView_headpic = helper.getView(R.id.my);
        if (!TextUtils.isEmpty(deviceInfo.getLogo())) {
            simpleDraweeView_headpic.setImageURI(Uri.parse(deviceInfo.getLogo()));
        }

        if (!TextUtils.isEmpty(deviceInfo.getDeviceName())) {
            helper.setText(R.id.n5, deviceInfo.getDeviceName());
        }
        // Online rows use bs for the name and cu for the status. Offline rows use c9 for both.
        helper.setTextColor(R.id.n5, deviceInfo.isDeviceOnLine() ? mContext.getResources().getColor(R.color.bs)
                : mContext.getResources().getColor(R.color.c9));

        helper.setTextColor(R.id.abl, deviceInfo.isDeviceOnLine() ? mContext.getResources().getColor(R.color.cu)
                : mContext.getResources().getColor(R.color.c9));

        helper.setText(R.id.abl, deviceInfo.isDeviceOnLine() ?
                mContext.getString(R.string.iq) : mContext.getString(R.string.ir));

        // setVisible(false) leaves tz INVISIBLE but still taking space.
        helper.setVisible(R.id.tz, item.isNeedUpgrade());
    }
}
