/*
 * Lists the user's friends with a display name, an avatar and, in mode 1, a selection icon. The
 * mode is fixed when the adapter is built and decides for every row whether the icon shows the
 * item's selected state or is hidden.
 */
package cn.welnovel.lhzm.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.bean.MyFriendsInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;
import com.library.glide.GlideUtil;
import com.library.widget.SelectableRoundedImageView;

import java.util.List;

public class MyFriendsAdapter extends BaseQuickAdapter<MyFriendsInfo.ListBean, BaseViewHolder> {
    private int mode;

    public MyFriendsAdapter(@Nullable List<MyFriendsInfo.ListBean> data, int mode) {
        super(R.layout.m9, data);
        this.mode = mode;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyFriendsInfo.ListBean item) {

        String niceName = item.getFriendRemark();
        String name = "";
        // A non-empty remark is shown in place of the friend's own name.
        if (TextUtils.isEmpty(niceName))
            name = item.getFriendName();
        else
            name = niceName;
        helper.setText(R.id.b0j, name);
        SelectableRoundedImageView imageView = (SelectableRoundedImageView) helper.getView(R.id.vz);
        GlideUtil.loadImage(item.getFriendHeadImg(), imageView, R.mipmap.bj);

        ImageView imSelected = (ImageView) helper.getView(R.id.wl);
        // Mode 1 swaps the icon between two drawables by the item's selected flag; any other mode
        // hides it.
        if (mode == 1) {
            imSelected.setImageResource(item.isSelected() ? R.drawable.a2q : R.drawable.a2w);
        } else {
            imSelected.setVisibility(View.GONE);
        }
    }
}
