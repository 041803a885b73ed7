package cn.welnovel.lhzm.api.command2;

import android.graphics.Color;

import cn.welnovel.lhzm.util.ByteUtils;

public class ControlCommands extends DelayedCommandBase {
    private static volatile ControlCommands instance;

    public static ControlCommands getInstance() {
        if (instance == null) {
            synchronized (ControlCommands.class) {
                if (instance == null) {
                    instance = new ControlCommands();
                }
            }
        }
        return instance;
    }

    public void sendTemperatureCommand(int dstAddress, int sceneId, int temperature, boolean singleSig, boolean singleGroup) {
        byte[] temperBt = ByteUtils.intToBytes(temperature);
        sendRaw(dstAddress, (byte) -20, new byte[]{1, (byte) sceneId, temperBt[0], temperBt[1]}, singleSig, singleGroup);
    }

    public void sendTemperatureAltCommand(int dstAddress, int sceneId, int temperature, boolean singleSig, boolean singleGroup) {
        byte[] temperBt = ByteUtils.intToBytes(temperature);
        sendRaw(dstAddress, (byte) -20, new byte[]{0, (byte) sceneId, temperBt[0], temperBt[1]}, singleSig, singleGroup);
    }

    public void sendDataCommand(int dstAddress, int param1, int param2, boolean singleSig, boolean singleGroup) {
        byte[] data = new byte[10];
        data[0] = 5;
        data[1] = (byte) param1;
        data[2] = (byte) param2;
        sendRaw(dstAddress, (byte) -20, data, singleSig, singleGroup);
    }

    public void sendTemperatureAlias(int dstAddress, int sceneId, int temperature, boolean singleSig, boolean singleGroup) {
        sendTemperatureAltCommand(dstAddress, sceneId, temperature, singleSig, singleGroup);
    }

    public void sendFlagCommand(int dstAddress, int p1, int level, boolean singleSig, boolean singleGroup) {
        sendRaw(dstAddress, (byte) -18, new byte[]{0, (byte) p1, (byte) level}, singleSig, singleGroup);
    }

    public void sendModeWithValue(int dstAddress, int param1, int param2, boolean singleSig, boolean singleGroup) {
        sendRaw(dstAddress, (byte) -64, new byte[]{16, (byte) param1, (byte) param2}, singleSig, singleGroup);
    }

    public void sendLevelByRange(int dstAddress, int param1, int level, boolean singleSig, boolean singleGroup) {
        // Each range falls through, also sending the commands of all lower ranges
        switch (level >> 6) {
            case 3:
                sendBytePairCommand(dstAddress, param1, (byte) 9, singleSig, singleGroup);
            case 2:
                sendBytePairCommand(dstAddress, param1, (byte) 8, singleSig, singleGroup);
            case 1:
                sendBytePairCommand(dstAddress, param1, (byte) 7, singleSig, singleGroup);
            case 0:
                sendBytePairCommand(dstAddress, param1, (byte) 6, singleSig, singleGroup);
                break;
        }
    }

    public void sendPrefixTwoCommand(int dstAddress, int sceneId, boolean singleSig, boolean singleGroup) {
        sendRaw(dstAddress, (byte) -20, new byte[]{2, (byte) sceneId}, singleSig, singleGroup);
    }

    public void sendPrefixTwoAlias(int dstAddress, int sceneId, boolean singleSig, boolean singleGroup) {
        sendPrefixTwoCommand(dstAddress, sceneId, singleSig, singleGroup);
    }

    public void sendPrefixTenCommand(int dstAddress, int param1, boolean singleSig, boolean singleGroup) {
        sendRaw(dstAddress, (byte) -20, new byte[]{10, (byte) param1}, singleSig, singleGroup);
    }

    public void sendSingleByteCommand(int dstAddress, int param1, boolean singleSig, boolean singleGroup) {
        sendRaw(dstAddress, (byte) -17, new byte[]{(byte) param1}, singleSig, singleGroup);
    }

    public void sendEmptyCommand(int dstAddress, int param1, boolean singleSig, boolean singleGroup) {
        sendRaw(dstAddress, (byte) -16, new byte[]{}, singleSig, singleGroup);
    }

    public void sendPrefix33Command(int dstAddress, int param1, boolean singleSig, boolean singleGroup) {
        sendRaw(dstAddress, (byte) -14, new byte[]{33, (byte) param1}, singleSig, singleGroup);
    }

    public void sendTripleCommand(int dstAddress, boolean singleSig, boolean singleGroup) {
        sendRaw(dstAddress, (byte) -11, new byte[]{}, singleSig, singleGroup);
        sendRaw(dstAddress, (byte) -11, new byte[]{}, singleSig, singleGroup);
        sendRaw(dstAddress, (byte) -11, new byte[]{}, singleSig, singleGroup);
    }

    public void sendRangeCommand(int dstAddress, int param1, int level, int timeSec, int arg4, boolean singleSig, boolean singleGroup) {
        sendDelayedCommand(dstAddress, param1, level, timeSec, arg4, singleSig, singleGroup);
    }

    private void sendRaw(int dstAddress, byte opcode, byte[] data, boolean singleSig, boolean singleGroup) {
        sendCommand(dstAddress, opcode, data, singleSig, singleGroup);
    }

    public void sendPrefixFifteen(int dstAddress, int param1, boolean singleSig, boolean singleGroup) {
        sendRaw(dstAddress, (byte) -15, new byte[]{(byte) param1}, singleSig, singleGroup);
    }

    public void sendChunkedData(int dstAddress, int param1, byte[] data, boolean singleSig, boolean singleGroup) {
        if (data == null) {
            return;
        }

        int len = data.length / 8;
        int mod = data.length % 8;
        byte[] bArr = new byte[10];
        bArr[0] = 4;
        bArr[1] = (byte) param1;

        int i;
        for (i = 0; i < len; i++) {
            System.arraycopy(data, i * 8, bArr, 2, 8);
            // The queue keeps the array until it is sent, so each chunk needs its own copy
            sendRaw(dstAddress, (byte) -20, bArr.clone(), singleSig, singleGroup);
        }

        if (mod > 0) {
            System.arraycopy(data, i * 8, bArr, 2, mod);
        }
        sendRaw(dstAddress, (byte) -20, bArr.clone(), singleSig, singleGroup);
    }

    public void sendBytePairCommand(int dstAddress, int param1, byte param2, boolean singleSig, boolean singleGroup) {
        sendRaw(dstAddress, (byte) -20, new byte[]{param2, (byte) param1}, singleSig, singleGroup);
    }

    public void sendRgbExtended(int dstAddress, int mode, int param1, int color, int brightness, int arg5, boolean singleSig, boolean singleGroup) {
        sendRaw(dstAddress, (byte) -18, new byte[]{1, (byte) mode, (byte) param1, (byte) Color.red(color), (byte) Color.green(color), (byte) Color.blue(color), (byte) brightness, 0, (byte) arg5}, singleSig, singleGroup);
    }

    // Switch panels that keep their own bindings: [1, key, address lo, hi] binds the light or group
    // at the address to the key, [0, key, address lo, hi] unbinds it, [2, key] asks for the key
    // (the panel answers 0xF7 [2, key, ...]); scenes are kept per key (0xEE), asked for with 0xC0.

    public void turnOn(int dstAddress, boolean singleSig, boolean singleGroup) {
        setPower(dstAddress, true, singleSig, singleGroup);
    }

    public void turnOff(int dstAddress, boolean singleSig, boolean singleGroup) {
        setPower(dstAddress, false, singleSig, singleGroup);
    }

    public void setPower(int dstAddress, boolean on, boolean singleSig, boolean singleGroup) {
        sendRaw(dstAddress, (byte) -48, new byte[]{(byte) (on ? 1 : 0), 0, 0}, singleSig, singleGroup);
    }

    public void triggerScene(int dstAddress, int sceneId, boolean singleSig, boolean singleGroup) {
        sendSingleByteCommand(dstAddress, sceneId, singleSig, singleGroup);
    }

    public void triggerCountdown(int dstAddress, int id, boolean singleSig, boolean singleGroup) {
        sendPrefix33Command(dstAddress, id, singleSig, singleGroup);
    }

    public void syncCountdown(int dstAddress, int id, boolean singleSig, boolean singleGroup) {
        sendRaw(dstAddress, (byte) -14, new byte[]{16, (byte) id}, singleSig, singleGroup);
    }

    public void cancelCountdown(int dstAddress, int id, boolean singleSig, boolean singleGroup) {
        sendRaw(dstAddress, (byte) -14, new byte[]{0, (byte) id}, singleSig, singleGroup);
    }

    /** The mesh addresses (two bytes each) that the key switches. */
    public void bindSwitchGroup(int dstAddress, int key, byte[] addresses, boolean singleSig, boolean singleGroup) {
        sendChunkedData(dstAddress, key, addresses, singleSig, singleGroup);
    }

    public void clearSwitchGroup(int dstAddress, int key, boolean singleSig, boolean singleGroup) {
        sendBytePairCommand(dstAddress, key, (byte) 3, singleSig, singleGroup);
    }

    public void setSwitchScene(int dstAddress, int sceneId, int brightness, int rgb, int cct, int key, boolean singleSig, boolean singleGroup) {
        sendRgbExtended(dstAddress, sceneId, brightness, rgb, cct, key, singleSig, singleGroup);
    }

    public void clearSwitchScene(int dstAddress, int sceneId, int key, boolean singleSig, boolean singleGroup) {
        sendFlagCommand(dstAddress, sceneId, key, singleSig, singleGroup);
    }

    public void querySwitchScene(int dstAddress, int sceneId, int key, boolean singleSig, boolean singleGroup) {
        sendModeWithValue(dstAddress, sceneId, key, singleSig, singleGroup);
    }

    public void removeDeviceBinding(int dstAddress, int key, int target, boolean singleSig, boolean singleGroup) {
        sendTemperatureAltCommand(dstAddress, key, target, singleSig, singleGroup);
    }

    public void removeGroupBinding(int dstAddress, int key, int target, boolean singleSig, boolean singleGroup) {
        sendTemperatureAlias(dstAddress, key, target, singleSig, singleGroup);
    }
}
