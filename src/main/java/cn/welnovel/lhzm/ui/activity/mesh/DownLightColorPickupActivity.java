/*
 * Lets the user take a colour from the live camera or from a photo and sends it to the current
 * light. Confirming returns the last colour to the caller. init reads the camera ids, shows the
 * camera fragment and enables the light. updateColor throttles incoming colours to one per 300 ms
 * and passes each accepted colour to sendColor, which picks a Wi-Fi countdown command or a mesh
 * RGB command by the device's connect model. switchPickerFragment swaps the two picker fragments
 * inside a single container.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.command.LightCommands;
import cn.welnovel.lhzm.api.command2.CommandQueue;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.db.WiFiLightCountdown;
import cn.welnovel.lhzm.ui.fragment.CameraColorPickupFragment;
import cn.welnovel.lhzm.ui.fragment.PhotoColorPickupFragment;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.WiFiLightCommands;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;

public class DownLightColorPickupActivity extends BaseActivity {
    @BindView(R.id.au7)                 // 标题
    TextView toolbarTitle;
    @BindView(com.coder.ffmpeg.R.id.content)             // 取色碎片位置
    FrameLayout content;
    @BindView(R.id.aw3)                 // 颜色
    TextView tvColor;
    @BindView(R.id.aqr)
    ImageView switchBtn;
    @BindView(R.id.rw)
    ImageView frontCameraBtn;
    private FragmentTransaction fragmentTransaction;
    private DevicelistInfo.DeviceInfo deviceInfo;
    private PhotoColorPickupFragment photoFragment;
    private CameraColorPickupFragment cameraFragment;
    /**
     * Reused buffer for the R/G/B label, emptied before each update.
     */
    private StringBuilder colorText;
    /**
     * Last accepted colour, returned on confirm; it stays 0 if no colour was ever accepted.
     */
    private int color;

    /**
     * Example: with one colour accepted at t=1000 ms, a call at 1200 is dropped and a call at 1300
     * is accepted, because 1300-1000 is not below 300.
     */
    private int throttleMillis = 300;

    /**
     * 是否在屏幕外
     */
    public boolean paused;
    /**
     * 是否使用相机
     */
    public boolean useCamera = true;
    /**
     * 前置摄像头id
     */
    private int frontCameraId = -1;
    /**
     * 后置摄像头id
     */
    private int backCameraId = -1;
    /**
     * 使用摄像头id
     */
    private int cameraId = 0;
    /**
     * Time of the last accepted colour; starting at 0 lets the first call through.
     */
    private long lastColorTime;

    @Override
    protected int getViewId() {
        return R.layout.bm;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        toolbarTitle.setText(R.string.wk);
        toolbarTitle.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.oc));
        colorText = new StringBuilder();
        // Camera ids must be known before the first switch, so the new camera fragment can receive
        // cameraId right after it is created.
        initCameraIds();
        switchPickerFragment();
        if (cameraFragment != null) {
            cameraFragment.setCameraId(cameraId);
        }

        // Skipped when there is no device or no mesh address, so parseInt only sees a non-empty
        // address.
        if (deviceInfo != null && !TextUtil.isEmpty(deviceInfo.getMeshAddress())) {
            LightCommands.getInstance().sendLightEnable(Integer.parseInt(deviceInfo.getMeshAddress()), deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
        }
    }

    /**
     * 初始化摄像头id
     */
    private void initCameraIds() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            // When several cameras face the same way, the highest index wins. cameraId follows the
            // last back camera and stays 0 if there is none; frontCameraId stays -1 without a
            // front camera.
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontCameraId = i;
            } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backCameraId = i;
                cameraId = backCameraId;
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Pops the top activity from ActivityStack before the normal back handling runs.
        ActivityStack.getInstance().finishTopActivity();
        super.onBackPressed();
    }

    // 更新颜色
    public void updateColor(int color, int originRed, int originGreen, int originBlue) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastColorTime < throttleMillis) {
            return;
        }
        lastColorTime = currentTime;
        this.color = color;
        // Clears the previous label before appending the new channel values.
        colorText.delete(0, colorText.length());
        colorText.append("R:").append(originRed).append(" G:").append(originGreen).append(" B:").append(originBlue);
        tvColor.setText(colorText.toString());
        sendColor(color);
    }

    public void sendColor(int color) {
        if (this.deviceInfo == null) return;
        // When DeviceHelper.isNotModeTwo is true, the light gets a Wi-Fi "rgb" countdown at
        // luminance 100; otherwise it gets a mesh RGB command sent to its mesh address.
        if (DeviceHelper.isNotModeTwo(this.deviceInfo.getConnectModel())) {
            WiFiLightCountdown wiFiLightCountdown = new WiFiLightCountdown();
            wiFiLightCountdown.setType("rgb");
            // Color.red/green/blue extract the 0–255 channels: 0xFF3366CC gives 51, 102 and 204.
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            wiFiLightCountdown.setRed(red);
            wiFiLightCountdown.setGreen(green);
            wiFiLightCountdown.setBlue(blue);
            wiFiLightCountdown.setLum(100);
            WiFiLightCommands.sendCountdown2(this.deviceInfo, wiFiLightCountdown);
        } else {
            LightCommands.getInstance().sendRgbColor(Integer.parseInt(this.deviceInfo.getMeshAddress()), color, this.deviceInfo.isDeviceOnLine(), this.deviceInfo.isGatewayOnLine());
        }
    }

    @OnClick({R.id.kp, R.id.aqr, R.id.rw, R.id.au5})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.kp:
                // Empties the shared CommandQueue, then returns the colour under
                // bundle_key_color_pickup with result code 2 and finishes every open instance of
                // this activity.
                CommandQueue.getInstance().clearQueue();
                Intent intent = new Intent();
                intent.putExtra("bundle_key_color_pickup", color);
                setResult(2, intent);
                ActivityStack.getInstance().finishActivitiesOfClass(DownLightColorPickupActivity.class);
                break;
            case R.id.aqr:
                useCamera = !useCamera;
                switchPickerFragment();
                break;
            case R.id.au5:
                onBackPressed();
                break;
            case R.id.rw:
                // Without a back camera the switch is refused. In photo mode the first tap only
                // returns to the camera and leaves cameraId unchanged.
                if (backCameraId < 0) {
                    showToast(R.string.ai8);
                    return;
                }
                if (!useCamera) {
                    useCamera = true;
                    switchPickerFragment();
                    return;
                }
                // Toggles between the back and front ids; restartCamera then applies the new id.
                if (cameraId == backCameraId) {
                    cameraId = frontCameraId;
                } else {
                    cameraId = backCameraId;
                }
                if (cameraFragment != null) {
                    cameraFragment.setCameraId(cameraId);
                    cameraFragment.restartCamera();
                }
                break;
        }
    }


    /**
     * 切换碎片
     */
    public void switchPickerFragment() {
        // A fresh transaction is needed on every call, because each one is committed at the end.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (useCamera) {
            if (photoFragment != null && photoFragment.isAdded()) {
                fragmentTransaction.hide(photoFragment);
            }
            if (cameraFragment == null) {
                cameraFragment = new CameraColorPickupFragment();
            }
            // The fragment is added to the content container the first time it is shown and only
            // shown later. The other fragment is hidden rather than removed, so its instance is
            // kept.
            if (cameraFragment != null && !cameraFragment.isAdded()) {
                fragmentTransaction.add(com.coder.ffmpeg.R.id.content, cameraFragment);
                fragmentTransaction.show(cameraFragment);
            } else {
                fragmentTransaction.show(cameraFragment);
            }
            switchBtn.setImageResource(R.drawable.zd);
        } else {
            if (cameraFragment != null && cameraFragment.isAdded()) {
                fragmentTransaction.hide(cameraFragment);
            }
            if (photoFragment == null) {
                photoFragment = new PhotoColorPickupFragment();
            }
            if (!photoFragment.isAdded()) {
                fragmentTransaction.add(com.coder.ffmpeg.R.id.content, photoFragment);
                fragmentTransaction.show(photoFragment);
            } else {
                fragmentTransaction.show(photoFragment);
            }
            switchBtn.setImageResource(R.drawable.ze);
        }
        // Allowing state loss lets the switch commit even after the activity's state has been
        // saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Public flag kept in step with the activity's pause and resume.
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

}
