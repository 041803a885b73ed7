/*
 * Drives the landscape overlay of the camera player: transfer speed, sharpness, Wi-Fi strength
 * icon, firmware update hint and screenshot preview, plus the overlay's buttons. It holds an
 * SYCameraPlayActivity and a CameraPlayVerticalControlView, set through setters, and forwards most
 * taps to them; most handlers return without effect while these are null, and release clears both.
 * Whether the sharpness button is enabled follows the activity's connection state, a camera mode
 * number and whether LocalRecorder is recording. A firmware query result and the sleep data handed
 * in are stored here and passed on when the safety lamp settings screen opens.
 */
package cn.welnovel.lhzm.widget.cameraplayview;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.FirmwareUpdateInfo;
import cn.welnovel.lhzm.bean.SYCameraSleepData;
import cn.welnovel.lhzm.event.CameraWiFiSignalStrengthEvent;
import cn.welnovel.lhzm.shangyun.api.LocalRecorder;
import cn.welnovel.lhzm.ui.activity.shangyun.SYCameraPlayActivity;
import cn.welnovel.lhzm.ui.activity.shangyun.SYSafetyLampSetActivity;
import cn.welnovel.lhzm.util.DeviceHelper;

import com.hle.mankasmart.R;
import com.library.glide.RoundedCornersTransformation;
import com.library.http.CallBack;
import com.library.http.Http;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import com.orhanobut.logger.Logger;

import java.io.File;

public class CameraPlayHorizontalControlView extends MyViewParentFrameLayout {

    @BindView(R.id.sb)
    ImageView fullScreenLandBtn;

    @BindView(R.id.u_)
    public LinearLayout horizontalBottomLayout;

    @BindView(R.id.ua)
    public RelativeLayout horizontalTopLayout;

    @BindView(R.id.a00)
    public ImageView ivScreenshotShow;

    @BindView(R.id.a0_)
    public ImageView ivSharpness;

    @BindView(R.id.a19)
    ImageView ivUpdateHint;

    @BindView(R.id.a1h)
    ImageView ivWifiStrength;

    @BindView(R.id.a21)
    LinearLayout layoutScreenshotHint;

    @BindView(R.id.ajm)
    public LinearLayout rlSharpnessBtn;

    @BindView(R.id.axc)
    public TextView tvDeviceName;

    @BindView(R.id.b2i)
    TextView tvScreenshotHint;

    @BindView(R.id.b2z)
    TextView tvSharpness;

    @BindView(R.id.b32)
    public TextView tvSpeed;

    /**
     * Created once per instance from the shared Http.http client and used only by
     * checkFirmwareUpdate.
     */
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    private SYCameraPlayActivity cameraPlayActivity;
    private CameraPlayVerticalControlView cameraPlayVerticalControlView;
    /**
     * Both are stored only so openSafetyLampSet can put them in its bundle. Either one can still
     * be null at that point if no sleep data was set or no firmware response has arrived.
     */
    private SYCameraSleepData cameraSleepData;
    private FirmwareUpdateInfo firmwareUpdateInfo;

    public CameraPlayHorizontalControlView(@NonNull Context context) {
        super(context);
    }

    public CameraPlayHorizontalControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPlayHorizontalControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CameraPlayHorizontalControlView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sj;
    }

    @Override
    public void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
    }

    @Override
    public void initViews(Context context) {
        // The speed label starts at zero until other code writes to tvSpeed.
        tvSpeed.setText("0KB/s");
    }

    /**
     * These ids match the ones wired in the binding class, which gives each of them a debounced
     * listener that calls this method.
     */
    @OnClick(
            {
                    R.id.sb, R.id.ajm, R.id.au0, R.id.au5,
                    R.id.au6
            }
    )
    public void UIClick(View view) {
        switch(view.getId()) {
            // Sharpness button: forwards to the vertical view's callback, and does nothing while
            // either the view or its callback is unset.
            case R.id.ajm:
                if(cameraPlayVerticalControlView != null && cameraPlayVerticalControlView.interfaceCallback != null) {
                    cameraPlayVerticalControlView.interfaceCallback.onStart2();
                    return;
                }
                return;
            case R.id.au0:
                if(cameraPlayVerticalControlView != null) {
                    cameraPlayVerticalControlView.handleDoneClick();
                    return;
                }
                break;
            case R.id.au5:
                if(cameraPlayActivity != null) {
                    cameraPlayActivity.onBackPressed();
                    return;
                }
                break;
            // The safety lamp screen opens only when the device is on the main server and no talk
            // session is active. Off the main server, a toast is shown instead; during a talk
            // session, the exit dialog is shown with argument 4.
            case R.id.au6:
                if(cameraPlayActivity != null) {
                    if(!DeviceHelper.isMainServer(cameraPlayActivity.deviceInfo)) {
                        cameraPlayActivity.showToast(cameraPlayActivity.getString(R.string.ft));
                    } else if(cameraPlayActivity.isTalkActive()) {
                        cameraPlayActivity.showCallExitDialog(4);
                    } else {
                        openSafetyLampSet();
                    }
                }
                return;
            // Only switches from portrait to landscape; a tap made while already in landscape does
            // nothing.
            case R.id.sb:
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && cameraPlayActivity != null) {
                    cameraPlayActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    return;
                }
                break;
        }
    }

    /**
     * Drops the activity and vertical view references before the parent release. Later firmware
     * callbacks then see a null activity and return early.
     */
    @Override
    public void release() {
        setCameraPlayActivity(null);
        setCameraPlayVerticalControlView(null);
        super.release();
        deviceApi = null;
    }

    /**
     * Hides the preview and re-enables the mode-4 controls. If the camera is disconnected,
     * updateControlsState disables the sharpness button instead.
     */
    public void resetScreenshotState() {
        clearScreenshotHint();
        updateControlsState(4, true);
    }

    public void clearScreenshotHint() {
        layoutScreenshotHint.setVisibility(GONE);
        ivScreenshotShow.setImageDrawable(null);
    }

    public void showScreenshotHint() {
        if(cameraPlayActivity == null || cameraPlayActivity.isFinishing()) {
            return;
        }
        tvScreenshotHint.setText(cameraPlayActivity.getString(R.string.a7e));
        layoutScreenshotHint.setVisibility(VISIBLE);
    }

    /**
     * Disables rather than hides: with mode 4, only the sharpness button's enabled state changes,
     * and the full-screen button is left alone.
     */
    public void hideControls() {
        updateControlsState(4, false);
    }

    /**
     * prepareScreenshot runs before the new activity starts. The activity's camera is placed on
     * the MyApplication singleton, while the device info, firmware info and sleep data travel
     * serialized in the bundle.
     */
    public void openSafetyLampSet() {
        if(cameraPlayActivity == null) {
            return;
        }
        cameraPlayActivity.prepareScreenshot();
        MyApplication.getInstance().setShangyunApi(cameraPlayActivity.getCamera());
        Bundle bundle = new Bundle();
        bundle.putSerializable("camera_device_info", cameraPlayActivity.deviceInfoEvent);
        bundle.putSerializable("firmware_update_info", firmwareUpdateInfo);
        bundle.putSerializable("camera_sleep_data", cameraSleepData);
        cameraPlayActivity.startActivity(bundle, SYSafetyLampSetActivity.class);
    }

    public void setCameraPlayActivity(SYCameraPlayActivity cameraPlayActivity) {
        this.cameraPlayActivity = cameraPlayActivity;
    }

    public void setCameraPlayVerticalControlView(CameraPlayVerticalControlView cameraPlayVerticalControlView) {
        this.cameraPlayVerticalControlView = cameraPlayVerticalControlView;
    }

    public void setSYCameraSleepData(SYCameraSleepData data) {
        cameraSleepData = data;
    }

    /**
     * The hint layout and image view become visible before the path is checked. An empty path or a
     * missing file therefore leaves the hint showing with whatever drawable ivScreenshotShow
     * already had, which is none right after clearScreenshotHint. Glide center-crops the file and
     * then rounds its corners with radius 2.0.
     */
    public void showScreenshot(String picturePath) {
        if(cameraPlayActivity == null || cameraPlayActivity.isFinishing()) {
            return;
        }
        layoutScreenshotHint.setVisibility(VISIBLE);
        tvScreenshotHint.setText(cameraPlayActivity.getString(R.string.pm));
        ivScreenshotShow.setVisibility(VISIBLE);
        if(!TextUtils.isEmpty(picturePath)) {
            File file = new File(picturePath);
            if(file.exists()) {
                DrawableTypeRequest screenshotShowRequest = Glide.with(cameraPlayActivity).load(file);
                screenshotShowRequest.transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[] {new com.bumptech.glide.load.resource.bitmap.CenterCrop(cameraPlayActivity), new RoundedCornersTransformation(cameraPlayActivity, 2.0F)});
                screenshotShowRequest.into(ivScreenshotShow);
            }
        }
    }

    public void setWifiStrengthVisible(boolean visible) {
        ivWifiStrength.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * A negative result code is ignored and leaves the icon unchanged. Otherwise strength picks
     * one of five icons: below -80, -80 to -67, above -67 up to -57, above -57 up to -35, and
     * above -35; only the two lowest bands also toast. Example: -70 shows a02 and toasts, -60
     * shows a03 silently, and -20 shows a05.
     */
    public void updateWifiStrength(CameraWiFiSignalStrengthEvent event) {
        if(event.getResult() < 0) {
            return;
        }
        setWifiStrengthVisible(true);
        if(event.getStrength() < -80) {
            ivWifiStrength.setImageResource(R.drawable.a01);
            if(cameraPlayActivity != null) {
                cameraPlayActivity.showToast(cameraPlayActivity.getString(R.string.aci));
                return;
            }
        } else if(event.getStrength() <= -67 && event.getStrength() >= -80) {
            ivWifiStrength.setImageResource(R.drawable.a02);
            if(cameraPlayActivity != null) {
                cameraPlayActivity.showToast(cameraPlayActivity.getString(R.string.aci));
                return;
            }
        } else if(event.getStrength() <= -57 && event.getStrength() > -67) {
            ivWifiStrength.setImageResource(R.drawable.a03);
        } else if(event.getStrength() <= -35 && event.getStrength() > -57) {
            ivWifiStrength.setImageResource(R.drawable.a04);
        } else {
            Logger.d("---ic_wifi_strength_4---");
            ivWifiStrength.setImageResource(R.drawable.a05);
        }
    }

    /**
     * cameraPlayActivity must be set, since it is read without a null check. A disconnected camera
     * always disables sharpness and skips the rest. Mode 7 also shows or hides the full-screen
     * button. Modes 7, 5, 4 and 100 set the sharpness button's enabled state, except that enabling
     * is skipped while recording, so the button keeps its current state. Any other mode changes
     * nothing: updateControlsState(3, true) on a connected camera is a no-op.
     */
    public void updateControlsState(int cameraMode, boolean enable) {
        if(!cameraPlayActivity.isCameraConnected()) {
            rlSharpnessBtn.setEnabled(false);
            return;
        }
        if(cameraMode == 7) {
            fullScreenLandBtn.setVisibility(enable ? VISIBLE : GONE);
        }
        if(cameraMode == 7 || cameraMode == 5 || cameraMode == 4 || cameraMode == 100) {
            if(LocalRecorder.getInstance().isRecording() && enable) {
                return;
            }
            rlSharpnessBtn.setEnabled(enable);
        }
    }

    public void setSharpnessText(int sharpness) {
        if(cameraPlayActivity == null || cameraPlayActivity.isFinishing()) {
            return;
        }
        // A sharpness of 0 selects string a79, and every other value selects a78.
        tvSharpness.setText(cameraPlayActivity.getText(sharpness == 0 ? R.string.a79 : R.string.a78));
    }

    /**
     * Does nothing when the application has no current device. Otherwise it sends the trimmed
     * version, the device code and deviceId asynchronously, so the hint changes later, in the
     * callback.
     */
    public void checkFirmwareUpdate(String firmwareVersion, String deviceId) {
        Logger.d("--checkFirmwareUpdate--version = " + firmwareVersion + ", firmwareNum = " + deviceId, new Object[0]);
        DevicelistInfo.DeviceInfo deviceInfo = MyApplication.getInstance().getDeviceInfo();
        if(deviceInfo == null) {
            return;
        }
        // Only the part before the first '-' is sent as the version
        if(firmwareVersion.contains("-")) {
            firmwareVersion = firmwareVersion.split("-")[0];
        }
        deviceApi.firmwareUpdate(firmwareVersion, deviceInfo.getDeviceCode(), deviceId).enqueue(new CallBack<FirmwareUpdateInfo>() {
            @Override
            public void success(FirmwareUpdateInfo response) {
                if(cameraPlayActivity == null || cameraPlayActivity.isFinishing()) {
                    return;
                }
                // The response is stored even when it is null or lacks version info, replacing any
                // earlier result that openSafetyLampSet would have passed on.
                firmwareUpdateInfo = response;
                Logger.d("--checkFirmwareUpdate--response = " + response, new Object[0]);
                if(response == null || response.getVersionInfo() == null) {
                    ivUpdateHint.setVisibility(GONE);
                } else {
                    ivUpdateHint.setVisibility(VISIBLE);
                }
            }

            // A failed request hides the hint but keeps the previously stored firmwareUpdateInfo.
            @Override
            public void fail(int code) {
                if(cameraPlayActivity == null || cameraPlayActivity.isFinishing()) {
                    return;
                }
                ivUpdateHint.setVisibility(GONE);
            }
        });
    }
}
