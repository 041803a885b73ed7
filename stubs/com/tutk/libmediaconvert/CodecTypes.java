// Stand-in for the camera SDK's media-convert codec ids (native library, not served).
package com.tutk.libmediaconvert;

public class CodecTypes {
    public enum AudioCodec {
        AAC_RAW(134), AAC_ADTS(135), AAC_LATM(136), G711U(137), G711A(138), ADPCM(139), PCM(140), SPEEX(141),
        MP3(142), G726(143), UNKNOWN(0);

        public final int id;

        AudioCodec(int id) {
            this.id = id;
        }

        public static AudioCodec fromId(int id) {
            for (AudioCodec codec : values()) {
                if (codec.id == id) {
                    return codec;
                }
            }
            return UNKNOWN;
        }
    }
}
