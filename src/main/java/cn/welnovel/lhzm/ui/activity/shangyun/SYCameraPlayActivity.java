/*
 * Runs the live-view screen for one camera, taking its device from MyApplication, sizing the
 * player frame and wiring the play view and its four companion views to each other and to this
 * activity. refreshDeviceInfo then finds or registers a CameraController for the device and picks
 * a first action from the connect status. After that, main-thread EventBus subscribers for camera
 * events (online, reconnect, alarm, night mode, setting results, time zone) and the listener
 * callbacks implemented here (player, talk, record, sharpness, permissions) update the same set of
 * views. They share state through alarmMode, isSpeaking, nightMode and pendingNightMode, and
 * through four rx subscriptions that hide hints and controls after a delay and are cancelled in
 * onDestroy. Leaving goes through onBackPressed, which may first rotate to portrait, close the
 * light popup or ask before ending a call or recording, and ends in releaseCamera: a last
 * screenshot, player release, then finish.
 */
package cn.welnovel.lhzm.ui.activity.shangyun;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.CameraLightInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.SYCameraSleepData;
import cn.welnovel.lhzm.dto.TimeZoneDto;
import cn.welnovel.lhzm.event.CameraOnLineEvent;
import cn.welnovel.lhzm.event.CameraReconnectEvent;
import cn.welnovel.lhzm.event.CameraWiFiSignalStrengthEvent;
import cn.welnovel.lhzm.event.ClickDetectionEvent;
import cn.welnovel.lhzm.event.DetectionEvent;
import cn.welnovel.lhzm.event.DeviceRenameEvent;
import cn.welnovel.lhzm.event.NetWorkChangEvent;
import cn.welnovel.lhzm.event.PaymentSuccessEvent;
import cn.welnovel.lhzm.event.SYCameraAlarmEvent;
import cn.welnovel.lhzm.event.SYCameraDeviceInfoEvent;
import cn.welnovel.lhzm.event.SYCameraNightModeEvent;
import cn.welnovel.lhzm.event.SYCameraSetResultEvent;
import cn.welnovel.lhzm.event.SYCameraStringEvent;
import cn.welnovel.lhzm.d.CameraManager;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.shangyun.api.BoolCallback;
import cn.welnovel.lhzm.shangyun.api.CameraController;
import cn.welnovel.lhzm.shangyun.api.CameraUtils;
import cn.welnovel.lhzm.shangyun.api.CompleteListener;
import cn.welnovel.lhzm.shangyun.api.DualSwitchListener;
import cn.welnovel.lhzm.shangyun.api.FloatCallback;
import cn.welnovel.lhzm.shangyun.api.H264DecodeUtil;
import cn.welnovel.lhzm.shangyun.api.IndexListener;
import cn.welnovel.lhzm.shangyun.api.LocalRecorder;
import cn.welnovel.lhzm.shangyun.api.PlayerListener;
import cn.welnovel.lhzm.shangyun.api.PrepareListener;
import cn.welnovel.lhzm.shangyun.api.ReadyCallback;
import cn.welnovel.lhzm.shangyun.api.ToggleCallback;
import cn.welnovel.lhzm.util.AndroidUtils;
import cn.welnovel.lhzm.util.TimeZoneUtils;
import cn.welnovel.lhzm.widget.cameraplayview.CameraPlayCallView;
import cn.welnovel.lhzm.widget.cameraplayview.CameraPlayControlView;
import cn.welnovel.lhzm.widget.cameraplayview.CameraPlayHorizontalControlView;
import cn.welnovel.lhzm.widget.cameraplayview.CameraPlayVerticalControlView;
import cn.welnovel.lhzm.widget.cameraplayview.CameraPlayView;
import cn.welnovel.lhzm.widget.dialog.SpannedTextDialog;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.FileDeleter;
import com.library.util.TextUtil;
import com.library.glide.RoundedCornersTransformation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 上云的播放界面（注意与上海的区分）
 */
public class SYCameraPlayActivity extends BaseActivity implements ReadyCallback, PlayerListener, BoolCallback, PrepareListener, DualSwitchListener
        , EasyPermissions.PermissionCallbacks, ToggleCallback, IndexListener, FloatCallback, CompleteListener {

    /**
     * Player container: setPlayLayoutSize gives it half the screen in portrait,
     * setFullScreenLayout makes it match parent in landscape, and a tap on it is routed through
     * UIClick to onReady.
     */
    @BindView(R.id.adi)
    FrameLayout playFrameLayout;
    /**
     * Shown by onSYCameraStringEvent when the camera's time zone differs from the phone's; hidden
     * by its close view, by rotation or after the 10 second timer.
     */
    @BindView(R.id.a79)
    LinearLayout llyDifferentTimeZoneHint;
    /**
     * Central play view; most player actions (setup, refresh, record, streams, popups, release)
     * are delegated to it.
     */
    @BindView(R.id.h_)
    CameraPlayView cameraPlayView;
    @BindView(R.id.h5)
    CameraPlayCallView cameraPlayCallView;
    @BindView(R.id.h6)
    CameraPlayControlView cameraPlayControlView;
    @BindView(R.id.h7)
    CameraPlayHorizontalControlView cameraPlayHorizontalControlView;
    @BindView(R.id.h9)
    CameraPlayVerticalControlView cameraPlayVerticalControlView;


    /**
     * Frame pulled from a finished recording in onLeftChanged; recycled and cleared in onDestroy.
     */
    private Bitmap screenshotBitmap;
    /**
     * Read once in init and subtracted from the screen height before it is halved for the portrait
     * player.
     */
    private int statusBarHeight;
    /**
     * Passed to setupPlayer and read by saveScreenshotFile to choose between saving from the play
     * view and H264DecodeUtil.saveJPG.
     */
    private boolean screenshotFromView = false;
    /**
     * Taken from MyApplication in init and may be null there, which is why most handlers check it
     * before comparing device codes or uiids.
     */
    public DevicelistInfo.DeviceInfo deviceInfo;
    /**
     * Holds the 10 second hint timer so hideTimeZoneHint and onDestroy can cancel it.
     */
    private rx.Subscription timeZoneHintSubscription;//时间显示
    /**
     * Holds the 5 second timer from startGoneTimer; cancelled whenever controls are shown or
     * hidden by hand so a stale countdown cannot hide them later.
     */
    private rx.Subscription goneSubscription;//移除视图
    /**
     * Holds the 1500 ms timer that resets screenshot or record icons; cancelled in onDestroy.
     */
    public rx.Subscription hideControlsSubscription;//移除视图
    /**
     * Last device info event, kept public so control views can read the firmware fields after
     * checkFirmwareUpdate.
     */
    public SYCameraDeviceInfoEvent deviceInfoEvent;//设备信息
    /**
     * Mode last confirmed by the camera; a night mode event sets it directly, and a successful
     * 61506 result copies pendingNightMode into it.
     */
    public int nightMode;//夜视模式
    /**
     * Mode requested but not yet confirmed; when the 61506 result is negative only a toast is
     * shown and nightMode keeps its old value.
     */
    public int pendingNightMode;
    /**
     * True while the siren runs: set by alarm events, flipped by a successful 61514 result and
     * cleared by the alarm timer; it also picks the record popup offset and whether controls may
     * auto-hide.
     */
    public boolean alarmMode;//警笛模式
    /**
     * Holds the alarm countdown so a successful switch-off result and onDestroy can cancel it.
     */
    private rx.Subscription alarmSubscription;//警笛订阅
    private SpannedTextDialog exitDialog;//退出界面

    /**
     * True while two-way talk is on; set by onToggled or the 1001 permission grant and cleared in
     * onPrepare after the call UI is torn down.
     */
    public boolean isSpeaking = false;//是否处于可说话状态
    /**
     * Set by releaseCamera so reconnect events are ignored and onDestroy does not release the
     * player a second time.
     */
    private boolean isExiting = false;
    private CameraController camera;//相机控制类
    /**
     * Makes the time zone comparison run once per screen; it also stops the 61466 result from
     * asking the camera again.
     */
    private boolean timeZoneChecked = false;
    /**
     * Remembers the talk state asked for while RECORD_AUDIO is being requested; applied only when
     * request 1001 is granted.
     */
    private boolean pendingSpeak = false;
    /**
     * Set from camera.getMode() on each night mode event and appended to the speed text in
     * onProgress.
     */
    private int bitRate;

    /**
     * 隐藏提示
     */
    private void hideTimeZoneHint() {
        // Cancels the pending timer before hiding, so a hint hidden by hand is not touched again
        // when the timer fires.
        unSubscribe(timeZoneHintSubscription);
        CameraUtils.setVisible(llyDifferentTimeZoneHint, false);
    }

    /**
     * 监听处理
     */
    private void bindViewListeners() {
        // Every view gets its collaborators here, so this must run before refreshDeviceInfo, whose
        // player setup and status actions use them.
        cameraPlayView.setInterfaceCameraPlayViewClickCallBack(this);
        cameraPlayView.setInterfaceCameraPlayAudioUIHandle(this);
        cameraPlayView.setInterfaceCameraPlaySpeakerUIHandle(this);
        cameraPlayView.setInterfaceCameraPlayRecordUIHandle(this);
        cameraPlayView.setInterfaceCameraPlayAllFunctionUIHandle(this);
        cameraPlayView.setInterfaceCameraPlayOffLineUIHandle(this);
        cameraPlayView.setInterfaceCameraPlayBitRateUIHandle(this);
        cameraPlayView.setInterfaceCameraPlayRecordMaxUIHandle(this);
        cameraPlayView.setCameraPlayHorizontalControlView(cameraPlayHorizontalControlView);
        cameraPlayView.setCameraPlayVerticalControlView(cameraPlayVerticalControlView);
        cameraPlayView.setCameraPlayControlView(cameraPlayControlView);
        cameraPlayVerticalControlView.setCameraPlayActivity(this);
        cameraPlayVerticalControlView.setCameraPlayControlView(cameraPlayControlView);
        cameraPlayVerticalControlView.setInterfaceCameraPlayControlVerticalCallback(this);
        cameraPlayControlView.setCameraPlayActivity(this);
        cameraPlayControlView.setCameraPlayView(cameraPlayView);
        cameraPlayControlView.setCameraPlayHorizontalControlView(cameraPlayHorizontalControlView);
        cameraPlayControlView.setCameraPlayVerticalControlView(cameraPlayVerticalControlView);
        cameraPlayHorizontalControlView.setCameraPlayActivity(this);
        cameraPlayHorizontalControlView.setCameraPlayVerticalControlView(cameraPlayVerticalControlView);
        cameraPlayCallView.setCameraPlayActivity(this);
        cameraPlayCallView.setCameraPlayControlView(cameraPlayControlView);
        cameraPlayCallView.setCameraPlayVerticalControlView(cameraPlayVerticalControlView);
        // All controls start disabled; onToggle enables them once a stream switch succeeds and
        // disables them again on failure.
        setControlsVisibility(false);
    }

    /**
     * 设备信息
     */
    private void refreshDeviceInfo() {
        if (deviceInfo != null) {
            // An unread video count above zero shows the motion detection dot; a detection event
            // sets the count to 1 and a detection click resets it to 0.
            cameraPlayControlView.view_detection_hint.setVisibility(deviceInfo.getDeviceVideoUnread() > 0 ? View.VISIBLE : View.GONE);
            setDeviceNameText(deviceInfo.getDeviceName());
            // Reuses the controller CameraManager already holds for this device, so one controller
            // lives across visits; otherwise a new one is registered under the device uiid and
            // code.
            camera = CameraManager.getInstance().findShangyunCamera(deviceInfo);
            if (camera == null) {
                camera = new CameraController();
                CameraManager.getInstance().addShangyunCamera(camera, deviceInfo.getDeviceUiid(), deviceInfo.getDeviceCode());
            }
            // The player must be set up with the controller before the status switch, since both
            // startDeviceCheck and scheduleRefresh act on it.
            cameraPlayView.setupPlayer(screenshotFromView, camera);
            cameraPlayControlView.setSYConnectCamera(camera);
            com.orhanobut.logger.Logger.d("--status = " + deviceInfo.getDeviceConnectStatus());
            int status = deviceInfo.getDeviceConnectStatus();
            // Status 0 starts a device check, 2 schedules a refresh with delay 0, and 1 or any
            // other value does nothing here, leaving the online and reconnect events to start
            // playback.
            switch (status) {
                case 0:
                    cameraPlayView.startDeviceCheck();
                    break;
                case 1:
                    break;
                case 2:
                    cameraPlayView.scheduleRefresh(0);
                    break;
            }
        }
    }

    /**
     * 警笛或呼叫是否正在进行
     */
    private boolean isAlarmOrCalling() {
        // Alarm or visible call view counts as busy; rotation and onReady use this to keep the
        // full-screen controls from auto-hiding.
        if (alarmMode) return true;
        return isCallVisible();
    }

    /**
     * 是否是横屏
     */
    private boolean isLandscape() {
        //判断是否是横屏
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 释放相机
     */
    private void releaseCamera() {
        // The flag goes first so onDestroy and reconnect events skip their work, and the
        // screenshot comes before releasePlayer because prepareScreenshot needs a connected camera
        // and a received first frame.
        isExiting = true;
        prepareScreenshot();//准备生产截图
        if (cameraPlayView != null)
            cameraPlayView.releasePlayer();
        ActivityStack.getInstance().finishActivitySimple(this);
    }

    /**
     * 抓图后UI恢复
     */
    private void restoreControlsAfterCapture() {
        // Called from the io thread in saveScreenshotAsync, so the view changes are posted to the
        // UI thread; portrait resets the control and call views, landscape only cancels the
        // full-screen loading state.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                if (!isLandscape()) {
                    cameraPlayControlView.finishScreenshot();
                    cameraPlayCallView.resetScreenshotState();
                } else {
                    cameraPlayVerticalControlView.cancelScreenshotLoading();
                }
            }
        });
    }

    /**
     * 全屏显示
     */
    private void setFullScreenLayout() {
        // Edits the existing layout params instead of building new ones, so whatever params type
        // the parent set is kept; setPlayLayoutSize later replaces them with LinearLayout params.
        ViewGroup.LayoutParams params = playFrameLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        playFrameLayout.setLayoutParams(params);
    }

    /**
     * 设置显示大小
     */
    private void setPlayLayoutSize() {
        // Example: a 1080 x 2340 screen with a 60 px status bar gives (2340 - 60) / 2 = 1140, so
        // the portrait player is 1080 x 1140.
        int height, width;
        width = AndroidUtils.getScreenWidth(MyApplication.getInstance());
        height = AndroidUtils.getScreenHeight(MyApplication.getInstance()) - statusBarHeight;
        height /= 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        playFrameLayout.setLayoutParams(params);
    }

    /**
     * 退出Dialog
     */
    private void showExitDialog() {
        // Built once; confirm and dismiss both call onBackPressed, and because exitDialog is then
        // non-null onBackPressed takes its release-and-finish branch instead of the rotate, popup
        // and call checks.
        if (exitDialog == null) {
            exitDialog = new SpannedTextDialog(this, new SpannedTextDialog.SpannedDialogListener() {
                @Override
                public void onConfirm() {
                    onBackPressed();
                }

                @Override
                public void onCancel() {
                }
            });
            exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    com.orhanobut.logger.Logger.d("SYCameraPlayActivity--onDismiss--");
                    onBackPressed();
                }
            });
            String tip = getResources().getString(R.string.yh);
            Spanned text = TextUtil.fromHtml(String.format(getString(R.string.yi)));
            exitDialog.setTexts(tip, text.toString());
            exitDialog.show();
        } else if (!exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    /**
     * 10秒后隐藏时区提示
     */
    private void startTimeZoneHintTimer() {
        // Runs on the main thread and is kept so hideTimeZoneHint, rotation and onDestroy can
        // cancel it before it fires.
        timeZoneHintSubscription = rx.Observable.timer(10L, TimeUnit.SECONDS, rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                new rx.functions.Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (isFinishing()) return;
                        CameraUtils.setVisible(llyDifferentTimeZoneHint, false);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        com.orhanobut.logger.Logger.e("CameraPlayView--startTimeZoneHintTimer--throwable = " + throwable.toString());
                    }
                }
        );
    }

    /**
     * 结束通话
     */
    private void endTalkback() {
        // Call UI and call timer are torn down only while speaking; stopAll on the play view runs
        // in every case.
        if (isSpeaking) {
            cameraPlayCallView.endCallUi();
            cameraPlayVerticalControlView.stopCallTimer();
        }
        cameraPlayView.stopAll();
    }

    /**
     * 扫描截图
     */
    private void scanScreenshot(final String screenshotPath) {
        // Registers the new image with the media scanner; its completion callback is not
        // guaranteed to be on the main thread, which is why showSpeedHint posts its work to the UI
        // thread.
        MediaScannerConnection.scanFile(this,
                new String[]{screenshotPath},
                new String[]{"image/*"},
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        if (isFinishing()) return;
                        com.orhanobut.logger.Logger.e("ExternalStorage", "Scanned " + path + ":");
                        showSpeedHint(path);
                        // After the thumbnail is shown the path is handed to FileDeleter.schedule.
                        FileDeleter.schedule(mContext, path, 0L, 3000L);
                    }
                });
    }

    /**
     * 改变消失状态
     */
    private void applyGoneState(boolean isGone) {
        // Cancels the 5 second countdown first so it cannot undo the state set here; isGone true
        // hides the full-screen layouts, false shows them.
        unSubscribe(goneSubscription);
        cameraPlayVerticalControlView.setLayoutsVisible(!isGone);//竖屏显示
    }

    /**
     * 设置竖屏显示与否
     */
    private void setVerticalControlsVisible(boolean show) {
        // Unlike applyGoneState this leaves any running gone timer in place.
        cameraPlayVerticalControlView.setLayoutsVisible(show);//竖屏显示
    }

    /**
     * 开启一个定时
     */
    private void startHideControlsTimer(final boolean isScreenshot) {
        // One-shot 1500 ms timer: after a screenshot it resets the screenshot buttons on all four
        // views, otherwise it calls hideControls to reset the record indicators.
        hideControlsSubscription = rx.Observable.timer(1500L, TimeUnit.MILLISECONDS, rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                new rx.functions.Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (isFinishing()) return;
                        if (isScreenshot) {
                            cameraPlayHorizontalControlView.resetScreenshotState();
                            cameraPlayControlView.resetScreenshotButton();
                            cameraPlayCallView.resetScreenshotIcon();
                            cameraPlayVerticalControlView.resetScreenshotButton();
                        } else {
                            hideControls();
                        }
                    }
                });
    }

    /**
     * 设置警笛的UI
     */
    private void setAlarmUi(boolean alarm) {
        // Alarm on shows the control popup and, through applyGoneState, shows the full-screen
        // layouts in landscape and hides them in portrait; alarm off dismisses the popup and hides
        // those layouts.
        if (alarm) {
            cameraPlayView.showControlPopup();
            applyGoneState(!isLandscape());
        } else {
            cameraPlayView.dismissControlPopup();
            setVerticalControlsVisible(false);
        }

        // Control code 5 is disabled on all three control views while the alarm runs and enabled
        // when it stops, so they stay in step.
        cameraPlayHorizontalControlView.updateControlsState(5, !alarm);
        cameraPlayControlView.setModeEnabled(5, !alarm);
        cameraPlayVerticalControlView.setFullControlsEnabled(5, !alarm);

        // While recording, the record popup is moved with offset 60 during the alarm and 0
        // otherwise, matching the offset used for landscape talk.
        if (LocalRecorder.getInstance().isRecording()) {
            cameraPlayView.showRecordPopupDelayed(0, alarm ? 60 : 0);
        }
    }

    /**
     * 设置所有ICON
     */
    private void setControlsVisibility(boolean isSuccess) {
        // Passes code 100 with the same flag to all three control views, so enabling or disabling
        // the whole control set happens together.
        cameraPlayVerticalControlView.setFullControlsEnabled(100, isSuccess);
        cameraPlayControlView.setModeEnabled(100, isSuccess);
        cameraPlayHorizontalControlView.updateControlsState(100, isSuccess);
    }

    /**
     * Returns recording and screenshot indicators to their idle look on every view; reached from
     * the 1500 ms timer and from both record-done callbacks.
     */
    public void hideControls() {
        cameraPlayControlView.showRecording();
        cameraPlayHorizontalControlView.resetScreenshotState();
        cameraPlayCallView.showRecordingIcon();
        cameraPlayVerticalControlView.resetRecordButton();
    }

    /**
     * Returns quietly unless the camera is connected, the first frame has arrived, both storage
     * permissions are held and a device is known; only then is the frame written to the path
     * CameraUtils.getUserPicPath gives for the device uiid.
     */
    public void prepareScreenshot() {
        if (camera == null || !camera.isConnected()) return;
        if (!cameraPlayView.firstFrameReceived) return;
        if (!EasyPermissions.hasPermissions(SYCameraPlayActivity.this,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}))
            return;
        if (deviceInfo == null) return;
        String dir = CameraUtils.getUserPicPath(deviceInfo.getDeviceUiid());
        saveScreenshotFile(dir);
    }

    public void saveScreenshotAsync() {
        // observeOn moves the single emitted item to the io scheduler, so the decode and file
        // write run off the main thread; a result of 0 is treated as nothing saved and only
        // restores the controls, any other result is scanned and shown.
        rx.Observable.just(1)
                .observeOn(rx.schedulers.Schedulers.io()).subscribe(new rx.functions.Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing()) return;
                final String screenshotPath = CameraUtils.newSnapshotPath(deviceInfo.getDeviceCode());
                int ret = saveScreenshotFile(screenshotPath);
                if (ret == 0) {
                    restoreControlsAfterCapture();
                } else {
                    scanScreenshot(screenshotPath);
                }
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                com.orhanobut.logger.Logger.e(throwable, "--saveScreenshot throwable=");
            }
        });
    }

    /**
     * Cancels any earlier countdown so only one 5 second timer runs; when it fires it closes the
     * sharpness popup and hides the full-screen layouts.
     */
    public void startGoneTimer() {
        unSubscribe(goneSubscription);
        //延迟5秒隐藏
        goneSubscription = rx.Observable.timer(5L, TimeUnit.SECONDS, rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                new rx.functions.Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (isFinishing()) return;
                        cameraPlayView.dismissSharpnessPopup();
                        setVerticalControlsVisible(false);
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        com.orhanobut.logger.Logger.e("CameraPlayView--startGoneTimer--throwable = " + throwable.toString());
                    }
                }
        );
    }

    /**
     * The k2 view closes the time zone hint; a tap on the player frame behaves like onReady,
     * toggling the landscape controls.
     */
    @OnClick({R.id.k2, R.id.adi})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.k2:
                hideTimeZoneHint();
                break;
            case R.id.adi:
                onReady();
                break;
        }
    }

    /**
     * Only the open case does anything: code 2 (speaking) or 3 (not speaking) is disabled on two
     * control views, and the call UI is shown only while speaking.
     */
    public void updateCallUi(boolean isOpen) {
        if (isOpen) {
            cameraPlayVerticalControlView.setFullControlsEnabled(isSpeaking ? 2 : 3, false);
            cameraPlayControlView.setModeEnabled(isSpeaking ? 2 : 3, false);
            if (isSpeaking) {
                // During a landscape recording the record popup is moved with offset 60 so it
                // clears the call controls.
                if (LocalRecorder.getInstance().isRecording() && isLandscape()) {
                    cameraPlayView.showRecordPopupDelayed(0, 60);
                }

                // Same layout rule as the alarm: full-screen layouts shown in landscape, hidden in
                // portrait.
                applyGoneState(!isLandscape());

                cameraPlayView.resumeAudioIfStopped();

                cameraPlayCallView.ivCloseCall.setImageResource(R.drawable.be);
                CameraUtils.setVisible(cameraPlayCallView, true);
                // The call view takes the place of the portrait control view until onPrepare
                // restores it.
                cameraPlayControlView.setVisibility(View.GONE);
                this.cameraPlayCallView.startTimer();
                cameraPlayVerticalControlView.showCallLayout();
                cameraPlayView.showRecordPopupDelayed(100, 100);
            }
        }
    }


    @Override
    protected int getViewId() {
        return R.layout.ex;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Order matters: deviceInfo and statusBarHeight feed the layout and refresh steps, and
        // listeners are bound before refreshDeviceInfo starts the player.
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        statusBarHeight = AndroidUtils.getStatusBarHeight(MyApplication.getInstance());
        setPlayLayoutSize();//设置视图大小
        bindViewListeners();//监听
        refreshDeviceInfo();//设备信息刷新
    }

    @Override
    public void onStop2() {
        // Without storage permission it requests code 1002 and returns; onPermissionsGranted then
        // calls setRecordingState(false) to continue.
        String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        if (!EasyPermissions.hasPermissions(mContext, perms)) {//存储权限
            EasyPermissions.requestPermissions(SYCameraPlayActivity.this, getString(R.string.ld), 1002, perms);
            return;
        }
        setRecordingState(false);
    }

    @Override
    public void onPause2() {
        // Leaving the screen ends any talk session and stops the play view's output.
        endTalkback();
    }

    @Override
    public void onComplete() {
        showToast(R.string.a9x);
    }

    @Override
    public void onFinished() {
        showExitDialog();
    }

    @Override
    public void onBackPressed() {
        // Once the exit dialog has been created any back press leaves the screen, closing the
        // light popup first.
        if (exitDialog != null) {//退出
            if (cameraPlayControlView.lightPopupWindow != null && cameraPlayControlView.lightPopupWindow.isShowing()) {
                cameraPlayControlView.lightPopupWindow.dismiss();
            }
            releaseCamera();
            super.onBackPressed();
            return;
        }

        // In landscape back only rotates to portrait; a second press is needed to leave.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        // An open light popup is closed and consumes the press.
        if (cameraPlayControlView.lightPopupWindow != null && cameraPlayControlView.lightPopupWindow.isShowing()) {
            cameraPlayControlView.lightPopupWindow.dismiss();
            return;
        }
        // While recording or calling, leaving needs confirmation; jump 5 makes the confirm stop
        // both and call onBackPressed again.
        if (isTalkActive()) {
            showCallExitDialog(5);
        } else {
            releaseCamera();
            super.onBackPressed();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraLightInfo(CameraLightInfo cameraLightInfo) {
        // Light info is copied to both the control view and the call view so their light icons
        // match.
        if (isFinishing()) return;
        if (cameraLightInfo == null) return;
        cameraPlayControlView.updateLightInfo(cameraLightInfo);
        cameraPlayCallView.updateLightMode(cameraLightInfo);
    }

    /**
     * 设备在线时候处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraOnLineEvent(final CameraOnLineEvent event) {
        if (isFinishing()) return;
        // Only online events are handled, and only for the device shown here.
        if (event == null || !event.isDeviceOnLine()) return;

        if (deviceInfo != null && deviceInfo.getDeviceCode().equals(event.getDeviceCode())) {
            com.orhanobut.logger.Logger.d("SYCameraPlayActivity--onCameraOnLineEvent--event.isDeviceOnLine() = " + event.isDeviceOnLine());
            if (cameraPlayControlView != null) {
                SYCameraSleepData sleepData = cameraPlayControlView.cameraSleepData;
                // Without a sleep schedule the player refreshes after delay 100; with one, play
                // starts after delay 100 only outside the sleep window, and inside it nothing
                // happens.
                if (sleepData == null) {
                    cameraPlayView.scheduleRefresh(100);
                } else {
                    boolean sleep = CameraUtils.isInSleepTime(sleepData);
                    if (!sleep) {
                        cameraPlayView.scheduleStartPlay(100);
                    }
                }
            }
        }
    }

    /**
     * 重连事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraReconnectEvent(final CameraReconnectEvent event) {
        if (isFinishing()) return;
        // Ignored after releaseCamera so a closing screen does not restart playback.
        if (isExiting || event == null) return;
        if (deviceInfo != null && deviceInfo.getDeviceCode().equals(event.getDeviceCode())) {
            // Only events with isReconnect false matter, and only when the play view has asked for
            // a reset.
            if (!event.isReconnect()) {
                com.orhanobut.logger.Logger.d("SYCameraPlayActivity--onCameraReconnectEvent--" + cameraPlayView.resetRequested);
                if (cameraPlayView.resetRequested) {
                    // Recording is stopped and any call or sharpness popup ended before the retry,
                    // so no session outlives the dropped stream.
                    if (LocalRecorder.getInstance().isRecording()) cameraPlayView.changeRecordState(false);
                    if (isPopupShowing()) endTalkback();//终止对话
                    cameraPlayView.dismissControlPopup();
                    // The flag is cleared before retryPlay so a second event does not retry again;
                    // controls stay disabled until onToggle reports the new stream.
                    cameraPlayView.resetRequested = false;
                    cameraPlayView.retryPlay();
                    setControlsVisibility(false);
                }
            }
        }
    }

    /**
     * 信号强弱度改变
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCameraWiFiSignalStrengthEvent(CameraWiFiSignalStrengthEvent event) {
        if (isFinishing()) return;
        if (cameraPlayHorizontalControlView != null)
            cameraPlayHorizontalControlView.updateWifiStrength(event);
    }

    /**
     * 点击了移动侦测
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickDetectionEvent(ClickDetectionEvent event) {
        if (isFinishing()) return;
        if (event == null || deviceInfo == null) return;
        // Only the matching device clears its detection dot, motion flag and unread count.
        if (event.uuid.equals(deviceInfo.getDeviceUiid())) {
            cameraPlayControlView.view_detection_hint.setVisibility(View.GONE);
            deviceInfo.setMoveDetection(false);
            deviceInfo.setDeviceVideoUnread(0);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Orientation is read from the current resources, which hold the new orientation once
        // super has run.
        Configuration config = getResources().getConfiguration();
        cameraPlayView.dismissSharpnessPopup();
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            com.orhanobut.logger.Logger.e("横屏");
            AndroidUtils.hideNavigationBar(this);

            if (cameraPlayControlView.lightPopupWindow != null && cameraPlayControlView.lightPopupWindow.isShowing()) {
                cameraPlayControlView.lightPopupWindow.dismiss();
            }

            //横屏\设置相关的视图显示与隐藏
            cameraPlayVerticalControlView.setVisibility(View.VISIBLE);
            cameraPlayHorizontalControlView.setVisibility(View.GONE);
            //设置全屏一块的View
            setFullScreenLayout();
            applyGoneState(false);
            AndroidUtils.setFullScreen(this, true);

            // The record popup offset is 60 in landscape while speaking or during the alarm, but
            // in portrait only the alarm uses 60.
            if (isSpeaking || alarmMode) {//说话或警笛
                cameraPlayView.showRecordPopupDelayed(100, 60);
            } else {
                cameraPlayView.showRecordPopupDelayed(100, 0);
            }
            cameraPlayView.scheduleHideControlPopup();

        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            com.orhanobut.logger.Logger.e("竖屏");
            AndroidUtils.showNavigationBar(this);
            cameraPlayVerticalControlView.resetScreenshotButton();
            cameraPlayVerticalControlView.setVisibility(View.GONE);
            cameraPlayHorizontalControlView.setVisibility(View.VISIBLE);
            setPlayLayoutSize();
            applyGoneState(true);
            AndroidUtils.setFullScreen(this, false);

            if (alarmMode) {
                cameraPlayView.showRecordPopupDelayed(100, 60);
            } else {
                cameraPlayView.showRecordPopupDelayed(100, 0);
            }
            cameraPlayView.scheduleHideControlPopup();
        }

        // Controls auto-hide after 5 seconds unless an alarm or call is active; the time zone hint
        // is dropped on every rotation.
        if (!isAlarmOrCalling()) {
            startGoneTimer();
        }
        hideTimeZoneHint();
    }

    @Override
    public void onDestroy() {

        //清理订阅
        unSubscribe(alarmSubscription);
        // Cancelling every timer first stops its callback from touching views released below.
        unSubscribe(timeZoneHintSubscription);
        unSubscribe(goneSubscription);
        unSubscribe(hideControlsSubscription);

        //不在终止状态退出的时候释放相机
        if (!isExiting) {
            if (cameraPlayView != null) {
                cameraPlayView.releasePlayer();
            }
        }

        //释放播放视图
        if (cameraPlayView != null)
            cameraPlayView.release();

        //释放横向
        if (cameraPlayHorizontalControlView != null)
            cameraPlayHorizontalControlView.release();

        //释放竖向
        if (cameraPlayVerticalControlView != null)
            cameraPlayVerticalControlView.release();

        // The bitmap from onLeftChanged is recycled once, then cleared so a second pass cannot
        // recycle it again.
        if (screenshotBitmap != null && !screenshotBitmap.isRecycled()) {
            screenshotBitmap.recycle();
            screenshotBitmap = null;
        }
        super.onDestroy();
    }

    /**
     * 监听到有移动侦测的时候
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDetectionEvent(DetectionEvent event) {
        if (isFinishing()) return;
        if (event == null || deviceInfo == null) return;
        // A detection for this device shows the dot and marks one unread video.
        if (event.getUuid().equals(deviceInfo.getDeviceUiid())) {
            cameraPlayControlView.view_detection_hint.setVisibility(View.VISIBLE);
            deviceInfo.setMoveDetection(true);
            deviceInfo.setDeviceVideoUnread(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceRenameEvent(DeviceRenameEvent event) {
        if (isFinishing()) return;
        if (event == null) return;
        if (TextUtils.isEmpty(event.getDeviceName())) return;
        // The new name is stored on deviceInfo and shown on both name labels.
        deviceInfo.setDeviceName(event.getDeviceName());
        setDeviceNameText(event.getDeviceName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChangEvent(NetWorkChangEvent event) {
        if (event == null || isFinishing()) return;
        // The wifi strength indicator is shown or hidden with the network status flag.
        if (cameraPlayHorizontalControlView != null)
            cameraPlayHorizontalControlView.setWifiStrengthVisible(event.isNetWorkStatus());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lifecycle calls are forwarded so the play view can pause and resume its own work.
        cameraPlayView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cameraPlayView != null)
            cameraPlayView.onResume();
    }

    /**
     * 警笛UI设置
     *
     * @param event 警笛的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSYCameraAlarmEvent(SYCameraAlarmEvent event) {
        if (isFinishing()) return;
        if (event == null) return;
        // The alarm time is a number of seconds: for example 30 sets alarmMode true and ends the
        // alarm 30 seconds later, while 0 or below turns it off at once.
        int time = event.getAlarmTime();
        alarmMode = time > 0;
        com.orhanobut.logger.Logger.d("SYCameraPlayActivity--mIsAlarm = " + alarmMode);
        if (alarmMode) {
            startAlarmTimer(time);
        }
        setAlarmUi(alarmMode);
    }

    /**
     * 设备信息获取
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSYCameraDeviceInfoEvent(SYCameraDeviceInfoEvent event) {
        if (isFinishing()) return;
        if (event == null) return;
        // Kept so other views can read it; the firmware version and number are checked for an
        // update right away.
        deviceInfoEvent = event;
        cameraPlayHorizontalControlView.checkFirmwareUpdate(deviceInfoEvent.getFirmware_version(), deviceInfoEvent.getFirmware_num());
    }

    /**
     * 夜视模式
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSYCameraNightModeEvent(SYCameraNightModeEvent event) {
        if (isFinishing()) return;
        // A mode reported by the camera is treated as confirmed, so the pending value is reset to
        // match and all three mode icons refresh.
        nightMode = pendingNightMode = event.getMode();
        cameraPlayVerticalControlView.updateCameraModeIcon();
        cameraPlayCallView.updateCameraModeIcon();
        cameraPlayControlView.refreshCameraModeIcon();
        bitRate = camera.getMode();
    }

    /**
     * 设置的情况
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSYCameraSetResultEvent(SYCameraSetResultEvent event) {
        // For each handled code a negative result means the camera rejected or failed the setting.
        if (isFinishing()) return;
        final int result = event.getResult();
        switch (event.getCode()) {
            // 61476: unless negative, re-enables the speaker buttons (not while recording) and the
            // call buttons that onPrepare had disabled.
            case 61476:
                if (result < 0) return;

                if (cameraPlayControlView.speakerBtn != null && !cameraPlayControlView.speakerBtn.isEnabled()
                        && !LocalRecorder.getInstance().isRecording()) {
                    cameraPlayControlView.speakerBtn.setEnabled(true);
                    cameraPlayVerticalControlView.fullSpeakerBtn.setEnabled(true);
                }

                if (cameraPlayControlView.ivCall != null && !cameraPlayControlView.ivCall.isEnabled()) {
                    cameraPlayControlView.ivCall.setEnabled(true);
                    cameraPlayVerticalControlView.fullCallBtn.setEnabled(true);
                }
                break;
            // 61510: failure rolls back the light selection in the control view; success commits
            // it and passes the chosen info to the call view.
            case 61510:
                if (result < 0) {
                    showToast(R.string.n8);
                    cameraPlayControlView.selectLightInfo(false);
                    return;
                }
                CameraLightInfo lightInfo = cameraPlayControlView.selectLightInfo(true);
                cameraPlayCallView.updateLightMode(lightInfo);

                break;
            // 61514: success flips alarmMode, failure keeps it; either way a running alarm gets a
            // 60 second timer, a stopped one has its timer cancelled, and the UI is resynced.
            case 61514:
                if (result < 0) {
                    showToast(R.string.n8);
                } else {
                    alarmMode = !alarmMode;
                }

                if (alarmMode) {
                    startAlarmTimer(60);
                } else {
                    unSubscribe(alarmSubscription);
                }
                setAlarmUi(alarmMode);
                break;
            // 61502: failure also hides the player's loading state before reporting the sleep
            // result as failed.
            case 61502:
                if (result < 0) {
                    showToast(R.string.n8);
                    cameraPlayView.hideLoading();
                    cameraPlayControlView.setSleepResult(false);
                    return;
                }
                cameraPlayControlView.setSleepResult(true);
                break;
            // 61480: failure reapplies the current stream type and disables controls; success
            // applies the chosen sharpness type and enables them.
            case 61480:
                if (result < 0) {
                    cameraPlayView.setVideoStream(cameraPlayView.videoStreamType);
                    onToggle(false);
                } else {
                    cameraPlayView.setVideoStream(cameraPlayView.sharpnessType);
                    onToggle(true);
                }
                break;
            // 61482: stops receiving the stream only when the camera accepted the request; failure
            // is just logged.
            case 61482:
                if (result < 0) {
                    com.orhanobut.logger.Logger.d("SYCameraPlayActivity--关闭流失败--");
                } else {
                    cameraPlayView.stopReceiveStream();
                }
                break;
            // 61506: success makes the requested night mode the confirmed one and refreshes the
            // mode icons; failure keeps the old mode.
            case 61506:
                if (result < 0) {
                    showToast(R.string.n8);
                    return;
                }
                nightMode = pendingNightMode;
                cameraPlayVerticalControlView.updateCameraModeIcon();
                cameraPlayCallView.updateCameraModeIcon();
                cameraPlayControlView.refreshCameraModeIcon();
                break;
            // 61474: result -2 gets its own message and any other negative result a generic one;
            // on success the call UI opens only if a speaker button is focusable or talk is
            // already on.
            case 61474:
                if (result == -2) {
                    showToast(R.string.a_s);
                    return;
                }

                if (result < 0) {
                    showToast(R.string.a_q);
                    return;
                }

                if (cameraPlayControlView.speakerBtn.isFocusable() || cameraPlayVerticalControlView.fullSpeakerBtn.isFocusable()
                        || isSpeaking) {
                    cameraPlayView.checkInitResult();
                    updateCallUi(true);
                }
                break;
            // 61466: while the time zone has not been compared, asks the camera through
            // sendRequest61467.
            case 61466:
                if (!timeZoneChecked) {
                    if (camera != null)
                        camera.sendRequest61467();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSYCameraSleepData(SYCameraSleepData sleepData) {
        if (isFinishing()) return;
        if (sleepData == null) return;
        cameraPlayControlView.updateSleepState(sleepData);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSYCameraStringEvent(SYCameraStringEvent event) {
        if (isFinishing()) return;
        if (event == null) return;
        String value = event.getValues();
        // Code 61468 carries the camera's time zone id; it is compared once, even when the value
        // is empty.
        if (event.getCode() == 61468) {
            com.orhanobut.logger.Logger.d("--timeZoneID = " + value);
            if (timeZoneChecked) return;
            timeZoneChecked = true;
            TimeZoneDto dto = TimeZoneUtils.getCurrentTimeZone();
            // Case-insensitive compare: a phone on Asia/Shanghai and a camera reporting
            // Europe/Berlin shows the hint for 10 seconds; an empty value or a missing phone zone
            // shows nothing.
            if (!TextUtils.isEmpty(value) && dto != null && !dto.getTimeZoneID().equalsIgnoreCase(value)) {
                startTimeZoneHintTimer();
                CameraUtils.setVisible(llyDifferentTimeZoneHint, true);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Forwarded so the play view can stop its own work when the screen is no longer visible.
        cameraPlayView.onStop3();
    }

    @Override
    public void onPrepare() {
        // When a call was active its UI is torn down and the portrait control view returns.
        if (isSpeaking) {
            setVerticalControlsVisible(false);
            cameraPlayCallView.closeCallBtn.setEnabled(true);
            cameraPlayVerticalControlView.hideCallLayout();
            cameraPlayControlView.setVisibility(View.VISIBLE);
            CameraUtils.setVisible(cameraPlayCallView, false);
            cameraPlayView.showRecordPopupDelayed(0, 0);
        }
        // The old flag is copied before clearing because the enable codes below depend on whether
        // talk was on (2) or off (3).
        final boolean isSpeaker = isSpeaking;
        isSpeaking = false;

        cameraPlayVerticalControlView.setFullControlsEnabled(isSpeaker ? 2 : 3, true);
        cameraPlayControlView.setModeEnabled(!isSpeaker ? 3 : 2, true);
        // After talk, the call buttons stay disabled, and the speaker buttons are always disabled
        // here; a later 61476 result enables them again.
        if (isSpeaker) {
            cameraPlayControlView.ivCall.setEnabled(false);
            cameraPlayVerticalControlView.fullCallBtn.setEnabled(false);
        }

        cameraPlayControlView.speakerBtn.setEnabled(false);
        cameraPlayVerticalControlView.fullSpeakerBtn.setEnabled(false);
    }

    @Override
    public void onResume2() {
        // Passes 0 while the alarm is on and 1 while it is off.
        cameraPlayView.setAKeyAlarmCmd(alarmMode ? 0 : 1);
    }

    @Override
    public void onRecordStart() {
        // Without storage permission it requests code 1003; onPermissionsGranted then starts the
        // screenshot.
        String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
        if (!EasyPermissions.hasPermissions(this, perms)) {//存储
            EasyPermissions.requestPermissions(SYCameraPlayActivity.this, getString(R.string.le), 1003, perms);
            return;
        }

        saveScreenshotAsync();
    }

    @Override
    public void onRecordStop() {
        // Audio is resumed on the play view when recording stops.
        cameraPlayView.resumeAudio();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paymentSuccessEvent(PaymentSuccessEvent event) {
        if (isFinishing()) return;
        // A payment for this device marks it as having a bought order.
        if (deviceInfo != null && !TextUtils.isEmpty(event.deviceCode) && deviceInfo.getDeviceCode().equals(event.deviceCode)) {
            deviceInfo.setUserBuyOrder(1);
        }
    }

    public CameraController getCamera() {
        return camera;
    }

    public boolean isCallVisible() {
        return cameraPlayCallView.getVisibility() == View.VISIBLE;
    }

    /**
     * Counts the sharpness popup as well as the call view, so reconnect handling ends talk in
     * either case.
     */
    public boolean isPopupShowing() {
        return isCallVisible()
                || (cameraPlayView.sharpnessPopup != null && cameraPlayView.sharpnessPopup.isShowing());
    }

    public boolean isCameraConnected() {
        if (camera == null) return false;
        return camera.isConnected();
    }

    /**
     * Recording or a visible call view means leaving must be confirmed first.
     */
    public boolean isTalkActive() {
        if (LocalRecorder.getInstance().isRecording())
            return true;

        return isCallVisible();
    }

    /**
     * Returns the saver's result unchanged; saveScreenshotAsync reads 0 as nothing saved, while
     * prepareScreenshot ignores it.
     */
    private int saveScreenshotFile(String filePath) {
        int ret;
        if (screenshotFromView) {
            ret = CameraUtils.saveSnapshot(cameraPlayView, filePath);
        } else {
            ret = H264DecodeUtil.saveJPG(filePath);
        }
        com.orhanobut.logger.Logger.d("SYCameraPlayActivity--saveScreenshot ret = " + ret);
        return ret;
    }

    public void setRecordingState(boolean isRecording) {
        // While recording, the flag goes to changeRecordState; otherwise the flag is ignored, all
        // record icons reset and a new recording starts with delay 100 during landscape talk, else
        // 0.
        if (LocalRecorder.getInstance().isRecording()) {
            cameraPlayView.changeRecordState(isRecording);
        } else {
            cameraPlayControlView.showRecordIdle();
            cameraPlayHorizontalControlView.hideControls();
            cameraPlayVerticalControlView.showRecordStopped();
            cameraPlayCallView.showRecordStoppedIcon();
            if (isSpeaking && isLandscape()) {
                cameraPlayView.startRecord(100);
            } else {
                cameraPlayView.startRecord(0);
            }
        }
    }

    @Override
    public void onStart2() {
        // The play view is asked to show the sharpness popup.
        cameraPlayView.showSharpnessPopup();
    }

    /**
     * 显示截图
     */
    private void showSpeedHint(final String screenshotPath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;

                // Portrait shows the thumbnail in the horizontal view and stops the other
                // screenshot animations; landscape shows it in the full-screen view.
                if (!isLandscape()) {
                    cameraPlayHorizontalControlView.showScreenshot(screenshotPath);
                    cameraPlayControlView.clearScreenshotAnimation();
                    cameraPlayCallView.stopScreenshotAnimation();
                } else {
                    cameraPlayVerticalControlView.showScreenshot(screenshotPath);
                }
                // After 1500 ms the screenshot buttons on all four views reset.
                startHideControlsTimer(true);
            }
        });
    }

    @Override
    public void onReady() {
        // Example in landscape: top layout hidden gives toShow true, so layouts show and a 5
        // second hide timer starts; top layout visible with no alarm or call gives false, so they
        // hide at once.
        if (isFinishing()) return;
        boolean toShow = false;
        if (isLandscape()) {
            toShow = cameraPlayVerticalControlView.verticalTopLayout.getVisibility() != View.VISIBLE;
            // During an alarm or call the layouts can be shown but not hidden by a tap.
            if (toShow || !isAlarmOrCalling()) {
                cameraPlayVerticalControlView.setLayoutsVisible(toShow);
                startGoneTimer();
            }
        }

        cameraPlayView.dismissSharpnessPopup();
        // When not showing, the timer just started is cancelled again; in portrait toShow stays
        // false, so any running timer is cancelled.
        if (!toShow) {
            unSubscribe(goneSubscription);
        }

    }

    private void startAlarmTimer(int time) {
        // Fires once after the given seconds on the main thread and turns the alarm state and UI
        // off.
        alarmSubscription = rx.Observable.timer(time, TimeUnit.SECONDS, rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                new rx.functions.Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (isFinishing()) return;
                        alarmMode = false;
                        setAlarmUi(false);
                    }
                });
    }

    @Override
    public void onResult(final boolean isOpen) {
        if (isFinishing()) return;
        // May be called off the main thread, so the icon change is posted to it; both audio
        // buttons show the open or closed image together.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cameraPlayControlView.audioBtn.setImageResource(isOpen ? R.drawable.bc : R.drawable.bb);
                cameraPlayVerticalControlView.fullAudioBtn.setImageResource(isOpen ? R.drawable.bi : R.drawable.bh);
            }
        });
    }

    @Override
    public void onToggled(boolean isOn) {
        // The wanted state is stored first; without RECORD_AUDIO the request 1001 is made and
        // grant or denial decides what happens next.
        pendingSpeak = isOn;
        String[] perms = {"android.permission.RECORD_AUDIO"};
        if (!EasyPermissions.hasPermissions(mContext, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.lc), 1001, perms);
            return;
        }

        isSpeaking = isOn;
        cameraPlayView.setLandscapeMode(isOn);
    }

    @Override
    public void onToggle(final boolean isSuccess) {
        // Posted to the UI thread; enables or disables all controls and shows the current stream
        // type on both sharpness labels.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                setControlsVisibility(isSuccess);//设置所有按钮是否可点击
                cameraPlayHorizontalControlView.setSharpnessText(cameraPlayView.videoStreamType);
                cameraPlayVerticalControlView.setSharpnessText(cameraPlayView.videoStreamType);
            }
        });
    }

    @Override
    public void onProgress(final float speed) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The text is the speed followed by the bitRate digits and "KB/s": speed 12.5 with
                // bitRate 1 gives "12.51KB/s".
                StringBuilder builder = new StringBuilder();
                builder.append(speed);
                builder.append(bitRate);
                builder.append("KB/s");

                // Each label is null-checked because callbacks can arrive before binding or after
                // release.
                if (cameraPlayHorizontalControlView != null && cameraPlayHorizontalControlView.tvSpeed != null) {
                    cameraPlayHorizontalControlView.tvSpeed.setText(builder.toString());
                }

                if (cameraPlayVerticalControlView != null && cameraPlayVerticalControlView.fullTvSpeed != null) {
                    cameraPlayVerticalControlView.fullTvSpeed.setText(builder.toString());
                }
            }
        });
    }

    @Override
    public void onSelected(int selected) {
        // The chosen night mode index goes straight to the play view.
        cameraPlayView.setCameraNightMode(selected);
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A tip dialog appears only when a permission was permanently denied, with text chosen by
        // request code: 1001 audio, 1002 and 1003 storage, falling back to the audio text.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            String tip = getString(R.string.lc);
            switch (requestCode) {
                case 1001:
                    tip = getString(R.string.lc);
                    break;
                case 1002:
                    tip = getString(R.string.ld);
                    break;
                case 1003:
                    tip = getString(R.string.le);
                    break;
            }
            CameraUtils.showTipDialog(tip, mContext);
        }
    }

    @Override
    public void onRightChanged(boolean isOn) {
        hideControls();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Each request code resumes the action that asked for it: talk for 1001, record state for
        // 1002, screenshot for 1003.
        switch (requestCode) {
            case 1001:
                isSpeaking = pendingSpeak;
                cameraPlayView.setLandscapeMode(isSpeaking);
                break;
            case 1002:
                setRecordingState(false);
                break;
            case 1003:
                saveScreenshotAsync();
                break;
        }
    }

    @Override
    public void onLeftChanged(boolean isOn) {
        final String path = LocalRecorder.getInstance().getFilePath();
        // With the switch off or no recording path the record indicators are reset and nothing
        // else happens.
        if (!isOn || TextUtils.isEmpty(path)) {
            hideControls();
            return;
        }

        // subscribeOn moves the call to the io scheduler, where the recording path is handed to
        // FileDeleter.schedule.
        rx.Observable.just(1).subscribeOn(rx.schedulers.Schedulers.io()).subscribe(new rx.functions.Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                if (isFinishing()) return;
                FileDeleter.schedule(SYCameraPlayActivity.this, path, 0L, 3000L);
            }
        });

        // Landscape reveals the full-screen done image; portrait lets the horizontal view show its
        // hint.
        if (isLandscape()) {
            cameraPlayVerticalControlView.fullIvRecordDoneShow.setVisibility(View.VISIBLE);
        } else {
            cameraPlayHorizontalControlView.showScreenshotHint();
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        File file = new File(path);
        // A missing file returns here, before any thumbnail and before the hide timer.
        if (!file.exists()) return;
        media.setDataSource(path);
        // getFrameAtTime with no argument returns a representative frame; a null result skips the
        // thumbnail but still starts the hide timer.
        screenshotBitmap = media.getFrameAtTime();
        if (screenshotBitmap != null) {
            // The frame is encoded to PNG bytes so Glide can load it, with a centre crop and 2.0
            // rounded corners, into whichever image view fits the orientation.
            screenshotBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] datas = baos.toByteArray();
            ImageView imageView = isLandscape() ? cameraPlayVerticalControlView.fullIvRecordDoneShow : cameraPlayHorizontalControlView.ivScreenshotShow;
            com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(this).load(datas);
            request.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{
                    new com.bumptech.glide.load.resource.bitmap.CenterCrop(this),
                    new RoundedCornersTransformation(this, 2.0F)
            });
            request.into(imageView);
        }

        // After 1500 ms hideControls resets the record indicators.
        startHideControlsTimer(false);
    }

    @Override
    public void onIndexChanged(final int index) {
        // Posted to the UI thread; the play view reconnects using the selected index.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return;
                cameraPlayView.reconnect(index);
            }
        });
    }

    private void setDeviceNameText(String deviceName) {
        // Both name labels are null-checked since either control view may not have bound its label
        // yet.
        if (cameraPlayHorizontalControlView != null && cameraPlayHorizontalControlView.tvDeviceName != null) {
            cameraPlayHorizontalControlView.tvDeviceName.setText(deviceName);
        }
        if (cameraPlayVerticalControlView != null && cameraPlayVerticalControlView.tvDeviceName != null) {
            cameraPlayVerticalControlView.tvDeviceName.setText(deviceName);
        }
    }

    public void showCallExitDialog(final int jump) {
        // The message depends on whether a recording is running; the dialog is created anew on
        // each call.
        int title = LocalRecorder.getInstance().isRecording() ? R.string.a8x : R.string.a8y;
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setContentRes(title);
        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Confirm stops a running recording through setRecordingState(true) and ends a
                // visible call before the chosen action runs.
                if (LocalRecorder.getInstance().isRecording()) {
                    com.orhanobut.logger.Logger.d("SYCameraPlayActivity--jump = " + jump);
                    setRecordingState(true);
                }
                if (cameraPlayCallView.getVisibility() == View.VISIBLE) {
                    endTalkback();
                }
                // Jump 0 and 1 open the album, 2 motion detection, 3 cloud service, 4 safety lamp
                // settings and 5 goes back; any other value only stops recording and talk.
                switch (jump) {
                    case 0:
                    case 1:
                        cameraPlayVerticalControlView.openAlbum();
                        break;
                    case 2:
                        cameraPlayControlView.openMoveDetection();
                        break;
                    case 3:
                        cameraPlayControlView.openCloudService();
                        break;
                    case 4:
                        cameraPlayHorizontalControlView.openSafetyLampSet();
                        break;
                    case 5:
                        onBackPressed();
                        break;
                }
            }
        });
        dialog.show();
    }
}
