/*
 * Singleton that builds the payloads for switch panels that keep their own bindings and queues
 * them through CommandBase.sendCommand; nothing is sent directly. Low-level builders fix the
 * opcode and a leading sub-command byte, and the named operations near the end only map onto them,
 * so several names produce identical frames. Arguments are cut to their low byte by casts, and
 * addresses become the first two bytes from ByteUtils.intToBytes. Countdown timing comes from
 * DelayedCommandBase.
 */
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

    public void sendTemperatureCommand(int dstAddress, int key, int targetAddress, boolean deviceOnline, boolean gatewayOnline) {
        // Only the first two bytes of intToBytes are sent, in the order it returns them.
        byte[] addressBt = ByteUtils.intToBytes(targetAddress);
        // (byte) -20 is opcode 0xEC, here with sub-command 1, the binding frame described below.
        sendRaw(dstAddress, (byte) -20, new byte[]{1, (byte) key, addressBt[0], addressBt[1]}, deviceOnline, gatewayOnline);
    }

    public void sendTemperatureAltCommand(int dstAddress, int key, int targetAddress, boolean deviceOnline, boolean gatewayOnline) {
        byte[] addressBt = ByteUtils.intToBytes(targetAddress);
        sendRaw(dstAddress, (byte) -20, new byte[]{0, (byte) key, addressBt[0], addressBt[1]}, deviceOnline, gatewayOnline);
    }

    public void sendDataCommand(int dstAddress, int param1, int param2, boolean deviceOnline, boolean gatewayOnline) {
        // Fixed 10-byte frame: bytes 3 to 9 stay 0, as new Java arrays are zero-filled.
        byte[] data = new byte[10];
        data[0] = 5;
        data[1] = (byte) param1;
        data[2] = (byte) param2;
        sendRaw(dstAddress, (byte) -20, data, deviceOnline, gatewayOnline);
    }

    public void sendTemperatureAlias(int dstAddress, int key, int targetAddress, boolean deviceOnline, boolean gatewayOnline) {
        sendTemperatureAltCommand(dstAddress, key, targetAddress, deviceOnline, gatewayOnline);
    }

    public void sendFlagCommand(int dstAddress, int sceneId, int key, boolean deviceOnline, boolean gatewayOnline) {
        // (byte) -18 is 0xEE with sub-command 0 and [scene, key]; sendRgbExtended uses sub-command
        // 1 under the same opcode.
        sendRaw(dstAddress, (byte) -18, new byte[]{0, (byte) sceneId, (byte) key}, deviceOnline, gatewayOnline);
    }

    public void sendModeWithValue(int dstAddress, int sceneId, int key, boolean deviceOnline, boolean gatewayOnline) {
        // (byte) -64 is 0xC0 with sub-command 16 and [scene, key].
        sendRaw(dstAddress, (byte) -64, new byte[]{16, (byte) sceneId, (byte) key}, deviceOnline, gatewayOnline);
    }

    /**
     * Example: level 150 gives 150 >> 6 = 2, so operations 8, 7 and 6 are queued in that order for
     * key param1; level 40 queues only 6. A level of 256 or more, or below 0, matches no case and
     * queues nothing.
     */
    public void sendLevelByRange(int dstAddress, int param1, int level, boolean deviceOnline, boolean gatewayOnline) {
        // Each range falls through, also sending the commands of all lower ranges
        switch (level >> 6) {
            case 3:
                sendBytePairCommand(dstAddress, param1, (byte) 9, deviceOnline, gatewayOnline);
            case 2:
                sendBytePairCommand(dstAddress, param1, (byte) 8, deviceOnline, gatewayOnline);
            case 1:
                sendBytePairCommand(dstAddress, param1, (byte) 7, deviceOnline, gatewayOnline);
            case 0:
                sendBytePairCommand(dstAddress, param1, (byte) 6, deviceOnline, gatewayOnline);
                break;
        }
    }

    public void sendPrefixTwoCommand(int dstAddress, int key, boolean deviceOnline, boolean gatewayOnline) {
        sendRaw(dstAddress, (byte) -20, new byte[]{2, (byte) key}, deviceOnline, gatewayOnline);
    }

    public void sendPrefixTwoAlias(int dstAddress, int key, boolean deviceOnline, boolean gatewayOnline) {
        sendPrefixTwoCommand(dstAddress, key, deviceOnline, gatewayOnline);
    }

    public void sendPrefixTenCommand(int dstAddress, int param1, boolean deviceOnline, boolean gatewayOnline) {
        // Sub-command 10 with one byte, opcode 0xEC.
        sendRaw(dstAddress, (byte) -20, new byte[]{10, (byte) param1}, deviceOnline, gatewayOnline);
    }

    public void sendSingleByteCommand(int dstAddress, int sceneId, boolean deviceOnline, boolean gatewayOnline) {
        // (byte) -17 is 0xEF, with the scene id as the whole payload.
        sendRaw(dstAddress, (byte) -17, new byte[]{(byte) sceneId}, deviceOnline, gatewayOnline);
    }

    public void sendEmptyCommand(int dstAddress, int param1, boolean deviceOnline, boolean gatewayOnline) {
        // (byte) -16 is 0xF0 with no payload.
        sendRaw(dstAddress, (byte) -16, new byte[]{}, deviceOnline, gatewayOnline);
    }

    public void sendPrefix33Command(int dstAddress, int id, boolean deviceOnline, boolean gatewayOnline) {
        // 0xF2 with sub-command 33; syncCountdown and cancelCountdown use the same opcode with 16
        // and 0.
        sendRaw(dstAddress, (byte) -14, new byte[]{33, (byte) id}, deviceOnline, gatewayOnline);
    }

    /**
     * Three identical frames, each queued separately and so sent one sendDelay apart.
     */
    public void sendTripleCommand(int dstAddress, boolean deviceOnline, boolean gatewayOnline) {
        sendRaw(dstAddress, (byte) -11, new byte[]{}, deviceOnline, gatewayOnline);
        sendRaw(dstAddress, (byte) -11, new byte[]{}, deviceOnline, gatewayOnline);
        sendRaw(dstAddress, (byte) -11, new byte[]{}, deviceOnline, gatewayOnline);
    }

    public void sendRangeCommand(int dstAddress, int countdownId, int level, int timeSec, int switchIds, boolean deviceOnline, boolean gatewayOnline) {
        // Timing split and frame layout come from DelayedCommandBase.sendDelayedCommand.
        sendDelayedCommand(dstAddress, countdownId, level, timeSec, switchIds, deviceOnline, gatewayOnline);
    }

    /**
     * Single funnel for this class's frames into CommandBase.sendCommand.
     */
    private void sendRaw(int dstAddress, byte opcode, byte[] data, boolean deviceOnline, boolean gatewayOnline) {
        sendCommand(dstAddress, opcode, data, deviceOnline, gatewayOnline);
    }

    public void sendPrefixFifteen(int dstAddress, int param1, boolean deviceOnline, boolean gatewayOnline) {
        // (byte) -15 is 0xF1 with a single byte.
        sendRaw(dstAddress, (byte) -15, new byte[]{(byte) param1}, deviceOnline, gatewayOnline);
    }

    /**
     * Splits data into 10-byte frames [4, key, eight data bytes] under 0xEC. Example: 20 bytes
     * give two full frames (bytes 0-7, then 8-15), then a last frame whose first four data bytes
     * are bytes 16-19. The last frame is always queued, so an empty array still yields one frame
     * with eight zero data bytes; null queues nothing.
     */
    public void sendChunkedData(int dstAddress, int key, byte[] data, boolean deviceOnline, boolean gatewayOnline) {
        if (data == null) {
            return;
        }

        int len = data.length / 8;
        int mod = data.length % 8;
        byte[] frame = new byte[10];
        frame[0] = 4;
        frame[1] = (byte) key;

        int i;
        for (i = 0; i < len; i++) {
            System.arraycopy(data, i * 8, frame, 2, 8);
            // The queue keeps the array until it is sent, so each chunk needs its own copy
            sendRaw(dstAddress, (byte) -20, frame.clone(), deviceOnline, gatewayOnline);
        }

        if (mod > 0) {
            System.arraycopy(data, i * 8, frame, 2, mod);
        }
        sendRaw(dstAddress, (byte) -20, frame.clone(), deviceOnline, gatewayOnline);
    }

    public void sendBytePairCommand(int dstAddress, int key, byte operation, boolean deviceOnline, boolean gatewayOnline) {
        sendRaw(dstAddress, (byte) -20, new byte[]{operation, (byte) key}, deviceOnline, gatewayOnline);
    }

    public void sendRgbExtended(int dstAddress, int sceneId, int brightness, int color, int cct, int key, boolean deviceOnline, boolean gatewayOnline) {
        // Nine bytes [1, scene, brightness, red, green, blue, cct, 0, key] under 0xEE;
        // Color.red/green/blue take the 8-bit channels of an ARGB int, so 0xFF336699 gives 0x33,
        // 0x66, 0x99 and alpha is dropped.
        sendRaw(dstAddress, (byte) -18, new byte[]{1, (byte) sceneId, (byte) brightness, (byte) Color.red(color), (byte) Color.green(color), (byte) Color.blue(color), (byte) cct, 0, (byte) key}, deviceOnline, gatewayOnline);
    }

    // Switch panels that keep their own bindings: [1, key, address lo, hi] binds the light or group
    // at the address to the key, [0, key, address lo, hi] unbinds it, [2, key] asks for the key
    // (the panel answers 0xF7 [2, key, ...]); scenes are kept per key (0xEE), asked for with 0xC0.

    public void turnOn(int dstAddress, boolean deviceOnline, boolean gatewayOnline) {
        setPower(dstAddress, true, deviceOnline, gatewayOnline);
    }

    public void turnOff(int dstAddress, boolean deviceOnline, boolean gatewayOnline) {
        setPower(dstAddress, false, deviceOnline, gatewayOnline);
    }

    public void setPower(int dstAddress, boolean on, boolean deviceOnline, boolean gatewayOnline) {
        // Opcode 0xD0 with [1, 0, 0] for on and [0, 0, 0] for off.
        sendRaw(dstAddress, (byte) -48, new byte[]{(byte) (on ? 1 : 0), 0, 0}, deviceOnline, gatewayOnline);
    }

    public void triggerScene(int dstAddress, int sceneId, boolean deviceOnline, boolean gatewayOnline) {
        sendSingleByteCommand(dstAddress, sceneId, deviceOnline, gatewayOnline);
    }

    public void triggerCountdown(int dstAddress, int id, boolean deviceOnline, boolean gatewayOnline) {
        sendPrefix33Command(dstAddress, id, deviceOnline, gatewayOnline);
    }

    public void syncCountdown(int dstAddress, int id, boolean deviceOnline, boolean gatewayOnline) {
        sendRaw(dstAddress, (byte) -14, new byte[]{16, (byte) id}, deviceOnline, gatewayOnline);
    }

    public void cancelCountdown(int dstAddress, int id, boolean deviceOnline, boolean gatewayOnline) {
        sendRaw(dstAddress, (byte) -14, new byte[]{0, (byte) id}, deviceOnline, gatewayOnline);
    }

    /** The mesh addresses (two bytes each) that the key switches. */
    public void bindSwitchGroup(int dstAddress, int key, byte[] addresses, boolean deviceOnline, boolean gatewayOnline) {
        // Example: two addresses are four bytes, so sendChunkedData queues one frame holding them
        // followed by four zero bytes.
        sendChunkedData(dstAddress, key, addresses, deviceOnline, gatewayOnline);
    }

    public void clearSwitchGroup(int dstAddress, int key, boolean deviceOnline, boolean gatewayOnline) {
        // Sub-command 3 with the key under 0xEC.
        sendBytePairCommand(dstAddress, key, (byte) 3, deviceOnline, gatewayOnline);
    }

    public void setSwitchScene(int dstAddress, int sceneId, int brightness, int rgb, int cct, int key, boolean deviceOnline, boolean gatewayOnline) {
        sendRgbExtended(dstAddress, sceneId, brightness, rgb, cct, key, deviceOnline, gatewayOnline);
    }

    public void clearSwitchScene(int dstAddress, int sceneId, int key, boolean deviceOnline, boolean gatewayOnline) {
        sendFlagCommand(dstAddress, sceneId, key, deviceOnline, gatewayOnline);
    }

    public void querySwitchScene(int dstAddress, int sceneId, int key, boolean deviceOnline, boolean gatewayOnline) {
        sendModeWithValue(dstAddress, sceneId, key, deviceOnline, gatewayOnline);
    }

    /**
     * Both removals build the same unbind frame [0, key, target address] under 0xEC, only through
     * different helper names.
     */
    public void removeDeviceBinding(int dstAddress, int key, int target, boolean deviceOnline, boolean gatewayOnline) {
        sendTemperatureAltCommand(dstAddress, key, target, deviceOnline, gatewayOnline);
    }

    public void removeGroupBinding(int dstAddress, int key, int target, boolean deviceOnline, boolean gatewayOnline) {
        sendTemperatureAlias(dstAddress, key, target, deviceOnline, gatewayOnline);
    }
}
