/*
 * Carries timer actions for one mesh light to the device. Toggle, delete and sync each send a
 * LightCommands command for the timer id to meshAddress and report a mode change of (true, 255,
 * false) to the host activity. Turning a timer whose state is not 1 only stores it as
 * currentTimer, enables the countdown and sends an effect command to the group; syncTimers needs
 * that stored timer. initData must run first to set both addresses.
 */
package cn.welnovel.lhzm.ui.fragment.lightscene;

import android.os.Bundle;

import cn.welnovel.lhzm.api.command.LightCommands;
import cn.welnovel.lhzm.bean.MeshLightTimerInfo;
import cn.welnovel.lhzm.ui.activity.mesh.BaseCommonLightActivity;
import cn.welnovel.lhzm.ui.activity.mesh.CommonLightAddTimerActivity;
import cn.welnovel.lhzm.ui.activity.mesh.CommonMeshLightActivity;
import cn.welnovel.lhzm.ui.fragment.base.BaseTimerFragment;

import com.library.util.LogUtil;
import com.library.util.TextUtil;

/**
 * 通用类型-灯光定时器Fragment
 *
 */
public class LightTimerFragment extends BaseTimerFragment {

    /**
     * Parsed from the device's mesh address string; it stays 0 when that string is empty.
     */
    private int meshAddress;//终端地址
    private int meshGroupId;

    @Override
    public void toggleTimer(MeshLightTimerInfo timer) {
        LogUtil.logError("-opTimer-" + timer.getId());
        // A timer in state 1 gets its command right away, with the loading indicator and the
        // button spinner running.
        if (timer.getState() == 1) {
            showLoading(6000L);
            if (settingButton != null) {
                settingButton.startLoading();
            }

            LightCommands.getInstance().sendLightDelay(meshAddress, timer.getId(), deviceInfo.isDeviceOnLine(),
                    deviceInfo.isGatewayOnLine());
            ((CommonMeshLightActivity) getActivity()).onModeStateChanged(true, 255, false);

        } else {
            // Remembered so that a later syncTimers knows which timer id to send.
            currentTimer = timer;
            countdownEnabled = true;
            LightCommands.getInstance().sendLightEffect(meshGroupId, 240, deviceInfo.isDeviceOnLine(),
                    deviceInfo.isGatewayOnLine());
        }
    }

    @Override
    public void deleteTimer(MeshLightTimerInfo timer) {
        showLoading(6000L);
        LightCommands.getInstance().sendLightMode(meshAddress, timer.getId(), deviceInfo.isDeviceOnLine(),
                deviceInfo.isGatewayOnLine());
        ((CommonMeshLightActivity) getActivity()).onModeStateChanged(true, 255, false);
    }

    @Override
    public void syncTimers(boolean isOn) {
        // The loading indicator and spinner start before the null check, so they are already
        // running if no timer was chosen.
        showLoading(6000L);
        if (settingButton != null) {
            settingButton.startLoading();
        }
        if (currentTimer == null) {
            return;
        }
        // When turning on, the countdown flag is cleared, and reset and effect commands go out
        // before the timer command.
        if (isOn) {
            countdownEnabled = false;
            LightCommands.getInstance().sendTopLightReset(meshAddress, 240, deviceInfo.isDeviceOnLine(),
                    deviceInfo.isGatewayOnLine());
            LightCommands.getInstance().sendLightEffect(meshGroupId, 240, deviceInfo.isDeviceOnLine(),
                    deviceInfo.isGatewayOnLine());
        }
        LightCommands.getInstance().sendLightTimer(meshAddress, currentTimer.getId(), deviceInfo.isDeviceOnLine(),
                deviceInfo.isGatewayOnLine());

        ((BaseCommonLightActivity) getActivity()).onModeStateChanged(true, 255, false);
    }

    @Override
    public void initData() {
        // The group id is read before the empty-address check, so it is set even when meshAddress
        // is not.
        meshGroupId = ((CommonMeshLightActivity) getActivity()).getMeshAddressInt();
        if (TextUtil.isEmpty(deviceInfo.getMeshAddress())) {
            return;
        }
        meshAddress = Integer.parseInt(deviceInfo.getMeshAddress());
    }

    @Override
    public void queryTimers() {
        // Removing the pending refresh before posting keeps repeated calls to a single refresh, 6
        // s after the latest call.
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 6000L);
        ((BaseCommonLightActivity) getActivity()).onModeStateChanged(true, 255, false);
    }

    @Override
    public void openAddTimer(Bundle bundle) {
        openActivity(bundle, CommonLightAddTimerActivity.class);
    }
}
