/*
 * Binds messages the user has sent, using the same status rules as the received-message rows but
 * without a sender name or avatar. A heading string chosen by message type, the formatted creation
 * time and the content fill the text views. For type 1 messages, the receive status picks between
 * a label and a clickable status view.
 */
package cn.welnovel.lhzm.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.bean.FamilyShareOrFriendMassage;
import cn.welnovel.lhzm.util.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;

import java.util.List;

public class FamilyMessageSentAdapter extends BaseQuickAdapter<FamilyShareOrFriendMassage.MessageInfo, BaseViewHolder> {
    public FamilyMessageSentAdapter(@Nullable List<FamilyShareOrFriendMassage.MessageInfo> infos) {
        super(R.layout.mj, infos);
    }


    @Override
    protected void convert(BaseViewHolder helper, FamilyShareOrFriendMassage.MessageInfo info) {
        // Type 1 picks one heading string and every other type the other.
        helper.setText(R.id.b08, info.getType() == 1 ? R.string.gj : R.string.gk);
        helper.setText(R.id.b07, DateUtils.formatDateTime(info.getCreateTime()));
        // Content is set without an empty check, so an empty value clears the text.
        helper.setText(R.id.b05, info.getContent());
        boolean showSure = false;

        TextView ivStatus = (TextView) helper.getView(R.id.a9n);
        TextView tvAgree = (TextView) helper.getView(R.id.b06);
        helper.addOnClickListener(R.id.a9n);

        if (info.getType() == 1) {
            // Status 0 leaves the label hidden and the status view shown; statuses 1 to 3 do the
            // reverse, each with its own label text.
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
            tvAgree.setVisibility(View.GONE);
            ivStatus.setVisibility(View.GONE);
        }
    }
}
