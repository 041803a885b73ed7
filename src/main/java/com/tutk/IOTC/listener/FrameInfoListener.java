/*
 * Declares a per-frame callback carrying a codec id, a timestamp and four flags.
 */
package com.tutk.IOTC.listener;

import com.tutk.IOTC.Camera;

public interface FrameInfoListener {
    void onFrame(Camera camera, int channelIndex, int codecId, long timeStamp, boolean audioBit, boolean lightBit, boolean clearness, boolean envir);
}
