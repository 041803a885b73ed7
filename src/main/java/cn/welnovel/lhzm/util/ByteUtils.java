/*
 * Static, stateless conversions between numbers, bytes, hex text and fixed text fields. Numbers
 * are packed and read low byte first, and one byte can hold two small types, one per nibble. Hex
 * text is written and parsed two digits per byte.
 */
package cn.welnovel.lhzm.util;

import java.nio.charset.StandardCharsets;

/**
 * Byte helpers for the mesh and Wi-Fi light frames. Numbers go little-endian (low byte first), as
 * the mesh protocol carries them; hex text is lower case, as WiFiLightCommands writes it.
 */
public class ByteUtils {

    /**
     * Four bytes, low byte first: 0x1234 gives {0x34, 0x12, 0, 0}.
     */
    public static byte[] intToBytes(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static byte[] toBytes(int value) {
        return intToBytes(value);
    }

    public static byte[] shortToBytes(short value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    /**
     * Reads up to four bytes from offset, low byte first; a two-byte array gives a 16-bit value.
     */
    public static int bytesToInt(byte[] bytes, int offset) {
        int value = 0;
        // Stops at the array end, so fewer than four remaining bytes give a smaller value; four
        // bytes with the top bit set give a negative int.
        int end = Math.min(bytes.length, offset + 4);
        // Walks from the highest byte down: {0x34, 0x12} first gives 0x12, then 0x1234 (4660).
        for (int i = end - 1; i >= offset; i--) {
            // The mask stops a negative byte from sign-extending over the higher bits.
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    /**
     * A 16-bit value from its low and high byte.
     */
    public static int bytesToInt(int low, int high) {
        return (low & 0xFF) | ((high & 0xFF) << 8);
    }

    /**
     * One byte holding a type in the high nibble and a data type in the low nibble.
     */
    public static byte combine(byte type, byte dataType) {
        // Type 3 and data type 5 give 0x35; any bits above the low nibble of either are dropped.
        return (byte) (((type & 0x0F) << 4) | (dataType & 0x0F));
    }

    public static int getType(byte value) {
        // The mask is needed because the byte sign-extends: 0xA5 shifted right by 4 gives -6, and
        // masking gives 10.
        return (value >> 4) & 0x0F;
    }

    public static int getDataType(byte value) {
        return value & 0x0F;
    }

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Character.forDigit gives lower-case letters, so byte -1 becomes "ff".
            builder.append(Character.forDigit((b >> 4) & 0x0F, 16)).append(Character.forDigit(b & 0x0F, 16));
        }
        return builder.toString();
    }

    /**
     * Hex text to bytes, two digits a byte; null for null or text of odd length.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // A pair that is not hex throws NumberFormatException; "ff" parses to 255 and the cast
            // makes it -1.
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * A gateway reply frame, sent as hex text.
     */
    public static byte[] toBytes(String hex) {
        return hexToBytes(hex);
    }

    public static String stringToHex(String text) {
        return toHexString(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Text of a fixed-size field, up to its first zero byte.
     */
    public static String bytesToString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        int length = 0;
        // With no zero byte the whole array is taken; {'a','b',0,'c'} gives "ab".
        while (length < bytes.length && bytes[length] != 0) {
            length++;
        }
        return new String(bytes, 0, length, StandardCharsets.UTF_8);
    }

    public static String decodeString(byte[] bytes) {
        return bytesToString(bytes).trim();
    }
}
