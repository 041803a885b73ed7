/*
 * Runs the control screen for one mesh linear lamp or a lamp group, which has three modes: manual
 * (4), auto (5) and timing (6). init reads the disk cache on a worker thread, then posts messages
 * 101 and 100 to the main handler. Those messages show the cached settings first and then ask the
 * lamp for its live status. User actions go out as SceneCommands calls, chained 300 ms apart on
 * the same handler. Replies arrive as EventBus events that overwrite manualModeInfo, autoModeInfo,
 * timingList and currentMode and write them back to the cache. Online and offline events for the
 * device or its members show or clear a disconnect dialog.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.LinearLampTimingAdapter;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.command.LightCommands;
import cn.welnovel.lhzm.api.command.MeshBackHandler;
import cn.welnovel.lhzm.api.command.MeshDeviceUtils;
import cn.welnovel.lhzm.api.command.SceneCommands;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.FirmwareUpdateInfo;
import cn.welnovel.lhzm.bean.LinearLampCacheInfo;
import cn.welnovel.lhzm.bean.LinearLampMesh;
import cn.welnovel.lhzm.event.BluetoothStateEvent;
import cn.welnovel.lhzm.event.DeviceRenameEvent;
import cn.welnovel.lhzm.event.EditLinearLampEvent;
import cn.welnovel.lhzm.event.FirmwareUpgradeEvent;
import cn.welnovel.lhzm.event.GatewayMeshListEvent;
import cn.welnovel.lhzm.event.GetLinearLampEvent;
import cn.welnovel.lhzm.event.LinearLampAddTimerEvent;
import cn.welnovel.lhzm.event.MeshDeviceEvent;
import cn.welnovel.lhzm.event.MeshLightDeviceInfoEvent;
import cn.welnovel.lhzm.event.NetWorkChangEvent;
import cn.welnovel.lhzm.event.OnlineStatusEvent;
import cn.welnovel.lhzm.event.SwitchSeasonOpenAutoEvent;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.util.StatusBarUtils;
import cn.welnovel.lhzm.widget.HorizontalSeekBarView;
import cn.welnovel.lhzm.widget.SettingDeviceButton;
import cn.welnovel.lhzm.widget.dialog.CloseDialog;
import cn.welnovel.lhzm.widget.dialog.SpannedTextDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own listener for the six seek bars and for taps on the timing list, so every
 * callback reads the shared mode fields directly.
 */
public class LinearLampActivity extends BaseActivity implements HorizontalSeekBarView.HorizontalSeekBarListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    
    @BindView(R.id.w1)
    ImageView ivBack;
    @BindView(R.id.z1)
    ImageView ivMore;
    @BindView(R.id.yp)
    ImageView ivLinearLamp;
    @BindView(R.id.vy)
    ImageView ivAutoMode;
    
    @BindView(R.id.axc)
    TextView tvDeviceName;
    @BindView(R.id.azo)
    TextView tvLinearLampMode;
    @BindView(R.id.azp)
    TextView tvLinearlampStatus;
    
    @BindView(R.id.a7b)
    LinearLayout llyInductorLampBg;
    @BindView(R.id.a6u)
    LinearLayout llyAutoModeBg;
    @BindView(R.id.a7d)
    LinearLayout llyManualModeBg;
    @BindView(R.id.a7y)
    LinearLayout llyTimingModeBg;
    
    @BindView(R.id.ags)
    RelativeLayout rlAutoModeItemBg;
    @BindView(R.id.ai_)
    RelativeLayout rlManualModeItemBg;
    @BindView(R.id.ajw)
    RelativeLayout rlTimingModeItemBg;
    
    @BindView(R.id.a2w)
    LinearLayout llAutoBody;
    @BindView(R.id.a7c)
    LinearLayout llyManualBody;
    @BindView(R.id.a6a)
    LinearLayout llTimingBody;
    
    @BindView(R.id.e_)
    TextView autoModeEdit;
    @BindView(R.id.av9)
    TextView tvAutoMode;
    @BindView(R.id.a8o)
    TextView manualModeEdit;
    @BindView(R.id.a8l)
    TextView manualCctColumn1;
    @BindView(R.id.a8m)
    TextView manualCctColumn2;
    @BindView(R.id.a8n)
    TextView manualCctColumn3;
    @BindView(R.id.b3t)
    TextView tvTemp;
    @BindView(R.id.azz)
    TextView tvLux;
    @BindView(R.id.cv)
    TextView addTiming;
    
    @BindView(R.id.amq)
    HorizontalSeekBarView seekbarAutoDelayFull;
    @BindView(R.id.amr)
    HorizontalSeekBarView seekbarAutoDelayMicro;
    @BindView(R.id.ams)
    HorizontalSeekBarView seekbarAutoLux;
    @BindView(R.id.amu)
    HorizontalSeekBarView seekbarAutoPowerFull;
    @BindView(R.id.amv)
    HorizontalSeekBarView seekbarAutoPowerMicro;
    @BindView(R.id.an3)
    HorizontalSeekBarView seekbarManualLum;
    
    @BindView(R.id.a8d)
    ImageView luxExplain;
    @BindView(com.coder.ffmpeg.R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.rc_timing)
    RecyclerView rcTiming;
    
    @BindView(R.id.ea)
    SettingDeviceButton autoModeSwitch;
    @BindView(R.id.a8p)
    SettingDeviceButton manualModeSwitch;
    @BindView(R.id.at2)
    SettingDeviceButton timingModeSwitch;
    
    @BindView(R.id.tz)
    ImageView updateImg;
    
    @BindView(R.id.axj)
    TextView tvDeviceTime;
    @BindView(R.id.axl)
    TextView tvDialogProgress;
    
    /**
     * Device or group this screen controls, taken from the application in init. When it is null,
     * init returns before any view or listener is set up.
     */
    public DevicelistInfo.DeviceInfo device;
    /**
     * Built on first use by setDisconnectDialog and reused after that, so repeated disconnect
     * events never stack dialogs.
     */
    private SpannedTextDialog disconnectDialog;
    private CloseDialog lightSettingDialog;
    /**
     * Latest manual-mode parameters. When read from disk they are flagged as cache info until a
     * live reply with function 0 and mode 4 replaces them.
     */
    private LinearLampMesh manualModeInfo;
    /**
     * Latest auto-mode parameters, flagged as cache info while they still come only from disk.
     */
    private LinearLampMesh autoModeInfo;
    private LinearLampTimingAdapter timingAdapter;
    /**
     * Disk-cached snapshot, loaded on the worker thread in loadCachedModes. Message 101 reads its
     * current mode, and saveModeToCache updates it and writes it back.
     */
    private LinearLampCacheInfo cacheInfo;
    /**
     * Disk key built from the group code for groups and from the device code for single lamps, so
     * each target keeps its own snapshot.
     */
    private String cacheKey;
    /**
     * Parsed from the device's mesh address on the worker thread. Write commands (scenes three,
     * four, seven and ten) go to this address, while queries and the mode command go to
     * getOnlineMeshAddress.
     */
    private int meshAddress;
    /**
     * Mode from the last reply with function 2 (4, 5 or 6). It stays 0 until the first such reply,
     * and the three switch buttons use it to choose between switching to a mode and reverting to
     * manual.
     */
    private int currentMode;
    
    public DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    /**
     * Created on the main thread, so dispatchMessage and every delayed command chain run on the UI
     * thread. It also lets the worker thread in loadCachedModes hand results back.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LinearLampActivity.this.dispatchMessage(msg);
        }
    };
    /**
     * Active timers only (timing state 1), one per slot id 0 to 2. The adapter wraps this same
     * list, so changes show only after refreshTimingList.
     */
    private ArrayList<LinearLampMesh> timingList = new ArrayList<>();
    /**
     * Group members loaded in loadCachedModes, used for address matching and passed to the
     * settings screen.
     */
    private ArrayList<DevicelistInfo.DeviceInfo> groupDeviceList = new ArrayList<>();
    /**
     * Members keyed by parsed mesh address. Entries with an empty address are skipped, and their
     * online flags are changed in place by updateDeviceOnlineState.
     */
    private HashMap<Integer, DevicelistInfo.DeviceInfo> groupDeviceMap = new HashMap<>();
    
    /**
     * Cleared the first time a non-manual mode is reported or the manual confirm dialog is
     * considered, so that dialog is offered at most once per screen.
     */
    private boolean shouldShowConfirm = true;
    
    @Override
    protected int getViewId() {
        return R.layout.c_;
    }
    
    
    @Override
    protected void onGetBundle(Bundle bundle) {
    
    }
    
    
    /**
     * Order matters: initListener reads the device's auth type, and the adapter must wrap
     * timingList before loadCachedModes fills it from the worker thread and message 101 refreshes
     * it.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setColor(this, getResources().getColor(R.color.bu), 0);
        device = MyApplication.getInstance().getDeviceInfo();
        if (device == null) {
            return;
        }
        tvDeviceName.setText(device.getDeviceName());
        addTiming.setText("+" + getResources().getString(R.string.adu));
        MeshBackHandler.getInstance().setDeviceType(device.getProductType());
        MeshBackHandler.getInstance().setSeriesCategory(device.getSeriesCategory());
        
        initLightStatus();
        
        initListener();
        
        initRecyclerView();
        
        loadCachedModes();
        
    }
    
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rcTiming.setLayoutManager(layoutManager);
        timingAdapter = new LinearLampTimingAdapter(timingList, mContext);
        rcTiming.setAdapter(timingAdapter);
        timingAdapter.setOnItemChildClickListener(this);
        timingAdapter.setOnItemClickListener(this);
    }
    
    
    /**
     * Brightness above 0 draws the lamp in its lit style; 0 or less draws it unlit.
     */
    private void initLightStatus() {
        boolean onLine = device.getLightBrightness() > 0;
        updateLightStatusView(onLine);
    }
    
    
    /**
     * Rebinds every row, then scrolls to the bottom so the timer rows that were just loaded or
     * edited come into view.
     */
    private void refreshTimingList() {
        timingAdapter.notifyDataSetChanged();
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
    
    
    private void initListener() {
        seekbarAutoLux.setOnSeekBarChangeListener(this);
        seekbarAutoPowerFull.setOnSeekBarChangeListener(this);
        seekbarAutoDelayFull.setOnSeekBarChangeListener(this);
        seekbarAutoPowerMicro.setOnSeekBarChangeListener(this);
        seekbarAutoDelayMicro.setOnSeekBarChangeListener(this);
        seekbarManualLum.setOnSeekBarChangeListener(this);
        
        // Auth type 1 is passed to every seek bar as its permission flag; any other value passes
        // false.
        boolean permission = (device.getAuthType() == 1);
        seekbarAutoLux.setPermissions(permission);
        seekbarAutoPowerFull.setPermissions(permission);
        seekbarAutoDelayFull.setPermissions(permission);
        seekbarAutoPowerMicro.setPermissions(permission);
        seekbarAutoDelayMicro.setPermissions(permission);
        seekbarManualLum.setPermissions(permission);
    }
    
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceRenameEvent(DeviceRenameEvent deviceRenameEvent) {
        if (deviceRenameEvent != null && !TextUtils.isEmpty(deviceRenameEvent.getDeviceName())) {
            tvDeviceName.setText(deviceRenameEvent.getDeviceName());
        }
    }
    
    
    /**
     * Applies values from the edit screen. Auto edits keep the current colour-temperature mode and
     * manual edits keep the current ct. If no parameters have been loaded yet for that mode, the
     * event is dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void editLinearLampEvent(EditLinearLampEvent event) {
        if (event != null) {
            if (event.isAutoMode) {
                if (autoModeInfo != null) {
                    sendAutoParams(event.lux, event.lumFull, event.delayFull, event.lumMicro, event.delayMicro,
                            autoModeInfo.getCtMode());
                }
            } else if (manualModeInfo != null) {
                sendManualLight(event.lum, manualModeInfo.getCt(), false);
            }
        }
    }
    
    
    /**
     * Tapping a timer row opens the editor with request code 101 and the current list, after the
     * same control-permission check used by the buttons.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (!DeviceHelper.checkControlPermission(device, this)) {
            return;
        }
        LinearLampMesh linearLampMesh = (LinearLampMesh) adapter.getItem(position);
        if (linearLampMesh != null) {
            LinearLampAddTimerActivity.start(this, 101, linearLampMesh, timingList);
        }
    }
    
    
    /**
     * Child buttons on a timer row: one opens the editor like a row tap, the other disables the
     * timer.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (!DeviceHelper.checkControlPermission(device, this)) {
            return;
        }
        LinearLampMesh linearLampMesh = (LinearLampMesh) adapter.getItem(position);
        if (linearLampMesh != null) {
            switch (view.getId()) {
                case R.id.a3g:
                    LinearLampAddTimerActivity.start(this, 101, linearLampMesh, timingList);
                    break;
                case R.id.awv:
                    // Disabling rewrites the slot with timing state 0 and then queries slots 0 to
                    // 2. applyModeFromDevice adds back only entries with state 1, so the row drops
                    // out when the reply for its slot arrives.
                    showLoading(5000L);
                    linearLampMesh.setTimingState(0);
                    sendTimingMesh(linearLampMesh, true);
                    break;
            }
        }
    }
    
    
    /**
     * A gateway report carries many member states; each non-null one goes through the same path as
     * a single OnlineStatusEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gatewayMeshListEvent(GatewayMeshListEvent gatewayMeshListEvent) {
        if (isFinishing()) {
            return;
        }
        List<OnlineStatusEvent> gatewayMeshEventList = gatewayMeshListEvent.meshList;
        if (gatewayMeshEventList != null) {
            for (int i = 0; i < gatewayMeshEventList.size(); i++) {
                OnlineStatusEvent statusEvent = gatewayMeshEventList.get(i);
                if (statusEvent != null) {
                    onlineStatusEvent(statusEvent);
                }
            }
        }
    }
    
    
    /**
     * Function 2 replies carry only the active mode, so they choose what to display and update
     * currentMode. Function 0 replies carry one mode's parameters, which replace the in-memory
     * copy and are cached. Any other function value is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLinearLampEvent(GetLinearLampEvent getLinearLampEvent) {
        if (getLinearLampEvent != null && getLinearLampEvent.getLinearLampMesh() != null) {
            dismissLoading();
            LogUtil.logError("---getLinearLampEvent = " + getLinearLampEvent.getLinearLampMesh());
            LinearLampMesh linearLampMesh = getLinearLampEvent.getLinearLampMesh();
            if (linearLampMesh == null) {
                return;
            }
            int function = linearLampMesh.getFunction();
            if (function == 2) {
                applyCachedMode(linearLampMesh);
                // Assigned after applyCachedMode runs, so inside that method currentMode still
                // holds the previous mode.
                currentMode = linearLampMesh.getMode();
                saveModeToCache(true, linearLampMesh);
            } else if (function == 0) {
                applyModeFromDevice(linearLampMesh);
                saveModeToCache(false, linearLampMesh);
            }
        }
    }
    
    
    /**
     * The editor returns one timer. The list is emptied first so that the three slot replies
     * started by sendTimingMesh rebuild it from live data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void linearLampAddTimerEvent(LinearLampAddTimerEvent event) {
        LinearLampMesh child = event.getLinearLampMesh();
        if (child != null) {
            if (timingList.size() != 0) {
                timingList.clear();
            }
            sendTimingMesh(child, true);
        }
    }
    
    
    /**
     * Reacts only while isFront is set. It reads the mesh id and serial from the raw device-info
     * bytes and asks the server whether newer firmware exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void meshLightDeviceInfo(MeshLightDeviceInfoEvent meshLightDeviceInfoEvent) {
        if (meshLightDeviceInfoEvent != null && isFront) {
            byte[] deviceInfo = meshLightDeviceInfoEvent.getDeviceInfo();
            int customer = MeshDeviceUtils.parseMeshId(deviceInfo);
            String binSn = MeshDeviceUtils.extractSerialNumber(deviceInfo);
            checkFirmwareUpdate(customer, binSn);
        }
    }
    
    
    /**
     * With Bluetooth off, control is still possible through the gateway, so the disconnect dialog
     * appears only when the gateway is also offline.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothStateEvent(BluetoothStateEvent bluetoothStateEvent) {
        if (isFinishing()) {
            return;
        }
        //蓝牙断开
        if (bluetoothStateEvent.getBlueState() == BluetoothAdapter.STATE_OFF) {
            //网关断开
            if (!device.isGatewayOnLine()) {
                setDisconnectDialog(false);
            }
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages and the 300 ms command chains so none of them touch views or send
        // commands after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }
    
    /**
     * Direct Bluetooth login and logout for the device or a group member update the direct
     * (non-gateway) online flag. Other status values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(MeshDeviceEvent event) {
        DeviceInfo eventArgs = event.getDeviceEvent().getArgs();
        int meshAddr = eventArgs.meshAddress;
        if (!isMeshAddressOfDevice(meshAddr)) {
            return;
        }
        if (eventArgs.status == LightAdapter.STATUS_LOGOUT) {
            updateDeviceOnlineState(meshAddr, false, false);
        } else if (eventArgs.status == LightAdapter.STATUS_LOGIN) {
            updateDeviceOnlineState(meshAddr, true, false);
        }
    }
    
    
    /**
     * Runs only when the network is lost. The dialog appears when no member (for a group) or the
     * device itself is online directly; the gateway flag is not checked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChangEvent(NetWorkChangEvent netWorkChangEvent) {
        if (isFinishing()) {
            return;
        }
        if (!netWorkChangEvent.isNetWorkStatus()) {
            if (device.isGroup()) {
                boolean isOnline = false;
                for (Integer integer : groupDeviceMap.keySet()) {
                    if (groupDeviceMap.get(integer).isDeviceOnLine()) {
                        isOnline = true;
                        break;
                    }
                }
                if (!isOnline) {
                    setDisconnectDialog(false);
                }
            } else {
                if (!device.isDeviceOnLine()) {
                    setDisconnectDialog(false);
                }
            }
        }
    }
    
    
    /**
     * Applies a connection change for an address that belongs to this device or group, then
     * redraws the lamp as lit or unlit from the reported brightness.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onlineStatusEvent(OnlineStatusEvent onlineStatusEvent) {
        if (isFinishing()) {
            return;
        }
        if (onlineStatusEvent != null) {
            int meshAddr = onlineStatusEvent.getMeshAddress();
            if (isCurrentMesh(meshAddr)) {
                updateDeviceOnlineState(onlineStatusEvent.getMeshAddress(), onlineStatusEvent.isConnected(),
                        onlineStatusEvent.isGateway());
                updateLightStatusView(onlineStatusEvent.getBrightness() > 0);
            }
        }
    }
    
    
    /**
     * Another part of the app changed the active mode; this only redraws the mode panels and label
     * and does not update currentMode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchSeasonOpenAutoEvent(SwitchSeasonOpenAutoEvent switchSeasonOpenAutoEvent) {
        if (isFinishing()) {
            return;
        }
        updateModeLabel(switchSeasonOpenAutoEvent.mode);
    }
    
    
    /**
     * Hides the upgrade badge after a successful upgrade of this device, matched by device code.
     * Failed upgrades leave it visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upgradeSuccess(FirmwareUpgradeEvent updateSuccessEvent) {
        DevicelistInfo.DeviceInfo updateDevice = updateSuccessEvent.getDeviceInfo();
        boolean isSuccess = updateSuccessEvent.isUpgradeState();
        if (isSuccess) {
            if (updateDevice != null && updateDevice.getDeviceCode().equals(device.getDeviceCode())) {
                updateImg.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * Groups match against any member with a non-empty mesh address; single devices match their
     * own parsed address. With no device this returns false.
     */
    private boolean isCurrentMesh(int meshAddress) {
        if (device != null) {
            if (device.isGroup()) {
                for (DevicelistInfo.DeviceInfo deviceInfo : groupDeviceList) {
                    if (!TextUtil.isEmpty(deviceInfo.getMeshAddress()) && Integer.parseInt(
                            deviceInfo.getMeshAddress()) == meshAddress) {
                        return true;
                    }
                }
            } else {
                if (device.getMeshAddress() != null && Integer.parseInt(device.getMeshAddress()) == meshAddress) {
                    return true;
                }
            }
        }
        return false;
    }
    
    
    /**
     * For a group, returns the key of the first member found online directly (map order, not list
     * order), or 0 when none is. Example: members 5 offline and 9 online gives 9. A single device
     * returns its own parsed address whatever its online state.
     */
    public int getOnlineMeshAddress() {
        int meshAdd = 0;
        if (device.isGroup()) {
            for (Integer integer : groupDeviceMap.keySet()) {
                if (groupDeviceMap.get(integer).isDeviceOnLine()) {
                    meshAdd = integer;
                    break;
                }
            }
        } else {
            if (device != null) {
                meshAdd = Integer.parseInt(device.getMeshAddress());
            }
        }
        return meshAdd;
    }
    
    
    /**
     * Treats an address below 1 as no reachable target, shows a toast and returns true. The
     * command senders check this before sending anything.
     */
    public boolean isDeviceUnavailable() {
        boolean disconnect = true;
        if (device != null && getOnlineMeshAddress() >= 1) {
            disconnect = false;
        }
        if (disconnect) {
            showToast(R.string.n8);
            return true;
        }
        return false;
    }
    
    
    /**
     * The back button is handled before the permission check, so users without control rights can
     * still leave the screen.
     */
    @OnClick({R.id.w1, R.id.cv, R.id.a8p, R.id.ea, R.id.at2, R.id.z1, R.id.a8d, R.id.a8o, R.id.ai6, R.id.ai7,
            R.id.ai8, R.id.e_})
    public void UIClick(View view) {
        if (view.getId() == R.id.w1) {
            onBackPressed();
            return;
        }
        if (!DeviceHelper.checkControlPermission(device, this)) {
            return;
        }
        switch (view.getId()) {
            case R.id.cv: {
                // At most three timers can exist (slot ids 0 to 2). The add screen opens with
                // request code 102 and no timer to edit.
                if (timingList.size() < 3) {
                    LinearLampAddTimerActivity.start(this, 102, null, timingList);
                } else {
                    showToast(R.string.zt);
                }
                break;
            }
            case R.id.ea: {
                // The switch shows a spinner until setModeViewSelected reports the outcome through
                // setLoadingComplete.
                autoModeSwitch.startLoading();
                // Tapping auto while auto is active reverts to manual; otherwise the device is
                // switched to auto.
                if (currentMode == 5) {
                    restoreManualMode();
                } else {
                    switchToMode(5);
                }
                break;
            }
            case R.id.e_: {
                LinearLampEditModeActivity.launch(this, true, autoModeInfo);
                break;
            }
            case R.id.a8p: {
                manualModeSwitch.startLoading();
                if (manualModeInfo != null) {
                    LogUtil.logError("=manual_mode_switch=" + manualModeInfo.toString());
                }
                // Manual has not really been set when there is no live info, only cached info, or
                // status 0. Then it is turned on with live lum and ct if present, else lum 100 and
                // ct 50. Example: cached info only gives sendManualLight(100, 50, true).
                if (manualModeInfo == null || manualModeInfo.isCacheInfo() || manualModeInfo.getStatus() == 0) {
                    int lum = (manualModeInfo != null && !manualModeInfo.isCacheInfo()) ? manualModeInfo.getLum() : 100;
                    int ct = (manualModeInfo != null && !manualModeInfo.isCacheInfo()) ? manualModeInfo.getCt() : 50;
                    sendManualLight(lum, ct, true);
                } else {
                    // With live, enabled manual info, a tap while manual is active calls
                    // restoreManualMode; otherwise it switches to mode 4.
                    if (currentMode == 4) {
                        restoreManualMode();
                    } else {
                        switchToMode(4);
                    }
                }
                break;
            }
            case R.id.at2: {
                timingModeSwitch.startLoading();
                if (currentMode == 6) {
                    restoreManualMode();
                } else {
                    switchToMode(6);
                }
                break;
            }
            case R.id.z1: {
                // Only the main-server account may open the settings screen, which receives the
                // group member list.
                if (!DeviceHelper.isMainServer(device)) {
                    showToast(R.string.ft);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("group_device_list_info", groupDeviceList);
                startActivity(bundle, MeshLightSetActivity.class);
                break;
            }
            // The three colour-temperature buttons resend the current brightness with ct 0, 50 or
            // 100, the only values showManualModeParams highlights.
            case R.id.ai6: {
                if (manualModeInfo != null) {
                    sendManualLight(manualModeInfo.getLum(), 0, false);
                }
                break;
            }
            case R.id.ai7: {
                if (manualModeInfo != null) {
                    sendManualLight(manualModeInfo.getLum(), 50, false);
                }
                break;
            }
            case R.id.ai8: {
                if (manualModeInfo != null) {
                    sendManualLight(manualModeInfo.getLum(), 100, false);
                }
                break;
            }
            // Any info dialog still open is cancelled before a new one is shown, so two never
            // stack.
            case R.id.a8d: {
                if (lightSettingDialog != null && lightSettingDialog.isShowing()) {
                    lightSettingDialog.cancel();
                }
                lightSettingDialog = new CloseDialog(this);
                lightSettingDialog.show();
                break;
            }
        }
    }
    
    
    /**
     * Moves the five auto sliders to the given values without sending anything, because commands
     * go out only from onStopTrackingTouch2.
     */
    private void showAutoModeParams(LinearLampMesh linearLampMesh) {
        LogUtil.logError("=setAutoModeParaView=" + linearLampMesh.toString());
        seekbarAutoLux.setSpeedProgress(linearLampMesh.getLux());
        seekbarAutoPowerFull.setSpeedProgress(linearLampMesh.getLumFull());
        seekbarAutoDelayFull.setSpeedProgress(linearLampMesh.getDelayFull());
        seekbarAutoPowerMicro.setSpeedProgress(linearLampMesh.getLumMicro());
        seekbarAutoDelayMicro.setSpeedProgress(linearLampMesh.getDelayMicro());
    }
    
    
    /**
     * Shows the brightness slider and highlights the ct column that matches exactly 0, 50 or 100.
     * Any other ct leaves all three columns plain.
     */
    private void showManualModeParams(LinearLampMesh linearLampMesh) {
        seekbarManualLum.setSpeedProgress(linearLampMesh.getLum());
        int ct = linearLampMesh.getCt();
        manualCctColumn1.setBackgroundResource(ct == 0 ? R.drawable.k_ : 0);
        manualCctColumn2.setBackgroundResource(ct == 50 ? R.drawable.k_ : 0);
        manualCctColumn3.setBackgroundResource(ct == 100 ? R.drawable.k_ : 0);
        manualCctColumn1.setTextColor(
                getResources().getColor(ct == 0 ? R.color.cz : R.color.c9));
        manualCctColumn2.setTextColor(
                getResources().getColor(ct == 50 ? R.color.cz : R.color.c9));
        manualCctColumn3.setTextColor(
                getResources().getColor(ct == 100 ? R.color.cz : R.color.c9));
        
    }
    
    /**
     * 0x64 (100) comes at the end of loadCachedModes and asks for live status. 0x65 (101) comes
     * only when a cache existed and draws the cached mode. Both are skipped in favour of the
     * disconnect dialog when neither the direct link nor the gateway is online.
     */
    private void dispatchMessage(Message msg) {
        if (device.isDeviceOnLine() || device.isGatewayOnLine()) {
            switch (msg.what) {
                case 0x64:
                    showLoading(5L);
                    requestDeviceStatus();
                    break;
                case 0x65:
                    // The local currentMode here shadows the field and holds the cached mode, so
                    // the field keeps its value until a live report arrives.
                    int currentMode = cacheInfo.getCurrentMode();
                    if (currentMode == 4) {
                        // 手动模式
                        if (manualModeInfo != null) {
                            showManualModeParams(manualModeInfo);
                        }
                    } else if (currentMode == 5) {
                        //自动模式
                        if (autoModeInfo != null) {
                            showAutoModeParams(autoModeInfo);
                        }
                    } else if (currentMode == 6) {
                        //定时模式
                        refreshTimingList();
                    }
                    updateModeLabel(currentMode);
                    break;
            }
        } else {
            setDisconnectDialog(false);
        }
        
    }
    
    /**
     * The flag is cleared before the status check, so even when status is not 0 the dialog is
     * never offered again. Confirming starts a switch to auto mode; the negative button only
     * closes the dialog.
     */
    private void showManualConfirmDialog(LinearLampMesh linearLampMesh) {
        shouldShowConfirm = false;
        if (linearLampMesh != null && linearLampMesh.getStatus() == 0) {
            com.afollestad.materialdialogs.MaterialDialog.Builder builder = new com.afollestad.materialdialogs.MaterialDialog.Builder(this);
            builder.content(R.string.ql);
            builder.positiveText(R.string.il);
            builder.cancelable(false);
            builder.positiveColor(ContextCompat.getColor(this, R.color.af));
            builder.onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull com.afollestad.materialdialogs.MaterialDialog dialog,
                        @NonNull com.afollestad.materialdialogs.DialogAction which) {
                    autoModeSwitch.startLoading();
                    switchToMode(5);
                }
            });
            builder.negativeText(R.string.ii);
            builder.negativeColor(ContextCompat.getColor(this, R.color.gq));
            final com.afollestad.materialdialogs.MaterialDialog materialDialog = builder.build();
            if (!isFinishing() && !materialDialog.isShowing()) {
                materialDialog.show();
            }
        }
    }
    
    /**
     * One flag drives the status-bar colour, background, status text and lamp icon together, so
     * they always agree.
     */
    private void updateLightStatusView(boolean onLine) {
        int barColorId = onLine ? R.color.c1 : R.color.bu;
        StatusBarUtils.setColor(this, getResources().getColor(barColorId), 0);
        llyInductorLampBg.setBackgroundResource(onLine ? R.drawable.a1e : R.drawable.a1d);
        tvLinearlampStatus.setText(getResources().getString(onLine ? R.string.vk : R.string.vw));
        ivLinearLamp.setImageResource(onLine ? R.mipmap.gi : R.mipmap.gh);
    }
    
    @Override
    public void onStartTrackingTouch2(View v1, SeekBar seekBar) {
    
    }
    
    @Override
    public void onProgressChanged2(View v, SeekBar seekBar, boolean b) {
    
    }
    
    /**
     * Commands go out only when the finger is lifted, not on every progress step. Each auto slider
     * resends the full parameter set with only its own value replaced.
     */
    @Override
    public void onStopTrackingTouch2(View v, SeekBar seekBar) {
        int id = v.getId();
        int progress = seekBar.getProgress();
        switch (id) {
            case R.id.ams:
                if (autoModeInfo != null) {
                    sendAutoParams(progress, autoModeInfo.getLumFull(), autoModeInfo.getDelayFull(),
                            autoModeInfo.getLumMicro(), autoModeInfo.getDelayMicro(), autoModeInfo.getCtMode());
                }
                break;
            case R.id.amu:
                if (autoModeInfo != null) {
                    sendAutoParams(autoModeInfo.getLux(), progress, autoModeInfo.getDelayFull(),
                            autoModeInfo.getLumMicro(), autoModeInfo.getDelayMicro(), autoModeInfo.getCtMode());
                }
                break;
            case R.id.amq:
                if (autoModeInfo != null) {
                    sendAutoParams(autoModeInfo.getLux(), autoModeInfo.getLumFull(), progress,
                            autoModeInfo.getLumMicro(), autoModeInfo.getDelayMicro(), autoModeInfo.getCtMode());
                }
                break;
            case R.id.amv:
                if (autoModeInfo != null) {
                    sendAutoParams(autoModeInfo.getLux(), autoModeInfo.getLumFull(), autoModeInfo.getDelayFull(),
                            progress, autoModeInfo.getDelayMicro(), autoModeInfo.getCtMode());
                }
                break;
            case R.id.amr:
                if (autoModeInfo != null) {
                    sendAutoParams(autoModeInfo.getLux(), autoModeInfo.getLumFull(), autoModeInfo.getDelayFull(),
                            autoModeInfo.getLumMicro(), progress, autoModeInfo.getCtMode());
                }
                break;
            case R.id.an3:
                if (manualModeInfo != null) {
                    sendManualLight(progress, manualModeInfo.getCt(), false);
                }
                break;
        }
    }
    
    
    /**
     * Timeline: scene four with flag 1 at 0 ms, the manual mode command at about 300 ms, and, if
     * shouldChangeMode is set, switchToMode(4) at about 600 ms. Scene four is sent without the
     * availability check that sendModeCommand and switchToMode make.
     */
    private void sendManualLight(int lum, int ct, boolean shouldChangeMode) {
        SceneCommands.getInstance()
                .sendSceneFour(meshAddress, (byte) 1, lum, ct, device.isDeviceOnLine(), device.isGatewayOnLine());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendModeCommand(4);
                if (shouldChangeMode) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            switchToMode(4);
                        }
                    }, 300);
                }
                
            }
        }, 300);
    }
    
    
    /**
     * Sends all six auto parameters as one scene-ten command, then the auto mode command about 300
     * ms later. Callers fill in unchanged values from autoModeInfo.
     */
    private void sendAutoParams(int lux, int lumFull, int delayFull, int lumMicro, int delayMicro,
                                int ctMode) {
        SceneCommands.getInstance()
                .sendSceneTen(meshAddress, lux, lumFull, delayFull, lumMicro, delayMicro, ctMode, device.isDeviceOnLine(),
                        device.isGatewayOnLine());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendModeCommand(5);
            }
        }, 300);
        
    }
    
    
    /**
     * Writes one timer slot, including start and end hour and minute, brightness, ct and state,
     * then reads it back 300 ms later. With isNew set, all three slots are read back; otherwise
     * only this timer's slot.
     */
    private void sendTimingMesh(final LinearLampMesh child, final boolean isNew) {
        int repeat = 0;
        // A repeat value of 0 is sent as 128 in its place; any non-zero value is passed through
        // unchanged.
        if (child.getTimingRepeat() == 0) {
            repeat = 128;
        } else {
            repeat = child.getTimingRepeat();
        }
        SceneCommands.getInstance()
                .sendSceneSeven(meshAddress, child.getTimingId(), child.getSh(), child.getSm(), child.getEh(),
                        child.getEm(), child.getLum(), child.getCt(), child.getTimingState(), repeat, device.isDeviceOnLine(),
                        device.isGatewayOnLine());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isNew) {
                    startModeSequence(0);
                } else {
                    requestModeStatus(child.getTimingId());
                }
                
            }
        }, 300);
        
    }
    
    
    // Queries the timing slots 0, 1 and 2 one after another
    private void startModeSequence(final int timingId) {
        // Slot 0 is queried at once, slot 1 about 300 ms later and slot 2 about 600 ms later. The
        // chain ends after slot 2, whose reply triggers the list refresh in applyModeFromDevice.
        requestModeStatus(timingId);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (timingId == 0) {
                    startModeSequence(1);
                } else if (timingId == 1) {
                    startModeSequence(2);
                }
                
            }
        }, 300);
    }
    
    
    /**
     * Reads one timer slot through an online member's address, so for a group the query goes to
     * whichever member is reachable directly.
     */
    private void requestModeStatus(int timingId) {
        SceneCommands.getInstance()
                .sendSceneSix(getOnlineMeshAddress(), timingId, device.isDeviceOnLine(), device.isGatewayOnLine());
    }
    
    
    /**
     * Sends the mode command only when isDeviceUnavailable passes, to the address from
     * getOnlineMeshAddress.
     */
    private void sendModeCommand(int mode) {
        if (isDeviceUnavailable()) {
            return;
        }
        SceneCommands.getInstance().sendSceneOne(getOnlineMeshAddress(), mode, device.isDeviceOnLine(),
                device.isGatewayOnLine());
    }
    
    /**
     * Used after mode changes and reconnects. The reply is expected as a GetLinearLampEvent.
     */
    private void requestDeviceStatus() {
        if (isDeviceUnavailable()) {
            return;
        }
        SceneCommands.getInstance().sendStatusQuery(getOnlineMeshAddress(), device.isDeviceOnLine(),
                device.isGatewayOnLine());
    }
    
    // mode: 4 manual, 5 auto, 6 timing
    private void updateModeLabel(int mode) {
        // Any mode whose switch is currently on is deselected first, so after this call at most
        // one mode panel is open.
        if (manualModeSwitch.getButtonState()) {
            setModeViewSelected(4, false);
        }
        if (autoModeSwitch.getButtonState()) {
            setModeViewSelected(5, false);
        }
        if (timingModeSwitch.getButtonState()) {
            setModeViewSelected(6, false);
        }
        String modeLabel;
        // Manual counts as active only with live status 1. Otherwise the label is cleared and the
        // manual panel stays closed, even though mode 4 was reported.
        if (mode == 4) {
            if (manualModeInfo != null && manualModeInfo.getStatus() == 1) {
                modeLabel = getResources().getString(R.string.vv);
                setModeViewSelected(mode, true);
            } else {
                modeLabel = "";
                setModeViewSelected(mode, false);
            }
        } else {
            // Mode 5 gets the auto label; any other mode, including 6, gets the second label.
            modeLabel = getResources().getString(mode == 5 ? R.string.zu : R.string.zv);
            setModeViewSelected(mode, true);
        }
        tvLinearLampMode.setText(modeLabel);
    }
    
    /**
     * Handles a function 2 report. Live (non-cached) parameters are shown at once. When only
     * cached values exist, the mode command for that mode is sent instead, and mode 6 queries all
     * three timer slots.
     */
    private void applyCachedMode(LinearLampMesh linearLampMesh) {
        // Any mode other than manual clears the confirm flag, so the manual prompt can only appear
        // if manual is the first mode reported.
        if (linearLampMesh.getMode() != 4) {
            if (shouldShowConfirm) {
                shouldShowConfirm = false;
            }
        }
        int mode = linearLampMesh.getMode();
        switch (mode) {
            case 4:
                updateModeLabel(mode);
                if (manualModeInfo != null && !manualModeInfo.isCacheInfo()) {
                    showManualModeParams(manualModeInfo);
                    if (shouldShowConfirm) {
                        showManualConfirmDialog(manualModeInfo);
                    }
                } else {
                    sendModeCommand(mode);
                }
                break;
            case 5:
                updateModeLabel(mode);
                if (autoModeInfo != null && !autoModeInfo.isCacheInfo()) {
                    showAutoModeParams(autoModeInfo);
                } else {
                    sendModeCommand(mode);
                }
                break;
            case 6:
                updateModeLabel(mode);
                // The list is queried again when it is empty or its first entry still comes from
                // the cache; only live entries are shown directly.
                if (timingList.size() != 0) {
                    if (timingList.get(0).isCacheInfo()) {
                        startModeSequence(0);
                    } else {
                        refreshTimingList();
                    }
                } else {
                    startModeSequence(0);
                }
                break;
        }
    }
    
    
    /**
     * For a group, membership is checked against the address map; for a single device, against its
     * own parsed mesh address.
     */
    public boolean isMeshAddressOfDevice(int mesAdd) {
        if (device.isGroup()) {
            return groupDeviceMap.containsKey(mesAdd);
        } else {
            return Integer.parseInt(device.getMeshAddress()) == mesAdd;
        }
        
    }
    
    
    /**
     * Sends scene four with flag 0 and the stored lum and ct (both 0 when no manual info is held),
     * then the manual mode command about 300 ms later and switchToMode(4) about 600 ms later. The
     * auto and timing switches use this to go back to manual.
     */
    private void restoreManualMode() {
        if (isDeviceUnavailable()) {
            return;
        }
        int lum = 0, ct = 0;
        if (manualModeInfo != null) {
            lum = manualModeInfo.getLum();
            ct = manualModeInfo.getCt();
        }
        SceneCommands.getInstance().sendSceneFour(meshAddress, (byte) 0, lum, ct, device.isDeviceOnLine(),
                device.isGatewayOnLine());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendModeCommand(4);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        switchToMode(4);
                    }
                }, 300);
            }
        }, 300);
        
    }
    
    
    /**
     * Scene three to the device or group address, then a status query about 300 ms later. The
     * reply with function 2 then updates the panels and currentMode.
     */
    private void switchToMode(final int mode) {
        if (isDeviceUnavailable()) {
            return;
        }
        SceneCommands.getInstance()
                .sendSceneThree(meshAddress, mode, device.isDeviceOnLine(), device.isGatewayOnLine());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestDeviceStatus();
            }
        }, 300);
        
    }
    
    
    /**
     * All disk reads and the first commands run on a worker thread. Results go back to the UI only
     * through handler messages 101 and 100, which run later on the main thread.
     */
    private void loadCachedModes() {
        cacheKey = LinearLampCacheInfo
                .getCacheKey(device.isGroup() ? (device.getSmallGroupCode()) : device.getDeviceCode());
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Parsed here on the worker thread; a mesh address that is not a number throws
                    // here, because only InterruptedException is caught.
                    meshAddress = Integer.parseInt(device.getMeshAddress());
                    cacheInfo = (LinearLampCacheInfo) com.blankj.utilcode.util.CacheDiskUtils.getInstance().getSerializable(cacheKey);
                    if (cacheInfo != null) {
                        if (cacheInfo.getManualModeInfo() != null) {
                            manualModeInfo = cacheInfo.getManualModeInfo();
                            manualModeInfo.setCacheInfo(true);
                        }
                        if (cacheInfo.getAutoModeInfo() != null) {
                            autoModeInfo = cacheInfo.getAutoModeInfo();
                            autoModeInfo.setCacheInfo(true);
                        }
                        if (cacheInfo.getTimingInfos() != null) {
                            for (LinearLampMesh linearLampMesh : cacheInfo.getTimingInfos()) {
                                linearLampMesh.setCacheInfo(true);
                                // Only enabled timers enter the visible list, but every cached
                                // entry is flagged, so applyCachedMode knows to query the slots
                                // again.
                                if (linearLampMesh.getTimingState() == 1) {
                                    timingList.add(linearLampMesh);
                                }
                            }
                        }
                        // Sent only when a cache entry existed; dispatchMessage then draws its
                        // mode before live data arrives.
                        handler.obtainMessage(101).sendToTarget();
                    }
                    
                    // 群组成员
                    groupDeviceList.addAll(DeviceUtils.getGroupDevices(device.getSmallGroupCode()));
                    if (groupDeviceList != null) {
                        for (DevicelistInfo.DeviceInfo deviceInfo : groupDeviceList) {
                            if (!TextUtil.isEmpty(deviceInfo.getMeshAddress())) {
                                groupDeviceMap.put(Integer.parseInt(deviceInfo.getMeshAddress()), deviceInfo);
                            }
                        }
                    }
                    // Time sync goes to meshAddress, then a power-state command with 0 goes to an
                    // online member's address. Each is followed by a 150 ms pause on this worker
                    // thread.
                    LightCommands.getInstance()
                            .sendLightTimeSync(meshAddress, device.isDeviceOnLine(), device.isGatewayOnLine());
                    Thread.sleep(150);
                    LightCommands.getInstance()
                            .sendPowerState(getOnlineMeshAddress(), 0, device.isDeviceOnLine(), device.isGatewayOnLine());
                    Thread.sleep(150);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Placed after the try block, so the status request still runs when the sleeps are
                // interrupted.
                handler.obtainMessage(100).sendToTarget();
            }
        });
        
    }
    
    
    /**
     * With onlyMode set, only the active mode is stored. Otherwise the parameters are stored under
     * their mode, and a timer replaces any entry with the same slot id. Every call writes the
     * whole snapshot to disk.
     */
    private void saveModeToCache(boolean onlyMode, LinearLampMesh linearLampMesh) {
        if (linearLampMesh != null) {
            if (cacheInfo == null) {
                cacheInfo = new LinearLampCacheInfo();
            }
            if (onlyMode) {
                cacheInfo.setCurrentMode(linearLampMesh.getMode());
            } else {
                switch (linearLampMesh.getMode()) {
                    case 4:
                        cacheInfo.setManualModeInfo(linearLampMesh);
                        break;
                    case 5:
                        cacheInfo.setAutoModeInfo(linearLampMesh);
                        break;
                    case 6:
                        ArrayList<LinearLampMesh> cachedTimings = cacheInfo.getTimingInfos();
                        if (cachedTimings == null) {
                            cachedTimings = new ArrayList<>();
                        }
                        // Removes at most one match and breaks out right away, so the list is
                        // never changed while iteration continues. Example: storing slot 1 when
                        // slots 0 and 1 exist leaves slot 0 and the new slot 1.
                        for (LinearLampMesh child : cachedTimings) {
                            if (child.getTimingId() == linearLampMesh.getTimingId()) {
                                cachedTimings.remove(child);
                                break;
                            }
                        }
                        cachedTimings.add(linearLampMesh);
                        cacheInfo.setTimingInfos(cachedTimings);
                        
                        break;
                }
            }
            // Written with the key set in loadCachedModes, so the next visit to this device or
            // group starts from these values.
            com.blankj.utilcode.util.CacheDiskUtils.getInstance().put(cacheKey, cacheInfo);
        }
    }
    
    /**
     * Handles a function 0 report. Manual and auto parameters replace the fields the controls
     * read; only manual also redraws the label and may offer the confirm dialog. Timer replies
     * update one slot of timingList.
     */
    private void applyModeFromDevice(LinearLampMesh linearLampMesh) {
        int mode = linearLampMesh.getMode();
        switch (mode) {
            case 4:
                manualModeInfo = linearLampMesh;
                updateModeLabel(mode);
                showManualModeParams(linearLampMesh);
                if (shouldShowConfirm) {
                    showManualConfirmDialog(manualModeInfo);
                }
                break;
            case 5:
                autoModeInfo = linearLampMesh;
                showAutoModeParams(linearLampMesh);
                break;
            case 6:
                // Removes every entry with the reply's slot id through the iterator, so duplicates
                // left from the cache are dropped too.
                Iterator<LinearLampMesh> iterator = timingList.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getTimingId() == linearLampMesh.getTimingId()) {
                        iterator.remove();
                    }
                }
                // A disabled timer (state other than 1) is left out, which is how deleted timers
                // vanish from the list.
                if (linearLampMesh.getTimingState() == 1) {
                    timingList.add(linearLampMesh);
                }
                // Slot 2 is the last one startModeSequence queries, so the rows are rebound once
                // per full sequence instead of after every reply.
                if (linearLampMesh.getTimingId() == 2) {
                    refreshTimingList();
                }
                break;
        }
    }
    
    
    /**
     * Maps mode 4, 5 or 6 to its header, body, icon background and switch. Any other mode leaves
     * all four null, so nothing changes.
     */
    private void setModeViewSelected(int mode, boolean selected) {
        View titleView = null;
        View bodyView = null;
        View imageView = null;
        SettingDeviceButton switchBtn = null;
        switch (mode) {
            case 4:
                titleView = rlManualModeItemBg;
                bodyView = llyManualBody;
                imageView = llyManualModeBg;
                switchBtn = manualModeSwitch;
                break;
            case 5:
                titleView = rlAutoModeItemBg;
                bodyView = llAutoBody;
                imageView = llyAutoModeBg;
                switchBtn = autoModeSwitch;
                break;
            case 6:
                titleView = rlTimingModeItemBg;
                bodyView = llTimingBody;
                imageView = llyTimingModeBg;
                switchBtn = timingModeSwitch;
                break;
        }
        if (titleView != null) {
            titleView.setSelected(selected);
        }
        if (bodyView != null) {
            bodyView.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
        if (imageView != null) {
            imageView.setSelected(selected);
        }
        if (switchBtn != null) {
            // This ends the spinner started by the switch click and sets the switch to the
            // selected state.
            switchBtn.setLoadingComplete(selected);
        }
    }
    
    
    /**
     * Only a serial of exactly five characters is reformatted. Other lengths, or an empty serial,
     * are sent as they are. The upgrade badge appears only when the server reply carries version
     * info; failures are ignored.
     */
    private void checkFirmwareUpdate(int customer, String binSn) {
        if (!TextUtil.isEmpty(binSn) && binSn.length() == 5) {
            // Example: "12345" becomes "12.3.45".
            binSn = binSn.substring(0, 2) + "." + binSn.substring(2, 3) + "." + binSn.substring(3);
        }
        deviceApi.firmwareUpdate(binSn, device.getDeviceCode(), String.valueOf(customer))
                .enqueue(new CallBack<FirmwareUpdateInfo>() {
                    @Override
                    public void success(FirmwareUpdateInfo firmwareUpdateInfo) {
                        if (firmwareUpdateInfo != null) {
                            if (firmwareUpdateInfo.getVersionInfo() != null) {
                                LogUtil.logError("---checkFirmwareUpdate---" + firmwareUpdateInfo.getVersionInfo().toString());
                                updateImg.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    
                    @Override
                    public void fail(int code) {
                    
                    }
                });
    }
    
    /**
     * true cancels an existing dialog and asks for fresh status. This happens only if a dialog was
     * ever created, so a first connect sends no query. false creates the dialog if needed and
     * shows it unless it is already showing.
     */
    private void setDisconnectDialog(boolean isConnect) {
        if (isConnect) {
            if (disconnectDialog != null) {
                disconnectDialog.cancel();
                requestDeviceStatus();
            }
        } else {
            if (disconnectDialog == null) {
                disconnectDialog = new SpannedTextDialog(this, new SpannedTextDialog.SpannedDialogListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming closes every open instance of this screen through the
                        // activity stack.
                        ActivityStack.getInstance().finishActivitiesOfClass(LinearLampActivity.class);
                    }
                    
                    @Override
                    public void onCancel() {
                    
                    }
                });
                disconnectDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                        if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0) {
                            if (disconnectDialog.isShowing()) {
                                disconnectDialog.cancel();
                                ActivityStack.getInstance().finishActivitiesOfClass(LinearLampActivity.class);
                            }
                        }
                        // Returns false so the dialog still gets its default key handling after
                        // the back press is seen.
                        return false;
                    }
                });
            }
            if (!disconnectDialog.isShowing()) {
                disconnectDialog.show();
            }
        }
    }
    
    /**
     * Updates the gateway flag or the direct flag, depending on the source, for the matching
     * member or for the device. Addresses that do not belong to this target are ignored. Example:
     * group members 3 offline and 7 online through the gateway counts as connected, which clears
     * the dialog.
     */
    private void updateDeviceOnlineState(int meshAddress, boolean isOnline, boolean isGateway) {
        DevicelistInfo.DeviceInfo deviceInfo = groupDeviceMap.get(meshAddress);
        if (device.isGroup()) {
            if (groupDeviceMap.containsKey(meshAddress)) {
                if (isGateway) {
                    deviceInfo.setGatewayOnLine(isOnline);
                } else {
                    deviceInfo.setDeviceOnLine(isOnline);
                }
                
                // A group counts as connected if any member is online directly or through the
                // gateway.
                boolean isConnect = false;
                for (Integer integer : groupDeviceMap.keySet()) {
                    if (groupDeviceMap.get(integer).isDeviceOnLine() || groupDeviceMap.get(integer).isGatewayOnLine()) {
                        isConnect = true;
                        break;
                    }
                }
                setDisconnectDialog(isConnect);
            }
        } else {
            // Single devices compare addresses as strings, so a stored address with leading zeros
            // would not match.
            if (device.getMeshAddress().equals(String.valueOf(meshAddress))) {
                if (isGateway) {
                    device.setGatewayOnLine(isOnline);
                } else {
                    device.setDeviceOnLine(isOnline);
                }
                setDisconnectDialog(isOnline);
            }
        }
    }
    
}
