/*
 * Shows the devices of a mesh group with a logo, a name, an online text and color, and icons whose
 * look depends on connectivity and selection. A device counts as offline only when it is neither
 * mesh-online nor gateway-online. editMode, fixed at construction, shows one icon and hides the
 * selection mark, or the reverse. Clicks on three child views are passed to the adapter's child
 * click listener.
 */
package cn.welnovel.lhzm.adapter;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.bean.MeshGroupDeviceInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hle.mankasmart.R;
import com.library.util.TextUtil;

import java.util.List;

public class MeshGroupDeviceAdapter extends BaseQuickAdapter<MeshGroupDeviceInfo.DeviceListBean, BaseViewHolder> {
    private Context context;
    private boolean editMode;

    public MeshGroupDeviceAdapter(@Nullable List<MeshGroupDeviceInfo.DeviceListBean> data, Context context,boolean editMode) {
        super(R.layout.mc, data);
        this.context = context;
        this.editMode=editMode;
    }

    @Override
    protected void convert(BaseViewHolder helper, MeshGroupDeviceInfo.DeviceListBean item) {
        if (!TextUtil.isEmpty(item.getDeviceLogo())) {
            SimpleDraweeView draweeView = helper.getView(R.id.xi);
            draweeView.setImageURI(Uri.parse(item.getDeviceLogo()));
        }

        if (!TextUtil.isEmpty(item.getDeviceName())) {
            helper.setText(R.id.n5, item.getDeviceName());
        }

        // The same offline test picks this text, its color and the icons below; for example, mesh
        // offline but gateway online still counts as online.
        helper.setText(R.id.abl, !item.isMeshOnline()&&!item.isGatewayOnline() ? context.getString(R.string.ir) : context.getString(R.string.iq));

        helper.setTextColor(R.id.abl, !item.isMeshOnline()&&!item.isGatewayOnline()? context.getResources().getColor(R.color.c9) : context.getResources().getColor(R.color.cu));

        // The two views are shown in opposite modes, so exactly one of them is visible per row.
        helper.setVisible(R.id.x5, editMode);

        helper.setImageResource(R.id.x5, !item.isMeshOnline()&&!item.isGatewayOnline() ? R.drawable.a1z : R.drawable.hk);

        helper.setVisible(R.id.a03, !editMode);

        helper.setImageResource(R.id.a03, item.isSelect() ? R.drawable.a22 : R.drawable.a20);

        helper.setImageResource(R.id.za, !item.isMeshOnline() && !item.isGatewayOnline()  ? R.drawable.x3 : R.drawable.hv);

        helper.addOnClickListener(R.id.za);
        helper.addOnClickListener(R.id.x5);
        helper.addOnClickListener(R.id.a7a);

    }
}
