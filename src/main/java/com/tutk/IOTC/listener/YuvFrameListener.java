/*
 * Declares a YUV frame callback with the frame size, dimensions and timestamp.
 */
package com.tutk.IOTC.listener;

import com.tutk.IOTC.Camera;

public interface YuvFrameListener {
    public void onYuvFrame(Camera camera, byte[] data, int frameSize, int videoWidth, long timeStamp, int videoHeight);
}
