// Part of the stand-in for the camera SDK's media-convert library (native, not served): G.711
// A-law and u-law sample conversion for AudioEncoder, AudioDecoder and the stand-in camera.
package com.tutk.libmediaconvert;

public class G711 {
    public static byte linearToALaw(short pcm) {
        int sign = (~pcm >> 8) & 0x80;
        int value = sign == 0 ? -pcm - 1 : pcm;
        if (value > 32635) {
            value = 32635;
        }
        int exponent = 7;
        for (int mask = 0x4000; (value & mask) == 0 && exponent > 0; mask >>= 1) {
            exponent--;
        }
        int mantissa = (value >> (exponent == 0 ? 4 : exponent + 3)) & 0x0F;
        return (byte) ((sign | exponent << 4 | mantissa) ^ 0x55);
    }

    public static short aLawToLinear(byte alaw) {
        int value = (alaw ^ 0x55) & 0xFF;
        int exponent = (value & 0x70) >> 4;
        int mantissa = value & 0x0F;
        int sample = exponent == 0 ? (mantissa << 4) + 8 : ((mantissa << 4) + 0x108) << (exponent - 1);
        return (short) ((value & 0x80) != 0 ? sample : -sample);
    }

    public static byte linearToULaw(short pcm) {
        int sign = pcm < 0 ? 0x80 : 0;
        int value = Math.min(Math.abs((int) pcm), 32635) + 0x84;
        int exponent = 7;
        for (int mask = 0x4000; (value & mask) == 0 && exponent > 0; mask >>= 1) {
            exponent--;
        }
        int mantissa = (value >> (exponent + 3)) & 0x0F;
        return (byte) ~(sign | exponent << 4 | mantissa);
    }

    public static short uLawToLinear(byte ulaw) {
        int value = ~ulaw & 0xFF;
        int sample = (((value & 0x0F) << 3) + 0x84) << ((value & 0x70) >> 4);
        return (short) ((value & 0x80) != 0 ? 0x84 - sample : sample - 0x84);
    }
}
