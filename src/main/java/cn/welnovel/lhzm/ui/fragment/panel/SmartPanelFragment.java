/*
 * Panel page for panels that keep their own switch, scene and countdown state. It fills the base
 * class hooks. refreshDeviceState runs the countdown view from the stored delay. onSwitchesBound
 * sends unbind commands for the switches in addedSwitchList. bindGroupSwitch resends a key's group
 * when its members change and sets isMeshUpdating. Two EventBus handlers update the countdown from
 * panel reports and end the activity's wait when the panel confirms a binding.
 */
package cn.welnovel.lhzm.ui.fragment.panel;

import android.text.TextUtils;
import android.view.View;

import cn.welnovel.lhzm.api.command2.ControlCommands;
import cn.welnovel.lhzm.api.command2.SmartPanelUtils;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.SmartPanelConfigInfo;
import cn.welnovel.lhzm.event.MeshLightCountDownEvent;
import cn.welnovel.lhzm.event.SmartPanelBackInfoEvent;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.widget.countdownview.CountdownView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Function：面板自己保存开关、场景和倒计时（新协议），开关的绑定直接下发给面板
 */
public class SmartPanelFragment extends BasePanelFragment {

    /**
     * 面板上报的定时号为1时倒计时正在运行，显示剩余时间
     */
    @Override
    protected void refreshDeviceState() {
        // Needs both a reported timing id of 1 and a positive stored delay; otherwise the view is
        // stopped and the idle state is shown.
        if (deviceInfo.getTenTimingId() == 1 && countdown != null && countdown.getDelay() > 0) {
            ivCountdownIcon.setVisibility(View.GONE);
            tvCountdownHint.setVisibility(View.GONE);
            llyCountdownDelay.setVisibility(View.VISIBLE);
            tvCountdownDelay.setVisibility(View.GONE);
            countdownView.setVisibility(View.VISIBLE);
            // The delay is in seconds and start takes milliseconds, so 90 s becomes 90000 ms. The
            // long literal keeps the product from overflowing int.
            countdownView.start(countdown.getDelay() * 1000L);
        } else {
            // Any running countdown is stopped before updateCountdownView redraws the idle state.
            countdownView.stop();
            updateCountdownView();
        }
    }

    @Override
    protected void onPanelInit() {
        // When the countdown runs out on screen, the idle state comes back without waiting for a
        // new report.
        countdownView.setOnCountdownEndListener(new CountdownView.CountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                updateCountdownView();
            }
        });
    }

    /**
     * 服务器上已解除关联的开关：面板清除该按键的绑定，保存重置后的配置
     */
    @Override
    protected void onSwitchesBound() {
        // When DeviceHelper.isMainServer is false nothing runs, not even the timeout.
        if (panelActivity == null || !DeviceHelper.isMainServer(deviceInfo)) {
            return;
        }
        // The timeout starts for pending removals or when bindGroupSwitch set isMeshUpdating, so a
        // group rebind alone still waits for a reply.
        if (!ListUtils.isEmpty(addedSwitchList) || isMeshUpdating) {
            panelActivity.startTimeout();
        }
        if (ListUtils.isEmpty(addedSwitchList)) return;

        // The config upload starts before any mesh command is sent.
        panelActivity.uploadPanelConfig();
        int panelAddress = Integer.parseInt(deviceInfo.getMeshAddress());
        for (SmartPanelConfigInfo.SwitchInfo switchInfo : addedSwitchList) {
            // An empty device code leads to clearing the key's whole group. Otherwise only that
            // device's mesh address is unbound from the key.
            if (TextUtils.isEmpty(switchInfo.getDeviceCode())) {
                ControlCommands.getInstance().clearSwitchGroup(panelAddress, switchInfo.getKey(),
                        deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
            } else {
                ControlCommands.getInstance().removeDeviceBinding(panelAddress, switchInfo.getKey(), switchInfo.getMeshAddress(),
                        deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
            }
            // Sent for every key, after its unbind command.
            ControlCommands.getInstance().sendPrefixTwoCommand(panelAddress, switchInfo.getKey(),
                    deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
        }
        // Cleared so the same removals are not sent again on the next call.
        addedSwitchList.clear();
    }

    /**
     * 面板上报的倒计时（按倒计时键后）：显示它运行的时长
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(MeshLightCountDownEvent event) {
        // Reports are skipped when countdown is null or they come from another panel's mesh
        // address.
        if (isViewDestroyed() || event == null || countdown == null
                || event.getMeshAddress() != Integer.parseInt(deviceInfo.getMeshAddress())) {
            return;
        }
        // Only the delay comes from the report. The timing id checked in refreshDeviceState still
        // comes from deviceInfo.
        countdown.setDelay(event.getCountdownInfo().getDelay());
        refreshDeviceState();
    }

    /**
     * 面板回复了按键的绑定（action 2）：下发的绑定已生效，结束等待
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmartPanelBackInfoEvent(SmartPanelBackInfoEvent event) {
        // Only action 2 replies whose destination address is this panel's mesh address end the
        // wait.
        if (panelActivity == null || event == null || event.getAction() != 2
                || event.getDestAddress() != Integer.parseInt(deviceInfo.getMeshAddress())) {
            return;
        }
        panelActivity.endTimeout();
    }

    /**
     * 组成员有变化：先清除按键的组，再绑定新的成员地址
     */
    @Override
    protected void bindGroupSwitch(SmartPanelConfigInfo.SwitchInfo switchInfo, List<String> previousAddresses, List<String> currentAddresses) {
        // An unchanged member list sends nothing and leaves isMeshUpdating as it was.
        if (SmartPanelUtils.isSameAddressList(previousAddresses, currentAddresses)) return;
        // Set so that onSwitchesBound starts the timeout even when there are no removals.
        isMeshUpdating = true;
        int panelAddress = Integer.parseInt(deviceInfo.getMeshAddress());
        ControlCommands.getInstance().clearSwitchGroup(panelAddress, switchInfo.getKey(),
                deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
        // Both commands go to the panel's own address for the same key, the clear first and then
        // the bind with the current members.
        ControlCommands.getInstance().bindSwitchGroup(panelAddress, switchInfo.getKey(), SmartPanelUtils.toByteArray(currentAddresses),
                deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }
}
