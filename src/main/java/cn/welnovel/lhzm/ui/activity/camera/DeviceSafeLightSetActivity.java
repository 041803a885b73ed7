/*
 * Shows a camera device's settings screen. It reads the selected device from the application,
 * fills in the name and Wi-Fi labels, and attaches a data listener to the shared camera channel.
 * Channel replies are fixed-length little-endian payloads keyed by type: they update the
 * storage-card label, trigger a server firmware check that shows or hides the upgrade row, or show
 * a dialog after formatting. Clicks open child screens, rename the device through a result
 * request, format the card after confirmation, or remove the device through the server API and
 * post that removal. Because the camera field is static and shared, teardown detaches only the
 * listener this screen installed.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.FirmwareUpdateInfo;
import cn.welnovel.lhzm.d.CameraChannel;
import cn.welnovel.lhzm.d.CameraManager;
import cn.welnovel.lhzm.event.RemoveDeviceEvent;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.popup.ConfirmDialog2;
import cn.welnovel.lhzm.ui.activity.home.DeviceFirmwareUpgradeActivity;
import cn.welnovel.lhzm.ui.activity.home.DeviceRenameActivity;
import cn.welnovel.lhzm.ui.activity.shangyun.DeviceMessagePushActivity;
import cn.welnovel.lhzm.util.DialogUtils;
import cn.welnovel.lhzm.util.ErrorToastUtils;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;
import com.library.http.CallBack;
import com.library.http.Http;
import com.tutk.IOTC.Packet;

import org.greenrobot.eventbus.EventBus;

public class DeviceSafeLightSetActivity extends BaseActivity {

    /**
     * Static, so it outlives this screen and is reassigned by each initCamera call; onDestroy
     * detaches the listener only if ours is still the installed one.
     */
    public static CameraChannel camera;
    public DevicelistInfo.DeviceInfo deviceInfo;

    @BindView(R.id.b2l)
    TextView mTvSdStatus;

    /**
     * Last storage-card state parsed from a type 8229 reply. A value of 1 enables the format
     * action in onViewClicked and selects R.string.m1 for the label, and any other value selects
     * R.string.m0. It stays 0 until a reply arrives.
     */
    private int sdCardStatus;

    @BindView(R.id.qt)
    View firmwareUpgrade;
    @BindView(R.id.b1i)
    TextView tvPushTime;
    @BindView(R.id.axc)
    TextView tvDeviceName;
    @BindView(R.id.ax4)
    TextView tvDeviceConnectWifi;

    private String wifiName;


    private Handler handler = new Handler();
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    /**
     * Lets onResume skip the first resume and re-request storage info only on later returns to
     * this screen.
     */
    private boolean firstResume = true;
    /**
     * Starting visibility of the upgrade row, taken from the launching extras; checkFirmwareUpdate
     * later overrides it with the server reply.
     */
    private boolean needFirmwareUpgrade = false;
    /**
     * Single handler for every channel reply, chosen by typeCode. Each reply first dismisses any
     * loading indicator, which is how the spinner shown before formatting gets closed.
     */
    private CameraChannel.OnDataReceivedListener cameraListener = new CameraChannel.OnDataReceivedListener() {

        @Override
        public void onDataReceived(CameraChannel channel, int typeCode, byte[] data) {
            dismissLoading();
            if (typeCode == 2) {
                // Type 2 starts the record-status and storage queries. initCamera also calls this
                // with null data, which works because this branch never reads data.
                camera.requestRecordStatus();
                camera.requestStorageInfo();
            } else if (typeCode == 8229) {

                LogUtil.logError("sd卡信息数据长度=" + data.length);
                // Only a 12-byte payload is parsed, and its first four bytes are read
                // little-endian, so bytes 01 00 00 00 give status 1. Other lengths are ignored and
                // the label keeps its old text.
                if (data.length == 12) {
                    byte[] version = new byte[4];
                    System.arraycopy(data, 0, version, 0, version.length);
                    int deviceVersion = Packet.byteArrayToInt_Little(version);
                    sdCardStatus = deviceVersion;
                    LogUtil.logError("插卡状态=" + deviceVersion);
                    // The bound view is nulled when the bindings are cleared, so a reply that
                    // arrives after teardown stops here.
                    if (mTvSdStatus == null) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //1 有sd卡 0 无sd卡
                            if (sdCardStatus == 1) {
                                mTvSdStatus.setText(R.string.m1);
                            } else {
                                mTvSdStatus.setText(R.string.m0);
                            }
                        }
                    });
                }
            } else if (typeCode == 8221) {
                // A 232-byte payload holds two 32-byte text fields: bytes 128–159 are read as the
                // hardware version and bytes 200–231 as the firmware number, the second ending
                // exactly at the payload's end. trim removes NUL or space characters left by the
                // fixed width before the values go to the server check.
                if (data.length == 232) {
                    byte[] hardware = new byte[32];
                    System.arraycopy(data, 128, hardware, 0, hardware.length);
                    String hardwareVersion = new String(hardware);
                    LogUtil.logError("固件版本=" + hardwareVersion);

                    byte[] firmwareNumber = new byte[32];
                    System.arraycopy(data, 200, firmwareNumber, 0, firmwareNumber.length);
                    String firmware = new String(firmwareNumber).trim();
                    LogUtil.logError("固件号=" + firmware);

                    checkFirmwareUpdate(hardwareVersion.trim(), firmware);

                }

            } else if (typeCode == 8197) {
                //获取设备消息推送设置反馈
                LogUtil.logError("获取设备消息推送设置反馈数据长度" + data.length);
                // Eight bytes are parsed as two little-endian ints, state from bytes 0–3 and time
                // from bytes 4–7. The values are only logged; tvPushTime is not updated here.
                if (data.length == 8) {
                    byte[] state = new byte[4];
                    System.arraycopy(data, 0, state, 0, state.length);

                    byte[] time = new byte[4];
                    System.arraycopy(data, 4, time, 0, time.length);

                    int pushState = Packet.byteArrayToInt_Little(state);
                    int pushTime = Packet.byteArrayToInt_Little(time);

                    LogUtil.logError("推送开关=" + pushState + "----时间=" + pushTime);

                }
            } else if (typeCode == 897) {
                if (data.length == 8) {
                    // Byte 4 is read as unsigned; 0 shows R.string.a81 and any other value shows
                    // R.string.a82.
                    int version = data[4] & 0xff;
                    LogUtil.logError("===格式化sdk===" + data.length + "=====" + version);
                    DialogUtils.showTextDialog(DeviceSafeLightSetActivity.this, getString(version == 0 ? R.string.a81 : R.string.a82), null);
                }

            }
        }
    };


    /**
     * 初始化摄像设备业务
     */
    private void initCamera() {
        // Looks up the channel for the selected device. With no channel or no session it returns
        // without registering any listener, so no replies reach this screen.
        camera = CameraManager.getInstance().findTutkCamera(deviceInfo);
        if (camera == null || !camera.isSessionConnected()) {
            return;
        }
        camera.registerIOTCListener(camera.listener);
        camera.setDataListener(cameraListener);
        // 通道已连接则直接请求数据，否则断开后重新连接
        if (camera.isChannelConnected(camera.channelIndex) && camera.isSessionConnected()) {
            camera.dataListener.onDataReceived(camera, 2, null);
        } else {
            // Otherwise the channel and session are torn down. After 100 ms on the main handler,
            // the IOTC listener is registered again before the code connects and starts the
            // channel with the stored account and password.
            camera.stop(camera.channelIndex);
            camera.disconnect();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    camera.registerIOTCListener(camera.listener);
                    camera.connect(camera.connectHost);
                    camera.start(camera.channelIndex, camera.account, camera.getPassword());
                }
            }, 100);
        }


    }


    @Override
    protected int getViewId() {
        return R.layout.bk;

    }


    /**
     * An empty device name or Wi-Fi name leaves the layout's default text in place.
     */
    private void refreshNameViews() {
        if (!TextUtil.isEmpty(deviceInfo.getDeviceName())) {
            tvDeviceName.setText(deviceInfo.getDeviceName());
        }

        if (!TextUtil.isEmpty(wifiName)) {
            tvDeviceConnectWifi.setText(wifiName);
        }
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(getString(R.string.a6y));
        // This runs before deviceInfo is checked, so the row follows the extra even when no device
        // is selected, but only if onGetBundle has already run.
        firmwareUpgrade.setVisibility(needFirmwareUpgrade ? View.VISIBLE : View.GONE);
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        // Without a selected device neither the labels nor the camera are set up, and the static
        // camera keeps whatever value it held before.
        if (deviceInfo == null) return;
        refreshNameViews();
        initCamera();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // 101 matches the rename request sent in onViewClicked. The new name is also written into
        // deviceInfo, so later screens that receive it see the change.
        if (requestCode == 101) {
            String deviceName = data.getStringExtra("device_name");
            if (!TextUtils.isEmpty(deviceName)) {
                tvDeviceName.setText(deviceName);
                deviceInfo.setDeviceName(deviceName);
            }
        }
    }

    @Override
    protected void onGetBundle(final Bundle extras) {
        // Missing keys give false and null, which hide the upgrade row and leave the Wi-Fi label
        // unchanged.
        needFirmwareUpgrade = extras.getBoolean("wifi_device_firmware_upgrade");
        wifiName = extras.getString("wifi_device_wifi_name");
    }


    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
            return;
        }
        if (camera == null || !camera.isSessionConnected()) {
            return;
        }
        camera.requestStorageInfo();
    }

    @Override
    public void onDestroy() {
        // Since camera is static, another screen may have installed its own listener; only ours is
        // cleared, so that screen keeps receiving replies.
        if (camera != null && camera.dataListener == cameraListener) {
            camera.setDataListener(null);
        }
        super.onDestroy();
    }

    @OnClick({R.id.a39, R.id.a44, R.id.a3u, R.id.fz, R.id.a49, R.id.a3q, R.id.a3p, R.id.a3r})
    public void onViewClicked(View view) {
        // A fresh bundle on each click carries deviceInfo to whichever child screen is opened.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.fz:
                if (deviceInfo == null) {
                    return;
                }
                String title;
                String content;

                // A getUserBuyOrder value of 1 selects a different title and message for the
                // removal confirmation; confirming calls removeDevice either way.
                if (deviceInfo.getUserBuyOrder() == 1) {
                    title = getString(R.string.a_v);
                    content = getString(R.string.a_w);
                } else {
                    title = getString(R.string.a9g);
                    content = getString(R.string.il);
                }
                showConfirmDialog(title, content);
                break;
            case R.id.a3r:
                startActivity(DeviceMessagePushActivity.class);
                break;

            case R.id.a3u:
                startForResult(101, DeviceRenameActivity.class);
                break;
            case R.id.a39:
                // Only authType 1 may open the camera or environment settings; any other value
                // gets the R.string.np toast instead.
                if (deviceInfo.getAuthType() != 1) {
                    mContext.showToast(mContext.getString(R.string.np));
                    return;
                }
                bundle.putSerializable("device_dto", deviceInfo);
                startActivity(bundle, CameraSettingActivity.class);

                break;
            case R.id.a44:
                if (deviceInfo.getAuthType() != 1) {
                    mContext.showToast(mContext.getString(R.string.np));
                    return;
                }
                bundle.putSerializable("device_dto", deviceInfo);
                startActivity(bundle, EnvironmentSetActivity.class);
                break;
            case R.id.a49:
                //1 有sd卡 0 无sd卡
                if (sdCardStatus == 1) {
                    // Formatting is offered only when the last reply reported status 1; otherwise
                    // the click does nothing. Button 0 starts the format and shows a loading
                    // indicator that the next channel reply dismisses.
                    ConfirmDialog2 confirmDialog2 = new ConfirmDialog2(mContext);
                    confirmDialog2.setContent(getString(R.string.ng), null);
                    confirmDialog2.setListener(new ConfirmDialog2.ConfirmListener() {
                        @Override
                        public void onButtonClick(int button) {
                            if (button == 0 && camera != null) {
                                showLoading();
                                camera.formatStorage();
                            }
                        }
                    });
                    confirmDialog2.show();
                }
                break;

            case R.id.a3p:
                //固件升级
                bundle.putSerializable("device_dto", deviceInfo);
                startActivity(bundle, DeviceFirmwareUpgradeActivity.class);
                break;

            case R.id.a3q:
                bundle.putSerializable("device_dto", deviceInfo);
                startActivity(bundle, DeviceInfoActivity.class);
                break;
        }
    }


    private void showConfirmDialog(String title, String content) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitleText(title);
        confirmDialog.setContentText(content);
        confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                removeDevice(deviceInfo);
            }
        });

        // Skipped when the activity is finishing, so no dialog is attached to a closing window.
        if (!isFinishing()) {
            confirmDialog.show();
        }

    }


    /**
     * 删除设备
     */
    private void removeDevice(final DevicelistInfo.DeviceInfo deviceInfo) {
        // The parameter shadows the field, and the only caller passes the field itself.
        mContext.showLoading();
        deviceApi.removeWifiDevice(Http.getUserCode(), deviceInfo.getDeviceCode()).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo response) {
                dismissLoading();
                // On success the device code is posted on the default EventBus and the screen
                // closes. On failure the screen stays open and shows the error mapped from the
                // code.
                EventBus.getDefault().post(new RemoveDeviceEvent(deviceInfo.getDeviceCode()));
                finish();
            }

            @Override
            public void fail(int code) {
                dismissLoading();
                ErrorToastUtils.handleErrorCode(mContext, code);
            }
        });
    }

    private void checkFirmwareUpdate(String version, String firmwareNumber) {
        LogUtil.logError("=version==" + version);
        // Sends the trimmed hardware version, the device code and the firmware number. A response
        // carrying version info shows the upgrade row, while an empty response or any failure
        // hides it, overriding the visibility set in init.
        deviceApi.firmwareUpdate(version, deviceInfo.getDeviceCode(), firmwareNumber)
                .enqueue(new CallBack<FirmwareUpdateInfo>() {
                    @Override
                    public void success(FirmwareUpdateInfo response) {
                        if (response != null && response.getVersionInfo() != null) {
                            firmwareUpgrade.setVisibility(View.VISIBLE);
                        } else {
                            firmwareUpgrade.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void fail(int code) {
                        firmwareUpgrade.setVisibility(View.GONE);
                    }
                });
    }


}
