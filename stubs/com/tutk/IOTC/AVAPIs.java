// Stand-in for the camera SDK's AV module (native library, not served), with the camera at the
// other end simulated. IO-control requests are answered with the response type (request + 1):
// a setting that was set is kept per camera UID and returned by its "get" request, other requests
// get a zero result (the light's settings block, 8224/8226, starts from defaults; the SD card,
// 8228, holds a card that a format request, 896, empties, and its state also follows the answer to
// the record-target request 8192; the device-info request 8220 answers id, maker, model, firmware
// and MACs), and the audio-format request tells the camera's codec (G.711 A-law, 8 kHz, 16 bit,
// mono). After a start command the camera sends generated video frames (15 a second, every 15th
// an I-frame, codec 78: H.264 access units whose slices hold a small raw I420 picture in the form
// the FFmpeg stand-in decodes) and, after an audio start, 40 ms G.711 A-law frames of a 440 Hz
// tone. It counts the talk audio it is sent (talkBytesHeard).
package com.tutk.IOTC;

import com.tutk.libmediaconvert.G711;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AVAPIs {
    public static final int AV_ER_EXCEED_MAX_CHANNEL = -20002;
    public static final int AV_ER_INVALID_SID = -20010;
    public static final int AV_ER_TIMEOUT = -20011;
    public static final int AV_ER_DATA_NOREADY = -20012;
    public static final int AV_ER_LOSED_THIS_FRAME = -20014;

    public interface avPasswordAuthFn {
        int password_auth(String account, String[] password);
    }

    public interface avTokenAuthFn {
        int token_auth(String token, String[] password);
    }

    public interface avTokenRequestFn {
        int token_request(int size, String identity, String password, String[] token);
    }

    public interface avTokenDeleteFn {
        int token_delete(int size, String token);
    }

    public interface avIdentityArrayRequestFn {
        void identity_array_request(int size, ArrayList<St_AvIdentity> identities, int[] result);
    }

    public interface avAbilityRequestFn {
        void ability_request(int size, String[] ability);
    }

    public interface avChangePasswordRequestFn {
        int change_password_request(int size, String account, String oldPassword, String newPassword, String authKey);
    }

    /** Request types that the camera carries out without answering. */
    private static final int[] NO_REPLY = {0x00FF, 0x01FF, 0x02FF, 0x0300, 0x0301, 0x0350, 0x0351, 0x1001};
    /** "set" request type to the "get" request type that reads the same setting back. */
    private static final int[][] SET_GET = {{0x0320, 0x0322}, {0x0324, 0x0326}, {0x0360, 0x0362},
            {0x0370, 0x0372}, {0x0604, 0x0602}, {0x203A, 0x2038}, {0x2022, 0x2020}, {0x2002, 0x2000}, {0x2006, 0x2004}};
    private static final int VIDEO_INTERVAL_MS = 66;
    private static final int AUDIO_INTERVAL_MS = 40;
    private static final int PICTURE_WIDTH = 32;
    private static final int PICTURE_HEIGHT = 24;

    private static final AtomicInteger nextIndex = new AtomicInteger();
    private static final Map<Integer, Channel> avChannels = new ConcurrentHashMap<>();
    /** Settings each camera keeps, by UID and "get" request type. */
    private static final Map<String, Map<Integer, byte[]>> settings = new ConcurrentHashMap<>();
    /** Talk audio each camera played, in bytes, by UID. */
    private static final Map<String, java.util.concurrent.atomic.AtomicLong> heard = new ConcurrentHashMap<>();

    /** One AV channel: the app's client channel to the camera, or its server channel for talking. */
    private static class Channel {
        final int sid;
        final int channel;
        final BlockingQueue<Object[]> replies = new LinkedBlockingQueue<>();
        volatile boolean video;
        volatile boolean audio;
        long videoStart;
        long audioStart;
        int videoFrames;
        int audioFrames;

        Channel(int sid, int channel) {
            this.sid = sid;
            this.channel = channel;
        }
    }

    public static int avInitialize(int maxChannels) {
        return maxChannels;
    }

    private static int open(int sid, int channel) {
        if (IOTCAPIs.uidOf(sid) == null) {
            return AV_ER_INVALID_SID;
        }
        int avIndex = nextIndex.getAndIncrement();
        avChannels.put(avIndex, new Channel(sid, channel));
        return avIndex;
    }

    private static Channel channel(int avIndex) {
        Channel ch = avChannels.get(avIndex);
        return ch != null && IOTCAPIs.uidOf(ch.sid) != null ? ch : null;
    }

    /** Closes every AV channel of a closed session. */
    static void closeSession(int sid) {
        avChannels.values().removeIf(ch -> ch.sid == sid);
    }

    public static int avClientStart2(int sid, String account, String password, int timeoutSec, int[] servType,
                                     int channel, int[] resend) {
        servType[0] = 0;
        resend[0] = 1;
        return open(sid, channel);
    }

    public static int avClientStartEx(St_AVClientStartInConfig in, St_AVClientStartOutConfig out) {
        out.resend = in.resend;
        return open(in.iotc_session_id, in.iotc_channel_id);
    }

    public static void avClientStop(int avIndex) {
        avChannels.remove(avIndex);
    }

    public static void avClientExit(int sid, int channel) {
        avChannels.values().removeIf(ch -> ch.sid == sid && ch.channel == channel);
    }

    public static int avClientCleanBuf(int avIndex) {
        avClientCleanVideoBuf(avIndex);
        return avClientCleanAudioBuf(avIndex);
    }

    /** Drops the frames not yet received: the stream goes on from now. */
    public static int avClientCleanVideoBuf(int avIndex) {
        Channel ch = channel(avIndex);
        if (ch == null) {
            return AV_ER_INVALID_SID;
        }
        ch.videoStart = System.currentTimeMillis() - (long) ch.videoFrames * VIDEO_INTERVAL_MS;
        return 0;
    }

    public static int avClientCleanAudioBuf(int avIndex) {
        Channel ch = channel(avIndex);
        if (ch == null) {
            return AV_ER_INVALID_SID;
        }
        ch.audioStart = System.currentTimeMillis() - (long) ch.audioFrames * AUDIO_INTERVAL_MS;
        return 0;
    }

    public static int avSendIOCtrl(int avIndex, int type, byte[] data, int length) {
        Channel ch = channel(avIndex);
        if (ch == null) {
            return AV_ER_INVALID_SID;
        }
        long now = System.currentTimeMillis();
        switch (type) {
            case 0x01FF:
                ch.videoStart = now;
                ch.videoFrames = 0;
                ch.video = true;
                break;
            case 0x02FF:
                ch.video = false;
                break;
            case 0x0300:
                ch.audioStart = now;
                ch.audioFrames = 0;
                ch.audio = true;
                break;
            case 0x0301:
                ch.audio = false;
                break;
        }
        for (int noReply : NO_REPLY) {
            if (noReply == type) {
                return 0;
            }
        }
        byte[] request = new byte[length];
        System.arraycopy(data, 0, request, 0, length);
        String uid = IOTCAPIs.uidOf(ch.sid);
        ch.replies.add(new Object[]{type + 1, reply(uid, type, request)});
        if (type == 0x2000) {
            // the record target comes with the state of the card it records to
            ch.replies.add(new Object[]{0x2025, reply(uid, 0x2024, new byte[0])});
        }
        return 0;
    }

    /** What the camera answers to one request. */
    private static byte[] reply(String uid, int type, byte[] request) {
        Map<Integer, byte[]> kept = settings.computeIfAbsent(uid, k -> new ConcurrentHashMap<>());
        if (type == 0x2024 || type == 0x0380) {
            // the SD card: present, MB used and MB in all; formatting empties it
            byte[] card = kept.get(0x2024);
            int used = type == 0x0380 ? 0 : card == null ? 1024 : Packet.byteArrayToInt_Little(card, 4);
            kept.put(0x2024, ints(1, used, 8192));
            if (type == 0x2024) {
                return kept.get(0x2024);
            }
        }
        if (type == 0x2020 && !kept.containsKey(type)) {
            kept.put(type, ints(0, 80, 1, 10, 30, 5, 0, 64800, 21600, 64800, 21600, 64800, 21600));
        }
        if (type == 0x201C) {
            java.nio.ByteBuffer info = java.nio.ByteBuffer.allocate(232);
            text(info, uid, 32);
            text(info, "SampleBrand", 64);
            text(info, "IPC", 32);
            text(info, "1.0.0", 32);
            text(info, "00:11:22:33:44:55", 20);
            text(info, "00:11:22:33:44:66", 20);
            text(info, "1", 32);
            return info.array();
        }
        for (int[] pair : SET_GET) {
            if (pair[0] == type) {
                kept.put(pair[1], request);
                return new byte[8];
            }
            if (pair[1] == type) {
                byte[] value = kept.get(type);
                if (type == 0x0362) {
                    // the environment mode answer carries the mode in byte 5
                    byte[] mode = new byte[8];
                    mode[5] = value != null ? value[4] : 0;
                    return mode;
                }
                // nothing set yet: the request itself, or a zero result when it carries nothing
                return value != null ? value : request.length > 0 ? request : new byte[8];
            }
        }
        if (type == 0x032A) {
            byte[] format = new byte[12];
            System.arraycopy(request, 0, format, 0, Math.min(4, request.length));
            format[4] = (byte) 138;
            format[9] = 1;
            return format;
        }
        return new byte[8];
    }

    private static byte[] ints(int... values) {
        java.nio.ByteBuffer out = java.nio.ByteBuffer.allocate(values.length * 4).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        for (int value : values) {
            out.putInt(value);
        }
        return out.array();
    }

    private static void text(java.nio.ByteBuffer out, String value, int width) {
        byte[] field = new byte[width];
        byte[] bytes = value == null ? new byte[0] : value.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        System.arraycopy(bytes, 0, field, 0, Math.min(bytes.length, width - 1));
        out.put(field);
    }

    public static int avSendIOCtrlExit(int avIndex) {
        Channel ch = avChannels.get(avIndex);
        if (ch != null) {
            ch.replies.add(new Object[]{-1, null});
        }
        return 0;
    }

    /** Waits up to timeoutMs for the camera's next IO-control message; returns its length. */
    public static int avRecvIOCtrl(int avIndex, int[] type, byte[] buffer, int maxLength, int timeoutMs) {
        Channel ch = channel(avIndex);
        if (ch == null) {
            return AV_ER_INVALID_SID;
        }
        Object[] message;
        try {
            message = ch.replies.poll(timeoutMs, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return AV_ER_TIMEOUT;
        }
        if (message == null || message[1] == null) {
            return AV_ER_TIMEOUT;
        }
        byte[] data = (byte[]) message[1];
        int length = Math.min(data.length, maxLength);
        type[0] = (Integer) message[0];
        System.arraycopy(data, 0, buffer, 0, length);
        return length;
    }

    /** The next video frame once it is due; AV_ER_DATA_NOREADY before that or while stopped. */
    public static int avRecvFrameData2(int avIndex, byte[] buffer, int bufferSize, int[] actualSize, int[] expectedSize,
                                       byte[] frameInfo, int frameInfoSize, int[] frameInfoLength, int[] frameNo) {
        Channel ch = channel(avIndex);
        if (ch == null) {
            return AV_ER_INVALID_SID;
        }
        long elapsed = System.currentTimeMillis() - ch.videoStart;
        if (!ch.video || elapsed < (long) ch.videoFrames * VIDEO_INTERVAL_MS) {
            return AV_ER_DATA_NOREADY;
        }
        int number = ch.videoFrames++;
        byte[] frame = picture(number);
        if (frame.length > bufferSize) {
            return AV_ER_LOSED_THIS_FRAME;
        }
        System.arraycopy(frame, 0, buffer, 0, frame.length);
        frameHeader(frameInfo, (short) 78, (byte) (number % 15 == 0 ? 1 : 0), number * VIDEO_INTERVAL_MS);
        actualSize[0] = frame.length;
        expectedSize[0] = frame.length;
        frameInfoLength[0] = 16;
        frameNo[0] = number;
        return frame.length;
    }

    /** The stream's SPS (Baseline, 2x2 macroblocks cropped to 32x24) and PPS, each after a start code. */
    private static final byte[] PARAMETER_SETS = {0, 0, 0, 1, 0x67, 0x42, 0, 0x1E, (byte) 0xF4, 0x4B, (byte) 0xF2, (byte) 0xA0,
            0, 0, 0, 1, 0x68, (byte) 0xCE, 0x38, (byte) 0x80};

    /**
     * An H.264 access unit (SPS and PPS before a key frame's slice) whose slice carries a moving
     * grey ramp as the FFmpeg stand-in reads it: "TKYV", width and height, then the I420 planes.
     */
    private static byte[] picture(int number) {
        boolean key = number % 15 == 0;
        int start = (key ? PARAMETER_SETS.length : 0) + 5;
        int ySize = PICTURE_WIDTH * PICTURE_HEIGHT;
        byte[] frame = new byte[start + 8 + ySize * 3 / 2];
        if (key) {
            System.arraycopy(PARAMETER_SETS, 0, frame, 0, PARAMETER_SETS.length);
        }
        frame[start - 2] = 1;
        frame[start - 1] = (byte) (key ? 0x65 : 0x41);
        frame[start] = 'T';
        frame[start + 1] = 'K';
        frame[start + 2] = 'Y';
        frame[start + 3] = 'V';
        frame[start + 4] = (byte) PICTURE_WIDTH;
        frame[start + 6] = (byte) PICTURE_HEIGHT;
        for (int i = 0; i < ySize; i++) {
            frame[start + 8 + i] = (byte) (16 + ((i % PICTURE_WIDTH + number) * 7) % 220);
        }
        java.util.Arrays.fill(frame, start + 8 + ySize, frame.length, (byte) 128);
        return frame;
    }

    private static void frameHeader(byte[] info, short codec, byte flags, int timestamp) {
        java.util.Arrays.fill(info, 0, 16, (byte) 0);
        info[0] = (byte) codec;
        info[1] = (byte) (codec >> 8);
        info[2] = flags;
        info[4] = 1;
        info[12] = (byte) timestamp;
        info[13] = (byte) (timestamp >> 8);
        info[14] = (byte) (timestamp >> 16);
        info[15] = (byte) (timestamp >> 24);
    }

    /** The next 40 ms audio frame once it is due; AV_ER_DATA_NOREADY before that or while stopped. */
    public static int avRecvAudioData(int avIndex, byte[] buffer, int bufferSize, byte[] frameInfo, int frameInfoSize,
                                      int[] frameNo) {
        Channel ch = channel(avIndex);
        if (ch == null) {
            return AV_ER_INVALID_SID;
        }
        long elapsed = System.currentTimeMillis() - ch.audioStart;
        if (!ch.audio || elapsed < (long) ch.audioFrames * AUDIO_INTERVAL_MS) {
            return AV_ER_DATA_NOREADY;
        }
        int number = ch.audioFrames++;
        int samples = Math.min(8000 * AUDIO_INTERVAL_MS / 1000, bufferSize);
        for (int i = 0; i < samples; i++) {
            double t = (number * samples + i) / 8000.0;
            buffer[i] = G711.linearToALaw((short) (8000 * Math.sin(2 * Math.PI * 440 * t)));
        }
        frameHeader(frameInfo, (short) 138, (byte) 2, number * AUDIO_INTERVAL_MS);
        frameNo[0] = number;
        return samples;
    }

    /** The app's side of a talk channel: the camera joins it as soon as it is started. */
    public static int avServStart2(int sid, String account, String password, int timeoutSec, int servType, int channel) {
        return open(sid, channel);
    }

    public static int avServStart3(int sid, String account, String password, int timeoutSec, int servType, int channel,
                                   int[] resend) {
        resend[0] = 1;
        return open(sid, channel);
    }

    public static int avServStartEx(St_AVServStartInConfig in, St_AVServStartOutConfig out) {
        out.resend = in.resend;
        return open(in.iotc_session_id, in.iotc_channel_id);
    }

    public static void avServStop(int avIndex) {
        avChannels.remove(avIndex);
    }

    public static void avServExit(int sid, int channel) {
        avClientExit(sid, channel);
    }

    public static int avServResetBuffer(int avIndex, int target, int timeoutMs) {
        return channel(avIndex) != null ? 0 : AV_ER_INVALID_SID;
    }

    /** The camera plays the talk audio it is sent; returns 0 once taken. */
    public static int avSendAudioData(int avIndex, byte[] data, int length, byte[] frameInfo, int frameInfoLength) {
        Channel ch = channel(avIndex);
        if (ch == null) {
            return AV_ER_INVALID_SID;
        }
        heard.computeIfAbsent(IOTCAPIs.uidOf(ch.sid), k -> new java.util.concurrent.atomic.AtomicLong()).addAndGet(length);
        return 0;
    }

    /** How many bytes of talk audio the camera with this UID has played. */
    public static long talkBytesHeard(String uid) {
        java.util.concurrent.atomic.AtomicLong bytes = heard.get(uid);
        return bytes == null ? 0 : bytes.get();
    }
}
