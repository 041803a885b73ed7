/*
 * Screen for one Wi-Fi light or a light group: it picks which mode page opens, sends on/off
 * countdown commands, loads stored timers into the timer and countdown pages, and applies MQTT
 * status reports to the shared deviceInfo and the colour page. Status from the database and live
 * MQTT reports both go through handleReplyInfo, which only handles connection state for live
 * reports. loadGroupDevices caches the stored device record in cachedDeviceInfo.
 * checkFirmwareUpdate reads that cache, so it has to run after the record has been loaded.
 */
package cn.welnovel.lhzm.ui.activity.wifilight;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.FirmwareUpdateInfo;
import cn.welnovel.lhzm.bean.MeshLightTimerInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.WiFiLightCountdown;
import cn.welnovel.lhzm.db.WiFiLightDeviceInfo;
import cn.welnovel.lhzm.db.WiFiLightTimer;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.WiFiLightCommands;
import cn.welnovel.lhzm.util.color.ColorUtils;
import cn.welnovel.lhzm.event.MqttUpdateEvent;
import cn.welnovel.lhzm.event.UpgradeHintEvent;
import cn.welnovel.lhzm.ui.activity.mesh.BaseCommonLightActivity;
import cn.welnovel.lhzm.ui.fragment.lightmode.ColorfulPagerFragment;
import cn.welnovel.lhzm.ui.fragment.lightmode.CountdownFragment;
import cn.welnovel.lhzm.ui.fragment.lightmode.RhythmFragment;
import cn.welnovel.lhzm.ui.fragment.lightmode.WifiLightSceneFragment;
import cn.welnovel.lhzm.ui.fragment.lightmode.WifiLightTimerFragment;

import com.library.activity.BaseFragment;
import com.library.util.LogUtil;
import com.library.util.TextUtil;
import com.library.http.CallBack;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WifiLightActivity extends BaseCommonLightActivity {

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        // With no device there is nothing to show, so the stored state and the firmware check are
        // skipped.
        if (deviceInfo == null)
            return;

        // Loads and caches the stored record first, because checkFirmwareUpdate below only runs
        // when cachedDeviceInfo is filled; isLocal true skips the connection and offline-dialog
        // handling.
        handleReplyInfo(loadGroupDevices(), true);
        initDeviceView();
        checkFirmwareUpdate(getOnlineDevice());
    }

    @Override
    public void onModeChanged(int mode) {
        selectMode(mode);
    }

    @Override
    public void onSwitchClick() {
        // While the rhythm page (mode 3) has its animation ready, the switch asks through the exit
        // dialog instead of toggling at once.
        if (currentMode == 3 &&
                rhythmFragment.isAnimationReady()) {
            showExitDialog(3, 1);
        } else {
            onApplyClick();
        }
    }

    @Override
    public void onApplyClick() {
        WiFiLightCountdown wiFiLightCountdown = new WiFiLightCountdown();
        // Toggles by current brightness: any brightness above 0 sends "off", and 0 sends "on".
        wiFiLightCountdown.setType(deviceInfo.getLightBrightness() > 0 ? "off" : "on");
        WiFiLightCommands.sendCountdown2(deviceInfo, wiFiLightCountdown);
    }

    @Override
    public void initFragments() {
        // 根据设备上报的类型选择初始页面
        WiFiLightDeviceInfo wiFiLightDeviceInfo = loadGroupDevices();
        // A device whose last reported type is "scn" or "alm" opens on page 2 (scenes). Any other
        // type, or no stored record, opens on page 1 (colour).
        if (wiFiLightDeviceInfo != null && !TextUtil.isEmpty(wiFiLightDeviceInfo.getType())
                && (wiFiLightDeviceInfo.getType().equals("scn") || wiFiLightDeviceInfo.getType().equals("alm"))) {
            switchToMode(2);
        } else {
            switchToMode(1);
        }
    }

    @Override
    public BaseFragment createFragment(int mode) {
        // Maps page numbers to pages: 1 colour, 2 scenes, 3 rhythm, 4 timers, 5 countdown. Any
        // other number gives null.
        switch (mode) {
            case 1:
                return new ColorfulPagerFragment();
            case 2:
                return new WifiLightSceneFragment();
            case 3:
                return new RhythmFragment();
            case 4:
                return new WifiLightTimerFragment();
            case 5:
                return new CountdownFragment();
            default:
                return null;
        }
    }

    @Override
    public void onModeStateChanged(boolean newState, int mode, boolean readyState) {
        // The list is reused and emptied on every call, so an early return or a mode other than
        // 255 leaves it empty.
        if (timerInfoList == null)
            timerInfoList = new ArrayList<>();
        else
            timerInfoList.clear();

        readyFlag = readyState;
        pendingFlag = newState;

        switch (mode) {
            // Only mode 255 reloads timers. For a group, the timers are read under the first
            // member's device code.
            case 255:
                String deviceCode;
                if (deviceInfo.isGroup())
                    deviceCode = DeviceHelper.getFirstGroupDevice(deviceInfo.getSmallGroupCode()).getDeviceCode();
                else
                    deviceCode = deviceInfo.getDeviceCode();

                if (TextUtil.isEmpty(deviceCode)) {
                    return;
                }
                // A null list from the database stops here, so neither page is updated.
                List<WiFiLightTimer> wiFiLightTimerList = DBHelper.getInstance().getWiFiLightTimerList(deviceCode);
                if (wiFiLightTimerList == null) {
                    return;
                }
                for (WiFiLightTimer wiFiLightTimer : wiFiLightTimerList) {
                    MeshLightTimerInfo info = new MeshLightTimerInfo(null, wiFiLightTimer.getTimerId(), wiFiLightTimer.getEnable(), wiFiLightTimer.getSh(), wiFiLightTimer.getSm(), wiFiLightTimer.getEh(), wiFiLightTimer.getEm(), wiFiLightTimer.getRepeat(), 255, wiFiLightTimer.getRed());
                    timerInfoList.add(info);
                }
                LogUtil.logError("-readTimer-" + timerInfoList);
                if (timerFragment != null) {
                    timerFragment.setTimerList(timerInfoList);
                }
                if (countdownFragment != null)
                    countdownFragment.setTimerList(timerInfoList, readyState);
                break;
        }
    }

    private WiFiLightDeviceInfo cachedDeviceInfo;

    /**
     * Memoised: the first non-null database record is kept for the activity's lifetime. A null
     * result is not cached, so a later call tries again.
     */
    public WiFiLightDeviceInfo loadGroupDevices() {
        if (cachedDeviceInfo != null)
            return cachedDeviceInfo;

        DevicelistInfo.DeviceInfo deviceInfo = getOnlineDevice();
        if (deviceInfo == null)
            return null;

        String deviceCode = deviceInfo.getDeviceCode();
        if (TextUtil.isEmpty(deviceCode))
            return null;

        cachedDeviceInfo = DBHelper.getInstance().getWiFiLightDeviceInfo(deviceCode);
        LogUtil.logError("-mWiFiLightDeviceInfo-" + cachedDeviceInfo + "---deviceCode:" + deviceCode);
        return cachedDeviceInfo;
    }

    /**
     * Marks the member with the given code online or offline, then returns true if any member with
     * a non-empty code is online. For example, with members A and B both online, a report of B
     * offline still returns true because of A. An empty code returns true, and a null member list
     * returns false.
     */
    public boolean updateDeviceOnline(String deviceCode, boolean isOnline) {
        if (TextUtil.isEmpty(deviceCode))
            return true;

        boolean deviceOnline = false;
        if (groupDeviceList != null) {
            for (DevicelistInfo.DeviceInfo deviceInfo : groupDeviceList) {
                if (TextUtil.isEmpty(deviceInfo.getDeviceCode()))
                    continue;
                if (deviceInfo.getDeviceCode().equals(deviceCode)) {
                    deviceInfo.setDeviceOnLine(isOnline);
                }
                if (deviceInfo.isOnline()) {
                    deviceOnline = true;
                }
            }
        }
        return deviceOnline;
    }

    public void initDeviceView() {

    }

    /**
     * 设备响应状态状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mqttUpdateEvent(MqttUpdateEvent mqttUpdateEvent) {

        if (isFinishing()) {
            return;
        }

        // Only reports for this device or its group members continue, and only when the payload is
        // non-empty.
        String deviceCode = mqttUpdateEvent.getDeviceCode();

        if (TextUtil.isEmpty(deviceCode)) {
            return;
        }

        //过滤大小组
        if (!isTargetDevice(deviceCode)) {
            return;
        }

        String updateAccepted = mqttUpdateEvent.getUpdateAccepted();

        if(TextUtil.isEmpty(updateAccepted)) {
            return;
        }

        // The same payload is passed to both parsers: the effect first, then the device state
        // applied through handleReplyInfo as a live report.
        WiFiLightCommands.parseEffect(mqttUpdateEvent.getDeviceCode(), updateAccepted);

        WiFiLightDeviceInfo wiFiLightDeviceInfo = WiFiLightCommands.parseDeviceInfo(mqttUpdateEvent.getDeviceCode(), updateAccepted);
        handleReplyInfo(wiFiLightDeviceInfo, false);
    }

    /**
     * 固件升级
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpgradeHintEvent(UpgradeHintEvent upgradeHintEvent) {

        if (isFinishing()) return;

        if (upgradeHintEvent == null) return;

        if (TextUtils.isEmpty(upgradeHintEvent.getDeviceCode())) return;

        if (deviceInfo == null) return;

        if(devicesByDeviceCode == null) return;

        // Only codes in devicesByDeviceCode matter. Status 0 shows the update hint and keeps its
        // version info; any other status hides it and clears the version.
        if (devicesByDeviceCode.containsKey(upgradeHintEvent.getDeviceCode())) {

            if (upgradeHintEvent.getCurrentStatus() == 0) {
                hintUpdateImg.setVisibility(View.VISIBLE);
                versionInfo = upgradeHintEvent.getVersionInfo();
            } else {
                hintUpdateImg.setVisibility(View.GONE);
                versionInfo = null;
            }
        }
    }


    private void checkFirmwareUpdate(DevicelistInfo.DeviceInfo deviceInfo) {
        // The request needs both a firmware version and a firmware id. Success with version info
        // shows the hint; an empty result or a failure hides it.
        if (cachedDeviceInfo != null && !TextUtil.isEmpty(cachedDeviceInfo.getVer()) && !TextUtil.isEmpty(cachedDeviceInfo.getFwid())){
            deviceApi.firmwareUpdate(cachedDeviceInfo.getVer(), deviceInfo.getDeviceCode(), cachedDeviceInfo.getFwid()).enqueue(new CallBack<FirmwareUpdateInfo>() {
                @Override
                public void success(FirmwareUpdateInfo result) {
                    if (result != null && result.getVersionInfo() != null) {
                        LogUtil.logError("-checkFirmwareUpdate-" + result.getVersionInfo().toString());
                        versionInfo = result.getVersionInfo();
                        hintUpdateImg.setVisibility(View.VISIBLE);
                    } else {
                        hintUpdateImg.setVisibility(View.GONE);
                    }
                }

                @Override
                public void fail(int errCode) {
                    hintUpdateImg.setVisibility(View.GONE);
                }
            });
        }
    }


    private void handleReplyInfo(WiFiLightDeviceInfo wiFiLightDeviceInfo, boolean isLocal) {

        if (mDestroy)
            return;

        if (wiFiLightDeviceInfo == null)
            return;

        LogUtil.logError("---handleReplyInfo---" + wiFiLightDeviceInfo);

        // In this report, -1 in a numeric field means the field was not reported, and the matching
        // state is left unchanged.
        String conn = wiFiLightDeviceInfo.getConn();

        String type = wiFiLightDeviceInfo.getType();

        if (!isLocal) {
            if (!TextUtil.isEmpty(conn)) {
                // Boolean.parseBoolean treats only "true", in any case, as online; anything else
                // counts as offline.
                boolean isOnline = Boolean.parseBoolean(conn);
                // For a group, one member going offline shows the dialog only if no member is left
                // online.
                if (deviceInfo.isOnline()) {
                    // While the light is shown as online, the offline dialog depends on whether
                    // any group member is still online.
                    boolean deviceOnline = updateDeviceOnline(wiFiLightDeviceInfo.getDeviceCode(), isOnline);
                    showOfflineDialog(deviceOnline);
                } else {
                    // While it is shown as offline, a single light uses its own reported state.
                    boolean deviceOnline = updateDeviceOnline(wiFiLightDeviceInfo.getDeviceCode(), isOnline);
                    showOfflineDialog(deviceInfo.isGroup() ? deviceOnline : isOnline);
                }
            }
        }

        int lum = wiFiLightDeviceInfo.getLum();
        // 亮度
        if (lum != -1) {
            // Values above 100 are shifted down by 100, e.g. 130 gives brightness 30 and 100 stays
            // 100. The switch uses the raw value, so it is on for any value above 0.
            int realLum = lum > 100 ? lum - 100 : lum;
            deviceInfo.setLightBrightness(realLum);
            updateLightSwitch(lum > 0);
        }

        // 色温
        int ct = wiFiLightDeviceInfo.getCt();
        if (ct != -1) {
            deviceInfo.setTemperature(ct);
        }

        // 场景模式
        if (!TextUtil.isEmpty(type)) {
            // Type "scn" sets the scene number when one is reported. Any other non-empty type
            // clears it to -1, and an empty type leaves it as it was.
            if (type.equals("scn")) {
                int scn = wiFiLightDeviceInfo.getScn();
                if (scn != -1) {
                    deviceInfo.setSceneMode(scn);
                }
            } else {
                deviceInfo.setSceneMode(-1);
            }
        }
        // 彩光
        int red = wiFiLightDeviceInfo.getRed();
        int green = wiFiLightDeviceInfo.getGreen();
        int blue = wiFiLightDeviceInfo.getBlue();

        // Colour counts only when all three channels are reported. Then they are packed into one
        // RGB value; otherwise colour mode is turned off.
        if (red != -1 && green != -1 && blue != -1) {
            deviceInfo.setRGBState(true);
            deviceInfo.setDownLightRgb(ColorUtils.toRgbColor(red, green, blue));
        } else {
            deviceInfo.setRGBState(false);
        }

        // The colour page gets the raw report, not the adjusted deviceInfo values.
        if (colorfulFragment != null) {
            ((ColorfulPagerFragment)colorfulFragment).updateDeviceInfo(wiFiLightDeviceInfo);
        }
    }
}
