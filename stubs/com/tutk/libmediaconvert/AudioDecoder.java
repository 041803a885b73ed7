// Stand-in for the camera SDK's audio decoder (native library, not served). Its audio comes only
// over an AV channel, and none opens here (the SDK's init request is refused): it holds only the
// members the app calls and decodes nothing (decode returns -1).
package com.tutk.libmediaconvert;

public class AudioDecoder {
    public boolean init(CodecTypes.AudioCodec codec, int sampleRate, int dataBits, int channel) {
        return false;
    }

    public int decode(byte[] input, int length, byte[] output) {
        return -1;
    }

    public void release() {
    }
}
