// Stand-in for the camera SDK's audio encoder (native library, not served). Talk audio goes only
// over an AV channel, and none opens here (the SDK's init request is refused): it holds only the
// members the app calls and encodes nothing (encode returns -1).
package com.tutk.libmediaconvert;

public class AudioEncoder {
    public boolean init(CodecTypes.AudioCodec codec, int sampleRate, int sampleFormat, int channelFormat) {
        return false;
    }

    public int encode(byte[] input, int length, byte[] output) {
        return -1;
    }

    public void release() {
    }
}
