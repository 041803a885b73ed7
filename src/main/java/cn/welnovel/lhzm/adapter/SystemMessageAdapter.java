/*
 * Binds system-message rows with title, formatted create time and content, and always hides view
 * a7h.
 */
package cn.welnovel.lhzm.adapter;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.bean.DeviceSystemMsgInfo;
import cn.welnovel.lhzm.util.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;

import java.util.List;

public class SystemMessageAdapter extends BaseQuickAdapter<DeviceSystemMsgInfo.MessageMode, BaseViewHolder> {

    public SystemMessageAdapter(@Nullable List<DeviceSystemMsgInfo.MessageMode> data) {
        super(R.layout.mj, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceSystemMsgInfo.MessageMode messageMode) {
        helper.setText(R.id.b08, messageMode.getTitle());
        // Unlike MessagePictureAdapter, only the numeric create time is used here.
        helper.setText(R.id.b07, DateUtils.formatMessageTime(messageMode.getCreateTime()));
        helper.setText(R.id.b05, messageMode.getContent());
        // setVisible(false) makes the view INVISIBLE, so it still takes its layout space.
        helper.setVisible(R.id.a7h, false);
    }
}
