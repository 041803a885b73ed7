// Stand-in for the camera SDK's libyuv binding (native library, not served). Its pictures come
// only over an AV channel, and none opens here (the SDK's init request is refused): it holds only
// the member the app calls and converts nothing (returns -1).
package com.tutk.libyuv;

public class YuvUtils {
    public static int nativeI420ToArgb(byte[] yuv, int length, int width, int height, byte[] argb, int rotation, boolean flip) {
        return -1;
    }
}
