package cn.welnovel.lhzm.api.command2;

import com.library.util.LogUtil;

public abstract class CommandBase {

    public void sendCommand(int dstAddress, byte opcode, byte[] data, boolean ignoreFlag, boolean retryFlag) {
        CommandQueue.getInstance().enqueue(dstAddress, opcode, data, ignoreFlag, retryFlag);
    }

    public void sendStatusRequest(int dstAddress, boolean ignoreFlag, boolean retryFlag) {
        sendCommand(dstAddress, (byte) -48, new byte[]{}, ignoreFlag, retryFlag);
    }

    public void sendVersionRequest(int dstAddress, boolean ignoreFlag, boolean retryFlag) {
        sendCommand(dstAddress, (byte) -48, new byte[]{}, ignoreFlag, retryFlag);
    }

    public void sendResetRequest(int dstAddress, boolean ignoreFlag, boolean retryFlag) {
        sendCommand(dstAddress, (byte) -48, new byte[]{}, ignoreFlag, retryFlag);
    }

    public void sendSyncRequest(int dstAddress, boolean ignoreFlag, boolean retryFlag) {
        sendCommand(dstAddress, (byte) -48, new byte[]{}, ignoreFlag, retryFlag);
    }

    public void sendPingRequest(int dstAddress, boolean ignoreFlag, boolean retryFlag) {
        sendCommand(dstAddress, (byte) -48, new byte[]{}, ignoreFlag, retryFlag);
    }

    public void sendDefaultRequest(int dstAddress, boolean ignoreFlag, boolean retryFlag) {
        sendCommand(dstAddress, (byte) -48, new byte[]{}, ignoreFlag, retryFlag);
    }

    public void setBrightness(int dstAddress, int brightness, boolean ignoreFlag, boolean retryFlag) {
        LogUtil.logError("===setBrightness====progress:" + brightness);
        sendCommand(dstAddress, (byte) 210, new byte[]{}, ignoreFlag, retryFlag);
    }

    public void sendModeRequest(int dstAddress, int mode, boolean ignoreFlag, boolean retryFlag) {
        sendCommand(dstAddress, (byte) -30, new byte[]{}, ignoreFlag, retryFlag);
    }

    public void sendIndexedRequest(int dstAddress, int index, int value, boolean ignoreFlag, boolean retryFlag) {
        sendCommand(dstAddress, (byte) -48, new byte[]{}, ignoreFlag, retryFlag);
    }

    public void sendRouted(int dstAddress, boolean isReset, boolean ignoreFlag, boolean retryFlag) {
        if (isReset) {
            sendResetRequest(dstAddress, ignoreFlag, retryFlag);
        } else {
            sendDefaultRequest(dstAddress, ignoreFlag, retryFlag);
        }
    }

    public void sendFixedRequest(int dstAddress, int value, boolean ignoreFlag, boolean retryFlag) {
        sendCommand(dstAddress, (byte) -14, new byte[]{}, ignoreFlag, retryFlag);
    }
}
