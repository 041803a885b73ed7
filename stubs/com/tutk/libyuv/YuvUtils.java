// Stand-in for the camera SDK's libyuv binding (native library, not served): I420 to ARGB in Java.
package com.tutk.libyuv;

public class YuvUtils {
    /**
     * Converts a width x height I420 picture to ARGB, 4 bytes a pixel in libyuv's memory order
     * (B, G, R, A), BT.601 limited range; flip turns it upside down. Only rotation 0 is supported.
     * Returns 0, or -1 for a short input or output.
     */
    public static int nativeI420ToArgb(byte[] yuv, int length, int width, int height, byte[] argb, int rotation, boolean flip) {
        int ySize = width * height;
        if (rotation != 0 || length < ySize * 3 / 2 || argb.length < ySize * 4) {
            return -1;
        }
        for (int row = 0; row < height; row++) {
            int outRow = flip ? height - 1 - row : row;
            for (int col = 0; col < width; col++) {
                int y = (yuv[row * width + col] & 0xFF) - 16;
                int uv = (row / 2) * (width / 2) + col / 2;
                int u = (yuv[ySize + uv] & 0xFF) - 128;
                int v = (yuv[ySize + ySize / 4 + uv] & 0xFF) - 128;
                int o = (outRow * width + col) * 4;
                argb[o] = clamp((298 * y + 516 * u + 128) >> 8);
                argb[o + 1] = clamp((298 * y - 100 * u - 208 * v + 128) >> 8);
                argb[o + 2] = clamp((298 * y + 409 * v + 128) >> 8);
                argb[o + 3] = (byte) 0xFF;
            }
        }
        return 0;
    }

    private static byte clamp(int value) {
        return (byte) Math.max(0, Math.min(255, value));
    }
}
