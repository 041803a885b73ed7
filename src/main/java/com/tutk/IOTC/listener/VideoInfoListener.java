/*
 * The contract the camera code uses to report stream statistics and raw video frames on a channel.
 * An implementer receives both the periodic figures and each frame as it arrives, with its
 * frame-info bytes.
 */
package com.tutk.IOTC.listener;

import com.tutk.IOTC.Camera;

/**
 * Stream statistics once a second (session mode, picture size, frame rate, video and audio kbit/s,
 * online count, frames received and incomplete, hardware decoding) and each raw video frame.
 */
public interface VideoInfoListener {
    void receiveVideoInfo(String uid, int channel, int sessionMode, int videoWidth, int videoHeight, int fps,
                          int videoKbps, int audioKbps, byte onlineNum, int frameCount, int incompleteFrameCount,
                          boolean hwDecode);

    /**
     * The frame info comes before the frame data in the argument order, the same order used by
     * receiveAudioData in AudioDataListener2.
     */
    void receiveFrameData(Camera camera, int channel, byte[] frameInfo, byte[] frameData);
}
