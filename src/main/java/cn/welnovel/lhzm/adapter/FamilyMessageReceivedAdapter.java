/*
 * Binds received share or friend messages to rows, showing the sender name and avatar, the
 * formatted creation time, the content and a status area. For type 1 messages, the receive status
 * decides whether a text label or the clickable status view is shown, and which label text
 * appears. Other types hide both. Clicks on the status view are reported through the adapter's
 * child click callback.
 */
package cn.welnovel.lhzm.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.bean.FamilyShareOrFriendMassage;
import cn.welnovel.lhzm.util.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;
import com.library.glide.GlideUtil;
import com.library.widget.SelectableRoundedImageView;

import java.util.List;

public class FamilyMessageReceivedAdapter extends BaseQuickAdapter<FamilyShareOrFriendMassage.MessageInfo, BaseViewHolder> {
    public FamilyMessageReceivedAdapter(@Nullable List<FamilyShareOrFriendMassage.MessageInfo> infos) {
        super(R.layout.ma, infos);
    }


    @Override
    protected void convert(BaseViewHolder helper, FamilyShareOrFriendMassage.MessageInfo info) {

        if (!TextUtils.isEmpty(info.getUserName()))
            helper.setText(R.id.b4w, info.getUserName());
        SelectableRoundedImageView imageView = (SelectableRoundedImageView) helper.getView(R.id.a1c);
        GlideUtil.loadImage(info.getUserHeadImg(), imageView, R.mipmap.bj);

        // The creation time is always formatted and set, with no empty check, unlike the name and
        // content.
        helper.setText(R.id.b07, DateUtils.formatDateTime(info.getCreateTime()));
        if (!TextUtils.isEmpty(info.getContent()))
            helper.setText(R.id.b05, info.getContent());
        boolean showSure = false;

        TextView ivStatus = (TextView) helper.getView(R.id.a9n);
        TextView tvAgree = (TextView) helper.getView(R.id.b06);
        // Registers the status view for child clicks on every bind, so the adapter's item child
        // click listener receives taps on it.
        helper.addOnClickListener(R.id.a9n);

        if (info.getType() == 1) {
            // Status 0 shows the status view and hides the label; statuses 1, 2 and 3 show the
            // label with their own string and hide the status view.
            switch (info.getTargetUserReceiveStatus()) {
                case 0:
                    showSure = false;

                    break;
                case 1:
                    showSure = true;
                    tvAgree.setText(R.string.gh);


                    break;
                case 2:
                    showSure = true;
                    tvAgree.setText(R.string.n5);
                    break;
                case 3:
                    showSure = true;
                    tvAgree.setText(R.string.gi);
                    break;
                default:
                    // other statuses leave the views as they are
                    return;
            }
            tvAgree.setVisibility(showSure ? View.VISIBLE : View.GONE);
            ivStatus.setVisibility(showSure ? View.GONE : View.VISIBLE);
        } else {
            // Messages of any type other than 1 show neither the label nor the status view.
            tvAgree.setVisibility(View.GONE);
            ivStatus.setVisibility(View.GONE);
        }
    }
}
