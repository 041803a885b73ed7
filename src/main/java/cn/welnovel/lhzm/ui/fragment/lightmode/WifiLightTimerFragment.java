/*
 * Shows a WiFi light's timers and keeps them in step with MQTT reports. Turning an enabled timer
 * off sends it disabled. Turning one on stores it as currentTimer and shows the remaining
 * countdown from the database. syncTimers then, when asked to open, clears the device countdown
 * and after one second sends the timer enabled. Each report updates, removes or appends one entry
 * in timerList, and the list is pushed to this view and to the activity's countdown fragment, so
 * the host must be a WifiLightActivity.
 */
package cn.welnovel.lhzm.ui.fragment.lightmode;

import android.os.Bundle;

import cn.welnovel.lhzm.api.mesh.back.meshinfo.CountdownInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.MeshLightTimerInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.WiFiLightCountdown;
import cn.welnovel.lhzm.db.WiFiLightTimer;
import cn.welnovel.lhzm.event.MqttUpdateEvent;
import cn.welnovel.lhzm.ui.activity.mesh.BaseCommonLightActivity;
import cn.welnovel.lhzm.ui.activity.wifilight.WifiLightActivity;
import cn.welnovel.lhzm.ui.activity.wifilight.WifiLightAddTimerActivity;
import cn.welnovel.lhzm.ui.fragment.base.BaseTimerFragment;
import cn.welnovel.lhzm.util.DateUtils;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.WiFiLightCommands;

import com.library.util.LogUtil;
import com.library.util.TextUtil;

import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WifiLightTimerFragment extends BaseTimerFragment {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mqttUpdateEvent(MqttUpdateEvent mqttUpdateEvent) {
        if (isFragmentInvalid()) {
            return;
        }
        String deviceCode = mqttUpdateEvent.getDeviceCode();

        if (TextUtil.isEmpty(deviceCode)) {
            return;
        }

        // 本地的设备信息
        DevicelistInfo.DeviceInfo mqttDeviceInfo = DeviceHelper.getDeviceByCode(deviceCode);

        // 不是本地设备或者设备不在线直接return
        if (mqttDeviceInfo == null || !mqttDeviceInfo.isOnline()) {
            return;
        }

        // mqtt回调不是当前操作的设备，不处理
        if (!((BaseCommonLightActivity) getActivity()).isTargetDevice(deviceCode)) {
            return;
        }
        String updateAccepted = mqttUpdateEvent.getUpdateAccepted();

        if (TextUtil.isEmpty(updateAccepted)) {
            return;
        }

        // One MQTT report carries one timer. A known id is either updated or removed depending on
        // isEditTimer; an unknown id is appended only when isEditTimer is set.
        WiFiLightTimer wiFiLightTimer = WiFiLightCommands.parseTimer(mqttUpdateEvent.getDeviceCode(), updateAccepted);
        if (wiFiLightTimer == null) {
            return;
        }
        LogUtil.logError("-WifiLightTimerFragment--WiFiLightTimer-" + wiFiLightTimer.toString());
        // The list is created lazily so a report arriving before any query still has somewhere to
        // go.
        if (timerList == null) {
            timerList = new CopyOnWriteArrayList<>();
        }
        boolean isUpdate = false;
        // An index loop lets the matching entry be removed by position; the break right after ends
        // iteration, so nothing is skipped.
        for (int i = 0; i < timerList.size(); i++) {
            MeshLightTimerInfo lightTimerInfo = timerList.get(i);
            if (lightTimerInfo.getId() == wiFiLightTimer.getTimerId()) {
                if (wiFiLightTimer.isEditTimer()) {
                    copyTimerToInfo(lightTimerInfo, wiFiLightTimer);
                } else {
                    timerList.remove(i);
                }
                isUpdate = true;
                break;
            }
        }
        if (!isUpdate && wiFiLightTimer.isEditTimer()) {
            MeshLightTimerInfo meshLightTimerInfo = new MeshLightTimerInfo();
            copyTimerToInfo(meshLightTimerInfo, wiFiLightTimer);
            timerList.add(meshLightTimerInfo);
        }

        // The same list object is handed to both this view and the countdown fragment.
        setTimerList(timerList);
        WifiLightActivity wifiLightActivity = (WifiLightActivity) getActivity();
        wifiLightActivity.countdownFragment.setTimerList(timerList, false);
    }

    @Override
    public void queryTimers() {
        // Removing before posting keeps a single pending refresh six seconds out instead of
        // stacking several.
        handler.removeCallbacks(refreshRunnable);
        handler.postDelayed(refreshRunnable, 6000L);
        ((BaseCommonLightActivity) getActivity()).onModeStateChanged(true, 255, false);
    }

    @Override
    public void toggleTimer(MeshLightTimerInfo timerInfo) {
        // State 1 means the timer is on, so a tap sends it back disabled.
        if (timerInfo.getState() == 1) {
            // 点击切换定时器的开关
            sendTimer(timerInfo, false);
        } else{
            // 打开定时器前先检查设备当前的倒计时
            this.currentTimer = timerInfo;
            // currentTimer and countdownEnabled carry the pending enable across to syncTimers,
            // which runs after the countdown is shown.
            countdownEnabled = true;
            String deviceCode;
            boolean isGroup = deviceInfo.isGroup();
            if (isGroup) {
                // 取组内设备的deviceCode
                deviceCode = DeviceHelper.getGroupDevice(deviceInfo.getSmallGroupCode()).getDeviceCode();
            } else {
                deviceCode = deviceInfo.getDeviceCode();
            }
            // The group lookup only guards against an empty code; the countdown itself is read by
            // display code below.
            if (TextUtil.isEmpty(deviceCode)) {
                return;
            }

            WiFiLightCountdown countdown = DBHelper.getInstance().getWiFiLightCountdown(DeviceHelper.getDisplayDeviceCode(deviceInfo));
            CountdownInfo info;
            if (countdown != null) {
                // Remaining seconds are the stored end time minus now, so an end time 90 s ahead
                // shows 90, and a past one goes negative.
                info = new CountdownInfo((int)(countdown.getPts() - DateUtils.getCurrentSeconds()));
            } else {
                info = new CountdownInfo(0);
            }
            showCountdown(info);

        }
    }

    @Override
    public void deleteTimer(MeshLightTimerInfo timerInfo) {
        // 删除定时器
        showLoading(6000L);
        // The loading wait is six seconds; the list itself changes only when the MQTT handler
        // receives a report for this timer.
        WiFiLightCommands.deleteTimer(deviceInfo, timerInfo.getId());
    }

    @Override
    public void openAddTimer(Bundle bundle) {
        openActivity(bundle, WifiLightAddTimerActivity.class);
    }

    /**
     * Rebuilds a device timer from the view model with type 2 and the scene id in the red field,
     * the same field the scene fragment uses for scene ids.
     */
    private void sendTimer(MeshLightTimerInfo timerInfo, boolean enable) {
        LogUtil.logError("-opTimer-" + timerInfo.getId());
        showLoading(6000L);
        if (settingButton != null) {
            settingButton.startLoading();
        }
        WiFiLightTimer wiFiLightTimer = new WiFiLightTimer();
        wiFiLightTimer.setTimerId(timerInfo.getId());
        wiFiLightTimer.setEnable(enable ? 1 : 0);
        wiFiLightTimer.setSh(timerInfo.getStartHour());
        wiFiLightTimer.setSm(timerInfo.getStartMin());
        wiFiLightTimer.setEh(timerInfo.getEndHour());
        wiFiLightTimer.setEm(timerInfo.getEndMin());
        wiFiLightTimer.setRepeat(timerInfo.getRepeate());
        wiFiLightTimer.setType(2);
        wiFiLightTimer.setRed(timerInfo.getSceneId());
        WiFiLightCommands.sendTimer(deviceInfo, wiFiLightTimer);
    }

    /**
     * Reverse of sendTimer's mapping: enable becomes state and red becomes scene id. A null on
     * either side makes it do nothing.
     */
    private void copyTimerToInfo(MeshLightTimerInfo meshLightTimerInfo, WiFiLightTimer wiFiLightTimer) {
        if (meshLightTimerInfo == null || wiFiLightTimer == null) {
            return;
        }
        meshLightTimerInfo.setId(wiFiLightTimer.getTimerId());
        meshLightTimerInfo.setState(wiFiLightTimer.getEnable());
        meshLightTimerInfo.setStartHour(wiFiLightTimer.getSh());
        meshLightTimerInfo.setStartMin(wiFiLightTimer.getSm());
        meshLightTimerInfo.setEndHour(wiFiLightTimer.getEh());
        meshLightTimerInfo.setEndMin(wiFiLightTimer.getEm());
        meshLightTimerInfo.setRepeate(wiFiLightTimer.getRepeat());
        meshLightTimerInfo.setSceneId(wiFiLightTimer.getRed());
    }

    @Override
    public void syncTimers(boolean open) {
        // Works only after toggleTimer has stored the timer being enabled.
        if (currentTimer == null) {
            return;
        }
        long delayTime = 0;
        if (open) {
            handler.removeCallbacks(refreshRunnable);
            countdownEnabled = false;
            // 先取消设备的倒计时
            WiFiLightCountdown wiFiLightCountdown = new WiFiLightCountdown();
            wiFiLightCountdown.setPts(0L);
            wiFiLightCountdown.setType("on");
            LogUtil.logError("-WifiLightTimerFragment--deleteCountdown-opCode:-delayTime:0");
            WiFiLightCommands.sendCountdown(deviceInfo, wiFiLightCountdown);
            // The one-second gap orders the countdown cancel before the timer. When open is false,
            // the timer is sent with no delay.
            delayTime = 1000;
        }
        // 取消倒计时后延时下发定时器
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // currentTimer is read when the runnable fires, not when it is posted.
                sendTimer(currentTimer, true);
            }
        }, delayTime);
    }

    @Override
    public void initData() {

    }
}
