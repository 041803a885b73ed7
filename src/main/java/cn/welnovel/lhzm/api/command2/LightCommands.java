package cn.welnovel.lhzm.api.command2;

import android.graphics.Color;

import cn.welnovel.lhzm.util.ByteUtils;

public class LightCommands extends DelayedCommandBase {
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

    public void sendLevelCommand(int dstAddress, int level, int timeSec, boolean ignoreFlag, boolean retryFlag) {
        sendFullCommand(dstAddress, 1, level, timeSec, (byte) 18, 0, ignoreFlag, retryFlag);
    }
    public void sendRgbCommand(int dstAddress, int mode, int timeSec, int color, int brightness, boolean ignoreFlag, boolean retryFlag) {
        sendRaw(dstAddress, (byte) 238,  new byte[]{1, (byte) mode, (byte) timeSec, (byte) Color.red(color), (byte) Color.green(color), (byte) Color.blue(color), (byte) brightness, 0}, ignoreFlag, retryFlag);
    }

    public void sendTemperatureCommand(int dstAddress, int level, int temperature, boolean ignoreFlag, boolean retryFlag) {
        byte[] temperBt = ByteUtils.intToBytes(temperature);
        sendRaw(dstAddress, (byte) -20, new byte[]{2, (byte) level, temperBt[0], temperBt[1]}, ignoreFlag, retryFlag);
    }

    public void sendZeroFlagCommand(int dstAddress, int param, boolean ignoreFlag, boolean retryFlag) {
        sendBroadcastCommand(dstAddress, param, (byte) 0, ignoreFlag, retryFlag);
    }

    public void sendTimedCommand(int dstAddress, int param, boolean ignoreFlag, boolean retryFlag) {
        sendBroadcastCommand(dstAddress, param, (byte) 18, ignoreFlag, retryFlag);
    }

    public void sendSceneCommand(int dstAddress, int sceneId, boolean ignoreFlag, boolean retryFlag) {
        sendRaw(dstAddress, (byte) -64, new byte[]{16, (byte) sceneId}, ignoreFlag, retryFlag);
    }

    public void sendSceneTimerOff(int sceneId, boolean ignoreFlag, boolean retryFlag) {
        sendBroadcastCommand(24, sceneId, (byte) 0, ignoreFlag, retryFlag);
    }

    public void sendLevelWithParams(int dstAddress, int level, int timeSec, int arg4, int arg5, boolean ignoreFlag, boolean retryFlag) {
        sendFullCommand(dstAddress, 1, level, timeSec, (byte) arg4, arg5, ignoreFlag, retryFlag);
    }

    public void sendSceneTimerOn(int sceneId, boolean ignoreFlag, boolean retryFlag) {
        sendBroadcastCommand(24, sceneId, (byte) 15, ignoreFlag, retryFlag);
    }

    public void sendLevelTimed(int dstAddress, int level, int timeSec, int arg4, boolean ignoreFlag, boolean retryFlag) {
        sendFullCommand(dstAddress, 1, level, timeSec, (byte) arg4, 0, ignoreFlag, retryFlag);
    }

    private void sendRaw(int dstAddress, byte opcode, byte[] data, boolean ignoreFlag, boolean retryFlag) {
        sendCommand(dstAddress, opcode, data, ignoreFlag, retryFlag);
    }

    public void sendFixedTemperature(int dstAddress, int temperature, boolean ignoreFlag, boolean retryFlag) {
        byte[] temperBt = ByteUtils.intToBytes(temperature);
        sendRaw(dstAddress, (byte) -20, new byte[]{0, (byte) -1, temperBt[0], temperBt[1]}, ignoreFlag, retryFlag);
    }

    public void sendTemperatureWithLevel(int dstAddress, int level, int temperature, boolean ignoreFlag, boolean retryFlag) {
        byte[] temperBt = ByteUtils.intToBytes(temperature);
        sendRaw(dstAddress, (byte) -20, new byte[]{0, (byte) level, temperBt[0], temperBt[1]}, ignoreFlag, retryFlag);
    }

    public void sendFullCommand(int dstAddress, int p1, int level, int timeSec, byte arg4, int arg5, boolean ignoreFlag, boolean retryFlag) {
        byte[] timeBt = ByteUtils.intToBytes(timeSec);
        sendRaw(dstAddress, (byte) -20, new byte[]{(byte) p1, (byte) level, timeBt[0], timeBt[1], arg4, (byte) arg5}, ignoreFlag, retryFlag);
    }

    public void sendLevelZeroFlag(int dstAddress, int param1, int param2, int timeSec, boolean ignoreFlag, boolean retryFlag) {
        sendDelayedCommand(dstAddress, param1, param2, timeSec, 0, ignoreFlag, retryFlag);
    }

    public void sendNineCommand(int dstAddress, int param1, int timeSec, int arg4, boolean ignoreFlag, boolean retryFlag) {
        sendFullCommand(dstAddress, 1, param1, timeSec, (byte) 9, arg4, ignoreFlag, retryFlag);
    }

    public void sendBroadcastCommand(int dstAddress, int param1, byte arg3, boolean ignoreFlag, boolean retryFlag) {
        byte[] timeBt = ByteUtils.intToBytes(param1);
        sendRaw(65535, (byte) -20, new byte[]{3, (byte) dstAddress, timeBt[0], timeBt[1], arg3}, ignoreFlag, retryFlag);
    }

    // Older switch panels: what a panel key does is kept by the light it acts on, in the frames of
    // a remote's keys (sendFullCommand); a key press is the panel's key event (sendBroadcastCommand).

    public void setPower(int dstAddress, boolean on, boolean ignoreFlag, boolean retryFlag) {
        sendRaw(dstAddress, (byte) -48, new byte[]{(byte) (on ? 1 : 0), 0, 0}, ignoreFlag, retryFlag);
    }

    public void toggleSwitch(int key, int dstAddress, boolean ignoreFlag, boolean retryFlag) {
        sendTimedCommand(key, dstAddress, ignoreFlag, retryFlag);
    }

    public void triggerScene(int key, int dstAddress, boolean ignoreFlag, boolean retryFlag) {
        sendTimedCommand(key, dstAddress, ignoreFlag, retryFlag);
    }

    /** The panel's countdown key (24). */
    public void triggerCountdown(int dstAddress, boolean ignoreFlag, boolean retryFlag) {
        sendSceneTimerOn(dstAddress, ignoreFlag, retryFlag);
    }

    public void cancelCountdown(int dstAddress, boolean ignoreFlag, boolean retryFlag) {
        sendSceneTimerOff(dstAddress, ignoreFlag, retryFlag);
    }

    public void setPanelTask(int dstAddress, int key, int panelAddress, int task, boolean ignoreFlag, boolean retryFlag) {
        sendLevelTimed(dstAddress, key, panelAddress, task, ignoreFlag, retryFlag);
    }

    public void setPanelSceneTask(int dstAddress, int key, int panelAddress, int task, int sceneId, boolean ignoreFlag, boolean retryFlag) {
        sendLevelWithParams(dstAddress, key, panelAddress, task, sceneId, ignoreFlag, retryFlag);
    }

    public void clearPanelTask(int dstAddress, int key, int panelAddress, boolean ignoreFlag, boolean retryFlag) {
        sendTemperatureWithLevel(dstAddress, key, panelAddress, ignoreFlag, retryFlag);
    }

    public void queryPanelTask(int dstAddress, int key, int panelAddress, boolean ignoreFlag, boolean retryFlag) {
        sendTemperatureCommand(dstAddress, key, panelAddress, ignoreFlag, retryFlag);
    }

    /** Saves the scene a panel key loads: colour when rgb is set, else white at cct. */
    public void setSceneLight(int dstAddress, int sceneId, int brightness, int rgb, int cct, boolean ignoreFlag, boolean retryFlag) {
        sendRgbCommand(dstAddress, sceneId, brightness, rgb, cct, ignoreFlag, retryFlag);
    }

    public void querySceneInfo(int dstAddress, int sceneId, boolean ignoreFlag, boolean retryFlag) {
        sendSceneCommand(dstAddress, sceneId, ignoreFlag, retryFlag);
    }

    /** No key of the panel or remote at source acts on dstAddress any more. */
    public void removeBinding(int dstAddress, int source, boolean ignoreFlag, boolean retryFlag) {
        sendFixedTemperature(dstAddress, source, ignoreFlag, retryFlag);
    }
}
