/*
 * Assembles and splits little-endian integers byte by byte, masking each byte with 0xFF so its
 * sign does not spread into higher bits.
 */
package com.tutk.IOTC;

/**
 * Little-endian conversions between byte arrays and numbers, the byte order of the camera's
 * IO-control structs and frame headers.
 */
public class Packet {

    public static int byteArrayToInt_Little(byte[] data) {
        return byteArrayToInt_Little(data, 0);
    }

    public static int byteArrayToInt_Little(byte[] data, int offset) {
        // Example: bytes 78 56 34 12 give 0x12345678.
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8
                | (data[offset + 2] & 0xFF) << 16 | (data[offset + 3] & 0xFF) << 24;
    }

    public static short byteArrayToShort_Little(byte[] data, int offset) {
        // The cast keeps the sign, so FF FF gives -1.
        return (short) ((data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8);
    }

    public static long byteArrayToLong_Little(byte[] data, int offset) {
        // The low half is masked to unsigned, so a set top bit in it does not fill the upper 32
        // bits with ones.
        return (byteArrayToInt_Little(data, offset) & 0xFFFFFFFFL)
                | (long) byteArrayToInt_Little(data, offset + 4) << 32;
    }

    public static byte[] intToByteArray_Little(int value) {
        return new byte[]{(byte) value, (byte) (value >>> 8), (byte) (value >>> 16), (byte) (value >>> 24)};
    }
}
