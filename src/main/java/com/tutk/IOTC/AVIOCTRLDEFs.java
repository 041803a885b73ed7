/*
 * Builds the byte payloads of IO-control requests with three helpers. ints() writes a run of
 * little-endian words, channelOnly() writes the channel plus one zero word, and channelAndByte()
 * writes a channel and one value byte padded to eight bytes. Each nested class's parseContent only
 * picks a helper and passes its arguments in order, so classes using the same helper produce
 * identical bytes. The time-zone, PTZ and frame-info builders lay out their bytes by hand. Every
 * reserved or padding byte relies on Java zero-filling new arrays.
 */
package com.tutk.IOTC;

/**
 * IO-control message types and the request structs sent to the camera, each built as its
 * little-endian byte layout: a 4-byte channel first, then the values, padded to whole words.
 */
public class AVIOCTRLDEFs {
    /**
     * Message type codes, passed as the type argument of Camera.sendIOCtrl.
     */
    public static final int IOTYPE_USER_IPCAM_START = 0x01FF;
    public static final int IOTYPE_USER_IPCAM_STOP = 0x02FF;
    public static final int IOTYPE_USER_IPCAM_AUDIOSTART = 0x0300;
    public static final int IOTYPE_USER_IPCAM_AUDIOSTOP = 0x0301;
    public static final int IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_RESP = 0x032B;
    public static final int IOTYPE_USER_IPCAM_GETFLOWINFO_REQ = 0x0390;
    public static final int IOTYPE_USER_IPCAM_GETFLOWINFO_RESP = 0x0391;

    /** A channel followed by one byte of value: {channel, value, 0, 0, 0}. */
    private static byte[] channelAndByte(int channel, byte value) {
        // Eight bytes for five bytes of content; bytes 5 to 7 stay zero. Channel 1 with value 3
        // gives 01 00 00 00 03 00 00 00.
        byte[] result = new byte[8];
        System.arraycopy(Packet.intToByteArray_Little(channel), 0, result, 0, 4);
        result[4] = value;
        return result;
    }

    /** Little-endian ints one after the other. */
    private static byte[] ints(int... values) {
        // Four bytes per value in argument order: ints(2, 7) gives 02 00 00 00 07 00 00 00.
        byte[] result = new byte[values.length * 4];
        for (int i = 0; i < values.length; i++) {
            System.arraycopy(Packet.intToByteArray_Little(values[i]), 0, result, i * 4, 4);
        }
        return result;
    }

    /** A channel and 4 reserved bytes: the form of every plain "get" request. */
    private static byte[] channelOnly(int channel) {
        // Eight bytes, with the second word zero.
        return ints(channel, 0);
    }

    public static class SMsgAVIoctrlAVStream {
        /**
         * Channel and a zero word, the same bytes as every other channel-only request.
         */
        public static byte[] parseContent(int channel) {
            return channelOnly(channel);
        }
    }

    public static class SMsgAVIoctrlGetAudioOutFormatReq {
        public static byte[] parseContent(int channel) {
            return channelOnly(channel);
        }
    }

    public static class SMsgAVIoctrlGetStreamCtrlReq {
        public static byte[] parseContent(int channel) {
            return channelOnly(channel);
        }
    }

    public static class SMsgAVIoctrlSetStreamCtrlReq {
        public static byte[] parseContent(int channel, byte quality) {
            // Quality is a single byte after the channel.
            return channelAndByte(channel, quality);
        }
    }

    public static class SMsgAVIoctrlGetBrightReq {
        public static byte[] parseContent(int channel) {
            return channelOnly(channel);
        }
    }

    public static class SMsgAVIoctrlSetBrightReq {
        public static byte[] parseContent(int channel, byte bright) {
            return channelAndByte(channel, bright);
        }
    }

    public static class SMsgAVIoctrlGetContrastReq {
        public static byte[] parseContent(int channel) {
            return channelOnly(channel);
        }
    }

    public static class SMsgAVIoctrSetContrastReq {
        public static byte[] parseContent(int channel, byte contrast) {
            return channelAndByte(channel, contrast);
        }
    }

    public static class SMsgAVIoctrlGetVideoModeReq {
        public static byte[] parseContent(int channel) {
            return channelOnly(channel);
        }
    }

    public static class SMsgAVIoctrlSetVideoModeReq {
        public static byte[] parseContent(int channel, byte mode) {
            return channelAndByte(channel, mode);
        }
    }

    public static class SMsgAVIoctrlGetEnvironmentReq {
        public static byte[] parseContent(int channel) {
            return channelOnly(channel);
        }
    }

    public static class SMsgAVIoctrlSetEnvironmentReq {
        public static byte[] parseContent(int channel, byte mode) {
            return channelAndByte(channel, mode);
        }
    }

    public static class SMsgAVIoctrlGetMotionDetectReq {
        public static byte[] parseContent(int channel) {
            return channelOnly(channel);
        }
    }

    public static class SMsgAVIoctrlSetMotionDetectReq {
        /**
         * Sensitivity fills a whole word, unlike the one-byte setters.
         */
        public static byte[] parseContent(int channel, int sensitivity) {
            return ints(channel, sensitivity);
        }
    }

    public static class SMsgAVIoctrlFormatExtStorageReq {
        /**
         * The storage index goes where other requests put the channel.
         */
        public static byte[] parseContent(int storage) {
            return channelOnly(storage);
        }
    }

    /** Camera pan/tilt: direction (0 stops), speed, preset point, limit, aux, channel. */
    public static class SMsgAVIoctrlPtzCmd {
        public static byte[] parseContent(byte control, byte speed, byte point, byte limit, byte aux, byte channel) {
            // Six one-byte fields in argument order, then two zero bytes to fill a word. The
            // channel is a byte here, not a word.
            return new byte[]{control, speed, point, limit, aux, channel, 0, 0};
        }
    }

    /** A type word followed by a 128-byte, zero-padded time-zone id. */
    public static class SMsgAVIoctrlNewTimeZone {
        public static byte[] parseContent() {
            // An all-zero payload of the same 132-byte size.
            return new byte[132];
        }

        public static byte[] parseContent(byte[] timeZone, int type) {
            byte[] result = new byte[132];
            System.arraycopy(Packet.intToByteArray_Little(type), 0, result, 0, 4);
            // At most 128 bytes are copied, into bytes 4 to 131. A 20-byte id fills bytes 4 to 23
            // and the rest stays zero. A longer id is cut at 128 bytes, with no zero after it.
            System.arraycopy(timeZone, 0, result, 4, Math.min(timeZone.length, 128));
            return result;
        }
    }

    public static class SMsgAVIoctrlGetFlowInfoResp {
        public static byte[] parseContent(int channel, int collectInterval) {
            // Channel and collection interval, two words.
            return ints(channel, collectInterval);
        }
    }

    /** Receive statistics of a channel since the last report, answered to a flow-info request. */
    public static class SMsgAVIoctrlCurrentFlowInfo {
        public static byte[] parseContent(int channel, int totalFrameCount, int lostFrameCount, int totalActualSize,
                                          int totalExpectedSize, int elapseTime) {
            // Six value words and two zero words, 32 bytes in all.
            return ints(channel, totalFrameCount, lostFrameCount, totalActualSize, totalExpectedSize, elapseTime, 0, 0);
        }
    }

    /** The 16-byte frame info sent with each audio frame: codec, flags, camera index, online count, timestamp. */
    public static class SFrameInfo {
        public static byte[] parseContent(short codecId, byte flags, byte camIndex, byte onlineNum, int timeStamp) {
            byte[] result = new byte[16];
            // The codec id is written low byte first, by hand: 0x1234 gives 34 12.
            result[0] = (byte) codecId;
            result[1] = (byte) (codecId >>> 8);
            result[2] = flags;
            result[3] = camIndex;
            result[4] = onlineNum;
            // Bytes 5 to 11 stay zero. The timestamp takes bytes 12 to 15, where AVFrame reads it.
            System.arraycopy(Packet.intToByteArray_Little(timeStamp), 0, result, 12, 4);
            return result;
        }
    }

    /** One stream of a multi-stream camera: its index and AV channel. */
    public static class SStreamDef {
        /**
         * Plain public fields with no byte layout; both default to 0.
         */
        public int index;
        public int channel;
    }
}
