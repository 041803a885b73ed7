/*
 * Implements every IOTCEventListener callback as an empty method, so a subclass overrides only
 * what it needs and the other events are silently ignored.
 */
package com.tutk.IOTC.listener;

import com.tutk.IOTC.Camera;

public class IOTCEventAdapter implements IOTCEventListener {

    @Override
    public void receiveIOCtrlData(Camera camera, int avIndex, int type, byte[] data) {

    }

    @Override
    public void receiveChannelInfo(Camera camera, int avIndex, int nResult) {

    }

    @Override
    public void receiveFrameInfo(Camera camera, int avIndex, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {

    }

    /**
     * CameraConnectThread passes 1 before a connect attempt, 2 on success, and on failure one of
     * 3, 4, 6, 7, 8, 9, 10, 11 or 12.
     */
    @Override
    public void receiveSessionInfo(Camera camera, int nResult) {

    }

    @Override
    public void receiveFrameData(Camera camera, int avIndex, int type, int pts, boolean isIframe) {

    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avIndex, byte[] data, int len, int pts, byte[] infoByte, boolean bIsIframe, int codeId) {

    }

    /**
     * CameraConnectThread passes the raw connect result here, for example -22 together with code
     * 3.
     */
    @Override
    public void debugSessionInfo(Camera camera, int nResult) {

    }

    @Override
    public void debugChannelInfo(Camera camera, int avIndex, int nResult) {

    }

    @Override
    public void debugIOCtrlData(Camera camera, int avIndex, int type, int data_length, byte[] data) {

    }

    @Override
    public void retStartListen(Camera camera, int audioChannel, Boolean result) {

    }

    @Override
    public void retStartChannel(Camera camera, int audioChannel, int result) {

    }
}
