// Stand-in for the Telink Bluetooth mesh SDK (com.telink.util.Strings): mesh names and passwords
// travel as fixed-length, zero-padded byte fields.
package com.telink.util;

import java.nio.charset.StandardCharsets;

public final class Strings {

    private Strings() {
    }

    /** The UTF-8 bytes of str, cut or zero-padded to length bytes. */
    public static byte[] stringToBytes(String str, int length) {
        byte[] out = new byte[length];
        if (str != null) {
            byte[] src = str.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(src, 0, out, 0, Math.min(src.length, length));
        }
        return out;
    }

    /** The text of a zero-padded field, up to its first zero byte. */
    public static String bytesToString(byte[] data) {
        if (data == null) return null;
        int end = 0;
        while (end < data.length && data[end] != 0) end++;
        return new String(data, 0, end, StandardCharsets.UTF_8);
    }
}
