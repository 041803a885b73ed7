/*
 * Gives empty bodies to six IRegisterIOTCListener callbacks, such as frame info and the debug
 * hooks. A subclass can then override only what it needs. Callbacks not listed here, such as
 * receiveSessionInfo and receiveIOCtrlData, are not implemented in this class.
 */
package cn.welnovel.lhzm.d;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

public abstract class CameraListenerAdapter implements IRegisterIOTCListener {
    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNum, int frameCount, int incompleteFrameCount) {

    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int frameSize, int frameNo, byte[] info, boolean isIframe, int codecId) {

    }

    @Override
    public void retStartChannel(Camera camera, int channelIndex, int ret) {

    }

    @Override
    public void debugSessionInfo(Camera camera, int infoType) {

    }

    @Override
    public void debugChannelInfo(Camera camera, int channelIndex, int infoType) {

    }

    @Override
    public void debugIOCtrlData(Camera camera, int channelIndex, int type, int dataLength, byte[] data) {

    }
}
