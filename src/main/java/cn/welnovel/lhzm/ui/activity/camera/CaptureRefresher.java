/*
 * After a capture, shows the result in the activity's ivCaptureInfo, then schedules
 * CaptureResetter to undo it. A non-empty path means a still image, loaded from that file. An
 * empty path means a recording, and a frame from the activity's recordPath is shown instead. Both
 * branches apply the same center crop and 4.0 rounded corners, hide both loading icons and show
 * the hint. It changes views, so it has to run on the UI thread.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.view.View;

import cn.welnovel.lhzm.util.StringUtils;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hle.mankasmart.R;
import com.library.glide.RoundedCornersTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 摄像头截图刷新UI
 */
class CaptureRefresher implements Runnable {
    /**
     * Empty or null selects the recording branch in run.
     */
    final String path; // 图片路径
    /**
     * When true, run shows the two finish icons, and CaptureResetter later hides them again.
     */
    final boolean finished; // 是否完成
    final CameraPlayActivity cameraActivity; // 所属activity

    CaptureRefresher(CameraPlayActivity cameraActivity, String path, boolean finished) {
        this.cameraActivity = cameraActivity;
        this.path = path;
        this.finished = finished;
    }

    @Override
    public void run() {
        // Once the activity has marked itself destroyed, nothing is touched and no reset is
        // posted.
        if (cameraActivity.mDestroy) return;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        if (StringUtils.isEmpty(path)) {
            if (!StringUtils.isEmpty(cameraActivity.recordPath)) {
                cameraActivity.tvCaptureInfo.setText(cameraActivity.getString(R.string.a7e));
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                File file = new File(cameraActivity.recordPath);
                // When the file is missing no frame is shown, but the loading icons are still
                // hidden and the reset is still posted.
                if (file.exists()) {
                    retriever.setDataSource(cameraActivity.recordPath);
                    // With no argument, getFrameAtTime lets the retriever pick the frame. It can
                    // return null, and then no image is loaded. The bitmap stays in snapshotBitmap
                    // for CaptureResetter to recycle.
                    cameraActivity.snapshotBitmap = retriever.getFrameAtTime();
                    if (cameraActivity.snapshotBitmap != null) {
                        // Glide is given the compressed PNG bytes, not the Bitmap, so recycling
                        // snapshotBitmap later in CaptureResetter does not touch what Glide
                        // decodes.
                        cameraActivity.snapshotBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                        byte[] data = bos.toByteArray();
                        DrawableTypeRequest bld = Glide.with(cameraActivity.mContext).load(data);
                        bld.transform(new CenterCrop(cameraActivity.mContext), new RoundedCornersTransformation(cameraActivity.mContext, 4.0F));
                        bld.into(cameraActivity.ivCaptureInfo);
                    }
                }
            }
        } else {
            cameraActivity.tvCaptureInfo.setText(cameraActivity.getString(R.string.pm));
            File file = new File(path);
            // If the file is gone, the text still changes and the icons still reset, but no image
            // is loaded.
            if (file.exists()) {
                DrawableTypeRequest bld = Glide.with(cameraActivity.mContext).load(file);
                bld.transform(new CenterCrop(cameraActivity.mContext), new RoundedCornersTransformation(cameraActivity.mContext, 4.0F));
                bld.into(cameraActivity.ivCaptureInfo);
            }
        }
        // 图标状态变更
        cameraActivity.ivCaptureLoading.clearAnimation();
        cameraActivity.ivCaptureLoading.setVisibility(View.GONE);
        cameraActivity.ivCaptureFullLoading.clearAnimation();
        cameraActivity.ivCaptureFullLoading.setVisibility(View.GONE);
        // The finish icons appear only for a finished capture; otherwise the loading icons are
        // simply hidden.
        if (finished) {
            cameraActivity.ivCaptureLoadingFinish.setVisibility(View.VISIBLE);
            cameraActivity.ivCaptureFullLoadingFinish.setVisibility(View.VISIBLE);
        }
        // The hint stays visible for 1500 ms, until the CaptureResetter posted next hides it.
        cameraActivity.captureHint.setVisibility(View.VISIBLE);
        // 重置UI
        cameraActivity.mainHandler.postDelayed(new CaptureResetter(this), 1500);
    }
}
