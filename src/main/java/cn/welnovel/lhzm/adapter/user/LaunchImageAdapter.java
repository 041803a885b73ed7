/*
 * Shows launch images from either a URL or a bundled resource, with select and delete overlays
 * whose visibility comes from each item; taps on both overlays go to the adapter's child-click
 * listener.
 */
package cn.welnovel.lhzm.adapter.user;

import cn.welnovel.lhzm.bean.LaunchImageInfo;
import cn.welnovel.lhzm.widget.RoundAngleImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;
import com.library.glide.GlideUtil;

import java.util.ArrayList;

public class LaunchImageAdapter extends BaseQuickAdapter<LaunchImageInfo, BaseViewHolder> {

    public LaunchImageAdapter(ArrayList<LaunchImageInfo> data) {
        super(R.layout.mf, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LaunchImageInfo item) {
        RoundAngleImageView ivIcon = (RoundAngleImageView) helper.getView(R.id.yj);
        // isNetRes picks the source, a network URL or a resource id, and both use mipmap y as the
        // placeholder.
        if (item.isNetRes()) {
            GlideUtil.loadNetImage(item.getImgUrl(), ivIcon, R.mipmap.y);
        } else {
            GlideUtil.loadResImage(item.getResId(), ivIcon, R.mipmap.y);
        }

        helper.setVisible(R.id.yl, item.isShowSelect());
        helper.setVisible(R.id.yi, item.isShowDelete());
        helper.addOnClickListener(R.id.yi);
        helper.addOnClickListener(R.id.yl);
    }
}
