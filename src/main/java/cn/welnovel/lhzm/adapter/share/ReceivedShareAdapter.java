/*
 * Lists shares the user has received, in rows of layout mq: the family name after a label, the
 * main user's name, and the shared-device count after a label.
 */
package cn.welnovel.lhzm.adapter.share;

import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.BeShareUserReceiveFamilyShareInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;

import java.util.List;

/**
 * 描述:被分享人权限列表
 */
public class ReceivedShareAdapter extends BaseQuickAdapter<BeShareUserReceiveFamilyShareInfo.FamilyShareInfo, BaseViewHolder> {

    public ReceivedShareAdapter(@Nullable List<BeShareUserReceiveFamilyShareInfo.FamilyShareInfo> data) {
        super(R.layout.mq, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BeShareUserReceiveFamilyShareInfo.FamilyShareInfo item) {
        TextView tvFamily = (TextView) helper.getView(R.id.ay9);
        // Label i8, a colon and a \b character come before the family name; the device count below
        // follows the same pattern with label s5.
        tvFamily.setText(MyApplication.getInstance().getString(R.string.i8) + ":\b" + item.getFamilyName());
        helper.setText(R.id.b0j, item.getMainUserName());

        StringBuffer sbDeviceShare = new StringBuffer();
        sbDeviceShare.append(MyApplication.getInstance().getString(R.string.s5)).append(":").append("\b").append(item.getDeviceShareNum());
        helper.setText(R.id.axf, sbDeviceShare.toString());

        // Registers b5n so that a child-click listener set on the adapter receives its taps along
        // with the row position.
        helper.addOnClickListener(R.id.b5n);
    }

}
