/*
 * Binds device order records to list rows, putting a localized label before each field. The fields
 * are creation time, usage status, order number, device name and serial number, package name,
 * validity period and price. Timestamps arrive as strings and are parsed as longs before
 * formatting.
 */
package cn.welnovel.lhzm.adapter.user;

import android.content.Context;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.bean.DeviceOrderInfo;
import cn.welnovel.lhzm.util.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;

import java.util.List;

public class OrderAdapter extends BaseQuickAdapter<DeviceOrderInfo.OrderInfo, BaseViewHolder> {

    /**
     * Every bind uses this for string and color lookups, so it must be non-null.
     */
    public Context context;


    public OrderAdapter(Context context, @Nullable List<DeviceOrderInfo.OrderInfo> mList) {
        super(R.layout.ml, mList);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceOrderInfo.OrderInfo item) {
        // createTime must hold decimal digits. Long.parseLong throws NumberFormatException on
        // null, empty or non-numeric text, and that would abort the bind.
        helper.setText(R.id.af7, context.getResources().getString(R.string.ab8) + DateUtils.formatDateTime(Long.parseLong(item.getCreateTime())));
        boolean isRed = false;
        // Status 1 and status 2 each pick their own label, and status 2 also switches the text to
        // color c9. Any other value keeps R.string.ab7 in color d8. Example: status 2 gives
        // R.string.gi in c9.
        int resId = R.string.ab7;
        switch(item.getUseStatus()) {
            case 1:
                resId = R.string.pj;
                break;

            case 2:
                resId = R.string.gi;
                isRed = true;
                break;

        }
        helper.setText(R.id.anl, context.getResources().getString(resId));
        helper.setTextColor(R.id.anl,isRed ? context.getResources().getColor(R.color.c9) : context.getResources().getColor(R.color.d8));
        helper.setText(R.id.ank, context.getResources().getString(R.string.ab9) + item.getOrderNo());
        helper.setText(R.id.n5, context.getResources().getString(R.string.a88)+":" +item.getDeviceName());
        helper.setText(R.id.na, context.getResources().getString(R.string.ab_) + item.getDeviceSerialNum());
        helper.setText(R.id.anj, context.getResources().getString(R.string.aas) + item.getPackageName());
        // The period uses the date-only formatter, unlike the date-time used for the creation
        // time, and joins start and end with "-".
        String time = DateUtils.formatDate(Long.parseLong(item.getOrderStartTime())) + "-" + DateUtils.formatDate(Long.parseLong(item.getOrderEndTime()));
        helper.setText(R.id.ann, context.getResources().getString(R.string.ab6) +time);
        // The price type and the price are joined with no separator.
        helper.setText(R.id.anm, context.getResources().getString(R.string.a8_) + item.getPackagePriceType()+item.getPackagePrice());
    }
}
