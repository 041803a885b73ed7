/*
 * Lets the user set one countdown delay for a smart panel and choose which of the panel's switch
 * entries run it. The SmartPanelConfigInfo from the bundle is turned into CountdownInfoConfig
 * rows, and EventBus events keep their online state current. A time change or a row toggle is
 * applied first to the screen and to switchIds, then handed to one of two fragments picked by
 * series category. It is saved through confirmCountdown or saveDelay, which upload the whole panel
 * config. oldSwitchIds and savedDelay hold the last accepted state and are used to roll back on
 * failure or timeout.
 */
package cn.welnovel.lhzm.ui.activity.mesh.panel;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.panel.CountdownInfoAdapter;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.command.MeshDeviceUtils;
import cn.welnovel.lhzm.api.command2.ControlCommands;
import cn.welnovel.lhzm.api.command2.SmartPanelUtils;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.SmartPanelConfigInfo;
import cn.welnovel.lhzm.bean.CountdownInfoConfig;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.event.MeshDeviceEvent;
import cn.welnovel.lhzm.event.NetWorkChangEvent;
import cn.welnovel.lhzm.event.OnlineStatusEvent;
import cn.welnovel.lhzm.ui.activity.home.AreaSearchDeviceActivity;
import cn.welnovel.lhzm.ui.fragment.panel.CountdownFragment;
import cn.welnovel.lhzm.ui.fragment.panel.SmartPanelCountdownFragment;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.widget.HourMinutePopup;
import cn.welnovel.lhzm.widget.SettingDeviceButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.telink.bluetooth.light.DeviceInfo;
import com.telink.bluetooth.light.LightAdapter;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmartPanelCountdownActivity extends PanelBaseActivity {

    //*********************************** 控件声明区域 ***********************************
    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.n8)
    RecyclerView deviceRecyclerView;
    @BindView(R.id.awj)
    TextView tvCountDownTime;
    @BindView(R.id.anh)
    RelativeLayout setCountDownBtn;

    //*********************************** 变量声明区域 ***********************************
    public DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    /**
     * This is the same list instance the adapter displays. refreshList refills it in place rather
     * than replacing it, so the adapter keeps seeing it.
     */
    public List<CountdownInfoConfig> countdownList = new ArrayList<>();
    /**
     * Combined value built by passing each entry's execute flag and key to
     * SmartPanelUtils.setChannelBit. It carries a pending toggle until the save result arrives.
     */
    public int switchIds;

    //*********************************** private 变量声明区域 ***********************************
    private SmartPanelConfigInfo panelConfigInfo;
    /**
     * Edited by confirmCountdown and saveDelay and stored back into panelConfigInfo before each
     * upload; null only when no config arrived in the bundle.
     */
    private SmartPanelConfigInfo.Countdown countdown;
    private CountdownInfoAdapter adapter;
    /**
     * True means CountdownFragment and false means SmartPanelCountdownFragment. It is set once in
     * initFragment and routes every later countdown call.
     */
    private boolean useCountdownFragment = true;
    private CountdownFragment countdownFragment;
    private SmartPanelCountdownFragment dimmerFragment;
    /**
     * Row of the last countdown button press. The confirm, rollback, timeout and success steps act
     * on this row and check it against the list size first.
     */
    private int selectedPosition;
    /*****定时器 时分*****/
    private int hour;
    /**
     * hour and minute mirror the delay shown on screen; revertCountdownConfig recomputes both from
     * savedDelay after a failed save.
     */
    private int minute;
    private HourMinutePopup timePopup;

    private Subscription timeoutSubscription;
    /**
     * Value of switchIds last accepted by the server; switchIds differs from it only while a
     * toggle is pending.
     */
    public int oldSwitchIds;
    /** Delay in seconds last accepted by the server. */
    private int savedDelay;

    //*********************************** 代码区域 ***********************************

    @Override
    protected int getViewId() {
        return R.layout.ed;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        if (null != bundle) {
            panelConfigInfo = (SmartPanelConfigInfo) bundle.getSerializable("SmartPanelConfigInfo");
        }
    }
    /**
     *  初始化
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        // super.init runs first, because initFragment below reads deviceInfo, which this class
        // never assigns.
        super.init(savedInstanceState);
        //设置标题栏深色字体
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(getString(R.string.ajr));
        initFragment();
        initData();
        //设备列表
        deviceRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Created after initData so the adapter starts with the filled list. It must also come
        // before initHeaderView, which sets the adapter's empty view.
        adapter = new CountdownInfoAdapter(countdownList);
        initHeaderView();
        deviceRecyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(itemChildClickListener);
    }
    /**
     *  初始化Fragment
     */
    private void initFragment() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("device_info", deviceInfo);
        // Series categories 21, 22 and 23 get SmartPanelCountdownFragment and every other value
        // gets CountdownFragment. Only the chosen fragment is created, so the other field stays
        // null.
        switch (deviceInfo.getSeriesCategory()) {
            case 21:
            case 22:
            case 23:
                useCountdownFragment = false;
                dimmerFragment = new SmartPanelCountdownFragment();
                dimmerFragment.setArguments(bundle);
                break;
            default:
                useCountdownFragment = true;
                countdownFragment = new CountdownFragment();
                countdownFragment.setArguments(bundle);
                break;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Both fragments receive the same device_info argument and go into the same container.
        transaction.replace(R.id.acd, useCountdownFragment ? countdownFragment : dimmerFragment);
        transaction.commit();
    }
    /**
     *  初始化数据
     */
    private void initData() {
        // Without config, countdown stays null, hour and minute stay zero and the list stays
        // empty. A countdown button click then only shows a toast.
        if (null == panelConfigInfo)
            return;
        //获取倒计时
        countdown = panelConfigInfo.getCountdown();
        if (countdown == null) {
            // No stored countdown defaults to 900 seconds, which splits into 0 hours and 15
            // minutes.
            countdown = new SmartPanelConfigInfo.Countdown();
            countdown.setDelay(900);
            hour = 0;
            minute = 15;
        } else {
            // Splits seconds into hours and minutes and drops leftover seconds: 5400 gives 1 and
            // 30, and 3725 gives 1 and 2.
            hour = countdown.getDelay() / 3600;
            minute = countdown.getDelay() / 60 % 60;
        }
        tvCountDownTime.setText(MeshDeviceUtils.formatSecondsAsTime(countdown.getDelay()));
        // Baseline for revertCountdownConfig; afterwards it is updated only when a save succeeds.
        savedDelay = countdown.getDelay();
        if (ListUtils.isEmpty(panelConfigInfo.getSwitchInfo())) {
            return;
        }
        //面板配置信息
        List<SmartPanelConfigInfo.SwitchInfo> switchInfoList = panelConfigInfo.getSwitchInfo();
        List<SmartPanelConfigInfo.Countdown.CountdownInfo> countdownInfoList = null;
        List<CountdownInfoConfig> countdownInfoConfigList = new ArrayList<>();
        if (null != countdown) {
            countdownInfoList = countdown.getCountDownInfo();
            if (!ListUtils.isEmpty(countdownInfoList)) {
                // Folds every stored entry into switchIds, so both values start out mirroring the
                // execute flags as loaded.
                for (SmartPanelConfigInfo.Countdown.CountdownInfo countdownInfo : countdownInfoList) {
                    switchIds = SmartPanelUtils.setChannelBit(countdownInfo.getIsExecute(), switchIds, countdownInfo.getSwitchInfo_key());
                }
                //记录初始状态
                oldSwitchIds = switchIds;
            }
        }
        for (SmartPanelConfigInfo.SwitchInfo switchInfo : switchInfoList) {
            Logger.d("--switchInfo = " + switchInfo);
            // Switch entries without a room code get no row.
            if (TextUtils.isEmpty(switchInfo.getRoomCode())) {
                continue;
            }
            CountdownInfoConfig countdownInfoConfig = new CountdownInfoConfig();
            countdownInfoConfig.setDeviceName(switchInfo.getDeviceName());
            countdownInfoConfig.setRoomName(switchInfo.getRoomName());
            countdownInfoConfig.setMeshAddress(switchInfo.getMeshAddress());
            countdownInfoConfig.setSwitchInfo_key(switchInfo.getKey());
            // A device code marks a single device, which carries its own online flags. Without one
            // the entry is a group, and SmartPanelUtils.fillCountdownAddresses fills its address
            // lists.
            if (!TextUtils.isEmpty(switchInfo.getDeviceCode())) {
                countdownInfoConfig.setGroup(false);
                countdownInfoConfig.setGatewayOnLine(switchInfo.isGatewayOnLine());
                countdownInfoConfig.setDeviceOnLine(switchInfo.isDeviceOnLine());
            } else {
                countdownInfoConfig.setGroup(true);
                SmartPanelUtils.fillCountdownAddresses(countdownInfoConfig, switchInfo);
            }
            if (!ListUtils.isEmpty(countdownInfoList)) {
                // Matches a row to its stored countdown entry by key. A row with no matching entry
                // keeps the execute value the new object was created with.
                for (SmartPanelConfigInfo.Countdown.CountdownInfo countdownInfo : countdownInfoList) {
                    if (countdownInfo.getSwitchInfo_key() == switchInfo.getKey()) {
                        countdownInfoConfig.setExecute(countdownInfo.getIsExecute());
                        break;
                    }
                }
            }
            countdownInfoConfigList.add(countdownInfoConfig);
        }
        countdownList.addAll(countdownInfoConfigList);
    }
    /**
     * 在这里处理事件
     *
     * @param event 事件
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMeshDeviceEvent(MeshDeviceEvent event) {
        super.onMeshDeviceEvent(event);
        if (isFinishing())
            return;
        if (event == null || event.getDeviceEvent() == null
                || event.getDeviceEvent().getArgs() == null)
            return;
        final DeviceInfo deviceInfo = event.getDeviceEvent().getArgs();
        //状态为4时清除本地在线状态
        if (deviceInfo.status == LightAdapter.STATUS_LOGOUT) {
            // A logout status clears device-side online state only; gateway state is left alone.
            clearOnlineStatus(false);
        }
    }

    /**
     * 设备在线状态事件
     *
     * @param event 事件
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onlineStatusEvent(OnlineStatusEvent event) {
        super.onlineStatusEvent(event);
        if (!isFinishing() && event != null) {
            onOnlineStatusNotify(event);
        }
    }

    /**
     * 网络改变
     *
     * @param event 事件
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChangEvent(NetWorkChangEvent event) {
        super.onNetWorkChangEvent(event);
        if (isFinishing())
            return;
        if (event == null)
            return;
        // Only a lost connection is handled; regaining the network changes nothing here.
        if (!event.isNetWorkStatus()) {
            //网络断开,清除网关在线状态
            clearOnlineStatus(true);
        }
    }
    /**
     *  清除在线状态
     */
    private void clearOnlineStatus(boolean isCloud) {
        if (ListUtils.isEmpty(countdownList)) {
            return;
        }
        // Works on a copy because refreshList clears countdownList before adding its argument, so
        // passing countdownList itself would empty it. The copy holds the same row objects, so the
        // changes still reach the list.
        List<CountdownInfoConfig> countdownInfoList = new ArrayList<>();
        countdownInfoList.addAll(countdownList);
        for (CountdownInfoConfig countdownInfo : countdownInfoList) {
            // isCloud clears gateway flags and group gateway address lists; otherwise it clears
            // device flags and group device address lists.
            if (isCloud) {
                if (countdownInfo.isGroup()) {
                    countdownInfo.getGatewayOnlineAddress().clear();
                }
                countdownInfo.setGatewayOnLine(false);
            } else {
                if (countdownInfo.isGroup()) {
                    List<String> groupOnlineAddress = countdownInfo.getGroupOnlineAddress();
                    groupOnlineAddress.clear();
                }
                countdownInfo.setDeviceOnLine(false);
            }
        }
        refreshList(countdownInfoList);
    }
    /**
     *  在线状态处理
     */
    private void onOnlineStatusNotify(OnlineStatusEvent event) {
        // Events for the panel's own mesh address are ignored; only the rows' targets are tracked.
        if (deviceInfo != null && Integer.parseInt(deviceInfo.getMeshAddress()) == event.getMeshAddress()) {
            return;
        }
        if (ListUtils.isEmpty(countdownList)) {
            return;
        }
        List<CountdownInfoConfig> countdownInfoList = new ArrayList<>();
        countdownInfoList.addAll(countdownList);
        for (CountdownInfoConfig countdownInfo : countdownInfoList) {
            // A row whose own mesh address matches takes the event's flag directly, and the loop
            // stops at the first such row.
            if (event.getMeshAddress() == countdownInfo.getMeshAddress()) {
                if (event.isGateway()) {
                    countdownInfo.setGatewayOnLine(event.isConnected());
                } else {
                    countdownInfo.setDeviceOnLine(event.isConnected());
                }
                refreshList(countdownInfoList);
                break;
            } else {
                if (!countdownInfo.isGroup()) {
                    continue;
                }
                String address = String.valueOf(event.getMeshAddress());
                //有这个设备，那就更新在线状态
                if (!countdownInfo.getGroupDeviceAddress().contains(address)) {
                    continue;
                }
                List<String> groupOnlineAddress = countdownInfo.getGroupOnlineAddress();
                List<String> gatewayOnlineAddress = countdownInfo.getGatewayOnlineAddress();
                // Group rows keep their online addresses in lists. A repeated connect, or a
                // disconnect when the list is empty, breaks out without refreshing. For example, a
                // gateway connect for address 12 adds it once, and the group shows the gateway as
                // online while that list is non-empty.
                if (event.isGateway()) {
                    if (event.isConnected()) {
                        if (gatewayOnlineAddress.contains(address)) {
                            break;
                        }
                        gatewayOnlineAddress.add(address);
                    } else {
                        if (ListUtils.isEmpty(gatewayOnlineAddress)) {
                            break;
                        }
                        gatewayOnlineAddress.remove(address);
                    }
                } else {
                    if (event.isConnected()) {
                        if (groupOnlineAddress.contains(address)) {
                            break;
                        }
                        groupOnlineAddress.add(address);
                    } else {
                        if (ListUtils.isEmpty(groupOnlineAddress)) {
                            break;
                        }
                        groupOnlineAddress.remove(address);
                    }
                }
                countdownInfo.setGatewayOnLine(gatewayOnlineAddress.size() > 0);
                countdownInfo.setDeviceOnLine(groupOnlineAddress.size() > 0);
                refreshList(countdownInfoList);
                // Only the first group that contains the address is updated.
                break;
            }
        }
    }
    /**
     * 点击
     *
     * @param view view
     */
    @OnClick({R.id.au5, R.id.anh})
    public void UIClick(View view) {
        // au5 goes back, and anh opens the time picker.
        switch (view.getId()) {
            case R.id.au5:
                onBackPressed();
                break;
            case R.id.anh:
                showTimePopup(view);
                break;
        }
    }
    /*****点击倒计时点的事件监听*****/
    private BaseQuickAdapter.OnItemChildClickListener itemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            switch (view.getId()) {
                case R.id.adl: {
                    CountdownInfoConfig countdownInfo = countdownList.get(position);
                    // The status request is sent only when the row is reachable through the mesh
                    // or a gateway, and both flags are passed on.
                    boolean canControlGroup = countdownInfo.isDeviceOnLine() || countdownInfo.isGatewayOnLine();
                    if (canControlGroup) {
                        ControlCommands.getInstance().sendStatusRequest(countdownInfo.getMeshAddress(), countdownInfo.isDeviceOnLine(), countdownInfo.isGatewayOnLine());
                    } else {
                        showToast(R.string.nq);
                    }
                    break;
                }
                case R.id.aqs: {
                    // A zero or missing delay blocks the toggle with a toast before any state
                    // changes.
                    if (countdown == null || countdown.getDelay() == 0) {
                        showToast(R.string.akk);
                        return;
                    }
                    //点击倒计时按钮
                    selectedPosition = position;
                    SettingDeviceButton tvSettingDevice = (SettingDeviceButton) view;
                    // updateSwitchIds records the toggle as pending in switchIds before the
                    // fragment gets the current hour and minute. A later success, failure or
                    // timeout can then compare switchIds with oldSwitchIds.
                    tvSettingDevice.startLoading();
                    updateSwitchIds();
                    if (useCountdownFragment) {
                        countdownFragment.setCountdown(hour, minute);
                    } else {
                        CountdownInfoConfig countdownInfo = countdownList.get(position);
                        dimmerFragment.applyCountdown(countdownInfo, hour, minute);
                    }
                    break;
                }
            }
        }
    };
    /**
     * 开始超时计时,5秒后提示失败
     */
    public void startTimeout() {
        // Cancels any earlier timer so only one five-second timeout runs. The callback runs on the
        // main thread and does nothing once the activity is finishing.
        unSubscribe(timeoutSubscription);
        timeoutSubscription = Observable.timer(5000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long millis) {
                        if (isFinishing())
                            return;
                        dismissLoading();
                        //刷新界面
                        refreshAfterTimeout();
                        showToast(R.string.n8);
                    }
                });
    }
    /**
     * 取消超时计时
     */
    public void cancelTimeout() {
        // Stops the timer started by startTimeout, so its refresh and failure toast do not run.
        unSubscribe(timeoutSubscription);
    }
    /**
     *  倒计时确定
     */
    public void confirmCountdown() {
        // Precondition: initData must have run with config, since countdown and panelConfigInfo
        // are read here without a null check.
        List<SmartPanelConfigInfo.Countdown.CountdownInfo> countdownInfoList = countdown.getCountDownInfo();
        // An out-of-range row or an empty stored entry list ends with the failure toast before
        // anything is changed.
        if (selectedPosition >= countdownList.size() || ListUtils.isEmpty(countdownInfoList)) {
            dismissLoading();
            showToast(R.string.n8);
            return;
        }
        CountdownInfoConfig countdownInfoConfig = countdownList.get(selectedPosition);
        // The matching stored entry gets the opposite of the row's current execute flag. The row
        // itself flips only after the save succeeds.
        countdown.setDelay(MeshDeviceUtils.toSeconds(hour, minute));
        for (SmartPanelConfigInfo.Countdown.CountdownInfo countdownInfo : countdownInfoList) {
            if (countdownInfoConfig.getSwitchInfo_key() == countdownInfo.getSwitchInfo_key()) {
                boolean isExecute = !countdownInfoConfig.isExecute();
                countdownInfo.setExecute(isExecute);
                break;
            }
        }
        countdown.setCountDownInfo(countdownInfoList);
        panelConfigInfo.setCountdown(countdown);
        //保存配置
        saveCountdownConfig();
    }

    /**
     * Returns without a request when the picked time converts to the stored delay.
     */
    public void saveDelay() {
        int delay = MeshDeviceUtils.toSeconds(hour, minute);
        if (delay == countdown.getDelay()) {
            return;
        }
        countdown.setDelay(delay);
        panelConfigInfo.setCountdown(countdown);
        //保存配置
        saveCountdownConfig();
    }
    /**
     *   刷新列表
     */
    private void refreshList(List<CountdownInfoConfig> countdownInfoList) {
        // Refills the shared list in place; both callers pass a copy rather than countdownList
        // itself.
        countdownList.clear();
        countdownList.addAll(countdownInfoList);
        if (null != adapter)
            adapter.notifyDataSetChanged();
    }

    /**
     * With a pending toggle, restores switchIds and redraws the selected row. Without one, resets
     * the time text to the stored delay, undoing the picker's early text update.
     */
    public void refreshAfterTimeout() {
        //倒计时超时刷新界面
        if (oldSwitchIds != switchIds) {
            switchIds = oldSwitchIds;
            if (selectedPosition < countdownList.size()) {
                CountdownInfoConfig countdownInfo = countdownList.get(selectedPosition);
                countdownInfo.setExecute(countdownInfo.isExecute());
                adapter.notifyItemChanged(selectedPosition);
            }
        } else {
            tvCountDownTime.setText(MeshDeviceUtils.formatSecondsAsTime(countdown.getDelay()));
        }
    }

    private void closePanelPages() {
        //移除面板配置页面
        ActivityStack.getInstance().finishActivitiesOfClass(SmartPanelActivity.class);
        onBackPressed();
    }
    /**
     * 设置HTML文本
     */
    private void setHtmlText(TextView textView, String string) {
        // The flags overload of Html.fromHtml exists from API 24; older versions use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(string, Html.FROM_HTML_MODE_COMPACT));
        } else {
            textView.setText(Html.fromHtml(string));
        }
    }
    /**
     *   添加列表头部视图
     */
    private void initHeaderView() {
        View headerView = View.inflate(this, R.layout.jb, null);
        TextView tvAddDevice = (TextView) headerView.findViewById(R.id.ow);
        setHtmlText(tvAddDevice, getString(R.string.ak3));
        tvAddDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AreaSearchDeviceActivity.class);
                closePanelPages();
            }
        });
        // Used as the adapter's empty view, so it shows only when there are no rows. Its link
        // opens AreaSearchDeviceActivity and closes the panel pages.
        adapter.setEmptyView(headerView);
    }
    /**
     *   执行或者关闭
     */
    private void updateSwitchIds() {
        CountdownInfoConfig countdownInfoConfig = countdownList.get(selectedPosition);
        // Passes the opposite of the row's execute flag, with its key, to setChannelBit. The row
        // is not changed here, so switchIds differs from oldSwitchIds until the save result.
        boolean isExecute = !countdownInfoConfig.isExecute();
        Logger.d("--mSwitchIds = " + switchIds);
        switchIds = SmartPanelUtils.setChannelBit(isExecute, switchIds, countdownInfoConfig.getSwitchInfo_key());
        Logger.d("--mSwitchIds = " + switchIds);
    }

    /**
     * Called after a successful save so the row matches the flag that was just stored.
     */
    private void toggleItemExecute() {
        if (selectedPosition < countdownList.size()) {
            CountdownInfoConfig countdownInfo = countdownList.get(selectedPosition);
            countdownInfo.setExecute(!countdownInfo.isExecute());
            adapter.notifyItemChanged(selectedPosition);
        }
    }
    /**
     * 保存配置
     */
    private void saveCountdownConfig() {
        //转换Json
        String lightJson = SmartPanelUtils.toJsonString(panelConfigInfo);
        // The whole panel config is serialized and sent, not only the countdown part.
        deviceApi.setDeviceConfigItem(deviceInfo.getDeviceCode(), lightJson, null).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo emptyInfo) {
                Logger.d("--oldSwitchIds = " + oldSwitchIds + ", mSwitchIds = " + switchIds);
                //保存成功，给Fragment刷新数据
                if (isFinishing())
                    return;
                dismissLoading();
                showToast(R.string.n7);
                // Success makes the current delay the new baseline and posts panelConfigInfo on
                // EventBus for other subscribers.
                savedDelay = countdown.getDelay();
                EventBus.getDefault().post(panelConfigInfo);
                // Rows flip only here, when a pending toggle has been accepted.
                if (oldSwitchIds != switchIds) {
                    oldSwitchIds = switchIds;
                    toggleItemExecute();
                }
            }

            @Override
            public void fail(int errorCode) {
                Logger.d("--code = " + errorCode);
                if (isFinishing())
                    return;
                dismissLoading();
                // Failure rolls back the pending toggle and the delay before the toast is shown.
                revertCountdownConfig();
                showToast(R.string.n8);
            }
        });
    }

    private void revertCountdownConfig() {
        List<SmartPanelConfigInfo.Countdown.CountdownInfo> countdownInfoList = countdown.getCountDownInfo();
        // The stored entry is set back to the row's flag, which has not been flipped yet, undoing
        // what confirmCountdown changed.
        if (oldSwitchIds != switchIds && selectedPosition < countdownList.size() && !ListUtils.isEmpty(countdownInfoList)) {
            CountdownInfoConfig countdownInfoConfig = countdownList.get(selectedPosition);
            for (SmartPanelConfigInfo.Countdown.CountdownInfo countdownInfo : countdownInfoList) {
                if (countdownInfoConfig.getSwitchInfo_key() == countdownInfo.getSwitchInfo_key()) {
                    countdownInfo.setExecute(countdownInfoConfig.isExecute());
                    break;
                }
            }
            adapter.notifyItemChanged(selectedPosition);
        }
        switchIds = oldSwitchIds;
        countdown.setDelay(savedDelay);
        // Recomputes picker values from savedDelay, so 900 seconds becomes 0 hours 15 minutes
        // again and the next picker opens at the saved time.
        hour = savedDelay / 3600;
        minute = savedDelay / 60 % 60;
        tvCountDownTime.setText(MeshDeviceUtils.formatSecondsAsTime(savedDelay));
    }
    /**
     * 时间选择
     */
    private void showTimePopup(View v) {
        // The popup and its listener are created once and reused; each opening presets them to the
        // current hour and minute.
        if (timePopup == null) {
            timePopup = new HourMinutePopup(this);
            timePopup.setListener(new HourMinutePopup.HourMinuteListener() {
                @Override
                public void onTimeSelected(final int newHour, final int newMinute) {
                    // Picking the unchanged time does nothing. Otherwise the text updates and
                    // loading shows before the fragment applies the new time.
                    if (hour == newHour && minute == newMinute)
                        return;
                    hour = newHour;
                    minute = newMinute;
                    tvCountDownTime.setText(MeshDeviceUtils.formatHoursMinutes(newHour, newMinute));
                    Logger.d("--initOpenTimePopupView--hour = " + newHour + ", minute = " + newMinute);
                    showLoading();
                    if (useCountdownFragment) {
                        countdownFragment.setCountdown(hour, minute);
                    } else {
                        dimmerFragment.startCountdown(hour, minute);
                    }
                }
            });
        }
        timePopup.setHour(hour);
        timePopup.setMinute(minute);
        timePopup.toggle(v);
    }

    @Override
    public void onBackPressed() {
        // Removes this activity from ActivityStack's records before the normal back handling.
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Cancels the timeout so its callback cannot touch views after destruction, then drops the
        // item listener and releases the popup.
        unSubscribe(timeoutSubscription);
        if (null != adapter)
            adapter.setOnItemChildClickListener((BaseQuickAdapter.OnItemChildClickListener) null);
        itemChildClickListener = null;
        if (null != timePopup) {
            timePopup.release();
        }
        super.onDestroy();
    }
}
