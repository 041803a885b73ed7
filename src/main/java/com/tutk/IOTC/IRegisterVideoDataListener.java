/*
 * Adds an audio-frame callback, so one listener receives both the video and the audio frames of a
 * channel.
 */
package com.tutk.IOTC;

import com.tutk.IOTC.listener.FrameDataListener;

/**
 * Gets the raw video frames (FrameDataListener) and the raw audio frames of a channel.
 */
public interface IRegisterVideoDataListener extends FrameDataListener {
    void onAudioData(Camera camera, int channel, int frameNo, int timeStamp, byte[] data);
}
