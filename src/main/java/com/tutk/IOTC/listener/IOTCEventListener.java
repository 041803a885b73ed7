/*
 * Declares the callbacks a camera raises for session, channel, frame and I/O control events, plus
 * the results of listen and channel start requests; IOTCEventAdapter gives empty defaults for all
 * of them.
 */
package com.tutk.IOTC.listener;

import com.tutk.IOTC.Camera;

public interface IOTCEventListener {
    public void receiveChannelInfo(Camera camera, int avIndex, int nResult);

    public void receiveFrameInfo(Camera camera, int avIndex, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount);

    /**
     * Receives the mapped session code; CameraConnectThread shows how each connect result is
     * mapped.
     */
    public void receiveSessionInfo(Camera camera, int nResult);

    public void receiveIOCtrlData(Camera camera, int avIndex, int type, byte[] data);

    public void receiveFrameData(Camera camera, int avIndex, int type, int pts, boolean isIframe);

    public void receiveFrameDataForMediaCodec(Camera camera, int avIndex, byte[] data, int len, int pts, byte[] infoByte, boolean bIsIframe, int codeId);

    /**
     * Receives the raw connect result; it follows receiveSessionInfo on success and precedes it on
     * failure.
     */
    public void debugSessionInfo(Camera camera, int nResult);

    public void debugChannelInfo(Camera camera, int avIndex, int nResult);

    public void debugIOCtrlData(Camera camera, int avIndex, int type, int data_length, byte[] data);

    public void retStartListen(Camera camera, int audioChannel, Boolean result);

    public void retStartChannel(Camera camera, int audioChannel, int result);
}
