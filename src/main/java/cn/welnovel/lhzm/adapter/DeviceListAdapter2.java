/*
 * Binds each device or device-group entry to a list row, showing a logo loaded from its URI, the
 * device and room names, and an online status text. The wording and color of that status depend on
 * whether the entry is a group. Groups show an online count over the group's total and write a
 * derived gateway-online flag back into the item, while single devices show one of two fixed
 * strings. Some product types then have the status text hidden but still laid out.
 */
package cn.welnovel.lhzm.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.welnovel.lhzm.api.command2.SmartPanelUtils;
import cn.welnovel.lhzm.bean.DevicelistInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hle.mankasmart.R;
import com.library.util.TextUtil;

import java.util.List;

public class DeviceListAdapter2 extends BaseQuickAdapter<DevicelistInfo.DeviceInfo, BaseViewHolder> {

    public DeviceListAdapter2(@Nullable List<DevicelistInfo.DeviceInfo> data, Context context) {
        super(R.layout.mb, data);
        // Stores the context in the inherited adapter field that convert uses to look up strings
        // and colors.
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DevicelistInfo.DeviceInfo item) {
        // An empty logo skips the image update, leaving the image view as it was.
        if (!TextUtil.isEmpty(item.getLogo())) {
            SimpleDraweeView draweeView = (SimpleDraweeView) helper.getView(R.id.xi);
            draweeView.setImageURI(Uri.parse(item.getLogo()));
        }
        //设备名字
        if (!TextUtil.isEmpty(item.getDeviceName()))
            helper.setText(R.id.n5, item.getDeviceName());
        //房间名字
        if (!TextUtil.isEmpty(item.getRoomName())) {
            helper.setText(R.id.ak_, item.getRoomName());
        }

        TextView tvOnline = (TextView) helper.getView(R.id.apv);

        //在线离线
        if (item.isGroup()) {
            // The device-online flag takes precedence: its online list is counted first, the
            // gateway list only when the device flag is false, and zero when both are false. For
            // example, 2 members online in a group of 5 shows "2/5".
            int online = 0;
            if (item.isDeviceOnLine()) {
                online = item.getGroupOnlineDevice().size();
            } else if (item.isGatewayOnLine()) {
                online = item.getGatewayOnlineDevice().size();
            }

            tvOnline.setText(online + "/" + item.getGroupDeviceNum());
            // Writes back into the item whether any member counted as online, so the gateway flag
            // matches this count after binding.
            item.setGatewayOnLine(online <= 0 ? false : true);
            tvOnline.setTextColor(ContextCompat.getColor(mContext, online <= 0 ? R.color.gq : R.color.cu));

        } else {
            // A single device counts as online when either flag is set.
            boolean isOnline = item.isDeviceOnLine() || item.isGatewayOnLine();
            tvOnline.setText(mContext.getString(isOnline ? R.string.iq : R.string.ir));
            tvOnline.setTextColor(ContextCompat.getColor(mContext, isOnline ? R.color.cu : R.color.gq));
        }
        // product types 7 and 17 (unless a special series) keep the status text hidden
        boolean isSceneProduct = item.getProductType() == 7 ||
                item.getProductType() == 17 &&
                        !SmartPanelUtils.isNotSpecialType(item.getSeriesCategory());

        // Because && binds tighter than ||, type 7 is always hidden, while type 17 is hidden only
        // when isNotSpecialType returns false. INVISIBLE keeps the text's space in the layout.
        tvOnline.setVisibility(isSceneProduct ? View.INVISIBLE : View.VISIBLE);

    }
}
