/*
 * Binds service-order rows. The package name is always shown; when both start and end timestamps
 * exist, a period line and a usage-status label are shown too.
 */
package cn.welnovel.lhzm.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.bean.DeviceOrderInfo;
import cn.welnovel.lhzm.util.DateUtils;
import cn.welnovel.lhzm.util.StringUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<DeviceOrderInfo.OrderInfo, BaseViewHolder> {
    /**
     * Caller-supplied context, used to read the string resources for the period prefix and the
     * status names.
     */
    public Context context;
    public OrderAdapter(Context context, @Nullable List<DeviceOrderInfo.OrderInfo> data) {
        super(R.layout.m5, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceOrderInfo.OrderInfo orderInfo) {
        helper.setText(R.id.anj, orderInfo.getPackageName() + "");
        // Period and status are set only when both timestamps are present; otherwise both texts
        // are cleared.
        if(StringUtils.isNotEmpty(orderInfo.getOrderStartTime())&& StringUtils.isNotEmpty(orderInfo.getOrderEndTime())){
            // Both timestamps are numeric strings, and Long.parseLong throws NumberFormatException
            // if either is not. The period text is prefix ab6 followed by "start-end".
            String time=DateUtils.formatDate(Long.parseLong(orderInfo.getOrderStartTime()))+"-"+
                    DateUtils.formatDate(Long.parseLong(orderInfo.getOrderEndTime()));
            helper.setText(R.id.ann,context.getResources().getString(R.string.ab6)+time);
            // useStatus 1 maps to pj and 2 maps to gi. Any other value, including 0 or a negative
            // one, maps to ab7.
            int type= orderInfo.getUseStatus();
            String status="";
            switch (type){
                case 1:status=context.getResources().getString(R.string.pj);
                    break;
                case 2:status=context.getResources().getString(R.string.gi);
                    break;
                default:status=context.getResources().getString(R.string.ab7);
                    break;
            }
            helper.setText(R.id.abu,status);
        } else {
            helper.setText(R.id.ann, "");
            helper.setText(R.id.abu, "");
        }
    }
}
