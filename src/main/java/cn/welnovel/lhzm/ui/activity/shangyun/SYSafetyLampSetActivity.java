/*
 * Runs the settings screen for one camera device. init takes the shared device info and
 * CameraController; if the camera is not connected it hides the camera rows. Otherwise it asks for
 * device info (61451) unless that was bundled, and it also sends 61493 and 61443. Main-thread
 * EventBus handlers store the area detection, sleep data, network status and device info, and
 * device info triggers a server firmware check that shows or hides the upgrade entry. Row clicks
 * open sub-screens with the stored objects in bundles, and delete runs through a confirmation
 * dialog and a server call.
 */
package cn.welnovel.lhzm.ui.activity.shangyun;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.FirmwareUpdateInfo;
import cn.welnovel.lhzm.bean.SYCameraSleepData;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.shangyun.api.CameraController;
import cn.welnovel.lhzm.event.RemoveDeviceEvent;
import cn.welnovel.lhzm.event.SYCameraAreaDetectionEvent;
import cn.welnovel.lhzm.event.SYCameraDeviceInfoEvent;
import cn.welnovel.lhzm.event.SYCameraNetWorkStatusEvent;
import cn.welnovel.lhzm.ui.activity.home.DeviceRenameActivity;
import cn.welnovel.lhzm.util.ErrorToastUtils;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.http.CallBack;
import com.library.http.Http;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SYSafetyLampSetActivity extends BaseActivity {

    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.axc)
    TextView tvDeviceName;
    @BindView(R.id.ax4)
    TextView tvDeviceConnectWifi;
    @BindView(R.id.b2n)
    TextView tvSdcardStatus;
    @BindView(R.id.du)
    RelativeLayout areaMotionDetectionBtn;
    @BindView(R.id.ha)
    RelativeLayout cameraSetBtn;
    @BindView(R.id.vc)
    RelativeLayout infoPushSetBtn;
    @BindView(R.id.b1i)
    TextView tvPushTime;
    @BindView(R.id.qt)
    View firmwareUpgrade;
    @BindView(R.id.a77)
    LinearLayout llyDeviceOnlineShow;
    @BindView(R.id.axd)
    TextView tvDeviceNotOnlineHint;

    /**
     * Created when the screen is constructed and set to null in onDestroy, so firmware checks and
     * removal are expected to start before destruction.
     */
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);

    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.a2d)
    View line2;
    @BindView(R.id.line3)
    View line3;

    private DevicelistInfo.DeviceInfo deviceInfo;

    private CameraController cameraManager;

    private SYCameraDeviceInfoEvent deviceInfoEvent;
    private SYCameraNetWorkStatusEvent networkStatusEvent;

    private SYCameraAreaDetectionEvent areaDetectionEvent;


    private SYCameraSleepData mCameraSleepData;

    private FirmwareUpdateInfo firmwareUpdateInfo;


    @OnClick({2131298399, 2131296551, 2131296424, 2131297070, 2131296768, 2131296935, 2131296762, 2131296902,
            2131297868})
    public void UIClick(View view) {
        // Each row passes whatever the handlers have stored so far; a field whose event has not
        // arrived is put into the bundle as null.
        switch (view.getId()) {
            case R.id.au5:
                onBackPressed();
                break;
            case R.id.afr://删除设备
                if (deviceInfo == null) {
                    return;
                }
                String title;
                String msg;
                // A userBuyOrder of 1 selects a different title and message, but both dialogs lead
                // to the same removeDevice call.
                if (deviceInfo.getUserBuyOrder() == 1) {
                    title = getString(R.string.a_v);
                    msg = getString(R.string.a_w);
                } else {
                    title = getString(R.string.a9g);
                    msg = getString(R.string.il);
                }
                showConfirmDialog(title, msg);
                break;
            case R.id.vc://消息推送
                startActivity(DeviceMessagePushActivity.class);

                break;

            case R.id.du://区域侦测
                Bundle bundle = new Bundle();
                bundle.putSerializable("area_detection", areaDetectionEvent);
                startActivity(bundle, SYCameraAreaDetectionActivity.class);
                break;
            case R.id.ha://基本设置
                Bundle sleepBundle = new Bundle();
                sleepBundle.putSerializable("camera_sleep_data", mCameraSleepData);
                startActivity(sleepBundle, SYCameraSetActivity.class);
                break;

            case R.id.n0://设备信息
                Bundle infoBundle = new Bundle();
                infoBundle.putSerializable("network_status", networkStatusEvent);
                infoBundle.putSerializable("camera_device_info", deviceInfoEvent);
                startActivity(infoBundle, CameraInfoActivity.class);
                break;
            case R.id.qu://固件升级
                Bundle upgradeBundle = new Bundle();
                // The keys match what SYCameraUpgradeActivity reads in onGetBundle.
                upgradeBundle.putSerializable("camera_device_info",deviceInfoEvent);
                upgradeBundle.putSerializable("firmware_update_info",firmwareUpdateInfo);
                startActivity(upgradeBundle,SYCameraUpgradeActivity.class);
                break;
            case R.id.n6://修改设备名称
                // Request code 101 is matched in onActivityResult to apply the new name.
                startForResult(101, DeviceRenameActivity.class);
                break;
        }
    }

    private void showConfirmDialog(String title, String msg) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleText(title);
        dialog.setMessageText(msg);
        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                removeDevice();
            }
        });
        if (!isFinishing()) {
            dialog.show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data and a non-empty name changes both the label and deviceInfo.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case 101:
                    String name = data.getStringExtra("device_name");
                    if (!TextUtils.isEmpty(name)) {
                        tvDeviceName.setText(name);
                        deviceInfo.setDeviceName(name);
                    }
                    break;
            }
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBar(this);
        toolbarTitle.setText(getString(R.string.a6y));
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        cameraManager = MyApplication.getInstance().getShangyunApi();

        if (deviceInfo != null) {
            tvDeviceName.setText(deviceInfo.getDeviceName());
        }
        if (cameraManager != null) {
            // Disconnected means only the camera rows are hidden; no request is sent.
            if (!cameraManager.isConnected()) {
                hideCameraViews();
            } else {
                // Without bundled device info, 61451 is sent and the resulting event runs the
                // firmware check.
                if (deviceInfoEvent == null) {
                    cameraManager.sendRequest61451();
                } else {
                    // With bundled device info, the server is asked only if no firmware info was
                    // bundled; otherwise the entry is visible only when that info has version
                    // info.
                    if (firmwareUpdateInfo==null){
                        checkFirmwareUpdate(deviceInfoEvent.getFirmware_version(), deviceInfoEvent.getFirmware_num());
                    }else{
                        if (firmwareUpdateInfo.getVersionInfo()!=null){
                            firmwareUpgrade.setVisibility(View.VISIBLE);
                        }else{
                            firmwareUpgrade.setVisibility(View.GONE);
                        }
                    }
                }
                // Sent whenever the camera is connected, whatever the bundle held.
                cameraManager.sendRequest61493();
                cameraManager.sendRequest61443();
            }
        }
    }

    /**
     * Hides the camera rows with their separators and shows the not-online hint; rows not listed
     * here keep their visibility.
     */
    private void hideCameraViews() {//将Camera的按键都隐藏了
        cameraSetBtn.setVisibility(View.GONE);
        line1.setVisibility(View.GONE);
        areaMotionDetectionBtn.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        infoPushSetBtn.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
        llyDeviceOnlineShow.setVisibility(View.GONE);
        tvDeviceNotOnlineHint.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Removes the screen from ActivityStack before normal back handling; removeDevice also
        // leaves through here.
        ActivityStack.getInstance().removeActivity(this);
        super.onBackPressed();
    }

    @Override
    protected int getViewId() {
        return R.layout.f0;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        if (bundle != null) {
            // Same keys the upgrade screen reads, plus the sleep data for the basic settings
            // screen.
            mCameraSleepData = (SYCameraSleepData) bundle.getSerializable("camera_sleep_data");
            deviceInfoEvent = (SYCameraDeviceInfoEvent) bundle.getSerializable("camera_device_info");
            firmwareUpdateInfo = (FirmwareUpdateInfo) bundle.getSerializable("firmware_update_info");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSYCameraAreaDetectionEvent(SYCameraAreaDetectionEvent event) {
        // The handlers below skip events once finishing, and a null event keeps the previous
        // value.
        if (isFinishing()) {
            return;
        }
        if (event != null) {
            areaDetectionEvent = event;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSYCameraDeviceInfoEvent(SYCameraDeviceInfoEvent event) {
        if (isFinishing()) {
            return;
        }
        if (event != null) {
            deviceInfoEvent = event;
            // Every device info event runs a new firmware check, so repeated events mean repeated
            // server calls.
            checkFirmwareUpdate(deviceInfoEvent.getFirmware_version(), deviceInfoEvent.getFirmware_num());//检测升级
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSYCameraSleepData(SYCameraSleepData data) {
        if (isFinishing()) {
            return;
        }
        if (data != null) {
            mCameraSleepData = data;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSYCameraNetWorkStatusEvent(SYCameraNetWorkStatusEvent event) {
        if (isFinishing()) {
            return;
        }
        if (event != null) {
            networkStatusEvent = event;
            // Only a non-empty SSID replaces the label, so an empty value keeps the earlier text.
            if (!TextUtils.isEmpty(networkStatusEvent.getWifi_ssid())) {
                tvDeviceConnectWifi.setText(networkStatusEvent.getWifi_ssid());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        deviceApi = null;
    }

    private void checkFirmwareUpdate(String verCode, String firmwareId) {
        Logger.e("--checkFirmwareUpdate--version = " + verCode);
        String checkCode;
        // For example, "1.2.3-45" is sent as "1.2.3", the part before the first '-'; a version
        // without '-' is sent unchanged.
        if (verCode.contains("-")){
            String[] verArr = verCode.split("-");
            checkCode = verArr[0];
        }else{
            checkCode = verCode;
        }
        deviceApi.firmwareUpdate(checkCode, deviceInfo.getDeviceCode(), firmwareId).enqueue(new CallBack<FirmwareUpdateInfo>() {
            @Override
            public void success(FirmwareUpdateInfo response) {
                if (isFinishing()) {
                    return;
                }
                // The response is stored even when null, so a later upgrade screen receives it;
                // the entry is shown only when it has version info.
                firmwareUpdateInfo = response;
                Logger.e("--checkFirmwareUpdate--response = " + response);
                if (response != null && response.getVersionInfo()!=null) {
                    firmwareUpgrade.setVisibility(View.VISIBLE);
                } else {
                    firmwareUpgrade.setVisibility(View.GONE);
                }
            }

            @Override
            public void fail(int code) {
                // A failed check hides the entry; unlike success, this branch does not check
                // isFinishing.
                firmwareUpgrade.setVisibility(View.GONE);
            }
        });
    }

    private void removeDevice() {
        // Without a device code only a toast is shown and no request is sent.
        if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getDeviceCode())) {
            showToast(R.string.r1);
            return;
        }
        showLoading();
        deviceApi.removeWifiDevice(Http.getUserCode(), deviceInfo.getDeviceCode()).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo response) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                showToast(R.string.j2);
                // Other subscribers receive the removed device code. The play screen is then
                // finished, and onBackPressed takes this screen off the stack.
                EventBus.getDefault().post(new RemoveDeviceEvent(deviceInfo.getDeviceCode()));
                ActivityStack.getInstance().finishActivityOfClass(SYCameraPlayActivity.class);
                onBackPressed();
            }

            @Override
            public void fail(int code) {
                // The loading indicator is dismissed on both outcomes, and the error code is shown
                // through ErrorToastUtils and logged.
                dismissLoading();
                ErrorToastUtils.handleErrorCode(mContext, code);
                Logger.e("--removeDevice--code = " + code);
            }
        });
    }
}
