/*
 * Shows one mesh lamp, or a small group of them, and drives its four lamp modes through
 * SceneCommands and GatewayCommand, keeping the screen in step with replies that arrive as
 * EventBus events on the main thread. init takes the current device from MyApplication, loads the
 * group members on ThreadPool, then posts message 100; handleReadyMessage then asks for the
 * current mode under a 5 s timeout, or shows the offline dialog. A reply with function 2 sets
 * currentMode, and one with function 0 stores that mode's settings in lampMeshes. The first
 * settings reply also syncs the clock, may prompt for auto mode and starts a three-segment
 * firmware-info read that ends in a server check. Each write is followed 300 ms later by a
 * read-back, and lampMeshes, currentMode, meshDevice and requestSubscription are shared by all of
 * these paths.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.command.MeshBackHandler;
import cn.welnovel.lhzm.api.command.MeshDeviceUtils;
import cn.welnovel.lhzm.api.command.SceneCommands;
import cn.welnovel.lhzm.api.gateway.GatewayCommand;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.FirmwareUpdateInfo;
import cn.welnovel.lhzm.bean.InductorLampMesh;
import cn.welnovel.lhzm.bean.MeshLightDeviceInfo;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.util.DateUtils;
import cn.welnovel.lhzm.util.StatusBarUtils;
import cn.welnovel.lhzm.event.BluetoothStateEvent;
import cn.welnovel.lhzm.event.FirmwareUpgradeEvent;
import cn.welnovel.lhzm.event.GatewayMeshListEvent;
import cn.welnovel.lhzm.event.GetInductorLampEvent;
import cn.welnovel.lhzm.event.GetMeshDeviceTime;
import cn.welnovel.lhzm.event.MeshDeviceEvent;
import cn.welnovel.lhzm.event.MeshLightDeviceInfoEvent;
import cn.welnovel.lhzm.event.NetWorkChangEvent;
import cn.welnovel.lhzm.event.OnlineStatusEvent;
import cn.welnovel.lhzm.ui.activity.home.MeshFirmwareUpdateActivity;
import cn.welnovel.lhzm.widget.MeshModeView;
import cn.welnovel.lhzm.widget.dialog.SpannedTextDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.LogUtil;
import com.library.util.TextUtil;
import com.library.util.ThreadPool;
import com.library.http.CallBack;
import com.library.http.Http;
import com.telink.bluetooth.light.DeviceInfo;
import com.telink.bluetooth.light.LightAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HighBayLightActivity extends BaseActivity {

    /**
     * Group member picked by DeviceUtils.findMeshDevice. Its mesh address is used for reads
     * (current mode, mode values, segments), while writes use currentDevice's address. It stays
     * null until the worker in loadGroupDevices finishes.
     */
    private DevicelistInfo.DeviceInfo meshDevice;
    /**
     * Filled once on a worker thread and passed as a Serializable in the bundles for the settings
     * and upgrade screens.
     */
    public ArrayList<DevicelistInfo.DeviceInfo> groupDeviceList = new ArrayList<>();
    /**
     * Group members keyed by their parsed mesh address; members with an empty address are left
     * out. It is used to decide whether any member is still reachable.
     */
    private HashMap<Integer, DevicelistInfo.DeviceInfo> meshDeviceMap = new HashMap<>();
    private DevicelistInfo.DeviceInfo currentDevice;
    /**
     * The three firmware-info segments, filled in order by onFirmwareDataReceived and cleared by
     * requestDeviceMeshInfo before each new read.
     */
    private byte[] firstPacket;
    private byte[] secondPacket;
    private byte[] thirdPacket;
    /**
     * Parsed from all three segments; it stays null until a complete set has parsed, and is then
     * handed to the settings and firmware screens.
     */
    public MeshLightDeviceInfo firmwareInfo;
    public DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    /**
     * 5 s reply timeout started by startRequestTimeout; every path that gets a reply unsubscribes
     * it so the timeout toast is not shown.
     */
    private Subscription requestSubscription;//请求
    /**
     * Short delay before re-reading the current mode after a mode switch.
     */
    private Subscription delaySubscription;//延迟
    /**
     * Created once on first need and reused, so repeated offline signals never stack several
     * dialogs.
     */
    private Dialog offlineDialog;    // Offline dialog
    @BindView(R.id.tz)
    ImageView updateImg;
    /**
     * Holds the auto-mode prompt from showAutoModeConfirm; checkFirmwareUpdate checks it so the
     * firmware prompt is not opened while that prompt is showing.
     */
    private MaterialDialog upgradeDialog;

    @BindView(R.id.yg)
    ImageView ivInductorLamp;
    @BindView(R.id.a__)
    MeshModeView modeViewAuto;
    @BindView(R.id.a7b)
    LinearLayout llyInductorLampBg;
    @BindView(R.id.azc) TextView tvInductorLampStatus;
    @BindView(R.id.azd) TextView tvInductorLampStatus2;
    @BindView(R.id.axc)
    TextView tvDeviceName;
    @BindView(R.id.axj)
    TextView tvDeviceTime;
    @BindView(R.id.a_a)
    MeshModeView modeViewManual;
    @BindView(R.id.a_c)
    MeshModeView modeViewTimer;
    @BindView(R.id.a_b)
    MeshModeView modeViewMicro;

    /**
     * Device clock as seconds since midnight; clockTicker advances it by one each second.
     */
    private int deviceTimeSeconds;
    /**
     * At most one record per mode number, since saveLampMesh merges by mode.
     */
    private List<InductorLampMesh> lampMeshes = new ArrayList<>();
    /**
     * Mode numbers 0 to 3 are shown on modeViewManual, modeViewAuto, modeViewMicro and
     * modeViewTimer respectively (see updateModeView).
     */
    private int currentMode;
    /**
     * Applied to the mode views only when it holds exactly two values.
     */
    private List<Integer> temperatureValues;
    /**
     * Cleared by the first settings reply, so the clock sync, auto-mode prompt and firmware read
     * run once per screen.
     */
    private boolean pendingInit = true;
    /**
     * Says which segment the next firmware-info reply belongs to: 1000 for the first, 1001 for the
     * second, 1002 for the third.
     */
    private int firmwareReadState = 1000;

    /**
     * Built without a Looper argument during construction, so it is bound to the main thread; it
     * handles message 100 and runs all the delayed runnables below.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            super.handleMessage(msg);
            handleReadyMessage(msg);
        }
    };


    /**
     * Redraws the device clock once a second and reposts itself while deviceTimeSeconds is
     * positive. For example, 49530 gives hour 13, minute 45 and second 30, so it shows PM and
     * "01:45:30". Hour 12 stays 12 PM, and a value of 0 stops the loop.
     */
    private Runnable clockTicker = new Runnable() {
        @Override
        public void run() {
            if (deviceTimeSeconds > 0) {
                int hour = deviceTimeSeconds / 60 / 60;
                int minute = deviceTimeSeconds % 3600 / 60;
                int second = deviceTimeSeconds % 60;
                String dayOrNight = (hour >= 12) ? "PM" : "AM";
                if (hour > 12) {
                    hour -= 12;
                }
                String hourStr = String.valueOf(hour).length() == 1 ? "0" + hour : String.valueOf(hour);
                String minuteStr = String.valueOf(minute).length() == 1 ? "0" + minute : String.valueOf(minute);
                String secondStr = String.valueOf(second).length() == 1 ? "0" + second : String.valueOf(second);
                // The weekday comes from DateUtils, while the time comes from the device.
                tvDeviceTime.setText(DateUtils.getWeekday() + " " +
                        hourStr + ":" + minuteStr + ":" + secondStr + " " + dayOrNight);

                deviceTimeSeconds++;
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Posted 300 ms after an on/off command so the lamp is then put back into mode 0.
     */
    private Runnable resetModeRunnable = new Runnable() {
        @Override
        public void run() {
            switchLampMode(0);
        }
    };

    /**
     * Posted after toggling mode 0 so its stored status is read back from the lamp.
     */
    private Runnable modeOffRunnable = new Runnable() {
        @Override
        public void run() {
            queryLampStatus(0);
        }
    };

    /**
     * Reads currentMode at run time, not at post time, so it re-reads whatever mode is active 300
     * ms after a write.
     */
    private Runnable refreshModeRunnable = new Runnable() {
        @Override
        public void run() {
            queryLampStatus(currentMode);
        }
    };

    @Override
    protected int getViewId() {
        return R.layout.d3;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    /**
     * Without a current device it returns before any view is filled or any request is sent.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        currentDevice = MyApplication.getInstance().getDeviceInfo();
        if (currentDevice == null) {
            return;
        }
        tvDeviceName.setText(currentDevice.getDeviceName());
        // Shows the brightness stored in the device list until the lamp reports its own.
        updateBrightnessView(currentDevice.getLightBrightness());
        // Stores the product type and series category in the shared MeshBackHandler singleton
        // before any command is sent.
        MeshBackHandler.getInstance().setDeviceType(currentDevice.getProductType());
        MeshBackHandler.getInstance().setSeriesCategory(currentDevice.getSeriesCategory());
        setupModeViews();
        loadGroupDevices();
    }

    /**
     * Runs on ThreadPool, so groupDeviceList, meshDevice and meshDeviceMap are written off the
     * main thread. Message 100 hands control back to the handler only after all three are set. A
     * non-numeric mesh address would make parseInt throw on the worker.
     */
    private void loadGroupDevices() {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                groupDeviceList.addAll(DeviceUtils.getSmallGroupDevices(currentDevice.getSmallGroupCode()));
                meshDevice = DeviceUtils.findMeshDevice(groupDeviceList, currentDevice);

                if (groupDeviceList != null) {
                    for (DevicelistInfo.DeviceInfo deviceInfo : groupDeviceList) {
                        if (!TextUtil.isEmpty(deviceInfo.getMeshAddress()))
                            meshDeviceMap.put(Integer.parseInt(deviceInfo.getMeshAddress()), deviceInfo);
                    }
                }
                // Message 100 is the only what value that handleReadyMessage acts on.
                handler.obtainMessage(100).sendToTarget();
            }
        });
    }

    private void setupModeViews() {
        // Series category 10 turns off the colour-temperature control on all four mode views.
        if (currentDevice.getSeriesCategory() == 10) {
            modeViewAuto.setTemperatureStatus(false);
            modeViewManual.setTemperatureStatus(false);
            modeViewMicro.setTemperatureStatus(false);
            modeViewTimer.setTemperatureStatus(false);
        }
        modeViewAuto.setModeOperateListener(modeOperateListener);
        modeViewManual.setModeOperateListener(modeOperateListener);
        modeViewMicro.setModeOperateListener(modeOperateListener);
        modeViewTimer.setModeOperateListener(modeOperateListener);
    }

    /**
     * One listener is shared by all four mode views. Seek-bar types are 1 for brightness, 2 for
     * colour temperature and 3 for delay.
     */
    private MeshModeView.ModeOperateListener modeOperateListener =
            new MeshModeView.ModeOperateListener() {
                @Override
                public void onStartTrackingTouch(SeekBar seekBar, int type) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar, int type) {
                    // The value comes from the mode that is currently active. findLampMeshByMode
                    // returns null when that mode's settings have not been received yet, and
                    // nothing is sent then.
                    InductorLampMesh lampMesh = findLampMeshByMode(currentMode);
                    if (lampMesh == null) {
                        return;
                    }
                    // Any other type changes nothing but still resends the current mode's record.
                    switch (type) {
                        case 2:
                            lampMesh.setColorTemp(seekBar.getProgress());
                            break;
                        case 1:
                            lampMesh.setBrightness(seekBar.getProgress());
                            break;
                        case 3:
                            lampMesh.setDelay(seekBar.getProgress());
                            break;
                    }
                    // Writes the whole record for the current mode, then re-reads it after 300 ms.
                    sendModeSettings(currentMode, lampMesh);
                }

                @Override
                public void onTimeSet(int startHour, int startMin, boolean isOpen, int switchStatus) {
                    InductorLampMesh lampMesh = findLampMeshByMode(currentMode);
                    if (lampMesh != null) {
                        if (isOpen) {
                            lampMesh.setStartHour(startHour);
                            lampMesh.setStartMin(startMin);
                        } else {
                            lampMesh.setEndHour(startHour);
                            lampMesh.setEndMin(startMin);
                        }
                        sendModeSettings(currentMode, lampMesh);
                    }
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int type) {
                }

                // Maps the view's type to a lamp mode: 1 becomes 1, 2 becomes 0, 3 becomes 2, 4
                // becomes 3, and anything else becomes 0.
                @Override
                public void onModeSelected(int modeType) {
                    int targetMode;
                    switch (modeType) {
                        case 1:
                            targetMode = 1;
                            break;
                        case 2:
                            targetMode = 0;
                            break;
                        case 3:
                            targetMode = 2;
                            break;
                        case 4:
                            targetMode = 3;
                            break;
                        default:
                            targetMode = 0;
                            break;
                    }
                    InductorLampMesh lampMesh = findLampMeshByMode(targetMode);
                    if (lampMesh == null) {
                        // With no stored record, mode 0 is entered by sending "on" with the
                        // defaults (100 brightness, 50 colour temperature) and then switching to
                        // mode 0 after 300 ms. Other modes are switched to directly.
                        if (targetMode == 0) {
                            sendLampCommand(null, (byte) 1);
                            handler.postDelayed(resetModeRunnable, 300);
                        } else
                            switchLampMode(targetMode);
                    } else {
                        // Tapping the mode that is already active acts as a toggle. For mode 0 it
                        // flips the stored status (0 sends 1, otherwise 0) and reads mode 0 back.
                        // For any other mode it sends state 0 with that mode's brightness and
                        // colour temperature, then switches to mode 0 after 300 ms.
                        if (currentMode == targetMode) {
                            if (targetMode == 0) {
                                if (lampMesh.getStatus() == 0) {
                                    sendLampCommand(lampMesh, (byte) 1);
                                    handler.postDelayed(modeOffRunnable, 300);
                                } else {
                                    sendLampCommand(lampMesh, (byte) 0);
                                    handler.postDelayed(modeOffRunnable, 300);
                                }
                            } else {
                                sendLampCommand(lampMesh, (byte) 0);
                                handler.postDelayed(resetModeRunnable, 300);
                            }
                        } else {
                            // Moving to mode 0 while its stored status is 0 first sends state 1,
                            // then switches to mode 0. Every other move just switches.
                            if (targetMode == 0 && lampMesh.getStatus() == 0) {
                                sendLampCommand(lampMesh, (byte) 1);
                                handler.postDelayed(resetModeRunnable, 300);
                            } else
                                switchLampMode(targetMode);
                        }
                    }

                }
            };


    /**
     * The permission check runs before anything else. Only the main server may open settings, and
     * it receives the group list, whether the upgrade icon is visible and, if parsed,
     * firmwareInfo.
     */
    @OnClick({R.id.z1})
    public void UIClick(View view) {
        if (!DeviceHelper.checkControlPermission(currentDevice, this)) {
            return;
        }
        if (view.getId() == R.id.z1) {
            if (!DeviceHelper.isMainServer(currentDevice)) {
                showToast(R.string.ft);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("group_device_list_info", groupDeviceList);
            bundle.putBoolean("upgradable", updateImg.getVisibility() == View.VISIBLE);
            if (firmwareInfo != null) {
                bundle.putSerializable("upgradable_info", firmwareInfo);
            }
            startActivity(bundle, MeshLightSetActivity.class);
        }
    }

    /**
     * A gateway list is handled as one OnlineStatusEvent per non-null entry, in list order.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gatewayMeshListEvent(GatewayMeshListEvent event) {
        if (isFinishing())
            return;
        List<OnlineStatusEvent> meshList = event.meshList;
        if (meshList != null) {
            for (int i = 0; i < meshList.size(); i++) {
                OnlineStatusEvent statusEvent = meshList.get(i);
                if (statusEvent != null) {
                    onlineStatusEvent(statusEvent);
                }
            }
        }
    }

    /**
     * Function 0 carries one mode's settings, and function 2 reports the active mode. The first
     * function-0 reply also syncs the clock, may prompt for auto mode and, 300 ms later, starts
     * the firmware-info read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getInductorLampEvent(GetInductorLampEvent event) {
        if (event != null && event.getInductorLampMesh() != null) {
            Logger.d("HighBayLightActivity---HighBayLightActivity = " + event.getInductorLampMesh(), new Object[]{});
            InductorLampMesh mesh = event.getInductorLampMesh();
            int type = mesh.getFunction();
            int mode = mesh.getMode();
            switch (type) {
                case 0:
                    saveLampMesh(mesh);
                    unSubscribe(requestSubscription);
                    dismissLoading();
                    if (pendingInit) {
                        pendingInit = false;
                        syncTimeToDevice();
                        showAutoModeConfirm();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestDeviceMeshInfo();
                            }
                        }, 300L);
                    }
                    break;

                // For mode 0, or for a mode with no stored record, it asks for that mode's values
                // and leaves the loading indicator and timeout running. Otherwise it updates the
                // switches and ends the wait.
                case 2:
                    currentMode = mode;
                    InductorLampMesh lampMesh = findLampMeshByMode(mode);
                    if (lampMesh == null || mode == 0) {
                        queryLampStatus(mode);
                    } else {
                        updateModeSwitches(mesh);
                        unSubscribe(requestSubscription);
                        dismissLoading();
                    }
                    break;
            }

            // Runs for every function value, including ones the switch ignores, but does nothing
            // when the mode has no stored record.
            updateStatusText(mode);

        }
    }


    /**
     * The clock loop is removed before it is posted, so only one ticker ever runs. If the phone's
     * seconds since midnight lead the device by more than 5 s (for example 36010 against 36000),
     * the time is synced again. That sync asks again, so the cycle repeats while the gap stays
     * above 5. A device that runs ahead gives a negative gap and no resync.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMeshDeviceTimeEvent(GetMeshDeviceTime event) {
        if (event != null) {
            deviceTimeSeconds = event.getTime();
            handler.removeCallbacks(clockTicker);
            handler.post(clockTicker);

            Date now = new Date();
            int currentTime = DateUtils.getHour(now) * 60 * 60 +
                    DateUtils.getMinute(now) * 60 + DateUtils.getSecond(now);
            Logger.d("HighBayLightActivity---currentTime = "
                    + currentTime + ", event.getTime() = " + event.getTime());
            if (currentTime - event.getTime() > 5) {
                Logger.d("HighBayLightActivity---同步时间失败---");
                syncTimeToDevice();
            }
        }
    }

    /**
     * Firmware segments are collected only while isFront is set, so replies that arrive while the
     * screen is in the background are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void meshLightDeviceInfo(MeshLightDeviceInfoEvent event) {
        if (event != null && isFront) {
            byte[] deviceInfo = event.getDeviceInfo();
            onFirmwareDataReceived(deviceInfo);
        }
    }

    /**
     * Bluetooth turning off shows the offline dialog only when currentDevice's gateway flag is
     * also off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothStateEvent(BluetoothStateEvent event) {
        if (isFinishing())
            return;
        if (event.getBlueState() == BluetoothAdapter.STATE_OFF
                && !currentDevice.isGatewayOnLine()) {
            updateOfflineDialog(false);
        }
    }


    /**
     * Cancels both timers and every named runnable so none of them touches the views after
     * destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unSubscribe(delaySubscription);
        unSubscribe(requestSubscription);
        handler.removeCallbacks(clockTicker);
        handler.removeCallbacks(resetModeRunnable);
        handler.removeCallbacks(modeOffRunnable);
        handler.removeCallbacks(refreshModeRunnable);

    }

    /**
     * Only events for meshDevice's address count. Login and logout set the Bluetooth (not gateway)
     * online flag, and other statuses are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(MeshDeviceEvent event) {
        DeviceInfo eventDevice = event.getDeviceEvent().getArgs();
        // meshDevice is null until the group has loaded, and after a disconnect; the event is
        // then ignored.
        if (meshDevice == null) {
            return;
        }
        int meshAddress = Integer.parseInt(meshDevice.getMeshAddress());
        if (meshAddress != eventDevice.meshAddress) {
            return;
        }
        if (eventDevice.status == LightAdapter.STATUS_LOGOUT) { //蓝牙离开
            updateDeviceOnline(eventDevice.meshAddress, false, false);
        } else if (eventDevice.status == LightAdapter.STATUS_LOGIN) {//蓝牙已连接
            updateDeviceOnline(eventDevice.meshAddress, true, false);
        }
    }

    /**
     * When the network drops, the offline dialog appears for a group only if no member has its
     * device online flag set, and for a single lamp only if its own flag is off. Gateway flags are
     * not consulted here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChangEvent(NetWorkChangEvent event) {
        if (isFinishing())
            return;
        boolean networkConnected = event.isNetWorkStatus();
        if (!networkConnected) {
            if (currentDevice.isGroup()) {
                boolean isOnLine = false;
                for (Integer meshAddress : meshDeviceMap.keySet()) {
                    DevicelistInfo.DeviceInfo deviceInfo = meshDeviceMap.get(meshAddress);
                    if (deviceInfo.isDeviceOnLine()) {
                        isOnLine = true;
                        break;
                    }
                }
                if (!isOnLine) {
                    updateOfflineDialog(false);
                }

            } else {
                if (!currentDevice.isDeviceOnLine()) {
                    updateOfflineDialog(false);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onlineStatusEvent(OnlineStatusEvent event) {
        if (isFinishing())
            return;
        // Events for meshDevice's address update its online flags and, when connected, the
        // brightness and status text.
        if (event != null && meshDevice != null && !TextUtils.isEmpty(meshDevice.getMeshAddress())
                && event.getMeshAddress() == Integer.valueOf(meshDevice.getMeshAddress())) {
            updateDeviceOnline(event.getMeshAddress(), event.isConnected(), event.isGateway());
            if (event.isConnected()) {
                int brightness = event.getBrightness();
                currentDevice.setLightBrightness(brightness);
                updateBrightnessView(brightness);
                updateStatusText(currentMode);
            }
        }

        //在线离线
        if (DeviceUtils.containsMeshAddress(groupDeviceList, currentDevice, event.getMeshAddress())) {
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // meshDevice is picked again from the group on a worker thread, so a member
                    // that disconnects is replaced by the one findMeshDevice picks.
                    meshDevice = DeviceUtils.findMeshDevice(groupDeviceList, currentDevice);

                }
            });
        }
    }


    /**
     * Hides the upgrade icon when a successful upgrade event carries a device.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upgradeSuccess(FirmwareUpgradeEvent event) {
        DevicelistInfo.DeviceInfo deviceInfo = event.getDeviceInfo();
        if (event.isUpgradeState() && deviceInfo != null && deviceInfo.getDeviceCode().equals(deviceInfo.getDeviceCode())) {
            updateImg.setVisibility(View.GONE);
        }
    }

    /**
     * Prompts only when the current mode's record is mode 0 with status 0. Confirming resets the
     * auto switch and switches to mode 1, while the negative button just closes the prompt.
     */
    private void showAutoModeConfirm() {
        InductorLampMesh lampMesh = findLampMeshByMode(currentMode);
        if (lampMesh != null && lampMesh.getMode() == 0
                && lampMesh.getStatus() == 0) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.content(R.string.ql);
            builder.positiveText(R.string.il);
            builder.cancelable(false);
            builder.positiveColor(ContextCompat.getColor(this, R.color.af));
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    modeViewAuto.resetSwitch();
                    switchLampMode(1);
                }
            });
            builder.negativeText(R.string.ii);
            builder.negativeColor(ContextCompat.getColor(this, R.color.gq));
            upgradeDialog = builder.build();
            if (!isFinishing() && !upgradeDialog.isShowing()) {
                upgradeDialog.show();
            }
        }
    }

    /**
     * The guard checks meshDevice, but the sync goes to currentDevice's address. It is followed by
     * requestMeshDeviceTime.
     */
    private void syncTimeToDevice() {
        if (isMeshAddressMissing()) {
            return;
        }
        Logger.d("HighBayLightActivity---syncTimeToDevice---");
        GatewayCommand.sendTimeSync(Integer.parseInt(currentDevice.getMeshAddress()),
                currentDevice.isDeviceOnLine(), currentDevice.isGatewayOnLine());
        requestMeshDeviceTime();
    }

    /**
     * Asks meshDevice for its active mode and starts the 5 s timeout. The reply arrives as a
     * function-2 event.
     */
    private void requestCurrentMode() {
        if (isMeshAddressMissing()) {
            return;
        }
        SceneCommands.getInstance()
                .sendSceneZero(Integer.parseInt(meshDevice.getMeshAddress()),
                        currentDevice.isDeviceOnLine(),
                        currentDevice.isGatewayOnLine());
        startRequestTimeout("getCurrentMode");
    }

    /**
     * Waits 300 ms, then sends GatewayCommand.sendDelete to meshDevice's address. The isFinishing
     * check skips the send if the screen is closing.
     */
    private void requestMeshDeviceTime() {
        Observable.timer(300,
                TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (isFinishing())
                    return;
                Logger.d("HighBayLightActivity---getMeshDeviceTime---");
                GatewayCommand.sendDelete(
                        Integer.parseInt(meshDevice.getMeshAddress()),
                        currentDevice.isDeviceOnLine(),
                        currentDevice.isGatewayOnLine());
            }
        });
    }

    /**
     * Lists of any size other than two leave the mode views' temperature range unchanged.
     */
    public void loadTemperatureValues() {
        temperatureValues = DeviceUtils.getTemperatureValues(currentDevice);
        if (temperatureValues != null && temperatureValues.size() == 2) {
            modeViewAuto.setTemperatureValue(temperatureValues);
            modeViewManual.setTemperatureValue(temperatureValues);
            modeViewMicro.setTemperatureValue(temperatureValues);
            modeViewTimer.setTemperatureValue(temperatureValues);
        }

    }

    /**
     * Resets the three segments and the read state to 1000 before asking for segment 0, so every
     * reply that follows is placed from the first slot.
     */
    public void requestDeviceMeshInfo() {
        firstPacket = null;
        secondPacket = null;
        thirdPacket = null;
        firmwareReadState = 1000;
        if (meshDevice != null) {
            Logger.d("--getDevieMeshInfo---", new Object[]{});
            GatewayCommand.sendSegment(
                    Integer.parseInt(meshDevice.getMeshAddress()),
                    0, currentDevice.isDeviceOnLine(), currentDevice.isGatewayOnLine());
        }
    }

    /**
     * Shows a toast as a side effect, so callers only need to return when it reports true.
     */
    public boolean isMeshAddressMissing() {
        if (meshDevice == null || TextUtils.isEmpty(meshDevice.getMeshAddress())) {
            showToast(R.string.n8);
            return true;
        }
        return false;
    }


    /**
     * When online, it cancels the dialog and re-requests the current mode, but only if the dialog
     * was ever created. When offline, it builds the dialog once and shows it unless it is already
     * showing. Confirming it closes every open instance of this activity.
     */
    private synchronized void updateOfflineDialog(boolean online) {
        if (online) {
            if (offlineDialog != null) {
                offlineDialog.cancel();
                requestCurrentMode();
            }
        } else {
            if (offlineDialog == null) {
                offlineDialog = new SpannedTextDialog(this, new SpannedTextDialog.SpannedDialogListener() {
                    @Override
                    public void onConfirm() {
                        ActivityStack.getInstance().finishActivitiesOfClass(HighBayLightActivity.class);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                offlineDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Only the first Back press (repeat count 0) closes the activity.
                        // Returning false lets the dialog still handle the key.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && offlineDialog.isShowing()) {
                            offlineDialog.cancel();
                            ActivityStack.getInstance().finishActivitiesOfClass(HighBayLightActivity.class);
                        }
                        return false;
                    }
                });
            }
            if (!offlineDialog.isShowing()) {
                offlineDialog.show();
            }

        }
    }

    /**
     * Drops the pending reply timeout, then after delayMs asks for the current mode, which starts
     * a fresh 5 s timeout.
     */
    private void scheduleStatusQuery(int delayMs) {
        unSubscribe(this.requestSubscription);
        this.delaySubscription = Observable.timer(delayMs, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (isFinishing())
                            return;
                        requestCurrentMode();
                    }
                });
    }


    /**
     * Returns the first record with that mode number, or null when that mode's settings have not
     * been received yet.
     */
    private InductorLampMesh findLampMeshByMode(int mode) {
        for (InductorLampMesh lampMesh : lampMeshes) {
            if (lampMesh.getMode() == mode) {
                return lampMesh;
            }
        }
        return null;
    }

    /**
     * Asks the lamp for one mode's values using meshDevice's address.
     */
    private void queryLampStatus(int mode) {
        SceneCommands.getInstance().sendModeValue(
                Integer.parseInt(meshDevice.getMeshAddress()),
                mode, currentDevice.isDeviceOnLine(),
                currentDevice.isGatewayOnLine());
    }

    /**
     * Mode 0 shows one fixed text while brightness is above 0, and empty text otherwise. Other
     * modes show a 12-hour time range and a label only when at least one of the four time fields
     * is non-zero. Otherwise the previous text stays. Mode 3's label starts with a comma.
     */
    private void updateStatusText(int mode) {
        InductorLampMesh modeData = findLampMeshByMode(mode);
        if (modeData == null) {
            return;
        }

        String statusText = "";
        if (mode == 0) {
            statusText = currentDevice.getLightBrightness() > 0
                    ? getString(R.string.vv)
                    : "";
            tvInductorLampStatus2.setText(statusText);
            return;
        }

        if (modeData != null && MeshDeviceUtils.anyNonZero(modeData.getStartHour(), modeData.getStartMin(),
                modeData.getEndHour(), modeData.getEndMin())) {
            String timeText = MeshDeviceUtils.formatClock12h(this, modeData.getStartHour(), modeData.getStartMin())
                    + "-" +
                    MeshDeviceUtils.formatClock12h(this, modeData.getEndHour(), modeData.getEndMin());
            String modeText = "";
            switch (mode) {
                case 1:
                    modeText = getString(R.string.vu);
                    break;
                case 2:
                    modeText = getString(R.string.sq);
                    break;
                case 3:
                    modeText = "," + getString(R.string.ow);
                    break;
            }
            tvInductorLampStatus2.setText(timeText + " " + modeText);
        }

    }

    /**
     * The guard checks meshDevice, but the switch command goes to currentDevice's address. The
     * active mode is then read back after 300 ms.
     */
    private void switchLampMode(int mode) {
        if (isMeshAddressMissing()) {
            return;
        }
        SceneCommands.getInstance()
                .sendLevel(
                        Integer.parseInt(currentDevice.getMeshAddress()),
                        mode,
                        currentDevice.isDeviceOnLine(),
                        currentDevice.isGatewayOnLine()
                );
        scheduleStatusQuery(300);
    }

    /**
     * The method name is only logged. Each call replaces the previous timeout, and if no reply
     * cancels it within 5000 ms, loading ends with a toast.
     */
    public void startRequestTimeout(final String method) {
        Logger.d("HighBayLightActivity---requestTimeOut = " + method);
        unSubscribe(requestSubscription);
        this.requestSubscription = Observable.timer(5000L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (isFinishing())
                            return;
                        dismissLoading();
                        showToast(R.string.qf);
                        unSubscribe(requestSubscription);
                    }
                });
    }

    /**
     * MeshDeviceUtils.pickByBrightness chooses one of two values from the brightness. The status
     * bar colour, background, status text and lamp icon all switch together.
     */
    public void updateBrightnessView(int brightness) {
        StatusBarUtils.setStatusBarColor(this, MeshDeviceUtils.pickByBrightness(
                brightness,
                5348860,
                4476518), 0);
        llyInductorLampBg.setBackgroundResource(MeshDeviceUtils.pickByBrightness(
                brightness,
                R.drawable.a1e,
                R.drawable.a1d));
        tvInductorLampStatus.setText(getString(MeshDeviceUtils.pickByBrightness(
                brightness,
                R.string.vk,
                R.string.vw)));
        ivInductorLamp.setImageDrawable(ContextCompat.getDrawable(this,
                MeshDeviceUtils.pickByBrightness(
                        brightness,
                        R.mipmap.bu,
                        R.mipmap.bt)));
    }

    /**
     * At most one switch is on: manual only for mode 0 with status 1, and each other view when its
     * mode matches.
     */
    private void updateModeSwitches(InductorLampMesh mesh) {
        int mode = mesh.getMode();
        modeViewManual.setSwitchComplete(mode == 0 && mesh.getStatus() == 1);
        modeViewAuto.setSwitchComplete(mode == 1);
        modeViewMicro.setSwitchComplete(mode == 2);
        modeViewTimer.setSwitchComplete(mode == 3);
    }

    /**
     * An existing record for the same mode is updated in place, so the object found by
     * findLampMeshByMode stays the same one the listener edits. Only a new mode appends a record.
     */
    private void saveLampMesh(InductorLampMesh mesh) {
        boolean replaced = false;
        for (InductorLampMesh existing : lampMeshes) {
            if (existing.getMode() != mesh.getMode()) continue;
            existing.setStatus(mesh.getStatus());
            existing.setStartHour(mesh.getStartHour());
            existing.setStartMin(mesh.getStartMin());
            existing.setEndHour(mesh.getEndHour());
            existing.setEndMin(mesh.getEndMin());
            existing.setDelay(mesh.getDelay());
            existing.setBrightness(mesh.getBrightness());
            existing.setColorTemp(mesh.getColorTemp());
            existing.setLux(mesh.getLux());
            existing.setModeStyle(mesh.getModeStyle());
            replaced = true;
            break;
        }
        if (!replaced) {
            lampMeshes.add(mesh);
        }
        updateModeView(mesh);
        updateModeSwitches(mesh);
    }

    /**
     * With neither Bluetooth nor the gateway online, the offline dialog appears and no request is
     * sent.
     */
    private void handleReadyMessage(Message msg) {
        if (msg.what == 100) {
            if (currentDevice.isDeviceOnLine() || currentDevice.isGatewayOnLine()) {
                showLoading();
                requestCurrentMode();
                loadTemperatureValues();
            } else {
                updateOfflineDialog(false);
            }
        }
    }

    /**
     * Sends an on/off state with a mode's brightness and colour temperature, or with 100 and 50
     * when no record exists.
     */
    private void sendLampCommand(InductorLampMesh mesh, byte state) {
        SceneCommands.getInstance().sendSceneFive(
                Integer.parseInt(currentDevice.getMeshAddress()),
                state,
                mesh == null ? 100 : mesh.getBrightness(),
                mesh == null ? 50 : mesh.getColorTemp(),
                currentDevice.isDeviceOnLine(),
                currentDevice.isGatewayOnLine());
    }

    /**
     * Each mode has its own command with its own fields, and only mode 1 sends lux and mode style.
     * An unknown mode sends nothing but still schedules the read-back.
     */
    private void sendModeSettings(int mode, InductorLampMesh mesh) {
        switch (mode) {
            case 0:
                SceneCommands.getInstance().sendSceneFive(
                        Integer.parseInt(currentDevice.getMeshAddress()),
                        (byte) (mesh.getStatus()),
                        mesh.getBrightness(),
                        mesh.getColorTemp(),
                        currentDevice.isDeviceOnLine(),
                        currentDevice.isGatewayOnLine());
                break;
            case 1:
                SceneCommands.getInstance().sendSceneNine(
                        Integer.parseInt(currentDevice.getMeshAddress()),
                        mesh.getStartHour(), mesh.getStartMin(),
                        mesh.getEndHour(), mesh.getEndMin(),
                        mesh.getDelay(), mesh.getBrightness(),
                        mesh.getColorTemp(), mesh.getLux(), mesh.getModeStyle(),
                        currentDevice.isDeviceOnLine(),
                        currentDevice.isGatewayOnLine());
                break;
            case 2:
                SceneCommands.getInstance().sendSceneWithMode(Integer.parseInt(currentDevice.getMeshAddress()),
                        mesh.getStartHour(), mesh.getStartMin(), mesh.getEndHour()
                        , mesh.getEndMin(), mesh.getDelay(), mesh.getBrightness(),
                        mesh.getColorTemp(), currentDevice.isDeviceOnLine(),
                        currentDevice.isGatewayOnLine());
                break;
            case 3:
                SceneCommands.getInstance().sendSceneTwo(Integer.parseInt(currentDevice.getMeshAddress()),
                        mesh.getStartHour(), mesh.getStartMin(), mesh.getEndHour()
                        , mesh.getEndMin(), mesh.getBrightness(),
                        mesh.getColorTemp(), currentDevice.isDeviceOnLine(),
                        currentDevice.isGatewayOnLine());
                break;
        }
        handler.postDelayed(refreshModeRunnable, 300);
    }


    /**
     * Routes a record to the view for its mode number, and ignores numbers outside 0 to 3.
     */
    private void updateModeView(InductorLampMesh mesh) {
        int mode = mesh.getMode();
        switch (mode) {
            case 1:
                modeViewAuto.setModeInformation(mesh);
                break;
            case 0:
                modeViewManual.setModeInformation(mesh);
                break;
            case 2:
                modeViewMicro.setModeInformation(mesh);
                break;
            case 3:
                modeViewTimer.setModeInformation(mesh);
                break;
        }

    }

    /**
     * The state only changes inside the 100 ms runnables, so each reply matches exactly one
     * branch. At 1000 it is stored as the first segment, and segment 1 is requested. At 1001 it is
     * stored as the second, and segment 2 is requested. At 1002 it is stored as the third, and the
     * set is parsed. Later replies at 1002 overwrite the third segment and parse again.
     */
    public void onFirmwareDataReceived(byte[] data) {
        if (firmwareReadState == 1000) {
            firstPacket = data;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    firmwareReadState = 1001;
                    if (meshDevice != null) {
                        GatewayCommand.sendSegment(
                                Integer.parseInt(meshDevice.getMeshAddress()),
                                1, currentDevice.isDeviceOnLine(), currentDevice.isGatewayOnLine());
                    }
                }
            }, 100);
        }

        if (firmwareReadState == 1001) {
            secondPacket = data;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    firmwareReadState = 1002;
                    if (meshDevice != null) {
                        GatewayCommand.sendSegment(
                                Integer.parseInt(meshDevice.getMeshAddress()),
                                2, currentDevice.isDeviceOnLine(), currentDevice.isGatewayOnLine());
                    }
                }
            }, 100);
        }
        if (firmwareReadState == 1002) {
            thirdPacket = data;
            if (firstPacket == null || secondPacket == null || thirdPacket == null) {
                return;
            }
            firmwareInfo = MeshDeviceUtils.parseDeviceInfo(firstPacket, secondPacket, thirdPacket);
            if (firmwareInfo == null) {
                return;
            }
            checkFirmwareUpdate(meshDevice, firmwareInfo);
        }
    }

    /**
     * The version needs at least three characters or substring throws. For example, "1203" becomes
     * "12.0.3". A reply with version info shows the upgrade icon and the prompt, while failures
     * are ignored.
     */
    private void checkFirmwareUpdate(DevicelistInfo.DeviceInfo deviceInfo, MeshLightDeviceInfo meshLightDeviceInfo) {
        String version = meshLightDeviceInfo.getDeviceVersion();
        version = version.substring(0, 2) + "." + version.substring(2, 3) + "." + version.substring(3);
        LogUtil.logError("=version==" + version + ", firmwareNum = " + meshLightDeviceInfo.getDeviceMeshId());
        deviceApi
                .firmwareUpdate(version,
                        deviceInfo.getDeviceCode(), meshLightDeviceInfo.getDeviceMeshId())
                .enqueue(new CallBack<FirmwareUpdateInfo>() {
                    @Override
                    public void success(FirmwareUpdateInfo firmwareUpdateInfo) {
                        if (firmwareUpdateInfo != null) {
                            if (firmwareUpdateInfo.getVersionInfo() != null) {
                                LogUtil.logError("---checkFirmwareUpdate---" + firmwareUpdateInfo.getVersionInfo().toString());

                                updateImg.setVisibility(View.VISIBLE);
                                if (upgradeDialog == null || !upgradeDialog.isShowing())
                                    showFirmwareUpdateDialog();
                            }
                        }
                    }

                    @Override
                    public void fail(int code) {

                    }
                });
    }

    /**
     * A group opens the upgrade list with its members. A single lamp opens the firmware screen,
     * with the device and firmware info only when firmwareInfo is parsed. A new dialog is built on
     * every call.
     */
    private void showFirmwareUpdateDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.content(R.string.vo);
        builder.positiveText(R.string.a51);
        builder.positiveColor(ContextCompat.getColor(this, R.color.af));
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                Bundle bundle = new Bundle();
                if (currentDevice.isGroup()) {
                    if (groupDeviceList != null) {
                        bundle.putSerializable("group_device_list_info", groupDeviceList);
                    }
                    startActivity(bundle, DeviceUpgradeListActivity.class);
                } else {
                    if (firmwareInfo != null) {
                        bundle.putSerializable("bundle_key_device_item_info", currentDevice);
                        bundle.putSerializable("bundle_key_firmware_info", firmwareInfo);
                    }
                    startActivity(bundle, MeshFirmwareUpdateActivity.class);
                }
            }
        });
        builder.negativeText(R.string.ii);
        builder.negativeColor(ContextCompat.getColor(this, R.color.gq));
        MaterialDialog firmwareDialog = builder.build();
        if (!isFinishing() && !firmwareDialog.isShowing()) {
            firmwareDialog.show();
        }
    }



    // Update device online status
    private void updateDeviceOnline(int meshAddress, boolean connected, boolean isGateway) {
        // For a group, it sets the gateway or Bluetooth flag on the matching member, and the
        // dialog then follows whether any member has either flag.
        DevicelistInfo.DeviceInfo deviceInfo = meshDeviceMap.get(meshAddress);
        if (currentDevice.isGroup()) {
            if (meshDeviceMap.containsKey(meshAddress)) {
                if (isGateway) {
                    deviceInfo.setGatewayOnLine(connected);
                } else {
                    deviceInfo.setDeviceOnLine(connected);
                }
                boolean isConnected = false;
                for (Integer anInt : meshDeviceMap.keySet()) {
                    DevicelistInfo.DeviceInfo info = meshDeviceMap.get(anInt);
                    if (info.isDeviceOnLine() || info.isGatewayOnLine()) {
                        isConnected = true;
                        break;
                    }
                }
                updateOfflineDialog(isConnected);
            }
        } else {
            // For a single lamp, only an address whose string form matches applies. For example, 5
            // matches "5" but not "05".
            if (currentDevice.getMeshAddress().equals(String.valueOf(meshAddress))) {
                if (isGateway) {
                    currentDevice.setGatewayOnLine(connected);
                } else {
                    currentDevice.setDeviceOnLine(connected);
                }
                updateOfflineDialog(connected);
            }
        }
    }


}
