/*
 * Drives the countdown screen for a WiFi light. initData reads the stored WiFiLightCountdown for
 * the device from DBHelper and shows it. mqttUpdateEvent does the same when an accepted MQTT
 * update arrives for this device. Both turn the stored absolute timestamp (pts) into the remaining
 * time held in a CountdownInfo. sendTimerCommand and stopCountdown send a new countdown with
 * WiFiLightCommands.sendCountdown, and deleteTimer resends a matching timer with enable 0.
 */
package cn.welnovel.lhzm.ui.fragment.lightmode;

import cn.welnovel.lhzm.api.mesh.back.meshinfo.CountdownInfo;
import cn.welnovel.lhzm.bean.MeshLightTimerInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.WiFiLightCountdown;
import cn.welnovel.lhzm.db.WiFiLightTimer;
import cn.welnovel.lhzm.util.DateUtils;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.WiFiLightCommands;
import cn.welnovel.lhzm.event.MqttUpdateEvent;
import cn.welnovel.lhzm.ui.activity.mesh.BaseCommonLightActivity;
import cn.welnovel.lhzm.ui.fragment.base.BaseCountdownFragment;

import com.library.util.LogUtil;
import com.library.util.TextUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CountdownFragment extends BaseCountdownFragment {

    @Override
    public void initViews() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mqttUpdateEvent(MqttUpdateEvent event) {
        // Runs on the main thread through EventBus. The loading indicator is dismissed before the
        // device and payload checks, so any update that reaches this point ends the wait.
        if (isInvalid()) {
            return;
        }
        dismissLoading();
        String deviceCode = event.getDeviceCode();
        if (TextUtil.isEmpty(deviceCode)) {
            return;
        }
        // Updates for other devices are ignored. The host must be a BaseCommonLightActivity for
        // this cast to work.
        if (!((BaseCommonLightActivity) getActivity()).isTargetDevice(deviceCode)) {
            return;
        }
        String updateAccepted = event.getUpdateAccepted();
        if (TextUtil.isEmpty(updateAccepted)) {
            return;
        }
        WiFiLightCountdown wiFiLightCountdown = WiFiLightCommands.parseCountStateCountdown(event.getDeviceCode(), updateAccepted);
        // A payload that parses to null leaves the current countdown display unchanged.
        if (wiFiLightCountdown == null) {
            return;
        }
        // The countdown's type picks opCode 254 (0xFE) or 255, the same pair that sendTimerCommand
        // maps back to a type.
        int opCode = wiFiLightCountdown.getType().equals("") ? 254 : 255;
        long delayTimes = wiFiLightCountdown.getPts();
        // Remaining time is pts minus the current timestamp, cast to int. Example: pts 5000 at
        // current time 4400 gives 600. A pts in the past gives a negative value.
        CountdownInfo countdownInfo = new CountdownInfo(240, opCode, (int) (delayTimes - DateUtils.currentTimestamp()));
        LogUtil.logError("-countdownInfo-" + countdownInfo.toString());
        setCountdownInfo(countdownInfo);
    }

    @Override
    protected void onCountdownStart() {

    }

    @Override
    protected void onCountdownReset() {

    }

    @Override
    protected void initData() {
        // The stored countdown is looked up by the device's display code. If none is stored, the
        // screen keeps its defaults.
        WiFiLightCountdown wiFiLightCountdown = DBHelper.getInstance().getWiFiLightCountdown(DeviceHelper.getDisplayDeviceCode(device));
        if (wiFiLightCountdown == null) {
            return;
        }
        LogUtil.logError("-wiFiLightCountdown-" + wiFiLightCountdown.toString());
        int opCode = wiFiLightCountdown.getType().equals("") ? 254 : 255;
        long delayTimes = wiFiLightCountdown.getPts();
        CountdownInfo countdownInfo = new CountdownInfo(240, opCode, (int) (delayTimes - DateUtils.currentTimestamp()));
        setCountdownInfo(countdownInfo);
    }

    @Override
    protected void stopCountdown() {
        // The loading indicator shows while the device confirms. The next MQTT update for this
        // fragment dismisses it.
        showLoading(6000L);
        WiFiLightCountdown wiFiLightCountdown = new WiFiLightCountdown();
        // The countdown is replaced with one whose pts is 0.
        wiFiLightCountdown.setPts(0L);
        wiFiLightCountdown.setType("");
        LogUtil.logError("-deleteCountdown-opCode:" + "-delayTime:0");
        WiFiLightCommands.sendCountdown(device, wiFiLightCountdown);
    }

    @Override
    protected void deleteTimer(int timerId) {
        // Does nothing before timerList is loaded. Every entry with the given id is resent with
        // enable 0 and keeps its start, end and repeat values.
        if (timerList == null) {
            return;
        }
        for (MeshLightTimerInfo meshLightTimerInfo : timerList) {
            if (meshLightTimerInfo.getId() == timerId) {
                WiFiLightTimer wiFiLightTimer = new WiFiLightTimer();
                wiFiLightTimer.setTimerId(meshLightTimerInfo.getId());
                wiFiLightTimer.setEnable(0);
                wiFiLightTimer.setSh(meshLightTimerInfo.getStartHour());
                wiFiLightTimer.setSm(meshLightTimerInfo.getStartMin());
                wiFiLightTimer.setEh(meshLightTimerInfo.getEndHour());
                wiFiLightTimer.setEm(meshLightTimerInfo.getEndMin());
                wiFiLightTimer.setRepeat(meshLightTimerInfo.getRepeate());
                wiFiLightTimer.setType(2);
                wiFiLightTimer.setRed(meshLightTimerInfo.getSceneId());
                WiFiLightCommands.sendTimer(device, wiFiLightTimer);
            }
        }
    }

    @Override
    protected void sendTimerCommand(int opCode, int delayTime) {
        WiFiLightCountdown wiFiLightCountdown = new WiFiLightCountdown();
        // The device gets an absolute end time, now plus delayTime. Example: now 4400 plus 600
        // gives pts 5000, which initData and mqttUpdateEvent turn back into 600 remaining.
        long pts = DateUtils.currentTimestamp() + delayTime;
        wiFiLightCountdown.setPts(pts);
        // opCode 0xFE (254) maps to one type and any other value to "off". This mirrors the
        // 254/255 choice made when reading the countdown back.
        wiFiLightCountdown.setType(opCode == 0xFE ? "" : "off");
        LogUtil.logError("-addCountdown-opCode:" + opCode + "-delayTime:" + delayTime + "-countdown:" + wiFiLightCountdown.toString());
        WiFiLightCommands.sendCountdown(device, wiFiLightCountdown);
    }
}
