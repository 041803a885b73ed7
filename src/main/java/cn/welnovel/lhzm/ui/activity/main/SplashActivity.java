/*
 * Shows a launch image for SPLASH_DELAY milliseconds, then opens MainActivity when logged in or
 * LoginActivity otherwise. init draws the image and posts the Runnable next on a Handler created
 * with the activity. openNext builds the intent, copies along whatever bundle onGetBundle stored,
 * and finishes this screen through ActivityStack. Back and onDestroy both remove the pending
 * Runnable, so openNext cannot run after the screen has gone.
 */
package cn.welnovel.lhzm.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.welnovel.lhzm.bean.LaunchImageInfo;
import cn.welnovel.lhzm.util.DeviceHelper;

import com.bumptech.glide.Glide;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.AppUtils;
import com.orhanobut.hawk.Hawk;

/**
 * 启动页：显示用户选定的启动图，随后进入首页（已登录）或登录页。
 * 推送点击带来的附加信息（device_uuid、move_detection_date/time）原样交给首页。
 */
public class SplashActivity extends BaseActivity {

    /**
     * How long the launch image stays before the next screen opens.
     */
    static final long SPLASH_DELAY = 1500;

    private final Handler handler = new Handler();
    /**
     * The bundle BaseActivity hands over in onGetBundle. It may be null, and then the next screen
     * simply gets no extras.
     */
    private Bundle extras;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            openNext();
        }
    };

    @Override
    protected int getViewId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        extras = bundle;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        showLaunchImage((ImageView) findViewById(R.id.iv_splash));
        handler.postDelayed(next, SPLASH_DELAY);
    }

    /**
     * The launch image picked in PersonalizedLaunchPageActivity: one of the two built-in pictures
     * by its code, or the server picture remembered under SplashUrl. Logged out, the first
     * built-in picture shows.
     */
    private void showLaunchImage(ImageView imageView) {
        String code = LaunchImageInfo.DEFAULT_LAUNCHIMAGE_ONE;
        String url = null;
        if (DeviceHelper.isLoggedIn()) {
            // The Hawk keys are prefixed with the user code, so each account keeps its own choice.
            // With nothing saved, the ONE code leads to the default branch below.
            code = Hawk.get(Http.getUserCode() + "SplashCode", LaunchImageInfo.DEFAULT_LAUNCHIMAGE_ONE);
            url = Hawk.get(Http.getUserCode() + "SplashUrl");
        }
        if (LaunchImageInfo.DEFAULT_LAUNCHIMAGE_TWO.equals(code)) {
            imageView.setImageResource(R.mipmap.x);
        } else if (!LaunchImageInfo.DEFAULT_LAUNCHIMAGE_ONE.equals(code) && !TextUtils.isEmpty(url)) {
            Glide.with(this).load(url).into(imageView);
        } else {
            imageView.setImageResource(AppUtils.isRegionEmpty() ? R.mipmap.w : R.drawable.a08);
        }
    }

    private void openNext() {
        // Login state is read again here, after the delay, instead of reusing the value from
        // showLaunchImage.
        Intent intent = new Intent(this, DeviceHelper.isLoggedIn() ? MainActivity.class : LoginActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        ActivityStack.getInstance().finishActivitySimple(this);
    }

    @Override
    public void onBackPressed() {
        // Back during the launch image leaves the app instead of opening the next screen later.
        handler.removeCallbacks(next);
        // Nothing is left pending, so the default back handling can close the screen.
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(next);
        super.onDestroy();
    }
}
