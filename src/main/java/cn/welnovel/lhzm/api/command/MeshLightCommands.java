/*
 * Sends the frames that bind, query, clear and press the keys of a remote in a Bluetooth mesh.
 * Most methods hand their arguments to the command2.LightCommands singleton fetched by keyTasks().
 * sendColor, sendRaw7 and sendReset build their payloads here and send them through the inherited
 * sendCommand. queryRemoteKeyScene, bindRemoteKeyScene and removeRemoteKeyScene are plain aliases
 * that forward to sendTimedAlt, sendRaw6 and sendTimedStop. Every method passes deviceOnline and
 * gatewayOnline through unchanged, except sendTimeSync, which always sends true for both.
 */
package cn.welnovel.lhzm.api.command;

import android.graphics.Color;

import cn.welnovel.lhzm.api.command2.CommandBase;

/**
 * Remote-control commands, in the frames of command2.LightCommands. What a key of a remote does is
 * kept by the light (or each light of the group) it acts on, 0xEC:
 * [1, key, remote lo, remote hi, task, values...] sets the key's task there,
 * [0, key, remote lo, remote hi] clears it (key 0xFF: every key of the remote),
 * [2, key, remote lo, remote hi] asks for it (answered 0xF7 [2, key, remote lo, remote hi, task, values...]).
 * A key press is sent to the whole mesh as the remote's key event [3, key, remote lo, remote hi, code].
 */
public class MeshLightCommands extends CommandBase {

    /**
     * volatile makes sure a thread that reads a non-null instance without the lock also sees it
     * fully constructed; the double-checked locking below relies on this.
     */
    private static volatile MeshLightCommands instance;

    /**
     * The first check skips the lock once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from creating two instances.
     */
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

    /**
     * The command2 singleton is fetched on every call rather than kept in a field. Its qualified
     * name keeps it apart from the unqualified LightCommands used in sendTimeSync.
     */
    private static cn.welnovel.lhzm.api.command2.LightCommands keyTasks() {
        return cn.welnovel.lhzm.api.command2.LightCommands.getInstance();
    }

    /** A press of this key of the remote at meshAddress. */
    public void sendTimedOff(int key, int meshAddress, int code, boolean deviceOnline, boolean gatewayOnline) {
        // code is narrowed to a byte, so only its low 8 bits are sent; for example 0x1FF goes out
        // as 0xFF.
        keyTasks().sendBroadcastCommand(key, meshAddress, (byte) code, deviceOnline, gatewayOnline);
    }

    /** A colour key press on the remote at meshAddress: the key event followed by the colour. */
    public void sendColor(int key, int meshAddress, int code, int color, boolean deviceOnline, boolean gatewayOnline) {
        // Address 0xFFFF sends the frame to the whole mesh. The remote address is split low byte
        // first (0x1234 gives 0x34, 0x12). Color.red/green/blue take the 0-255 channels of the
        // ARGB int and drop alpha, so 0xFFFF8000 sends 255, 128, 0 after the key code.
        sendCommand(0xFFFF, (byte) 0xEC, new byte[]{3, (byte) key, (byte) meshAddress, (byte) (meshAddress >> 8), (byte) code,
                (byte) Color.red(color), (byte) Color.green(color), (byte) Color.blue(color)}, deviceOnline, gatewayOnline);
    }

    /** Asks the light or group what this key of the remote does there. */
    public void sendTimedAlt(int meshAddress, int key, int remoteAddress, boolean deviceOnline, boolean gatewayOnline) {
        keyTasks().sendTemperatureCommand(meshAddress, key, remoteAddress, deviceOnline, gatewayOnline);
    }

    /**
     * Same frame as sendTimedAlt.
     */
    public void queryRemoteKeyScene(int meshAddress, int key, int remoteAddress, boolean deviceOnline, boolean gatewayOnline) {
        sendTimedAlt(meshAddress, key, remoteAddress, deviceOnline, gatewayOnline);
    }

    /**
     * Carries a single value; action is narrowed to a byte here, while value is passed on as an
     * int.
     */
    public void sendRaw6(int meshAddress, int operation, int key, int remoteAddress, int action, int value, boolean deviceOnline, boolean gatewayOnline) {
        keyTasks().sendFullCommand(meshAddress, operation, key, remoteAddress, (byte) action, value, deviceOnline, gatewayOnline);
    }

    public void sendRaw7(int meshAddress, int operation, int key, int remoteAddress, int action, int value1, int value2,
                         boolean deviceOnline, boolean gatewayOnline) {
        // Seven bytes: operation (1 sets, 0 clears, 2 asks), key, remote address low byte then
        // high byte, action, and the two values. Every byte is narrowed, so 300 becomes 44.
        sendCommand(meshAddress, (byte) 0xEC, new byte[]{(byte) operation, (byte) key, (byte) remoteAddress, (byte) (remoteAddress >> 8),
                (byte) action, (byte) value1, (byte) value2}, deviceOnline, gatewayOnline);
    }

    /** The key loads this scene (task 8). */
    public void sendTimedLevel(int meshAddress, int key, int remoteAddress, int sceneId, boolean deviceOnline, boolean gatewayOnline) {
        // The task is fixed at 8, so callers supply only the scene.
        keyTasks().sendLevelWithParams(meshAddress, key, remoteAddress, 8, sceneId, deviceOnline, gatewayOnline);
    }

    public void bindRemoteKeyScene(int meshAddress, int operation, int key, int remoteAddress, int action, int sceneId,
                                   boolean deviceOnline, boolean gatewayOnline) {
        // Unlike sendTimedLevel, the caller chooses the operation and the task here, and sceneId
        // travels as the single value.
        sendRaw6(meshAddress, operation, key, remoteAddress, action, sceneId, deviceOnline, gatewayOnline);
    }

    /** The key no longer acts on this light or group. */
    public void sendTimedStop(int meshAddress, int key, int remoteAddress, boolean deviceOnline, boolean gatewayOnline) {
        keyTasks().sendTemperatureWithLevel(meshAddress, key, remoteAddress, deviceOnline, gatewayOnline);
    }

    /**
     * Same frame as sendTimedStop.
     */
    public void removeRemoteKeyScene(int meshAddress, int key, int remoteAddress, boolean deviceOnline, boolean gatewayOnline) {
        sendTimedStop(meshAddress, key, remoteAddress, deviceOnline, gatewayOnline);
    }

    /** Unbinds the remote from the group (or light) at groupAddress: none of its keys acts there. */
    public void sendLevel(int groupAddress, int remoteAddress, boolean deviceOnline, boolean gatewayOnline) {
        // Takes no key argument, so the request covers the whole remote rather than one key.
        keyTasks().sendFixedTemperature(groupAddress, remoteAddress, deviceOnline, gatewayOnline);
    }

    /** Clears the light's groups, as for a light joining a group anew. */
    public void sendReset(int meshAddress, boolean deviceOnline, boolean gatewayOnline) {
        // Opcode 0xD7 with an empty payload; the target address alone says which light it applies
        // to.
        sendCommand(meshAddress, (byte) 0xD7, new byte[]{}, deviceOnline, gatewayOnline);
    }

    /** Sets the clock of every device of the mesh. */
    public void sendTimeSync(int timeZone) {
        // Always addressed to 0xFFFF with both online flags set to true, whatever the caller's
        // connection state.
        LightCommands.getInstance().sendLightTimeSync(0xFFFF, true, true);
    }
}
