/*
 * Timer editor for a Wi-Fi light or group. It sends a new timer as a device command and closes
 * when the device echoes that timer id over MQTT. Before saving, it checks the stored countdown
 * for a clash. It also offers the stored scenes for the timer to use.
 */
package cn.welnovel.lhzm.ui.activity.wifilight;

import android.os.Bundle;

import cn.welnovel.lhzm.api.mesh.back.meshinfo.CommonLightScenesInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.WiFiLightCountdown;
import cn.welnovel.lhzm.db.WiFiLightScene;
import cn.welnovel.lhzm.db.WiFiLightTimer;
import cn.welnovel.lhzm.util.DateUtils;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.util.WiFiLightCommands;
import cn.welnovel.lhzm.event.MqttUpdateEvent;
import cn.welnovel.lhzm.ui.activity.mesh.BaseAddTimerActivity;

import com.hle.mankasmart.R;
import com.library.util.ActivityStack;
import com.library.util.LogUtil;
import com.library.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WifiLightAddTimerActivity extends BaseAddTimerActivity {

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
    }

    @Override
    protected void sendTimerToDevice(int timerId, int sh, int sm, int eh, int em, int repeat, int red) {
        // Every timer is sent enabled (1) with type 2. red carries the value passed in by the base
        // class.
        WiFiLightTimer wiFiLightTimer = new WiFiLightTimer();
        wiFiLightTimer.setTimerId(timerId);
        wiFiLightTimer.setEnable(1);
        wiFiLightTimer.setSh(sh);
        wiFiLightTimer.setSm(sm);
        wiFiLightTimer.setEh(eh);
        wiFiLightTimer.setEm(em);
        wiFiLightTimer.setRepeat(repeat);
        wiFiLightTimer.setType(2);
        wiFiLightTimer.setRed(red);
        LogUtil.logError("---addTimerByScene---" + wiFiLightTimer);
        WiFiLightCommands.sendTimer(device, wiFiLightTimer);
    }

    /**
     * 设备响应状态状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mqttUpdateEvent(MqttUpdateEvent mqttUpdateEvent) {

        LogUtil.logError("-MqttUpdateEvent-" + mqttUpdateEvent.getUpdateAccepted());

        if (isFinishing()) {
            return;
        }

        if(TextUtil.isEmpty(mqttUpdateEvent.getDeviceCode())) return;

        String updateAccepted = mqttUpdateEvent.getUpdateAccepted();

        if (TextUtil.isEmpty(updateAccepted)) {
            return;
        }

        WiFiLightTimer wiFiLightTimer = WiFiLightCommands.parseTimer(mqttUpdateEvent.getDeviceCode(), updateAccepted);
        if (wiFiLightTimer == null) {
            return;
        }

        // Only an echo of the timer being saved ends the wait: it cancels the timeout, hides the
        // loading view, and closes every open instance of this screen.
        if (wiFiLightTimer.getTimerId() == timerId) {
            handler.removeCallbacks(timeoutRunnable);
            dismissLoading();
            showToast(R.string.a3y);
            ActivityStack.getInstance().finishActivitiesOfClass(WifiLightAddTimerActivity.class);
        }
    }

    @Override
    protected void prepareDeviceSync() {
        WiFiLightCountdown wiFiLightCountdown = new WiFiLightCountdown();
        // Sends a countdown with a zero end time and type "on".
        wiFiLightCountdown.setPts(0L);
        wiFiLightCountdown.setType("on");
        LogUtil.logError("-deleteCountdown-" + "opCode:" + "-delayTime:" + 0);
        WiFiLightCommands.sendCountdown(device, wiFiLightCountdown);
    }

    @Override
    protected void startSave() {
        final String deviceCode;
        // For a group, the stored countdown is read under the first member's device code, the same
        // way timers are read on the light screen.
        if (device.isGroup())
            deviceCode = DeviceHelper.getFirstGroupDevice(device.getSmallGroupCode()).getDeviceCode();
        else
            deviceCode = device.getDeviceCode();

        if (TextUtil.isEmpty(deviceCode)) {
            return;
        }
        WiFiLightCountdown wiFiLightCountdown = DBHelper.getInstance().getWiFiLightCountdown(deviceCode);
        if (wiFiLightCountdown == null) {
            submitTimer(false);
        } else {
            long nowTime = DateUtils.getNowTime();
            long pts = wiFiLightCountdown.getPts();
            // Remaining countdown time is the stored end time minus now, in DateUtils' units. For
            // example, pts 1000 and now 940 give 60, which is then checked for a clash; 0 or less
            // means the countdown has ended.
            int delayTime = (int) (pts - nowTime);
            if (delayTime > 0) {
                if (checkTimerConflict(delayTime)) {
                    // On a clash, the timeout is cancelled while the user decides in the dialog.
                    // Every other path submits directly with false.
                    handler.removeCallbacks(timeoutRunnable);
                    showConfirmDialog(delayTime);
                } else {
                    submitTimer(false);
                }
            } else {
                submitTimer(false);
            }
        }
    }

    @Override
    protected void loadEditData() {
        String deviceCode = DeviceHelper.getDisplayDeviceCode(device);

        // With no stored scenes, selectScene is never called.
        List<WiFiLightScene> wiFiLightSceneList = DBHelper.getInstance().getWiFiLightSceneList(deviceCode);

        if(wiFiLightSceneList == null || wiFiLightSceneList.isEmpty()) {
            return;
        }

        List<CommonLightScenesInfo.PackageSceneInfo> sceneInfoList = new ArrayList<>();

        for(WiFiLightScene scene: wiFiLightSceneList) {
            int sceneId = scene.getSceneId();
            int pictureId = scene.getPictureId();
            String sceneName = scene.getSceneName();

            // 未命名的场景使用默认图片和名称
            if(TextUtil.isEmpty(sceneName)) {
                pictureId = DeviceUtils.getScenePictureId(scene.getSceneId());
                sceneName = DeviceUtils.getSceneName(mContext, scene.getSceneId());
            }

            // PackageSceneInfo is an inner class, so an outer CommonLightScenesInfo instance has
            // to be created to build each entry.
            sceneInfoList.add(new CommonLightScenesInfo().new PackageSceneInfo(sceneName, pictureId, sceneId));
        }

        selectScene(sceneInfoList);
    }
}
