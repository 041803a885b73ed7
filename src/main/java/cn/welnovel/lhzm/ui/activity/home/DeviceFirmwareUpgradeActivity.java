/*
 * Checks for and runs firmware upgrades for three kinds of device: cameras reached through a
 * CameraChannel session, mesh lights reached over Bluetooth through TelinkLightService, and
 * product type 7 devices, whose details arrive in three segments. onGetBundle reads the device
 * extras and init picks the path. Camera replies come through connectionListener, which reads the
 * current version, checks the server and tracks the upgrade state. Mesh upgrades download the
 * file, connect and log in, then step through state query, mode command and firmware push, each
 * with a timeout fallback, while MeshDeviceEvent statuses decide success or failure. upgradeStep
 * is shared by every path and decides what the back button does.
 */
package cn.welnovel.lhzm.ui.activity.home;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.command.LightIcons;
import cn.welnovel.lhzm.api.command.MeshAutoConnector;
import cn.welnovel.lhzm.api.command.MeshDeviceUtils;
import cn.welnovel.lhzm.api.gateway.GatewayCommand;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.FirmwareUpdateInfo;
import cn.welnovel.lhzm.bean.MeshLightDeviceInfo;
import cn.welnovel.lhzm.d.CameraChannel;
import cn.welnovel.lhzm.d.CameraManager;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.util.AppStorage;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.event.FirmwareUpgradeEvent;
import cn.welnovel.lhzm.event.MeshDeviceEvent;
import cn.welnovel.lhzm.event.MeshLightDeviceInfoEvent;
import cn.welnovel.lhzm.event.MeshLightScanEvent;
import cn.welnovel.lhzm.event.OnDeviceStateEvent;
import cn.welnovel.lhzm.service.TelinkLightService;
import cn.welnovel.lhzm.ui.activity.camera.CameraPlayActivity;
import cn.welnovel.lhzm.ui.activity.camera.DeviceSafeLightSetActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;
import com.library.http.CallBack;
import com.library.http.Http;
import com.telink.bluetooth.event.NotificationEvent;
import com.telink.bluetooth.light.DeviceInfo;
import com.telink.bluetooth.light.LeScanParameters;
import com.telink.bluetooth.light.LightAdapter;
import com.telink.bluetooth.light.NotificationInfo;
import com.telink.bluetooth.light.OtaDeviceInfo;
import com.telink.bluetooth.light.Parameters;
import com.telink.util.Strings;
import com.tutk.IOTC.Packet;

import com.bumptech.glide.Glide;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * init returns early when deviceInfo is null, so it depends on onGetBundle having already filled
 * the device fields.
 */
public class DeviceFirmwareUpgradeActivity extends BaseActivity {
    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.awn)
    TextView mTvCurrentVersionCode;//当前系统版本
    @BindView(R.id.y3)
    ImageView ivGif;
    @BindView(R.id.azj)
    TextView mTvLatestVersion;//最新系统版本
    @BindView(R.id.fk)
    TextView mBtnBottom;//底部按钮
    @BindView(R.id.a47)
    LinearLayout llFirstPage;
    @BindView(R.id.a6m)
    LinearLayout mLlUpgrading;
    @BindView(R.id.b5u)
    RelativeLayout upgradeState;
    @BindView(R.id.b4s)
    TextView tvUpgradeTime;
    @BindView(R.id.xk)
    ImageView ivDeviceUpgrade;//设备升级提示
    @BindView(R.id.afq)
    LinearLayout remoteHintPage;
    @BindView(R.id.dl)
    ImageView animLoading;
    @BindView(R.id.agp)
    RelativeLayout rlAnimLoadingProgress;
    @BindView(R.id.dm)
    TextView animLoadingProgress;
    @BindView(R.id.a1_)
    ImageView ivUpgrade;
    @BindView(R.id.b4p)
    TextView tvUpgrade;
    @BindView(R.id.b36)
    TextView tvState;

    /**
     * Reformatted in onGetBundle as two digits, one digit, then the rest; for example "10203"
     * becomes "10" + "." + "2" + "." + "03" = "10.2.03".
     */
    private String deviceVersion;//当前设备版本号
    /**
     * Compared, ignoring case, with each scanned device's serialNumber in handleScanDevice to find
     * the light to connect to.
     */
    private String deviceMac;
    /**
     * Sent as the firmware-version argument of checkFirmwareUpdate on the non-camera path, and
     * used as the mesh address in sendOtaModeCommand.
     */
    private int meshId;

    /**
     * Set only when the server reports a newer version; its URL enables the download button and
     * its version is posted in FirmwareUpgradeEvent on success.
     */
    private FirmwareUpdateInfo.VersionInfoBean latestVersionInfo;

    /**
     * Built once when the activity is created, from the shared Http.http instance.
     */
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    /**
     * Taken from the device's mesh account and used as the scan filter in startScan2.
     */
    private String meshName;
    /**
     * Holds only the OTA step tasks, so removeCallbacksAndMessages(null) on it clears pending
     * timeouts without touching the retry and progress tasks queued on mainHandler.
     */
    private Handler handler = new Handler();
    /**
     * Names the segment onAuthDataReceived expects next: 1000 first, 1001 second, 1002 third. It
     * only moves forward, inside the delayed runnables there.
     */
    private int loadStage = 1000;
    /**
     * Three raw segments kept until all are present, then parsed together by
     * MeshDeviceUtils.parseDeviceInfo.
     */
    private byte[] blobPartA;
    private byte[] blobPartB;
    private byte[] blobPartC;
    private String firmwarePath;
    private DevicelistInfo.DeviceInfo deviceInfo;
    /**
     * The whole downloaded file, filled by loadFirmwareFile and handed unchanged to startOta.
     */
    private byte[] firmwareData;
    /**
     * The four bytes at offsets 2 to 5 of the firmware file, read as a string. Success is
     * confirmed only when the reconnected device reports this same firmwareRevision.
     */
    private String targetVersion;
    /**
     * onBackPressed switches on this value, and startOtaUpgrade uses 1 as a guard against starting
     * twice.
     */
    private int upgradeStep = 0; // 0：初始状态；1：升级中；2：升级成功；3：升级失败
    private MeshLightDeviceInfo meshDeviceInfo;
    /**
     * Set once a scanned device matches and a connect is issued, so a logout counts as a failure
     * even before upgradeStep reaches 1.
     */
    private boolean connectingFromScan = false;
    /**
     * Reset by prepareConnect and set on STATUS_OTA_COMPLETED. Once true, a logout triggers a
     * rescan instead of a failure, and the version read after reconnecting can confirm success.
     */
    private boolean otaCompleted;

    /**
     * Handles camera session messages, dispatching on the message code in what.
     */
    private CameraChannel.OnDataReceivedListener connectionListener = new CameraChannel.OnDataReceivedListener() {
        @Override
        public void onDataReceived(CameraChannel socket, int what, byte[] data) {
            Logger.e("---key = " + what, new Object[0]);
            // init calls this branch by hand with null data when the session is already up. It
            // shows loading for up to 5000 and asks for device status, which is answered in the
            // 8221 branch.
            if (what == 2) { //连接成功
                Logger.e("=CONNECTION_STATE_CONNECTED=", new Object[0]);
                showLoading(5000);
                socket.requestDeviceStatus();
            } else if (what == 8243) { //查询升级进度回调返回
                Logger.e("=IPC_UPGRADE_PROGRESS_RESP=", new Object[0]);
                // Only a 4-byte payload is read, as a little-endian int; replies of any other
                // length are silently ignored.
                if (data != null && data.length == 4) {
                    int state;
                    byte[] temp = new byte[4];
                    System.arraycopy(data, 0, temp, 0, temp.length);
                    state = Packet.byteArrayToInt_Little(temp);
                    Logger.e("=state=:" + state, new Object[0]);
                    // A zero state asks for status again, so the 8221 branch reloads the version
                    // shown.
                    if (state == 0) {
                        socket.requestDeviceStatus();
                        Logger.e("=commandGetDeviceInfo=" + deviceConnector.isSessionConnected(), new Object[0]);
                    } else if (state == 4) {  //断开设备，10秒后重连
                        dismissLoading();
                        deviceConnector.stop(deviceConnector.channelIndex);
                        deviceConnector.disconnect();
                        mainHandler.removeCallbacks(retryTask);
                        mainHandler.postDelayed(retryTask, 10 * 1000);
                    } else if (state == -1) {
                        dismissLoading();
                        mLlUpgrading.setVisibility(View.GONE);
                        upgradeState.setVisibility(View.VISIBLE);
                        ivUpgrade.setImageResource(R.mipmap.ba);
                        tvUpgrade.setText(getString(R.string.a52));
                        showToast(getString(R.string.a52));
                    } else {
                        dismissLoading();
                        llFirstPage.setVisibility(View.GONE);
                        mLlUpgrading.setVisibility(View.VISIBLE);
                    }
                }
            } else if (what == 8221) { // IPC_GET_MAIN_INFO_RESP
                Logger.e("=IPC_GET_MAIN_INFO_RESP=", new Object[0]);
                dismissLoading();
                Logger.e("数据长度=" + data.length, new Object[0]);
                // Only a 232-byte reply is parsed: the version string is bytes 128 to 159 and the
                // version number is bytes 200 to 231. String.trim strips trailing zero or space
                // padding, because it removes every character up to U+0020.
                if (data.length == 232) {
                    Logger.e("数据长度=" + data.length, new Object[0]);
                    byte[] versionBytes = new byte[32];
                    System.arraycopy(data, 128, versionBytes, 0, versionBytes.length);
                    String versionstr = new String(versionBytes);
                    Logger.e("固件版本=" + versionstr, new Object[0]);
                    // If the bound view is null the reply is dropped before anything is shown or
                    // checked.
                    if (mTvCurrentVersionCode == null) {
                        return;
                    }
                    byte[] versionNumberBytes = new byte[32];
                    System.arraycopy(data, 200, versionNumberBytes, 0, versionNumberBytes.length);
                    String versionNumber = new String(versionNumberBytes).trim();

                    Logger.e("固件号=" + versionNumber, new Object[0]);
                    mTvCurrentVersionCode.setText(getString(R.string.a4z) + versionstr.trim());
                    // The trimmed version string and version number become the software and
                    // firmware versions sent to the server.
                    checkFirmwareUpdate(versionstr.trim(), versionNumber);
                } else {
                    showToast("数据格式有误");
                }
            } else if (what == 8239) { // IPC_VERSION_UPGRADE_RESP
                Logger.e("=IPC_VERSION_UPGRADE_RESP=", new Object[0]);
                if (mLlUpgrading == null) {
                    return;
                }
                if (data != null && data.length == 4) {
                    int state = Packet.byteArrayToInt_Little(data);
                    // On state 0 the upgrading page and spinner are shown, and after 100 ms
                    // progressTask starts a simulated percentage.
                    if (state == 0) { //0代表下发升级命令成功
                        llFirstPage.setVisibility(View.GONE);
                        mLlUpgrading.setVisibility(View.VISIBLE);
                        rlAnimLoadingProgress.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.n);//加载动画
                        animLoading.startAnimation(animation);
                        mainHandler.postDelayed(progressTask, 100);
                    } else {
                        showToast(getString(R.string.a52));
                    }
                } else {
                    showToast(getString(R.string.a52));
                }
            }
        }
    };
    /**
     * Assigned only in init, and only for product type 1 with series category 1; on other paths it
     * stays null.
     */
    public CameraChannel deviceConnector;//连接设备
    /**
     * Lets retryTask reschedule itself only once while the session is still connected.
     */
    private int retryCount = 0;
    private Handler mainHandler = new Handler();
    /**
     * Runs 10 s after a state 4 reply. It first shows the success image and text, then either
     * reconnects the session with its stored channel, account, password and host and closes the
     * screen 3 s later, or, if still connected, checks once more.
     */
    private Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            mLlUpgrading.setVisibility(View.GONE);
            upgradeState.setVisibility(View.VISIBLE);
            ivUpgrade.setImageResource(R.mipmap.bb);
            tvUpgrade.setText(getString(R.string.a53));
            showToast(getString(R.string.a53));
            if (deviceConnector != null) {
                if (!deviceConnector.isSessionConnected()) {
                    deviceConnector.start(deviceConnector.channelIndex, deviceConnector.account, deviceConnector.password);
                    deviceConnector.connect(deviceConnector.connectHost);
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // finishUpgrade(false) skips the mesh reconnect and closes the screens
                            // with no delay.
                            finishUpgrade(false);

                        }
                    }, 3 * 1000);

                } else {
                    // First pass: check again in 10 s. Second pass: only a failure toast, over the
                    // success view already shown above.
                    if (retryCount == 0) {
                        mainHandler.postDelayed(retryTask, 10 * 1000);
                        retryCount++;
                    } else {
                        showToast(getString(R.string.a52));
                    }
                }
            }
        }
    };

    private int progressValue = 0;
    private Random random = new Random();
    /**
     * Adds a random 0 to 7 every 1 to 2 s and stops rescheduling once the value reaches 90. The
     * last step can pass 90, for example 88 + 7 = 95. It is started only on the camera path and is
     * not tied to real progress.
     */
    Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (progressValue < 90) {
                progressValue += random.nextInt(8);
                mainHandler.postDelayed(this, 1000 + random.nextInt(1000));
                animLoadingProgress.setText(progressValue + "%");
            }
        }
    };

    /**
     * The mesh address is 0 unless deviceInfo is set, and it fills the last two bytes low byte
     * first; for example meshId 0x0123 gives 0x23 then 0x01. The command is sent with no response
     * expected, so setModeTimeoutTask pushes the firmware after 500 ms unless a type 6
     * notification arrives first.
     */
    private void sendOtaModeCommand() {
        int meshAddress = 0;
        if (deviceInfo != null) {
            meshAddress = meshId;
        }
        byte[] otaMode = new byte[]{0x10, 0x06, 0x00, (byte) (meshAddress & 0xFF), (byte) ((meshAddress >> 8) & 0xFF)};
        Logger.d("--------set device OTA mode--------");
        TelinkLightService.getInstance().sendCommandNoResponse((byte) -57, 0, otaMode);
        handler.postDelayed(setModeTimeoutTask, 500);
    }

    /**
     * synchronized plus the upgradeStep == 1 check make repeated STATUS_LOGIN events or
     * prepareConnect calls a no-op once the upgrade has started.
     */
    private synchronized void startOtaUpgrade() {
        dismissLoading();
        Logger.d("---------startOta--------");
        if (upgradeStep == 1) return;

        upgradeStep = 1;
        llFirstPage.setVisibility(View.GONE);
        mLlUpgrading.setVisibility(View.VISIBLE);
        rlAnimLoadingProgress.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.n);//加载动画
        animLoading.startAnimation(animation);

        // Clears timeout tasks left from an earlier attempt before the OTA state query is
        // scheduled 3 s later.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(queryOtaStateTask, 3 * 1000);
    }

    /**
     * Puts the service in idle mode, then scans for 15 s for devices in meshName. Matches arrive
     * as MeshLightScanEvent.LE_SCAN and go to handleScanDevice.
     */
    private void startScan2() {
        Logger.d("----startScan---meshName = " + meshName);
        LightIcons.setReserved(true);
        TelinkLightService.getInstance().idleMode(true);
        LeScanParameters params = Parameters.createScanParameters();
        params.setMeshName(meshName);
        params.setTimeoutSeconds(15);
        TelinkLightService.getInstance().startScan(params);
    }

    /**
     * Step 3 makes the back button close at once and stops STATUS_CONNECTED from logging in again.
     */
    private void onOtaFailed() {
        dismissLoading();
        upgradeStep = 3;
        mLlUpgrading.setVisibility(View.GONE);
        llFirstPage.setVisibility(View.GONE);
        upgradeState.setVisibility(View.VISIBLE);
        ivUpgrade.setImageResource(R.mipmap.ba);
        tvUpgrade.setText(getString(R.string.a52));
    }

    /**
     * Step 2 makes later logout events ignored. The posted event reads latestVersionInfo, so
     * checkFirmwareUpdate must have set it. The screen closes through finishUpgrade(true) after 1
     * s, plus that method's own 8 s.
     */
    private void onOtaSuccess() {
        upgradeStep = 2;
        mLlUpgrading.setVisibility(View.GONE);
        upgradeState.setVisibility(View.VISIBLE);
        ivUpgrade.setImageResource(R.mipmap.bb);
        tvUpgrade.setText(getString(R.string.a53));
        EventBus.getDefault().post(new FirmwareUpgradeEvent(true, latestVersionInfo.getVersion(), deviceInfo));
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                upgradeState.setVisibility(View.GONE);
                finishUpgrade(true);
            }
        }, 1 * 1000);
    }

    private Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            mainHandler.postDelayed(heartbeatTask, 2 * 1000);
        }
    };

    private Runnable queryOtaStateTask = new Runnable() {
        @Override
        public void run() {
            requestOtaState();
        }
    };

    /**
     * The reply arrives as an OnDeviceStateEvent notification whose first byte is 5. If none
     * arrives within 1 s, otaStateTimeoutTask sends the mode command anyway, so the sequence moves
     * on without a reply.
     */
    private void requestOtaState() {
        byte[] otaState = new byte[]{0x20, 0x05};
        TelinkLightService.getInstance().sendCommandNoResponse((byte) -57, 0, otaState);
        Logger.d("---------get device ota state--------");
        handler.postDelayed(otaStateTimeoutTask, 1000);
    }

    /**
     * Logs in only when the device has a non-empty mesh name and password. Account and password
     * are each passed through Strings.stringToBytes with length 16, and success is reported back
     * as STATUS_LOGIN.
     */
    private void loginMesh() {
        if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getMeshName()) && !TextUtils.isEmpty(deviceInfo.getMeshPassword())) {
            Logger.e("-------login---------" + deviceInfo.getMeshAccount(), new Object[0]);
            TelinkLightService.getInstance().login(Strings.stringToBytes(deviceInfo.getMeshAccount(), 16), Strings.stringToBytes(deviceInfo.getMeshPassword(), 16));
        } else {
            Logger.e("-------login---------" + "失败", new Object[0]);
        }
    }

    private Runnable otaStateTimeoutTask = new Runnable() {
        @Override
        public void run() {
            Logger.d("---------get device ota state timeout--------");
            sendOtaModeCommand();
        }
    };

    private Runnable setModeTimeoutTask = new Runnable() {
        @Override
        public void run() {
            Logger.d("---------set mode timeout--------");
            pushFirmware();
        }
    };

    private void pushFirmware() {
        Logger.d("---------start push firmware--------");
        TelinkLightService.getInstance().startOta(firmwareData);
    }

    /**
     * Type 7 starts OTA at once. Otherwise, if the app's current connected device has this MAC as
     * its serial number, OTA runs over that link. If not, scanning leads to connect, then
     * STATUS_CONNECTED, loginMesh, STATUS_LOGIN and finally startOtaUpgrade.
     */
    private void prepareConnect() {
        otaCompleted = false;

        if (deviceInfo.getProductType() == 7) {
            startOtaUpgrade();
            return;
        }
        //已经连接网络时
        if (MyApplication.getInstance().getConnectDevice() != null && deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getDeviceMac()) && MyApplication.getInstance().getConnectDevice().serialNumber.equals(deviceInfo.getDeviceMac())) {
            Logger.d("--prepareConnectDevice---startOta----");
            startOtaUpgrade();
        } else {
            Logger.d("--prepareConnectDevice---startScan----");
            startScan2();
        }
    }

    /***
     * 升级中退出的确认对话框
     */
    private void showExitDialog() {
        // Confirming leaves through finishUpgrade(true), so the mesh reconnect and the 8 s wait
        // run even during an upgrade; the negative button has no callback attached.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.content(this.getString(R.string.qc));

        builder.positiveText(getString(R.string.il));
        builder.positiveColor(ContextCompat.getColor(this, R.color.ae));
        builder.negativeText(getString(R.string.ii));
        builder.negativeColor(ContextCompat.getColor(this, R.color.lb));

        builder.onPositive((new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                finishUpgrade(true);
            }
        }));
        builder.build().show();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);

        toolbarTitle.setText(R.string.a80);

        if (deviceInfo == null) return;

        // Product type 1 with series category 1 takes the camera path. If its session is already
        // connected, the listener is installed and called with code 2 as if the connection had
        // just opened; otherwise nothing more happens here.
        if (deviceInfo.getProductType() == 1 && deviceInfo.getSeriesCategory() == 1) {
            tvUpgradeTime.setVisibility(View.VISIBLE);

            deviceConnector = CameraManager.getInstance().findTutkCamera(deviceInfo);
            if (deviceConnector != null && deviceConnector.isSessionConnected()) {
                deviceConnector.setDataListener(connectionListener);
                if (deviceConnector.dataListener != null) {
                    deviceConnector.dataListener.onDataReceived(deviceConnector, 2, null);
                }
            }
        } else {
            deviceMac = deviceInfo.getDeviceMac();
            meshName = deviceInfo.getMeshAccount();
            // Type 7 shows the hint page (page 3) instead of querying the server at this point;
            // its version check waits for the three segments requested after login.
            if (deviceInfo.getProductType() == 7) { //GW
                switchPage(3);
            } else {
                // Other devices query the server with the version and mesh id taken from the
                // extras.
                checkFirmwareUpdate(deviceVersion, String.valueOf(meshId));
            }
            tvUpgradeTime.setVisibility(View.GONE);
        }
    }


    /**
     * When the device has a mesh address, only segments from that address are passed on; when it
     * has none, every segment is accepted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void meshLightDeviceInfo(MeshLightDeviceInfoEvent event) {
        if (event != null) {
            if (deviceInfo != null && !TextUtil.isEmpty(deviceInfo.getMeshAddress())) {
                if (event.getMeshAddress() == Integer.valueOf(deviceInfo.getMeshAddress())) {
                    onAuthDataReceived(event.getDeviceInfo());
                }
            } else {
                onAuthDataReceived(event.getDeviceInfo());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 0 closes at once, 1 asks for confirmation, and 2 or 3 closes the linked screens with no
        // delay; no other value is ever set.
        switch (upgradeStep) {
            case 0: {
                ActivityStack.getInstance().finishActivitySimple(this);
                super.onBackPressed();
            }
            break;
            case 1: {
                showExitDialog();
            }
            break;
            case 2:
            case 3: {
                finishUpgrade(false);
                super.onBackPressed();
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        // The listener is cleared only if it is still this screen's own, so a listener set
        // elsewhere is left in place.
        if (deviceConnector != null && deviceConnector.dataListener == connectionListener) {
            deviceConnector.setDataListener(null);
        }
        super.onDestroy();
    }

    @Override
    protected int getViewId() {
        return R.layout.bb;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        if (bundle != null) {
            deviceVersion = bundle.getString("device_version");
            meshId = bundle.getInt("device_mesh_id");
            deviceInfo = (DevicelistInfo.DeviceInfo) bundle.getSerializable("device_dto");

            // A non-empty version must have at least three characters, or substring throws; the
            // formatting is the same as in onAuthDataReceived.
            if (!TextUtil.isEmpty(deviceVersion)) {
                deviceVersion = deviceVersion.substring(0, 2) + "." + deviceVersion.substring(2, 3) + "." + deviceVersion.substring(3);
                mTvCurrentVersionCode.setText(getString(R.string.a4z) + deviceVersion);
            }
        }
    }

    /**
     * EventBus收到设备扫描结果
     *
     * @param event MeshLightScanEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(MeshLightScanEvent event) {
        int scanResult = event.getScanResult();
        switch (scanResult) {
            // Only a completed scan hides the loading view; a timeout just logs and leaves it
            // showing.
            case MeshLightScanEvent.LE_SCAN_COMPLETED: {
                dismissLoading();
                Logger.d("--LE_SCAN_COMPLETED---");
            }
            break;
            case MeshLightScanEvent.LE_SCAN_TIMEOUT: {
                Logger.d("--LE_SCAN_TIMEOUT---");
            }
            break;
            case MeshLightScanEvent.LE_SCAN: {
                handleScanDevice(event.getDeviceInfo());
            }
            break;
        }
    }

    @OnClick({R.id.fk, R.id.au5, R.id.apo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The bottom button asks the camera to upgrade, or for other devices downloads the
            // file, but only when a latest version with a URL is known.
            case R.id.fk: {
                if (deviceInfo.getProductType() == 1 && deviceInfo.getSeriesCategory() == 1) {
                    if (deviceConnector != null)
                        deviceConnector.sendRequest202E();
                } else {
                    if (latestVersionInfo != null && !TextUtil.isEmpty(latestVersionInfo.getUrl()))
                        downloadFirmware(latestVersionInfo.getUrl(), latestVersionInfo.getVersion());
                }
            }
            break;
            case R.id.au5:
                onBackPressed();
                break;
            case R.id.apo: {
                showLoading();
                startScan2();
            }
            break;
        }
    }

    /**
     * The buffer is sized by available() and filled by one read call. On IOException the trace is
     * printed and firmwareData keeps whatever it held, and the caller still goes on to
     * prepareConnect.
     */
    private void loadFirmwareFile(String path) {
        InputStream inputStream;
        try {
            inputStream = new FileInputStream(path);
            firmwareData = new byte[inputStream.available()];
            inputStream.read(firmwareData);

            final byte[] vbytes = new byte[4];
            System.arraycopy(firmwareData, 2, vbytes, 0, 4);
            targetVersion = new String(vbytes);

            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * On success it shows loading, starts the mesh reconnect for the current family room and waits
     * 8 s. Then this screen and any CameraPlayActivity and DeviceSafeLightSetActivity are closed.
     * Without success the delay is 0, so closing still runs as a later message on mainHandler.
     */
    private void finishUpgrade(boolean success) {
        if (success) {
            showLoading();
            showToast(R.string.wn);
            FamilyRoomInfo familyRoomInfo = MyApplication.getInstance().getFamilyRoom();
            MeshAutoConnector.getInstance().autoConnectMesh(familyRoomInfo);
        }

        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
                ActivityStack.getInstance().finishActivity(DeviceFirmwareUpgradeActivity.this);
                ActivityStack.getInstance().finishActivitiesOfClass(CameraPlayActivity.class);
                ActivityStack.getInstance().finishActivitiesOfClass(DeviceSafeLightSetActivity.class);
            }
        }, success ? 8 * 1000 : 0);
    }

    /**
     * Page 1 is the first page, 2 the upgrading page and 3 the hint page; each is shown only when
     * it matches and hidden otherwise. upgradeState is not changed here.
     */
    private void switchPage(int page) {
        llFirstPage.setVisibility(page == 1 ? View.VISIBLE : View.GONE);
        mLlUpgrading.setVisibility(page == 2 ? View.VISIBLE : View.GONE);
        remoteHintPage.setVisibility(page == 3 ? View.VISIBLE : View.GONE);

        // For type 7 the hint image depends on series category 6, and Glide caches the source data
        // on disk.
        if (page == 3 && deviceInfo.getProductType() == 7) {
            com.bumptech.glide.DrawableTypeRequest glideRequest = Glide.with(this).load(Integer.valueOf(deviceInfo.getSeriesCategory() == 6 ? R.drawable.e0 : R.drawable.dz));
            glideRequest.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE);
            glideRequest.into(ivGif);
        }
    }

    private void checkFirmwareUpdate(String deciceSoftwareVersion, String deviceFirmwareVersion) {
        // Sets the shared Http.current_url before the request is queued.
        Http.current_url = "/app/system-info/checkFirmwareUpdate";
        deviceApi.firmwareUpdate(deciceSoftwareVersion, deviceInfo.getDeviceCode(), deviceFirmwareVersion).enqueue(new CallBack<FirmwareUpdateInfo>() {
            @Override
            public void success(FirmwareUpdateInfo firmwareUpdateInfo) {
                //拿到结果关闭动画
                dismissLoading();
                // Any successful reply switches to page 1, even on the type 7 path that began on
                // page 3.
                switchPage(1);
                if (firmwareUpdateInfo != null && firmwareUpdateInfo.getVersionInfo() != null) {
                    latestVersionInfo = firmwareUpdateInfo.getVersionInfo();
                    mBtnBottom.setVisibility(View.VISIBLE);
                    ivDeviceUpgrade.setImageResource(R.mipmap.fy);
                    mTvLatestVersion.setText(getString(R.string.mg) + firmwareUpdateInfo.getVersionInfo().getVersion());
                } else {//没找到
                    mBtnBottom.setVisibility(View.GONE);
                    mTvLatestVersion.setText(getString(R.string.jo));
                }
            }

            @Override
            public void fail(int errorCode) {
                ErrorToastUtils.handleErrorCode(DeviceFirmwareUpgradeActivity.this, errorCode);
                //拿到结果关闭动画
                dismissLoading();
                Logger.e("----code = " + errorCode, new Object[0]);
                mBtnBottom.setVisibility(View.GONE);
                mTvLatestVersion.setText(getString(R.string.jo));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(MeshDeviceEvent event) {
        DeviceInfo currentDevice = event.getDeviceEvent().getArgs();
        int status = currentDevice.status;
        switch (status) {
            // Notifications are enabled so OTA replies arrive as OnDeviceStateEvent. Type 7 then
            // asks for segment 0, which starts the onAuthDataReceived chain. Other devices start
            // OTA unless otaCompleted is set, so the login after the post-OTA rescan does not
            // flash the firmware again.
            case LightAdapter.STATUS_LOGIN: {
                Logger.d("---STATUS_LOGIN:" + status);
                TelinkLightService.getInstance().enableNotification();

                if (deviceInfo.getProductType() == 7) {
                    GatewayCommand.sendSegment(Integer.parseInt(deviceInfo.getMeshAddress()), 0, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
                } else {
                    if (!otaCompleted) startOtaUpgrade(); //未完成OTA才开始升级
                }
            }
            break;
            case LightAdapter.STATUS_CONNECTED: {
                Logger.e("---STATUS_CONNECTED---", new Object[0]);
                if (deviceInfo.getProductType() == 7) {
                    TelinkLightService.getInstance().login(Strings.stringToBytes(deviceInfo.getMeshAccount(), 16), Strings.stringToBytes(deviceInfo.getMeshPassword(), 16));
                } else {
                    Logger.d("---STATUS_CONNECTED:" + status);
                    // After a failure, reconnects no longer log in.
                    if (upgradeStep == 3) return;
                    loginMesh();
                }
            }
            break;
            case LightAdapter.STATUS_LOGOUT: {
                Logger.d("-STATUS_LOGOUT:" + status + "===" + otaCompleted);

                // Logouts after success are ignored. Otherwise every pending OTA timeout is
                // cleared first, so no stale step fires after the link drops.
                if (upgradeStep == 2) return;

                handler.removeCallbacksAndMessages(null);
                // A completed OTA rescans so the device can reconnect and report its firmware
                // version. An unfinished one counts as failed only if OTA had started or the
                // connection came from a scan match.
                if (otaCompleted) {
                    startScan2();
                } else if (upgradeStep == 1 || connectingFromScan) {
                    onOtaFailed();
                }
            }
            break;
            case LightAdapter.STATUS_OTA_PROGRESS: {
                // The event arguments are cast to OtaDeviceInfo to read the real percentage, which
                // replaces the text in animLoadingProgress.
                OtaDeviceInfo otaDeviceInfo = (OtaDeviceInfo) event.getDeviceEvent().getArgs();
                animLoadingProgress.setText(otaDeviceInfo.progress + "%");
                if (otaDeviceInfo.progress == 100) {
                    tvState.setText(getText(R.string.qk));
                }
                Logger.d("---STATUS_OTA_PROGRESS:" + status + "===progress:" + otaDeviceInfo.progress);
            }
            break;
            case LightAdapter.STATUS_OTA_COMPLETED: {
                Logger.e("---STATUS_OTA_COMPLETED:" + status, new Object[0]);
                otaCompleted = true;
                // Type 7 succeeds here. Other devices wait for STATUS_GET_FIRMWARE_COMPLETED to
                // confirm the new version.
                if (deviceInfo.getProductType() == 7) {
                    onOtaSuccess();
                }
            }
            break;
            case LightAdapter.STATUS_OTA_FAILURE: {
                Logger.d("---STATUS_OTA_FAILURE:" + status);
                onOtaFailed();
            }
            break;
            case LightAdapter.STATUS_GET_FIRMWARE_COMPLETED: {
                Logger.d("---STATUS_GET_FIRMWARE_COMPLETED:" + status);
                DeviceInfo productInfo = event.getDeviceEvent().getArgs();
                String curVersion = productInfo.firmwareRevision;

                Logger.d("------------tarVersion = " + targetVersion + ", version = " + curVersion);

                // Success needs both a completed OTA and a reported revision equal to the four
                // bytes read from the file. A mismatch leaves the screen in the upgrading state.
                if (otaCompleted && targetVersion.equals(curVersion)) {
                    Logger.d("------------ota success------------------");
                    onOtaSuccess();
                }
            }
            break;
            case LightAdapter.STATUS_GET_FIRMWARE_FAILURE: {
                Logger.d("---STATUS_GET_FIRMWARE_FAILURE:" + status);
                onOtaFailed();
            }
            break;
            default:
                break;
        }
    }

    /**
     * 依次接收网关返回的三段设备信息，收齐后解析版本并检查更新
     *
     * @param authData 本段返回的数据
     */
    public void onAuthDataReceived(byte[] authData) {
        // Each call stores the data in the slot for the current stage. For the first two stages it
        // also schedules, 100 ms later, the stage advance and the request for the next segment (1,
        // then 2). The stage changes only in those runnables, so a single call matches just one of
        // these checks.
        if (loadStage == 1000) {
            blobPartA = authData;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadStage = 1001;
                    GatewayCommand.sendSegment(Integer.parseInt(deviceInfo.getMeshAddress()), 1, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
                }
            }, 100);
        }

        if (loadStage == 1001) {
            blobPartB = authData;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    loadStage = 1002;
                    GatewayCommand.sendSegment(Integer.parseInt(deviceInfo.getMeshAddress()), 2, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
                }
            }, 100);
        }

        // The stage stays at 1002, so any later segment replaces the third part and is parsed
        // again.
        if (loadStage == 1002) {
            blobPartC = authData;
            if (blobPartA == null || blobPartB == null || blobPartC == null) return;
            meshDeviceInfo = MeshDeviceUtils.parseDeviceInfo(blobPartA, blobPartB, blobPartC);
            if (meshDeviceInfo != null) {
                String deviceVersion = meshDeviceInfo.getDeviceVersion();
                // For example "10203" becomes "10.2.03". A version shorter than three characters
                // would make substring throw.
                deviceVersion = deviceVersion.substring(0, 2) + "." + deviceVersion.substring(2, 3) + "." + deviceVersion.substring(3);
                mTvCurrentVersionCode.setText(getString(R.string.a4z) + deviceVersion);
                checkFirmwareUpdate(deviceVersion, meshDeviceInfo.getDeviceMeshId());
            }
        }
    }

    /**
     * Devices that do not match are ignored. On a match the scan is stopped by idle mode and a
     * connect to its MAC address is issued with the argument 10.
     */
    private void handleScanDevice(DeviceInfo deviceInfo) {
        Logger.d("---onLeScanInfo---" + deviceInfo.serialNumber + "---" + deviceMac);
        if (deviceInfo.serialNumber.equalsIgnoreCase(deviceMac)) {
            TelinkLightService.getInstance().idleMode(true);
            TelinkLightService.getInstance().connect(deviceInfo.macAddress, 10);
            connectingFromScan = true;
        }
    }

    private void downloadFirmware(String downloadUrl, final String version) {
        showLoading();
        String path = AppStorage.getStorageDir(mContext);
        firmwarePath = path + "/firmware";
        File file = new File(firmwarePath);
        // mkdir creates a single level, so the storage directory must already exist.
        if (!file.isDirectory()) {
            file.mkdir();
        }
        // The extension is whatever follows the last dot in the URL; for example a URL ending in
        // light.bin gives mesh_light_firmware.bin. With no dot, lastIndexOf returns -1 and the
        // whole URL becomes the extension.
        firmwarePath = firmwarePath + "/mesh_light_firmware." + downloadUrl.substring(downloadUrl.lastIndexOf(".") + 1, downloadUrl.length());
        Logger.d("meshLightUpdatePath = " + firmwarePath);
        final File firmwareFile = new File(firmwarePath);
        // An older file at the same path is deleted before the new download starts.
        if (firmwareFile.exists()) {
            firmwareFile.delete();
        }

        showToast(R.string.qj);
        BaseDownloadTask task = FileDownloader.getImpl().create(downloadUrl);
        task.setPath(firmwarePath);
        task.setListener(new FileDownloadLargeFileListener() {
            @Override
            protected void pending(BaseDownloadTask task, long loadBytes, long totalBytes) {

            }

            @Override
            protected void progress(BaseDownloadTask task, long loadBytes, long totalBytes) {

            }

            @Override
            protected void paused(BaseDownloadTask task, long loadBytes, long totalBytes) {

            }

            // Loading stays on screen until startOtaUpgrade or a scan completion hides it.
            @Override
            protected void completed(BaseDownloadTask task) {
                Logger.e("---Downloader completed---", new Object[0]);
                loadFirmwareFile(firmwarePath);
                prepareConnect();
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                Logger.e("---Downloader error=====" + e.getMessage(), new Object[0]);
                dismissLoading();
                showToast(getString(R.string.a7k));
            }

            @Override
            protected void warn(BaseDownloadTask task) {

            }
        });
        task.start();
    }

    /**
     * The first byte of the params selects the reply type, and the second byte holds its result;
     * at least two bytes are needed.
     */
    private void handleNotification(NotificationEvent event) {
        NotificationInfo info = event.getArgs();
        byte[] data = info.params;

        // Type 5 cancels the state timeout. The mode command is sent only for result 0; any other
        // result is just logged, and since the timeout was removed the sequence stops there.
        if (data[0] == 5) {
            handler.removeCallbacks(otaStateTimeoutTask);
            int otaState = data[1];
            Logger.d("OTA State response--" + otaState);
            if (otaState == 0) {
                sendOtaModeCommand();
            } else {
                Logger.d("OTA State error: " + otaState);
            }
        } else if (data[0] == 6) {
            handler.removeCallbacks(setModeTimeoutTask);
            int result = data[1];
            Logger.d("set OTA mode notify:" + result);
            pushFirmware();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(OnDeviceStateEvent event) {
        handleNotification(event.event);
    }
}
