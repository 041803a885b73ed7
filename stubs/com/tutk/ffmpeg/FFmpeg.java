// Stand-in for the camera SDK's FFmpeg video decoder (native library, not served). Its frames
// come only over an AV channel, and none opens here (the SDK's init request is refused, so the
// AVAPIs stand-in refuses every channel): it holds only the members the app calls and decodes
// nothing.
package com.tutk.ffmpeg;

import android.view.Surface;

public class FFmpeg {
    /** Gets encoded frames while output is enabled, for recording. */
    public interface VideoEncodeCallback {
        void onVideoEncodeCallback(byte[] data, int width, int height, boolean keyFrame, long timestamp);

        void onVideoEncodeUnSupport();
    }

    public void init(int codecId) {
    }

    public void setDecodeMode(int mode) {
    }

    public void setSurface(Surface surface) {
    }

    /** Returns whether output is now in the asked state. */
    public boolean setOutputEnabled(boolean enabled) {
        return false;
    }

    /** Decodes one frame: no picture (wh stays 0, null). */
    public byte[] decode(byte[] data, int length, int[] wh) {
        return null;
    }

    public byte[] getOutputBuffer(byte[] y, byte[] u, byte[] v, int width, int height, boolean argb) {
        return null;
    }

    public void drawYuv(byte[] y, byte[] u, byte[] v, int width, int height, boolean flip) {
    }

    public void release() {
    }
}
