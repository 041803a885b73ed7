/*
 * Guides one mesh light device through checking for, downloading and flashing new firmware over
 * Bluetooth, with most of the steps driven by bus events. On open, the current version from the
 * bundle is shown and a server check runs; for some product types a remote-control hint page is
 * shown instead. The bottom button downloads the image into firmwareData and targetVersion, then
 * either starts OTA at once or first scans, connects and logs in, and the login event is what
 * calls startOta. From there timed steps query the OTA state, send the enter-mode command and push
 * the image, and completion, logout and firmware-version events decide between success and
 * failure. upgradeStatus and otaCompleted are shared by every handler and gate what each one does,
 * and all timed steps sit on handler so that a single clear cancels them.
 */
package cn.welnovel.lhzm.ui.activity.home;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.command.LightIcons;
import cn.welnovel.lhzm.api.command.MeshAutoConnector;
import cn.welnovel.lhzm.api.command.MeshDeviceUtils;
import cn.welnovel.lhzm.api.command2.SmartPanelUtils;
import cn.welnovel.lhzm.api.gateway.GatewayCommand;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.FirmwareUpdateInfo;
import cn.welnovel.lhzm.bean.MeshLightDeviceInfo;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.event.BluetoothStateEvent;
import cn.welnovel.lhzm.event.FirmwareUpgradeEvent;
import cn.welnovel.lhzm.event.MeshDeviceEvent;
import cn.welnovel.lhzm.event.MeshLightDeviceInfoEvent;
import cn.welnovel.lhzm.event.MeshLightScanEvent;
import cn.welnovel.lhzm.manger.AppSettings;
import cn.welnovel.lhzm.service.TelinkLightService;
import cn.welnovel.lhzm.ui.activity.camera.CameraPlayActivity;
import cn.welnovel.lhzm.ui.activity.camera.DeviceSafeLightSetActivity;
import cn.welnovel.lhzm.util.AndroidUtils;
import cn.welnovel.lhzm.util.AppStorage;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.FlagStore;
import cn.welnovel.lhzm.widget.dialog.TwoButtonDialog;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;
import com.library.http.CallBack;
import com.library.http.Http;
import com.telink.bluetooth.light.DeviceInfo;
import com.telink.bluetooth.light.LeScanParameters;
import com.telink.bluetooth.light.LightAdapter;
import com.telink.bluetooth.light.OtaDeviceInfo;
import com.telink.bluetooth.light.Parameters;
import com.telink.util.Strings;

import com.bumptech.glide.Glide;
import com.liulishuo.filedownloader.FileDownloadLargeFileListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeshFirmwareUpdateActivity extends BaseActivity {

    /**
     * Page ids for showPage, which toggles the first, upgrading and remote panels; the failed
     * panel is switched separately by onOtaFailed and startOta.
     */
    private static final int PAGE_FIRST = 1;
    private static final int PAGE_UPGRADING = 2;
    private static final int PAGE_REMOTE_CONTROL = 3;

    /**
     * First parameter byte of the 0xC7 commands sent by queryOtaState and sendOtaModeCommand.
     */
    private static final int TYPE_OTA_CMD_GET_STATUS = 0x20;
    private static final int TYPE_OTA_CMD_ENTER_MODE = 0x10;

    /**
     * Values of upgradeStatus. 0 means no upgrade has started yet, and both login and logout
     * events ignore that state. FIRST_UPGRADE covers the download, scan and connect phase,
     * UPGRADING is set only in startOta, and the last two are end states.
     */
    private static final int FIRST_UPGRADE = 1;
    private static final int UPGRADING = 2;
    private static final int UPGRADE_SUCCESS = 3;
    private static final int UPGRADE_FAIL = 4;

    /**
     * Product types compared with deviceInfo.getProductType() to choose the remote-control page in
     * initVersionViews and showPage.
     */
    private static final int PRODUCT_MOON = 7;
    private static final int PRODUCT_SMALL_TIME_SPEAKER = 17;

    /**
     * ButterKnife binds these views by id; au5, fk, j4 and apo are also click targets routed
     * through onViewClicked.
     */
    @BindView(R.id.au4)
    RelativeLayout toolbar;
    @BindView(R.id.au5)
    ImageView toolbarBack;
    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.awn)
    TextView tvCurrentVersionCode;
    @BindView(R.id.azj)
    TextView tvLatestVersion;
    @BindView(R.id.y3)
    ImageView ivGif;
    @BindView(R.id.a81)
    LinearLayout llyWakeHint;
    @BindView(R.id.xk)
    ImageView ivDeviceUpgrade;
    @BindView(R.id.dm)
    TextView animLoadingProgress;
    @BindView(R.id.azy)
    TextView tvLpwDeviceUpgradeHint;

    @BindView(R.id.apo)
    TextView startUpgrading;
    @BindView(R.id.b4c)
    TextView tvTipsDescribe;
    @BindView(R.id.b4d)
    TextView tvTipsTitle;
    @BindView(R.id.j4)
    TextView checkUpdateBtn;
    @BindView(R.id.fk)
    TextView btnBottom;
    @BindView(R.id.a47)
    LinearLayout llFirstPage;
    @BindView(R.id.ay5)
    TextView tvFailedTipsDescribe;
    @BindView(R.id.b5t)
    LinearLayout llUpgradeFailed;
    @BindView(R.id.a6m)
    LinearLayout llUpgrading;
    @BindView(R.id.b4n)
    TextView tvUpdateTipsDescribe;
    @BindView(R.id.afq)
    LinearLayout remotePage;

    /**
     * Device list entry from the bundle; it supplies the MAC, mesh credentials, product type and
     * mesh address used for scanning, login, event filtering and the server check.
     */
    private DevicelistInfo.DeviceInfo deviceInfo;
    private FirmwareUpdateInfo.VersionInfoBean versionInfo;
    /**
     * Device info from the bundle; its version feeds the first update check and its mesh id goes
     * into the enter-mode command.
     */
    private MeshLightDeviceInfo firmwareInfo;
    private MeshLightDeviceInfo parsedDeviceInfo;
    /**
     * Dotted form of firmwareInfo's version, for example "1234" becomes "12.3.4"; the check button
     * does nothing while it is empty.
     */
    private String currentVersion;
    /**
     * Whole downloaded image; it stays null until readFirmwareFile succeeds, and while it is null
     * pushFirmware sends nothing.
     */
    private byte[] firmwareData;
    private int upgradeStatus = 0;
    /**
     * Set by STATUS_OTA_COMPLETED. After that a logout triggers a rescan instead of a restart, a
     * later login no longer calls startOta, and success needs the reported version to equal
     * targetVersion.
     */
    private boolean otaCompleted;
    /**
     * Four characters taken from the image header, compared with the firmwareRevision reported
     * after reconnecting.
     */
    private String targetVersion;
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    /**
     * handler carries every timed flow step and is cleared wholesale by startOta, logout and
     * onDestroy. loadingHandler carries only the 10-second close from prepareOtaConnection, so
     * those clears leave that timer in place.
     */
    private Handler handler = new Handler();
    private Handler loadingHandler = new Handler();
    /**
     * Set by initVersionViews for the moon product and for the special small speaker series. In
     * this mode OTA skips scan and connect, and STATUS_OTA_COMPLETED alone counts as success.
     */
    private boolean remoteMode = false;
    private TwoButtonDialog exitDialog;
    /**
     * Seeded from AppSettings and updated by Bluetooth events; while it is false the download
     * buttons do nothing.
     */
    private boolean bluetoothOn;

    /**
     * Posted by queryOtaState 1 s after the status query; it is removed only when the whole
     * handler queue is cleared, so the enter-mode command follows unless a clear happens first.
     */
    private Runnable otaStateTimeout = new
        Runnable() {
            @Override
                public void run() {
                LogUtil.logError("---------get device ota state timeout--------");
                sendOtaModeCommand();
            }
        };

    /**
     * Posted 500 ms after the enter-mode command, so the image is pushed about 4.5 s after
     * startOta: 3 s before the query, 1 s to enter mode, then 0.5 s.
     */
    private Runnable setModeTimeout = new
        Runnable() {
            @Override
                public void run() {
                LogUtil.logError("---------set mode timeout--------");
                pushFirmware();
            }
        };

    /**
     * Resets the status and the completion flag, then reaches startOta by one of two paths. In
     * remote mode or when already connected to this device, with serialNumber exactly equal to the
     * MAC, it calls startOta directly. Otherwise it scans; the scan result connects,
     * STATUS_CONNECTED logs in, and STATUS_LOGIN calls startOta. It is also the 2-second retry
     * after a mid-upgrade logout.
     */
    private void startUpgradeFlow() {
        upgradeStatus = FIRST_UPGRADE;
        otaCompleted = false;
        if (remoteMode) {
            startOta();
        } else {
            DeviceInfo connectDevice = MyApplication.getInstance().getConnectDevice();
            if (connectDevice == null || TextUtils.isEmpty(deviceInfo.getDeviceMac()) || !connectDevice.serialNumber.equals(deviceInfo.getDeviceMac())) {
                LogUtil.logError("--prepareConnectDevice---startScan----");
                startScan();
            } else {
                LogUtil.logError("--prepareConnectDevice---startOta----");
                startOta();
            }
        }
    }

    /**
     * It can run from delayed callbacks, so it returns if already destroyed; otherwise it closes
     * this screen together with any open camera play and safe-light settings screens.
     */
    private void finishOtaFlow() {
        if (isDestroyed()) {
            return;
        }
        dismissLoading();
        ActivityStack.getInstance().finishActivity(this);
        ActivityStack.getInstance().finishActivitiesOfClass(CameraPlayActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(DeviceSafeLightSetActivity.class);
    }

    private void sendOtaModeCommand() {

        int meshAddress = 0;
        // With no firmwareInfo or an empty mesh id, address 0 is sent; parseInt expects a decimal
        // string.
        if (null != firmwareInfo && !TextUtil.isEmpty(firmwareInfo.getDeviceMeshId())) {
            meshAddress = Integer.parseInt(firmwareInfo.getDeviceMeshId());
        }
        // The mesh address goes low byte first, for example mesh id "300" = 0x012C gives 0x2C then
        // 0x01.
        byte[] params = new byte[]{TYPE_OTA_CMD_ENTER_MODE, 0x06, 0x00, (byte) (255 & meshAddress), (byte) (255 & (meshAddress >> 8))};
        LogUtil.logError("--------set device OTA mode--------");
        TelinkLightService.getInstance().sendCommandNoResponse((byte) 0xC7, 0, params);
        // The image is pushed 500 ms later whether or not the device answers.
        handler.postDelayed(setModeTimeout, 500);
    }

    /**
     * Changes only the appearance of the bottom button; taps while Bluetooth is off are ignored
     * separately in onViewClicked.
     */
    private void updateBottomButton() {
        int bgColor = bluetoothOn ? R.drawable.il : R.drawable.jt;

        int textColor = bluetoothOn ? R.color.c1 : R.color.cn;
        btnBottom.setBackgroundResource(bgColor);
        btnBottom.setTextColor(getResources().getColor(textColor));
    }

    @Override
    protected int getViewId() {
        return R.layout.ci;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(R.string.a80);
        // The Bluetooth state is read before initVersionViews, because the update check it starts
        // may end in updateBottomButton.
        bluetoothOn = AppSettings.isBluetoothOn();
        initVersionViews();
        FlagStore.getInstance().setFirmwareFlag(true);
    }

    /**
     * When deviceInfo has a mesh address, events for other addresses are dropped; when deviceInfo
     * or its address is missing, every event is accepted and triggers a new version check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void meshLightDeviceInfo(MeshLightDeviceInfoEvent event) {
        if (event != null) {
            if (deviceInfo != null && !TextUtil.isEmpty(deviceInfo.getMeshAddress())) {
                if (event.getMeshAddress() == Integer.valueOf(deviceInfo.getMeshAddress())) {
                } else {
                    return;
                }
            }
            showParsedVersion(event.getDeviceInfo());
        }
    }

    @Override
    public void onBackPressed() {
        // During UPGRADING a confirm dialog is shown instead; confirming calls finishOtaFlow, and
        // cancelling leaves the upgrade running.
        if (upgradeStatus == UPGRADING) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void showExitDialog() {
        // Created once on first use and reused on later back presses.
        if (exitDialog == null) {
            exitDialog = new TwoButtonDialog(this, getResources().getString(R.string.yg), null, null, new TwoButtonDialog.TwoButtonListener() {
                @Override
                public void onConfirm() {
                    finishOtaFlow();
                }

                @Override
                public void onCancel() {

                }
            });
        }
        exitDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothStateEvent(BluetoothStateEvent event) {
        if (!isFinishing() && event != null) {
            switch (event.getBlueState()) {
                case BluetoothAdapter.STATE_ON:
                    bluetoothOn = true;
                    updateBottomButton();
                    break;
                case BluetoothAdapter.STATE_OFF:
                    bluetoothOn = false;
                    updateBottomButton();
                    // Bluetooth turning off only counts as a failure while OTA is running; in
                    // other states it just updates the button.
                    if (upgradeStatus == UPGRADING) {
                        onOtaFailed();
                    }
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing both queues stops pending query, push, retry, reconnect and close steps from
        // running after destroy.
        handler.removeCallbacksAndMessages(null);
        loadingHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        firmwareInfo = (MeshLightDeviceInfo) bundle.getSerializable("bundle_key_firmware_info");
        deviceInfo = (DevicelistInfo.DeviceInfo) bundle.getSerializable("bundle_key_device_item_info");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(MeshLightScanEvent event) {
        // Every advertised device is passed to connectScannedDevice, which filters by MAC; a
        // timeout is only logged, and completion just hides the loading view.
        switch (event.getScanResult()) {
            case MeshLightScanEvent.LE_SCAN:
                connectScannedDevice(event.getDeviceInfo());
                break;
            case MeshLightScanEvent.LE_SCAN_TIMEOUT:
                LogUtil.logError("--LE_SCAN_TIMEOUT---");
                break;
            case MeshLightScanEvent.LE_SCAN_COMPLETED:
                dismissLoading();
                LogUtil.logError("--LE_SCAN_COMPLETED---");
                break;
        }
    }

    @OnClick({R.id.au5, R.id.fk, R.id.j4, R.id.apo, R.id.fh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // fk and fh both start a download, but only once a check has returned a version with a
            // URL.
            case R.id.fk:
            case R.id.fh:
                if (!bluetoothOn) {
                    return;
                }
                if (null != versionInfo && !TextUtil.isEmpty(versionInfo.getUrl())) {

                    downloadFirmware(versionInfo.getUrl());
                }
                break;
            case R.id.j4:
                if (firmwareInfo == null || TextUtils.isEmpty(currentVersion)) {
                    return;
                }
                // Hidden while the check runs; updateUpgradeButton(false) shows it again after a
                // failure or when no update exists.
                checkUpdateBtn.setVisibility(View.GONE);
                checkFirmwareUpdate(currentVersion, firmwareInfo.getDeviceMeshId());
                break;
            case R.id.apo:
                // Retries from the failed page by scanning directly, relying on connect and then
                // login to reach startOta, since the image is already loaded.
                upgradeStatus = FIRST_UPGRADE;
                showLoading();
                startScan();
                break;
            case R.id.au5:
                onBackPressed();
                break;
        }
    }

    private void downloadFirmware(String firmwareUrl) {
        // Shows a loading view with 20000 ms passed to showLoading, then downloads the image to a
        // fixed file in the app's firmware directory.
        showLoading(20000L);
        showToast(R.string.qj);
        String updatePath = AppStorage.getAppDir(mContext) + "/firmware";
        File file = new File(updatePath);
        if (!file.isDirectory()) {
            file.mkdir();
        }

        // The extension is whatever follows the URL's last dot, for example ".../fw_v2.bin" gives
        // mesh_light_firmware.bin.
        updatePath += ("/mesh_light_firmware." + firmwareUrl.substring(firmwareUrl.lastIndexOf(".") + 1));
        LogUtil.logError("meshLightUpdatePath = " + updatePath);
        File firmwareFile = new File(updatePath);
        // Any earlier image is removed so the downloader writes a fresh file at the same path.
        if (firmwareFile.exists()) {
            firmwareFile.delete();
        }
        com.liulishuo.filedownloader.BaseDownloadTask task = com.liulishuo.filedownloader.FileDownloader.getImpl().create(firmwareUrl);
        final String meshLightUpdatePath = updatePath;
        task.setPath(updatePath);
        task.setListener(new FileDownloadLargeFileListener() {
            @Override
            protected void warn(com.liulishuo.filedownloader.BaseDownloadTask task) {
            }

            @Override
            protected void completed(com.liulishuo.filedownloader.BaseDownloadTask task) {
                // Reading and starting happen in the download callback. If reading fails,
                // firmwareData keeps its old value, and pushFirmware skips when that is null.
                LogUtil.logError("---Downloader completed---");
                readFirmwareFile(meshLightUpdatePath);
                startUpgradeFlow();
            }

            @Override
            protected void pending(com.liulishuo.filedownloader.BaseDownloadTask task, long kb, long totalKB) {
            }

            @Override
            protected void progress(com.liulishuo.filedownloader.BaseDownloadTask task, long kb, long totalKB) {

            }

            @Override
            protected void paused(com.liulishuo.filedownloader.BaseDownloadTask task, long kb, long totalKB) {

            }

            // The status is left unchanged, so the user can tap the download button again.
            @Override
            protected void error(com.liulishuo.filedownloader.BaseDownloadTask task, Throwable throwable) {
                LogUtil.logError("---Downloader error ");
                dismissLoading();
                showToast(getString(R.string.a7k));
            }
        });
        task.start();
    }

    /**
     * true reads versionInfo.getVersion(), so versionInfo must be set first; false hides the
     * upgrade button and brings back the check button.
     */
    private void updateUpgradeButton(boolean enable) {
        if (enable) {
            btnBottom.setVisibility(View.VISIBLE);
            checkUpdateBtn.setVisibility(View.GONE);
            tvLatestVersion.setText(getString(R.string.mg) + versionInfo
                    .getVersion());
            ivDeviceUpgrade.setImageResource(R.mipmap.fy);
            tvTipsTitle.setVisibility(View.VISIBLE);
            tvTipsDescribe.setVisibility(View.VISIBLE);
            updateBottomButton();
        } else {
            btnBottom.setVisibility(View.INVISIBLE);
            checkUpdateBtn.setVisibility(View.VISIBLE);
            tvLatestVersion.setText(getString(R.string.jo));
        }
    }

    /**
     * Sends the version, device code and mesh id to the server. A response carrying version info
     * offers the upgrade, and a null result or a missing field means no update. Both callbacks do
     * nothing once the activity is finishing.
     */
    private void checkFirmwareUpdate(String currentVersion, String meshId) {
        showLoading();
        deviceApi.firmwareUpdate(currentVersion, deviceInfo.getDeviceCode(), meshId)
                .enqueue(new CallBack<FirmwareUpdateInfo>() {
                    @Override
                    public void success(FirmwareUpdateInfo firmwareUpdateInfo) {
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoading();
                        // Showing the first page also hides the remote-control page.
                        showPage(PAGE_FIRST);
                        if (null != firmwareUpdateInfo && firmwareUpdateInfo.getVersionInfo() != null) {
                            versionInfo = firmwareUpdateInfo.getVersionInfo();
                            updateUpgradeButton(true);
                        } else {
                            updateUpgradeButton(false);
                        }
                    }

                    @Override
                    public void fail(int errorCode) {
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoading();
                        ErrorToastUtils.handleErrorCode(MeshFirmwareUpdateActivity.this, errorCode);
                        updateUpgradeButton(false);
                    }
                });
    }

    /**
     * Each connection-state code moves the flow forward, and upgradeStatus plus otaCompleted
     * decide whether a given event matters at the current stage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(MeshDeviceEvent event) {
        DeviceInfo eventDevice = event.getDeviceEvent().getArgs();
        int code = eventDevice.status;
        switch (code) {
            case LightAdapter.STATUS_OTA_COMPLETED:

                LogUtil.logError("---STATUS_OTA_COMPLETED:" + code);
                // In local mode completion is not yet success: the logout that follows triggers a
                // rescan and relogin, and STATUS_GET_FIRMWARE_COMPLETED must then report
                // targetVersion.
                otaCompleted = true;
                if (remoteMode) {
                    onOtaSucceeded();
                }
                break;
            case LightAdapter.STATUS_OTA_FAILURE:
                LogUtil.logError("---STATUS_OTA_FAILURE:" + code);
                onOtaFailed();
                break;
            case LightAdapter.STATUS_OTA_PROGRESS:
                // For progress events the args are an OtaDeviceInfo, giving text such as prefix +
                // "45%", which is replaced by a separate message at 100.
                OtaDeviceInfo otaDeviceInfo = (OtaDeviceInfo) event.getDeviceEvent().getArgs();
                animLoadingProgress.setText(getString(R.string.x6) + otaDeviceInfo.progress + "%");
                if (otaDeviceInfo.progress == 100) {
                    animLoadingProgress.setText(getText(R.string.qk));
                }
                LogUtil.logError("---STATUS_OTA_PROGRESS:" + code + "===progress:" + otaDeviceInfo.progress);
                break;

            case LightAdapter.STATUS_CONNECTED:
                LogUtil.logError("---STATUS_CONNECTED---");
                // Remote mode logs in on every connection; local mode skips login once a failure
                // has been recorded.
                boolean opcodeMode = remoteMode;
                if (opcodeMode) {
                    loginMesh();
                } else {
                    LogUtil.logError("---STATUS_CONNECTED:" + code);
                    if (upgradeStatus != UPGRADE_FAIL) {
                        loginMesh();
                    }
                }
                break;
            case LightAdapter.STATUS_LOGIN:
                // Logins before any upgrade has started are ignored.
                if (upgradeStatus == 0) {
                    return;
                }
                LogUtil.logError("---STATUS_LOGIN:" + code);
                // After success or failure, the reconnect started by prepareOtaConnection ends
                // here and closes the screen.
                if (upgradeStatus == UPGRADE_FAIL || upgradeStatus == UPGRADE_SUCCESS) {
                    finishOtaFlow();
                    return;
                }
                TelinkLightService.getInstance().enableNotification();
                if (remoteMode) {
                    // In remote mode a segment command goes through the gateway with the device
                    // and gateway online flags. In local mode startOta runs only before
                    // completion, so the relogin after the device reboots does not start it again.
                    GatewayCommand.sendSegment(Integer.parseInt(this.deviceInfo.getMeshAddress()), 0, this.deviceInfo.isDeviceOnLine(), this.deviceInfo.isGatewayOnLine());
                } else if (!otaCompleted) {
                    startOta();
                }
                break;
            case LightAdapter.STATUS_LOGOUT:
                LogUtil.logError("-STATUS_LOGOUT:" + code + "===otaCompleted:" + otaCompleted + "===upgradeStatus:" + upgradeStatus);
                // Logouts are ignored while idle, after success, and during the FIRST_UPGRADE scan
                // and connect phase.
                if (upgradeStatus == UPGRADE_SUCCESS || upgradeStatus == 0 || upgradeStatus == FIRST_UPGRADE) {
                    return;
                }
                // The link dropped, so pending query, enter-mode and push steps are cancelled.
                handler.removeCallbacksAndMessages(null);
                // After completion a rescan reconnects so the new version can be read; otherwise
                // the whole flow restarts after 2 s. startUpgradeFlow sets FIRST_UPGRADE, so
                // logouts during that reconnect are ignored.
                if (otaCompleted) {
                    startScan();
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startUpgradeFlow();
                        }
                    }, 2000);
                }
                break;
            case LightAdapter.STATUS_GET_FIRMWARE_COMPLETED:
                LogUtil.logError("---STATUS_GET_FIRMWARE_COMPLETED:" + code);
                DeviceInfo info = event.getDeviceEvent().getArgs();
                String currentVersion = info.firmwareRevision;
                LogUtil.logError("------------tarVersion = " + targetVersion + ", version = " + currentVersion);
                // Success needs both the completion flag and a matching version; any other
                // firmware report is ignored.
                if (otaCompleted && targetVersion.equals(currentVersion)) {
                    LogUtil.logError("------------ota success------------------");
                    onOtaSucceeded();
                }
                break;
            case LightAdapter.STATUS_GET_FIRMWARE_FAILURE:
                LogUtil.logError("---STATUS_GET_FIRMWARE_FAILURE:" + code);
                onOtaFailed();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the failed panel, then after 1 s reconnects the mesh through prepareOtaConnection,
     * which closes the screen on the next login or after 10 s.
     */
    private void onOtaFailed() {
        dismissLoading();
        upgradeStatus = UPGRADE_FAIL;
        llUpgrading.setVisibility(View.GONE);
        llFirstPage.setVisibility(View.GONE);
        llUpgradeFailed.setVisibility(View.VISIBLE);
        handler.postDelayed(new
            Runnable() {
                @Override
                public void run() {
                    prepareOtaConnection();
                }
            }, 1000);
    }

    /**
     * Notifies subscribers with the new version and device through FirmwareUpgradeEvent, then
     * waits for the reconnect or the timer to close the screen.
     */
    private void onOtaSucceeded() {
        upgradeStatus = UPGRADE_SUCCESS;
        showToast(getString(R.string.a53));
        prepareOtaConnection();
        org.greenrobot.eventbus.EventBus.getDefault().post(new FirmwareUpgradeEvent(true, versionInfo.getVersion(), deviceInfo));
    }

    /**
     * Reachable from startUpgradeFlow and from login events, so the UPGRADING guard stops a second
     * run. Clearing handler drops any pending retry before the 3 s delay leads to queryOtaState.
     */
    private synchronized void startOta() {
        dismissLoading();
        LogUtil.logError("---------startOta--------upgradeStatus:" + upgradeStatus);
        if (upgradeStatus == UPGRADING) {
            return;
        }
        upgradeStatus = UPGRADING;
        llFirstPage.setVisibility(View.GONE);
        llUpgradeFailed.setVisibility(View.GONE);
        llUpgrading.setVisibility(View.VISIBLE);
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                queryOtaState();
            }
        }, 3000);
    }

    /**
     * Scans only for the device's mesh account name, with a 15 s timeout; results arrive as
     * MeshLightScanEvent and reach onLightEvent.
     */
    private void startScan() {
        LogUtil.logError("----startScan---meshName = " + deviceInfo.getMeshAccount());
        LightIcons.setReserved(true);
        TelinkLightService.getInstance().idleMode(true);
        LeScanParameters leScanPar = Parameters.createScanParameters();
        leScanPar.setMeshName(deviceInfo.getMeshAccount());
        leScanPar.setTimeoutSeconds(15);
        TelinkLightService.getInstance().startScan(leScanPar);
    }

    private void showPage(int page) {
        llFirstPage.setVisibility(page == PAGE_FIRST ? View.VISIBLE : View.GONE);
        llUpgrading.setVisibility(page == PAGE_UPGRADING ? View.VISIBLE : View.GONE);
        remotePage.setVisibility(page != PAGE_REMOTE_CONTROL ? View.GONE : View.VISIBLE);
        // The hint area gets a height of 4/5 of the screen width, for example 1080 px gives 864.
        // The moon product always gets it, and the small speaker only in remote mode.
        if (page == PAGE_REMOTE_CONTROL) {
            int width;
            int widthSize = AndroidUtils
                    .getScreenWidth(this) * 4 / 5;
            int productType = deviceInfo.getProductType();
            switch (productType) {
                case PRODUCT_MOON:
                    width = widthSize;
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                            (ViewGroup.LayoutParams
                                    .MATCH_PARENT, width);
                    llyWakeHint.setLayoutParams(layoutParams);
                    tvLpwDeviceUpgradeHint.setText(getString(R.string.a4y));
                    // Series category 6 selects a different animation.
                    int resId = deviceInfo.getSeriesCategory() == 6 ? R.drawable.e0 : R
                            .drawable.dz;
                    com.bumptech.glide.DrawableTypeRequest request = Glide.with(this).load(Integer.valueOf(resId));
                    request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE);
                    request.into(ivGif);
                    break;
                case PRODUCT_SMALL_TIME_SPEAKER:
                    if (remoteMode) {
                        width = widthSize;
                        LinearLayout.LayoutParams layoutParamsRemote = new LinearLayout.LayoutParams
                                (ViewGroup.LayoutParams
                                        .MATCH_PARENT, width);
                        llyWakeHint.setLayoutParams(layoutParamsRemote);
                        tvLpwDeviceUpgradeHint.setText(R.string.alt);
                        com.bumptech.glide.DrawableTypeRequest request2 = Glide.with(this).load(Integer.valueOf(R.drawable.gn));
                        request2.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.SOURCE);
                        request2.into(ivGif);
                        break;
                    }
                    break;
            }
        }
    }

    /**
     * The reconnect starts after 5 s in remote mode and at once otherwise. The screen then closes
     * on whichever comes first, a login event while in an end state or the separate 10 s timer.
     */
    private void prepareOtaConnection() {
        showLoading();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                FamilyRoomInfo home = MyApplication.getInstance().getFamilyRoom();
                MeshAutoConnector.getInstance().autoConnectMesh(home);
            }
        }, remoteMode ? 5000 : 0);
        loadingHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishOtaFlow();
            }
        }, 10000);
    }

    /**
     * 查询设备OTA状态，超时未响应则发送进入OTA模式命令
     */
    private void queryOtaState() {
        // The 0xC7 command is sent without waiting for a reply, and nothing here reads a status
        // answer.
        byte[] params = new byte[]{TYPE_OTA_CMD_GET_STATUS, 0x05};
        TelinkLightService.getInstance().sendCommandNoResponse((byte) 0xC7, 0, params);
        LogUtil.logError("---------get device ota state--------");
        handler.postDelayed(otaStateTimeout, 1000);
    }

    /**
     * Shows the version from the bundle and picks between a normal update check and the
     * remote-control page.
     */
    private void initVersionViews() {
        if (firmwareInfo != null
                && !TextUtil.isEmpty(firmwareInfo
                .getDeviceVersion())) {
            currentVersion = firmwareInfo.getDeviceVersion();
            // The first two digits, the third, and the rest are joined with dots, for example
            // "1234" gives "12.3.4"; at least 3 characters are needed.
            currentVersion = currentVersion.substring(0, 2) + "." + currentVersion.substring(2, 3) + "." + currentVersion.substring(3);
            tvCurrentVersionCode.setText(getString(R.string.a4z) + currentVersion);
        }

        if (deviceInfo != null) {
            int productType = deviceInfo.getProductType();
            switch (productType) {
                case PRODUCT_SMALL_TIME_SPEAKER:
                    // Normal series do a server check; the special series switch to remote mode
                    // and show the hint page.
                    if (SmartPanelUtils.isNotSpecialType(deviceInfo.getSeriesCategory())) {
                        if (firmwareInfo != null && currentVersion != null) {
                            String meshAddress = String.valueOf(firmwareInfo.getDeviceMeshId());
                            checkFirmwareUpdate(currentVersion, meshAddress);
                        }
                    } else {
                        remoteMode = true;
                        showPage(PAGE_REMOTE_CONTROL);
                    }
                    break;

                case PRODUCT_MOON:
                    remoteMode = true;
                    showPage(PAGE_REMOTE_CONTROL);
                    break;

                default:
                    if (firmwareInfo != null && currentVersion != null) {
                        String meshAddress = String.valueOf(firmwareInfo.getDeviceMeshId());
                        checkFirmwareUpdate(currentVersion, meshAddress);
                    }
                    break;
            }
        }
        // The tip strings are rendered as HTML.
        tvTipsDescribe.setText(TextUtil.fromHtml(String.format(getString(R.string.yc))));
        tvFailedTipsDescribe.setText(TextUtil.fromHtml(String.format(getString(R.string.yc))));
        tvUpdateTipsDescribe.setText(TextUtil.fromHtml(String.format(getString(R.string.yf))));
    }

    /**
     * login mesh
     */
    private void loginMesh() {
        // Both mesh name and password must be non-empty, while the login name bytes come from
        // getMeshAccount; each value is converted with a length of 16.
        if (!TextUtils.isEmpty(deviceInfo.getMeshName()) &&
                !TextUtils.isEmpty(deviceInfo.getMeshPassword())) {
            LogUtil.logError("-------login---------" + deviceInfo.getMeshAccount());
            byte[] key = Strings.stringToBytes(deviceInfo.getMeshAccount(), 16);
            byte[] pwd = Strings.stringToBytes(deviceInfo.getMeshPassword(), 16);
            TelinkLightService.getInstance().login(key, pwd);
        } else {
            LogUtil.logError("-------login---------失败");
        }
    }

    /**
     * push firmware
     */
    private void pushFirmware() {
        // Hands the whole image to TelinkLightService.startOta; progress, completion and failure
        // come back as MeshDeviceEvent codes.
        LogUtil.logError("---------start push firmware--------" + Arrays.toString(firmwareData));
        if (null != firmwareData) {
            TelinkLightService.getInstance().startOta(firmwareData);
        }
    }

    /**
     * Public so the device-info subscriber can call it. It parses the raw bytes, shows the dotted
     * version, for example "1234" as "12.3.4", and runs a new update check with that version and
     * mesh id.
     */
    public void showParsedVersion(byte[] schemaData) {
        parsedDeviceInfo = MeshDeviceUtils.parseShortDeviceInfo(schemaData);
        if (parsedDeviceInfo != null) {
            String version = parsedDeviceInfo.getDeviceVersion();
            version = version.substring(0, 2) + "." + version.substring(2, 3) + "." + version.substring(3);
            tvCurrentVersionCode.setText(getString(R.string.a4z) + version);
            checkFirmwareUpdate(version, parsedDeviceInfo.getDeviceMeshId());
        }
    }

    private void connectScannedDevice(DeviceInfo scannedDevice) {
        LogUtil.logError("---onLeScanInfo---" + scannedDevice.serialNumber + "---" + deviceInfo.getDeviceMac());
        // The comparison ignores case, while startUpgradeFlow compares the current connection
        // exactly; non-matching devices are skipped.
        if (!scannedDevice.serialNumber.equalsIgnoreCase(deviceInfo.getDeviceMac())) {
            return;
        }
        // Idle mode is set before connecting; the resulting STATUS_CONNECTED event then logs into
        // the mesh.
        TelinkLightService.getInstance().idleMode(true);
        LogUtil.logError("连接当前升级设备--" + scannedDevice.serialNumber + "-" + scannedDevice.macAddress + "-----" + deviceInfo.getDeviceMac());
        TelinkLightService.getInstance().connect(scannedDevice.macAddress, 20);
    }

    /**
     * Loads the whole file into firmwareData and reads the target version from its header, for
     * example header bytes '1','2','3','4' give "1234". An IOException is only printed, leaving
     * the earlier values in place.
     */
    private void readFirmwareFile(String path) {
        try {
            InputStream i = new FileInputStream(path);
            firmwareData = new byte[i.available()];
            i.read(firmwareData);
            // bytes 2..5 of the image hold the target firmware version
            byte[] tarByte = new byte[4];
            System.arraycopy(firmwareData, 2, tarByte, 0, 4);
            targetVersion = new String(tarByte);
            i.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
