/*
 * Drives the control screen for one lamp or a lamp group that has four modes, indexed 0 manual, 1
 * auto, 2 micro-light and 3 timing. It sends scene and light commands and reacts to EventBus
 * replies on the main thread. On start it resolves the group members off the main thread, then
 * asks for power state and the current mode. During the initial load, a current-mode reply starts
 * a scan of all four modes' settings, and the mode-3 settings reply ends that load, syncs the
 * device clock and may offer auto mode. Commands arm one shared 5-second timeout that replies
 * cancel, and online reports from Bluetooth, the gateway and the network all feed a single offline
 * dialog that can close the screen.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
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
import cn.welnovel.lhzm.api.command.LightCommands;
import cn.welnovel.lhzm.api.command.MeshBackHandler;
import cn.welnovel.lhzm.api.command.MeshDeviceUtils;
import cn.welnovel.lhzm.api.command.SceneCommands;
import cn.welnovel.lhzm.api.gateway.GatewayCommand;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.FirmwareUpdateInfo;
import cn.welnovel.lhzm.bean.InductorLampMesh;
import cn.welnovel.lhzm.bean.MeshLightDeviceInfo;
import cn.welnovel.lhzm.event.BluetoothStateEvent;
import cn.welnovel.lhzm.event.DeviceRenameEvent;
import cn.welnovel.lhzm.event.FirmwareUpgradeEvent;
import cn.welnovel.lhzm.event.GatewayMeshListEvent;
import cn.welnovel.lhzm.event.GetInductorLampEvent;
import cn.welnovel.lhzm.event.GetMeshDeviceTime;
import cn.welnovel.lhzm.event.MeshDeviceEvent;
import cn.welnovel.lhzm.event.MeshLightDeviceInfoEvent;
import cn.welnovel.lhzm.event.NetWorkChangEvent;
import cn.welnovel.lhzm.event.OnlineStatusEvent;
import cn.welnovel.lhzm.manger.AppSettings;
import cn.welnovel.lhzm.util.DateUtils;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.util.NetworkUtils;
import cn.welnovel.lhzm.util.StatusBarUtils;
import cn.welnovel.lhzm.widget.InductorLampView.BaseModeView;
import cn.welnovel.lhzm.widget.SeekBarRelativeLayout;
import cn.welnovel.lhzm.widget.SettingDeviceButton;
import cn.welnovel.lhzm.widget.dialog.SpannedTextDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.LogUtil;
import com.library.util.TextUtil;
import com.library.util.ThreadPool;
import com.telink.bluetooth.light.DeviceInfo;
import com.telink.bluetooth.light.LightAdapter;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * All EventBus handlers here run on the main thread, so the mode fields are only changed there;
 * the thread-pool loop in requestAllModeInfo only reads meshDeviceInfo.
 */
public class InductorLampActivity extends BaseActivity {
    /**
     * Created lazily by the first showOfflineDialog(false) call and then kept; once it exists,
     * every online report cancels it and re-requests the current mode.
     */
    public Dialog offlineDialog;
    /**
     * Delayed current-mode query armed by scheduleModeQuery after a mode switch.
     */
    private Subscription modeSubscription;
    /**
     * Delayed mode-info refresh armed by scheduleModeRefresh after a manual write.
     */
    private Subscription delaySubscription;
    /**
     * The single 5-second request timeout shared by every command; replies stop it through
     * unSubscribe.
     */
    private Subscription timeoutSubscription;

    @BindView(R.id.yg)
    ImageView ivInductorLamp;
    @BindView(R.id.azc)
    TextView tvInductorLampStatus;
    @BindView(R.id.azd)
    TextView tvInductorLampStatus2;
    @BindView(R.id.a7b)
    LinearLayout llyInductorLampBg;
    @BindView(R.id.a8p)
    SettingDeviceButton manualModeSwitch;
    @BindView(R.id.a9q)
    SettingDeviceButton microLightModeSwitch;
    @BindView(R.id.at2)
    SettingDeviceButton timingModeSwitch;
    @BindView(R.id.a7d)
    LinearLayout llyManualModeBg;
    @BindView(R.id.a7i)
    LinearLayout llyMicroLightModeBg;
    @BindView(R.id.a7y)
    LinearLayout llyTimingModeBg;
    @BindView(R.id.a7f)
    LinearLayout llyManualParameter;
    @BindView(R.id.ai5)
    SeekBarRelativeLayout rlManualBrightness;
    @BindView(R.id.ai9)
    SeekBarRelativeLayout rlManualColorTemp;
    @BindView(R.id.axc)
    TextView tvDeviceName;
    @BindView(R.id.eb)
    BaseModeView autoModeView;
    @BindView(R.id.axj)
    TextView tvDeviceTime;
    @BindView(R.id.ea)
    SettingDeviceButton autoModeSwitch;
    @BindView(R.id.a9r)
    BaseModeView microLightModeView;
    @BindView(R.id.at3)
    BaseModeView timingModeView;
    @BindView(R.id.a6u)
    LinearLayout llyAutoModeBg;
    /**
     * Taken from MyApplication in init; isGroup() on it decides whether addresses are matched
     * against the group members or against its own mesh address.
     */
    public DevicelistInfo.DeviceInfo deviceInfo;
    //发送命令和检测固件所用的设备
    public DevicelistInfo.DeviceInfo meshDeviceInfo;
    /**
     * Parsed from MeshLightDeviceInfoEvent; checkFirmwareUpdate needs both this and meshDeviceInfo
     * before it calls the server.
     */
    public MeshLightDeviceInfo meshLightInfo;
    /**
     * Per-mode settings replies. Entries are appended only during the initial load, and later
     * replies only update entries already here; findMeshByMode uses the first entry for a mode.
     */
    private List<InductorLampMesh> inductorLampMeshes = new ArrayList<>();
    /**
     * Returning true consumes the touch, so without control permission the manual seek bars never
     * start a drag.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return !DeviceHelper.checkControlPermission(deviceInfo, InductorLampActivity.this);
        }
    };
    /**
     * Group members in lookup order, empty for a single device; used to filter online events and
     * passed to the settings screen.
     */
    public ArrayList<DevicelistInfo.DeviceInfo> groupDevices = new ArrayList<>();
    /**
     * Members keyed by parsed mesh address; members with an empty address are left out, so this
     * can hold fewer entries than groupDevices.
     */
    public HashMap<Integer, DevicelistInfo.DeviceInfo> groupDeviceMap = new HashMap<>();
    /**
     * Expected to hold exactly two values; any other size leaves the colour-temperature bars
     * unchanged.
     */
    private List<Integer> colorTempRange;
    @BindView(R.id.tz)
    public ImageView hintUpdateImg;
    @BindView(R.id.axl)
    TextView tvDialogProgress;
    /**
     * True until the first mode-3 settings reply is dispatched, or until a manual write, a mode
     * switch or the end of a seek drag. While true, settings replies are appended to the cache,
     * and a current-mode reply starts the full scan.
     */
    private boolean initialLoad = true;
    /**
     * Mode confirmed by the last current-mode reply, or -1 before any reply.
     */
    private int currentMode = -1;
    /**
     * Mode last requested by setMode or confirmed by a reply. The manual switch and its parameters
     * change only while this and currentMode are both 0.
     */
    private int pendingMode = -1;
    /**
     * Desired on/off state of manual mode. It is applied when a reply confirms mode 0 and is
     * reloaded from the lamp's status in applyManualState.
     */
    private boolean manualOn = false;
    //当前设备的时间
    private int deviceTime;
    /**
     * In these three lists the index equals the mode number (0 manual, 1 auto, 2 micro-light, 3
     * timing). They are filled in init, and applyModeState relies on all three having the same
     * size and order.
     */
    private List<SettingDeviceButton> modeSwitches = new ArrayList<>();
    private List<LinearLayout> modeBackgrounds = new ArrayList<>();
    private List<LinearLayout> modeParams = new ArrayList<>();
    /**
     * Created with the field and used only for the firmware lookup.
     */
    public DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    /**
     * 设置手动模式中的调亮度和调色温的时间间隔
     */
    private long seekInterval = 500L;
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper; it drives the device clock display.
     */
    private Handler handler = new Handler();
    /**
     * True from onLabelPreview until onTrackingStopped; label updates outside a drag therefore
     * send no commands.
     */
    private boolean seekDragging;
    /**
     * Shared by both manual seek bars (viewId 1 brightness, 2 colour temperature). During a drag
     * it sends at most one command per seekInterval without a refresh. On release it sends the
     * final values and schedules a mode-0 settings refresh.
     */
    private SeekBarRelativeLayout.ProgressTextListener seekBarListener = new SeekBarRelativeLayout.ProgressTextListener() {
        @Override
        public void onLabelUpdated(SeekBar seekBar, String label, int viewId) {
            tvDialogProgress.setText(label);
            if (seekDragging) {
                throttleManualSet(seekBar, viewId);
            }
        }

        @Override
        public void onLabelPreview(String text) {
            seekDragging = true;
            tvDialogProgress.setVisibility(View.VISIBLE);
            tvDialogProgress.setText(text);
        }

        @Override
        public void onTrackingStopped(SeekBar seekBar, int viewId) {
            // Clearing initialLoad here sends later replies down the non-initial branch of
            // getInductorLampEvent.
            initialLoad = false;
            seekDragging = false;
            tvDialogProgress.setVisibility(View.GONE);
            // 1：亮度，2：色温
            switch (viewId) {
                case 1:
                    int brightValue = seekBar.getProgress();
                    // Status 1 means on, so releasing either bar always turns the lamp on, with
                    // the other bar's current value.
                    sendManualParams((byte) 1, brightValue, rlManualColorTemp.getProcess(), true);
                    break;
                case 2:
                    int progress = seekBar.getProgress();
                    int brightness = rlManualBrightness.getProcess();
                    sendManualParams((byte) 1, brightness, progress, true);
                    break;
                default:
                    break;
            }
        }
    };

    // 手动模式关闭时提示切换到自动模式
    private void showAutoModeConfirm() {
        // Offers auto mode only when the active mode is manual and the cached manual entry reports
        // status 0 (off). The dialog cannot be dismissed by tapping outside; choosing the negative
        // button leaves the mode as is.
        InductorLampMesh mesh = findMeshByMode(currentMode);
        if (currentMode == 0 && mesh != null && mesh.getStatus() == 0) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.content(R.string.ql);
            builder.positiveText(R.string.il);
            builder.cancelable(false);
            builder.positiveColor(ContextCompat.getColor(this, R.color.af));
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    // The auto switch shows loading until applyModeState completes it after
                    // setMode's follow-up query.
                    autoModeSwitch.startLoading();
                    setMode(1);
                }
            });
            builder.negativeText(R.string.ii);
            builder.negativeColor(ContextCompat.getColor(this, R.color.gq));
            MaterialDialog dialog = builder.build();
            if (!isFinishing() && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * 同步时间
     */
    private void syncTimeToDevice() {
        // checkDeviceAddress returns true when the address is unusable, so the sync is skipped and
        // a toast has already been shown.
        if (checkDeviceAddress()) {
            return;
        }
        Logger.e("InductorLampActivity---syncTimeToDevice---", new Object[0]);
        // Sends the phone time to deviceInfo's address, then reads the time back 300 ms later so
        // getMeshDeviceTimeEvent can compare the two.
        GatewayCommand.sendTimeSync(Integer.parseInt(deviceInfo.getMeshAddress()), deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
        requestMeshDeviceTime();
    }

    /**
     * 300毫秒后获取设备时间
     */
    private void requestMeshDeviceTime() {
        // Observable.timer without a scheduler fires on RxJava's computation scheduler, so this
        // command is sent from there and not from the main thread.
        Observable.timer(300L, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (isFinishing()) {
                    return;
                }
                Logger.e("InductorLampActivity---getMeshDeviceTime---", new Object[0]);
                // Logged as the device-time request.
                GatewayCommand.sendDelete(Integer.parseInt(deviceInfo.getMeshAddress()), deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
            }
        });
    }

    /**
     * Inverted check: it returns true, after showing a toast, when deviceInfo or its mesh address
     * is missing. Callers abort on true. It does not look at meshDeviceInfo.
     */
    public boolean checkDeviceAddress() {
        if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getMeshAddress())) {
            showToast(R.string.n8);
            return true;
        }
        return false;
    }

    /**
     * 检测固件版本
     */
    private void checkFirmwareUpdate(String meshVersionInfo) {
        // The version is formatted first, but the request goes out only once both meshDeviceInfo
        // and meshLightInfo are known.
        String meshVersion = DeviceUtils.formatVersion(meshVersionInfo);
        if (meshDeviceInfo == null || meshLightInfo == null) {
            return;
        }
        String productNo = meshDeviceInfo.getDeviceCode();
        String productId = meshLightInfo.getDeviceMeshId();
        // The product code comes from meshDeviceInfo and the mesh id from the parsed firmware
        // info.
        deviceApi.firmwareUpdate(meshVersion, productNo, productId).enqueue(new CallBack<FirmwareUpdateInfo>() {
            @Override
            public void success(FirmwareUpdateInfo firmwareUpdateInfo) {
                // The update badge is shown only when the server returns version info; a missing
                // body or any failure hides it.
                if (firmwareUpdateInfo != null && firmwareUpdateInfo.getVersionInfo() != null) {
                    LogUtil.logError("-checkFirmwareUpdate-" + firmwareUpdateInfo.getVersionInfo().toString());
                    hintUpdateImg.setVisibility(View.VISIBLE);
                } else {
                    hintUpdateImg.setVisibility(View.GONE);
                }
            }

            @Override
            public void fail(int type) {
                hintUpdateImg.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Restarting cancels the previous timer, so only the most recent request's 5-second window
     * counts. On expiry it hides loading and shows a toast; the tag is only logged.
     */
    public void startRequestTimeout(String tag) {
        Logger.e("InductorLampActivity---requestTimeOut = " + tag, new Object[0]);
        unSubscribe(timeoutSubscription);
        timeoutSubscription = Observable.timer(5000L, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                showToast(R.string.qf);
                unSubscribe(timeoutSubscription);
            }
        });
    }

    /**
     * 获取所有模式的灯信息
     */
    private void requestAllModeInfo() {
        // One timeout covers the whole scan; the mode-3 reply stops it in dispatchModeInfo.
        startRequestTimeout("getAllModeInfo");
        // Sleeping on a pool thread keeps the main thread free; requests for modes 0 to 3 go out
        // 200 ms apart, so the last one leaves about 600 ms after the first.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                int mode = 0;
                while (mode < 4) {
                    requestModeInfo(mode);
                    mode++;
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The address check looks at deviceInfo, but the query is sent to meshDeviceInfo. The handler
     * treats function-2 replies as the active mode.
     */
    private void requestCurrentMode() {
        if (checkDeviceAddress()) {
            return;
        }
        SceneCommands.getInstance().sendSceneZero(Integer.parseInt(meshDeviceInfo.getMeshAddress()), meshDeviceInfo.isDeviceOnLine(), meshDeviceInfo.isGatewayOnLine());
        startRequestTimeout("getCurrentMode");
    }

    /**
     * There is no address check here; meshDeviceInfo must be set and hold a numeric address, or
     * parseInt throws.
     */
    private void requestModeInfo(int mode) {
        int deviceAddress = Integer.parseInt(meshDeviceInfo.getMeshAddress());
        SceneCommands.getInstance().sendSceneOne(deviceAddress, mode, meshDeviceInfo.isDeviceOnLine(), meshDeviceInfo.isGatewayOnLine());
    }

    /**
     * The back button is handled before the permission check, so it always works; every other
     * button needs control permission.
     */
    @OnClick({R.id.w1, R.id.z1, R.id.ea, R.id.a8p, R.id.a9q, R.id.at2})
    public void UIClick(View view) {
        if (view.getId() == R.id.w1) {
            onBackPressed();
            return;
        }
        if (!DeviceHelper.checkControlPermission(deviceInfo, this)) {
            return;
        }
        switch (view.getId()) {
            case R.id.z1:
                // The settings screen opens only for the main server and receives the member list
                // as a Serializable under "group_device_list_info".
                if (!DeviceHelper.isMainServer(deviceInfo)) {
                    showToast(R.string.ft);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("group_device_list_info", groupDevices);
                startActivity(bundle, MeshLightSetActivity.class);
                break;
            case R.id.ea:
                // Each mode switch shows loading first; setLoadingComplete from applyModeState or
                // applyManualState ends it once a reply arrives.
                autoModeSwitch.startLoading();
                onModeClicked(1);
                break;
            case R.id.a8p:
                manualModeSwitch.startLoading();
                onModeClicked(0);
                break;
            case R.id.a9q:
                microLightModeSwitch.startLoading();
                onModeClicked(2);
                break;
            case R.id.at2:
                timingModeSwitch.startLoading();
                onModeClicked(3);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChangEvent(NetWorkChangEvent event) {
        if (isFinishing()) {
            return;
        }
        if (!event.isNetWorkStatus()) {
            if (deviceInfo.isGroup()) {
                boolean haveOnLine = false;
                for (Integer id : groupDeviceMap.keySet()) {
                    if (groupDeviceMap.get(id).isDeviceOnLine()) {
                        haveOnLine = true;
                        break;
                    }
                }
                if (!haveOnLine) {
                    showOfflineDialog(false);
                }
            } else {
                if (!deviceInfo.isDeviceOnLine()) {
                    showOfflineDialog(false);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gatewayMeshListEvent(GatewayMeshListEvent event) {
        if (isFinishing()) {
            return;
        }
        List<OnlineStatusEvent> meshList = event.meshList;
        if (meshList != null) {
            for (int i = 0; i < meshList.size(); i++) {
                OnlineStatusEvent onlineStatusEvent = meshList.get(i);
                if (onlineStatusEvent == null) {
                    continue;
                }
                onlineStatusEvent(onlineStatusEvent);
            }
        }
    }

    /**
     * 灯信息回应
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getInductorLampEvent(GetInductorLampEvent event) {
        if (event == null || event.getInductorLampMesh() == null) {
            return;
        }
        Logger.e("InductorLampActivity---inductorLampMesh = " + event.getInductorLampMesh(), new Object[0]);
        InductorLampMesh inductorLampMesh = event.getInductorLampMesh();
        int type = inductorLampMesh.getFunction();
        int mode = inductorLampMesh.getMode();
        if (initialLoad) {
            //初始加载模式下的获取当前灯状态命令用于获取灯的初始mode
            if (type == 0) {
                inductorLampMeshes.add(inductorLampMesh);
                dispatchModeInfo(mode, inductorLampMesh);
                if (pendingMode == mode) {
                    updateModeStatus(mode);
                }
            } else if (type == 2) {
                requestAllModeInfo();
                applyModeState(mode);
            }
        } else {
            switch (type) {
                case 0:
                    // After the initial load, a settings reply updates only an entry already
                    // cached. It is still shown on its view, and it ends the wait.
                    updateMeshCache(mode, inductorLampMesh);
                    dispatchModeInfo(mode, inductorLampMesh);
                    unSubscribe(timeoutSubscription);
                    dismissLoading();
                    break;
                case 2:
                    applyModeState(mode);
                    // Once mode 0 is confirmed, the manual on/off state is sent. Turning on raises
                    // a slider value of 0 to 20, while for example 45 stays 45. Because the
                    // refresh flag is true, sendManualParams re-arms the timeout and the loading
                    // stays until the mode-0 refresh answers.
                    if (mode == 0) {
                        if (manualOn) {
                            int brightness = rlManualBrightness.getProcess();
                            if (brightness == 0) {
                                brightness = 20;
                            }
                            sendManualParams((byte) 1, brightness, rlManualColorTemp.getProcess(), true);
                        } else {
                            sendManualParams((byte) 0, rlManualBrightness.getProcess(), rlManualColorTemp.getProcess(), true);
                        }
                    } else {
                        // For modes other than manual, the confirmation is the last reply of the
                        // switch, so loading ends here.
                        unSubscribe(timeoutSubscription);
                        dismissLoading();
                    }
                    break;
                default:
                    break;
            }
            // Runs after every reply once the initial load is over, including settings replies for
            // modes that are not active.
            updateModeStatus(mode);
        }

    }

    /**
     * Copies status, time window, delay, brightness and colour temperature into the cached entry;
     * mode and function stay as they were. An uncached mode is not added.
     */
    private void updateMeshCache(int mode, InductorLampMesh inductorLampMesh) {
        InductorLampMesh inductorLampMeshInList = findMeshByMode(mode);
        if (inductorLampMeshInList != null) {
            inductorLampMeshInList.setStatus(inductorLampMesh.getStatus());
            inductorLampMeshInList.setStartHour(inductorLampMesh.getStartHour());
            inductorLampMeshInList.setStartMin(inductorLampMesh.getStartMin());
            inductorLampMeshInList.setEndHour(inductorLampMesh.getEndHour());
            inductorLampMeshInList.setEndMin(inductorLampMesh.getEndMin());
            inductorLampMeshInList.setDelay(inductorLampMesh.getDelay());
            inductorLampMeshInList.setBrightness(inductorLampMesh.getBrightness());
            inductorLampMeshInList.setColorTemp(inductorLampMesh.getColorTemp());
        }
    }

    /**
     * Linear search that returns the first cached entry for the mode, or null if none.
     */
    private InductorLampMesh findMeshByMode(int mode) {
        for (InductorLampMesh mesh : inductorLampMeshes) {
            if (mesh.getMode() == mode) {
                return mesh;
            }
        }
        return null;
    }

    /**
     * 手动模式的参数设置
     */
    private void applyManualState(InductorLampMesh inductorLampMesh) {
        if (currentMode == 0 && pendingMode == 0) {
            manualModeSwitch.setLoadingComplete(inductorLampMesh.getStatus() == (byte) 1);
            manualOn = inductorLampMesh.getStatus() == (byte) 1;
            llyManualParameter.setVisibility(inductorLampMesh.getStatus() == (byte) 1 ? View.VISIBLE : View.GONE);
            llyManualModeBg.setSelected(inductorLampMesh.getStatus() == (byte) 1);
        }
        rlManualBrightness.setProgress(inductorLampMesh.getBrightness());
        rlManualColorTemp.setProgress(inductorLampMesh.getColorTemp());
    }

    /**
     * 更新灯的状态，表现形式为下面的绿色字体
     */
    private void updateModeStatus(int pendingMode) {
        if (pendingMode == 0) {
            tvInductorLampStatus2.setText(deviceInfo.getLightBrightness() > 0 ? getString(R.string.vv) : "");
        } else {
            InductorLampMesh mesh = findMeshByMode(currentMode);
            if (mesh == null || !MeshDeviceUtils.anyNonZero(mesh.getStartHour(), mesh.getStartMin(), mesh.getEndHour(), mesh.getEndMin())) {
                return;
            }
            String scheduleText = MeshDeviceUtils.formatClock12h(this, mesh.getStartHour(), mesh.getStartMin())
                    + "-" + MeshDeviceUtils.formatClock12h(this, mesh.getEndHour(), mesh.getEndMin());
            String modeName = "";
            switch (pendingMode) {
                case 1:
                    modeName = getString(R.string.vu);
                    break;
                case 2:
                    modeName = getString(R.string.sq);
                    break;
                case 3:
                    modeName = "," + getString(R.string.ow);
                    break;
                default:
                    break;
            }
            tvInductorLampStatus2.setText(scheduleText + " " + modeName);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothStateEvent(BluetoothStateEvent bluetoothStateEvent) {
        if (isFinishing()) {
            return;
        }
        //蓝牙关闭时，设备离线，提示退出
        if (bluetoothStateEvent.getBlueState() == BluetoothAdapter.STATE_OFF && !deviceInfo.isGatewayOnLine()) {
            showOfflineDialog(false);
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.c7;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        if (deviceInfo == null) {
            return;
        }
        Logger.e("InductorLampActivity---groupDeviceInfo = " + deviceInfo, new Object[0]);
        tvDeviceName.setText(deviceInfo.getDeviceName());
        applyBrightnessUi(deviceInfo.getLightBrightness());
        // The reply handler is told the product type and series before any command goes out.
        MeshBackHandler.getInstance().setDeviceType(deviceInfo.getProductType());
        MeshBackHandler.getInstance().setSeriesCategory(deviceInfo.getSeriesCategory());
        autoModeView.bindActivity(this, modeViewListener);
        microLightModeView.bindActivity(this, modeViewListener);
        timingModeView.bindActivity(this, modeViewListener);
        bindSeekBars();
        collectModeSwitches();
        collectModeBackgrounds();
        collectModeParams();
        loadDeviceInfo();
    }

    /**
     * Shared by the three mode views, so their drags reuse the same progress overlay as the manual
     * sliders.
     */
    private BaseModeView.ModeListener modeViewListener = new BaseModeView.ModeListener() {
        @Override
        public void onDragStart(String currentStr) {
            tvDialogProgress.setVisibility(View.VISIBLE);
            tvDialogProgress.setText(currentStr);
        }

        @Override
        public void onDragChanged(String currentStr) {
            tvDialogProgress.setText(currentStr);
        }

        @Override
        public void onDragEnd() {
            tvDialogProgress.setVisibility(View.GONE);
        }
    };

    /**
     * The group lookup runs on the io scheduler, and the results are merged into the fields on the
     * main thread. That thread then either shows the offline dialog or starts the first queries.
     */
    private void loadDeviceInfo() {
        final ArrayList<DevicelistInfo.DeviceInfo> members = new ArrayList<>();
        final HashMap<Integer, DevicelistInfo.DeviceInfo> memberMap = new HashMap<>();
        Observable.just("").observeOn(Schedulers.io()).map(new Func1<String, Object>() {
            @Override
            public Object call(String s) {
                if (deviceInfo != null && deviceInfo.isGroup()) {
                    members.addAll(DeviceUtils.getGroupDevices(deviceInfo.getSmallGroupCode()));
                    if (members != null) {
                        for (DevicelistInfo.DeviceInfo subdeviceInfo : members) {
                            if (!TextUtil.isEmpty(subdeviceInfo.getMeshAddress())) {
                                // Keys are the parsed mesh addresses; members without an address
                                // are skipped.
                                memberMap.put(Integer.parseInt(subdeviceInfo.getMeshAddress()), subdeviceInfo);
                            }
                        }
                    }
                }
                return "";
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object object) {
                groupDevices.addAll(members);
                groupDeviceMap.putAll(memberMap);
                // Every query after this reads meshDeviceInfo's address and online flags, so the
                // lookup must return a device.
                meshDeviceInfo = DeviceUtils.findMeshDevice(groupDevices, deviceInfo);
                // With neither Bluetooth nor gateway online, no commands are sent; a later online
                // report cancels the dialog and requests the current mode.
                if (!deviceInfo.isDeviceOnLine() && !deviceInfo.isGatewayOnLine()) {
                    showOfflineDialog(false);
                } else {
                    // Loading shows first, then the power-state query, then the current-mode query
                    // that arms the timeout, then the colour-temperature range.
                    showLoading();
                    requestDeviceStatus();
                    requestCurrentMode();
                    applyColorTempRange();
                }
            }
        });
    }

    /**
     * Both mode fields take the reported mode. A mode of 4 or more leaves the widgets unchanged.
     * For example, mode 2 turns switches 0, 1 and 3 off and hides their panels, then marks switch
     * 2 done, selects its background and shows its panel. For mode 0, only the other switches are
     * cleared; applyManualState sets the manual switch from the lamp's status.
     */
    private void applyModeState(int mode) {
        pendingMode = mode;
        currentMode = mode;
        //主要是用于控制模式切换，开关，背景颜色，参数，字体颜色等变化
        if (!ListUtils.isEmpty(modeSwitches)) {
            if (mode < modeSwitches.size()) {
                for (int i = 0; i < modeSwitches.size(); i++) {
                    if (mode == i) {
                        if (mode != 0) {
                            modeSwitches.get(i).setLoadingComplete(true);
                            modeBackgrounds.get(i).setSelected(true);
                            modeParams.get(i).setVisibility(View.VISIBLE);
                        }
                    } else {
                        modeSwitches.get(i).setLoadingComplete(false);
                        modeBackgrounds.get(i).setSelected(false);
                        modeParams.get(i).setVisibility(View.GONE);
                    }
                    // The three mode views are deselected on every pass, whatever the mode.
                    autoModeView.setSelected(false);
                    microLightModeView.setSelected(false);
                    timingModeView.setSelected(false);
                }
            }
        }
    }

    /**
     * Each pair is chosen by selectIfPositive from the brightness, covering the status bar colour
     * as an RGB value, the background, the label and the icon. One product number uses its own
     * pair of icons.
     */
    public void applyBrightnessUi(int brightness) {
        int statusBarColor = MeshDeviceUtils.selectIfPositive(brightness, 0x519DFC, 0x444E66);
        StatusBarUtils.setColor(this, statusBarColor, 0);
        llyInductorLampBg.setBackgroundResource(MeshDeviceUtils.selectIfPositive(brightness, R.drawable.a1e, R.drawable.a1d));
        tvInductorLampStatus.setText(getString(MeshDeviceUtils.selectIfPositive(brightness, R.string.vk, R.string.vw)));
        int onIcon = MeshDeviceUtils.selectIfPositive(brightness, R.drawable.a42, R.drawable.a0m);
        if (deviceInfo.getProductNum().equalsIgnoreCase("SRCAA225WW35")) {
            onIcon = MeshDeviceUtils.selectIfPositive(brightness, R.drawable.a0o, R.drawable.a0l);
        }
        ivInductorLamp.setImageDrawable(ContextCompat.getDrawable(this, onIcon));
    }

    /**
     * 分发返回的灯信息的结果
     */
    private void dispatchModeInfo(int mode, InductorLampMesh inductorLampMesh) {
        switch (mode) {
            case 0:
                applyManualState(inductorLampMesh);
                break;
            case 1:
                autoModeView.setData(inductorLampMesh, mode);
                break;
            case 2:
                microLightModeView.setData(inductorLampMesh, mode);
                break;
            case 3:
                unSubscribe(timeoutSubscription);
                dismissLoading();
                if (initialLoad) {
                    initialLoad = false;
                    syncTimeToDevice();
                    showAutoModeConfirm();
                }
                timingModeView.setData(inductorLampMesh, mode);
                break;
            default:
                break;
        }
    }

    /**
     * 更新设备在线状态并刷新离线提示
     *
     * @param mac               设备mesh地址
     * @param isGetStatusOnline 是否在线
     * @param isGateway         是否网关
     */
    private void updateOnlineStatus(int mac, boolean isGetStatusOnline, boolean isGateway) {
        // For a group, only members in groupDeviceMap are updated. The dialog is dismissed while
        // at least one member is online over Bluetooth or through the gateway.
        DevicelistInfo.DeviceInfo groupDeviceInfo = groupDeviceMap.get(mac);
        // The gateway flag is written only with a network connection and the Bluetooth flag only
        // with Bluetooth enabled. A report arriving while its link is off leaves the flag
        // unchanged but still re-evaluates the dialog.
        if (deviceInfo.isGroup()) {
            if (groupDeviceMap.containsKey(mac)) {
                if (isGateway) {
                    if (NetworkUtils.isNetworkConnected()) {
                        groupDeviceInfo.setGatewayOnLine(isGetStatusOnline);
                    }
                } else {
                    if (AppSettings.isBluetoothEnabled()) {
                        groupDeviceInfo.setDeviceOnLine(isGetStatusOnline);
                    }
                }
                boolean haveOnLine = false;
                for (Integer id : groupDeviceMap.keySet()) {
                    if (groupDeviceMap.get(id).isDeviceOnLine() || groupDeviceMap.get(id).isGatewayOnLine()) {
                        haveOnLine = true;
                        break;
                    }
                }
                //显示灯离线
                showOfflineDialog(haveOnLine);
            }
        } else {
            // The mesh address is compared as a decimal string. The dialog follows this report's
            // flag alone, so an offline report on one link shows it even while the other link's
            // flag is still online.
            if (deviceInfo.getMeshAddress().equals(String.valueOf(mac))) {
                if (isGateway) {
                    if (NetworkUtils.isNetworkConnected()) {
                        deviceInfo.setGatewayOnLine(isGetStatusOnline);
                    }
                } else {
                    if (AppSettings.isBluetoothEnabled()) {
                        deviceInfo.setDeviceOnLine(isGetStatusOnline);
                    }
                }
                showOfflineDialog(isGetStatusOnline);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onlineStatusEvent(OnlineStatusEvent onlineStatusEvent) {
        if (isFinishing()) {
            return;
        }
        if (onlineStatusEvent == null) {
            return;
        }
        //过滤非当前设备的事件
        if (!isMeshAddressOfDevice(onlineStatusEvent.getMeshAddress())) {
            return;
        }
        updateOnlineStatus(onlineStatusEvent.getMeshAddress(), onlineStatusEvent.isConnected(), onlineStatusEvent.isGateway());
        // In manual mode a status report is taken as the answer to a manual write, so the timeout
        // and loading end here.
        if (currentMode == 0 && pendingMode == 0) {
            unSubscribe(timeoutSubscription);
            dismissLoading();
        }
        // Connected reports carry the brightness, which updates the stored device, the colours and
        // the status line for the pending mode.
        if (onlineStatusEvent.isConnected()) {
            int brightness = onlineStatusEvent.getBrightness();
            deviceInfo.setLightBrightness(brightness);
            applyBrightnessUi(brightness);
            updateModeStatus(pendingMode);
        }
    }

    /**
     * Both sliders share one listener and the permission-checking touch listener.
     */
    private void bindSeekBars() {
        rlManualBrightness.setOnSeekBarChangeListener(seekBarListener);
        rlManualBrightness.setOnTouchListener(touchListener);
        rlManualColorTemp.setOnSeekBarChangeListener(seekBarListener);
        rlManualColorTemp.setOnTouchListener(touchListener);
    }

    /**
     * The insertion order defines the mode index used by applyModeState.
     */
    private void collectModeSwitches() {
        modeSwitches.add(manualModeSwitch);
        modeSwitches.add(autoModeSwitch);
        modeSwitches.add(microLightModeSwitch);
        modeSwitches.add(timingModeSwitch);
    }

    private void collectModeBackgrounds() {
        modeBackgrounds.add(llyManualModeBg);
        modeBackgrounds.add(llyAutoModeBg);
        modeBackgrounds.add(llyMicroLightModeBg);
        modeBackgrounds.add(llyTimingModeBg);
    }

    /**
     * The three mode views go in as their mode's parameter panel next to the manual parameter
     * layout.
     */
    private void collectModeParams() {
        modeParams.add(llyManualParameter);
        modeParams.add(autoModeView);
        modeParams.add(microLightModeView);
        modeParams.add(timingModeView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceRenameEvent(DeviceRenameEvent deviceRenameEvent) {
        // Empty names are ignored, so the title keeps its last value.
        if (deviceRenameEvent == null || TextUtils.isEmpty(deviceRenameEvent.getDeviceName())) {
            return;
        }
        tvDeviceName.setText(deviceRenameEvent.getDeviceName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void firmwareUpgradeEvent(FirmwareUpgradeEvent firmwareUpgradeEvent) {
        // Re-runs the firmware check with the version carried by the event.
        checkFirmwareUpdate(firmwareUpgradeEvent.getVersion());
    }

    /**
     * Group membership is checked through the address map. The filter in onlineStatusEvent uses
     * the member list, which can also include members without an address.
     */
    public boolean isDeviceAddress(int meshAddress) {
        if (deviceInfo.isGroup()) {
            return groupDeviceMap.containsKey(meshAddress);
        } else {
            return Integer.parseInt(deviceInfo.getMeshAddress()) == meshAddress;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(MeshDeviceEvent event) {
        DeviceInfo args = event.getDeviceEvent().getArgs();
        LogUtil.logError("=MeshDeviceEvent=" + deviceInfo.getMeshAddress() + "===" + args.meshAddress + "==" + args.status);
        // Events for other addresses are logged but otherwise ignored; only the logout status
        // acts, as a Bluetooth offline report.
        if (!isDeviceAddress(args.meshAddress)) {
            return;
        }
        //状态为4时按离线处理
        if (args.status == LightAdapter.STATUS_LOGOUT) {
            updateOnlineStatus(args.meshAddress, false, false);
        }
    }

    @Override
    public void onDestroy() {
        // The clock, the mode views and the three timers are stopped before the activity goes, so
        // none of them keeps posting work afterwards.
        handler.removeCallbacks(timeRunnable);
        if (autoModeView != null) {
            autoModeView.release();
        }
        if (microLightModeView != null) {
            microLightModeView.release();
        }
        if (timingModeView != null) {
            timingModeView.release();
        }
        unSubscribe(modeSubscription);
        unSubscribe(delaySubscription);
        unSubscribe(timeoutSubscription);
        super.onDestroy();

    }

    public void requestDeviceStatus() {
        // Power-state query sent to meshDeviceInfo with its online flags; the brightness later
        // arrives with online reports.
        LightCommands.getInstance().sendPowerState(Integer.parseInt(meshDeviceInfo.getMeshAddress()), 0, meshDeviceInfo.isDeviceOnLine(), meshDeviceInfo.isGatewayOnLine());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMeshDeviceTimeEvent(GetMeshDeviceTime getMeshDeviceTime) {
        if (getMeshDeviceTime != null) {
            // The device time is stored and the clock restarted, with any pending tick removed
            // first so only one tick chain runs.
            deviceTime = getMeshDeviceTime.getTime();
            handler.removeCallbacks(timeRunnable);
            handler.post(timeRunnable);
            Date date = new Date();
            // The phone's seconds since midnight: at 14:05:09, 14*60 is 840, plus 5 gives 845,
            // times 60 gives 50700, plus 9 gives 50709.
            int time = DateUtils.getHour(date) * 60;
            time = (time + DateUtils.getMinute(date)) * 60;
            time += DateUtils.getSecond(date);
            Logger.e("InductorLampActivity---currentTime = " + time + ", event.getTime() = " + getMeshDeviceTime.getTime(), new Object[0]);
            // A resync happens only when the phone is more than 5 seconds ahead of the lamp; a
            // lamp that is ahead is left alone.
            if (time - getMeshDeviceTime.getTime() > 5) {
                Logger.e("InductorLampActivity---同步时间失败---", new Object[0]);
                syncTimeToDevice();
            }
        }
    }

    /**
     * Converts seconds since midnight to 12-hour text. For example, 50709 gives hour 14, minute 5
     * and second 9, which is PM and becomes 02:05:09 PM. Hour 12 stays 12 PM and hour 0 shows as
     * 00 AM. Each run adds one second and reposts itself one second later.
     */
    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            if (deviceTime > 0) {
                int hour = deviceTime / 3600;
                int min = deviceTime % 3600 / 60;
                int sec = deviceTime % 60;
                String amPm = hour >= 12 ? "PM" : "AM";
                if (hour > 12) {
                    hour = hour - 12;
                }
                String hourStr = String.valueOf(hour).length() == 1 ? "0" + hour : String.valueOf(hour);
                String minStr = String.valueOf(min).length() == 1 ? "0" + min : String.valueOf(min);
                String secStr = String.valueOf(sec).length() == 1 ? "0" + sec : String.valueOf(sec);
                tvDeviceTime.setText(DateUtils.getCurrentDate() + " " + hourStr + ":" + minStr + ":" + secStr + " " + amPm);
                deviceTime++;
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Time of the last throttled send; it starts at 0, so the first drag update always sends.
     */
    private long seekTime;

    /**
     * Sends at most once per seekInterval. With updates at 0, 300 and 600 ms, the sends happen at
     * 0 and 600 ms. The lamp is always sent on, and no refresh is scheduled, leaving the final
     * value to onTrackingStopped.
     */
    private void throttleManualSet(SeekBar seekBar, int viewId) {
        long now = System.currentTimeMillis();
        if (now - seekTime < seekInterval) {
            return;
        }
        seekTime = now;
        // 1：亮度，2：色温
        switch (viewId) {
            case 1:
                int brightValue = seekBar.getProgress();
                int temperature = rlManualColorTemp.getProcess();
                sendManualParams((byte) 1, brightValue, temperature, false);
                break;
            case 2:
                int progress = seekBar.getProgress();
                int brightness = rlManualBrightness.getProcess();
                sendManualParams((byte) 1, brightness, progress, false);
                break;
            default:
                break;
        }
    }

    /**
     * Members with a null address are skipped; a non-numeric address makes parseInt throw. Without
     * deviceInfo, nothing matches.
     */
    private boolean isMeshAddressOfDevice(int meshAddress) {
        if (deviceInfo != null) {
            if (deviceInfo.isGroup()) {
                for (DevicelistInfo.DeviceInfo singaleDeviceInfo : groupDevices) {
                    if (singaleDeviceInfo.getMeshAddress() != null
                            && Integer.parseInt(singaleDeviceInfo.getMeshAddress()) == meshAddress) {
                        return true;
                    }
                }
            } else {
                if (deviceInfo.getMeshAddress() != null
                        && Integer.parseInt(deviceInfo.getMeshAddress()) == meshAddress) {

                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The argument is passed to requestModeInfo as a mode number, and the wait is always 200 ms.
     */
    public void scheduleModeRefresh(int delay) {
        delaySubscription = Observable.timer(200L, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (isFinishing()) {
                    return;
                }
                requestModeInfo(delay);
            }
        });
    }

    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void meshLightDeviceInfo(MeshLightDeviceInfoEvent meshLightDeviceInfoEvent) {
        // Handled only while the activity is in front and not destroyed; the parsed info then
        // drives the firmware check.
        if (!isDestroyed() && isFront) {
            LogUtil.logError("---MeshLightDeviceInfoEvent---" + meshLightDeviceInfoEvent);
            meshLightInfo = MeshDeviceUtils.parseDeviceInfo(meshLightDeviceInfoEvent.getDeviceInfo(), null, null);
            if (meshLightInfo != null) {
                LogUtil.logError("-firmware info-" + meshLightInfo.toString());
                checkFirmwareUpdate(meshLightInfo.getDeviceVersion());
            }

        }
    }

    public void applyColorTempRange() {
        colorTempRange = DeviceUtils.getColorTempRange(deviceInfo);
        // The range is applied to the three mode views and the manual bar only when exactly two
        // values come back.
        if (colorTempRange != null && colorTempRange.size() == 2) {
            autoModeView.colorTempSeekBar.setTemperatureValue(colorTempRange);
            microLightModeView.colorTempSeekBar.setTemperatureValue(colorTempRange);
            timingModeView.colorTempSeekBar.setTemperatureValue(colorTempRange);
            rlManualColorTemp.setTemperatureValue(colorTempRange);
        }
    }

    /**
     * When connected, an existing dialog is cancelled and the current mode re-queried; when not
     * connected, the dialog is created once and shown if it is hidden.
     */
    private synchronized void showOfflineDialog(boolean connected) {
        if (connected) {
            if (offlineDialog != null) {
                offlineDialog.cancel();
                requestCurrentMode();
            }
        } else {
            if (offlineDialog == null) {
                offlineDialog = new SpannedTextDialog(this, new SpannedTextDialog.SpannedDialogListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming closes every instance of this activity on the stack; onCancel
                        // does nothing.
                        ActivityStack.getInstance().finishActivitiesOfClass(InductorLampActivity.class);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                offlineDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // A first back press, not a repeat, closes the dialog and the screen.
                        // Returning false lets normal key handling go on.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                            if (offlineDialog.isShowing()) {
                                offlineDialog.cancel();
                                ActivityStack.getInstance().finishActivitiesOfClass(InductorLampActivity.class);
                            }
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
     * Ends the initial load, writes status, brightness and colour temperature to deviceInfo's
     * address and arms the timeout. With requestModeInfo true, the mode-0 settings are re-read 200
     * ms later; drag updates pass false.
     */
    private void sendManualParams(byte status, int brightValue, int colorTemp, boolean requestModeInfo) {
        initialLoad = false;
        if (checkDeviceAddress()) {
            return;
        }
        SceneCommands.getInstance().sendSceneFive(Integer.parseInt(deviceInfo.getMeshAddress()), status, brightValue, colorTemp, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
        startRequestTimeout("setManualModeParm");
        if (requestModeInfo) {
            scheduleModeRefresh(0);
        }
    }

    /**
     * pendingMode is changed even when the address check then aborts.
     */
    private void setMode(int mode) {
        initialLoad = false;
        pendingMode = mode;
        if (checkDeviceAddress()) {
            return;
        }
        SceneCommands.getInstance().sendSceneThree(Integer.parseInt(deviceInfo.getMeshAddress()), mode, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
        // The switch is confirmed by re-querying the current mode 200 ms after the command.
        scheduleModeQuery(200);
    }

    /**
     * The running timeout is stopped first, because requestCurrentMode re-arms it when the timer
     * fires.
     */
    private void scheduleModeQuery(int delay) {
        unSubscribe(timeoutSubscription);
        modeSubscription = Observable.timer(delay, TimeUnit.MILLISECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (isFinishing()) {
                    return;
                }
                requestCurrentMode();
            }
        });
    }

    /**
     * Choosing another mode switches to it, and choosing manual also marks it to be turned on.
     * Tapping the active manual switch sends the opposite of manualOn, which is then reloaded from
     * the refreshed settings. Tapping an active non-manual switch clears manualOn and returns to
     * manual, so the confirmation reply sends manual off.
     */
    private void onModeClicked(int mode) {
        // An uncached mode's settings are requested first so its view can be filled after the
        // switch.
        if (findMeshByMode(mode) == null) {
            requestModeInfo(mode);
        }
        if (currentMode != mode) {
            if (mode == 0) {
                manualOn = true;
            }
            setMode(mode);
            return;
        }
        if (currentMode == 0) {
            if (manualOn) {
                sendManualParams((byte) 0, rlManualBrightness.getProcess(), rlManualColorTemp.getProcess(), true);
            } else {
                int brightness = rlManualBrightness.getProcess();
                if (brightness == 0) {
                    brightness = 20;
                }
                sendManualParams((byte) 1, brightness, rlManualColorTemp.getProcess(), true);
            }
        } else {
            manualOn = false;
            setMode(0);
        }
    }
}
