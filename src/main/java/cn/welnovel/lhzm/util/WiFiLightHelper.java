/*
 * Forwards a countdown entry for a Wi-Fi light or group to WiFiLightCommands.sendCountdown; a null
 * device or countdown is dropped silently, with nothing sent.
 */
package cn.welnovel.lhzm.util;

import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.db.WiFiLightCountdown;

/**
 * Switches a Wi-Fi light (or group) from the device list: the switch goes as a countdown entry of
 * type "on" or "off" to the light's shadow.
 */
public class WiFiLightHelper {

    public static void sendCommand(DevicelistInfo.DeviceInfo deviceInfo, WiFiLightCountdown countdown) {
        if (deviceInfo == null || countdown == null) {
            return;
        }
        WiFiLightCommands.sendCountdown(deviceInfo, countdown);
    }
}
