/*
 * Binds motion-detection download records to rows with device name, snapshot, recorded time span,
 * progress bar, net speed and a state label. A shared editMode flag, changed through setEditMode,
 * decides whether the check column shows in every row. Binding a downloaded record checks with
 * StoragePathUtils.isDcimFileExists that its file still exists. If it does not, the progress is
 * reset both in the item and, through DBHelper, in the database, so a bind can write to storage.
 */
package cn.welnovel.lhzm.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.GlideKeyUrl;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.MoveDetectionDownloadInfo;
import cn.welnovel.lhzm.util.DateFormatUtils;
import cn.welnovel.lhzm.util.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;
import com.library.util.StoragePathUtils;
import com.library.util.TextUtil;

import java.util.Date;
import java.util.List;

public class MoveDetectionDownloadAdapter extends BaseQuickAdapter<MoveDetectionDownloadInfo, BaseViewHolder> {

    /**
     * Applies to all rows at once; only setEditMode changes it.
     */
    private boolean editMode = false;

    public MoveDetectionDownloadAdapter(@Nullable List<MoveDetectionDownloadInfo> data) {
        super(R.layout.m6, data);
    }

    /**
     * notifyDataSetChanged rebinds every row, so the check column appears or hides everywhere at
     * once.
     */
    public void setEditMode(boolean enabled) {
        editMode = enabled;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, MoveDetectionDownloadInfo item) {
        if (!TextUtils.isEmpty(item.getDeviceName())) {
            helper.setText(R.id.axn, item.getDeviceName());
        }

        ImageView imageView_check = helper.getView(R.id.g2);
        LinearLayout linearLayout = helper.getView(R.id.a5u);
        // The check image follows item.isChecked(). The selection lives in the item, so changing
        // it needs a notify before the row updates.
        if(item.isChecked()){
            imageView_check.setImageResource(R.drawable.a0h);
        }else{
            imageView_check.setImageResource(R.drawable.a0f);
        }
        if (editMode) {
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            linearLayout.setVisibility(View.GONE);
        }
        // Registers g2 as a child view, so taps reach the adapter's OnItemChildClickListener
        // rather than the row click.
        helper.addOnClickListener(R.id.g2);

        ImageView imageView_headpic = helper.getView(R.id.akm);
        if (!TextUtil.isEmpty(item.getPicUrl())) {
            GlideKeyUrl glideKeyUrl = new GlideKeyUrl(item.getPicUrl());
            com.bumptech.glide.DrawableTypeRequest builder = com.bumptech.glide.Glide.with(MyApplication.getInstance()).load(glideKeyUrl);
            builder.error(R.drawable.a0a);
            builder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
            builder.fitCenter();
            builder.into(imageView_headpic);
        } else {
            imageView_headpic.setImageResource(R.drawable.a0a);
        }

        String date = DateUtils.format(new Date(item.getStartTime()), DateFormatUtils.getDatePattern());
        // The label reads as date, then start and end clock times. The end is startTime plus
        // duration, so a start of 1,000 with a duration of 60,000 formats 61,000 as the end.
        helper.setText(R.id.axq,date + "(" + DateUtils.formatTime(item.getStartTime()) + "-" + DateUtils.formatTime(item.getStartTime() + item.getDuration()) + ")");

        TextView textView_state = helper.getView(R.id.axp);
        ProgressBar progressBar = helper.getView(R.id.acu);
        // Max is set from the record's total before the progress value is applied against it.
        progressBar.setMax(item.getTotal());
        progressBar.setProgress(item.getProgress());

        if (!TextUtils.isEmpty(item.getNetSpeed())) {
            helper.setText(R.id.axo, item.getNetSpeed());
        } else {
            //假数据
            helper.setText(R.id.axo, ((int) (Math.random() * 1000)) + " B/S");
        }

        // In BaseViewHolder.setGone, true means VISIBLE and false means GONE. Only the downloading
        // state passes true, so the speed view axo shows only while downloading.
        switch (item.getState()) {
            case MoveDetectionDownloadInfo.State.STATE_DOWNLOADING:
                textView_state.setText(mContext.getString(R.string.aa0));
                textView_state.setTextColor(mContext.getResources().getColor(R.color.af));
                helper.setGone(R.id.axo, true);
                break;
            case MoveDetectionDownloadInfo.State.STATE_DOWNLOADED:
                //验证文件是否存在，如果被删除，则进度条回到初始状态
                if (!StoragePathUtils.isDcimFileExists(item.getDeviceCode(), String.valueOf(item.getId()))) {
                    helper.setGone(R.id.axo, false);
                    progressBar.setProgress(0);
                    item.setProgress(0);
                    // Persists the reset so later loads from the database agree with the row. The
                    // write sits inside convert, so it repeats each time the row is bound while
                    // the file is missing.
                    DBHelper.getInstance().updateMoveDetectionDownloadProgress(item.getId(), 0);
                    textView_state.setText(R.string.aab);
                    textView_state.setTextColor(mContext.getResources().getColor(R.color.cm));
                } else {
                    textView_state.setText(R.string.aa7);
                    textView_state.setTextColor(mContext.getResources().getColor(R.color.gq));
                    helper.setGone(R.id.axo, false);
                }
                break;
            // Failed downloads and invalid URLs share the same label and color.
            case MoveDetectionDownloadInfo.State.STATE_DOWNLOAD_FAILED:
            case MoveDetectionDownloadInfo.State.STATE_DOWNLOAD_URL_INVALID:
                helper.setGone(R.id.axo, false);
                textView_state.setText(mContext.getString(R.string.aa2));
                textView_state.setTextColor(mContext.getResources().getColor(R.color.cm));
                break;
            case MoveDetectionDownloadInfo.State.STATE_DOWNLOAD_LINE_UP:
                helper.setGone(R.id.axo, false);
                textView_state.setTextColor(mContext.getResources().getColor(R.color.gq));
                textView_state.setText(R.string.aa1);
                break;
            case MoveDetectionDownloadInfo.State.STATE_DOWNLOADED_DEVICE_DELETE:
                helper.setGone(R.id.axo, false);
                textView_state.setText(R.string.ac3);
                textView_state.setTextColor(mContext.getResources().getColor(R.color.cm));
                break;
            case MoveDetectionDownloadInfo.State.STATE_DOWNLOAD_PAUSE:
                helper.setGone(R.id.axo, false);
                textView_state.setText(mContext.getString(R.string.a_z));
                textView_state.setTextColor(mContext.getResources().getColor(R.color.cm));
                break;
            // Unknown states get the downloading text, but keep the text color and speed
            // visibility the view had from its previous bind.
            default:
                textView_state.setText(mContext.getString(R.string.aa0));
                break;
        }
    }
}
