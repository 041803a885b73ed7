/*
 * Sends the panel's countdown setting over mesh and waits for the reply that confirms it, working
 * through the host countdown activity's list, loading, timeout and save methods. startCountdown
 * (every enabled entry in the activity's list) and applyCountdown (one config) each reset and then
 * set targetAddress and delay, send their commands and start the activity's timeout. Replies
 * arrive on the main thread as EventBus events. Only a reply from targetAddress is handled: it
 * cancels the timeout and then either hands off to the activity's confirm or save step, or
 * dismisses loading with a failure toast.
 */
package cn.welnovel.lhzm.ui.fragment.panel;

import android.os.Bundle;

import cn.welnovel.lhzm.api.command.MeshDeviceUtils;
import cn.welnovel.lhzm.api.command2.LightCommands;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.CountdownInfo;
import cn.welnovel.lhzm.bean.CountdownInfoConfig;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.event.MeshLightCountDownEvent;
import cn.welnovel.lhzm.event.SmartPanelBackInfoEvent;
import cn.welnovel.lhzm.ui.activity.mesh.panel.SmartPanelCountdownActivity;
import cn.welnovel.lhzm.util.ByteUtils;
import cn.welnovel.lhzm.util.ListUtils;

import com.hle.mankasmart.R;
import com.library.activity.BaseFragment;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmartPanelCountdownFragment extends BaseFragment {
    private DevicelistInfo.DeviceInfo deviceInfo;
    /**
     * Address whose reply is awaited. Reset to 0 at the start of each send call, and left at 0
     * when nothing is sent.
     */
    private int targetAddress = 0;
    /**
     * Countdown value last sent, checked against the delay echoed back in onLightEvent.
     */
    private int delay = 0;
    /**
     * Host activity, which owns the countdown list and the loading, timeout and save steps this
     * fragment triggers.
     */
    private SmartPanelCountdownActivity countdownActivity;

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
        // The cast throws ClassCastException if the fragment is hosted by any other activity type.
        countdownActivity = (SmartPanelCountdownActivity) getActivity();
    }

    public void startCountdown(int hour, int min){
        // Cleared first so a late reply to an earlier send no longer matches.
        targetAddress = 0;
        if (countdownActivity == null) return;
        // With an empty list no command is sent: the user gets the failure toast and the activity
        // refreshes.
        if (ListUtils.isEmpty(countdownActivity.countdownList)){
            countdownActivity.dismissLoading();
            showToast(R.string.n8);
            countdownActivity.refreshAfterTimeout();
            return;
        }
        delay = MeshDeviceUtils.toSeconds(hour, min);
        CountdownInfoConfig tempConfig = null;
        boolean isSend = false;
        int onLineNum = 0;
        // Entries with isExecute false are skipped entirely. Each online entry is sent countdown
        // id 101 with the delay, and targetAddress and tempConfig end up holding the last online
        // entry's values.
        for (CountdownInfoConfig config : countdownActivity.countdownList) {
            if (!config.isExecute()) continue;
            boolean isOnline = config.isDeviceOnLine() || config.isGatewayOnLine();
            if (isOnline){
                onLineNum ++;
                updateTargetAddress(config);
                LightCommands.getInstance().sendLevelZeroFlag(config.getMeshAddress(), 101,
                        255, delay, config.isDeviceOnLine(), config.isGatewayOnLine());
                tempConfig = config;
            }
            // Set for every executing entry, online or not. A list whose executing entries are all
            // offline therefore shows n8 rather than alq.
            isSend = true;
        }
        Logger.d("--onLineNum = " + onLineNum);
        // Only one state request goes out, to the last online entry's target, and only that
        // address's reply is awaited. For example, with three executing entries where only the
        // second and third are online, onLineNum is 2 and the request goes to the third's target.
        if (onLineNum > 0 && targetAddress != 0 && tempConfig != null){
            LightCommands.getInstance().sendFixedRequest(targetAddress, 101,
                    tempConfig.isDeviceOnLine(), tempConfig.isGatewayOnLine());
            countdownActivity.startTimeout();
        }else {
            countdownActivity.dismissLoading();
            // alq means no entry had isExecute set; n8 means some did, but none was online or no
            // target address was found.
            if (!isSend){
                showToast(R.string.alq);
            }else {
                showToast(R.string.n8);
            }
            countdownActivity.refreshAfterTimeout();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(MeshLightCountDownEvent event) {
        if (isInvalid() || event == null || countdownActivity == null) {
            return;
        }
        if (event.getMeshAddress() == targetAddress){
            CountdownInfo countdownInfo = event.getCountdownInfo();
            Logger.d("--countdownInfo = " + countdownInfo);
            countdownActivity.cancelTimeout();
            // Success needs the echoed id to be 101 and the echoed delay to equal the one sent. If
            // 3600 was sent and 1800 comes back, the user sees the failure toast.
            if (101 == countdownInfo.getId() && delay == countdownInfo.getDelay()){
                if (countdownActivity.oldSwitchIds != countdownActivity.switchIds){// 开关有改动

                    countdownActivity.confirmCountdown();
                }else { // 只修改下倒计时
                    countdownActivity.saveDelay();
                }
            }else {
                countdownActivity.dismissLoading();
                showToast(R.string.n8);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSmartPanelBackInfoEvent(SmartPanelBackInfoEvent event) {
        if (isInvalid() || event == null || countdownActivity == null)
            return;

        // Panel back-info for the awaited address goes to handleBackInfo.
        if (event.getDestAddress() == targetAddress){
            handleBackInfo(event);
        }
    }


    /**
     * 组：有组在线地址时取组在线地址，否则取网关在线地址
     * 单个：取自身地址
     */
    private void updateTargetAddress(CountdownInfoConfig config) {
        // The gateway address is read first and then overwritten by the group online address when
        // that list is non-empty, so the group address wins. If both lists are empty,
        // targetAddress keeps its previous value: 0 after the reset, or an earlier entry's address
        // inside the startCountdown loop.
        if (config.isGroup()) {
            if (!ListUtils.isEmpty(config.getGatewayOnlineAddress())) targetAddress = Integer.parseInt(config.getGatewayOnlineAddress().get(0));
            if (!ListUtils.isEmpty(config.getGroupOnlineAddress())) targetAddress =  Integer.parseInt(config.getGroupOnlineAddress().get(0));
        } else {
            targetAddress = config.getMeshAddress();
        }
    }

    /**
     * @param config 为 null 时提示失败
     */
    public void applyCountdown(CountdownInfoConfig config, int hour, int min){
        targetAddress = 0;
        if (countdownActivity == null) return;
        if (config == null){
            countdownActivity.dismissLoading();
            showToast(R.string.n8);
            countdownActivity.refreshAfterTimeout();
            return;
        }
        boolean isOnline = config.isDeviceOnLine() || config.isGatewayOnLine();
        // An offline config gets the nq toast and no command.
        if (!isOnline){//不在线
            countdownActivity.dismissLoading();
            showToast(R.string.nq);
            countdownActivity.refreshAfterTimeout();
            return;
        }
        delay = MeshDeviceUtils.toSeconds(hour, min);
        // The panel's own mesh address, from the device_info argument, is sent as the sensor
        // address.
        int sensorAddress = Integer.parseInt(deviceInfo.getMeshAddress());
        // A config whose isExecute is false takes the first branch below; the other branch is for
        // executing configs.
        boolean isScene = !config.isExecute();
        updateTargetAddress(config);

        // The first branch binds with command 24, sends countdown id 101 with the delay and
        // requests state from targetAddress, so its answer comes through onLightEvent. The else
        // branch sends two commands with no state request, so its answer is expected as panel
        // back-info.
        if (isScene){
            LightCommands.getInstance().sendNineCommand(config.getMeshAddress(), 24,
                    sensorAddress, 101, config.isDeviceOnLine(), config.isGatewayOnLine());
            LightCommands.getInstance().sendLevelZeroFlag(config.getMeshAddress(), 101,
                    255, delay, config.isDeviceOnLine(), config.isGatewayOnLine());
            LightCommands.getInstance().sendFixedRequest(targetAddress, 101, config.isDeviceOnLine(), config.isGatewayOnLine());
        }else {

            LightCommands.getInstance().sendTemperatureWithLevel(config.getMeshAddress(), 24,
                    sensorAddress, config.isDeviceOnLine(), config.isGatewayOnLine());
            LightCommands.getInstance().sendTemperatureCommand(targetAddress, 24,
                    sensorAddress, config.isDeviceOnLine(), config.isGatewayOnLine());
        }
        // The timeout starts in both branches. Only a matching reply cancels it.
        countdownActivity.startTimeout();
    }

    private void handleBackInfo(SmartPanelBackInfoEvent event) {
        // Only action 2 is handled. Other actions leave the timeout running.
        if (event.getAction() == 2){
            countdownActivity.cancelTimeout();
            int address = ByteUtils.bytesToInt(new byte[]{event.getSecond_byte(), event.getThird_byte()}, 0);
            Logger.d("--address = " + address);
            Logger.d("--event.getKey() = " + event.getKey());
            // The two reply bytes decode to 0 on success; any other value shows the failure toast.
            if (address == 0) {//设置成功
                countdownActivity.confirmCountdown();
            }else {
                countdownActivity.dismissLoading();
                showToast(R.string.n8);
            }
        }
    }
}
