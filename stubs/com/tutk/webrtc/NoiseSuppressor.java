// Stand-in for the camera SDK's WebRTC noise suppressor (native library, not served). Talk audio
// goes only over an AV channel, and none opens here (the SDK's init request is refused): it holds
// only the members the app calls and suppresses nothing (every frame counts as sound).
package com.tutk.webrtc;

public class NoiseSuppressor {
    public boolean init(int sampleRate) {
        return false;
    }

    public boolean process(byte[] pcm) {
        return true;
    }

    public void release() {
    }
}
