// Stand-in for the camera SDK's FFmpeg video decoder (native library, not served). It decodes
// the pictures that the AVAPIs stand-in camera sends: a frame whose slice starts with "TKYV", then
// the width and height as little-endian shorts, then the I420 picture. Other frames give no picture.
// Decoded pictures are drawn on the surface when one is set.
package com.tutk.ffmpeg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;

import com.tutk.libyuv.YuvUtils;

import java.nio.ByteBuffer;

public class FFmpeg {
    /** Gets encoded frames while output is enabled, for recording. */
    public interface VideoEncodeCallback {
        void onVideoEncodeCallback(byte[] data, int width, int height, boolean keyFrame, long timestamp);

        void onVideoEncodeUnSupport();
    }

    private int codecId = -1;
    private int decodeMode;
    private Surface surface;
    private boolean outputEnabled;
    private byte[] lastPicture;
    private int lastWidth;
    private int lastHeight;

    public void init(int codecId) {
        this.codecId = codecId;
    }

    public void setDecodeMode(int mode) {
        this.decodeMode = mode;
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    /** Returns whether output is now in the asked state (always possible here). */
    public boolean setOutputEnabled(boolean enabled) {
        this.outputEnabled = enabled;
        return true;
    }

    /**
     * Decodes one frame: writes width and height into wh and returns the I420 picture, or leaves
     * them 0 and returns null when the frame holds no picture this decoder knows.
     */
    public byte[] decode(byte[] data, int length, int[] wh) {
        wh[0] = 0;
        wh[1] = 0;
        int at = 0;
        while (at + 8 <= length && !(data[at] == 'T' && data[at + 1] == 'K' && data[at + 2] == 'Y' && data[at + 3] == 'V')) {
            at++;
        }
        if (codecId < 0 || at + 8 > length) {
            return null;
        }
        int width = (data[at + 4] & 0xFF) | (data[at + 5] & 0xFF) << 8;
        int height = (data[at + 6] & 0xFF) | (data[at + 7] & 0xFF) << 8;
        int size = width * height * 3 / 2;
        if (length - at - 8 < size) {
            return null;
        }
        lastPicture = new byte[size];
        System.arraycopy(data, at + 8, lastPicture, 0, size);
        lastWidth = wh[0] = width;
        lastHeight = wh[1] = height;
        if (surface != null) {
            draw(getOutputBuffer(null, null, null, 0, 0, true), width, height);
        }
        return lastPicture;
    }

    /** The last decoded picture as ARGB (libyuv byte order), or null before the first picture. */
    public byte[] getOutputBuffer(byte[] y, byte[] u, byte[] v, int width, int height, boolean argb) {
        if (lastPicture == null) {
            return null;
        }
        byte[] out = new byte[lastWidth * lastHeight * 4];
        YuvUtils.nativeI420ToArgb(lastPicture, lastPicture.length, lastWidth, lastHeight, out, 0, false);
        return out;
    }

    /** Draws a picture given as separate Y, U and V planes on the surface. */
    public void drawYuv(byte[] y, byte[] u, byte[] v, int width, int height, boolean flip) {
        byte[] i420 = new byte[y.length + u.length + v.length];
        System.arraycopy(y, 0, i420, 0, y.length);
        System.arraycopy(u, 0, i420, y.length, u.length);
        System.arraycopy(v, 0, i420, y.length + u.length, v.length);
        byte[] out = new byte[width * height * 4];
        if (surface != null && YuvUtils.nativeI420ToArgb(i420, i420.length, width, height, out, 0, flip) == 0) {
            draw(out, width, height);
        }
    }

    private void draw(byte[] bgra, int width, int height) {
        if (bgra == null || !surface.isValid()) {
            return;
        }
        for (int i = 0; i < bgra.length; i += 4) {
            byte b = bgra[i];
            bgra[i] = bgra[i + 2];
            bgra[i + 2] = b;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(bgra));
        Canvas canvas = surface.lockCanvas(null);
        canvas.drawBitmap(bitmap, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
        surface.unlockCanvasAndPost(canvas);
        bitmap.recycle();
    }

    public void release() {
        codecId = -1;
        lastPicture = null;
        outputEnabled = false;
    }
}
