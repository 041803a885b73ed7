/*
 * A panel of camera playback controls (screenshot, record, audio, push-to-talk, call, alarm,
 * motion detection, cloud service, lighting, sleep and night mode) that turns taps into calls on
 * the vertical control view's interfaceCallback or on the hosting SYCameraPlayActivity. The host
 * injects the activity, sibling control views, play view and camera controller through setters,
 * and most handlers skip their work while these are null. Sleep and lighting keep a confirmed and
 * a pending value: the pending one is built and sent, then committed or rolled back once the
 * outcome is known. setModeEnabled is the shared enable switch, keyed by integer modes, and sleep
 * changes are mirrored to the horizontal and vertical views.
 */
package cn.welnovel.lhzm.widget.cameraplayview;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.CameraLightInfo;
import cn.welnovel.lhzm.bean.CloudServiceDeviceListInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.SYCameraSleepData;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.shangyun.api.CameraController;
import cn.welnovel.lhzm.shangyun.api.CameraUtils;
import cn.welnovel.lhzm.shangyun.api.LocalRecorder;
import cn.welnovel.lhzm.ui.activity.camera.MoveDetectionActivity;
import cn.welnovel.lhzm.ui.activity.payment.CloudSetmealListActivity;
import cn.welnovel.lhzm.ui.activity.payment.DeviceOrderDetailsActivity;
import cn.welnovel.lhzm.ui.activity.shangyun.SYCameraPlayActivity;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.widget.InductorLampView.MyViewParentLinearLayout;

import com.hle.mankasmart.R;
import com.cyvelia.umenglib.UmengHelper;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public class CameraPlayControlView extends MyViewParentLinearLayout {

  @BindView(R.id.dy) public ImageView audioBtn;
  @BindView(R.id.h4) ImageView cameraModeBtn;
  @BindView(R.id.wc) public ImageView ivCall;// 呼叫
  @BindView(R.id.wt) ImageView ivCloudService;// 云端服务
  @BindView(R.id.yn) ImageView ivLightMode;// 照明
  @BindView(R.id.zd) ImageView ivRecord;// 录制
  @BindView(R.id.zy) ImageView ivScreenshot;// 截图
  @BindView(R.id.zz) ImageView ivScreenshotLoading;
  @BindView(R.id.a0a) ImageView ivSleep;
  @BindView(R.id.a2u) LinearLayout llAlarmBtn;// 报警
  @BindView(R.id.a38) LinearLayout llCallBtn;// 呼叫
  @BindView(R.id.a3e) LinearLayout llCloudServiceBtn;// 云端服务
  @BindView(R.id.a3o) LinearLayout llDetectionBtn;// 移动侦测
  @BindView(R.id.a4v) LinearLayout llLightModeBtn;// 照明
  @BindView(R.id.a5k) LinearLayout llRecordBtn;// 录制
  @BindView(R.id.a5r) LinearLayout llScreenshotBtn;// 截图
  @BindView(R.id.a5w) LinearLayout llSleepBtn;
  @BindView(R.id.aow) public ImageView speakerBtn;// 说话
  @BindView(R.id.avj) TextView tvCall;// 文字说明
  @BindView(R.id.aw1) TextView tvCloudService;
  @BindView(R.id.azm) TextView tvLightMode;
  @BindView(R.id.b1k) TextView tvRecord;
  @BindView(R.id.b2h) TextView tvScreenshot;
  @BindView(R.id.b30) TextView tvSleep;

  @BindView(R.id.b6i) public View view_detection_hint;

  private SYCameraPlayActivity cameraPlayActivity;
  private CameraPlayHorizontalControlView cameraPlayHorizontalControlView;
  private CameraPlayVerticalControlView cameraPlayVerticalControlView;
  private CameraPlayView cameraPlayView;
  /**
   * Last confirmed sleep settings, replaced by updateSleepState and created as (0, 0, 0) on first
   * use when still null.
   */
  public SYCameraSleepData cameraSleepData;
  /**
   * Clone of cameraSleepData carrying the requested mode; it becomes confirmed only through
   * setSleepResult(true).
   */
  private SYCameraSleepData pendingSleepData;
  private CameraController connectCamera;
  public CameraLightInfo currentLightInfo;
  /**
   * Light settings chosen in the popup but not yet committed; selectLightInfo decides whether they
   * or currentLightInfo stay shown.
   */
  public CameraLightInfo pendingLightInfo;
  public LightModePopWindow lightPopupWindow;

  public CameraPlayControlView(@NonNull Context context) {
    super(context);
  }

  public CameraPlayControlView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CameraPlayControlView(@NonNull Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public CameraPlayControlView(@NonNull Context context, @Nullable AttributeSet attrs,
      int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  /**
   * No custom XML attributes are read for this view.
   */
  @Override public void initAttrs(@NonNull Context context, @Nullable AttributeSet attrs) {
  }

  /**
   * Skipped entirely when there is no play view. setModeEnabled(7, false) leaves the sleep button
   * enabled, so it is disabled separately afterwards; this blocks repeat requests on all three
   * panels until updateSleepState re-enables them.
   */
  private void applySleepOrWake() {
    if (this.cameraPlayView != null) {
      setModeEnabled(7, false);
      llSleepBtn.setEnabled(false);
      if (this.cameraPlayVerticalControlView != null) {
        this.cameraPlayVerticalControlView.setFullControlsEnabled(7, false);
      }
      if (cameraPlayHorizontalControlView != null) {
        this.cameraPlayHorizontalControlView.updateControlsState(7, false);
      }
      this.cameraPlayView.setCameraSleepOrWake(this.pendingSleepData);
    }
  }

  /**
   * Each button is throttled with throttleFirst, so extra taps within two seconds of the first are
   * dropped.
   */
  private void bindClickListeners() {
    com.jakewharton.rxbinding3.view.RxView.clicks(llScreenshotBtn)
        .throttleFirst(2, TimeUnit.SECONDS)
        .subscribe(new io.reactivex.functions.Consumer<Unit>() {
          @Override public void accept(Unit v) throws Exception {
            if (cameraPlayVerticalControlView != null
                && cameraPlayVerticalControlView != null
                && cameraPlayVerticalControlView.interfaceCallback != null) {
              // Besides forwarding the tap, the icon is swapped and a spinning loader shown;
              // finishScreenshot undoes both.
              cameraPlayVerticalControlView.interfaceCallback.onRecordStart();
              ivScreenshot.setImageResource(R.drawable.wg);
              ivScreenshotLoading.setVisibility(View.VISIBLE);
              ivScreenshotLoading.startAnimation(
                  AnimationUtils.loadAnimation(CameraPlayControlView.this.mContext, R.anim.n));
            }
          }
        });
    com.jakewharton.rxbinding3.view.RxView.clicks(llRecordBtn)
        .throttleFirst(2, TimeUnit.SECONDS)
        .subscribe(new io.reactivex.functions.Consumer<Unit>() {
          @Override public void accept(Unit v) throws Exception {
            if (cameraPlayVerticalControlView != null
                && cameraPlayVerticalControlView.interfaceCallback != null) {
              cameraPlayVerticalControlView.interfaceCallback.onStop2();
            }
          }
        });
    com.jakewharton.rxbinding3.view.RxView.clicks(cameraModeBtn)
        .throttleFirst(2, TimeUnit.SECONDS)
        .subscribe(new io.reactivex.functions.Consumer<Unit>() {
          @Override public void accept(Unit v) throws Exception {
            if (cameraPlayActivity != null
                && !DeviceHelper.checkControlPermission(cameraPlayActivity.deviceInfo,
                cameraPlayActivity)) {
              return;
            }
            if (cameraPlayVerticalControlView != null
                && cameraPlayVerticalControlView.interfaceCallback != null
                && cameraPlayActivity != null) {
              // The requested night mode is derived from the current one and stored on the
              // activity; the icon changes only later, through refreshCameraModeIcon.
              cameraPlayActivity.pendingNightMode =
                  CameraUtils.mapRecordMode(cameraPlayActivity.nightMode);
              cameraPlayVerticalControlView.interfaceCallback.onSelected(
                  cameraPlayActivity.pendingNightMode);
            }
          }
        });
  }

  /**
   * The sleep request is sent only if the user confirms; dismissing the dialog leaves
   * pendingSleepData unsent.
   */
  private void showSleepConfirmDialog() {
    ConfirmDialog confirmDialog = new ConfirmDialog(cameraPlayActivity);
    confirmDialog.setContentRes(R.string.a8w);
    confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
      @Override public void onConfirm() {
        CameraPlayControlView.this.applySleepOrWake();
      }
    });
    confirmDialog.show();
  }

  /**
   * Three rejections (camera missing or disconnected, no pending info or lightFunction of -1,
   * schedule disabled per CameraUtils) each show a toast and roll the display back to
   * currentLightInfo. Otherwise pendingLightInfo is sent and stays uncommitted until
   * selectLightInfo(true) is called.
   */
  private void setLightInfo(int lightFunction) {
    if (connectCamera == null || !connectCamera.isConnected()) {
      if (cameraPlayActivity != null) {
        cameraPlayActivity.showToast(R.string.nq);
      }
      selectLightInfo(false);
    } else {
      if (pendingLightInfo == null || lightFunction == -1) {
        if (cameraPlayActivity != null) {
          cameraPlayActivity.showToast(R.string.n8);
        }
        selectLightInfo(false);
      } else {
        if (CameraUtils.isScheduleDisabled(pendingLightInfo, lightFunction)) {
          if (cameraPlayActivity != null) {
            cameraPlayActivity.showToast(R.string.af0);
          }
          selectLightInfo(false);
        } else {
          connectCamera.setLightMode(pendingLightInfo.getLightInfo());
        }
      }
    }
  }

  @Override public int getLayoutId() {
    return R.layout.sk;
  }

  /**
   * The popup must exist before showLightModePopup runs, because that method returns early when it
   * is null.
   */
  @Override public void init(Context context) {
    lightPopupWindow = new LightModePopWindow(context);
    bindClickListeners();
  }

  /**
   * Unlike the buttons handled in UIClickIntercept, the audio button gets no control-permission
   * check before forwarding.
   */
  @OnClick(R.id.dy) public void UIClick(View view) {
    switch (view.getId()) {
      case R.id.dy:
        if (cameraPlayVerticalControlView != null
            && cameraPlayVerticalControlView.interfaceCallback != null) {
          cameraPlayVerticalControlView.interfaceCallback.onRecordStop();
        }
        break;
    }
  }

  /**
   * Every one of these buttons first passes the control-permission check. When no activity is set
   * the check is skipped, and only the handlers that don't need the activity still act.
   */
  @OnClick({ R.id.a2u, R.id.a38, R.id.a3e, R.id.a3o, R.id.a4v, R.id.a5w })
  public void UIClickIntercept(View view) {
    if (cameraPlayActivity != null) {
      if (!DeviceHelper.checkControlPermission(cameraPlayActivity.deviceInfo, cameraPlayActivity)) {
        return;
      }
    }
    switch (view.getId()) {
      case R.id.a2u:// 报警
        if (cameraPlayVerticalControlView != null
            && cameraPlayVerticalControlView.interfaceCallback != null) {
          cameraPlayVerticalControlView.interfaceCallback.onResume2();
          // The alarm button stays disabled until setModeEnabled(5, ...) re-enables it.
          llAlarmBtn.setEnabled(false);
        }
        break;
      case R.id.a38:// 呼叫
        if (cameraPlayVerticalControlView != null
            && cameraPlayVerticalControlView.interfaceCallback != null) {
          cameraPlayVerticalControlView.interfaceCallback.onToggled(true);// 呼叫
        }
        break;
      case R.id.a3e:// 云端服务
        if (cameraPlayActivity != null) {
          if (!DeviceHelper.isMainServer(cameraPlayActivity.deviceInfo)) {
            cameraPlayActivity.showToast(cameraPlayActivity.getString(R.string.ft));
            return;
          }
          // During an active talk session a call-exit dialog (code 3) is shown instead of
          // navigating; motion detection below does the same with code 2.
          if (cameraPlayActivity.isTalkActive()) {
            cameraPlayActivity.showCallExitDialog(3);
            return;
          }
          openCloudService();
        }
        break;
      case R.id.a3o:// 移动侦测
        if (cameraPlayActivity != null) {
          if (!DeviceHelper.checkVideoPermission(cameraPlayActivity.deviceInfo, cameraPlayActivity)) {
            return;
          }
          if (cameraPlayActivity.isTalkActive()) {
            cameraPlayActivity.showCallExitDialog(2);
            return;
          }
          openMoveDetection();
        }
        break;
      case R.id.a4v:// 点击照明按钮
        showLightModePopup();
        break;
      case R.id.a5w:
        if (cameraSleepData == null) {
          cameraSleepData = new SYCameraSleepData(0, 0, 0);
        }
        int mode = cameraSleepData.getMode();
        // Toggles the sleep mode: mode 1 becomes 0, and any other mode becomes 1. For example mode
        // 2 gives target 1, which prepareSleepOrWake sends only after a confirmation dialog.
        int targetMode = 1;
        if (mode == 1) {
          targetMode = 0;
        }
        prepareSleepOrWake(targetMode);
        break;
    }
  }

  public void finishScreenshot() {
    clearScreenshotAnimation();
    resetScreenshotButton();
  }

  /**
   * Returns without effect when the popup or its anchor is missing or the popup is already
   * showing, which prevents a second overlapping popup.
   */
  public void showLightModePopup() {
    if (this.lightPopupWindow == null
        || this.cameraPlayView == null
        || this.cameraPlayView.cameraPlayLayout == null
        || this.lightPopupWindow.isShowing()) {
      return;
    }
    int animResId = R.style.vv;
    this.lightPopupWindow.setAnimStyle(animResId);
    this.lightPopupWindow
        .setListener(new LightModePopWindow.LightModeListener() {
          @Override public void onLightInfoChanged(CameraLightInfo lightInfo, int lightFunction) {
            // Each choice replaces the pending info and tries to apply it at once; a rejected
            // choice is rolled back inside setLightInfo.
            pendingLightInfo = lightInfo;
            setLightInfo(lightFunction);
            com.orhanobut.logger.Logger.d(
                "setLightInfo = " + CameraPlayControlView.this.pendingLightInfo
                    + ", lightFunction = "
                    + lightFunction);
          }
        });
    // The popup opens showing the confirmed settings, not any earlier rejected choice.
    this.lightPopupWindow.bindLightInfo(this.currentLightInfo);
    this.lightPopupWindow.showAsDropDown(this.cameraPlayView.cameraPlayLayout, 0, 0);
  }

  /**
   * Relies on cameraPlayActivity being set; the click handler checks this before calling. After
   * launch the device's motion-detection flag is cleared and the hint marker hidden.
   */
  public void openMoveDetection() {
    Bundle bundle = new Bundle();
    bundle.putSerializable("device_info", cameraPlayActivity.deviceInfo);
    cameraPlayActivity.startActivity(bundle, MoveDetectionActivity.class);
    if (cameraPlayActivity.deviceInfo != null) {
      cameraPlayActivity.deviceInfo.setMoveDetection(false);
    }
    view_detection_hint.setVisibility(View.GONE);
  }

  /**
   * Mode 4 affects only the sleep and speaker buttons, so only those are touched when recording
   * stops.
   */
  public void showRecordIdle() {
    ivRecord.setImageResource(R.drawable.c0);
    setModeEnabled(4, false);
  }

  public void openCloudService() {
    // The camera controller is stored in the application singleton before launching, so the next
    // screen can use it.
    MyApplication.getInstance().setController(cameraPlayActivity.getCamera());
    Bundle bundle = new Bundle();

    DevicelistInfo.DeviceInfo device = cameraPlayActivity.deviceInfo;
    // A userBuyOrder of 1 opens the order details with a CloudServiceDeviceInfo built from this
    // device's code, logo and name; any other value reports an analytics click and opens the
    // package list for the device code.
    if (device.getUserBuyOrder() == 1) {
      CloudServiceDeviceListInfo.CloudServiceDeviceInfo myDevice =
          new CloudServiceDeviceListInfo.CloudServiceDeviceInfo();
      myDevice.setDeviceCode(device.getDeviceCode());
      myDevice.setLogo(device.getLogo());
      myDevice.setName(device.getDeviceName());
      bundle.putSerializable("bundle_key_device_cloud_service", myDevice);
      cameraPlayActivity.startActivity(bundle, DeviceOrderDetailsActivity.class);
    } else {
      UmengHelper.reportCloudServiceClick();
      bundle.putString("device_code", device.getDeviceCode());
      cameraPlayActivity.startActivity(bundle, CloudSetmealListActivity.class);
    }
  }

  public void refreshCameraModeIcon() {
    SYCameraPlayActivity activity = this.cameraPlayActivity;
    if (activity != null) {
      this.cameraModeBtn.setImageResource(CameraUtils.getIconRes(activity.nightMode));
    }
  }

  public void setCameraPlayActivity(SYCameraPlayActivity activity) {
    this.cameraPlayActivity = activity;
  }

  public void setCameraPlayHorizontalControlView(CameraPlayHorizontalControlView view) {
    this.cameraPlayHorizontalControlView = view;
  }

  public void setCameraPlayVerticalControlView(CameraPlayVerticalControlView view) {
    this.cameraPlayVerticalControlView = view;
  }

  public void setCameraPlayView(CameraPlayView view) {
    this.cameraPlayView = view;
  }

  public void setSYConnectCamera(CameraController controller) {
    this.connectCamera = controller;
  }

  /**
   * On success the pending sleep data becomes the confirmed state. On failure the old data is
   * re-applied, restoring the labels and re-enabling the controls that applySleepOrWake disabled.
   */
  public void setSleepResult(boolean success) {
    if (success) {
      updateSleepState(pendingSleepData);
    } else {
      updateSleepState(cameraSleepData);
    }
  }

  /**
   * Push-to-talk: talk starts on press and stops on release. The method always returns true,
   * consuming every event, even when permission is denied.
   */
  @OnTouch(R.id.aow) public boolean speakerTouch(View view, MotionEvent event) {
    if (cameraPlayActivity != null) {
      if (!DeviceHelper.checkControlPermission(cameraPlayActivity.deviceInfo, cameraPlayActivity)) {
        return true;
      }
    }

    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        com.orhanobut.logger.Logger.d("CameraPlayControlView--SPEAKER_TOUCH ACTION_DOWN---");
        speakerBtn.setFocusableInTouchMode(true);
        // Stops the parent from intercepting the gesture, for example a scroll, while the button
        // is held.
        getParent().requestDisallowInterceptTouchEvent(true);
        if (this.cameraPlayVerticalControlView != null
            && this.cameraPlayVerticalControlView.interfaceCallback != null) {
          this.cameraPlayVerticalControlView.interfaceCallback.onToggled(false);// 说话开启
        }
        break;
      // CANCEL is treated like UP, so talk also ends when the gesture is taken away before
      // release.
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP:
        com.orhanobut.logger.Logger.d("CameraPlayControlView--SPEAKER_TOUCH ACTION_UP---");
        speakerBtn.setFocusable(false);
        getParent().requestDisallowInterceptTouchEvent(false);
        if (this.cameraPlayVerticalControlView != null
            && this.cameraPlayVerticalControlView.interfaceCallback != null) {
          this.cameraPlayVerticalControlView.interfaceCallback.onPause2();// 说话关闭
        }
        break;
    }
    return true;
  }

  public void showRecording() {
    ivRecord.setImageResource(R.drawable.bz);
    setModeEnabled(4, true);
  }

  public void resetScreenshotButton() {
    ivScreenshot.setImageResource(R.drawable.c2);
    ivScreenshotLoading.setVisibility(View.GONE);
  }

  public void clearScreenshotAnimation() {
    ivScreenshotLoading.clearAnimation();
  }

  /**
   * Shared by the setModeEnabled branches. Mode 3 leaves the speaker alone; while local recording
   * runs, enabling still keeps speaker and sleep disabled. Mode 7 forces lighting on and, like
   * mode 100, leaves detection and cloud service untouched.
   */
  private void setControlsEnabled(int mode, boolean enabled) {
    audioBtn.setEnabled(enabled);
    cameraModeBtn.setEnabled(enabled);
    llScreenshotBtn.setEnabled(enabled);
    if (mode != 3) {
      speakerBtn.setEnabled(enabled);
    }
    llRecordBtn.setEnabled(enabled);
    llCallBtn.setEnabled(enabled);
    llSleepBtn.setEnabled(enabled);
    if (LocalRecorder.getInstance().isRecording() && enabled) {
      speakerBtn.setEnabled(false);
      llSleepBtn.setEnabled(false);
    }
    llAlarmBtn.setEnabled(enabled);
    if (mode == 7) {
      llLightModeBtn.setEnabled(true);
      return;
    }
    llLightModeBtn.setEnabled(enabled);
    if (mode == 100) {
      return;
    }
    llDetectionBtn.setEnabled(enabled);
    llCloudServiceBtn.setEnabled(enabled);
  }

  public void updateSleepState(SYCameraSleepData sleepData) {
    int mode;
    cameraSleepData = sleepData;
    // Whether the camera sleeps right now comes from the schedule in sleepData, not from the mode
    // alone.
    boolean isSleep = CameraUtils.isInSleepTime(sleepData);
    com.orhanobut.logger.Logger.d("CameraPlayControlView--isSleep = " + isSleep);
    // Only mode 1 gets the sleep label and icon; modes 0 and 2 share the other pair.
    if (sleepData.getMode() == 1) {
      mode = 1;
    } else {
      mode = 0;
    }
    tvSleep.setText(cameraPlayActivity.getText(mode != 0 ? R.string.a8v : R.string.a8q));
    ivSleep.setImageResource(mode != 0 ? R.drawable.c7 : R.drawable.c5);
    // In alarm mode only the label and icon change, and control enablement is left to the alarm
    // flow.
    if (cameraPlayActivity != null && cameraPlayActivity.alarmMode) {
      return;
    }
    setModeEnabled(7, !isSleep);
    if (cameraPlayView != null) {
      // A loading indicator is hidden when the camera sleeps, since no stream is expected.
      if (cameraPlayView.isLoadingShowing() && isSleep) {
        cameraPlayView.hideLoading();
      }
      cameraPlayView.setSleepState(isSleep);
    }
    if (cameraPlayVerticalControlView != null) {
      cameraPlayVerticalControlView.setFullControlsEnabled(7, !isSleep);
    }
    if (cameraPlayHorizontalControlView != null) {
      cameraPlayHorizontalControlView.setSYCameraSleepData(sleepData);
      cameraPlayHorizontalControlView.updateControlsState(7, !isSleep);
    }
  }

  /**
   * The clone keeps cameraSleepData unchanged until the result arrives, so a failure can restore
   * it.
   */
  public void prepareSleepOrWake(int mode) {
    com.orhanobut.logger.Logger.d("CameraPlayControlView--prepareSleepOrWake--mode = " + mode);
    if (cameraSleepData == null) {
      cameraSleepData = new SYCameraSleepData(0, 0, 0);
    }
    pendingSleepData = (SYCameraSleepData) cameraSleepData.clone();
    pendingSleepData.setMode(mode);
    // Confirmation is asked only when switching from mode 2 to mode 1; every other request is sent
    // at once.
    if (mode == 1 && cameraSleepData.getMode() == 2) {
      showSleepConfirmDialog();
    } else {
      applySleepOrWake();
    }
  }

  /**
   * Dispatches by mode: 3 swaps the audio icon and sets all controls but the speaker; 4 sets only
   * sleep and speaker and does nothing while the camera is disconnected; 5 and 7 set all controls
   * but keep the alarm or sleep button enabled; 100 sets everything, including detection and cloud
   * service; other values are ignored.
   */
  public void setModeEnabled(int mode, boolean enabled) {
    if (mode != 3) {
      if (mode != 4) {
        if (mode != 5) {
          if (mode != 7) {// 休眠
            if (mode == 100) {
              setControlsEnabled(mode, enabled);
            }
          } else {
            setControlsEnabled(mode, enabled);
            llSleepBtn.setEnabled(true);
          }
        } else {
          setControlsEnabled(mode, enabled);
          llAlarmBtn.setEnabled(true);
        }
      } else {
        if (!cameraPlayActivity.isCameraConnected()) {
          return;
        }
        llSleepBtn.setEnabled(enabled);
        // While local recording runs, a request to enable leaves the speaker as it is.
        if (LocalRecorder.getInstance().isRecording() && enabled) {
          return;
        }
        speakerBtn.setEnabled(enabled);
      }
    } else {
      audioBtn.setImageResource(enabled ? R.drawable.bc : R.drawable.bb);
      setControlsEnabled(mode, enabled);
    }
  }

  /**
   * A null argument is ignored. The label always follows the new mode, and an open popup is
   * refreshed to match.
   */
  public void updateLightInfo(CameraLightInfo cameraLightInfo) {
    if (cameraLightInfo != null) {
      com.orhanobut.logger.Logger.d("CameraPlayControlView--cameraLightInfo = " + cameraLightInfo);
      this.currentLightInfo = cameraLightInfo;
      this.tvLightMode.setText(CameraUtils.getModeText(cameraLightInfo.getMode()));
      if (this.lightPopupWindow != null && this.lightPopupWindow.isShowing()) {
        this.lightPopupWindow.bindLightInfo(cameraLightInfo);
      }
    }
  }

  /**
   * true commits pendingLightInfo as the shown state and false rolls back to currentLightInfo; the
   * chosen info is returned, and a null choice leaves the display unchanged.
   */
  public CameraLightInfo selectLightInfo(boolean set) {
    if (set) {
      updateLightInfo(this.pendingLightInfo);
      return this.pendingLightInfo;
    } else {
      updateLightInfo(this.currentLightInfo);
      return this.currentLightInfo;
    }
  }
}
