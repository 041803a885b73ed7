// Stand-in for the camera SDK's hex helper (com.tutk.utils, not served).
package com.tutk.utils;

public class HexUtil {
    /** Lower-case hex, two digits a byte: {0xFF, 0xD8} gives "ffd8". */
    public static String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
