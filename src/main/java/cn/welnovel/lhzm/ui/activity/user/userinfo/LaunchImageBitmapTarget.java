/*
 * Glide target that waits for the launch image at a given index to finish loading, then hides the
 * activity's loading indicator and opens the full-screen crop screen with that entry's image URL
 * and unique code, under request code 7.
 */
package cn.welnovel.lhzm.ui.activity.user.userinfo;

import android.graphics.Bitmap;

import cn.welnovel.lhzm.bean.LaunchImageInfo;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

// Once the launch image has loaded, opens the crop screen for the selected entry
class LaunchImageBitmapTarget extends SimpleTarget<Bitmap> {

    final PersonalizedLaunchPageActivity activity;
    /**
     * Position in activity.launchImages of the entry whose image this target receives.
     */
    final int index;
    LaunchImageBitmapTarget(PersonalizedLaunchPageActivity activity, int i) {
        this.activity = activity;

        this.index = i;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        activity.pendingCropPath = null;
        activity.dismissLoading();
        LaunchImageInfo imageInfo = activity.launchImages.get(index);
        ImgFullCropActivity.startWithUrl(activity, imageInfo.getImgUrl(), imageInfo.getOnlyCode(), activity.pendingCropPath, 7);
    }
}
