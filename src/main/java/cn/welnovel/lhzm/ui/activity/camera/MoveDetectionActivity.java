/*
 * Plays a camera's motion-detection videos of one day. The activity hosts MoveDetectionFragment,
 * which lists the day's events and calls back through VideoActionListener, and
 * MoveDetectionPlayView, which each of those callbacks drives. The activity's Bundle is shared
 * with the fragment, so the device and date that init fills in reach the list. The download
 * service is started up front and again whenever a video must be fetched. The title's dot mirrors
 * the running downloads in the database and is refreshed on each DownloadResultEvent. Rotating to
 * landscape hides the title and the list, and back in landscape first returns to portrait.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.CloudServiceDeviceListInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.VideoInfo;
import cn.welnovel.lhzm.callback.VideoActionListener;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.event.ClickDetectionEvent;
import cn.welnovel.lhzm.event.DownloadResultEvent;
import cn.welnovel.lhzm.event.PaymentSuccessEvent;
import cn.welnovel.lhzm.service.MoveDetectionVideoDownloadService;
import cn.welnovel.lhzm.ui.activity.payment.CloudSetmealListActivity;
import cn.welnovel.lhzm.ui.activity.payment.DeviceOrderDetailsActivity;
import cn.welnovel.lhzm.ui.fragment.MoveDetectionFragment;
import cn.welnovel.lhzm.util.DateFormatUtils;
import cn.welnovel.lhzm.util.DateUtils;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.widget.MoveDetectionPlayView;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Date;

/**
 * A camera's motion events of one day (MoveDetectionFragment, from the cloud video list) above
 * which the picked event's video plays (MoveDetectionPlayView). Videos are downloaded by
 * MoveDetectionVideoDownloadService; the title's download button opens the download list and
 * carries a dot while downloads run. Opened with "device_info" and, from a message or a push,
 * "move_detection_date" and "move_detection_time".
 */
public class MoveDetectionActivity extends BaseActivity implements VideoActionListener {
    private MoveDetectionPlayView playView;
    private MoveDetectionFragment fragment;
    private View downloadDot;
    private DevicelistInfo.DeviceInfo deviceInfo;
    /**
     * Starts as an empty Bundle so init can write into it even when none arrived. When one does
     * arrive, onGetBundle replaces it, and this same object is handed to the fragment.
     */
    private Bundle arguments = new Bundle();

    @Override
    protected int getViewId() {
        return R.layout.activity_move_detection;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        arguments = bundle;
        deviceInfo = (DevicelistInfo.DeviceInfo) bundle.getSerializable("device_info");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // When the intent carried no device, the application's current device is used instead. It
        // is also written into arguments so the fragment sees the same device.
        if (deviceInfo == null) {
            deviceInfo = MyApplication.getInstance().getDeviceInfo();
            arguments.putSerializable("device_info", deviceInfo);
        }
        // With no device at all nothing below can be set up, so the screen closes. The return
        // keeps the later lines from dereferencing null.
        if (deviceInfo == null) {
            finish();
            return;
        }
        setTitle(deviceInfo.getDeviceName());
        // the service receives the download broadcasts, so it runs before any video is picked
        startService(new Intent(this, MoveDetectionVideoDownloadService.class));
        playView = findViewById(R.id.move_detection_play);
        playView.setActivity(this);
        playView.setDeviceName(deviceInfo);
        downloadDot = findViewById(R.id.move_detection_download_dot);
        findViewById(R.id.move_detection_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(DownloadManageActivity.class);
            }
        });
        // the list shows one day: today unless a message or a push names one
        if (TextUtils.isEmpty(arguments.getString("move_detection_date"))) {
            // Example: with no date given, today's date is formatted with the app's date pattern
            // and stored, so the fragment's arguments always carry a date.
            arguments.putString("move_detection_date", DateUtils.formatDate(new Date(), DateFormatUtils.getDatePattern()));
        }
        fragment = new MoveDetectionFragment();
        fragment.setArguments(arguments);
        fragment.setVideoListener(this);
        // commitNow adds the fragment at once rather than on a later frame, so it is in place
        // before the event below is posted and before the dot is refreshed.
        getSupportFragmentManager().beginTransaction().replace(R.id.move_detection_list, fragment).commitNow();
        // Posts the time named by a message or a push, which is null when the screen is opened
        // normally, together with the device's id. The third value is always null here.
        EventBus.getDefault().post(new ClickDetectionEvent(arguments.getString("move_detection_time"),
                deviceInfo.getDeviceUiid(), null));
        // Shows the dot straight away if downloads from an earlier visit are still recorded as
        // running.
        refreshDownloadState();
    }

    @Override
    public void onTextResult(String date) {
        // The date argument is not used; whatever it is, the current playback is paused.
        playView.pausePlayback();
    }

    @Override
    public void onProgress(int code) {
        // The code is turned into text and shown as the player's error; for example, code 5 is
        // shown as the string "5".
        playView.showPlaybackError(String.valueOf(code));
    }

    @Override
    public void onRefresh() {
        playView.resetPlayback();
    }

    @Override
    public void onVideoLoaded(VideoInfo videoInfo) {
        playView.loadVideo(videoInfo);
    }

    /** The cloud service of the device: its order when it has one, else the packages. */
    public void openCloudService() {
        Bundle bundle = new Bundle();
        // Only the value 1 counts as having an order. Any other value, 0 included, leads to the
        // package list.
        if (deviceInfo.getUserBuyOrder() == 1) {
            // The order screen is given a cloud-service device bean, so one is built here from the
            // device's code, logo and name.
            CloudServiceDeviceListInfo.CloudServiceDeviceInfo device = new CloudServiceDeviceListInfo.CloudServiceDeviceInfo();
            device.setDeviceCode(deviceInfo.getDeviceCode());
            device.setLogo(deviceInfo.getLogo());
            device.setName(deviceInfo.getDeviceName());
            bundle.putSerializable("bundle_key_device_cloud_service", device);
            startActivity(bundle, DeviceOrderDetailsActivity.class);
        } else {
            showBuyCloudService();
        }
    }

    public void showBuyCloudService() {
        Bundle bundle = new Bundle();
        bundle.putString("device_code", deviceInfo.getDeviceCode());
        startActivity(bundle, CloudSetmealListActivity.class);
    }

    /** The video is not in the album yet: its download starts, so the service must be running. */
    public void onVideoNotDownloaded() {
        // Starting a service that is already running creates no second instance; it only delivers
        // another onStartCommand, so this can be called once per video.
        startService(new Intent(this, MoveDetectionVideoDownloadService.class));
    }

    public void onDownloadTaskAdded() {
        // Shown at once without reading the database; refreshDownloadState corrects it when the
        // next download result arrives.
        downloadDot.setVisibility(View.VISIBLE);
    }

    /** The dot shows while a download is running (state 0). */
    public void refreshDownloadState() {
        // Reads the rows in state 0 on the main thread each time it runs. Any such row shows the
        // dot, and none hides it.
        boolean running = !ListUtils.isEmpty(DBHelper.getInstance().getMoveDetectionDownloadByState(0));
        downloadDot.setVisibility(running ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void dealDownloadResult(DownloadResultEvent event) {
        refreshDownloadState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paymentSuccessEvent(PaymentSuccessEvent event) {
        // Payments for other devices are ignored. fragment is checked first so that, when init
        // closed the screen without a device, deviceInfo is never dereferenced.
        if (fragment != null && TextUtils.equals(event.deviceCode, deviceInfo.getDeviceCode())) {
            fragment.onOrderPurchased();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any other orientation, portrait or undefined, counts as not landscape, so the title and
        // the list come back.
        boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        findViewById(R.id.move_detection_title).setVisibility(landscape ? View.GONE : View.VISIBLE);
        findViewById(R.id.move_detection_list).setVisibility(landscape ? View.GONE : View.VISIBLE);
        playView.updateOrientationViews(landscape);
    }

    @Override
    public void onBackPressed() {
        // In landscape, back asks for portrait instead of leaving; a back press in portrait then
        // leaves normally.
        if (playView != null && playView.isLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // playView is null when init closed the screen early, hence the null checks here and in
        // the methods below.
        if (playView != null) playView.pausePlayback();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (playView != null) playView.resumePlaybackIfNeeded();
    }

    @Override
    public void onDestroy() {
        // The player is released before the base class tears down, while the activity is still
        // alive.
        if (playView != null) playView.release();
        super.onDestroy();
    }
}
