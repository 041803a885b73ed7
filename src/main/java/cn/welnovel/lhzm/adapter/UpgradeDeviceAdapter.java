/*
 * Lists devices with their firmware state. Image, name and room are set when non-empty. A status
 * string is chosen from whether firmware needs an update and from the upgrade state, and the
 * firmware version is formatted by DeviceUtils after the a4z label. The za view is hidden while an
 * upgrade runs and otherwise shown; it is always registered as a child click target.
 */
package cn.welnovel.lhzm.adapter;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.db.UpgradeOtherDeviceInfo;
import cn.welnovel.lhzm.util.DeviceUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hle.mankasmart.R;
import com.library.util.TextUtil;

import java.util.List;

/**
 * @desc  需要升级的设备
 */
public class UpgradeDeviceAdapter extends BaseQuickAdapter<UpgradeOtherDeviceInfo, BaseViewHolder> {

    /**
     * Used for every string lookup in convert.
     */
    public Context context;

    public UpgradeDeviceAdapter(@Nullable List<UpgradeOtherDeviceInfo> data, Context context) {
        super(R.layout.nn, data);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, UpgradeOtherDeviceInfo item) {
        // Empty image, name or room values leave those views unchanged.
        if (!TextUtil.isEmpty(item.getDeviceImg())) {
            final SimpleDraweeView icon = (SimpleDraweeView) helper.getView(R.id.xi);
            icon.setImageURI(Uri.parse(item.getDeviceImg()));
        }
        if (!TextUtil.isEmpty(item.getDeviceName())) {
            helper.setText(R.id.n5, item.getDeviceName());
        }
        if (!TextUtil.isEmpty(item.getRoomName())) {
            helper.setText(R.id.ak_, item.getRoomName());
        }

        boolean isUpgradeProgress = false;
        String text;
        // There are three outcomes. No update needed shows jo. An update needed with a state other
        // than 2 shows a0p. State 2 shows a04 and hides za.
        if (!item.getFirmwareNeedUpdate()) {
            text = context.getResources().getString(R.string.jo);
        } else {
            // upgrade state 2: upgrade in progress
            if (item.getUpgradeState() != 2) {
                text = context.getResources().getString(R.string.a0p);
            } else {
                text = context.getResources().getString(R.string.a04);
                isUpgradeProgress = true;
            }
        }

        helper.setText(R.id.b5u, text);
        // Visibility is set on every bind, so a recycled row shows za again after holding an
        // upgrading device.
        helper.setVisible(R.id.za, !isUpgradeProgress);

        helper.setText(R.id.awm, context.getResources().getString(R.string.a4z) + DeviceUtils.formatFirmwareVersion(item.getFirmwareVersion()));
        // Registered even when za is hidden; a hidden view receives no taps.
        helper.addOnClickListener(R.id.za);

    }
}
