/*
 * Vertical-screen control overlay for the camera player. It sends button clicks and speaker
 * touches to a PlayerListener and, for some actions, to the host SYCameraPlayActivity. It also
 * gives the host methods to update icons, the call timer, screenshot previews and which controls
 * are enabled. The activity, the companion CameraPlayControlView and the listener are injected
 * through setters and read by the handlers, most of which check for null and do nothing when a
 * reference is unset. The camera-mode, record and screenshot buttons use throttled Rx click
 * streams subscribed from initViews; the rest are bound through UIClick, UIClickIntercept and
 * speakerTouch. release stops the call timer and then clears all three references.
 */
package cn.welnovel.lhzm.widget.cameraplayview;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import cn.welnovel.lhzm.shangyun.api.CameraUtils;
import cn.welnovel.lhzm.shangyun.api.LocalRecorder;
import cn.welnovel.lhzm.shangyun.api.PlayerListener;
import cn.welnovel.lhzm.ui.activity.shangyun.SYCameraPlayActivity;
import cn.welnovel.lhzm.ui.activity.user.album.CameraAlbumActivity;
import cn.welnovel.lhzm.util.DeviceHelper;

import com.hle.mankasmart.R;

import com.library.glide.RoundedCornersTransformation;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class CameraPlayVerticalControlView extends MyViewParentFrameLayout {

    @BindView(R.id.axc)
    public TextView tvDeviceName;

    @BindView(R.id.rz)
    public ImageView fullAudioBtn;
    @BindView(R.id.s3)
    ImageView fullCameraModeBtn;
    @BindView(R.id.s2)
    public ImageView fullCallBtn;
    @BindView(R.id.sd)
    public ImageView fullSpeakerBtn;

    @BindView(R.id.b6a)
    public RelativeLayout verticalTopLayout;
    @BindView(R.id.s_)
    public ImageView fullRecordBtn;
    @BindView(R.id.ry)
    ImageView fullAlarmBtn;
    @BindView(R.id.sc)
    ImageView fullScreenshotBtn;
    @BindView(R.id.s8)
    ImageView fullIvScreenshotLoading;
    @BindView(R.id.s7)
    ImageView fullIvScreenshotDoneShow;
    @BindView(R.id.s6)
    public ImageView fullIvRecordDoneShow;

    @BindView(R.id.b6_)
    RelativeLayout verticalRightLayout;
    @BindView(R.id.sf)
    TextView fullTvSharpness;
    @BindView(R.id.s9)
    public ImageView fullIvSharpness;
    @BindView(R.id.sg)
    public TextView fullTvSpeed;
    @BindView(R.id.sa)
    public LinearLayout fullRlSharpnessBtn;

    @BindView(R.id.b69)
    public LinearLayout verticalBottomLayout;
    @BindView(R.id.s4)
    Chronometer fullChronometer;
    @BindView(R.id.se)
    TextView fullTvCallHint;
    @BindView(R.id.a6x)
    LinearLayout llyCallLayout;

    /**
     * Supplies device info, the permission check, night mode, popup state and navigation; null
     * until setCameraPlayActivity is called and again after release.
     */
    private SYCameraPlayActivity cameraPlayActivity;
    /**
     * Only openAlbum uses it, to reset its screenshot button too; it may stay null.
     */
    private CameraPlayControlView cameraPlayControlView;

    /**
     * Receives every user action here; each call site skips the callback when this is null.
     */
    public PlayerListener interfaceCallback;

    @Override
    public void initViews(Context context) {
        // Shows a zero rate before any speed is reported.
        fullTvSpeed.setText("0KB/s");

        // Each call adds another set of subscriptions, so this must run once per view instance.
        bindClickListeners();
    }

    @Override
    public void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.sl;
    }

    public CameraPlayVerticalControlView(@NonNull Context context) {
        super(context);
    }

    public CameraPlayVerticalControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPlayVerticalControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CameraPlayVerticalControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void release() {
        // The timer is stopped first, while the views are still usable. The three references are
        // then cleared so that later handlers find null and return early, and finally the parent
        // releases its own state.
        stopCallTimer();

        setCameraPlayActivity(null);
        setCameraPlayControlView(null);
        setInterfaceCameraPlayControlVerticalCallback(null);

        super.release();
    }


    // Click handlers throttled to one event per 2 seconds
    private void bindClickListeners() {
        // throttleFirst passes the first click and drops the rest for 2 seconds; for example, taps
        // at 0 s, 1 s and 2.5 s deliver only the 0 s and 2.5 s taps.
        com.jakewharton.rxbinding3.view.RxView.clicks(fullCameraModeBtn)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new io.reactivex.functions.Consumer<Unit>() {
                    @Override
                    public void accept(Unit aVoid) throws Exception {

                        // A refused permission ends the handler. With no activity the check is
                        // skipped, but the next block also needs the activity, so nothing happens
                        // then.
                        if (cameraPlayActivity != null) {
                            if (!DeviceHelper.checkControlPermission(cameraPlayActivity.deviceInfo, cameraPlayActivity)) {
                                return;
                            }
                        }

                        if (interfaceCallback != null && cameraPlayActivity != null) {
                            // The mapped mode is stored on the activity before the listener is
                            // notified, so it is available both as the argument and as
                            // pendingNightMode.
                            cameraPlayActivity.pendingNightMode = CameraUtils.mapRecordMode(cameraPlayActivity.nightMode);
                            interfaceCallback.onSelected(cameraPlayActivity.pendingNightMode);
                        }
                    }
                });

        com.jakewharton.rxbinding3.view.RxView.clicks(fullRecordBtn)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new io.reactivex.functions.Consumer<Unit>() {
                    @Override
                    public void accept(Unit aVoid) throws Exception {
                        if (interfaceCallback != null) {
                            interfaceCallback.onStop2();
                        }
                    }
                });

        com.jakewharton.rxbinding3.view.RxView.clicks(fullScreenshotBtn)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new io.reactivex.functions.Consumer<Unit>() {
                    @Override
                    public void accept(Unit aVoid) throws Exception {
                        if (interfaceCallback != null) {
                            // After the listener is told, the button swaps its icon and the
                            // loading image starts its animation. showScreenshot and
                            // cancelScreenshotLoading stop that animation, and
                            // resetScreenshotButton hides the image.
                            interfaceCallback.onRecordStart();

                            fullScreenshotBtn.setImageResource(R.drawable.vp);
                            fullIvScreenshotLoading.setVisibility(View.VISIBLE);
                            fullIvScreenshotLoading.startAnimation(
                                    AnimationUtils.loadAnimation(context, R.anim.n)
                            );
                        }
                    }
                });

    }


    /**
     * These clicks run without the device control-permission check that UIClickIntercept applies.
     */
    @OnClick({R.id.rz, R.id.s0, R.id.sa, R.id.s6, R.id.s7})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.rz://音频开关
                if (interfaceCallback != null) {
                    interfaceCallback.onRecordStop();
                }
                break;
            // Both the screenshot preview and the recording preview lead to the same album flow.
            case R.id.s7:
            case R.id.s6://点击相册
                com.orhanobut.logger.Logger.d("--full_iv_record_done_show--");
                handleDoneClick();
                break;
            case R.id.sa:
                if (interfaceCallback != null) {
                    interfaceCallback.onStart2();
                }
                break;
            case R.id.s0://退出
                // Back navigation is delegated to the activity and is skipped when no activity is
                // set.
                if (cameraPlayActivity != null) {
                    cameraPlayActivity.onBackPressed();
                }
                break;
        }
    }

    /**
     * Alarm, call, call hint, chronometer and the y1 view all pass one control-permission check
     * first; a refusal consumes the click with no action.
     */
    @OnClick({R.id.ry, R.id.s2, R.id.se, R.id.s4, R.id.y1})
    public void UIClickIntercept(View view) {

        if (cameraPlayActivity != null) {
            if (!DeviceHelper.checkControlPermission(cameraPlayActivity.deviceInfo, cameraPlayActivity)) {
                return;
            }
        }

        switch (view.getId()) {
            // These three views share one action.
            case R.id.y1:
            case R.id.se:
            case R.id.s4:
                if (interfaceCallback != null) {
                    interfaceCallback.onPause2();
                }
                break;
            case R.id.s2://通话按钮
                if (interfaceCallback != null) {
                    interfaceCallback.onToggled(true);
                }
                break;
            case R.id.ry://告警
                if (interfaceCallback != null) {
                    interfaceCallback.onResume2();
                    // The alarm button disables itself only when a listener took the click; state
                    // 5 of setFullControlsEnabled, and setControlsEnabled with enabled=true, turn
                    // it back on.
                    fullAlarmBtn.setEnabled(false);
                }
                break;
        }
    }


    //----------------------------
    //==快照 //--------------

    public void resetScreenshotButton() {
        // Returns the screenshot area to its idle look: original icon, loading image hidden,
        // preview hidden with its drawable cleared.
        fullScreenshotBtn.setImageResource(R.drawable.bp);
        fullIvScreenshotLoading.setVisibility(View.GONE);
        fullIvScreenshotDoneShow.setVisibility(GONE);
        fullIvScreenshotDoneShow.setImageDrawable(null);
    }

    /**
     * The preview is made visible even when the path is empty or the file is missing; it then
     * keeps its current drawable, which is null after resetScreenshotButton.
     */
    public void showScreenshot(String path) {
        fullIvScreenshotDoneShow.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                DrawableTypeRequest asD = Glide.with(cameraPlayActivity).load(file);
                // Loads the file with the CenterCrop transform followed by rounded corners of radius 2.
                asD.transform(
                        new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{
                                new com.bumptech.glide.load.resource.bitmap.CenterCrop(cameraPlayActivity),
                                new RoundedCornersTransformation(cameraPlayActivity, 2.0F)
                        });
                asD.into(fullIvScreenshotDoneShow);
            }
        }
        // The loading animation is stopped in every case, but the loading view's visibility is
        // left as it was.
        fullIvScreenshotLoading.clearAnimation();
    }


    //----------------------------
    //==操作后重置各个按钮 //--------------

    public void handleDoneClick() {
        // Does nothing once the activity is unset or finishing. While a popup is showing, the exit
        // dialog is shown with argument 1 instead of opening the album.
        if (cameraPlayActivity != null && !cameraPlayActivity.isFinishing()) {
            if (cameraPlayActivity.isPopupShowing()) {
                cameraPlayActivity.showCallExitDialog(1);
            } else {
                openAlbum();
            }
        }
    }

    /**
     * The animation is cleared before the reset hides the loading view.
     */
    public void cancelScreenshotLoading() {
        fullIvScreenshotLoading.clearAnimation();
        resetScreenshotButton();
    }

    /**
     * Restores the record icon, hides and clears the recording preview, and re-enables the state-4
     * controls: sharpness, plus the speaker when allowed.
     */
    public void resetRecordButton() {
        fullRecordBtn.setImageResource(R.drawable.bn);
        fullIvRecordDoneShow.setVisibility(GONE);
        fullIvRecordDoneShow.setImageDrawable(null);
        setFullControlsEnabled(4, true);
    }


    //----------------------------
    //==其他 //--------------

    public void setLayoutsVisible(boolean isVisivle) {
        // Each of the three bars moves with its own CameraUtils slide helper, all in the same
        // direction given by the flag.
        CameraUtils.slideVertical(verticalTopLayout, isVisivle);
        CameraUtils.slideVerticalAlt(verticalBottomLayout, isVisivle);
        CameraUtils.slideHorizontal(verticalRightLayout, isVisivle);
    }


    public void openAlbum() {

        // Requires a non-null activity, which handleDoneClick checks. The activity's
        // hideControlsSubscription is dropped first; then both views' screenshot state is reset,
        // the controls are hidden and the album screen is started.
        cameraPlayActivity.unSubscribe(cameraPlayActivity.hideControlsSubscription);
        resetScreenshotButton();

        if (cameraPlayControlView != null) {
            cameraPlayControlView.resetScreenshotButton();
        }

        cameraPlayActivity.hideControls();
        cameraPlayActivity.startActivity(CameraAlbumActivity.class);
    }

    public void showRecordStopped() {
        // Counterpart of resetRecordButton: this disables the sharpness and speaker controls that
        // resetRecordButton turns back on.
        fullRecordBtn.setImageResource(R.drawable.bo);
        setFullControlsEnabled(4, false);
    }

    /**
     * Night mode 1 and 2 get their own icons; any other value, including 0 or a negative, falls
     * back to bk.
     */
    private int getCameraModeIcon(int cameraMode) {
        int resourceId = R.drawable.bk;
        switch (cameraMode) {
            case 1:
                resourceId = R.drawable.bm;
                break;
            case 2:
                resourceId = R.drawable.bl;
                break;
            default:
                break;
        }

        return resourceId;
    }

    public void hideCallLayout() {
        // Re-enables the layout that stopCallTimer disabled, then hides it.
        llyCallLayout.setEnabled(true);
        llyCallLayout.setVisibility(View.GONE);
    }

    /**
     * 显示通话布局并开始计时
     */
    public void showCallLayout() {
        llyCallLayout.setVisibility(View.VISIBLE);
        // Resetting the base to the current elapsed time makes the chronometer count from zero on
        // every show.
        fullChronometer.setBase(SystemClock.elapsedRealtime());
        fullChronometer.start();
    }


    //----------------------------
    //==控制状态 //--------------

    public void setFullControlsEnabled(int state, boolean enabled) {
        // States other than 2, 3, 4, 5, 7 and 100 change nothing. States 3, 5, 7 and 100 go
        // through setControlsEnabled, while 2 and 4 touch only a few buttons.
        switch (state) {
            case 2:
                fullCallBtn.setEnabled(enabled);
                fullAlarmBtn.setEnabled(enabled);
                // Parsed as (not speaking and not recording) or disabling. The speaker is always
                // disabled on request, but enabled only while the activity is not speaking and
                // LocalRecorder is idle; a null activity counts as not speaking. For example,
                // enabled=true during a recording leaves the speaker unchanged.
                if (!(cameraPlayActivity != null && cameraPlayActivity.isSpeaking) &&
                        !LocalRecorder.getInstance().isRecording() || !enabled) {

                    fullSpeakerBtn.setEnabled(enabled);
                }
                break;
            case 3:
                fullAudioBtn.setImageResource(enabled ? R.drawable.bi : R.drawable.bh);
                setControlsEnabled(state, enabled);
                break;
            case 4:
                // State 4 is ignored while the camera is not connected, so neither enabling nor
                // disabling happens then.
                if (!cameraPlayActivity.isCameraConnected()) {
                    return;
                }

                fullRlSharpnessBtn.setEnabled(enabled);
                if (!(cameraPlayActivity != null && cameraPlayActivity.isSpeaking) &&
                        !LocalRecorder.getInstance().isRecording() || !enabled) {

                    fullSpeakerBtn.setEnabled(enabled);
                }
                break;
            case 5:
                setControlsEnabled(state, enabled);
                // State 5 leaves the alarm enabled even when every other control was just
                // disabled.
                fullAlarmBtn.setEnabled(true);
                break;
            case 7:
                setControlsEnabled(state, enabled);
                break;
            case 100:
                setControlsEnabled(state, enabled);
                break;
        }
    }

    /**
     * Shared by states 3, 5, 7 and 100.
     */
    private void setControlsEnabled(int state, boolean enabled) {
        fullAudioBtn.setEnabled(enabled);

        fullCameraModeBtn.setEnabled(enabled);
        // While the call UI is visible, enabling skips the call, speaker and alarm buttons;
        // disabling always reaches them.
        if (cameraPlayActivity == null || !cameraPlayActivity.isCallVisible() || !enabled) {
            fullCallBtn.setEnabled(enabled);
            // State 3 never touches the speaker here. For other states the speaker is enabled only
            // while LocalRecorder is idle, and is always disabled on request.
            if (state != 3 && (!LocalRecorder.getInstance().isRecording() || !enabled)) {
                fullSpeakerBtn.setEnabled(enabled);
            }
            fullAlarmBtn.setEnabled(enabled);
        }
        fullRecordBtn.setEnabled(enabled);
        fullScreenshotBtn.setEnabled(enabled);

        // Sharpness is handled only for states 5, 7 and 100. Enabling it is skipped while
        // recording, so state 7 with enabled=true during a recording leaves sharpness as it was.
        if (state == 7 || state == 5 || state == 100) {
            if (LocalRecorder.getInstance().isRecording() && enabled) return;
            fullRlSharpnessBtn.setEnabled(enabled);
        }
    }

    /**
     * 更新摄像模式图标
     */
    public void updateCameraModeIcon() {
        // The icon follows the activity's current nightMode and is left unchanged without an
        // activity.
        if (cameraPlayActivity != null) {
            fullCameraModeBtn.setImageResource(getCameraModeIcon(cameraPlayActivity.nightMode));
        }
    }

    public void setSharpnessText(int sharpness) {
        if (cameraPlayActivity != null && !cameraPlayActivity.isFinishing()) {
            // A sharpness of 0 picks string a79; any other value picks a78.
            fullTvSharpness.setText(cameraPlayActivity.getText(sharpness == 0 ? R.string.a79 : R.string.a78));
        }
    }

    public void stopCallTimer() {
        // Disables the layout and freezes the chronometer; the layout stays visible until
        // hideCallLayout.
        llyCallLayout.setEnabled(false);
        fullChronometer.stop();
    }

    public void setCameraPlayActivity(SYCameraPlayActivity cameraPlayActivity) {
        this.cameraPlayActivity = cameraPlayActivity;
    }

    public void setCameraPlayControlView(CameraPlayControlView cameraPlayControlView) {
        this.cameraPlayControlView = cameraPlayControlView;
    }

    public void setInterfaceCameraPlayControlVerticalCallback(PlayerListener interfaceCallback) {
        this.interfaceCallback = interfaceCallback;
    }

    @OnTouch(R.id.sd)
    public boolean speakerTouch(View view, MotionEvent motionEvent) {
        com.orhanobut.logger.Logger.d("---SYCameraPlayActivity---SPEAKER_TOUCH getAction = " + motionEvent.getAction());
        if (cameraPlayActivity != null) {
            if (!DeviceHelper.checkControlPermission(cameraPlayActivity.deviceInfo, cameraPlayActivity)) {
                return true;
            }
        }

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                com.orhanobut.logger.Logger.d("---SYCameraPlayActivity---SPEAKER_TOUCH ACTION_DOWN---");
                // On press the parent is told not to intercept, so a scrolling parent cannot take
                // the gesture before release; then the listener gets onToggled(false).
                fullSpeakerBtn.setFocusableInTouchMode(true);
                getParent().requestDisallowInterceptTouchEvent(true);
                if (interfaceCallback != null) {
                    interfaceCallback.onToggled(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            // CANCEL is handled like UP, so an interrupted press still releases the parent and
            // sends onPause2.
            case MotionEvent.ACTION_CANCEL:
                com.orhanobut.logger.Logger.d("---SYCameraPlayActivity---SPEAKER_TOUCH ACTION_UP---");
                endSpeakerTouch();
                if (interfaceCallback != null) {
                    interfaceCallback.onPause2();
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void endSpeakerTouch() {
        // setFocusable(false) also clears focusable-in-touch-mode, which undoes the ACTION_DOWN
        // setting.
        fullSpeakerBtn.setFocusable(false);
        getParent().requestDisallowInterceptTouchEvent(false);
    }


}
