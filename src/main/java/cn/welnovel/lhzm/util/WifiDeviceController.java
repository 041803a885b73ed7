/*
 * Lazily created singleton that packs a switch status into a socket shadow payload and pushes it
 * to the shadow of the device with that code.
 */
package cn.welnovel.lhzm.util;

import cn.welnovel.lhzm.api.JsonParser;

/**
 * Switches a Wi-Fi socket from the device list through its shadow ("on" or "off").
 */
public class WifiDeviceController {

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile WifiDeviceController instance;

    private WifiDeviceController() {
    }

    public static WifiDeviceController getInstance() {
        if (instance == null) {
            synchronized (WifiDeviceController.class) {
                if (instance == null) {
                    instance = new WifiDeviceController();
                }
            }
        }
        return instance;
    }

    public void sendSwitchCommand(String deviceCode, String status) {
        // status is passed through unchecked.
        String shadow = JsonParser.packageDeviceSwitch("socket", null, status);
        SmartSocketUtil.getInstance().pushDeviceShadow(deviceCode, shadow);
    }
}
