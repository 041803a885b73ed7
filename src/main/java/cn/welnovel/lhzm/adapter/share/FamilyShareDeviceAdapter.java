/*
 * Binds FamilyShareDeviceInfo items to rows of layout n8: an icon loaded from a URL, the device
 * name, a time range or fallback text, and one of two authorization labels.
 */
package cn.welnovel.lhzm.adapter.share;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.FamilyShareDeviceInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;
import com.library.glide.GlideUtil;
import com.library.widget.SelectableRoundedImageView;

import java.util.List;

public class FamilyShareDeviceAdapter extends BaseQuickAdapter<FamilyShareDeviceInfo, BaseViewHolder> {
    public FamilyShareDeviceAdapter(@Nullable List<FamilyShareDeviceInfo> data) {
        super(R.layout.n8, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyShareDeviceInfo item) {
        SelectableRoundedImageView ivIcon = (SelectableRoundedImageView) helper.getView(R.id.xe);
        // Loads the image URL into the rounded icon, with mipmap bj as the placeholder.
        GlideUtil.loadImage(item.getImgUrl(), ivIcon, R.mipmap.bj);
        helper.setText(R.id.axc, item.getName());

        TextView tvTime = (TextView) helper.getView(R.id.b50);
        // Only the end time is checked: when it is non-empty the row shows start~end, e.g.
        // "08:00~18:00"; an empty or null end time shows string ga instead.
        if (!TextUtils.isEmpty(item.getEndTime())) {
            StringBuffer sbTime = new StringBuffer();
            sbTime.append(item.getStartTime()).append("~").append(item.getEndTime());
            tvTime.setText(sbTime.toString());
        } else {
            tvTime.setText(MyApplication.getInstance().getText(R.string.ga));
        }

        TextView tvAuthType = (TextView) helper.getView(R.id.av6);
        // An authType of 1 selects string g8; every other value, including 0 or any unknown code,
        // selects g9.
        if (item.getAuthType() == 1) {
            tvAuthType.setText(R.string.g8);
        } else {
            tvAuthType.setText(R.string.g9);
        }
    }
}
