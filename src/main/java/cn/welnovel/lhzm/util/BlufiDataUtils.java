/*
 * Passes on DeviceHelper's area data, turning null into an empty string so the sender never gets
 * null.
 */
package cn.welnovel.lhzm.util;

/**
 * The custom data sent to a Wi-Fi light over Bluetooth while it is set up: the user's area and the
 * device server it is to use (BlufiManager.sendData sends it as UTF-8).
 */
public class BlufiDataUtils {

    public static String getCustomData() {
        String data = DeviceHelper.buildAreaData();
        return data == null ? "" : data;
    }
}
