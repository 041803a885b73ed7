package cn.welnovel.lhzm.api.command;

import android.graphics.Color;

import cn.welnovel.lhzm.api.command2.CommandBase;

/**
 * Remote-control commands. A key of a remote is bound in the light (or group) it acts on:
 * 0xEC [5, a, key, remote lo, remote hi, action, values...] sets what the key does there,
 * 0xEC [9, key, remote lo, remote hi] asks for it. Frames sent to the remote itself
 * (0xEC [key, code, ...]) act as a key press; the remote echoes them (0xF7).
 */
public class MeshLightCommands extends CommandBase {

    private static volatile MeshLightCommands instance;

    public static MeshLightCommands getInstance() {
        if (instance == null) {
            synchronized (MeshLightCommands.class) {
                if (instance == null) {
                    instance = new MeshLightCommands();
                }
            }
        }
        return instance;
    }

    private void sendKeyTask(int meshAddress, int a, int key, int remoteAddress, byte[] task, boolean deviceOnline, boolean gatewayOnline) {
        byte[] params = new byte[5 + task.length];
        params[0] = 5;
        params[1] = (byte) a;
        params[2] = (byte) key;
        params[3] = (byte) remoteAddress;
        params[4] = (byte) (remoteAddress >> 8);
        System.arraycopy(task, 0, params, 5, task.length);
        sendCommand(meshAddress, (byte) 0xEC, params, deviceOnline, gatewayOnline);
    }

    /** A key press on the remote at meshAddress. */
    public void sendTimedOff(int key, int meshAddress, int code, boolean deviceOnline, boolean gatewayOnline) {
        sendCommand(meshAddress, (byte) 0xEC, new byte[]{(byte) key, (byte) code}, deviceOnline, gatewayOnline);
    }

    /** A colour key press on the remote at meshAddress. */
    public void sendColor(int key, int meshAddress, int code, int color, boolean deviceOnline, boolean gatewayOnline) {
        sendCommand(meshAddress, (byte) 0xEC, new byte[]{(byte) key, (byte) code, (byte) Color.red(color), (byte) Color.green(color),
                (byte) Color.blue(color)}, deviceOnline, gatewayOnline);
    }

    /** Asks the light or group what this key of the remote does there. */
    public void sendTimedAlt(int meshAddress, int key, int remoteAddress, boolean deviceOnline, boolean gatewayOnline) {
        sendCommand(meshAddress, (byte) 0xEC, new byte[]{9, (byte) key, (byte) remoteAddress, (byte) (remoteAddress >> 8)},
                deviceOnline, gatewayOnline);
    }

    public void queryRemoteKeyScene(int meshAddress, int key, int remoteAddress, boolean deviceOnline, boolean gatewayOnline) {
        sendTimedAlt(meshAddress, key, remoteAddress, deviceOnline, gatewayOnline);
    }

    public void sendRaw6(int meshAddress, int a, int key, int remoteAddress, int action, int value, boolean deviceOnline, boolean gatewayOnline) {
        sendKeyTask(meshAddress, a, key, remoteAddress, new byte[]{(byte) action, (byte) value}, deviceOnline, gatewayOnline);
    }

    public void sendRaw7(int meshAddress, int a, int key, int remoteAddress, int action, int value1, int value2,
                         boolean deviceOnline, boolean gatewayOnline) {
        sendKeyTask(meshAddress, a, key, remoteAddress, new byte[]{(byte) action, (byte) value1, (byte) value2}, deviceOnline, gatewayOnline);
    }

    /** The key loads this scene. */
    public void sendTimedLevel(int meshAddress, int key, int remoteAddress, int sceneId, boolean deviceOnline, boolean gatewayOnline) {
        sendKeyTask(meshAddress, 1, key, remoteAddress, new byte[]{8, (byte) sceneId}, deviceOnline, gatewayOnline);
    }

    public void bindRemoteKeyScene(int meshAddress, int a, int key, int remoteAddress, int action, int sceneId,
                                   boolean deviceOnline, boolean gatewayOnline) {
        sendKeyTask(meshAddress, a, key, remoteAddress, new byte[]{(byte) action, (byte) sceneId}, deviceOnline, gatewayOnline);
    }

    /** The key no longer acts on this light or group. */
    public void sendTimedStop(int meshAddress, int key, int remoteAddress, boolean deviceOnline, boolean gatewayOnline) {
        sendKeyTask(meshAddress, 1, key, remoteAddress, new byte[]{(byte) 0xFF}, deviceOnline, gatewayOnline);
    }

    public void removeRemoteKeyScene(int meshAddress, int key, int remoteAddress, boolean deviceOnline, boolean gatewayOnline) {
        sendTimedStop(meshAddress, key, remoteAddress, deviceOnline, gatewayOnline);
    }

    /** Unbinds the remote from the group (or light) at groupAddress. */
    public void sendLevel(int groupAddress, int remoteAddress, boolean deviceOnline, boolean gatewayOnline) {
        sendCommand(remoteAddress, (byte) 0xEC, new byte[]{7, (byte) groupAddress, (byte) (groupAddress >> 8)}, deviceOnline, gatewayOnline);
    }

    /** Clears the light's groups, as for a light joining a group anew. */
    public void sendReset(int meshAddress, boolean deviceOnline, boolean gatewayOnline) {
        sendCommand(meshAddress, (byte) 0xD7, new byte[]{}, deviceOnline, gatewayOnline);
    }

    /** Sets the clock of every device of the mesh. */
    public void sendTimeSync(int timeZone) {
        LightCommands.getInstance().sendLightTimeSync(0xFFFF, true, true);
    }
}
