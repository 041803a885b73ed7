/*
 * Binds each VideoInfo to a row with a play-state icon, a time line, the fixed p8 label and a
 * thumbnail. Played videos use the xu icon with gq text colour; unplayed ones use xs with cu. The
 * time comes from createTimestamp when present, otherwise from the time field through DateUtils.
 * Thumbnails load with Glide from a GlideKeyUrl, falling back to a0a on error and to xl when there
 * is no URL.
 */
package cn.welnovel.lhzm.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.GlideKeyUrl;
import cn.welnovel.lhzm.bean.VideoInfo;
import cn.welnovel.lhzm.util.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;
import com.library.util.TextUtil;

import java.util.List;

public class VideoAdapter extends BaseQuickAdapter<VideoInfo, BaseViewHolder> {

    private Context context;
    public VideoAdapter(@Nullable List<VideoInfo> data, Context context) {
        super(R.layout.nr, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoInfo item) {


        // Both branches set the icon and both text colours, so a recycled row never keeps the
        // previous item's played state.
        if (item.isPlayed()) {
            helper.setImageResource(R.id.zs, R.drawable.xu);
            helper.setTextColor(R.id.b3v, ContextCompat.getColor(context, R.color.gq));
            helper.setTextColor(R.id.awy, ContextCompat.getColor(context,R.color.gq));
        } else {
            helper.setImageResource(R.id.zs, R.drawable.xs);
            helper.setTextColor(R.id.b3v, ContextCompat.getColor(context,R.color.cu));
            helper.setTextColor(R.id.awy,  ContextCompat.getColor(context,R.color.cu));
        }
        // A non-empty createTimestamp must be numeric, or Long.parseLong throws
        // NumberFormatException.
        if(!TextUtils.isEmpty(item.getCreateTimestamp())) { //服务器的视频
            helper.setText(R.id.b3v, DateUtils.formatTimestamp(Long.parseLong(item.getCreateTimestamp())));
        } else{
            // The time value is turned into a string, parsed by DateUtils, then formatted again.
            helper.setText(R.id.b3v, DateUtils.formatDate(DateUtils.parseDate(item.getTime()+"")));
        }
        helper.setText(R.id.awy, context.getString(R.string.p8));

        final ImageView pic = helper.getView(R.id.x8);
        if (!TextUtil.isEmpty(item.getmPictureUrl())) {
            // load the thumbnail into the preview image
            GlideKeyUrl glideUrl = new GlideKeyUrl(item.getmPictureUrl());
            // Glide is bound to the application instance, so the request follows the application
            // lifecycle rather than a screen's.
            com.bumptech.glide.DrawableTypeRequest requestBuilder = com.bumptech.glide.Glide.with(MyApplication.getInstance()).load(glideUrl);
            requestBuilder.error(R.drawable.a0a);
            // ALL caches both the source data and the transformed result on disk.
            requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
            requestBuilder.fitCenter();
            requestBuilder.into(pic);
        } else {
            pic.setImageResource(R.drawable.xl);
        }
    }
}
