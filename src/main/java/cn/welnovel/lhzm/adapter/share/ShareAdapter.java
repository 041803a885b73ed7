/*
 * Binds each family-share entry to one row of a BaseQuickAdapter. The row shows the person shared
 * with, as picture and name, and a line with the number of shared devices. The label comes from
 * the application's string resources through MyApplication.
 */
package cn.welnovel.lhzm.adapter.share;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.MainUserFamilyShareInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;
import com.library.glide.GlideUtil;
import com.library.widget.SelectableRoundedImageView;

import java.util.List;

/**
 * 描述:分享人列表
 */
public class ShareAdapter extends BaseQuickAdapter<MainUserFamilyShareInfo.FamilyShareInfo, BaseViewHolder> {

    /**
     * Binds each share entry to one row of the given layout; the list may be null if rows are
     * added later.
     */
    public ShareAdapter(@Nullable List<MainUserFamilyShareInfo.FamilyShareInfo> data) {
        super(R.layout.m_, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainUserFamilyShareInfo.FamilyShareInfo item) {
        // The image view is looked up by id and cast, so the layout must use a
        // SelectableRoundedImageView at that id.
        SelectableRoundedImageView ivFamilyShare = (SelectableRoundedImageView) helper.getView(R.id.a1c);
        // The given mipmap is passed to GlideUtil as the image to show in place of the head
        // picture.
        GlideUtil.loadImage(item.getBeShareUserHeadImg(), ivFamilyShare, R.mipmap.bj);
        helper.setText(R.id.b0j, item.getBeShareUserName());

        StringBuffer sbDeviceCount = new StringBuffer();
        // The count line reads as the localized label, a colon and a space, then the number, e.g.
        // "label: 3".
        sbDeviceCount.append(MyApplication.getInstance().getString(R.string.gp)).append(": ").append(item.getDeviceShareNum());
        helper.setText(R.id.axf, sbDeviceCount.toString());


    }


}
