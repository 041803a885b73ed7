/*
 * Handles music-rhythm mode for a WiFi light and the devices in deviceList. sendRhythmBroadcast
 * announces a change through an Android broadcast. getDelaySeconds sends a rhythm or empty-rhythm
 * command to each listed device. startRgbMode and startNonRgbMode put the main light into an RGB
 * or non-RGB state. startLightRhythm and stopLightRhythm act on deviceInfo alone.
 */
package cn.welnovel.lhzm.ui.fragment.lightmode;

import android.content.Intent;
import android.graphics.Color;

import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.db.WiFiLightCountdown;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.util.WiFiLightCommands;
import cn.welnovel.lhzm.ui.fragment.base.BaseRhythmFragment;

import com.library.util.TextUtil;

public class RhythmFragment extends BaseRhythmFragment {

    @Override
    public void sendRhythmBroadcast(String type, boolean isRgb) {
        // The intent action is the given type. The extras carry the main device code, whether the
        // device supports RGB, and an iot_device flag fixed at true.
        context.sendBroadcast(new Intent(type).
                putExtra("rhythm_maindevicecode", DeviceUtils.getDeviceCode(deviceInfo)).
                putExtra("support_rgb_device", isRgb).
                putExtra("iot_device", true));
    }

    public void loadDeviceInfo(boolean getBCBrightness) {

    }

    /**
     * 为列表中的设备开启或关闭律动
     */
    @Override
    public int getDelaySeconds(boolean isOpen) {
        // Devices without a code are skipped. When opening, each device gets a rhythm command tied
        // to the main deviceInfo; when closing, it gets an empty rhythm. The result is always 0.
        for (DevicelistInfo.DeviceInfo mLight : deviceList) {
            String uuidStr = DeviceUtils.getDeviceCode(mLight);
            if (TextUtil.isEmpty(uuidStr)) {
                continue;
            }
            if (isOpen) {
                WiFiLightCommands.sendRhythm(deviceInfo, mLight);
            } else {
                WiFiLightCommands.sendEmptyRhythm(mLight);
            }
        }
        return 0;
    }

    @Override
    public void startNonRgbMode() {
        WiFiLightCountdown wiFiLightCountdown = new WiFiLightCountdown();
        wiFiLightCountdown.setType("");
        // Red 100 and green 50 are fixed values in the same red and green slots that
        // SceneCctFragment fills with brightness and temperature.
        wiFiLightCountdown.setRed(100);
        wiFiLightCountdown.setGreen(50);
        WiFiLightCommands.sendCountdown2(deviceInfo, wiFiLightCountdown);
    }

    @Override
    public void startRgbMode() {
        WiFiLightCountdown wiFiLightCountdown = new WiFiLightCountdown();
        wiFiLightCountdown.setType("rgb");
        // RGB rhythm starts from the down-light colour (blue when unset) at luminance 100.
        int color = loadSynchDevices();
        wiFiLightCountdown.setRed(Color.red(color));
        wiFiLightCountdown.setGreen(Color.green(color));
        wiFiLightCountdown.setBlue(Color.blue(color));
        wiFiLightCountdown.setLum(100);
        WiFiLightCommands.sendCountdown2(deviceInfo, wiFiLightCountdown);
    }

    @Override
    public void startLightRhythm() {
        // Nothing is sent until deviceInfo is set. The same device is passed as both the main
        // device and the target.
        if (deviceInfo == null) {
            return;
        }
        WiFiLightCommands.sendRhythm(deviceInfo, deviceInfo);
    }

    @Override
    public void stopLightRhythm() {
        if (deviceInfo == null) {
            return;
        }
        WiFiLightCommands.sendEmptyRhythm(deviceInfo);
    }

    private int loadSynchDevices() {
        // Same rule as RgbFragment.initColors: a stored 0 falls back to Color.BLUE.
        int downLightRgb = deviceInfo.getDownLightRgb();
        if (downLightRgb == 0) {
            return Color.BLUE;
        }
        return downLightRgb;
    }

    @Override
    public void setupViews() {
    }

    @Override
    public void setBrightness(int progress) {

    }

    @Override
    public void prepareLightRhythm() {

    }
}
