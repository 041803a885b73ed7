/*
 * Waits for a smart panel to confirm one switch's binding, then has the host activity save the
 * switch configuration. The switch and the panel come from the fragment arguments, and the host is
 * taken to be a SmartPanelSwitchSetActivity. That activity sets the chosen device or group through
 * setCurrentDeviceInfo. Each panel event is handled on the main thread and checked against the
 * panel's mesh address, the action and the switch key. A match adds a chosen group's member
 * addresses to the activity's list, then calls saveDeviceConfig.
 */
package cn.welnovel.lhzm.ui.fragment.panel;

import android.os.Bundle;

import cn.welnovel.lhzm.api.mesh.back.meshinfo.SmartPanelConfigInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.SmartPanelDeviceInfo;
import cn.welnovel.lhzm.event.SmartPanelBackInfoEvent;
import cn.welnovel.lhzm.ui.activity.mesh.panel.SmartPanelSwitchSetActivity;
import cn.welnovel.lhzm.util.ListUtils;

import com.hle.mankasmart.R;
import com.library.activity.BaseFragment;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Function：新协议面板的开关设置：绑定命令发给面板，面板确认（action 2）后保存配置
 */
public class SwitchSetFragment extends BaseFragment {
    /**
     * The panel whose answer is awaited; its mesh address text is parsed as a number to match
     * incoming events.
     */
    private DevicelistInfo.DeviceInfo deviceInfo;
    private SmartPanelConfigInfo.SwitchInfo switchInfo;
    /**
     * Set by the activity; while it is null, every event is ignored.
     */
    private SmartPanelDeviceInfo currentDeviceInfo;
    private SmartPanelSwitchSetActivity switchSetActivity;

    @Override
    protected int getLayoutId() {
        return R.layout.ke;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            deviceInfo = (DevicelistInfo.DeviceInfo) bundle.getSerializable("device_info");
            switchInfo = (SmartPanelConfigInfo.SwitchInfo) bundle.getSerializable("SwitchInfo");
        }
        // Throws ClassCastException if the fragment is hosted by any other activity type.
        switchSetActivity = (SmartPanelSwitchSetActivity) getActivity();
    }

    /**
     * 当前选中（或取消选中）的设备或群组
     */
    public void setCurrentDeviceInfo(SmartPanelDeviceInfo dInfo) {
        currentDeviceInfo = dInfo;
        Logger.d("--currentDeviceInfo = " + currentDeviceInfo);
    }

    @Override
    public void onDestroy() {
        // Dropped before the super call, so an event that arrives after destroy finds null and
        // returns.
        switchSetActivity = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmartPanelBackInfoEvent(SmartPanelBackInfoEvent event) {
        if (isInvalid() || event == null || deviceInfo == null || switchInfo == null
                || switchSetActivity == null || currentDeviceInfo == null) {
            return;
        }
        // Only the panel's answer for this key counts.
        if (event.getDestAddress() != Integer.parseInt(deviceInfo.getMeshAddress())
                || event.getAction() != 2 || event.getKey() != switchInfo.getKey()) {
            return;
        }
        // Runs only for a matching answer, and always before the group addresses are added and the
        // configuration is saved.
        switchSetActivity.unSubTimeout();
        // A chosen group keeps its members' addresses in the switch.
        if (currentDeviceInfo.isSelect() && currentDeviceInfo.isGroup()
                && !ListUtils.isEmpty(currentDeviceInfo.getGroupDeviceAddress())) {
            switchSetActivity.mGroupAddressList.addAll(currentDeviceInfo.getGroupDeviceAddress());
        }
        switchSetActivity.saveDeviceConfig();
    }
}
