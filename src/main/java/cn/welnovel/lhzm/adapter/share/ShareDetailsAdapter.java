/*
 * Lists the users a family is shared with, reusing the row layout mq: the family text is hidden,
 * the row shows the receiving user's name and the shared-device count, and b5n taps reach the
 * adapter's child-click listener.
 */
package cn.welnovel.lhzm.adapter.share;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.MainUserFamilyShareInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;

import java.util.List;

public class ShareDetailsAdapter extends BaseQuickAdapter<MainUserFamilyShareInfo.FamilyShareInfo, BaseViewHolder> {

    public ShareDetailsAdapter(@Nullable List<MainUserFamilyShareInfo.FamilyShareInfo> data) {
        super(R.layout.mq, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainUserFamilyShareInfo.FamilyShareInfo item) {
        TextView tvFamily = (TextView) helper.getView(R.id.ay9);
        // GONE, not INVISIBLE, so the hidden family line takes no space in the row.
        tvFamily.setVisibility(View.GONE);
        helper.setText(R.id.b0j, item.getBeShareUserName());

        StringBuffer sbDeviceShare = new StringBuffer();
        // Joined with ": " including a space, e.g. the s5 label followed by ": 3".
        sbDeviceShare.append(MyApplication.getInstance().getString(R.string.s5)).append(": ").append(item.getDeviceShareNum());
        helper.setText(R.id.axf, sbDeviceShare.toString());

        helper.addOnClickListener(R.id.b5n);
    }
}
