/*
 * Runs the firmware upgrade screen for one mesh light and the scheduled mesh network upgrade of
 * the other devices listed under it. After the server reports the latest firmware, a light online
 * over Bluetooth is flashed directly. The file is downloaded and MD5-checked, then the phone scans
 * for the light, connects and logs in, queries and sets OTA mode on timers, and pushes the bytes.
 * After reconnecting, it compares the reported revision with the version read from the file. When
 * only the gateway is online, the upgrade and its time window go to the gateway instead, and the
 * gateway's shadow drives the switch and button state. Main-thread EventBus handlers feed mesh,
 * scan, online, Bluetooth and gateway events into shared fields such as otaState, upgradeState and
 * upgradeMode, which the click handlers check before acting.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.welnovel.lhzm.adapter.UpgradeDeviceAdapter;
import cn.welnovel.lhzm.api.RequestApi;
import cn.welnovel.lhzm.api.command.LightCommands;
import cn.welnovel.lhzm.api.command.LightIcons;
import cn.welnovel.lhzm.api.command.MeshAutoConnector;
import cn.welnovel.lhzm.api.gateway.GatewayCommand;
import cn.welnovel.lhzm.api.gateway.GatewayShadowManager;
import cn.welnovel.lhzm.api.iot.AwsTopicUtil;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.FirmwareUpgradeInfo;
import cn.welnovel.lhzm.bean.GatewayShadowInfo;
import cn.welnovel.lhzm.bean.MeshNetworkUpgradeInfo;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.db.UpgradeOtherDeviceInfo;
import cn.welnovel.lhzm.manger.AppSettings;
import cn.welnovel.lhzm.util.AppStorage;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.event.BluetoothStateEvent;
import cn.welnovel.lhzm.event.FirmwareUpgradeEvent;
import cn.welnovel.lhzm.event.MeshDeviceEvent;
import cn.welnovel.lhzm.event.MeshDeviceUpgradeStateEvent;
import cn.welnovel.lhzm.event.MeshLightScanEvent;
import cn.welnovel.lhzm.event.MeshNetworkUpgradeEvent;
import cn.welnovel.lhzm.event.MqttGatewayInfoEvent;
import cn.welnovel.lhzm.event.OffLineNotifyEvent;
import cn.welnovel.lhzm.event.OnlineStatusEvent;
import cn.welnovel.lhzm.service.TelinkLightService;
import cn.welnovel.lhzm.widget.ProgressButton;
import cn.welnovel.lhzm.widget.dialog.TwoButtonDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.LogUtil;
import com.library.util.Md5Utils;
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
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/*
 * 网络升级
 * */
public class MeshNetworkUpgradeActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, ProgressButton.OnDownLoadButtonClickListener, View.OnClickListener {

    /**
     * Request code for the time-selection page; onActivityResult acts only on this code together
     * with RESULT_OK.
     */
    private final static int START_REQUEST_CODE = 1;

    private RequestApi requestApi = Http.http.createApi(RequestApi.class);

    @BindView(R.id.w9)
    ImageView ivBackPage;
    @BindView(R.id.akl)
    RecyclerView rvDeviceList;

    /**
     * Holds deviceList and carries the header built by initViews, which contains the status,
     * button, switch and time views used throughout.
     */
    private UpgradeDeviceAdapter adapter;

    /**
     * Backing list of the adapter; showOtherDevices replaces its contents in place, so the adapter
     * keeps the same reference.
     */
    private List<UpgradeOtherDeviceInfo> deviceList;
    /**
     * Main-thread handler for the OTA timeout tasks, delayed retries and list refreshes; the
     * logout case clears all of its pending tasks at once.
     */
    private Handler handler = new Handler();

    private DevicelistInfo.DeviceInfo deviceInfo;
    /**
     * Version currently on the light, taken from the launch extras; replaced by latestVersion once
     * an OTA is verified.
     */
    private String deviceVersion;
    /**
     * Newest version from the server check; used in display text and to flag other devices as
     * outdated.
     */
    private String latestVersion;
    /**
     * Four characters read from the downloaded file at offset 2, compared with the revision the
     * light reports after OTA.
     */
    private String targetVersion;
    /**
     * Expected MD5 from the server; while it is empty, every finished download is treated as
     * failed.
     */
    private String firmwareMd5;
    private TwoButtonDialog dialog;
    private TwoButtonDialog confirmDialog;

    /**
     * True when the server reports newer firmware; cleared on OTA completion, and it gates the
     * button changes made from device or shadow state.
     */
    private boolean needUpgrade;
    /**
     * Direct OTA phase: 0 idle, 1 set when a connect-and-OTA starts, 2 while the query, mode and
     * push run or progress arrives, 3 once the new revision is confirmed, 4 after failure or
     * Bluetooth off.
     */
    private int otaState = 0;
    private String firmwareUrl;
    /**
     * Id from the launch extras, written low byte first into the set-OTA-mode command; an empty
     * value is sent as 0.
     */
    private String meshId;
    /**
     * Set when the light reports OTA complete and reset by startOtaOnConnect; decides whether a
     * logout leads to a rescan or to a full retry.
     */
    private boolean otaCompleted;
    /**
     * Whole firmware file, read after the MD5 check; pushFirmware sends nothing while it is null.
     */
    private byte[] firmwareBytes;
    /**
     * Other devices from the server response; assigned on an io thread in applyFirmwareInfo and
     * shown again after a verified OTA.
     */
    private List<UpgradeOtherDeviceInfo> otherDeviceList;

    ImageView logoImage;
    TextView statusText;
    TextView hintText;
    TextView deviceNameText;
    ProgressButton downloadButton;
    TextView tipText;
    TextView timeText;
    TextView timeEntryText;
    ImageView arrowImage;
    TextView otherDeviceCountText;
    ImageView switchImage;
    RelativeLayout bottomLayout;
    LinearLayout upgradeEntryLayout;

    /**
     * Upgrade time window, 02:00 to 06:00 until the light's event or the gateway shadow reports a
     * stored window.
     */
    private int startHour = 2;
    private int startMinute;
    private int endHour = 6;
    private int endMinute;
    /**
     * Whether the scheduled network upgrade is on, as the switch shows; written by
     * updateSwitchState and by the light's network-upgrade event.
     */
    private boolean upgradeEnabled;
    /**
     * Last enable value sent to the light, so its reply event can warn the user when an enable
     * request comes back disabled.
     */
    private boolean pendingEnable;
    /**
     * Network-upgrade state the light reports for itself; 1, 2 and 4 make a manual upgrade ask
     * first, and 1 or 2 block changing the window while the light is online.
     */
    private int upgradeState;
    /**
     * Mode from the gateway shadow; while only the gateway is online, 3 blocks manual upgrade and
     * window changes and makes the switch ask or refuse.
     */
    private int upgradeMode;
    /**
     * Parsed from the light's address string on each status query or time-window send.
     */
    private int meshAddress;
    /**
     * Link flags set by refreshOnlineStatus, where the gateway counts only when the light itself
     * is not online; OTA progress also forces deviceOnline on.
     */
    private boolean deviceOnline;
    private boolean gatewayOnline;
    /**
     * Server flag for mesh network upgrade; without it the switch and time window only show a
     * toast. A verified OTA also sets it.
     */
    private boolean meshUpgradeAvailable;
    /**
     * Set only by updateBottomLayoutVisibility and never cleared in this class; once true, manual
     * upgrade, switching on and window changes are refused while the light is online.
     */
    private boolean upgradeInProgress;

    /**
     * Posted 1 s after the OTA state query and moves on to setting OTA mode; in this class only
     * the logout case's removeCallbacksAndMessages can cancel it.
     */
    private Runnable stateTimeoutTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.logError("---------get device ota state timeout--------");
            sendSetOtaMode();
        }
    };

    /**
     * Posted 500 ms after the set-OTA-mode command; pushes the firmware as the last step of the
     * query, mode, push sequence.
     */
    private Runnable modeTimeoutTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.logError("---------set mode timeout--------");
            pushFirmware();
        }
    };

    @Override
    protected int getViewId() {
        return R.layout.ct;
    }

    /**
     * Reads the launch extras; the device falls back to the application's current device. Version
     * and mesh id may stay null, and a null version makes checkFirmwareUpdate skip the server
     * check.
     */
    @Override
    protected void onGetBundle(Bundle savedInstanceState) {
        DevicelistInfo.DeviceInfo deviceParcelable = (DevicelistInfo.DeviceInfo) savedInstanceState.getSerializable("device_code");
        if (deviceParcelable == null) {
            deviceInfo = MyApplication.getInstance().getDeviceInfo();
        } else {
            deviceInfo = deviceParcelable;
        }
        deviceVersion = savedInstanceState.getString("device_version");
        meshId = savedInstanceState.getString("device_meshid");
    }

    /**
     * 刷新灯 的mesh升级状态
     */
    private void refreshMeshUpgradeStatus() {
        // Throws if the device's mesh address is not numeric. meshAddress is also set here.
        meshAddress = Integer.parseInt(deviceInfo.getMeshAddress());
        LightCommands.getInstance().sendLightPower(meshAddress, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    /**
     * Returns the firmware folder under app storage, creating it with a single mkdir when absent;
     * the timestamped subfolder used by downloadFirmware is not created here.
     */
    private String getFirmwareDir() {
        String path = AppStorage.getStoragePath(mContext) + "/firmware";
        File dir = new File(path);
        if (!dir.isDirectory()) {
            dir.mkdir();
        }
        return path;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.a4p);

        AppSettings.init();

        // Without a device nothing else is set up, because views, listeners and the firmware check
        // all read deviceInfo.
        if (deviceInfo == null) {
            return;
        }

        // initDeviceList must run before initUpgradeState, which uses switchImage and timeText
        // found by initViews.
        initDeviceList();
        initUpgradeState();

        // Silent check: if the firmware is already current, only the idle status is shown and no
        // toast appears.
        checkFirmwareUpdate(false);
    }

    private void initUpgradeState() {
        refreshOnlineStatus();//刷新在线状态
        updateSwitchState(false);//更新开关显示状态
    }

    private void initDeviceList() {
        rvDeviceList.setLayoutManager(new LinearLayoutManager(this));
        deviceList = new ArrayList<>();
        adapter = new UpgradeDeviceAdapter(deviceList, mContext);
        rvDeviceList.setAdapter(adapter);

        // initViews adds its header to the adapter, so it needs the adapter built above; it must
        // also precede the listener line below, which uses downloadButton from that header.
        initViews();
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        downloadButton.setOnDownLoadButtonClickListener(this);

        if (!TextUtil.isEmpty(deviceInfo.getLogo())) {
            Glide.with(mContext).load(deviceInfo.getLogo()).into(logoImage);
        }
        if (!TextUtil.isEmpty(deviceInfo.getDeviceName())) {
            deviceNameText.setText(deviceInfo.getDeviceName());
        }
    }

    private void loginMesh() {
        // The guard checks the mesh name and password, while the login sends the account and
        // password, each converted to 16 bytes by Strings.stringToBytes.
        if (!TextUtil.isEmpty(deviceInfo.getMeshName()) && !TextUtils.isEmpty(deviceInfo.getMeshPassword())) {
            LogUtil.logError("=loginMesh= Account:" + deviceInfo.getMeshAccount());
            TelinkLightService.getInstance().login((Strings.stringToBytes(deviceInfo.getMeshAccount(), 16)), Strings.stringToBytes(deviceInfo.getMeshPassword(), 16));
        }
    }

    /**
     * Chooses the upgrade path by link. Bluetooth downloads and flashes directly unless the light
     * already reports state 2. Gateway-only asks to hand the upgrade to the gateway. With neither
     * link online, only a toast appears. A missing download URL shows error code 18 on the button.
     */
    private void handleUpgradeAction() {
        if (deviceOnline) {
            if (upgradeState == 2) {
                return;
            }
            if (TextUtil.isEmpty(firmwareUrl)) {
                showUpgradeError(18);
                return;
            } else {
                tipText.setVisibility(View.GONE);
            }
            downloadFirmware(firmwareUrl);
        } else if (gatewayOnline) {
            showTimeSettingDialog();
        } else {
            showToast(R.string.a0y);
        }
    }

    /**
     * Asks the auto-connector to rejoin the mesh of the current family room, then posts the
     * success event with latestVersion and this device.
     */
    private void notifyUpgradeSuccess() {
        FamilyRoomInfo roomInfo = MyApplication.getInstance().getFamilyRoom();
        MeshAutoConnector.getInstance().autoConnectMesh(roomInfo);
        EventBus.getDefault().post(new FirmwareUpgradeEvent(true, latestVersion, deviceInfo));
    }

    /**
     * Confirming enables the gateway upgrade with the current window and shows loading for up to 5
     * s; cancel does nothing.
     */
    private void showTimeSettingDialog() {
        String content = getResources().getString(R.string.a0s);
        String tip = getResources().getString(R.string.a0t);
        String cancel = getResources().getString(R.string.ii);
        confirmDialog = new TwoButtonDialog(mContext, content, tip, cancel, new TwoButtonDialog.TwoButtonListener() {
            @Override
            public void onConfirm() {
                showLoading(5000);
                gatewayUpgrade(startHour, startMinute, endHour, endMinute, true);
            }

            @Override
            public void onCancel() {

            }
        });
        confirmDialog.setConfirmTextColor(getResources().getColor(R.color.c1));
        confirmDialog.show();

    }

    /**
     * First OTA step: sends opcode 0xC7 to address 0 with the two bytes shown, without waiting for
     * a response, and schedules stateTimeoutTask for 1 s later.
     */
    private void sendOtaStateQuery() {
        TelinkLightService.getInstance().sendCommandNoResponse((byte) 0xC7, 0x0000, new byte[]{32, 5});
        LogUtil.logError("---------get device ota state--------");
        //没有应答时改为直接设置OTA模式
        handler.postDelayed(stateTimeoutTask, 1000);
    }

    /**
     * Events for other addresses update the matching row in the list; events for this light update
     * upgradeState and the button and tip text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void meshDeviceUpgradeStateEvent(MeshDeviceUpgradeStateEvent event) {
        LogUtil.logError("=onDeviceUpgradeStateNotify=params:" + event.toString());
        // Integer.parseInt throws NumberFormatException when the stored mesh address is not
        // numeric, here and at each parse of getMeshAddress.
        if (event.getMeshAddress() != Integer.parseInt(deviceInfo.getMeshAddress())) {
            for (UpgradeOtherDeviceInfo otherDeviceInfo : deviceList) {
                if (event.getMeshAddress() != Integer.parseInt(otherDeviceInfo.getMeshAddress())) {
                    continue;
                }
                otherDeviceInfo.setUpgradeState(event.getUpgradeState());
                String version = DeviceUtils.toDisplayVersion(event.getVersion());
                // A reported version newer than the row's is kept and sent to the server; an older
                // or equal one leaves the row as it is, but still drives the needs-update flag
                // below.
                if (DeviceUtils.isNewerVersion(version, otherDeviceInfo.getFirmwareVersion())) {
                    otherDeviceInfo.setFirmwareVersion(version);
                    updateFirmwareRecord(otherDeviceInfo.getDeviceCode(), version);
                }
                if (!TextUtil.isEmpty(latestVersion)) {
                    otherDeviceInfo.setFirmwareNeedUpdate(DeviceUtils.isNewerVersion(latestVersion, version));
                }
                // State 1 from another device marks an upgrade as under way and may hide the
                // bottom layout.
                if (event.getUpgradeState() == 1) {
                    updateBottomLayoutVisibility();
                }
                break;
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return;
        }
        upgradeState = event.getUpgradeState();
        updateUpgradeStatus(event.getUpgradeState());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onlineStatusEvent(OnlineStatusEvent event) {
        if (isFinishing() || event == null) {
            return;
        }
        // Only this light's address counts; gateway events set the gateway flag, others the
        // Bluetooth flag, then both link flags are recomputed.
        if (event.getMeshAddress() == Integer.parseInt(deviceInfo.getMeshAddress())) {
            if (!event.isGateway()) {
                deviceInfo.setDeviceOnLine(event.isConnected());
            } else {
                deviceInfo.setGatewayOnLine(event.isConnected());
            }
            refreshOnlineStatus();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOffLineNotifyEvent(OffLineNotifyEvent event) {
        if (isFinishing()) {
            return;
        }
        // Any offline notice marks this light offline over Bluetooth, whatever device it concerns,
        // so the gateway flag may then take over.
        deviceInfo.setDeviceOnLine(false);
        refreshOnlineStatus();
    }

    /**
     * Second OTA step. The last two bytes carry meshId low byte first: "300" is 0x012C, so 0x2C
     * and then 0x01 are sent. The firmware push follows 500 ms later whether or not the light
     * replies.
     */
    private void sendSetOtaMode() {
        int deviceMeshId = 0;
        if (!TextUtil.isEmpty(meshId)) {
            deviceMeshId = Integer.parseInt(meshId);
        }
        //设置设备的OTA模式
        byte[] data = new byte[]{(byte) 0x10, 0x06, 0x00, (byte) (deviceMeshId & 0xFF), (byte) ((deviceMeshId >> 8) & 0xFF)};
        LogUtil.logError("--------set device OTA mode--------type:" + deviceMeshId);
        TelinkLightService.getInstance().sendCommandNoResponse((byte) 0xC7, 0x0000,
                data);
        //延时后发送升级固件
        handler.postDelayed(modeTimeoutTask, 500);
    }

    private void refreshOnlineStatus() {
        deviceOnline = deviceInfo.isDeviceOnLine();
        // Bluetooth takes priority: gatewayOnline is true only when the light is not online itself
        // but its gateway is.
        gatewayOnline = !deviceOnline && deviceInfo.isGatewayOnLine();
    }

    //升级状态的转变
    private void updateBottomLayoutVisibility() {
        // Marks an upgrade as under way. The bottom layout is hidden only while the button is in
        // state 1 or 5, and 5 is what upgrade state 2 produces in updateUpgradeStatus and
        // applyMeshUpShadow.
        upgradeInProgress = true;
        boolean hide = downloadButton.getState() == 5 || downloadButton.getState() == 1;
        bottomLayout.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * Last OTA step; progress, completion and failure come back as MeshDeviceEvent statuses
     * handled in onLightEvent.
     */
    private void pushFirmware() {
        LogUtil.logError("---------start push firmware--------");
        if (firmwareBytes != null) {
            TelinkLightService.getInstance().startOta(firmwareBytes);
        }
    }

    /**
     * Resets the completion flag and marks OTA as starting. If the connected light's serial number
     * equals this light's MAC, ignoring case, the OTA sequence starts at once. Otherwise a scan
     * looks for the light, and the connect and login events continue the flow.
     */
    private void startOtaOnConnect() {
        otaState = 0x01;
        otaCompleted = false;
        DeviceInfo connectedDeviceInfo = MyApplication.getInstance().getConnectDevice();
        if (connectedDeviceInfo != null && !TextUtil.isEmpty(deviceInfo.getDeviceMac()) && connectedDeviceInfo.serialNumber.equalsIgnoreCase(deviceInfo.getDeviceMac())) {
            startOta3();
        } else {
            startLeScan();
        }
    }


    //正常下载时 更新的 文字
    private void showTargetVersionStatus(String targetVersion) {
        // Ready state: button state 0, which onDownLoadButtonClick treats as start, plus text from
        // the current to the target version.
        downloadButton.setState(0, 20);
        statusText.setText(TextUtil.fromHtml(String.format(getString(R.string.a0j),
                formatVersion(deviceVersion), formatVersion(targetVersion))));
        hintText.setText("");
    }

    /**
     * Called on each OTA progress event to show the tip and the latest-version text.
     */
    private void showRetryPrompt() {
        tipText.setText(getResources().getString(R.string.a0i));
        tipText.setVisibility(View.VISIBLE);
        statusText.setText(TextUtil.fromHtml(String.format(getString(R.string.a0k), formatVersion(latestVersion))));
    }

    @Override
    public void onBackPressed() {
        LogUtil.logError("=onBackPressed=" + deviceInfo.isDeviceOnLine() + "=" + otaState);
        // During a direct OTA, back opens a dialog instead of leaving. Its cancel button closes
        // every open instance of this page, while confirm keeps it open.
        if (deviceOnline && otaState == 2) {
            showRetryDialog(getResources().getString(R.string.a0m));
        } else {
            super.onBackPressed();
        }
    }

    private void showRetryDialog(String message) {
        String cancel = getResources().getString(R.string.a0o);
        String confirm = getResources().getString(R.string.a0n);
        dialog = new TwoButtonDialog(mContext, message, cancel, confirm, new TwoButtonDialog.TwoButtonListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                ActivityStack.getInstance().finishActivitiesOfClass(MeshNetworkUpgradeActivity.class);
            }
        });
        dialog.show();
        dialog.setConfirmTextColor(getResources().getColor(R.color.c1));
    }

    /**
     * Synchronized and guarded by otaState 2, so a second login or direct start during one OTA
     * does not queue another query, mode and push sequence.
     */
    private synchronized void startOta3() {
        LogUtil.logError("=startOta=deviceMeshId:" + meshId);
        if (otaState == 2) {
            return;
        }
        otaState = 2;
        sendOtaStateQuery();
    }

    private void startLeScan() {
        LogUtil.logError("=startScan=");
        LightIcons.setReserved(true);
        // Puts the service into idle mode, then scans for up to 15 s for devices whose mesh name
        // is this light's mesh account; onLeScanDevice connects on a serial match.
        TelinkLightService.getInstance().idleMode(true);
        LeScanParameters params = Parameters.createScanParameters();
        params.setMeshName(deviceInfo.getMeshAccount());
        params.setTimeoutSeconds(15);
        TelinkLightService.getInstance().startScan(params);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(MeshLightScanEvent event) {
        // A completed scan starts a new one at once, so scanning repeats until the light is found
        // and connected; a timeout is only logged.
        switch (event.getScanResult()) {
            case 1:
                onLeScanDevice(event.getDeviceInfo());
                break;
            case 2:
                LogUtil.logError("=LE_SCAN_TIMEOUT=");
                break;
            case 3:
                startLeScan();
                LogUtil.logError("=LE_SCAN_COMPLETED=");
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(MeshDeviceEvent event) {
        // Drives the direct OTA from connection status. Connect leads to login, login leads to the
        // OTA sequence, and logout leads to a rescan or retry. Progress, completion and failure
        // update the button, and a firmware read verifies the result.
        int status = event.getDeviceEvent().getArgs().status;
        switch (status) {
            case LightAdapter.STATUS_CONNECTED:
                LogUtil.logError("---STATUS_CONNECTED=");
                // After a failure (otaState 4), a new connection does not log in.
                if (this.otaState != 4) {
                    loginMesh();
                }
                break;
            case LightAdapter.STATUS_LOGIN:
                DeviceInfo connectedDevice = MyApplication.getInstance().getConnectDevice();
                LogUtil.logError("=STATUS_LOGIN=Mac:" + deviceInfo.getDeviceMac() + "===serialNumber:" + connectedDevice.serialNumber);
                // otaState 0 means no direct OTA was started from this page, so such logins are
                // ignored.
                if (otaState == 0) {
                    return;
                }
                // After success or failure, a login only shows the latest version on both sides of
                // the text, with button state 2.
                if (otaState == 4 || otaState == 3) {
                    downloadButton.setState(2, 7);
                    statusText.setText(TextUtil.fromHtml(String.format(getString(R.string.a0j),
                            formatVersion(latestVersion), formatVersion(latestVersion))));
                    return;
                }
                TelinkLightService.getInstance().enableNotification();
                if (!otaCompleted) {
                    startOta3();
                }
                break;
            case LightAdapter.STATUS_LOGOUT:
                LogUtil.logError("=STATUS_LOGOUT=otaCompleted:" + otaCompleted);
                // Logouts are ignored when idle or after success. Otherwise all pending handler
                // tasks, including the OTA timeouts, are dropped. A completed OTA rescans to
                // reconnect, and an unfinished one retries the whole connect-and-OTA after 2 s.
                if (otaState == 0x03 || otaState == 0) {
                    return;
                }
                handler.removeCallbacksAndMessages(null);
                if (otaCompleted) {
                    startLeScan();
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startOtaOnConnect();
                        }
                    }, 2 * 1000);
                }
                break;
            case LightAdapter.STATUS_OTA_PROGRESS: {
                // The first progress event closes the loading shown during download. Forcing
                // deviceOnline and otaState 2 makes back press ask before leaving.
                if (mLoading.isShowing()) {
                    dismissLoading();
                }
                showRetryPrompt();
                DeviceInfo connectDevice = MyApplication.getInstance().getConnectDevice();
                LogUtil.logError("=STATUS_LOGIN=Mac:" + deviceInfo.getDeviceMac() + "===serialNumber:" + connectDevice.serialNumber);
                OtaDeviceInfo otaInfo = (OtaDeviceInfo) event.getDeviceEvent().getArgs();
                LogUtil.logError("=STATUS_LOGOUT=progress:" + otaInfo.progress + "%");
                downloadButton.setDownLoadProgress(otaInfo.progress);
                deviceOnline = true;
                otaState = 2;
                break;
            }
            // Completion is recorded before the revision is checked. The button moves to state 6,
            // which a tap turns into a new server check, and the server is sent latestVersion for
            // this device.
            case LightAdapter.STATUS_OTA_COMPLETED:
                LogUtil.logError("=STATUS_OTA_COMPLETED=");
                otaCompleted = true;
                needUpgrade = false;
                downloadButton.setState(7, 6);
                showUpgradeCompletedText();
                updateFirmwareRecord(deviceInfo.getDeviceCode(), latestVersion);
                break;
            case LightAdapter.STATUS_OTA_FAILURE:
                LogUtil.logError("=STATUS_OTA_FAILURE=");
                // State 4 keeps a later connection from logging in again; the button shows error
                // code 5 with the current-to-latest text.
                otaState = 0x04;
                showUpgradeError(5);
                showUpgradeTargetText();
                break;
            case LightAdapter.STATUS_GET_FIRMWARE_COMPLETED:
                //获取升级固件版本成功
                LogUtil.logError("=STATUS_GET_FIRMWARE_COMPLETED=");
                String version = event.getDeviceEvent().getArgs().firmwareRevision;
                LogUtil.logError("= tarVersion = " + targetVersion + ", version = " + version);
                // OTA counts as verified only after completion, when the revision read from the
                // light equals the four characters taken from the file. The displayed version then
                // advances, the mesh entry shows, and the app rejoins the mesh and posts success.
                if (otaCompleted && targetVersion.equals(version)) {
                    otaState = 0x03;
                    LogUtil.logError("------------ota success------------------");
                    deviceVersion = latestVersion;
                    meshUpgradeAvailable = true;
                    upgradeEntryLayout.setVisibility(View.VISIBLE);
                    tipText.setVisibility(View.GONE);
                    showOtherDevices(otherDeviceList);
                    notifyUpgradeSuccess();
                }
                break;
            // Status 61 is handled as its log names it, a failed firmware read, with error code 4
            // on the button.
            case 61:
                LogUtil.logError("=STATUS_GET_FIRMWARE_FAILURE=");
                showUpgradeError(4);
                showUpgradeTargetText();
                break;
        }
    }

    private void showUpgradeTargetText() {
        statusText.setText(TextUtil.fromHtml(String.format(getString(R.string.a0j), formatVersion(deviceVersion), formatVersion(latestVersion))));
    }

    private void showUpgradeCompletedText() {
        statusText.setText(TextUtil.fromHtml(String.format(getString(R.string.a0l), formatVersion(latestVersion))));
        tipText.setVisibility(View.GONE);
    }

    private void onLeScanDevice(DeviceInfo deviceInfo) {
        // Matches the advertised serial number against this light's MAC, ignoring case; the
        // parameter shadows the field, hence this.deviceInfo.
        LogUtil.logError("=onLeScanInfo=" + deviceInfo.serialNumber + "---" + this.deviceInfo.getDeviceMac());
        if (deviceInfo.serialNumber.equalsIgnoreCase(this.deviceInfo.getDeviceMac())) {
            TelinkLightService.getInstance().idleMode(true);
            LogUtil.logError("连接当前升级设备--" + deviceInfo.serialNumber + "-" + deviceInfo.macAddress + "-----" + this.deviceInfo.getDeviceMac());
            TelinkLightService.getInstance().connect(deviceInfo.macAddress, 20);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int postion) {
        // The za child of a row sends a light-on command to that row's mesh address, passing this
        // light's online flags.
        UpgradeOtherDeviceInfo device = (UpgradeOtherDeviceInfo) adapter.getItem(postion);
        if (device == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.za) {
            int meshAddress = Integer.parseInt(device.getMeshAddress());
            LightCommands.getInstance().sendLightOn(meshAddress, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
        }
    }

    @Override
    public void onDownLoadButtonClick(View v, int status) {
        // Button states 0 and 3 (ready, and error as set by showUpgradeError) start an upgrade.
        // State 6 (idle or completed) re-checks the server and shows a toast when already current.
        switch (status) {
            case 0:
            case 3:
                if (deviceOnline) {
                    if (upgradeInProgress) {
                        showToast(R.string.a05);
                        return;
                    }
                } else if (gatewayOnline) {
                    if (upgradeMode == 3) {
                        showToast(R.string.a05);
                        return;
                    }
                }
                // When the light reports state 1, 2 or 4, a dialog asks first; its cancel button
                // turns the schedule off and starts the upgrade 2 s later.
                if (upgradeState == 1 || upgradeState == 2 || upgradeState == 4) {
                    showUpgradeConfirm(TextUtil.fromHtml(String.format(getString(R.string.a10))).toString(), true);
                } else {
                    handleUpgradeAction();
                }
                break;
            case 6:
                checkFirmwareUpdate(true);
                break;
        }
    }

    private void checkFirmwareUpdate(final boolean showResult) {
        if (TextUtil.isEmpty(deviceVersion)) {
            return;
        }
        // Loading shows for up to 5 s while the server compares deviceVersion, in request form,
        // for this device code.
        showLoading(5000);
        requestApi.checkFirmwareUpdate(Http.getUserCode(),
                DeviceUtils.toRequestVersion(deviceVersion),
                deviceInfo.getDeviceCode()).enqueue(new CallBack<FirmwareUpgradeInfo>() {
            @Override
            public void success(FirmwareUpgradeInfo info) {
                // Success and failure both refresh: a Bluetooth light gets a status query, and
                // gateway-only drops the subscribed shadow regions.
                if (deviceOnline) {
                    refreshMeshUpgradeStatus();
                } else if (gatewayOnline) {
                    unsubscribeShadows();
                }
                applyFirmwareInfo(info, showResult);
            }

            @Override
            public void fail(int code) {
                if (deviceOnline) {
                    refreshMeshUpgradeStatus();
                } else if (gatewayOnline) {
                    unsubscribeShadows();
                }
            }
        });
    }

    public void applyFirmwareInfo(FirmwareUpgradeInfo info, boolean showResult) {
        needUpgrade = info.isNeedUpgrade();
        FirmwareUpgradeInfo.FirmwareVersionBean firmwareVersion = info.getFirmwareVersion();
        // Without a firmware version in the response, only needUpgrade changes, and URL, MD5 and
        // latest version keep their earlier values.
        if (firmwareVersion == null) {
            return;
        }
        meshUpgradeAvailable = firmwareVersion.getMeshUpgradeFlag() == 1;
        upgradeEntryLayout.setVisibility(meshUpgradeAvailable ? View.VISIBLE : View.GONE);

        firmwareUrl = firmwareVersion.getDownloadUrl();
        firmwareMd5 = firmwareVersion.getFileMd5Val();
        latestVersion = firmwareVersion.getVersion();

        if (needUpgrade) {
            showTargetVersionStatus(firmwareVersion.getVersion());
        } else {
            if (showResult) {
                showToast(R.string.jo);
            }
            showIdleStatus();
        }
        // Other-device flags are computed on an io thread and the list is shown on the main
        // thread. Rows that no longer need an update get upgrade state 0.
        rx.Observable.just("").observeOn(rx.schedulers.Schedulers.io()).map(new rx.functions.Func1<String, String>() {
            @Override
            public String call(String s) {
                otherDeviceList = info.getOtherDeviceList();
                if (otherDeviceList != null) {
                    for (UpgradeOtherDeviceInfo otherDeviceInfo : otherDeviceList) {
                        if (!TextUtil.isEmpty(latestVersion)) {
                            otherDeviceInfo.setFirmwareNeedUpdate(DeviceUtils.isNewerVersion(latestVersion, otherDeviceInfo.getFirmwareVersion()));
                        }
                        if (!otherDeviceInfo.getFirmwareNeedUpdate()) {
                            otherDeviceInfo.setUpgradeState(0);
                        }
                    }
                }
                return "";
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<String>() {
            @Override
            public void call(String s) {
                showOtherDevices(otherDeviceList);
            }
        });
    }

    private void showIdleStatus() {
        // Up-to-date state: button state 6, so a tap re-checks the server, with the current
        // version text.
        downloadButton.setState(6, 19);
        statusText.setText(TextUtil.fromHtml(String.format(getString(R.string.a0l), formatVersion(deviceVersion))));
        hintText.setText(mContext.getResources().getString(R.string.jo));
    }

    /**
     * Stores the flag, swaps the icon and renders the window as HH:MM-HH:MM, e.g. start 2:00 and
     * end 6:00 give 02:00-06:00. When DeviceUtils.isCrossDay reports true, the pp string and a
     * space go before the end time.
     */
    private void updateSwitchState(boolean enable) {
        upgradeEnabled = enable;
        switchImage.setImageResource(enable ? R.mipmap.jb : R.mipmap.ja);
        StringBuilder sb = new StringBuilder();
        String space = "";
        if (DeviceUtils.isCrossDay(startHour, startMinute, endHour, endMinute)) {
            space = getResources().getString(R.string.pp) + " ";
        }
        sb.append(String.format("%02d:%02d", startHour, startMinute)).append("-").append(space).append(String.format("%02d:%02d", endHour, endMinute));
        timeText.setText(sb);
    }

    /**
     * Sends the version in request form to the server with the fixed arguments "1.0.0" and 1; the
     * response is ignored either way.
     */
    private void updateFirmwareRecord(String deviceCode, String version) {
        version = DeviceUtils.toRequestVersion(version);
        requestApi.updateResult(deviceCode, "1.0.0", version, 1).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo object) {
            }

            @Override
            public void fail(int code) {
            }
        });
    }

    private void downloadFirmware(String firmwareUrl) {
        // Loading stays up for up to 2 minutes, covering the download and the OTA start, until
        // progress or an error closes it.
        showLoading(2 * 60 * 1000);
        // Each download goes into a new folder named by the current time and keeps the URL's
        // extension; a URL ending in .bin saves mesh_light_firmware.bin.
        final String savePath = getFirmwareDir() + File.separator + System.currentTimeMillis() + File.separator + "mesh_light_firmware." + firmwareUrl.substring(firmwareUrl.lastIndexOf(".") + 1);
        LogUtil.logError("downloadFirmware =url:" + firmwareUrl + "==meshLightUpdatePath:" + savePath);

        File file = new File(savePath);
        if (file.exists()) {
            file.delete();
        }
        com.liulishuo.filedownloader.BaseDownloadTask downloadTask = FileDownloader.getImpl().create(firmwareUrl);
        downloadTask.setPath(savePath);
        downloadTask.setListener(new FileDownloadLargeFileListener() {
            @Override
            protected void error(com.liulishuo.filedownloader.BaseDownloadTask task, Throwable throwable) {
                LogUtil.logError("=Downloader error=");
                dismissLoading();
                showUpgradeError(9);
                showUpgradeTargetText();
            }

            @Override
            protected void completed(com.liulishuo.filedownloader.BaseDownloadTask task) {
                LogUtil.logError("=Downloader completed=");
                String md5 = Md5Utils.computeFileMd5(savePath);
                LogUtil.logError("===baseDownloadTask===" + md5 + "===" + firmwareMd5);
                // The file is used only when a non-empty expected MD5 matches; its bytes are then
                // read and the connect-and-OTA flow starts. A mismatch shows error code 9, the
                // same as a download error.
                if (!TextUtil.isEmpty(firmwareMd5) && md5.equals(firmwareMd5)) {
                    readFirmwareFile(savePath);
                    startOtaOnConnect();
                } else {
                    dismissLoading();
                    showUpgradeError(9);
                    showUpgradeTargetText();
                }
            }

            @Override
            protected void pending(com.liulishuo.filedownloader.BaseDownloadTask task, long soFarBytes, long totalBytes) {
            }

            @Override
            protected void progress(com.liulishuo.filedownloader.BaseDownloadTask task, long soFarBytes, long totalBytes) {
            }

            @Override
            protected void paused(com.liulishuo.filedownloader.BaseDownloadTask task, long soFarBytes, long totalBytes) {
            }

            @Override
            protected void warn(com.liulishuo.filedownloader.BaseDownloadTask task) {
            }
        });
        downloadTask.start();
    }

    /**
     * Button state 3 lets a tap retry; the code differs per failure (5 OTA, 4 firmware read, 9
     * download, 18 no URL).
     */
    private void showUpgradeError(int code) {
        tipText.setVisibility(View.VISIBLE);
        tipText.setText(getString(R.string.a52));
        downloadButton.setState(3, code);
    }

    /**
     * Reads the whole file into firmwareBytes and takes bytes 2 to 5 as the target version,
     * decoded with the platform default charset. An IOException is only printed and does not stop
     * the OTA flow that follows.
     */
    private void readFirmwareFile(String meshLightUpdatePath) {
        try {
            File file = new File(meshLightUpdatePath);
            InputStream inputStream = new FileInputStream(file);

            firmwareBytes = new byte[inputStream.available()];
            inputStream.read(firmwareBytes);
            byte[] _reserve = new byte[4];
            System.arraycopy(firmwareBytes, 2, _reserve, 0, 4);
            targetVersion = new String(_reserve);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.w9:
                onBackPressed();
                break;
            // Switch tap. Turning off while the light or gateway reports an upgrade under way asks
            // first, and turning on during one is refused. With neither link online, only a toast
            // and the 5 s loading appear, since neither send branch runs. Otherwise the opposite
            // of the current state is sent.
            case R.id.aqy:
                if (!meshUpgradeAvailable) {
                    showToast(R.string.a16);
                    return;
                }
                if (upgradeEnabled) {
                    if (deviceOnline) {
                        if (upgradeState == 1) {
                            showUpgradeConfirm(TextUtil.fromHtml(String.format(getString(R.string.a13))).toString(), false);
                            break;
                        }
                    } else if (gatewayOnline) {
                        if (upgradeMode == 3) {
                            showUpgradeConfirm(TextUtil.fromHtml(String.format(getString(R.string.a0w))).toString(), false);
                            break;
                        }
                    } else {
                        showToast(R.string.a0y);
                    }
                } else {
                    if (deviceOnline) {
                        if (upgradeInProgress) {
                            showToast(R.string.a05);
                            return;
                        }
                    } else if (gatewayOnline) {
                        if (upgradeMode == 3) {
                            showToast(R.string.a05);
                            return;
                        }
                    } else {
                        showToast(R.string.a0y);
                    }
                }
                showLoading(5000);
                if (deviceOnline) {
                    sendUpgradeTimeSetting(!upgradeEnabled, startHour, startMinute, endHour, endMinute);
                } else if (gatewayOnline) {
                    gatewayUpgrade(startHour, startMinute, endHour, endMinute, !upgradeEnabled);
                }
                break;
            // Opens the description page with an empty bundle.
            case R.id.b3o:
                startActivity(bundle, NetworkUpgradeDescribeActivity.class);
                break;
            // Opening the time picker is refused while an upgrade is flagged; the current window
            // is passed as extras and the result returns to onActivityResult.
            case R.id.b5v:
                if (!meshUpgradeAvailable) {
                    showToast(R.string.a16);
                    return;
                }
                if (deviceOnline) {
                    if (upgradeInProgress) {
                        showToast(R.string.a11);
                        return;
                    } else if (upgradeState == 1 || upgradeState == 2) {
                        showToast(R.string.a11);
                        return;
                    }
                } else if (gatewayOnline) {
                    if (upgradeMode == 3) {
                        showToast(R.string.a11);
                        return;
                    }
                }
                bundle.putInt("upgrade_time_start_hour", startHour);
                bundle.putInt("upgrade_time_start_minute", startMinute);
                bundle.putInt("upgrade_time_end_hour", endHour);
                bundle.putInt("upgrade_time_end_minute", endMinute);
                startForResult(bundle, START_REQUEST_CODE, NetworkUpgradeSeletTimeActivity.class);
                break;
        }
    }

    /**
     * Sends a disabled alarm to the light first, which also sets pendingEnable to false. It then
     * asks the gateway to upgrade with the gateway-form version, URL, MD5, window and enable flag.
     */
    private void gatewayUpgrade(int startHour, int startMinute, int endHour, int endMinute, boolean enable) {
        sendUpgradeTimeSetting(false, startHour, startMinute, endHour, endMinute);
        String version = DeviceUtils.toGatewayVersion(latestVersion);
        LogUtil.logError("=gatewayUpgrade=version:" + version + "=downloadFirmwareUrl:" + firmwareUrl + "=start" + startHour + ":" + startMinute + "=end:" + endHour + ":" + endMinute + "=enabled:" + enable);
        GatewayCommand.sendNetworkUpgrade(version, firmwareUrl, startHour, startMinute, endHour, endMinute, firmwareMd5, enable);
    }

    //是否是相同版本固件地址
    private boolean isSameFirmware(String url1, String url2) {
        if (url1 == null || url2 == null) {
            return false;
        }
        try {
            String version1 = url1.substring(url1.lastIndexOf('/'), url1.lastIndexOf('_'));
            version1 = version1.substring(version1.lastIndexOf("_"));

            String version2 = url2.substring(url2.lastIndexOf('/'), url2.lastIndexOf('_'));
            version2 = version2.substring(version2.lastIndexOf("_"));
            LogUtil.logError("=======isSameFirmware=======" + version1 + "=====" + version2);
            return version1.equals(version2);
        } catch (StringIndexOutOfBoundsException e) {
            return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeshNetworkUpgradeEvent(MeshNetworkUpgradeEvent event) {
        if (isFinishing()) {
            return;
        }
        dismissLoading();
        // Only replies for this light's address count; they replace the window, enable flag and
        // upgradeState, and refresh the switch and status text.
        if (event.getMeshAddress() == Integer.parseInt(deviceInfo.getMeshAddress())) {
            MeshNetworkUpgradeInfo lightNetworkUpgrade = event.getNetworkUpgradeInfo();
            if (lightNetworkUpgrade == null) {
                return;
            }
            boolean enabled = lightNetworkUpgrade.isEnabled();
            startHour = lightNetworkUpgrade.getStartHour();
            startMinute = lightNetworkUpgrade.getStartMinute();
            endHour = lightNetworkUpgrade.getEndHour();
            endMinute = lightNetworkUpgrade.getEndMinute();
            int networkState = lightNetworkUpgrade.getNetworkState();
            int state = lightNetworkUpgrade.getState();
            upgradeEnabled = enabled;
            upgradeState = state;
            updateUpgradeStatus(state);
            updateSwitchState(enabled);
            // Warns when the last request sent enable but the light reports the schedule as off.
            if (pendingEnable && !upgradeEnabled) {
                showToast(R.string.a14);
            }
            // networkState 1 with a light state other than 1 marks the upgrade as under way
            // through updateBottomLayoutVisibility.
            if (networkState == 1 && state != 1) {
                updateBottomLayoutVisibility();
            }
        }
    }

    /**
     * Nothing changes while the button is in state 1. Only state 2 with a pending upgrade changes
     * the button, to state 5. Tip text is written only for a Bluetooth light: the a12 string in
     * state 1, otherwise the window.
     */
    private void updateUpgradeStatus(int state) {
        if (downloadButton.getState() == 1) {
            return;
        }
        switch (state) {
            case 0:
            case 1:
                break;
            case 2:
                if (needUpgrade) {
                    downloadButton.setState(5, 20);
                }
                break;
            default:
                break;
        }

        if (deviceOnline) {
            if (upgradeEnabled) {
                String msg;
                if (state == 1) {
                    msg = mContext.getResources().getString(R.string.a12);
                } else {
                    StringBuilder sb = new StringBuilder();
                    String space = "";
                    if (DeviceUtils.isCrossDay(startHour, startMinute, endHour, endMinute)) {
                        space = getResources().getString(R.string.pp) + " ";
                    }
                    sb.append(String.format("%02d:%02d", startHour, startMinute)).append("-").append(space).append(String.format("%02d:%02d", endHour, endMinute));
                    msg = TextUtil.fromHtml(String.format(getString(R.string.a15), sb.toString())).toString();
                }
                tipText.setVisibility(View.VISIBLE);
                tipText.setText(msg);
            } else {
                tipText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Empty or null versions become an empty string, so the formatted status text still renders.
     */
    private String formatVersion(String version) {
        if (TextUtil.isEmpty(version)) {
            return "";
        }
        version = DeviceUtils.toDisplayVersion(version);
        return version;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == START_REQUEST_CODE && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // These locals shadow the window fields, which stay unchanged here; the fields are
            // updated only from the light's event or the gateway shadow. The current enable state
            // is resent with the new times.
            int startHour = bundle.getInt("upgrade_time_start_hour");
            int startMinute = bundle.getInt("upgrade_time_start_minute");
            int endHour = bundle.getInt("upgrade_time_end_hour");
            int endMinute = bundle.getInt("upgrade_time_end_minute");
            showLoading(5000);
            if (deviceOnline) {
                sendUpgradeTimeSetting(upgradeEnabled, startHour, startMinute, endHour, endMinute);
            } else if (gatewayOnline) {
                gatewayUpgrade(startHour, startMinute, endHour, endMinute, upgradeEnabled);
            }
        }
    }

    /**
     * When the gateway is online, the light always receives enabled false, while gatewayUpgrade
     * gives the gateway the real flag. A Bluetooth light then also gets the same power query that
     * refreshMeshUpgradeStatus sends.
     */
    private void sendUpgradeTimeSetting(boolean enable, int startHour, int startMinute, int endHour, int endMinute) {
        meshAddress = Integer.parseInt(deviceInfo.getMeshAddress());
        pendingEnable = enable;
        boolean enabled = enable;
        if (gatewayOnline) {
            enabled = false;
        }
        LightCommands.getInstance().sendLightAlarm(meshAddress, enabled, startHour, startMinute, endHour, endMinute, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
        if (deviceOnline) {
            LightCommands.getInstance().sendLightPower(meshAddress, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void thingsShadowInfo(MqttGatewayInfoEvent event) {
        if (isFinishing()) {
            return;
        }
        dismissLoading();
        LogUtil.logError("================getThingsShadow==========" + event.getShadowInfo());
        // Ignored for a Bluetooth light, whose own events drive the state; loading is still
        // dismissed.
        if (deviceOnline) {
            return;
        }
        GatewayShadowInfo shadowInfo = event.getShadowInfo();
        if (shadowInfo == null) {
            return;
        }
        GatewayShadowInfo.MeshUp lightNetworkUpgrade = shadowInfo.getMeshup();
        if (lightNetworkUpgrade == null) {
            return;
        }
        // upgradeMode is stored before the URL check, so an empty URL still updates it. Matching
        // firmware applies the shadow, and a different one falls back to a status query.
        upgradeMode = lightNetworkUpgrade.getMode();
        String firmwareUrlDevice = lightNetworkUpgrade.getUrl();
        if (TextUtil.isEmpty(firmwareUrlDevice)) {
            return;
        }
        if (isSameFirmware(firmwareUrl, firmwareUrlDevice)) {
            applyMeshUpShadow(lightNetworkUpgrade);
        } else {
            refreshMeshUpgradeStatus();
        }
    }

    private void applyMeshUpShadow(GatewayShadowInfo.MeshUp lightNetworkUpgrade) {
        // Any mode above 0 counts as enabled. The window comes from the enter and exit strings,
        // then the switch, button and tip follow. Inside the window the button shows state 5 if
        // the light reports state 2, otherwise 4. Outside the window it shows 4, and when disabled
        // 0, each only when an upgrade is pending.
        boolean enabled = lightNetworkUpgrade.getMode() > 0;
        String startTime = lightNetworkUpgrade.getEnter();
        String endTime = lightNetworkUpgrade.getExit();

        if (!TextUtil.isEmpty(startTime)) {
            parseTimeRange(startTime, true);
        }
        if (!TextUtil.isEmpty(endTime)) {
            parseTimeRange(endTime, false);
        }
        updateSwitchState(enabled);
        tipText.setVisibility(enabled ? View.VISIBLE : View.GONE);
        if (enabled) {
            boolean hours = DeviceUtils.isInTimeRange(startHour, startMinute, endHour, endMinute);
            if (hours) {
                if (needUpgrade) {
                    if (upgradeState == 2) {
                        downloadButton.setState(5, 17);
                    } else {
                        downloadButton.setState(4, 17);
                    }
                }
                tipText.setText(getResources().getString(R.string.a0u));
            } else {
                if (needUpgrade) {
                    downloadButton.setState(4, 16);
                }
                StringBuilder sb = new StringBuilder();
                String space = "";
                if (DeviceUtils.isCrossDay(startHour, startMinute, endHour, endMinute)) {
                    space = getResources().getString(R.string.pp) + " ";
                }
                sb.append(String.format("%02d:%02d", startHour, startMinute)).append("-").append(space).append(String.format("%02d:%02d", endHour, endMinute));
                tipText.setText(TextUtil.fromHtml(String.format(getString(R.string.a0v), sb.toString())));
            }
        } else {
            if (needUpgrade) {
                downloadButton.setState(0, 14);
            }
            tipText.setVisibility(View.GONE);
        }
    }

    /**
     * Calls unsubscribe for each region whose flag in AwsTopicUtil.regionFlags is true; regions
     * flagged false are skipped.
     */
    public void unsubscribeShadows() {
        for (Map.Entry<String, Boolean> stringBooleanEntry : AwsTopicUtil.regionFlags.entrySet()) {
            if (stringBooleanEntry.getValue()) {
                String region = stringBooleanEntry.getKey();
                LogUtil.logError("================getThingsShadow==========" + region);
                GatewayShadowManager.getInstance().unsubscribe(region);
            }
        }
    }

    /**
     * Parses "hour,minute", e.g. "2,30" gives 2 and 30. Fewer than two parts leave the fields as
     * they are, and a non-numeric part throws NumberFormatException.
     */
    private void parseTimeRange(String time, boolean isStart) {
        String[] split = time.split(",");
        if (split.length >= 2) {
            if (isStart) {
                startHour = Integer.parseInt(split[0]);
                startMinute = Integer.parseInt(split[1]);
            } else {
                endHour = Integer.parseInt(split[0]);
                endMinute = Integer.parseInt(split[1]);
            }
        }
    }

    /**
     * Both variants act on the cancel callback, and confirm does nothing. deferred turns the
     * schedule off and starts a manual upgrade 2 s later. Otherwise the light's schedule is turned
     * off, or the gateway gets the flipped enable flag.
     */
    private void showUpgradeConfirm(String content, final boolean deferred) {
        String cancel = getResources().getString(R.string.a0o);
        String confirm = getResources().getString(R.string.a0n);
        dialog = new TwoButtonDialog(mContext, content, cancel, confirm, new TwoButtonDialog.TwoButtonListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                if (deferred) {
                    showLoading(5000);
                    if (deviceOnline) {
                        sendUpgradeTimeSetting(false, startHour, startMinute, endHour, endMinute);
                    } else if (gatewayOnline) {
                        gatewayUpgrade(startHour, startMinute, endHour, endMinute, false);
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoading();
                            handleUpgradeAction();
                        }
                    }, 2000);
                } else {
                    showLoading(5000);
                    if (deviceOnline) {
                        sendUpgradeTimeSetting(false, startHour, startMinute, endHour, endMinute);
                    } else if (gatewayOnline) {
                        gatewayUpgrade(startHour, startMinute, endHour, endMinute, !upgradeEnabled);
                    }
                }
            }
        });
        dialog.show();
        dialog.setConfirmTextColor(getResources().getColor(R.color.c1));
    }

    public void initViews() {
        // Inflates the header with the status, button, switch and time views and adds it above the
        // device rows; the back arrow comes from the bound field instead.
        View view = View.inflate(this, R.layout.l1, null);
        upgradeEntryLayout = (LinearLayout) view.findViewById(R.id.a5q);
        downloadButton = (ProgressButton) view.findViewById(R.id.ae3);
        timeText = (TextView) view.findViewById(R.id.b5v);
        logoImage = (ImageView) view.findViewById(R.id.my);
        statusText = (TextView) view.findViewById(R.id.b65);
        hintText = (TextView) view.findViewById(R.id.b5u);
        arrowImage = (ImageView) view.findViewById(R.id.x7);
        otherDeviceCountText = (TextView) view.findViewById(R.id.aks);
        deviceNameText = (TextView) view.findViewById(R.id.n5);
        switchImage = (ImageView) view.findViewById(R.id.aqy);
        tipText = (TextView) view.findViewById(R.id.b5s);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.aie);

        timeEntryText = (TextView) view.findViewById(R.id.b3o);
        Drawable drawable = getResources().getDrawable(R.mipmap.ax);
        timeEntryText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

        adapter.addHeaderView(view);

        timeText.setOnClickListener(this);
        timeEntryText.setOnClickListener(this);
        arrowImage.setOnClickListener(this);
        switchImage.setOnClickListener(this);
        ivBackPage.setOnClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothStateEvent(BluetoothStateEvent event) {
        if (isFinishing()) {
            return;
        }
        if (event == null) {
            return;
        }
        // Bluetooth off marks the light offline. An OTA in progress becomes failed (4), so a later
        // connection skips login, and the text reverts to current-to-latest.
        if (event.getBlueState() == BluetoothAdapter.STATE_OFF) {
            deviceInfo.setDeviceOnLine(false);
            refreshOnlineStatus();
            if (otaState == 2) {
                otaState = 4;
                showUpgradeTargetText();
            }
        }
    }

    /**
     * Copies into the adapter's list and refreshes through the handler; a null list leaves the
     * rows unchanged and shows a count of 0.
     */
    private void showOtherDevices(List<UpgradeOtherDeviceInfo> otherDeviceList) {
        if (otherDeviceList != null) {
            deviceList.clear();
            deviceList.addAll(otherDeviceList);
            refreshOtherDeviceListDelayed(0);
            otherDeviceCountText.setText(TextUtil.fromHtml(String.format(getString(R.string.a08), otherDeviceList.size())));
        } else {
            otherDeviceCountText.setText(TextUtil.fromHtml(String.format(getString(R.string.a08), 0)));
        }
    }

    private void refreshOtherDeviceListDelayed(long delay) {
        // Posts the refresh to the main handler, so even with 0 ms it runs after the current event
        // finishes.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        }, delay);
    }
}
