/*
 * Declares an RGB frame callback; the width comes before the timestamp and the height after it.
 */
package com.tutk.IOTC.listener;

import com.tutk.IOTC.Camera;

public interface RgbFrameListener {
    public void onRgbFrame(Camera camera, byte[] data, int frameSize, int videoWidth, long timeStamp, int videoHeight,
                           boolean showYuv);
}
