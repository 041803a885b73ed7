/*
 * Shows the intervals in which message push is suppressed, one row each. Start and end are
 * formatted by DateFormatUtils.formatInterval, and clicks on two child views are forwarded.
 */
package cn.welnovel.lhzm.adapter;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.bean.DeviceMessagePushInfo;
import cn.welnovel.lhzm.util.DateFormatUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;

import java.util.List;

public class UnPushIntervalAdapter extends BaseQuickAdapter<DeviceMessagePushInfo.UnPushIntervalInfo, BaseViewHolder> {

    public UnPushIntervalAdapter(@Nullable List<DeviceMessagePushInfo.UnPushIntervalInfo> data) {
        super(R.layout.m4, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceMessagePushInfo.UnPushIntervalInfo unPushIntervalInfo) {
        helper.setText(R.id.b4k, DateFormatUtils.formatInterval(unPushIntervalInfo.getStartTime(), unPushIntervalInfo.getEndTime()));
        // Both ak1 and mj reach the OnItemChildClickListener, which tells them apart by view id.
        helper.addOnClickListener(R.id.ak1);
        helper.addOnClickListener(R.id.mj);
    }
}
