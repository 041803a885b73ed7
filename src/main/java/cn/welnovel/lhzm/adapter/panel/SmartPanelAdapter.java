/*
 * Renders a two-level expandable list in which type-0 entries are SmartPanelSwitchInfo headers
 * showing a room and a device count, and type-1 entries are SmartPanelDeviceInfo rows beneath
 * them. Tapping a header expands or collapses its sub-items through the base adapter, which
 * inserts or removes the child rows in the data list. Device rows show an image, a name, a select
 * mark, and either group online counts or an online/offline label. Child clicks on lp, n_ and adl
 * go to the adapter's child-click listener.
 */
package cn.welnovel.lhzm.adapter.panel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.SmartPanelDeviceInfo;
import cn.welnovel.lhzm.bean.SmartPanelSwitchInfo;
import cn.welnovel.lhzm.util.ListUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.hle.mankasmart.R;
import com.library.glide.GlideUtil;
import com.library.widget.SelectableRoundedImageView;

import java.util.List;

public class SmartPanelAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public SmartPanelAdapter(List<MultiItemEntity> data) {
        super(data);
        // Each entity's item type must be 0 or 1 and must match its class, because convert casts
        // the item according to the view type.
        addItemType(0, R.layout.nb);
        addItemType(1, R.layout.na);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        int offlineBg;

        switch (helper.getItemViewType()) {
            case 0:
                SmartPanelSwitchInfo switchInfo = (SmartPanelSwitchInfo) item;
                ImageView icon = (ImageView) helper.getView(R.id.ao8);
                // The ake format string is filled with the device count and appended to the room
                // name.
                String format = String.format(MyApplication.getInstance().getString(R.string.ake), switchInfo.getDeviceNum());
                helper.setText(R.id.b25, switchInfo.getRoomName()+format);
                icon.setImageResource(switchInfo.isExpanded() ? R.drawable.a1w : R.drawable.a1v);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, not when the row is bound,
                        // so it stays correct after earlier headers expand or collapse.
                        int pos = helper.getAdapterPosition();
                        // Headers with no sub-items ignore taps.
                        if (!ListUtils.isEmpty(switchInfo.getSubItems())) {
                            if (switchInfo.isExpanded()) {
                                collapse(pos);
                            } else {
                                expand(pos);
                            }
                        }

                    }
                });
                break;

            case 1:

                SmartPanelDeviceInfo info = (SmartPanelDeviceInfo) item;

                SelectableRoundedImageView roundedImageView = (SelectableRoundedImageView) helper.getView(R.id.mz);
                GlideUtil.loadImage(info.getImgUrl(), roundedImageView, R.mipmap.bj);

                helper.setText(R.id.axc, info.getDeviceName());

                helper.setImageResource(R.id.n_, info.isSelect() ? R.drawable.a22 : R.drawable.a20);

                TextView gateStatus = (TextView) helper.getView(R.id.axh);
                LinearLayout groupGw = (LinearLayout) helper.getView(R.id.a76);

                boolean isDeviceOnLine = info.isDeviceOnLine() || info.isGatewayOnLine();

                if (info.isGroup()){
                    // Uses the reported online device count when it is positive, otherwise the
                    // number of gateway online addresses. For example, a count of 0 with two
                    // addresses shows 2.
                    int onLineNum = 0;
                    if(info.getOnLineDeviceNum() > 0){
                        onLineNum = info.getOnLineDeviceNum();
                    }else{
                        onLineNum = info.getGatewayOnlineAddress().size();
                    }

                    gateStatus.setVisibility(View.GONE);
                    groupGw.setVisibility(View.VISIBLE);

                    helper.setText(R.id.axg, String.valueOf(onLineNum));
                    helper.setText(R.id.ays, String.valueOf(info.getGroupDeviceNum()));
                }else{
                    gateStatus.setVisibility(View.VISIBLE);
                    groupGw.setVisibility(View.GONE);

                    // When online, the label shows iq in colour cu; when both device and gateway
                    // are offline, it shows ir in colour gq.
                    offlineBg = R.color.cu;
                    if (!isDeviceOnLine) {
                        offlineBg = R.color.gq;
                        gateStatus.setText(R.string.ir);
                    } else {
                        gateStatus.setText(R.string.iq);
                    }
                    gateStatus.setTextColor(ContextCompat.getColor(mContext, offlineBg));
                }

                // The row is dimmed to 0.4 alpha only when both the device and its gateway are
                // offline, for group and single rows alike.
                helper.setAlpha(R.id.adl, isDeviceOnLine ? 1.0F : 0.4F);
                helper.addOnClickListener(R.id.lp);
                helper.addOnClickListener(R.id.n_);
                helper.addOnClickListener(R.id.adl);

                break;


        }
    }
}
