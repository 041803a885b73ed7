/*
 * Undoes what a CaptureRefresher showed. It puts the two capture buttons back to their fixed
 * images, and hides the finish icons only if that refresher showed them. It also hides the hint,
 * recycles and clears the activity's snapshotBitmap, and empties ivCaptureInfo.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import android.view.View;

import com.hle.mankasmart.R;

/**
 * 重置截图UI
 */
class CaptureResetter implements Runnable {
    final CaptureRefresher refresher;
    CaptureResetter(CaptureRefresher refresher) {
        this.refresher = refresher;
    }
    @Override
    public void run() {
        refresher.cameraActivity.mIvCapture.setImageResource(R.mipmap.d5);
        refresher.cameraActivity.mIvPictureFull.setImageResource(R.mipmap.d_);
        // Mirrors the refresher's finished flag, so icons that refresher never showed are left as
        // they are.
        if (refresher.finished) {
            refresher.cameraActivity.ivCaptureLoadingFinish.setVisibility(View.GONE);
            refresher.cameraActivity.ivCaptureFullLoadingFinish.setVisibility(View.GONE);
        }
        refresher.cameraActivity.captureHint.setVisibility(View.GONE);
        // The bitmap is recycled only if it is present and not yet recycled, then nulled, so a
        // later reset skips it.
        if (refresher.cameraActivity.snapshotBitmap != null && !refresher.cameraActivity.snapshotBitmap.isRecycled()) {
            refresher.cameraActivity.snapshotBitmap.recycle();
            refresher.cameraActivity.snapshotBitmap = null;
        }
        refresher.cameraActivity.ivCaptureInfo.setImageDrawable(null);
    }
}
