package cn.welnovel.lhzm.util;

import java.nio.charset.StandardCharsets;

/**
 * The custom data sent to a Wi-Fi light over Bluetooth while it is set up: the user's area and the
 * device server it is to use.
 */
public class SelsariaDataUtils {

    public static byte[] getCustomData() {
        String data = DeviceHelper.buildAreaData();
        return data == null ? new byte[0] : data.getBytes(StandardCharsets.UTF_8);
    }
}
