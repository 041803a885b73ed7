/*
 * Runs the control screen for one mesh light or a group of lights, hosting color, scene, rhythm,
 * timer and countdown fragments by position. Bus events arrive on the main thread and are filtered
 * to this device: for a group by membership in devicesByMeshAddress, otherwise by its own mesh
 * address. Online-status events update deviceInfo and the group list, drive the offline dialog and
 * the power switch, and are passed on to the fragments. Timer data loads in two phases through
 * onModeStateChanged and handleAlarmInfo, and firmware info replies lead to a server check for an
 * update.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.view.View;

import cn.welnovel.lhzm.api.command.LightCommands;
import cn.welnovel.lhzm.api.command.MeshBackHandler;
import cn.welnovel.lhzm.api.command.MeshDeviceUtils;
import cn.welnovel.lhzm.api.command2.CommandQueue;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.AlarmInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.FirmwareUpdateInfo;
import cn.welnovel.lhzm.bean.MeshLightTimerInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.event.AddTimerCompleteEvent;
import cn.welnovel.lhzm.event.BluetoothStateEvent;
import cn.welnovel.lhzm.event.FirmwareUpgradeEvent;
import cn.welnovel.lhzm.event.MeshDeviceEvent;
import cn.welnovel.lhzm.event.MeshLightAlarmInfoEvent;
import cn.welnovel.lhzm.event.MeshLightCountDownEvent;
import cn.welnovel.lhzm.event.MeshLightDeviceInfoEvent;
import cn.welnovel.lhzm.event.MeshLightSceneInfoEvent;
import cn.welnovel.lhzm.event.OnlineStatusEvent;
import cn.welnovel.lhzm.ui.fragment.lightscene.ColorfulPagerFragment;
import cn.welnovel.lhzm.ui.fragment.lightscene.CountdownFragment;
import cn.welnovel.lhzm.ui.fragment.lightscene.RhythmFragment;
import cn.welnovel.lhzm.ui.fragment.lightscene.LightSceneFragment;
import cn.welnovel.lhzm.ui.fragment.lightscene.LightTimerFragment;
import cn.welnovel.lhzm.util.DeviceUtils;

import com.library.activity.BaseFragment;
import com.library.http.CallBack;
import com.library.util.LogUtil;
import com.library.util.TextUtil;
import com.telink.bluetooth.light.DeviceInfo;
import com.telink.bluetooth.light.LightAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 灯控类产品
 */
public class CommonMeshLightActivity extends BaseCommonLightActivity implements Runnable {

    @Override
    public void onModeChanged(int position) {
        selectMode(position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void meshLightDeviceInfo(final MeshLightDeviceInfoEvent event) {
        // Replies are ignored while the screen is destroyed or not in front.
        if (isDestroyed() || !isFront) {
            return;
        }
        LogUtil.logError("---MeshLightDeviceInfoEvent---" + event);
        if (deviceInfo.isGroup()) {
            if (devicesByMeshAddress.containsKey(event.getMeshAddress())) {
                handleFirmwareInfo(event.getDeviceInfo());
            }
        } else {
            if (Integer.parseInt(deviceInfo.getMeshAddress()) == event.getMeshAddress())
                handleFirmwareInfo(event.getDeviceInfo());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothStateEvent(BluetoothStateEvent event) {
        if (isFinishing()) {
            return;
        }
        // Bluetooth turning off shows the offline dialog only when the gateway is not online.
        if (event.getBlueState() == BluetoothAdapter.STATE_OFF) {
            if (!deviceInfo.isGatewayOnLine()) {
                showOfflineDialog(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mode 3 is skipped here, other modes call clearQueue when the screen closes.
        if (currentMode != 3) {
            CommandQueue.getInstance().clearQueue();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(MeshDeviceEvent event) {
        DeviceInfo eventDevice = event.getDeviceEvent().getArgs();
        if (deviceInfo.isGroup()) {
            if (!devicesByMeshAddress.containsKey(eventDevice.meshAddress)) {
                return;
            }
        } else {
            // Single-device screens match on lastIndex, the mesh address parsed in init.
            if (lastIndex != eventDevice.meshAddress) {
                return;
            }
        }
        if (eventDevice.status == LightAdapter.STATUS_LOGOUT) {
            showOfflineDialog(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onlineStatusEvent(OnlineStatusEvent event) {
        if (deviceInfo.isGroup()) {
            if (!devicesByMeshAddress.containsKey(event.getMeshAddress())) {
                return;
            }
        } else {
            if (Integer.parseInt(deviceInfo.getMeshAddress()) != event.getMeshAddress()) {
                return;
            }
        }
        handleNotifyInfo(event);
    }

    @Override
    public void run() {
        refreshFragments();
    }

    private void refreshFragments() {
        // The fallback can fire after the screen closes, so a destroyed screen skips the refresh.
        if (isDestroyed()) {
            return;
        }
        if (timerFragment != null) {
            timerFragment.setTimerList(timerInfoList);
        }
        if (countdownFragment != null) {
            countdownFragment.setTimerList(timerInfoList, readyFlag);
        }
    }

    public void setDeviceInfoValue(OnlineStatusEvent lightStatusEvent) {
        // A brightness above 100 marks an RGB state whose real brightness is the value minus 100;
        // for example, 150 gives RGB with brightness 50. Up to 100 it is a white state carrying
        // temperature and scene mode.
        if (lightStatusEvent.getBrightness() > 100) {
            deviceInfo.setRGBState(true);
            deviceInfo.setDownLightRgb(lightStatusEvent.getRgb());
            deviceInfo.setLightBrightness(lightStatusEvent.getBrightness() - 100);
        } else {
            deviceInfo.setRGBState(false);
            deviceInfo.setTemperature(lightStatusEvent.getTemperature());
            deviceInfo.setSceneMode(lightStatusEvent.getSceneMode());
            deviceInfo.setLightBrightness(lightStatusEvent.getBrightness());
        }
    }

    private void handleNotifyInfo(OnlineStatusEvent event) {
        if (isDestroyed()) {
            return;
        }
        if (event == null) {
            return;
        }
        // The two paths apply the status in different orders. In a group the offline dialog gets
        // whether any member is online after the list update; for a single device it gets whether
        // this event is connected.
        if (deviceInfo.isGroup()) {
            setDeviceInfoValue(event);
            showOfflineDialog(updateListAndCheckOnline(event));
            DeviceUtils.applyOnlineStatus(event, devicesByMeshAddress.get(event.getMeshAddress()));
        } else {
            DeviceUtils.applyOnlineStatus(event, deviceInfo);
            showOfflineDialog(event.isConnected());
            setDeviceInfoValue(event);
        }
        // The switch shows on for any non-zero brightness, including the RGB range above 100.
        updateLightSwitch(event.getBrightness() > 0);

        if (colorfulFragment != null) {
            ((ColorfulPagerFragment) colorfulFragment).onlineStatusEvent(event);
        }
        if (scenesFragment != null) {
            ((LightSceneFragment) scenesFragment).onlineStatusEvent(event);
        }
        if (rhythmFragment != null) {
            rhythmFragment.onlineStatusEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(MeshLightAlarmInfoEvent event) {
        if (isDestroyed()) {
            return;
        }
        handleAlarmInfo(event.getAlarmInfo());
    }

    private void checkFirmwareUpdate(DevicelistInfo.DeviceInfo info, String version) {
        String formattedVersion = DeviceUtils.formatVersion(version);
        // The server reply decides the update hint: returned version info is kept in versionInfo
        // and shows the hint, while no info or a failure hides it.
        deviceApi.firmwareUpdate(formattedVersion, info.getDeviceCode(), meshDeviceInfo.getDeviceMeshId()).enqueue(new CallBack<FirmwareUpdateInfo>() {
            @Override
            public void success(FirmwareUpdateInfo updateInfo) {
                if (updateInfo != null && updateInfo.getVersionInfo() != null) {
                    LogUtil.logError("-checkFirmwareUpdate-" + updateInfo.getVersionInfo().toString());
                    versionInfo = updateInfo.getVersionInfo();
                    hintUpdateImg.setVisibility(View.VISIBLE);
                } else {
                    hintUpdateImg.setVisibility(View.GONE);
                }
            }

            @Override
            public void fail(int code) {
                hintUpdateImg.setVisibility(View.GONE);
            }
        });
    }

    public boolean updateListAndCheckOnline(OnlineStatusEvent event) {
        // Each entry whose mesh address equals the event's gets the raw brightness, and its
        // gateway or device online flag is set according to event.isGateway(). Returns true if any
        // entry is online after the update, and false for a null list.
        boolean anyOnline = false;
        if (groupDeviceList != null) {
            for (DevicelistInfo.DeviceInfo info : groupDeviceList) {
                if (!TextUtil.isEmpty(info.getMeshAddress())
                        && info.getMeshAddress().equals(String.valueOf(event.getMeshAddress()))) {
                    info.setLightBrightness(event.getBrightness());
                    if (event.isGateway()) {
                        info.setGatewayOnLine(event.isConnected());
                    } else {
                        info.setDeviceOnLine(event.isConnected());
                    }
                }
                if (info.isOnline()) {
                    anyOnline = true;
                }
            }
        }
        return anyOnline;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(MeshLightCountDownEvent event) {
        if (isDestroyed()) {
            return;
        }
        if (timerFragment != null) {
            timerFragment.showCountdown(event.getCountdownInfo());
        }
        if (countdownFragment != null) {
            countdownFragment.setCountdownInfo(event.getCountdownInfo());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(MeshLightSceneInfoEvent event) {
        event.getSceneModelInfo();
    }

    @Override
    public void onModeStateChanged(boolean pendingFlag, int ids, boolean readyFlag) {
        // Each call clears the collected timers so every query starts a fresh list. It then stores
        // the flags that decide how handleAlarmInfo reads the reply.
        if (timerInfoList == null) {
            timerInfoList = new ArrayList<>();
        }
        timerInfoList.clear();
        this.readyFlag = readyFlag;
        this.pendingFlag = pendingFlag;
        //查询闹钟定时器
        LightCommands.getInstance().queryAlarmTimer(getMeshAddressInt(), ids, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    public synchronized void handleAlarmInfo(AlarmInfo info) {
        // First phase, with pendingFlag set: the reply lists timer ids. Ids 1 to 5 are counted
        // into selectedIndex, and each is queried again with pendingFlag cleared.
        if (pendingFlag) {
            selectedIndex = 0;
            for (int index : info.getTimingIds()) {
                if (index >= 1 && index <= 5) {
                    selectedIndex++;
                }
            }
            for (int index : info.getTimingIds()) {
                if (index >= 1 && index <= 5) {
                    onModeStateChanged(false, index, readyFlag);
                }
            }
            // The fallback delay grows with the number of queries: for 3 ids it is 3 *
            // CommandQueue.sendDelay + 2000 ms, and with none the refresh runs at once.
            int sendDelay = 0;
            if (selectedIndex != 0) {
                sendDelay = (int) (selectedIndex * CommandQueue.sendDelay + 2000L);
            }
            handler.postDelayed(this, sendDelay);
        } else {
            // Second phase: each detailed reply is appended. Once the list reaches selectedIndex
            // entries, the fallback is cancelled and the fragments refresh immediately.
            MeshLightTimerInfo infoObject = new MeshLightTimerInfo(null, info.getId(), info.getState(),
                    info.getStartHour(), info.getStartMin(), info.getEndHour(), info.getEndMin(),
                    info.getRepeate(), info.getBrightness(), info.getSceneId());
            timerInfoList.add(infoObject);
            if (timerInfoList.size() >= selectedIndex) {
                handler.removeCallbacks(this);
                refreshFragments();
            }
        }
    }

    @Override
    public void onSwitchClick() {
        // In mode 3 with the rhythm animation ready, the exit dialog opens instead of toggling
        // power.
        if (currentMode == 3) {
            if (rhythmFragment.isAnimationReady()) {
                showExitDialog(3, 1);
                return;
            }
        }
        onApplyClick();
    }

    @Override
    public void onApplyClick() {
        // Queued commands are dropped first. Power then toggles on the stored brightness: 0 turns
        // the light on, and any other value turns it off.
        CommandQueue.getInstance().clearQueue();
        if (deviceInfo.getLightBrightness() == 0) {
            LightCommands.getInstance().turnOn(lastIndex, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
        } else {
            LightCommands.getInstance().turnOff(lastIndex, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
        }
    }

    @Override
    public void initFragments() {
        int brightness = deviceInfo.getLightBrightness();
        int sceneMode = deviceInfo.getSceneMode();
        // A brightness above 100 (the RGB state) or one of the four listed scene mode values opens
        // mode 1; everything else opens mode 2.
        if (brightness > 100 || sceneMode == 0xff || sceneMode == 0xc8 || sceneMode == 0xf7 || sceneMode == 0xf9) {
            switchToMode(1);
        } else {
            switchToMode(2);
        }
    }

    public void loadGroupDevices() {
        LightCommands.getInstance().sendPowerState(getMeshAddressInt(), 0, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    public void initDeviceView() {
        LightCommands.getInstance().sendLightTimeSync(lastIndex, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
    }

    public void handleFirmwareInfo(byte[] response) {
        // Only one response block is parsed here; the other two are passed as null.
        meshDeviceInfo = MeshDeviceUtils.parseDeviceInfo(response, null, null);
        if (meshDeviceInfo != null) {
            LogUtil.logError("-firmware info-" + meshDeviceInfo.toString());
            // The reported version is saved for this device before the update check runs.
            DBHelper.getInstance().updateDeviceVersion(DeviceUtils.getDeviceKey(deviceInfo), meshDeviceInfo.getDeviceVersion());
            checkFirmwareUpdate(getOnlineDevice(), meshDeviceInfo.getDeviceVersion());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addTimerEvent(AddTimerCompleteEvent event) {
        if (isDestroyed()) {
            return;
        }
        // After a timer is added, the timer list reloads starting from the first phase.
        onModeStateChanged(true, 0xff, false);//重新加载数据
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void firmwareUpgradeEvent(FirmwareUpgradeEvent event) {
        if (event.isUpgradeState() && deviceInfo != null) {
            // On a successful upgrade the version is stored without dots, so 1.2.3 becomes 123.
            // The update check runs in either case, using the event's version as given.
            DBHelper.getInstance().updateDeviceVersion(DeviceUtils.getDeviceKey(deviceInfo), event.getVersion().replace(".", ""));
        }
        checkFirmwareUpdate(getOnlineDevice(), event.getVersion());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        if (deviceInfo == null) {
            return;
        }
        MeshBackHandler.getInstance().setDeviceType(deviceInfo.getProductType());
        // An empty mesh address skips the time sync and the power-state query and leaves lastIndex
        // unchanged.
        if (!TextUtil.isEmpty(deviceInfo.getMeshAddress())) {
            lastIndex = Integer.parseInt(deviceInfo.getMeshAddress());
            initDeviceView();
            loadGroupDevices();
        }
    }


    @Override
    public BaseFragment createFragment(int position) {
        // Positions 1 to 5 map to the color, scene, rhythm, timer and countdown fragments; any
        // other position returns null.
        switch (position) {
            case 1:
                return new ColorfulPagerFragment();
            case 2:
                return new LightSceneFragment();
            case 3:
                return new RhythmFragment();
            case 4:
                return new LightTimerFragment();
            case 5:
                return new CountdownFragment();
        }
        return null;
    }

}
