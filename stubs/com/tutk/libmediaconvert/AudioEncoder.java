// Stand-in for the camera SDK's audio encoder (native library, not served): encodes 16-bit PCM
// as PCM or G.711 A-law/u-law; other codecs produce nothing (encode returns -1).
package com.tutk.libmediaconvert;

public class AudioEncoder {
    private CodecTypes.AudioCodec codec = CodecTypes.AudioCodec.UNKNOWN;

    public boolean init(CodecTypes.AudioCodec codec, int sampleRate, int sampleFormat, int channelFormat) {
        this.codec = codec;
        return codec == CodecTypes.AudioCodec.PCM || codec == CodecTypes.AudioCodec.G711A
                || codec == CodecTypes.AudioCodec.G711U;
    }

    /** Encodes length bytes of little-endian 16-bit PCM into output; returns the bytes written. */
    public int encode(byte[] input, int length, byte[] output) {
        switch (codec) {
            case PCM:
                int n = Math.min(length, output.length);
                System.arraycopy(input, 0, output, 0, n);
                return n;
            case G711A:
            case G711U:
                int samples = Math.min(length / 2, output.length);
                for (int i = 0; i < samples; i++) {
                    short pcm = (short) ((input[2 * i] & 0xFF) | input[2 * i + 1] << 8);
                    output[i] = codec == CodecTypes.AudioCodec.G711A ? G711.linearToALaw(pcm) : G711.linearToULaw(pcm);
                }
                return samples;
            default:
                return -1;
        }
    }

    public void release() {
        codec = CodecTypes.AudioCodec.UNKNOWN;
    }
}
