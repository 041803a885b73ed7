/*
 * Binds rows of a controller configuration list, where each row points either at a room group or
 * at a single device through the same group code. For a group it looks up the room and its devices
 * through DeviceUtils and shows the name plus an online count. For a single device it shows the
 * device name and an online or offline label in a matching colour. Every row then gets its logo
 * and a click listener on one child, which the hosting screen receives through the base adapter's
 * child-click callback.
 */
package cn.welnovel.lhzm.adapter;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.api.mesh.back.meshinfo.ControllerConfigureInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.util.DeviceUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hle.mankasmart.R;
import com.library.util.TextUtil;

import java.util.List;

public class ControllerGroupAdapter extends BaseQuickAdapter<ControllerConfigureInfo.PackageControllerInfo, BaseViewHolder> {

    public ControllerGroupAdapter(@Nullable List<ControllerConfigureInfo.PackageControllerInfo> data, Context mContext) {
        // The Context argument is not stored; binding reads the base class's mContext field.
        super(R.layout.ms, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ControllerConfigureInfo.PackageControllerInfo item) {
        FamilyRoomInfo groupInfo = null;
        //获取组信息
        if (item.isGroup()) {
            //获取组
            groupInfo = DeviceUtils.getFamilyRoomInfo(item.getGroupCode());
            //组下面的灯
            List<DevicelistInfo.DeviceInfo> deviceInfoList = DeviceUtils.getGroupDevices(item.getGroupCode());
            // The name text is set only when a room is found with a non-empty name, so otherwise
            // the view keeps its previous text.
            if (groupInfo != null) {
                if (!TextUtil.isEmpty(groupInfo.getName())) {
                    helper.setText(R.id.aan, mContext.getResources().getString(R.string.a4c) + ":" + groupInfo.getName());
                }
            }
            //在线的数量
            if (deviceInfoList != null) {
                // A device counts as online if either it or its gateway is online. With 3 devices
                // of which 2 report online, the format string receives 2 and 3.
                int onlineNum = 0;
                for (int i = 0; i < deviceInfoList.size(); i++) {
                    DevicelistInfo.DeviceInfo device = deviceInfoList.get(i);
                    onlineNum += (device.isDeviceOnLine() || device.isGatewayOnLine() ? 1 : 0);
                }
                helper.setText(R.id.apv, TextUtil.fromHtml(String.format(mContext.getResources().getString(R.string.rp), onlineNum,deviceInfoList.size())));
            }
        } else {
            // For non-group rows the group code is used as the device lookup key, and a failed
            // lookup leaves the name and status views unchanged.
            DevicelistInfo.DeviceInfo deviceInfo = DeviceUtils.getDeviceInfo(item.getGroupCode());
            if (deviceInfo != null) {
                if (!TextUtil.isEmpty(deviceInfo.getDeviceName())) {
                    helper.setText(R.id.aan, mContext.getResources().getString(R.string.a4c) + ":" + deviceInfo.getDeviceName());
                }
                if (deviceInfo.isDeviceOnLine() || deviceInfo.isGatewayOnLine()) {
                    helper.setText(R.id.apv, mContext.getResources().getString(R.string.iq));
                    helper.setTextColor(R.id.apv, mContext.getResources().getColor(R.color.ct));
                } else {
                    helper.setText(R.id.apv, mContext.getResources().getString(R.string.ir));
                    helper.setTextColor(R.id.apv, mContext.getResources().getColor(R.color.c9));
                }
            }
        }
        SimpleDraweeView imageView = (SimpleDraweeView) helper.getView(R.id.my);
        // The logo URI is parsed only when it is non-empty; Fresco's SimpleDraweeView then loads
        // it asynchronously.
        if (!TextUtil.isEmpty(item.getGroupLogo())) {
            imageView.setImageURI(Uri.parse(item.getGroupLogo()));
        }
        helper.addOnClickListener(R.id.o3);
    }
}
