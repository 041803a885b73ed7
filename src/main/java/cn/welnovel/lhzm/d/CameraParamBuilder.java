/*
 * Packs two ints into 8 bytes with Packet.intToByteArray_Little, the first at offset 0 and the
 * second at offset 4.
 */
package cn.welnovel.lhzm.d;

import com.tutk.IOTC.Packet;

public class CameraParamBuilder {


    static byte[] packTwoInts(int a, int b) {
        byte[] buff = new byte[8];
        byte[] aBytes = Packet.intToByteArray_Little(a);
        byte[] bBytes = Packet.intToByteArray_Little(b);
        System.arraycopy(aBytes, 0, buff, 0, aBytes.length);
        System.arraycopy(bBytes, 0, buff, 4, bBytes.length);
        return buff;
    }

}
