/*
 * Unsigned-byte and single-bit helpers: toUnsignedInt((byte) -1) is 255, and getBit(5, 2) is 1.
 */
package cn.welnovel.lhzm.util;

public class BitUtils {

    public static int toUnsignedInt(byte x) {
        return (x) & 0xff;
    }

    public static int getBit(int iValue, int iIndex) {
        return ((iValue & (1 << iIndex)) >> iIndex);
    }

}
