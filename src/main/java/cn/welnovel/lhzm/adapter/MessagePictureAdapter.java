/*
 * Binds message rows that carry a picture, title, content and time. A non-empty picture path is
 * loaded through Glide wrapped in GlideKeyUrl; otherwise drawable wx is shown directly. The time
 * comes from the string timestamp when present, else from the numeric create time.
 */
package cn.welnovel.lhzm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DeviceSystemMsgInfo;
import cn.welnovel.lhzm.bean.GlideKeyUrl;
import cn.welnovel.lhzm.util.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;

import java.util.List;

public class MessagePictureAdapter extends BaseQuickAdapter<DeviceSystemMsgInfo.MessageMode, BaseViewHolder> {

    public MessagePictureAdapter(@Nullable List<DeviceSystemMsgInfo.MessageMode> data, Context context) {
        super(R.layout.m3, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceSystemMsgInfo.MessageMode messageMode) {
        ImageView imageView_message_headpic = helper.getView(R.id.xf);
        if (!TextUtils.isEmpty(messageMode.getPicturePath())) {
            GlideKeyUrl glideKeyUrl = new GlideKeyUrl(messageMode.getPicturePath());
            com.bumptech.glide.DrawableTypeRequest builder = com.bumptech.glide.Glide.with(MyApplication.getInstance()).load(glideKeyUrl);
            // With a path, Glide shows wx if the load fails, caches both source and result on disk
            // (DiskCacheStrategy.ALL), and scales with fitCenter.
            builder.error(R.drawable.wx);
            builder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
            builder.fitCenter();
            builder.into(imageView_message_headpic);
        } else {
            imageView_message_headpic.setImageResource(R.drawable.wx);
        }
        helper.setText(R.id.b08, messageMode.getTitle());
        // An empty createTimestamp falls back to getCreateTime.
        if (TextUtils.isEmpty(messageMode.getCreateTimestamp())) {
            helper.setText(R.id.b07, DateUtils.formatMessageTime(messageMode.getCreateTime()));
        } else {
            // The timestamp string must hold a decimal long. Long.parseLong throws
            // NumberFormatException for anything else, including surrounding spaces.
            helper.setText(R.id.b07, DateUtils.formatMessageTime(Long.parseLong(messageMode.getCreateTimestamp())));
        }
        helper.setText(R.id.b05, messageMode.getContent());
    }
}
