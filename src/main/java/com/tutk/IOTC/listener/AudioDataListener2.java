/*
 * A VideoInfoListener that is also handed every raw audio frame.
 */
package com.tutk.IOTC.listener;

import com.tutk.IOTC.Camera;

/**
 * A VideoInfoListener that also gets each raw audio frame with its frame info.
 */
public interface AudioDataListener2 extends VideoInfoListener {
    void receiveAudioData(Camera camera, int channel, byte[] frameInfo, byte[] frameData);
}
