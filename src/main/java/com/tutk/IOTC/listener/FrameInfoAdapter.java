/*
 * Implements onFrame by throwing NullPointerException, so a subclass must override it before use.
 */
package com.tutk.IOTC.listener;

import com.tutk.IOTC.Camera;

public class FrameInfoAdapter implements FrameInfoListener {
    @Override
    public void onFrame(Camera camera, int channelIndex, int codecId, long timeStamp, boolean audioBit, boolean lightBit, boolean clearness, boolean envir) {
        throw new NullPointerException();
    }
}
