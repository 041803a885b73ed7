// Stand-in for the camera SDK's audio decoder (native library, not served): decodes PCM and
// G.711 A-law/u-law to 16-bit PCM; other codecs produce nothing (decode returns -1).
package com.tutk.libmediaconvert;

public class AudioDecoder {
    private CodecTypes.AudioCodec codec = CodecTypes.AudioCodec.UNKNOWN;

    public boolean init(CodecTypes.AudioCodec codec, int sampleRate, int dataBits, int channel) {
        this.codec = codec;
        return codec == CodecTypes.AudioCodec.PCM || codec == CodecTypes.AudioCodec.G711A
                || codec == CodecTypes.AudioCodec.G711U;
    }

    /** Decodes length bytes into little-endian 16-bit PCM in output; returns the bytes written. */
    public int decode(byte[] input, int length, byte[] output) {
        switch (codec) {
            case PCM:
                int n = Math.min(length, output.length);
                System.arraycopy(input, 0, output, 0, n);
                return n;
            case G711A:
            case G711U:
                int samples = Math.min(length, output.length / 2);
                for (int i = 0; i < samples; i++) {
                    short pcm = codec == CodecTypes.AudioCodec.G711A ? G711.aLawToLinear(input[i]) : G711.uLawToLinear(input[i]);
                    output[2 * i] = (byte) pcm;
                    output[2 * i + 1] = (byte) (pcm >> 8);
                }
                return samples * 2;
            default:
                return -1;
        }
    }

    public void release() {
        codec = CodecTypes.AudioCodec.UNKNOWN;
    }
}
