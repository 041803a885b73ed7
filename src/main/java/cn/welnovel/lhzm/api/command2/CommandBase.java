/*
 * Base for the command builders: every helper ends in sendCommand, which hands the destination
 * address, opcode byte, payload and the two online flags to the CommandQueue singleton and returns
 * at once. Pacing, sending and the choice between direct mesh and gateway are left to the queue's
 * sender thread, which reads the two flags. Nothing is queued until CommandQueue.start() has run.
 */
package cn.welnovel.lhzm.api.command2;

import com.library.util.LogUtil;

public abstract class CommandBase {

    /**
     * Fire and forget: no result comes back, and the payload array is queued by reference, so
     * callers should not change it afterwards.
     */
    public void sendCommand(int dstAddress, byte opcode, byte[] data, boolean deviceOnline, boolean gatewayOnline) {
        CommandQueue.getInstance().enqueue(dstAddress, opcode, data, deviceOnline, gatewayOnline);
    }

    public void sendStatusRequest(int dstAddress, boolean deviceOnline, boolean gatewayOnline) {
        // (byte) -48 is 0xD0; the request methods down to sendDefaultRequest queue it with an
        // empty payload.
        sendCommand(dstAddress, (byte) -48, new byte[]{}, deviceOnline, gatewayOnline);
    }

    public void sendVersionRequest(int dstAddress, boolean deviceOnline, boolean gatewayOnline) {
        sendCommand(dstAddress, (byte) -48, new byte[]{}, deviceOnline, gatewayOnline);
    }

    public void sendResetRequest(int dstAddress, boolean deviceOnline, boolean gatewayOnline) {
        sendCommand(dstAddress, (byte) -48, new byte[]{}, deviceOnline, gatewayOnline);
    }

    public void sendSyncRequest(int dstAddress, boolean deviceOnline, boolean gatewayOnline) {
        sendCommand(dstAddress, (byte) -48, new byte[]{}, deviceOnline, gatewayOnline);
    }

    public void sendPingRequest(int dstAddress, boolean deviceOnline, boolean gatewayOnline) {
        sendCommand(dstAddress, (byte) -48, new byte[]{}, deviceOnline, gatewayOnline);
    }

    public void sendDefaultRequest(int dstAddress, boolean deviceOnline, boolean gatewayOnline) {
        sendCommand(dstAddress, (byte) -48, new byte[]{}, deviceOnline, gatewayOnline);
    }

    public void setBrightness(int dstAddress, int brightness, boolean deviceOnline, boolean gatewayOnline) {
        LogUtil.logError("===setBrightness====progress:" + brightness);
        // (byte) 210 wraps to -46, which is opcode 0xD2.
        sendCommand(dstAddress, (byte) 210, new byte[]{}, deviceOnline, gatewayOnline);
    }

    public void sendModeRequest(int dstAddress, int mode, boolean deviceOnline, boolean gatewayOnline) {
        // (byte) -30 is opcode 0xE2.
        sendCommand(dstAddress, (byte) -30, new byte[]{}, deviceOnline, gatewayOnline);
    }

    public void sendIndexedRequest(int dstAddress, int index, int value, boolean deviceOnline, boolean gatewayOnline) {
        sendCommand(dstAddress, (byte) -48, new byte[]{}, deviceOnline, gatewayOnline);
    }

    /**
     * Picks one of the two request methods by isReset; both go through sendCommand.
     */
    public void sendRouted(int dstAddress, boolean isReset, boolean deviceOnline, boolean gatewayOnline) {
        if (isReset) {
            sendResetRequest(dstAddress, deviceOnline, gatewayOnline);
        } else {
            sendDefaultRequest(dstAddress, deviceOnline, gatewayOnline);
        }
    }

    public void sendFixedRequest(int dstAddress, int value, boolean deviceOnline, boolean gatewayOnline) {
        // (byte) -14 is opcode 0xF2.
        sendCommand(dstAddress, (byte) -14, new byte[]{}, deviceOnline, gatewayOnline);
    }
}
