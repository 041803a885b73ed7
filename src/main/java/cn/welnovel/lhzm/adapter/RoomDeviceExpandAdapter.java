/*
 * Renders rooms as expandable sections. Each bound room inflates one child row per
 * DeviceGroupExpandInfo into the n2 container, showing image, name, an HTML-coloured status and a
 * check icon. Groups show online members over total from their mesh address map; single devices
 * show iq or ir depending on the device or gateway online flags. Child taps go to the registered
 * ExpandItemListener with room and child positions. Refresh taps send a status request through
 * GatewayCommand. Header taps flip the room's expand flag and rebind the whole list.
 */
package cn.welnovel.lhzm.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.api.gateway.GatewayCommand;
import cn.welnovel.lhzm.bean.DeviceGroupExpandInfo;
import cn.welnovel.lhzm.bean.DevicelistExpandInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hle.mankasmart.R;
import com.library.util.TextUtil;

import java.util.List;
import java.util.Map;

/**
 * @desc  选择房间适配器
 */
public class RoomDeviceExpandAdapter extends BaseQuickAdapter< DevicelistExpandInfo, BaseViewHolder> {

    /**
     * Optional; while it is null, child taps do nothing.
     */
    private ExpandItemListener listener;
    /**
     * Used to inflate child rows.
     */
    Context context;
    public RoomDeviceExpandAdapter(@Nullable List<DevicelistExpandInfo> data, Context context) {
        super(R.layout.n1, data);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final DevicelistExpandInfo info) {
        // Each bind rebuilds the child views and attaches listeners that capture this room's data,
        // so the holder is kept out of recycling.
        helper.setIsRecyclable(false);
        helper.setText(R.id.ati, info.getRoomName());
        LinearLayout llRoom = helper.getView(R.id.n2);
        List<DeviceGroupExpandInfo> expandInfos = info.getExpandInfos();
        if (expandInfos != null && expandInfos.size() > 0) {
            // Children are rebuilt only when the room has at least one entry. removeAllViews comes
            // first so a rebind doesn't append duplicates.
            llRoom.removeAllViews();
            for (int i = 0; i < expandInfos.size(); i++){
                final DeviceGroupExpandInfo   childInfo  = expandInfos.get(i);
                // Inflating with a null parent drops the root layout attributes of n0; addView
                // then gives the row the LinearLayout's default params.
                final View  view =  View.inflate(context, R.layout.n0, null);
                if (!TextUtil.isEmpty(childInfo.getDeviceImage())) {
                    final SimpleDraweeView name = (SimpleDraweeView) view.findViewById(R.id.xi);
                    name.setImageURI(Uri.parse(childInfo.getDeviceImage()));
                }
                if(!TextUtil.isEmpty(childInfo.getDeviceName())){
                    final TextView name = (TextView) view.findViewById(R.id.n5);
                    name.setText(childInfo.getDeviceName());
                }
                // The child index is fixed at bind time for the click listener.
                final int position = i;
                String  sDeviceStatus = "";
                final TextView status = view.findViewById(R.id.abl);
                if (childInfo.isGroup()){
                    final Map<Integer, Boolean> deviceStatus = childInfo.getMeshAddressList();
                    int sum = 0;
                    // Counts the true entries. For example, {1:true, 2:false, 3:true} shows "2" in
                    // orange followed by "/3" in grey.
                    for (Integer key : deviceStatus.keySet()){
                        boolean online = deviceStatus.get(key);
                        if (online){ sum++;}
                    }
                    sDeviceStatus = "<font color=\"#f79a4d\">" + sum + "</font><font color=\"#999999\">/" + childInfo.getMeshAddressList().size() + "</font>";
                }else {
                    // Starts from the grey ir text and switches to the orange iq text if either
                    // the device or its gateway is online.
                    sDeviceStatus = "<font color=\"#999999\">" + mContext.getString(R.string.ir) +"</font>";
                    if (childInfo.isOnLine() || childInfo.isGatewayOnLine()){
                        sDeviceStatus = "<font color=\"#f79a4d\">" + mContext.getString(R.string.iq) +"</font>";
                    }
                }
                // fromHtml turns the font tags into coloured spans.
                status.setText(TextUtil.fromHtml(String.format(sDeviceStatus)));
                final ImageView isCheckViw = (ImageView) view.findViewById(R.id.a03);
                isCheckViw.setImageResource(childInfo.isCheck() ? R.drawable.a22 : R.drawable.a20);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null){
                            // The room index is read at click time from the holder's layout
                            // position; the child index is the one captured at bind.
                            listener.onChildClick(helper.getLayoutPosition(), position);
                        }
                    }
                });
                final ImageView refresh = view.findViewById(R.id.za);
                refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the captured child's mesh address and both online flags.
                        GatewayCommand.sendGetStatus(childInfo.getDeviceMeshAddress(), childInfo.isOnLine(),childInfo.isGatewayOnLine());
                    }
                });
                llRoom.addView(view);
            }
        }

        // Child rows are built even for collapsed rooms; only the container's visibility and the
        // arrow icon follow isExpand.
        helper.getView(R.id.n2).setVisibility(info.isExpand() ? View.VISIBLE : View.GONE);
        helper.setImageResource(R.id.dv,
                info.isExpand() ? R.mipmap.bo : R.mipmap.bp);
        helper.getView(R.id.atz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.setExpand(!info.isExpand());
                // notifyDataSetChanged rebinds every room, which rebuilds all child rows, not only
                // the toggled one.
                notifyDataSetChanged();
            }
        });
    }

    public void setOnItemExpandListener(ExpandItemListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the room's layout position and the child's index within that room.
     */
    public interface ExpandItemListener {
        void onChildClick(int groupPosition, int childPosition);
    }
}
