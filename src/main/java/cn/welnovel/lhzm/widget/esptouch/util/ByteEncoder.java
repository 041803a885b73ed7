/*
 * Stateless static helpers that turn the broadcast's text fields and device count into bytes and
 * compute the CRC-8 that guards them.
 */
package cn.welnovel.lhzm.widget.esptouch.util;

import java.nio.charset.StandardCharsets;

/**
 * Bytes for the smart-config broadcast: text as UTF-8, the expected device count as decimal
 * text, and the CRC-8 the datum code is checked with.
 */
public class ByteEncoder {

    public static byte[] stringToBytes(String value) {
        // Null becomes an empty array instead of throwing.
        return value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] encode(String value) {
        return stringToBytes(value);
    }

    /** The expected number of devices as decimal text; none (0 or less: all that answer) is empty. */
    public static byte[] intToBytes(int count) {
        // For example, 3 gives the single byte '3', and 12 gives '1','2'.
        return count <= 0 ? new byte[0] : String.valueOf(count).getBytes(StandardCharsets.US_ASCII);
    }

    /** CRC-8 (polynomial 0x8C reflected, initial 0) over the values, each taken as an unsigned byte. */
    public static int crc8(int... values) {
        int crc = 0;
        for (int value : values) {
            // Each value's low 8 bits are XORed into the register and then shifted out one bit at
            // a time, XORing 0x8C whenever a 1 falls off. An empty input leaves the result at 0.
            crc ^= value & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0x8C : crc >>> 1;
            }
        }
        return crc & 0xFF;
    }

    public static int crc8(byte[] data) {
        int[] values = new int[data.length];
        for (int i = 0; i < data.length; i++) {
            // Masking keeps each byte unsigned, so -1 goes in as 255.
            values[i] = data[i] & 0xFF;
        }
        return crc8(values);
    }
}
