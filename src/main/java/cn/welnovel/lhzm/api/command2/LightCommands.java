/*
 * Singleton that builds the light-side frames for older panels and remotes and queues them through
 * CommandBase.sendCommand. Most frames use opcode 0xEC with a leading sub-command: 1 carries [key,
 * source address, task, value], 2 and 0 carry a key and an address, and 3 goes to address 65535
 * with the panel's address and a code. The named operations at the end only map onto these
 * builders, so some of them produce identical frames.
 */
package cn.welnovel.lhzm.api.command2;

import android.graphics.Color;

import cn.welnovel.lhzm.util.ByteUtils;

public class LightCommands extends DelayedCommandBase {
    /**
     * volatile so the double-checked getInstance publishes a fully built instance.
     */
    private static volatile LightCommands instance;

    public static LightCommands getInstance() {
        if (instance == null) {
            synchronized (LightCommands.class) {
                if (instance == null) {
                    instance = new LightCommands();
                }
            }
        }
        return instance;
    }

    public void sendLevelCommand(int dstAddress, int key, int sourceAddress, boolean deviceOnline, boolean gatewayOnline) {
        // Task 18 and value 0 in the sub-command 1 frame; sendTimedCommand uses the same 18 as its
        // broadcast code.
        sendFullCommand(dstAddress, 1, key, sourceAddress, (byte) 18, 0, deviceOnline, gatewayOnline);
    }
    public void sendRgbCommand(int dstAddress, int sceneId, int brightness, int color, int cct, boolean deviceOnline, boolean gatewayOnline) {
        // (byte) 238 is 0xEE, the same byte as -18; eight bytes [1, scene, brightness, red, green,
        // blue, cct, 0], with no key byte, unlike the variant in ControlCommands.
        sendRaw(dstAddress, (byte) 238,  new byte[]{1, (byte) sceneId, (byte) brightness, (byte) Color.red(color), (byte) Color.green(color), (byte) Color.blue(color), (byte) cct, 0}, deviceOnline, gatewayOnline);
    }

    public void sendTemperatureCommand(int dstAddress, int key, int sourceAddress, boolean deviceOnline, boolean gatewayOnline) {
        byte[] addressBt = ByteUtils.intToBytes(sourceAddress);
        // Sub-command 2 with the key and the two address bytes.
        sendRaw(dstAddress, (byte) -20, new byte[]{2, (byte) key, addressBt[0], addressBt[1]}, deviceOnline, gatewayOnline);
    }

    public void sendZeroFlagCommand(int key, int sourceAddress, boolean deviceOnline, boolean gatewayOnline) {
        // Broadcast key event with code 0.
        sendBroadcastCommand(key, sourceAddress, (byte) 0, deviceOnline, gatewayOnline);
    }

    public void sendTimedCommand(int key, int sourceAddress, boolean deviceOnline, boolean gatewayOnline) {
        sendBroadcastCommand(key, sourceAddress, (byte) 18, deviceOnline, gatewayOnline);
    }

    public void sendSceneCommand(int dstAddress, int sceneId, boolean deviceOnline, boolean gatewayOnline) {
        // 0xC0 with [16, scene] and no key byte.
        sendRaw(dstAddress, (byte) -64, new byte[]{16, (byte) sceneId}, deviceOnline, gatewayOnline);
    }

    public void sendSceneTimerOff(int sourceAddress, boolean deviceOnline, boolean gatewayOnline) {
        // Key 24 with code 0; sendSceneTimerOn sends the same key with code 15.
        sendBroadcastCommand(24, sourceAddress, (byte) 0, deviceOnline, gatewayOnline);
    }

    public void sendLevelWithParams(int dstAddress, int key, int sourceAddress, int task, int value, boolean deviceOnline, boolean gatewayOnline) {
        sendFullCommand(dstAddress, 1, key, sourceAddress, (byte) task, value, deviceOnline, gatewayOnline);
    }

    public void sendSceneTimerOn(int sourceAddress, boolean deviceOnline, boolean gatewayOnline) {
        sendBroadcastCommand(24, sourceAddress, (byte) 15, deviceOnline, gatewayOnline);
    }

    public void sendLevelTimed(int dstAddress, int key, int sourceAddress, int task, boolean deviceOnline, boolean gatewayOnline) {
        sendFullCommand(dstAddress, 1, key, sourceAddress, (byte) task, 0, deviceOnline, gatewayOnline);
    }

    private void sendRaw(int dstAddress, byte opcode, byte[] data, boolean deviceOnline, boolean gatewayOnline) {
        sendCommand(dstAddress, opcode, data, deviceOnline, gatewayOnline);
    }

    public void sendFixedTemperature(int dstAddress, int sourceAddress, boolean deviceOnline, boolean gatewayOnline) {
        byte[] addressBt = ByteUtils.intToBytes(sourceAddress);
        // (byte) -1 puts 0xFF in the key slot of the sub-command 0 frame, where
        // sendTemperatureWithLevel sends a real key.
        sendRaw(dstAddress, (byte) -20, new byte[]{0, (byte) -1, addressBt[0], addressBt[1]}, deviceOnline, gatewayOnline);
    }

    public void sendTemperatureWithLevel(int dstAddress, int key, int sourceAddress, boolean deviceOnline, boolean gatewayOnline) {
        byte[] addressBt = ByteUtils.intToBytes(sourceAddress);
        sendRaw(dstAddress, (byte) -20, new byte[]{0, (byte) key, addressBt[0], addressBt[1]}, deviceOnline, gatewayOnline);
    }

    public void sendFullCommand(int dstAddress, int operation, int key, int sourceAddress, byte task, int value, boolean deviceOnline, boolean gatewayOnline) {
        byte[] addressBt = ByteUtils.intToBytes(sourceAddress);
        // Six bytes; only the first two of intToBytes are sent, and task and value are cut to one
        // byte each, so value 300 goes out as 44.
        sendRaw(dstAddress, (byte) -20, new byte[]{(byte) operation, (byte) key, addressBt[0], addressBt[1], task, (byte) value}, deviceOnline, gatewayOnline);
    }

    public void sendLevelZeroFlag(int dstAddress, int countdownId, int level, int timeSec, boolean deviceOnline, boolean gatewayOnline) {
        // switchIds fixed at 0; DelayedCommandBase splits times above 64800.
        sendDelayedCommand(dstAddress, countdownId, level, timeSec, 0, deviceOnline, gatewayOnline);
    }

    public void sendNineCommand(int dstAddress, int key, int sourceAddress, int value, boolean deviceOnline, boolean gatewayOnline) {
        // Task 9 in the sub-command 1 frame.
        sendFullCommand(dstAddress, 1, key, sourceAddress, (byte) 9, value, deviceOnline, gatewayOnline);
    }

    public void sendBroadcastCommand(int key, int sourceAddress, byte code, boolean deviceOnline, boolean gatewayOnline) {
        byte[] addressBt = ByteUtils.intToBytes(sourceAddress);
        // Destination is fixed at 65535, not one device; the panel's address travels in the
        // payload instead.
        sendRaw(65535, (byte) -20, new byte[]{3, (byte) key, addressBt[0], addressBt[1], code}, deviceOnline, gatewayOnline);
    }

    // Older switch panels: what a panel key does is kept by the light it acts on, in the frames of
    // a remote's keys (sendFullCommand); a key press is the panel's key event (sendBroadcastCommand).

    public void setPower(int dstAddress, boolean on, boolean deviceOnline, boolean gatewayOnline) {
        // Same [on, 0, 0] frame under 0xD0 as ControlCommands.setPower.
        sendRaw(dstAddress, (byte) -48, new byte[]{(byte) (on ? 1 : 0), 0, 0}, deviceOnline, gatewayOnline);
    }

    public void toggleSwitch(int key, int sourceAddress, boolean deviceOnline, boolean gatewayOnline) {
        // toggleSwitch and triggerScene both send code 18 and so queue identical frames.
        sendTimedCommand(key, sourceAddress, deviceOnline, gatewayOnline);
    }

    public void triggerScene(int key, int sourceAddress, boolean deviceOnline, boolean gatewayOnline) {
        sendTimedCommand(key, sourceAddress, deviceOnline, gatewayOnline);
    }

    /** The panel's countdown key (24). */
    public void triggerCountdown(int sourceAddress, boolean deviceOnline, boolean gatewayOnline) {
        sendSceneTimerOn(sourceAddress, deviceOnline, gatewayOnline);
    }

    public void cancelCountdown(int sourceAddress, boolean deviceOnline, boolean gatewayOnline) {
        sendSceneTimerOff(sourceAddress, deviceOnline, gatewayOnline);
    }

    public void setPanelTask(int dstAddress, int key, int panelAddress, int task, boolean deviceOnline, boolean gatewayOnline) {
        // Stores the task with value 0; setPanelSceneTask sends the scene id as the value.
        sendLevelTimed(dstAddress, key, panelAddress, task, deviceOnline, gatewayOnline);
    }

    public void setPanelSceneTask(int dstAddress, int key, int panelAddress, int task, int sceneId, boolean deviceOnline, boolean gatewayOnline) {
        sendLevelWithParams(dstAddress, key, panelAddress, task, sceneId, deviceOnline, gatewayOnline);
    }

    public void clearPanelTask(int dstAddress, int key, int panelAddress, boolean deviceOnline, boolean gatewayOnline) {
        // Sub-command 0 for one key; removeBinding sends the same frame with 0xFF in place of the
        // key.
        sendTemperatureWithLevel(dstAddress, key, panelAddress, deviceOnline, gatewayOnline);
    }

    public void queryPanelTask(int dstAddress, int key, int panelAddress, boolean deviceOnline, boolean gatewayOnline) {
        sendTemperatureCommand(dstAddress, key, panelAddress, deviceOnline, gatewayOnline);
    }

    /** Saves the scene a panel key loads: colour when rgb is set, else white at cct. */
    public void setSceneLight(int dstAddress, int sceneId, int brightness, int rgb, int cct, boolean deviceOnline, boolean gatewayOnline) {
        sendRgbCommand(dstAddress, sceneId, brightness, rgb, cct, deviceOnline, gatewayOnline);
    }

    public void querySceneInfo(int dstAddress, int sceneId, boolean deviceOnline, boolean gatewayOnline) {
        sendSceneCommand(dstAddress, sceneId, deviceOnline, gatewayOnline);
    }

    /** No key of the panel or remote at source acts on dstAddress any more. */
    public void removeBinding(int dstAddress, int source, boolean deviceOnline, boolean gatewayOnline) {
        sendFixedTemperature(dstAddress, source, deviceOnline, gatewayOnline);
    }
}
