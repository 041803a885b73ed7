/*
 * Sends countdown 1 to a mesh panel and checks the panel's reply. setCountdown converts hours and
 * minutes to seconds, takes the switch bits chosen in the hosting SmartPanelCountdownActivity and
 * sends both to the device's mesh address. It then starts the activity's timeout. A
 * MeshLightCountDownEvent from the same address cancels that timeout. If id, delay and switch bits
 * all match what was sent, the activity saves; otherwise an error is shown and the activity
 * refreshes.
 */
package cn.welnovel.lhzm.ui.fragment.panel;

import android.os.Bundle;

import cn.welnovel.lhzm.api.command.MeshDeviceUtils;
import cn.welnovel.lhzm.api.command2.ControlCommands;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.CountdownInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.event.MeshLightCountDownEvent;
import cn.welnovel.lhzm.ui.activity.mesh.panel.SmartPanelCountdownActivity;

import com.hle.mankasmart.R;
import com.library.activity.BaseFragment;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Function：新协议面板的倒计时：面板保存倒计时1（时长和执行的开关），回复倒计时信息后保存配置
 */
public class CountdownFragment extends BaseFragment {
    /** 面板上的倒计时编号，与面板页触发、取消的编号相同 */
    private static final int COUNTDOWN_ID = 1;
    /**
     * Read from the device_info argument in initData. Both public methods return without doing
     * anything while it is null.
     */
    private DevicelistInfo.DeviceInfo deviceInfo;
    private SmartPanelCountdownActivity countdownActivity;
    /**
     * The delay and switch bits from the last send; the panel's reply is compared against them.
     */
    private int delay;
    private int switchIds;

    @Override
    protected int getLayoutId() {
        return R.layout.kd;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            deviceInfo = (DevicelistInfo.DeviceInfo) bundle.getSerializable("device_info");
        }
        // The cast fails if this fragment is hosted by any activity other than
        // SmartPanelCountdownActivity.
        countdownActivity = (SmartPanelCountdownActivity) getActivity();
    }

    /**
     * 把倒计时时长和要执行的开关（switchIds 位）发给面板
     */
    public void setCountdown(int hour, int min) {
        if (countdownActivity == null || deviceInfo == null) return;
        delay = MeshDeviceUtils.toSeconds(hour, min);
        // Copied at send time, so a later change in the activity does not alter what the reply is
        // compared with.
        switchIds = countdownActivity.switchIds;
        // The mesh address is stored as text and parsed here. A non-numeric value throws
        // NumberFormatException before anything is sent.
        ControlCommands.getInstance().sendRangeCommand(Integer.parseInt(deviceInfo.getMeshAddress()), COUNTDOWN_ID, 255,
                delay, switchIds, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
        // Started after sending; onLightEvent cancels it when a reply from this device arrives.
        countdownActivity.startTimeout();
    }

    @Override
    public void onDestroy() {
        // Cleared so that a reply arriving after destruction returns early instead of calling into
        // a finished activity.
        countdownActivity = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(MeshLightCountDownEvent event) {
        if (isInvalid() || event == null || countdownActivity == null || deviceInfo == null) {
            return;
        }
        // Replies from other mesh addresses are ignored and leave the timeout running.
        if (event.getMeshAddress() != Integer.parseInt(deviceInfo.getMeshAddress())) return;
        CountdownInfo countdownInfo = event.getCountdownInfo();
        Logger.d("--countdownInfo = " + countdownInfo);
        // Cancelled for any reply from this device, whether or not it matches.
        countdownActivity.cancelTimeout();
        // All three values must equal the sent ones. For example, if delay 600 and switch bits 3
        // were sent, a reply of 600 and 1 takes the error branch.
        if (countdownInfo.getId() == COUNTDOWN_ID && countdownInfo.getDelay() == delay
                && countdownInfo.getSwitch_ids() == switchIds) {
            if (countdownActivity.oldSwitchIds != countdownActivity.switchIds) {// 开关有改动
                countdownActivity.confirmCountdown();
            } else { // 只修改倒计时
                countdownActivity.saveDelay();
            }
        } else {
            countdownActivity.dismissLoading();
            showToast(R.string.n8);
            countdownActivity.refreshAfterTimeout();
        }
    }
}
