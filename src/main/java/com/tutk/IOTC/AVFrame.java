/*
 * Holds one received frame and parses its header fields once, in the constructor. The static parse
 * methods read the same fields straight from a raw frame-info array, so a receiver can check codec
 * or I-frame before building an AVFrame.
 */
package com.tutk.IOTC;

/**
 * One received audio or video frame with its 16-byte frame info: codec id (bytes 0-1), flags
 * (byte 2: bit 0 is the I-frame bit for video; for audio bits 2.. are the sample-rate index, bit 1
 * 16-bit samples, bit 0 stereo), camera index (3), online number (4) and timestamp (12-15), all
 * little-endian.
 */
public class AVFrame {
    /**
     * Indexed by flags >>> 2. There are nine entries, so only indexes 0 to 8 are valid.
     */
    private static final int[] SAMPLE_RATES = {8000, 11025, 12000, 16000, 22050, 24000, 32000, 44100, 48000};

    private final long frmNo;
    private final short codecId;
    private final byte flags;
    private final byte onlineNum;
    private final int timeStamp;
    private final int frmSize;
    /**
     * frmData and receiveTime are public and can be changed after construction.
     */
    public byte[] frmData;
    public long receiveTime;

    public AVFrame(long frmNo, byte frmState, byte[] frameInfo, byte[] frmData, int frmSize) {
        this.frmNo = frmNo;
        this.codecId = parseCodecId(frameInfo);
        // The whole flags byte is kept; isIFrame and getSamplerate read its bits later.
        this.flags = frameInfo[2];
        this.onlineNum = parseOnlineNum(frameInfo);
        // Timestamp from bytes 12 to 15.
        this.timeStamp = Packet.byteArrayToInt_Little(frameInfo, 12);
        this.frmData = frmData;
        this.frmSize = frmSize;
    }

    public static short parseCodecId(byte[] frameInfo) {
        return Packet.byteArrayToShort_Little(frameInfo, 0);
    }

    public static boolean parseIfIFrame(byte[] frameInfo) {
        // The same test as isIFrame, applied to raw frame info.
        return (frameInfo[2] & 1) == 1;
    }

    public static byte parseOnlineNum(byte[] frameInfo) {
        return frameInfo[4];
    }

    /** Audio codecs that the audio path can set up: ids 134 to 143. */
    public static boolean MediaCodecSupportCheck(int codecId) {
        // Both ends are inclusive.
        return codecId >= 134 && codecId <= 143;
    }

    /** Sample rate in Hz from the sample-rate index in an audio frame's flags; 8000 if unknown. */
    public static int getSamplerate(byte flags) {
        // Masking with 0xFF reads the byte as 0 to 255, so the index is 0 to 63. Flags 0x0E give
        // index 3, which is 16000 Hz, with bit 1 set for 16-bit and bit 0 clear for mono. Index 9
        // or more gives 8000.
        int index = (flags & 0xFF) >>> 2;
        return index < SAMPLE_RATES.length ? SAMPLE_RATES[index] : 8000;
    }

    public boolean isIFrame() {
        return (flags & 1) == 1;
    }

    public short getCodecId() {
        return codecId;
    }

    public byte getFlags() {
        return flags;
    }

    public byte getOnlineNum() {
        return onlineNum;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public long getFrmNo() {
        return frmNo;
    }

    public int getFrmSize() {
        return frmSize;
    }

    public byte[] getFrmData() {
        return frmData;
    }
}
