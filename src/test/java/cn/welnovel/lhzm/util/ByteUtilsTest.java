/*
 * Checks the byte helpers that the light frames use: numbers stored as two bytes with the low byte
 * first, a type and a data type sharing one byte, and conversion between UTF-8 text and hex.
 */
package cn.welnovel.lhzm.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The byte rules the mesh and Wi-Fi light frames rest on: numbers low byte first, a type and a
 * data type packed in one byte, lower-case hex.
 */
public class ByteUtilsTest {

    @Test
    public void numbersGoLowByteFirstAndReadBackTheSame() {
        byte[] bytes = ByteUtils.intToBytes(64800);
        // 64800 is 0xFD20, so the low byte 0x20 comes first and 0xFD second.
        assertEquals((byte) 0x20, bytes[0]);
        assertEquals((byte) 0xFD, bytes[1]);
        assertEquals(64800, ByteUtils.bytesToInt(new byte[]{bytes[0], bytes[1]}, 0));
        assertEquals(64800, ByteUtils.bytesToInt(bytes[0], bytes[1]));
        // 2024 is 0x07E8, so the bytes are E8 and then 07.
        assertArrayEquals(new byte[]{(byte) 0xE8, 0x07}, ByteUtils.shortToBytes((short) 2024));
    }

    @Test
    public void typeAndDataTypeShareOneByte() {
        byte packed = ByteUtils.combine((byte) 0x03, (byte) 0x0A);
        assertEquals(3, ByteUtils.getType(packed));
        // Both values come back from the packed byte unchanged: 3, and 10 (0x0A).
        assertEquals(10, ByteUtils.getDataType(packed));
    }

    @Test
    public void textAndHex() {
        assertEquals("e5aea2e58e85", ByteUtils.stringToHex("客厅"));
        assertEquals("客厅", new String(ByteUtils.hexToBytes("e5aea2e58e85"), java.nio.charset.StandardCharsets.UTF_8));
        assertArrayEquals(new byte[]{0x01, (byte) 0xAB}, ByteUtils.toBytes("01ab"));
        // The trailing NUL padding is dropped when the bytes are read back as text.
        assertEquals("Asia/Shanghai", ByteUtils.decodeString("Asia/Shanghai\0\0\0".getBytes()));
    }
}
