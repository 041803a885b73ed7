/*
 * Lets the user set a timing on mesh lights for the remote controllers passed in the bundle:
 * either a brightness and colour-temperature timing (pageForm 1) or a countdown timing (pageForm
 * 2). It also shows which controller keys have that timing on. Taps, dialog choices and seekbar
 * releases send mesh commands from background threads, pausing between commands, and then usually
 * send a query. Device replies arrive as EventBus events on the main thread. There, onLightEvent
 * compares each reply with the values just sent, clears the pending-ack flags and updates the key
 * icons. The pending flags, the stored values and selectedController are shared between the
 * senders and the handlers, and a failure toast shows when no matching reply arrives within the
 * wait.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spanned;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.command.LightCommands;
import cn.welnovel.lhzm.api.command.MeshLightCommands;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.ControllerConfigureInfo;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.CountdownInfo;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.RemoteInfo;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.event.MeshLightCountDownEvent;
import cn.welnovel.lhzm.event.MeshLightRemoteEvent;
import cn.welnovel.lhzm.event.RemoteTimingBindEvent;
import cn.welnovel.lhzm.widget.dialog.TimePickerDialog;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;
import com.library.util.ThreadPool;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Four key rows (ivTiming1 to ivTiming4 with tvTiming1 to tvTiming4) stand for controller keymaps
 * 2 to 5. Seekbar amw carries brightness and an6 carries temperature, and their value labels
 * follow the thumbs.
 */
public class MeshRemoteTimingActivity extends BaseActivity {
    @BindView(R.id.b49)
    TextView tvTiming3;
    @BindView(R.id.a12)
    ImageView ivTiming2;
    @BindView(R.id.a10)
    ImageView ivTiming1;
    @BindView(R.id.b48)
    TextView tvTiming2;
    @BindView(R.id.b46)
    TextView tvTiming1;
    @BindView(R.id.amw)
    SeekBar seekbarBrightness;
    @BindView(R.id.akw)
    TextView save;
    @BindView(R.id.mo)
    TextView description;
    @BindView(R.id.an6)
    SeekBar seekbarTemperature;
    @BindView(R.id.lb)
    TextView countdownTime;
    @BindView(R.id.a3k)
    LinearLayout llCountdownSetting;
    @BindView(R.id.b4a)
    TextView tvTiming4;
    @BindView(R.id.a15)
    ImageView ivTiming4;
    @BindView(R.id.a13)
    ImageView ivTiming3;
    @BindView(R.id.a6_)
    LinearLayout llTiming15Setting;
    @BindView(R.id.b1d)
    TextView tvProgress;
    @BindView(R.id.b3u)
    TextView tvTemperature;
    private int pageForm = 1;//1:亮度色温定时 2:倒计时定时
    /**
     * Left margins of the two value labels as first laid out. They are captured once in
     * setupTimingViews and added as a base offset whenever a label is moved to follow its thumb.
     */
    private int progressMarginLeft;
    private int temperatureMarginLeft;
    /**
     * True when DeviceUtils reports the product as special. Such devices skip the state sync,
     * never show either settings panel, are ignored by the ack and sync branches of onLightEvent,
     * and get other command codes in sendTimingToDevice.
     */
    private boolean isSpecialModel = false;
    private DevicelistInfo.DeviceInfo localDevice;//当前设备

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        localDevice=MyApplication.getInstance().getDeviceInfo();
        // Without a current device nothing below runs: no title, description, sync or key echo.
        // Later steps parse this device's mesh address as the source address.
        if(null==localDevice){
            return;
        }
        isSpecialModel= DeviceUtils.isSpecialProduct(localDevice.getProductNum());
        // Special products get one fixed title whatever pageForm is. Otherwise the title follows
        // pageForm, and the description below makes the same choice.
        setTitle(isSpecialModel?R.string.wc:pageForm==1? R.string.a6b:R.string.ads);
        description.setText(getResources().getString(isSpecialModel?R.string.a66:(pageForm==1? R.string.a6c:R.string.a6d)));
        // The sync only sends a query, so the device's values come back later through
        // onLightEvent. setupTimingViews then draws local state straight from controllerList.
        syncDeviceState();
        setupTimingViews();

    }

    /**
     * 根据传入的数据，初始化view和监听事件等
     */
    private void setupTimingViews() {

        // Read before any drag moves the labels, so the offset added later is the layout's own and
        // not one already shifted.
        progressMarginLeft = ((LinearLayout.LayoutParams) tvProgress.getLayoutParams()).leftMargin;
        temperatureMarginLeft = ((LinearLayout.LayoutParams) tvTemperature.getLayoutParams()).leftMargin;

        // The seekbar listeners are attached only here, so on the countdown page or for special
        // products the labels do not follow drags and a release sends nothing.
        if (pageForm == 1 && !isSpecialModel) {//只有非特殊模组支持亮度温度
            llTiming15Setting.setVisibility(View.VISIBLE);
            save.setVisibility(View.VISIBLE);
            seekbarBrightness.setOnSeekBarChangeListener(seekBarListener);
            seekbarTemperature.setOnSeekBarChangeListener(seekBarListener);
        }

        if (pageForm == 2 && !isSpecialModel) {
            llCountdownSetting.setVisibility(View.VISIBLE);
        }

        // Key icons are echoed only when a bind list came in the bundle. Each controller's keymap
        // picks a row, and its flag for the current page picks the on or off look.
        if(null==controllerList){
            return;
        }
        //回显定时界面数据
        for (ControllerConfigureInfo.PackageControllerInfo info : controllerList) {
            if (info != null)
                updateTimingItem(info.getKeymap(), pageForm == 1 ? info.isTiming15State() : info.isTiming30State());
        }
    }

    /**
     * 远程控制设备用到
     */
    private ArrayList<ControllerConfigureInfo.PackageControllerInfo> controllerList;//绑定的远控设备列表

    /**
     * 同步设备当前状态
     */
    private void syncDeviceState() {
        if(isSpecialModel){
            return;
        }
        if (null==controllerList) {
            return;
        }

        // The current device's mesh address string is parsed as the source address of the query; a
        // non-numeric value would throw NumberFormatException here.
        int localAddress = Integer.parseInt(localDevice.getMeshAddress());
        DevicelistInfo.DeviceInfo findDevice;
        // Only the first controller whose target is reachable, directly or through the gateway,
        // gets a query, because of the break below. Unknown targets and offline targets are
        // skipped.
        for (ControllerConfigureInfo.PackageControllerInfo info : controllerList) {
            findDevice = DeviceUtils.findDevice(info.getGroupCode(), info.isGroup());
            if (null==findDevice) {
                continue;
            }
            if (findDevice.isDeviceOnLine() || findDevice.isGatewayOnLine()) {
                // Code 17 queries the brightness/temperature timing. With no key selected yet, a
                // key 17 reply makes onLightEvent move both seekbars to the reported values.
                if (pageForm == 1) {//色温、亮度同步
                    MeshLightCommands.getInstance().sendTimedAlt(Integer.parseInt(findDevice.getMeshAddress()), 17, localAddress, findDevice.isDeviceOnLine(), findDevice.isGatewayOnLine());

                } else {//倒计时同步
                    // 242 is the same countdown id that applyCountdown writes and that the
                    // countdown handler at the end of the class accepts.
                    LightCommands.getInstance().sendLightSchedule(Integer.parseInt(findDevice.getMeshAddress()),242, findDevice.isDeviceOnLine(), findDevice.isGatewayOnLine());

                }
                break;
            }
        }
    }


    /**
     * One listener serves both seekbars; the seekbar id decides which label moves and scales, and
     * which command is sent on release.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
            // Android calls this for user drags and also for setProgress, so the label also
            // follows the seekbar moves made by the sync in onLightEvent.
            switch (seekBar.getId()) {
                case R.id.amw:
                    updateSeekBarLabel(seekBar, tvProgress);
                    break;
                case R.id.an6:
                    updateSeekBarLabel(seekBar, tvTemperature);
                    break;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // While the finger is down the thumb uses the pressed image and the label is enlarged;
            // onStopTrackingTouch reverses both.
            updateThumb(seekBar, true);
            switch (seekBar.getId()) {
                case R.id.amw:
                    animateScale(tvProgress, true);
                    break;
                case R.id.an6:
                    animateScale(tvTemperature, true);
                    break;
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            updateThumb(seekBar, false);
            // The released value is sent to the lights before the label shrinks back.
            handleSeekBarRelease(seekBar);
            switch (seekBar.getId()) {
                case R.id.amw:
                    animateScale(tvProgress, false);
                    break;
                case R.id.an6:
                    animateScale(tvTemperature, false);
                    break;
            }
        }
    };


    @Override
    protected void onGetBundle(Bundle bundle) {
        // getInt returns 0 when the key is absent, and 0 matches neither the pageForm 1 nor the
        // pageForm 2 branches.
        pageForm = bundle.getInt("page_form");
        // A missing key leaves controllerList null, and every method that walks the list checks
        // for that first.
        controllerList = (ArrayList<ControllerConfigureInfo.PackageControllerInfo>) bundle.getSerializable("BUNDLE_KEY_REMOTECONTRO_BIND_LIST");
    }


    /**
     * Last brightness and temperature, either saved from the seekbars or reported by the device.
     * The save ack in onLightEvent needs the reply to equal both, and both are passed along in
     * every RemoteTimingBindEvent.
     */
    private int brightnessValue;
    private int temperatureValue;
    private TimePickerDialog timingDialog;
    /**
     * Set on the io thread just before the confirming query. The matching reply in onLightEvent
     * clears it with the success toast; if it is still set when the five-second wait ends, the
     * subscriber clears it with the failure toast instead.
     */
    private boolean pendingCountdownAck;
    private boolean pendingBrightnessAck;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(MeshLightRemoteEvent lightEvent) {
        // Every remote reply closes the loading spinner, whether or not it matches any branch
        // below.
        dismissLoading();
        RemoteInfo convertToLightInfo = lightEvent.getInfo();
        //亮度温度 ->保存
        if (!isSpecialModel&&convertToLightInfo.getKey() == 17 && pendingBrightnessAck) {
            if (convertToLightInfo.getExpandParameter() == brightnessValue && convertToLightInfo.getCct() == temperatureValue) {
                pendingBrightnessAck = false;
                showToast(R.string.n7);
            }
            return;
        }
        //倒计时--》保存
        if (!isSpecialModel&&convertToLightInfo.getKey() == 11 && pendingCountdownAck && convertToLightInfo.getExpandParameter() == 242) {
            pendingCountdownAck = false;
            showCountdownText(pendingHours, pendingMinutes);
            showToast(R.string.n7);
            return;
        }

        // With no key tapped yet, replies count as a state sync. Key 17 moves both seekbars, which
        // also moves their labels when the listener is attached; other keys are ignored.
        if (null == selectedController) {
            if (!isSpecialModel&&convertToLightInfo.getKey() == 17) {
                //亮度温度--》同步
                brightnessValue = convertToLightInfo.getExpandParameter();
                temperatureValue = convertToLightInfo.getCct();
                seekbarBrightness.setProgress(brightnessValue);
                seekbarTemperature.setProgress(temperatureValue);
            }
            return;
        }
        //定时已关闭
        if (convertToLightInfo.getKey() == 0) {
            if (pageForm == 1) {
                selectedController.setTiming15State(false);
                EventBus.getDefault().post(new RemoteTimingBindEvent(false, selectedController.getGroupMeshAddress(), true, brightnessValue, temperatureValue, countdownDelay));

            } else if (pageForm == 2) {
                selectedController.setTiming30State(false);
                EventBus.getDefault().post(new RemoteTimingBindEvent(false, selectedController.getGroupMeshAddress(), false, brightnessValue, temperatureValue, countdownDelay));

            }
            updateTimingItem(selectedController.getKeymap(), false);

        } else if (convertToLightInfo.getKey() == 11
                || convertToLightInfo.getKey() == 12
                || convertToLightInfo.getKey() == 17) {

            // For a group target a reply counts only if the reporting device belongs to the group.
            // For a single device the reporting address must equal the controller's target
            // address. Replies from anywhere else leave the key as it was.
            if (selectedController.isGroup()) {
                if (DeviceUtils.isDeviceInGroup(selectedController.getGroupCode(), convertToLightInfo.getDeviceAddr())) {
                    if (pageForm == 1) {
                        selectedController.setTiming15State(true);
                        EventBus.getDefault().post(new RemoteTimingBindEvent(true, selectedController.getGroupMeshAddress(), true, brightnessValue, temperatureValue, countdownDelay));

                    } else if (pageForm == 2) {
                        selectedController.setTiming30State(true);
                        EventBus.getDefault().post(new RemoteTimingBindEvent(true, selectedController.getGroupMeshAddress(), false, brightnessValue, temperatureValue, countdownDelay));

                    }
                    updateTimingItem(selectedController.getKeymap(), true);
                }
            } else {
                if (convertToLightInfo.getDeviceAddr() == selectedController.getGroupMeshAddress()) {
                    if (pageForm == 1) {
                        selectedController.setTiming15State(true);
                        EventBus.getDefault().post(new RemoteTimingBindEvent(true, selectedController.getGroupMeshAddress(), true, brightnessValue, temperatureValue, countdownDelay));

                    } else if (pageForm == 2) {
                        selectedController.setTiming30State(true);
                        EventBus.getDefault().post(new RemoteTimingBindEvent(true, selectedController.getGroupMeshAddress(), false, brightnessValue, temperatureValue, countdownDelay));

                    }
                    updateTimingItem(selectedController.getKeymap(), true);
                }
            }
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.d0;
    }

    /**
     * asu, asw, asx and asz are the four key rows, passed on as keymaps 2 to 5, the same rows
     * updateTimingItem draws.
     */
    @OnClick({R.id.asu, R.id.asw, R.id.asx, R.id.asz, R.id.a3k, R.id.akw})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.asu:
                onTimingSelected(2);
                break;
            case R.id.asw:
                onTimingSelected(3);
                break;
            case R.id.asx:
                onTimingSelected(4);
                break;
            case R.id.asz:
                onTimingSelected(5);
                break;
            case R.id.a3k:
                showTimingDialog();
                break;
            case R.id.akw:
                saveBrightnessTemperature();
                break;
        }
    }

    private ControllerConfigureInfo.PackageControllerInfo selectedController;

    /**
     * Picks the first controller bound to the tapped key. It stays selected even when its target
     * is offline, so later replies are still matched against it.
     */
    private void onTimingSelected(int keymap) {
        if (null==controllerList) {
            return;
        }
        for (ControllerConfigureInfo.PackageControllerInfo info : controllerList) {
            if (info.getKeymap() == keymap) {
                selectedController = info;

                DevicelistInfo.DeviceInfo findDevice = DeviceUtils.findDevice(selectedController.getGroupCode(), selectedController.isGroup());
                if (null==findDevice || (!findDevice.isDeviceOnLine() && !findDevice.isGatewayOnLine())) {
                    showToast(R.string.zx);
                    return;
                };
                // This page's state flag for the controller decides whether the tap stops the
                // timing (already on) or sets it.
                sendTimingToDevice(findDevice, info.getGroupMeshAddress(), Integer.parseInt(localDevice.getMeshAddress()), pageForm == 1 ? info.isTiming15State() : info.isTiming30State());

                break;
            }
        }
    }

    private int countdownHours;//小时倒计时
    private int countdownMinutes;//分钟倒计时
    private int countdownDelay;//倒计时总时间，单位-秒
    /**
     * An existing hidden dialog is shown again as it is. A new one is built on first use, or when
     * this is called while the old one is still showing.
     */
    private void showTimingDialog() {
        if(null!=timingDialog && !timingDialog.isShowing()){
            timingDialog.show();
            return;
        }
        timingDialog = new TimePickerDialog(this, new TimePickerDialog.TimeSelectListener() {
            @Override
            public void onTimeSelected(int hour, int minute) {

                // The choice is held until the device confirms it; the countdown text changes only
                // in the countdown ack branch of onLightEvent.
                pendingHours = hour;
                pendingMinutes = minute;

                applyCountdown(hour, minute);
            }
        });
        // Preselects the countdown last reported by the device; with none known, the dialog keeps
        // its own default.
        if (countdownHours!=0||countdownMinutes!=0) {
            timingDialog.setSelectedTime(countdownHours, countdownMinutes);
        }
        timingDialog.show();
    }


    /**
     * The seekbar values are read on the main thread before the background step uses them.
     */
    private void saveBrightnessTemperature() {
        brightnessValue = seekbarBrightness.getProgress();
        temperatureValue = seekbarTemperature.getProgress();

        showLoading();
        // The map step runs on the io scheduler because it sleeps. The subscriber runs on the main
        // thread after 300 ms per controller plus 6 s; for example, three controllers take 0.9 + 1
        // + 5 = 6.9 s.
        Observable.just("").observeOn(Schedulers.io()).map(new Func1<String, Object>() {
            @Override
            public Object call(String s) {
                if (null==controllerList) {
                    return null;
                }
                try {

                    DevicelistInfo.DeviceInfo findDevice = null;
                    for (ControllerConfigureInfo.PackageControllerInfo info : controllerList) {
                        findDevice = DeviceUtils.findDevice(info.getGroupCode(), info.isGroup());
                        if (null==findDevice) {
                            continue;
                        }
                        // Writes the brightness/temperature timing (code 17) with both seekbar
                        // values to each bound target that is found, with a 300 ms sleep between
                        // targets.
                        MeshLightCommands.getInstance().sendRaw7(info.getGroupMeshAddress(), 1, 17, Integer.parseInt(localDevice.getMeshAddress()), 1, brightnessValue, temperatureValue, findDevice.isDeviceOnLine(), findDevice.isGatewayOnLine());
                        Thread.sleep(300);
                    }
                    Thread.sleep(1000);
                    // findDevice holds the lookup for the last list entry. If that entry was not
                    // found, no query is sent, the flag stays false, no toast shows and only the
                    // spinner closes.
                    if (null!= findDevice) {
                        pendingBrightnessAck = true;

                        //亮度定时查询
                        MeshLightCommands.getInstance().sendTimedAlt(Integer.parseInt(findDevice.getMeshAddress()), 17, Integer.parseInt(localDevice.getMeshAddress()), findDevice.isDeviceOnLine(), findDevice.isGatewayOnLine());
                    }
                    Thread.sleep(5000);


                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // A flag still set here means no matching key 17 reply arrived during the wait, so
                // the failure toast shows.
                if(pendingBrightnessAck){
                    pendingBrightnessAck=false;
                    showToast(R.string.n8);
                }

                dismissLoading();
            }
        });
    }


    /**
     * Follows the same send, wait, query and timeout order as saveBrightnessTemperature, but
     * carries a countdown.
     */
    private void applyCountdown(int hour, int minute) {
        showLoading();
        Observable.just("").observeOn(Schedulers.io()).map(new Func1<String, Object>() {
            @Override
            public Object call(String s) {
                if (null==controllerList) {
                    return null;
                }
                try {
                    DevicelistInfo.DeviceInfo findDevice = null;
                    for (ControllerConfigureInfo.PackageControllerInfo info : controllerList) {
                        findDevice = DeviceUtils.findDevice(info.getGroupCode(), info.isGroup());
                        if (null== findDevice) {
                            continue;
                        }
                        //倒计时--》 发送
                        LightCommands.getInstance().sendLightBeltDelay(info.getGroupMeshAddress(),242, 254, 255, hour * 60 * 60 + minute * 60, findDevice.isDeviceOnLine(), findDevice.isGatewayOnLine());
                        Thread.sleep(300);
                        MeshLightCommands.getInstance().sendRaw6(info.getGroupMeshAddress(), 1, 11, Integer.parseInt(localDevice.getMeshAddress()), 9, 242, findDevice.isDeviceOnLine(), findDevice.isGatewayOnLine());
                        Thread.sleep(300);
                    }
                    Thread.sleep(1000);
                    // As in the brightness save, only the last list entry's lookup decides whether
                    // the query is sent and the ack is awaited.
                    if (null != findDevice) {
                        pendingCountdownAck = true;
                        MeshLightCommands.getInstance().sendTimedAlt(Integer.parseInt(findDevice.getMeshAddress()), 11, Integer.parseInt(localDevice.getMeshAddress()), findDevice.isDeviceOnLine(), findDevice.isGatewayOnLine());

                    }
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // The flag survives only if no key 11 reply with parameter 242 came in during the
                // wait.
                if (pendingCountdownAck) {
                    pendingCountdownAck = false;
                    showToast(R.string.n8);
                }

                dismissLoading();
            }
        });
    }


    /**
     * Keymaps outside 2 to 5 change no row.
     */
    private void updateTimingItem(int keymap, boolean checked) {
        switch (keymap) {
            case 2:
                setTimingItemState(ivTiming1, tvTiming1, checked);
                break;
            case 3:
                setTimingItemState(ivTiming2, tvTiming2, checked);
                break;
            case 4:
                setTimingItemState(ivTiming3, tvTiming3, checked);
                break;
            case 5:
                setTimingItemState(ivTiming4, tvTiming4, checked);
                break;
        }
    }

    /**
     * The new thumb takes the old thumb's bounds so the swap neither moves nor resizes it. Each
     * seekbar has its own pair of pressed and normal images.
     */
    private void updateThumb(SeekBar seekBar, boolean checked) {
        Rect drawable = seekBar.getThumb().getBounds();
        int up = seekBar.getId() == R.id.amw ? R.mipmap.f0 : R.mipmap.f1;
        int down = seekBar.getId() == R.id.amw ? R.mipmap.ey : R.mipmap.ez;
        Drawable thumb = getResources().getDrawable(checked ? up : down);
        thumb.setBounds(drawable);
        seekBar.setThumb(thumb);
    }

    private void setTimingItemState(ImageView imageView, TextView textView, boolean checked) {
        imageView.setImageResource(checked ? R.mipmap.cu : R.mipmap.av);
        textView.setTextColor(getResources().getColor(checked ? R.color.cu : R.color.cq));
    }

    private void sendTimingToDevice(DevicelistInfo.DeviceInfo findDevice, int address, int sourceAddress, boolean alreadyOpen) {

        showLoading(5 * 1000L);
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {

                int resV = 0;
                int opcodeV = 0;

                try {
                    // Command code by page and product: 17 on the brightness page (11 for special
                    // products), and 11 on the countdown page (12 for special products). opcodeV
                    // is 9 except on the brightness page for normal products, where it is 1.
                    resV = pageForm == 1 ? (isSpecialModel ? 11 : 17) : (isSpecialModel ? 12 : 11);
                    opcodeV = pageForm == 1 ? (isSpecialModel ? 9 : 1) : 9;
                    // A timing already on is stopped. Otherwise special products send one raw
                    // value (0xFE for brightness, 0xFD for countdown), while normal products send
                    // the current seekbar values or the countdown id 0xF2, which is 242.
                    if (alreadyOpen) {
                        MeshLightCommands.getInstance().sendTimedStop(address, resV, sourceAddress, findDevice.isDeviceOnLine(), findDevice.isGatewayOnLine());
                    } else {
                        if (isSpecialModel) {
                            MeshLightCommands.getInstance().sendRaw6(address, 1, resV, sourceAddress, opcodeV, pageForm == 1 ? 0xFE : 0xFD, findDevice.isDeviceOnLine(), findDevice.isGatewayOnLine());
                        } else {
                            if (pageForm == 1) {
                                MeshLightCommands.getInstance().sendRaw7(address, 0x01, resV, sourceAddress, 0X01, seekbarBrightness.getProgress(), seekbarTemperature.getProgress(),findDevice.isDeviceOnLine(), findDevice.isGatewayOnLine());
                                Thread.sleep(300);
                            } else {
                                MeshLightCommands.getInstance().sendRaw6(address, 0x01, resV, sourceAddress, 0x09, 0xF2, findDevice.isDeviceOnLine(), findDevice.isGatewayOnLine());

                            }
                        }
                    }
                    // After one second the target's state is queried with the same code; the reply
                    // reaches onLightEvent, which marks the key on for codes 11, 12 or 17 and off
                    // for 0.
                    Thread.sleep(1000);
                    //查询
                    MeshLightCommands.getInstance().sendTimedAlt(Integer.parseInt(findDevice.getMeshAddress()), resV, sourceAddress, findDevice.isDeviceOnLine(), findDevice.isGatewayOnLine());

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Scales the view around its centre, from 1.0 to 1.3 or back, over 200 ms. fillAfter keeps the
     * end scale, so the label stays enlarged until the finger lifts.
     */
    private void animateScale(View view, boolean larger) {
        Animation animation;
        if (larger) {
            animation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            animation = new ScaleAnimation(1.3f, 1.0f, 1.3f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        }
        animation.setDuration(200L);
        animation.setRepeatCount(0);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    private void updateSeekBarLabel(SeekBar seekBar, TextView textView) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
        // The label's offset is the track width without padding times the progress fraction; for
        // example, progress 50 of 100 on a 600 px track gives 300 px. The next lines shift it left
        // by half the label width and add the stored base margin.
        float seekBarWidth = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        int leftMargin = (int) (seekBar.getProgress() / (float) seekBar.getMax() * seekBarWidth);
        params.leftMargin = leftMargin;
        params.leftMargin += seekBar.getPaddingRight() - textView.getWidth() / 2;
        params.leftMargin += seekBar.getId() == R.id.b3u ? (temperatureMarginLeft - 25) : (progressMarginLeft);
        // The brightness label shows a percent. The temperature label shows progress * 30 + 2700
        // K, so progress 20 reads 3300K.
        textView.setText(seekBar.getId() == R.id.amw ? seekBar.getProgress() + "%" : (seekBar.getProgress() * 30 + 2700) + "K");
        textView.setLayoutParams(params);
    }

    private void handleSeekBarRelease(SeekBar seekBar) {
        if (seekBar.getId() == R.id.amw) {
            // Brightness is not sent as 0: a release at 0 snaps the seekbar to 1 before sending.
            if (seekBar.getProgress() == 0) {
                seekBar.setProgress(1);
            }
            sendSeekBarValue(seekBar, true);
        } else if (seekBar.getId() == R.id.an6) {
            sendSeekBarValue(seekBar, false);
        }
    }

    /**
     * Sends the released value to every bound target that is found, on a pool thread, with no
     * pause, query or ack afterwards.
     */
    private void sendSeekBarValue(SeekBar seekBar, boolean isBrightness) {
        if(null==controllerList){
            return;
        }
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                DevicelistInfo.DeviceInfo findDevice;
                for (ControllerConfigureInfo.PackageControllerInfo info : controllerList) {
                    findDevice = DeviceUtils.findDevice(info.getGroupCode(), info.isGroup());
                    if (null==findDevice) {
                        continue;
                    }
                    if (isBrightness) {
                        LightCommands.getInstance().sendBrightnessDrag(info.getGroupMeshAddress(), seekBar.getProgress(), findDevice.isDeviceOnLine(), findDevice.isGatewayOnLine());

                    } else {
                        LightCommands.getInstance().sendBrightnessRelease(info.getGroupMeshAddress(), seekBar.getProgress(), findDevice.isDeviceOnLine(), findDevice.isGatewayOnLine());
                    }
                }
            }
        });
    }

    private int pendingHours;//小时倒计时
    private int pendingMinutes;//分钟倒计时

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(MeshLightCountDownEvent event) {
        if (mDestroy) return;
        CountdownInfo countdownInfo = event.getCountdownInfo();
        // Only countdown id 242 is handled. Its delay in seconds is split into hours and minutes,
        // for example 5400 gives 1 h and 5400 % 3600 / 60 = 30 min, and leftover seconds are
        // dropped, so 3725 gives 1 h 2 min. The raw seconds are kept for RemoteTimingBindEvent.
        if (countdownInfo.getId() == 242) {
            countdownDelay = countdownInfo.getDelay();
            countdownHours = countdownDelay / 3600;
            countdownMinutes = countdownDelay % 3600 / 60;
            showCountdownText(countdownHours, countdownMinutes);
        }
    }

    private void showCountdownText(int hour, int minute) {
        StringBuilder timeStrBuilder = new StringBuilder();
        // Zero parts are left out, so 0 h 45 min shows only the minutes. When both are zero the
        // previous text stays unchanged.
        if (hour != 0)
            timeStrBuilder.append(hour + getResources().getString(R.string.ak_));
        if (minute != 0)
            timeStrBuilder.append(minute + getResources().getString(R.string.ak9));
        if (hour != 0 || minute != 0) {
            Spanned timeChartSpanned = TextUtil.fromHtml(String.format(getResources().getString(R.string.a6e), timeStrBuilder.toString()));
            countdownTime.setText(timeChartSpanned);
        }
    }

}
