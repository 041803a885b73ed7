package cn.welnovel.lhzm.ui.activity.user.userinfo;

import android.graphics.Bitmap;

import cn.welnovel.lhzm.bean.LaunchImageInfo;

import h.c.a.u.i.c;
import h.c.a.u.j.g_2;

// Once the launch image has loaded, opens the crop screen for the selected entry
class LaunchImageBitmapTarget extends g_2<Bitmap> {

    final PersonalizedLaunchPageActivity activity;
    final int index;
    LaunchImageBitmapTarget(PersonalizedLaunchPageActivity activity, int i) {
        this.activity = activity;

        this.index = i;
    }

    @Override
    public void a(Bitmap resource, c<? super Bitmap> glideAnimation) {
        activity.pendingCropPath = null;
        // The loading indicator closes before the crop screen starts.
        activity.dismissLoading();
        LaunchImageInfo imageInfo = activity.launchImages.get(index);
        ImgFullCropActivity.startWithUrl(activity, imageInfo.getImgUrl(), imageInfo.getOnlyCode(), activity.pendingCropPath, 7);
    }
}
