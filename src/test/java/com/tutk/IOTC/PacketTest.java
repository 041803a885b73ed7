package com.tutk.IOTC;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PacketTest {
    @Test
    public void intsGoLowByteFirstAndBack() {
        byte[] bytes = Packet.intToByteArray_Little(0x12345678);
        assertArrayEquals(new byte[]{0x78, 0x56, 0x34, 0x12}, bytes);
        assertEquals(0x12345678, Packet.byteArrayToInt_Little(bytes));
        assertArrayEquals(new byte[]{(byte) 0xFE, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF}, Packet.intToByteArray_Little(-2));
        assertEquals(-2, Packet.byteArrayToInt_Little(Packet.intToByteArray_Little(-2)));
    }

    @Test
    public void readsAtAnOffsetKeepingTheSign() {
        byte[] data = {9, 9, 0x34, 0x12, (byte) 0xFF, (byte) 0xFF, 1, 0, 0, 0, 2, 0, 0, 0};
        assertEquals(0x1234, Packet.byteArrayToShort_Little(data, 2));
        assertEquals(-1, Packet.byteArrayToShort_Little(data, 4));
        assertEquals(1, Packet.byteArrayToInt_Little(data, 6));
        assertEquals(0x0000000200000001L, Packet.byteArrayToLong_Little(data, 6));
    }
}
