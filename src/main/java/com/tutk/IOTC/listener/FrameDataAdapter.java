/*
 * Gives empty defaults for all three onFrameData overloads and adds an onAudioData that
 * FrameDataListener lacks, so callers can reach onAudioData only through this class's type.
 */
package com.tutk.IOTC.listener;

import com.tutk.IOTC.Camera;

public class FrameDataAdapter implements FrameDataListener {
    @Override
    public void onFrameData(Camera camera, int channelIndex, int dataType, long timeStamp, boolean useAudio, byte[] audioData) {

    }

    @Override
    public void onFrameData(Camera camera, int channelIndex, int dataType, long timeStamp, byte[] data) {

    }

    @Override
    public void onFrameData(Camera camera, int channelIndex, byte[] audioData, byte[] infoData, long timeStamp, boolean useAudio) {

    }

    public void onAudioData(Camera camera, int channelIndex, int frameNo, int timeStamp, byte[] audioData) {

    }
}
