/*
 * Shows one mesh light, or a group of mesh lights, and controls it in three modes: manual, one
 * daily on/off schedule called auto mode, and a list of timers. On start it reads the device from
 * the application and resolves the group members on an io thread. It then queries the power state
 * and sends requests 0 to 5 and -35, whose replies arrive as GetBarnLampEvent and fill the
 * switches, panels and timer list. User actions send commands through DefaultLightCommands or
 * LightCommands, most of them followed by a 5-second timeout that a reply cancels. Online and
 * offline reports from the mesh, the gateway, the network and Bluetooth all drive one shared
 * offline dialog.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.MeshTimerAdapter;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.command.DefaultLightCommands;
import cn.welnovel.lhzm.api.command.LightCommands;
import cn.welnovel.lhzm.api.command.MeshBackHandler;
import cn.welnovel.lhzm.api.command.MeshDeviceUtils;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.BarnLampMesh;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.FirmwareUpdateInfo;
import cn.welnovel.lhzm.bean.MeshLightDeviceInfo;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.util.StatusBarUtils;
import cn.welnovel.lhzm.util.DateUtils;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.event.BluetoothStateEvent;
import cn.welnovel.lhzm.event.DeviceRenameEvent;
import cn.welnovel.lhzm.event.FirmwareUpgradeEvent;
import cn.welnovel.lhzm.event.GatewayMeshListEvent;
import cn.welnovel.lhzm.event.GetBarnLampEvent;
import cn.welnovel.lhzm.event.GetMeshDeviceTime;
import cn.welnovel.lhzm.event.MeshDeviceEvent;
import cn.welnovel.lhzm.event.MeshLightDeviceInfoEvent;
import cn.welnovel.lhzm.event.NetWorkChangEvent;
import cn.welnovel.lhzm.event.OnlineStatusEvent;
import cn.welnovel.lhzm.manger.FullyLinearLayoutManager;
import cn.welnovel.lhzm.widget.SeekBarRelativeLayout;
import cn.welnovel.lhzm.widget.SettingDeviceButton;
import cn.welnovel.lhzm.widget.dialog.SpannedTextDialog;
import cn.welnovel.lhzm.widget.dialog.TimePickerDialog2;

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

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BarnLampActivity extends BaseActivity {

    @BindView(R.id.wa)
    ImageView ivBarnLamp;
    @BindView(R.id.av7)
    TextView tvAutoColorTemp;
    @BindView(R.id.b00)
    TextView tvManualColorTemp;
    @BindView(R.id.axc)
    TextView tvDeviceName;
    @BindView(R.id.avb)
    TextView tvBarnLampTimerStatus;
    @BindView(R.id.ava)
    TextView tvBarnLampStatus;
    @BindView(R.id.a6w)
    LinearLayout llyBarnLampBg;
    @BindView(R.id.a6u)
    LinearLayout llyAutoModeBg;
    @BindView(R.id.a6v)
    LinearLayout llyAutoModeParameter;
    @BindView(R.id.a7e)
    LinearLayout llyManualModeParameter;
    @BindView(R.id.a7d)
    LinearLayout llyManualModeBg;
    @BindView(R.id.a7j)
    LinearLayout llyMoreTimerModeBg;
    @BindView(R.id.ea)
    SettingDeviceButton autoModeSwitch;
    @BindView(R.id.a8p)
    SettingDeviceButton manualModeSwitch;
    @BindView(R.id.a_s)
    SettingDeviceButton moreTimerModeSwitch;
    @BindView(R.id.ajh)
    RelativeLayout rlSetTimerBtn;
    @BindView(R.id.agr)
    SeekBarRelativeLayout rlAutoColorTemp;
    @BindView(R.id.agq)
    SeekBarRelativeLayout rlAutoBrightness;
    @BindView(R.id.ai_)
    RelativeLayout rlManualModeItemBg;
    @BindView(R.id.ags)
    RelativeLayout rlAutoModeItemBg;
    @BindView(R.id.aic)
    RelativeLayout rlMoreTimerMode;
    @BindView(R.id.ai9)
    SeekBarRelativeLayout rlManualColorTemp;
    @BindView(R.id.ai5)
    SeekBarRelativeLayout rlManualBrightness;
    @BindView(R.id.b0s)
    TextView tvOpenLightTime;
    @BindView(R.id.avu)
    TextView tvCloseLightTime;
    @BindView(R.id.aii)
    RelativeLayout rlOpenLightBtn;
    @BindView(R.id.agx)
    RelativeLayout rlCloseLightBtn;

    @BindView(R.id.a_t)
    RecyclerView moreTimerRecycleView;

    /**
     * Label inside the view that initTimerList adds to the timer list as a header.
     * updateTimerEmptyState sets its text to one of two strings, depending on whether timerList is
     * empty.
     */
    private TextView footerText;

    @BindView(R.id.axj)
    TextView tvDeviceTime;
    @BindView(R.id.axl)
    TextView tvDialogProgress;
    /**
     * Made visible when the firmware check returns version info, and hidden when it returns none
     * or fails.
     */
    @BindView(R.id.tz)
    public ImageView hintUpdateImg;

    /**
     * Last state reported through GetBarnLampEvent. It stays null until the first reply, and
     * switchMode and updateTimerStatusText read it. updateTimerStatusText dereferences it, so
     * callers must check it first.
     */
    private BarnLampMesh barnLampMesh;

    /**
     * Schedule that the time pickers and the auto-mode bars edit before sendAutoModeParameters
     * sends it. ensureAutoModeMesh creates it lazily. updateAutoModeUi replaces it with the
     * reported object, so later edits change that same object, which may also be barnLampMesh.
     */
    private BarnLampMesh autoModeMesh;

    private MeshTimerAdapter timerAdapter;
    private Dialog tipDialog;

    /**
     * Timers reported with ids 1 to 5, kept sorted by the natural order of BarnLampMesh. The
     * adapter holds this same list instance, so every change must be followed by a notify call on
     * timerAdapter.
     */
    private List<BarnLampMesh> timerList = new ArrayList<>();

    /**
     * Color temperature range from DeviceUtils.getColorTempRange. Its first two elements give the
     * adapter's base and step, and the whole list is passed to BarnLampTimerActivity.
     */
    private ArrayList<Integer> colorTempValues;

    /**
     * Device time in seconds of the day, taken from GetMeshDeviceTime and advanced by timeTicker
     * once a second. A value of 0 keeps the ticker from drawing or re-posting.
     */
    private int currentTimeSeconds;

    /**
     * Start and end of the auto schedule as minutes of the day. The time pickers and
     * updateAutoModeUi set them, and updateAutoModeUi compares them to mark an end time that falls
     * on the next day.
     */
    private int startMinutes;
    private int endMinutes;

    /**
     * Stays true until the user presses a mode switch or a time button, or until the reset dialog
     * appears. While it is true, getBarnLampEvent routes each reply by its timer id. Afterwards it
     * routes replies by their mode.
     */
    private boolean initialLoad = true;
    /**
     * Parsed from MeshLightDeviceInfoEvent. checkFirmwareUpdate does nothing while it is null.
     */
    public MeshLightDeviceInfo meshLightDeviceInfo;
    public DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);


    /**
     * Created with the activity on the main thread, so runnables posted to it may touch views. It
     * drives the clock ticker, the delayed mode commands and the selectedDevice swap.
     */
    private Handler handler = new Handler();

    // Shows the device time as a ticking 12-hour clock
    private Runnable timeTicker = new Runnable() {
        @Override
        public void run() {
            // Example: 49530 seconds gives hour 13, minute 45, second 30, which is shown as
            // 01:45:30 PM. Hour 12 stays 12 PM and hour 0 shows as 00 AM.
            if (currentTimeSeconds > 0) {
                int hour = currentTimeSeconds / 3600;
                int minute = (currentTimeSeconds % 3600) / 60;
                int second = currentTimeSeconds % 60;
                String amPm = hour >= 12 ? "PM" : "AM";
                if (hour > 12) {
                    hour -= 12;
                }
                // Pads each part to two digits, so 7 becomes "07".
                String hourStr = String.valueOf(hour).length() == 1 ? "0" + hour : String.valueOf(hour);
                String minuteStr = String.valueOf(minute).length() == 1 ? "0" + minute : String.valueOf(minute);
                String secondStr = String.valueOf(second).length() == 1 ? "0" + second : String.valueOf(second);
                tvDeviceTime.setText(DateUtils.getCurrentDate() + " " + hourStr + ":" + minuteStr + ":" + secondStr + " " + amPm);

                // Re-posts itself each second. getMeshDeviceTimeEvent removes any pending tick
                // before posting, so only one chain runs, and onDestroy removes it.
                currentTimeSeconds++;
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected int getViewId() {
        return R.layout.aa;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // deviceInfo is tested for null here and in the load callback, but later handlers such as
        // the event handlers dereference it without a check.
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        // Sets the device name color once. The name text itself comes from showDeviceInfo or from
        // a rename event.
        tvDeviceName.setTextColor(ContextCompat.getColor(this, R.color.oc));
        if (deviceInfo != null) {
            // Passes product type and series category to the MeshBackHandler singleton before any
            // state query is sent.
            MeshBackHandler.getInstance().setDeviceType(deviceInfo.getProductType());
            MeshBackHandler.getInstance().setSeriesCategory(deviceInfo.getSeriesCategory());
        }
        // showDeviceInfo builds timerAdapter synchronously, so it already exists when the result
        // of loadGroupDevices later reaches prepareDeviceState.
        showDeviceInfo();
        loadGroupDevices();

    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    /**
     * Loads the devices of the group in the background, then queries the device state.
     */
    private void loadGroupDevices() {
        // observeOn(io) moves the map step onto an io thread. groupDevices and groupDeviceMap are
        // filled there and read only after the second observeOn brings control back to the main
        // thread.
        Observable.just("").observeOn(Schedulers.io())
                .map(new Func1<String, Object>() {
                    @Override
                    public Object call(String s) {
                        if (deviceInfo != null && deviceInfo.isGroup()) {
                            groupDevices.addAll(DeviceUtils.getGroupDevices(deviceInfo.getSmallGroupCode()));

                            if (groupDevices != null) {
                                // This loop variable hides the field deviceInfo, so inside the
                                // loop the name refers to each group member.
                                for (DevicelistInfo.DeviceInfo deviceInfo : groupDevices) {
                                    if (!TextUtil.isEmpty(deviceInfo.getMeshAddress())) {
                                        // Members with an empty mesh address are skipped. The map
                                        // is keyed by the parsed address, which updateOnlineStatus
                                        // uses for lookup.
                                        groupDeviceMap.put(Integer.parseInt(deviceInfo.getMeshAddress()), deviceInfo);
                                    }
                                }
                            }
                        }
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object obj) {
                // Without a device the screen stays as showDeviceInfo left it: nothing is queried
                // and no loading is shown.
                if (deviceInfo == null) return;
                // selectedDevice is the device that state queries, read-back requests and the
                // firmware check address. findGroupDevice picks it from the member list and the
                // screen's device.
                selectedDevice = DeviceUtils.findGroupDevice(groupDevices, deviceInfo);
                if (deviceInfo.isDeviceOnLine() || deviceInfo.isGatewayOnLine()) {
                    showLoading();
                    prepareDeviceState();
                } else {
                    // Passing false means offline, which shows the offline dialog instead of
                    // querying.
                    setOfflineDialogVisible(false);
                }
            }
        });

    }

    public void prepareDeviceState() {
        // Sets the same range on both color temperature bars and keeps it for the timer screen.
        colorTempValues = DeviceUtils.getColorTempRange(deviceInfo);
        rlAutoColorTemp.setTemperatureValue(colorTempValues);
        rlManualColorTemp.setTemperatureValue(colorTempValues);
        if (timerAdapter != null && !colorTempValues.isEmpty()) {
            timerAdapter.colorTempBase = colorTempValues.get(0);
            // Example: [2700, 6500] gives base 2700 and step (6500 - 2700) / 100 = 38, using
            // integer division. A non-empty list must have at least two elements.
            timerAdapter.colorTempStep = (colorTempValues.get(1) - colorTempValues.get(0)) / 100;
        }


        // Queries the power state first, then starts the timed request sequence.
        queryDeviceStatus();
        sendWarmupSequence();
    }

    public void queryDeviceStatus() {
        // Addresses selectedDevice, so it needs the member that loadGroupDevices resolved, with a
        // numeric mesh address.
        LightCommands.getInstance().sendPowerState(Integer.parseInt(selectedDevice.getMeshAddress()), 0, selectedDevice.isDeviceOnLine(), selectedDevice.isGatewayOnLine());
    }

    /**
     * Group members keyed by mesh address. It is filled only for groups, and updateOnlineStatus
     * changes the members' online flags in place.
     */
    public HashMap<Integer, DevicelistInfo.DeviceInfo> groupDeviceMap = new HashMap<>();
    /**
     * Built once by setOfflineDialogVisible and reused for every later show or cancel.
     */
    public Dialog offlineDialog;
    public ArrayList<DevicelistInfo.DeviceInfo> groupDevices = new ArrayList<>();
    private DevicelistInfo.DeviceInfo deviceInfo;
    private DevicelistInfo.DeviceInfo selectedDevice;
    /**
     * Holds only the most recent delayed send. Each call to sendDelayedCommand overwrites it, so
     * onDestroy cancels only that last one.
     */
    private Subscription sendSubscription;
    /**
     * The pending 5-second timeout. startCommandTimeout replaces it, and every GetBarnLampEvent
     * reply cancels it.
     */
    private Subscription timeoutSubscription;

    private View.OnTouchListener permissionTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true consumes the touch, so the bar does not move and no command is sent
            // when the control permission check fails.
            return !DeviceHelper.checkControlPermission(deviceInfo, BarnLampActivity.this);
        }
    };

    private SeekBarRelativeLayout.ProgressTextListener manualSeekListener = new SeekBarRelativeLayout.ProgressTextListener() {

        @Override
        public void onLabelUpdated(SeekBar seekBar, String labelText, int progressValue) {
            tvDialogProgress.setText(labelText);
        }

        @Override
        public void onLabelPreview(String labelText) {
            tvDialogProgress.setVisibility(View.VISIBLE);
            tvDialogProgress.setText(labelText);
        }

        @Override
        public void onTrackingStopped(SeekBar seekBar, int progressValue) {
            tvDialogProgress.setVisibility(View.GONE);
            // The int passed to onTrackingStopped selects the command. With 1, the light is
            // switched off when this bar is dragged to 0 and on otherwise. With 2, the light is
            // always switched on. sendManualCommand already starts the timeout, and the call after
            // it restarts the 5-second window.
            switch (progressValue) {
                case 1:
                    sendManualCommand((byte) (seekBar.getProgress() == 0 ? 0 : 1));
                    startCommandTimeout();
                    break;
                case 2:
                    sendManualCommand((byte) 1);
                    startCommandTimeout();
                    break;
            }
        }
    };

    private SeekBarRelativeLayout.ProgressTextListener autoSeekListener = new SeekBarRelativeLayout.ProgressTextListener() {

        @Override
        public void onLabelUpdated(SeekBar seekBar, String labelText, int progressValue) {
            tvDialogProgress.setText(labelText);
        }

        @Override
        public void onLabelPreview(String labelText) {
            tvDialogProgress.setVisibility(View.VISIBLE);
            tvDialogProgress.setText(labelText);
        }

        @Override
        public void onTrackingStopped(SeekBar seekBar, int progressValue) {
            tvDialogProgress.setVisibility(View.GONE);
            // With 1 the bar's value becomes the schedule brightness, and with 2 it becomes the
            // color temperature. Either way the whole schedule, times included, is sent again.
            switch (progressValue) {
                case 1:
                    ensureAutoModeMesh();
                    autoModeMesh.setBrightness(seekBar.getProgress());
                    sendAutoModeParameters();
                    break;
                case 2:
                    ensureAutoModeMesh();
                    autoModeMesh.setColorTemp(seekBar.getProgress());
                    sendAutoModeParameters();
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceRenameEvent(DeviceRenameEvent renameEvent) {
        // An empty or missing name leaves the current label unchanged.
        if (renameEvent != null && !TextUtils.isEmpty(renameEvent.getDeviceName())) {
            tvDeviceName.setText(renameEvent.getDeviceName());
        }
    }

    private void showDeviceInfo() {
        Logger.e("====groupDeviceInfo===" + deviceInfo, new Object[0]);
        // Auto bars start at 0 until a reply with timer id 0 lets updateAutoModeUi fill them.
        rlAutoBrightness.setProgress(0);
        rlAutoColorTemp.setProgress(0);
        if (deviceInfo != null) {
            // Series 8 has no color temperature control
            if (deviceInfo.getSeriesCategory() == 8) {
                tvAutoColorTemp.setVisibility(View.GONE);
                rlAutoColorTemp.setVisibility(View.GONE);
                tvManualColorTemp.setVisibility(View.GONE);
                rlManualColorTemp.setVisibility(View.GONE);
            }
            tvDeviceName.setText(deviceInfo.getDeviceName());
            // Manual bars show the stored brightness and temperature until the device reports its
            // own values.
            rlManualBrightness.setProgress(deviceInfo.getLightBrightness());
            rlManualColorTemp.setProgress(deviceInfo.getTemperature());
            updateLightColorUi(deviceInfo.getLightBrightness());
        }
        // Listeners and touch gates are attached only after the initial progress values are set.
        bindSeekBarListeners();
        initTimerList();
    }

    private void initTimerList() {
        ((SimpleItemAnimator) moreTimerRecycleView.getItemAnimator()).setSupportsChangeAnimations(false);
        moreTimerRecycleView.setLayoutManager(new FullyLinearLayoutManager(this));
        // The adapter receives timerList itself, not a copy, so the activity's changes show after
        // a notify call.
        timerAdapter = new MeshTimerAdapter(timerList, this);
        moreTimerRecycleView.setAdapter(timerAdapter);

        // The parent is passed only to get layout params. attachToRoot is false because the
        // adapter inserts the view itself.
        View footerView = getLayoutInflater().inflate(R.layout.jd, (ViewGroup) moreTimerRecycleView.getParent(), false);
        footerText = footerView.findViewById(R.id.ayj);
        RelativeLayout rlAddTimer = footerView.findViewById(R.id.rn);

        rlAddTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DeviceHelper.checkControlPermission(deviceInfo, BarnLampActivity.this)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("barn_lamp_vernier_value", colorTempValues);
                // timerList is built as an ArrayList, so this cast holds. The bundle carries the
                // current timers so the timer screen can see them.
                bundle.putParcelableArrayList("barn_lamp_timer_list", (ArrayList<? extends Parcelable>) timerList);
                startActivity(bundle, BarnLampTimerActivity.class);
            }
        });

        // Added as a header, so the add-timer row sits above the timers.
        timerAdapter.addHeaderView(footerView);
    }

    private void bindSeekBarListeners() {
        rlManualBrightness.setOnSeekBarChangeListener(manualSeekListener);
        rlManualBrightness.setOnTouchListener(permissionTouchListener);
        rlManualColorTemp.setOnSeekBarChangeListener(manualSeekListener);
        rlManualColorTemp.setOnTouchListener(permissionTouchListener);
        rlAutoBrightness.setOnSeekBarChangeListener(autoSeekListener);
        rlAutoBrightness.setOnTouchListener(permissionTouchListener);
        rlAutoColorTemp.setOnSeekBarChangeListener(autoSeekListener);
        rlAutoColorTemp.setOnTouchListener(permissionTouchListener);
    }

    /**
     * The back button works without the permission check. Every other id listed here requires
     * control permission first.
     */
    @OnClick({R.id.au5, R.id.z1, R.id.aii, R.id.agx, R.id.ea, R.id.a8p, R.id.a_s})
    public void UIClick(View view) {
        if (view.getId() == R.id.au5) {
            onBackPressed();
            return;
        }
        if (!DeviceHelper.checkControlPermission(deviceInfo, this)) {
            return;
        }
        switch (view.getId()) {

            case R.id.z1:
                // Settings open only when DeviceHelper.isMainServer accepts the device. Otherwise
                // a toast is shown.
                if (!DeviceHelper.isMainServer(deviceInfo)) {
                    showToast(R.string.ft);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("group_device_list_info", groupDevices);
                startActivity(bundle, MeshLightSetActivity.class);
                break;

            case R.id.ea:
                // Clearing initialLoad makes the next replies route by mode. startLoading marks
                // the switch busy until updateModeSwitches completes it.
                initialLoad = false;
                autoModeSwitch.startLoading();
                switchMode(1);
                break;

            case R.id.a8p:
                initialLoad = false;
                manualModeSwitch.startLoading();
                switchMode(0);
                break;

            case R.id.a_s:
                initialLoad = false;
                moreTimerModeSwitch.startLoading();
                switchMode(2);
                break;

            case R.id.agx:
                initialLoad = false;
                // Closing-time picker. endMinutes is stored, the hour and minute are written into
                // autoModeMesh, and the full schedule is resent.
                new TimePickerDialog2(mContext, new TimePickerDialog2.TimeListener() {
                    @Override
                    public void onTimeSet(int hour, int minute) {
                        endMinutes = MeshDeviceUtils.toMinutes(hour, minute);
                        if (!isOverlapping()) {
                            ensureAutoModeMesh();
                            autoModeMesh.setEndHour(hour);
                            autoModeMesh.setEndMin(minute);
                            sendAutoModeParameters();
                        }
                    }
                }).show();
                break;

            case R.id.aii:
                initialLoad = false;
                // Opening-time picker. It mirrors the closing-time picker, but writes the start
                // fields and startMinutes.
                new TimePickerDialog2(mContext, new TimePickerDialog2.TimeListener() {
                    @Override
                    public void onTimeSet(int hour, int minute) {
                        startMinutes = MeshDeviceUtils.toMinutes(hour, minute);
                        if (!isOverlapping()) {
                            ensureAutoModeMesh();
                            autoModeMesh.setStartHour(hour);
                            autoModeMesh.setStartMin(minute);
                            sendAutoModeParameters();
                        }
                    }
                }).show();
                break;
        }
    }

    private boolean isOverlapping() {
        return false;
    }

    private void ensureAutoModeMesh() {
        // Lets the pickers and bars edit a schedule before the device has reported one.
        if (autoModeMesh == null) {
            autoModeMesh = new BarnLampMesh();
        }
    }

    private void sendAutoModeParameters() {
        if (isDeviceAddressMissing()) return;
        Logger.d("BarnLampActivity-----setAutoModeParameter----mBarnLampMesh = " + autoModeMesh);
        // Sends mode 1 with the start and end times, a 0, then brightness and color temperature,
        // to deviceInfo's mesh address. Only 300 ms later is a read-back request with cmd 0 sent,
        // and it goes to selectedDevice instead.
        DefaultLightCommands.getInstance().sendPlainCommandFull(Integer.parseInt(deviceInfo.getMeshAddress()), 1,
                autoModeMesh.getStartHour(), autoModeMesh.getStartMin(),
                autoModeMesh.getEndHour(), autoModeMesh.getEndMin(), 0,
                autoModeMesh.getBrightness(), autoModeMesh.getColorTemp(), deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
        startCommandTimeout();
        sendDelayedCommand(300, 0);
    }

    private void showAutoModeResetDialog(final BarnLampMesh mesh) {
        // Runs only during the initial load, for the reply with timer id 221 that reports mode 0
        // and start hour 0. In mode 0, updateModeSwitches treats start hour 1 as on. Clearing
        // initialLoad here means the dialog appears at most once.
        if (initialLoad && mesh.getTimerId() == 221 && mesh.getMode() == 0 && mesh.getStartHour() == 0) {
            initialLoad = false;
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.content(R.string.ql);
            builder.positiveText(R.string.il);
            builder.cancelable(false);
            builder.positiveColor(ContextCompat.getColor(this, R.color.af));
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    autoModeSwitch.startLoading();
                    // Choosing the positive button switches the device to mode 1. The negative
                    // button has no callback, so it only closes the dialog.
                    sendModeCommand(1);
                }
            });
            builder.negativeText(R.string.ii);
            builder.negativeColor(ContextCompat.getColor(this, R.color.gq));
            MaterialDialog dialog = builder.build();
            // Skips showing the dialog while the activity is finishing.
            if (!isFinishing() && !dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    private void sendDelayedCommand(final int delayMillis, final int cmd) {
        // Observable.timer emits on RxJava's computation scheduler by default, so even a zero
        // delay sends from another thread. deviceInfo and selectedDevice are read when the timer
        // fires, not when it is scheduled.
        sendSubscription = Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (isFinishing()) return;
                        if (deviceInfo != null)
                            DefaultLightCommands.getInstance().sendPlainCommandSimple(Integer.parseInt(selectedDevice.getMeshAddress()), cmd, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
                    }
                });
    }

    private void startCommandTimeout() {
        showLoading();
        // Cancels any earlier timeout, so only the newest command's 5-second window can show the
        // failure toast.
        unSubscribe(timeoutSubscription);
        timeoutSubscription = Observable.timer(5000, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // A reply arriving within 5 seconds unsubscribes this timer in
                        // getBarnLampEvent, so the toast appears only when no state reply came in
                        // time.
                        if (isFinishing()) return;
                        dismissLoading();
                        showToast(R.string.qf);
                        unSubscribe(timeoutSubscription);
                    }
                });
    }


    private boolean isDeviceAddressMissing() {
        // A missing device or an empty mesh address shows a toast and stops the caller before
        // Integer.parseInt can fail.
        if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getMeshAddress())) {
            showToast(R.string.n8);
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onlineStatusEvent(final OnlineStatusEvent event) {
        if (isFinishing()) return;
        // Only addresses that belong to this device or its group update the online state and the
        // brightness.
        if (event != null && isMeshAddressOwned(event.getMeshAddress())) {
            // The event reports the device online or offline. Brightness is used only when it is
            // connected.
            updateOnlineStatus(event.getMeshAddress(), event.isConnected(), event.isGateway());

            if (event.isConnected()) {
                int brightness = event.getBrightness();
                // A connected report carries brightness. It is copied into deviceInfo so
                // updateTimerStatusText sees it in mode 0, and it recolors the screen.
                deviceInfo.setLightBrightness(brightness);
                updateLightColorUi(brightness);
                if (barnLampMesh != null) {
                    updateTimerStatusText();
                }
            }
        }

        if (DeviceUtils.isGroupDeviceMatch(groupDevices, deviceInfo, event.getMeshAddress())) {
            // findGroupDevice runs on a ThreadPool thread. Only the assignment is posted through
            // handler, so selectedDevice is written on the main thread.
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    final DevicelistInfo.DeviceInfo replacement = DeviceUtils.findGroupDevice(groupDevices, deviceInfo);
                    if (event != null && selectedDevice != null && !TextUtil.isEmpty(selectedDevice.getMeshAddress())) {
                        // When the resolved member reports disconnected, selectedDevice is
                        // replaced on the main thread by the member that findGroupDevice picks.
                        if (event.getMeshAddress() == Integer.parseInt(selectedDevice.getMeshAddress()) && !event.isConnected()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    selectedDevice = replacement;
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Updates the online state of the device or of a device in the group.
     *
     * @param meshAddress mesh address of the reporting device
     * @param online      whether it is online
     * @param gateway     whether the state comes from the gateway
     */
    private void updateOnlineStatus(int meshAddress, boolean online, boolean gateway) {

        // Null for addresses outside the group. It is dereferenced only inside the containsKey
        // branch.
        DevicelistInfo.DeviceInfo groupDevice = groupDeviceMap.get(meshAddress);
        // For a group, the screen counts as online while any member is online, directly or through
        // the gateway.
        if (deviceInfo.isGroup()) {
            if (groupDeviceMap.containsKey(meshAddress)) {
                if (gateway) {
                    groupDevice.setGatewayOnLine(online);
                } else {
                    groupDevice.setDeviceOnLine(online);
                }
                boolean deviceOnLined = false;
                // The dialog follows all members: it is shown only when no member is online
                // directly or through the gateway. Example: A is online and B reports gateway
                // offline, so the dialog is cancelled because A still counts.
                for (Integer key : groupDeviceMap.keySet()) {
                    if (groupDeviceMap.get(key).isDeviceOnLine() || groupDeviceMap.get(key).isGatewayOnLine()) {
                        deviceOnLined = true;
                        break;
                    }
                }
                setOfflineDialogVisible(deviceOnLined);
            }
        } else {
            // For a single device, only the reporting path's flag is updated, and the dialog
            // follows this report alone. Example: a gateway-offline report shows the dialog even
            // when the direct flag is still true.
            if (deviceInfo.getMeshAddress().equals(String.valueOf(meshAddress))) {
                if (gateway) {
                    deviceInfo.setGatewayOnLine(online);
                } else {
                    deviceInfo.setDeviceOnLine(online);
                }
                setOfflineDialogVisible(online);
            }
        }
    }

    /**
     * The argument is the online state. true cancels the offline dialog, and false builds it if
     * needed and shows it. synchronized makes calls wait for each other on this activity.
     */
    private synchronized void setOfflineDialogVisible(boolean visible) {
        if (visible) {
            if (offlineDialog != null) {
                offlineDialog.cancel();
            }
        } else {
            if (offlineDialog == null) {
                offlineDialog = new SpannedTextDialog(this, new SpannedTextDialog.SpannedDialogListener() {
                    @Override
                    public void onConfirm() {
                        // Confirming finishes every instance of this activity held in
                        // ActivityStack.
                        ActivityStack.getInstance().finishActivitiesOfClass(BarnLampActivity.class);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                offlineDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        // Only the first back key press, not repeats, closes the dialog and the
                        // screen. Returning false still lets the dialog handle the key itself.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                            if (offlineDialog.isShowing()) {
                                offlineDialog.cancel();
                                ActivityStack.getInstance().finishActivitiesOfClass(BarnLampActivity.class);
                            }
                        }
                        return false;
                    }
                });
            }
            // Showing only when hidden keeps repeated offline reports from calling show again.
            if (!offlineDialog.isShowing())
                offlineDialog.show();
        }
    }

    /**
     * Whether the mesh address belongs to this device or to a device of its group.
     */
    private boolean isMeshAddressOwned(int meshAddress) {
        // Returns false without a device. For a group it matches any member with a numeric
        // address, and otherwise it matches the device's own parsed address.
        if (deviceInfo != null) {
            if (deviceInfo.isGroup()) {
                for (DevicelistInfo.DeviceInfo device : groupDevices) {
                    if (!TextUtil.isEmpty(device.getMeshAddress()) && Integer.parseInt(device.getMeshAddress()) == meshAddress) {
                        return true;
                    }
                }
            } else {
                if (deviceInfo.getMeshAddress() != null) {
                    return Integer.parseInt(deviceInfo.getMeshAddress()) == meshAddress;
                }
            }
        }
        return false;
    }

    /**
     * Works as a toggle per button, based on the last reported state. Manual: with no report it
     * sends on. In mode 0 it sends off when start hour is 1, otherwise on. From another mode it
     * sends on, then mode 0 after 300 ms. Auto or timer: if already in that mode it sends off,
     * then mode 0 after 300 ms. Otherwise it switches to that mode.
     */
    private void switchMode(final int mode) {
        switch (mode) {
            case 0: {//manual mode
                if (barnLampMesh == null) {
                    sendManualCommand((byte) 1);
                    return;
                }
                if (barnLampMesh.getMode() == 0) {
                    if (barnLampMesh.getStartHour() == 1) {
                        sendManualCommand((byte) 0);
                    } else {
                        sendManualCommand((byte) 1);
                    }
                } else {
                    sendManualCommand((byte) 1);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendModeCommand(mode);
                        }
                    }, 300);
                }
            }
            break;
            case 1: {
                if (barnLampMesh != null && barnLampMesh.getMode() == 1) {
                    sendManualCommand((byte) 0);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendModeCommand(0);
                        }
                    }, 300);
                } else {
                    sendModeCommand(mode);
                }
            }
            break;
            case 2: {
                if (barnLampMesh != null && barnLampMesh.getMode() == 2) {
                    sendManualCommand((byte) 0);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sendModeCommand(0);
                        }
                    }, 300);
                } else {
                    sendModeCommand(mode);
                }
            }
            break;
        }
    }


    private void sendManualCommand(byte isOpen) {
        if (isDeviceAddressMissing()) return;
        // The on/off byte travels with the current values of both manual bars to deviceInfo's
        // address. The read-back request -35 goes to selectedDevice 300 ms later.
        DefaultLightCommands.getInstance().sendPlainCommandWithByte(Integer.parseInt(deviceInfo.getMeshAddress()), isOpen,
                rlManualBrightness.getProcess(), rlManualColorTemp.getProcess(), deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
        startCommandTimeout();
        sendDelayedCommand(300, -35);
    }

    private void sendModeCommand(int mode) {
        if (isDeviceAddressMissing()) return;
        // The mode and the constant -52 go to deviceInfo's address. The read-back is -35 after
        // switching to mode 0 and 0 after any other mode.
        DefaultLightCommands.getInstance().sendPlainCommandRange(Integer.parseInt(deviceInfo.getMeshAddress()), mode, -52, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
        startCommandTimeout();
        sendDelayedCommand(300, mode == 0 ? -35 : 0);
    }

    private void syncDeviceTime() {
        if (isDeviceAddressMissing()) return;
        // Unlike the other senders, it starts no timeout and sends no read-back.
        LightCommands.getInstance().sendSyncTime(Integer.parseInt(deviceInfo.getMeshAddress()), deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    // Requests entries 0 to 5 one after another, then -35
    private void sendWarmupSequence() {
        // The timeout starts before the sequence, and the first reply cancels it.
        startCommandTimeout();
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Timing: request 0 goes at 0 ms, then one every 300 ms up to request 5 at
                    // 1500 ms, and -35 at 2100 ms after the extra sleep. Sleeping on a ThreadPool
                    // thread keeps the main thread free.
                    for (int i = 0; i < 6; i++) {
                        sendDelayedCommand(0, i);
                        Thread.sleep(300);
                    }
                    Thread.sleep(300);
                    sendDelayedCommand(0, -35);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBarnLampEvent(final GetBarnLampEvent event) {
        if (isFinishing()) return;
        // A reply without a BarnLampMesh is ignored and does not cancel the timeout.
        if (event == null || event.getBarnLampMesh() == null) return;
        barnLampMesh = event.getBarnLampMesh();
        unSubscribe(timeoutSubscription);
        Logger.e("--GetBarnLampEvent--------" + barnLampMesh, new Object[0]);
        // During the initial load the startup replies are routed by timer id. Id 0 fills the auto
        // panel, ids 1 to 5 fill the timer list, and 221 ends loading, fills the manual panel,
        // syncs time and may offer the reset dialog. Any other id only updates the switches.
        if (initialLoad) {
            updateModeSwitches(barnLampMesh);
            switch (barnLampMesh.getTimerId()) {
                case 0:
                    updateAutoModeUi(barnLampMesh);
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    updateTimerList(barnLampMesh);
                    break;
                case 221:
                    dismissLoading();
                    updateTimerStatusText();
                    updateManualModeUi(barnLampMesh);
                    syncDeviceTime();
                    scheduleDeviceTimeSync();
                    showAutoModeResetDialog(barnLampMesh);
                    break;
            }
        } else {
            // After a user action every reply ends loading and refreshes the status and switches.
            // The reported mode then picks which panel to fill.
            dismissLoading();
            updateTimerStatusText();
            updateModeSwitches(barnLampMesh);
            switch (barnLampMesh.getMode()) {
                case 0:
                    updateManualModeUi(barnLampMesh);
                    break;
                case 1:
                    updateAutoModeUi(barnLampMesh);
                    break;
                case 2:
                    updateTimerList(barnLampMesh);
                    break;
            }
        }
    }

    private void scheduleDeviceTimeSync() {
        // 200 ms after the time sync, sends sendResetLightFlags to selectedDevice.
        Observable.timer(200, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (isFinishing()) return;
                        LightCommands.getInstance().sendResetLightFlags(Integer.parseInt(selectedDevice.getMeshAddress()), deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMeshDeviceTimeEvent(GetMeshDeviceTime event) {
        if (event == null) return;

        // The ticker restarts from the reported seconds of the day. Any tick already pending is
        // removed first so two chains never run together.
        currentTimeSeconds = event.getTime();
        handler.removeCallbacks(timeTicker);
        handler.post(timeTicker);

        // Sync the time again when the device lags the phone by more than 5 seconds
        Date date = new Date();
        int minuteOfDay = DateUtils.getHour(date) * 60 + DateUtils.getMinute(date);
        int secondOfDay = minuteOfDay * 60 + DateUtils.getSecond(date);

        Logger.d("BarnLampActivity---currentTime = " + secondOfDay + ", event.getTime() = " + event.getTime());

        // Example: the phone is at 36010 seconds and the device reports 36000, a 10 second
        // difference, so the time is synced again. A device ahead of the phone gives a negative
        // difference and is never resynced.
        if ((secondOfDay - event.getTime()) > 5) {
            Logger.d("BarnLampActivity---\u540c\u6b65\u65f6\u95f4\u5931\u8d25---");
            syncDeviceTime();
        }
    }

    /**
     * Adds, updates or removes a timer of the timer list.
     *
     * @param barnLampMesh timer reported by the device
     */
    private void updateTimerList(BarnLampMesh barnLampMesh) {

        // A timer with all four time fields zero counts as deleted, and the entry with the same id
        // is removed. break follows the removal, so the for-each loop never continues over the
        // changed list.
        if (!MeshDeviceUtils.anyNonZero(barnLampMesh.getStartHour(), barnLampMesh.getStartMin(), barnLampMesh.getEndHour(), barnLampMesh.getEndMin())) {
            for (BarnLampMesh timer : timerList) {
                if (barnLampMesh.getTimerId() == timer.getTimerId()) {
                    timerList.remove(timer);
                    updateTimerEmptyState();
                    break;
                }
            }
        } else {
            // Timer id 0 is the auto schedule, so it never enters the timer list.
            if (barnLampMesh.getTimerId() == 0) {
                return;
            }

            // contains relies on BarnLampMesh.equals. An unknown timer is added, the list is
            // re-sorted and refreshed.
            if (!timerList.contains(barnLampMesh)) {
                timerList.add(barnLampMesh);
                Collections.sort(timerList);
                updateTimerEmptyState();
            } else for (int i = 0; i < timerList.size(); i++) {
                BarnLampMesh timer = timerList.get(i);
                if (timer.getTimerId() == barnLampMesh.getTimerId()) {
                    timer.setStartHour(barnLampMesh.getStartHour());
                    timer.setStartMin(barnLampMesh.getStartMin());
                    timer.setEndHour(barnLampMesh.getEndHour());
                    timer.setEndMin(barnLampMesh.getEndMin());
                    timer.setBrightness(barnLampMesh.getBrightness());
                    timer.setColorTemp(barnLampMesh.getColorTemp());
                    Collections.sort(timerList);
                    timerAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    private void updateTimerEmptyState() {

        if (!ListUtils.isEmpty(timerList)) {
            // The header text switches between two strings by emptiness, then the whole adapter is
            // refreshed.
            footerText.setText(getText(R.string.fi));
        } else {
            footerText.setText(getText(R.string.q9));
        }
        timerAdapter.notifyDataSetChanged();
    }


    /**
     * Updates the mode switches and panels for the reported mode.
     *
     * @param barnLampMesh state reported by the device
     */
    private void updateModeSwitches(BarnLampMesh barnLampMesh) {
        // Exactly one mode panel ends up selected. Mode 0 shows its parameters only when start
        // hour is 1, meaning on. Any other mode value changes nothing.
        switch (barnLampMesh.getMode()) {
            case 0: {//manual mode
                boolean open = barnLampMesh.getStartHour() == 1;
                manualModeSwitch.setLoadingComplete(open);
                llyManualModeParameter.setVisibility(open ? View.VISIBLE : View.GONE);
                llyManualModeBg.setSelected(open);
                rlManualModeItemBg.setSelected(open);

                rlAutoModeItemBg.setSelected(false);
                llyAutoModeBg.setSelected(false);
                autoModeSwitch.setLoadingComplete(false);
                llyAutoModeParameter.setVisibility(View.GONE);

                moreTimerModeSwitch.setLoadingComplete(false);
                rlSetTimerBtn.setVisibility(View.GONE);
                rlMoreTimerMode.setSelected(false);
                llyMoreTimerModeBg.setSelected(false);
                break;
            }
            case 1: {//auto mode
                autoModeSwitch.setLoadingComplete(true);
                llyAutoModeParameter.setVisibility(View.VISIBLE);
                llyAutoModeBg.setSelected(true);
                rlAutoModeItemBg.setSelected(true);

                manualModeSwitch.setLoadingComplete(false);
                llyManualModeParameter.setVisibility(View.GONE);
                llyManualModeBg.setSelected(false);
                rlManualModeItemBg.setSelected(false);
                moreTimerModeSwitch.setLoadingComplete(false);
                rlSetTimerBtn.setVisibility(View.GONE);
                rlMoreTimerMode.setSelected(false);
                llyMoreTimerModeBg.setSelected(false);

                // Auto mode also clears the selection of the opening and closing time buttons.
                rlOpenLightBtn.setSelected(false);
                rlCloseLightBtn.setSelected(false);
                break;
            }

            case 2: {//timer mode
                moreTimerModeSwitch.setLoadingComplete(true);
                rlSetTimerBtn.setVisibility(View.VISIBLE);
                rlMoreTimerMode.setSelected(true);
                llyMoreTimerModeBg.setSelected(true);

                autoModeSwitch.setLoadingComplete(false);
                manualModeSwitch.setLoadingComplete(false);
                llyAutoModeParameter.setVisibility(View.GONE);
                llyManualModeParameter.setVisibility(View.GONE);

                rlAutoModeItemBg.setSelected(false);
                rlManualModeItemBg.setSelected(false);
                llyAutoModeBg.setSelected(false);
                llyManualModeBg.setSelected(false);
                rlSetTimerBtn.setSelected(false);
                break;
            }
        }
    }

    private void updateTimerStatusText() {
        // Needs barnLampMesh to be set. Mode 0 shows a string only while brightness is above 0.
        // Mode 1 shows the start and end times followed by a string, and mode 2 shows a fixed
        // string.
        switch (barnLampMesh.getMode()) {
            case 0:
                tvBarnLampTimerStatus.setText(deviceInfo.getLightBrightness() > 0 ? getString(R.string.vv) : "");
                break;
            case 1:
                String autoModeStatus = MeshDeviceUtils.formatClock12h(this, barnLampMesh.getStartHour(), barnLampMesh.getStartMin())
                        + "-" + MeshDeviceUtils.formatClock12h(this, barnLampMesh.getEndHour(), barnLampMesh.getEndMin())
                        + "," + getString(R.string.ow);
                tvBarnLampTimerStatus.setText(autoModeStatus);
                break;
            case 2:
                tvBarnLampTimerStatus.setText(getText(R.string.qd));
                break;
        }
    }

    /**
     * Updates colors and images for the on/off state.
     *
     * @param brightness current brightness, above 0 means on
     */
    public void updateLightColorUi(int brightness) {
        // isC6 only changes the status text colors when the light is on.
        boolean isC6 = deviceInfo.getProductType() == 5;
        // selectIfPositive is used throughout to pick the first value when brightness is above 0
        // and the second otherwise. Example: brightness 0 gives every off variant.
        int statusBarColor = MeshDeviceUtils.selectIfPositive(brightness, 5348860, 4476518);
        StatusBarUtils.setStatusBarColor(this, statusBarColor, 0);
        llyBarnLampBg.setBackgroundResource(MeshDeviceUtils.selectIfPositive(brightness, R.drawable.a1e, R.drawable.a1d));
        tvBarnLampStatus.setText(getText(MeshDeviceUtils.selectIfPositive(brightness, R.string.vk, R.string.vw)));
        tvBarnLampStatus.setTextColor(ContextCompat.getColor(this, MeshDeviceUtils.selectIfPositive(brightness, isC6 ? R.color.af : R.color.oc, R.color.oc)));
        tvBarnLampTimerStatus.setTextColor(ContextCompat.getColor(this, MeshDeviceUtils.selectIfPositive(brightness, isC6 ? R.color.af : R.color.oc, R.color.oc)));
        // The lamp image depends on product type 10 or 0x0c together with series 8. Every other
        // combination uses the default pair of images.
        if (deviceInfo.getProductType() == 10 && deviceInfo.getSeriesCategory() == 8) {
            ivBarnLamp.setImageDrawable(ContextCompat.getDrawable(this, MeshDeviceUtils.selectIfPositive(brightness, R.mipmap.bs, R.mipmap.br)));
        } else if (deviceInfo.getProductType() == 0x0c && deviceInfo.getSeriesCategory() == 8) {
            ivBarnLamp.setImageDrawable(ContextCompat.getDrawable(this, MeshDeviceUtils.selectIfPositive(brightness, R.drawable.a0z, R.drawable.a0y)));
        } else {
            ivBarnLamp.setImageDrawable(ContextCompat.getDrawable(this, MeshDeviceUtils.selectIfPositive(brightness, R.drawable.sj, R.drawable.si)));
        }

    }


    /**
     * Shows the on/off times and parameters of the auto mode.
     */
    private void updateAutoModeUi(BarnLampMesh barnLampMesh) {

        // With any nonzero time the reported object becomes autoModeMesh, and the times and bars
        // are filled from it. Otherwise both labels show the formatted 0:00, and the bars and
        // autoModeMesh stay unchanged.
        if (MeshDeviceUtils.anyNonZero(barnLampMesh.getStartHour(), barnLampMesh.getStartMin(), barnLampMesh.getEndHour(), barnLampMesh.getEndMin())) {
            autoModeMesh = barnLampMesh;

            tvOpenLightTime.setText(MeshDeviceUtils.formatClock12h(this, barnLampMesh.getStartHour(), barnLampMesh.getStartMin()));
            startMinutes = MeshDeviceUtils.toMinutes(barnLampMesh.getStartHour(), barnLampMesh.getStartMin());
            endMinutes = MeshDeviceUtils.toMinutes(barnLampMesh.getEndHour(), barnLampMesh.getEndMin());
            StringBuffer closeLightBuffer = new StringBuffer();
            // End before start means the next day
            if (endMinutes < startMinutes) {
                // The next-day string is added before the closing time only when its minutes are
                // less than the opening minutes.
                closeLightBuffer.append(getString(R.string.pp)).append(" ");
            }
            closeLightBuffer.append(MeshDeviceUtils.formatClock12h(this, barnLampMesh.getEndHour(), barnLampMesh.getEndMin()));
            tvCloseLightTime.setText(closeLightBuffer.toString());
            rlAutoBrightness.setProgress(barnLampMesh.getBrightness());
            rlAutoColorTemp.setProgress(barnLampMesh.getColorTemp());
        } else {
            tvOpenLightTime.setText(MeshDeviceUtils.formatClock12h(this, 0, 0));
            tvCloseLightTime.setText(MeshDeviceUtils.formatClock12h(this, 0, 0));
        }
    }

    /**
     * Shows the parameters of the manual mode.
     */
    private void updateManualModeUi(BarnLampMesh barnLampMesh) {
        // Only the bars change. The on/off state comes from updateModeSwitches.
        rlManualBrightness.setProgress(barnLampMesh.getBrightness());
        rlManualColorTemp.setProgress(barnLampMesh.getColorTemp());
    }

    @Override
    public void onBackPressed() {
        // Removes this activity from ActivityStack before the normal back handling finishes it.
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChangEvent(NetWorkChangEvent networkChangEvent) {
        if (isFinishing()) return;
        // Only a lost network is handled, and regaining it does nothing here. A group shows the
        // dialog only when no member's direct flag is set. The gateway flags are not checked here.
        if (!networkChangEvent.isNetWorkStatus()) {
            if (deviceInfo.isGroup()) {
                boolean deviceOnLined = false;
                for (Integer key : groupDeviceMap.keySet()) {
                    if (groupDeviceMap.get(key).isDeviceOnLine()) {
                        deviceOnLined = true;
                        break;
                    }
                }
                if (!deviceOnLined) {
                    setOfflineDialogVisible(false);
                }
            } else {
                if (!deviceInfo.isDeviceOnLine()) {
                    setOfflineDialogVisible(false);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void gatewayMeshListEvent(GatewayMeshListEvent gatewayMeshListEvent) {
        if (isFinishing()) return;
        // Each entry of the gateway's list goes through onlineStatusEvent, just as a single report
        // would.
        List<OnlineStatusEvent> meshList = gatewayMeshListEvent.meshList;
        if (meshList != null) {
            for (int i = 0; i < meshList.size(); i++) {
                OnlineStatusEvent event = meshList.get(i);
                if (event != null) {
                    onlineStatusEvent(event);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the latest delayed send and the timeout, stops the clock ticker and releases the
        // adapter's context.
        unSubscribe(sendSubscription);
        unSubscribe(timeoutSubscription);
        handler.removeCallbacks(timeTicker);
        if (tipDialog != null && tipDialog.isShowing()) tipDialog.dismiss();
        if (timerAdapter != null) timerAdapter.clearContext();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(MeshDeviceEvent meshDeviceEvent) {
        DeviceInfo meshDevice = meshDeviceEvent.getDeviceEvent().getArgs();
        // Only events for deviceInfo's own mesh address count. Logout marks the direct path
        // offline and login marks it online, while other statuses are ignored.
        if (Integer.parseInt(deviceInfo.getMeshAddress()) != meshDevice.meshAddress) {
            return;
        }
        if (meshDevice.status == LightAdapter.STATUS_LOGOUT) {
            updateOnlineStatus(meshDevice.meshAddress, false, false);
        } else if (meshDevice.status == LightAdapter.STATUS_LOGIN) {
            updateOnlineStatus(meshDevice.meshAddress, true, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothStateEvent(BluetoothStateEvent bluetoothStateEvent) {
        if (isFinishing()) return;
        // Bluetooth turning off shows the offline dialog unless the gateway still reaches the
        // device. Turning it on does nothing here.
        if (bluetoothStateEvent.getBlueState() == BluetoothAdapter.STATE_OFF) {
            if (!deviceInfo.isGatewayOnLine()) {
                setOfflineDialogVisible(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void firmwareUpgradeEvent(FirmwareUpgradeEvent firmwareUpgradeEvent) {
        // Checks the version carried by the event. This does nothing until meshLightDeviceInfo has
        // been set.
        checkFirmwareUpdate(firmwareUpgradeEvent.getVersion());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void meshLightDeviceInfo(MeshLightDeviceInfoEvent event) {
        // Ignored once the activity is destroyed or while it is not in front, as isFront reports.
        if (isDestroyed() || !isFront) return;

        LogUtil.logError("---MeshLightDeviceInfoEvent---" + event);
        // Parsing may yield null, and then no check runs.
        meshLightDeviceInfo = MeshDeviceUtils.parseDeviceInfo(event.getDeviceInfo(), null, null);
        if (meshLightDeviceInfo != null) {
            LogUtil.logError("-firmware info-" + meshLightDeviceInfo.toString());
            checkFirmwareUpdate(meshLightDeviceInfo.getDeviceVersion());
        }
    }

    private void checkFirmwareUpdate(String version) {
        String deviceVersion = DeviceUtils.formatVersion(version);
        // Requires meshLightDeviceInfo and selectedDevice. Until the device info event has set
        // meshLightDeviceInfo this returns, and that event repeats the check.
        if (meshLightDeviceInfo == null) return;
        // Sends the formatted version, selectedDevice's code and the mesh id parsed from the
        // device info. Returned version info shows the update hint, and an empty answer or a
        // failure hides it.
        deviceApi.firmwareUpdate(deviceVersion, selectedDevice.getDeviceCode(), meshLightDeviceInfo.getDeviceMeshId())
                .enqueue(new CallBack<FirmwareUpdateInfo>() {
                    @Override
                    public void success(FirmwareUpdateInfo data) {
                        if (data != null && data.getVersionInfo() != null) {
                            LogUtil.logError("-checkFirmwareUpdate-" + data.getVersionInfo().toString());
                            hintUpdateImg.setVisibility(View.VISIBLE);
                        } else {
                            hintUpdateImg.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void fail(int code) {
                        hintUpdateImg.setVisibility(View.GONE);
                    }
                });
    }
}
