// Stand-in for the CS2 PPCS peer-to-peer camera API (com.p2p.pppp_api.SignalCode): builds the
// camera's control packets. A packet is a 16-byte header of four little-endian ints [magic,
// payload length, 0, command] followed by the payload; the camera answers with the same header
// (command + 1) and its reply. Strings are fixed-width, zero-padded fields; numbers are
// little-endian ints.
package com.p2p.pppp_api;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class SignalCode {

    public static final int MAGIC = 0x4C4E4B53;
    public static final int HEADER_SIZE = 16;
    /** Length of the camera light settings: 17 ints (mode, then the times, brightness and colour temperature of each mode). */
    public static final int LIGHT_INFO_SIZE = 68;

    private SignalCode() {
    }

    /** A header announcing length payload bytes for command; alone, it is a request without payload. */
    public static byte[] packageRequestHeader(int length, int command) {
        return ByteBuffer.allocate(HEADER_SIZE).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(MAGIC).putInt(length).putInt(0).putInt(command).array();
    }

    static byte[] packet(int command, byte[] payload) {
        byte[] out = new byte[HEADER_SIZE + payload.length];
        System.arraycopy(packageRequestHeader(payload.length, command), 0, out, 0, HEADER_SIZE);
        System.arraycopy(payload, 0, out, HEADER_SIZE, payload.length);
        return out;
    }

    static byte[] ints(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(values.length * 4).order(ByteOrder.LITTLE_ENDIAN);
        for (int value : values) buffer.putInt(value);
        return buffer.array();
    }

    static void putString(ByteBuffer buffer, String value, int width) {
        byte[] field = new byte[width];
        if (value != null) {
            byte[] text = value.getBytes(StandardCharsets.UTF_8);
            System.arraycopy(text, 0, field, 0, Math.min(text.length, width - 1));
        }
        buffer.put(field);
    }

    public static byte[] packageOpenReceiveVideo(int streamType) {
        return packet(61479, ints(streamType));
    }

    public static byte[] packageStartAudioSpeech(int on) {
        return packet(61473, ints(on));
    }

    public static byte[] packageSetVideoMirror(int mirror) {
        return packet(61483, ints(mirror));
    }

    public static byte[] packageSetDetectionRegion(int startX, int startY, int endX, int endY) {
        return packet(61491, ints(startX, startY, endX, endY));
    }

    public static byte[] packageSetMediaStatus(int state, int beforeStartTime, int afterStopTime) {
        return packet(61501, ints(state, beforeStartTime, afterStopTime));
    }

    public static byte[] packageSetNightMode(int mode) {
        return packet(61505, ints(mode));
    }

    public static byte[] packageSetLightMode(byte[] lightInfo) {
        byte[] payload = new byte[LIGHT_INFO_SIZE];
        if (lightInfo != null) System.arraycopy(lightInfo, 0, payload, 0, Math.min(lightInfo.length, LIGHT_INFO_SIZE));
        return packet(61509, payload);
    }

    public static byte[] packageSetAKeyAlarm(int on) {
        return packet(61513, ints(on));
    }

    public static byte[] packageSetStatusLamp(int on) {
        return packet(61517, ints(on));
    }

    /** Country code (8 bytes), device server address (128) and brand (32). */
    public static byte[] packageSetServiceRegion(String country, String serverUrl, String brand) {
        ByteBuffer payload = ByteBuffer.allocate(168);
        putString(payload, country, 8);
        putString(payload, serverUrl, 128);
        putString(payload, brand, 32);
        return packet(61531, payload.array());
    }

    /** The offset and the time zone id (128 bytes); null when there is no id or it does not fit. */
    public static byte[] packageSetDeviceTimeZone(int timezone, String timeZoneId) {
        if (timeZoneId == null || timeZoneId.getBytes(StandardCharsets.UTF_8).length >= 128) return null;
        ByteBuffer payload = ByteBuffer.allocate(132).order(ByteOrder.LITTLE_ENDIAN);
        payload.putInt(timezone);
        putString(payload, timeZoneId, 128);
        return packet(61465, payload.array());
    }

    /** A copy of the light settings with the int at index (0 = mode, 1..16 the others) set to value. */
    public static byte[] updateLightInfo(byte[] lightInfo, int value, int index) {
        byte[] out = new byte[LIGHT_INFO_SIZE];
        if (lightInfo != null) System.arraycopy(lightInfo, 0, out, 0, Math.min(lightInfo.length, LIGHT_INFO_SIZE));
        if (index >= 0 && index < LIGHT_INFO_SIZE / 4) {
            System.arraycopy(Packet.intToByteArray_Little(value), 0, out, index * 4, 4);
        }
        return out;
    }
}
