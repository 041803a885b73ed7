/*
 * Binds a mixed list of category titles, room headers and device rows, picking a layout for each
 * entry through the multi-item base adapter. Device rows show the device or group name, an
 * in-rhythm label, online status, a logo and an edit-mode selection mark. Taps on two children of
 * a device row are forwarded through the child-click callback.
 */
package cn.welnovel.lhzm.adapter;

import android.content.Context;
import android.net.Uri;

import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.RhythmInfo;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hle.mankasmart.R;

import java.util.List;

public class RhythmAdapter extends BaseMultiItemQuickAdapter<RhythmInfo, BaseViewHolder> {

    public Context context;

    public RhythmAdapter(Context context, List<RhythmInfo> dataList) {
        super(dataList);
        this.context = context;
        // Each RhythmInfo must report item type 1, 2 or 3 to get one of these layouts, and the
        // same numbers drive the switch in convert.
        addItemType(1, R.layout.mu);
        addItemType(2, R.layout.mz);
        addItemType(3, R.layout.mv);
    }

    @Override
    protected void convert(BaseViewHolder helper, RhythmInfo item) {
        switch (helper.getItemViewType()) {
            //分类标题
            case 1:
                helper.setText(R.id.b1z, item.getCategoryTitle());
                break;
            //房间
            case 2:
                // Room entries are expected to carry a FamilyRoomInfo; only device entries are
                // checked for null.
                helper.setText(R.id.b25, item.getFamilyRoomInfo().getName());
                break;
            //设备
            case 3:
                DevicelistInfo.DeviceInfo info = item.getDeviceInfo();
                // A device entry without device info returns before any view is set.
                if (info == null) {
                    return;
                }
                helper.setText(R.id.axc, info.getDeviceName());
                helper.setText(R.id.b1z, mContext.getResources().getString(item.isInRhythm()? R.string.aht:R.string.ahu));
                boolean isGroup = info.isGroup();
                // Groups show both counts, so 2 online out of 5 appears as "2" and "/5". The name
                // and the counts use the active colours only when at least one device is online.
                if (isGroup) {
                    helper.setGone(R.id.b0r, true);
                    helper.setGone(R.id.b0q, true);
                    helper.setText(R.id.b0r, String.valueOf(info.getOnLineDeviceNum()));
                    helper.setText(R.id.b0q, "/" + String.valueOf(info.getGroupDeviceNum()));
                    helper.setTextColor(R.id.axc, mContext.getResources().getColor(info.getOnLineDeviceNum() > 0 ? R.color.bs : R.color.c9));
                    helper.setTextColor(R.id.b0r, mContext.getResources().getColor(info.getOnLineDeviceNum() > 0 ? R.color.cu : R.color.c9));
                    helper.setTextColor(R.id.b0q, mContext.getResources().getColor(info.getOnLineDeviceNum() > 0 ? R.color.bs : R.color.c9));
                } else {
                    // A single device shows exactly one of the two labels: the online label when
                    // the device or its gateway is online, and the offline label otherwise.
                    boolean isOnline = info.isDeviceOnLine() || info.isGatewayOnLine();
                    helper.setGone(R.id.b0r, isOnline);
                    helper.setGone(R.id.b0q, !isOnline);
                    helper.setText(R.id.b0r, context.getResources().getString(R.string.iq));
                    helper.setText(R.id.b0q, context.getResources().getString(R.string.ir));
                    helper.setTextColor(R.id.axc, mContext.getResources().getColor(isOnline ? R.color.bs : R.color.c9));
                    helper.setTextColor(R.id.b0q, mContext.getResources().getColor(isOnline ? R.color.bs : R.color.c9));
                }

                SimpleDraweeView imageView = (SimpleDraweeView) helper.getView(R.id.xi);
                // The logo is parsed only when present.
                imageView.setImageURI(info.getLogo() == null ? null : Uri.parse(info.getLogo()));

                // The selection mark is visible only in edit state, and its image follows
                // isSelect.
                helper.setGone(R.id.wl, item.isEditState());
                helper.setImageResource(R.id.wl, item.isSelect() ? R.drawable.a22 : R.drawable.a20);

                helper.addOnClickListener(R.id.yu);
                helper.addOnClickListener(R.id.b1z);
                break;
        }
    }
}
