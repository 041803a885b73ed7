/*
 * Declares three onFrameData overloads that differ only in parameter order and types; any
 * implementer must supply all three.
 */
package com.tutk.IOTC.listener;

import com.tutk.IOTC.Camera;

public interface FrameDataListener {
    void onFrameData(Camera camera, int channelIndex, int dataType, long timeStamp, boolean useAudio, byte[] audioData);

    void onFrameData(Camera camera, int channelIndex, int dataType, long timeStamp, byte[] data);

    void onFrameData(Camera camera, int channelIndex, byte[] audioData, byte[] infoData, long timeStamp, boolean useAudio);
}
