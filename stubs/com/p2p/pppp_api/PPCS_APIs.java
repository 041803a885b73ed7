// Stand-in for the CS2 PPCS peer-to-peer camera API (com.p2p.pppp_api.PPCS_APIs, a native library
// that cannot be had here): sessions to the cameras of SimulatedCamera in this process. Channel 0
// carries control packets (SignalCode), channel 1 video and channel 2 audio frames.
package com.p2p.pppp_api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class PPCS_APIs {

    public static final int ERROR_PPCS_SUCCESSFUL = 0;
    public static final int ERROR_PPCS_TIME_OUT = -3;
    public static final int ERROR_PPCS_INVALID_PARAMETER = -5;
    public static final int ERROR_PPCS_DEVICE_NOT_ONLINE = -6;
    public static final int ERROR_PPCS_INVALID_SESSION_HANDLE = -11;
    public static final int ERROR_PPCS_SESSION_CLOSED_REMOTE = -12;

    private static final Map<Integer, SimulatedCamera.Session> SESSIONS = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_HANDLE = new AtomicInteger();

    private PPCS_APIs() {
    }

    /** Opens a session to the camera with this DID: its handle (0 or more), or DEVICE_NOT_ONLINE. */
    public static int PPCS_Connect(String did, byte enableLanSearch, int udpPort) {
        SimulatedCamera camera = SimulatedCamera.find(did);
        if (camera == null || !camera.online) return ERROR_PPCS_DEVICE_NOT_ONLINE;
        int handle = NEXT_HANDLE.getAndIncrement();
        SESSIONS.put(handle, new SimulatedCamera.Session(camera));
        return handle;
    }

    /** Fills in the session's addresses; SESSION_CLOSED_REMOTE once the camera went offline. */
    public static int PPCS_Check(int handle, st_PPCS_Session info) {
        SimulatedCamera.Session session = SESSIONS.get(handle);
        if (session == null) return ERROR_PPCS_INVALID_SESSION_HANDLE;
        if (!session.camera.online) return ERROR_PPCS_SESSION_CLOSED_REMOTE;
        if (info != null) {
            info.mode = 0;
            // These fixed loopback addresses and ports take the place of the addresses the native
            // library reports from the real connection.
            info.myLocalIP = "127.0.0.1";
            info.myLocalPort = 32100 + handle;
            info.myWanIP = "127.0.0.1";
            info.myWanPort = 32100 + handle;
            info.remoteIP = "127.0.0.1";
            info.remotePort = 32000;
        }
        return ERROR_PPCS_SUCCESSFUL;
    }

    /**
     * Reads size[0] bytes of the channel into buf, waiting at most timeoutMs: SUCCESSFUL when all
     * came, TIME_OUT with size[0] set to what came, or a closed-session error.
     */
    public static int PPCS_Read(int handle, byte channel, byte[] buf, int[] size, int timeoutMs) {
        SimulatedCamera.Session session = SESSIONS.get(handle);
        if (session == null) return ERROR_PPCS_INVALID_SESSION_HANDLE;
        if (channel < 0 || channel >= session.channels.length || buf == null || size == null) return ERROR_PPCS_INVALID_PARAMETER;
        return session.channels[channel].read(buf, size, timeoutMs, session);
    }

    /** Sends data to the camera on the channel; the count written, or an error. */
    public static int PPCS_Write(int handle, byte channel, byte[] data, int length) {
        SimulatedCamera.Session session = SESSIONS.get(handle);
        if (session == null) return ERROR_PPCS_INVALID_SESSION_HANDLE;
        if (!session.camera.online) return ERROR_PPCS_SESSION_CLOSED_REMOTE;
        // Writes on channels other than 0 are dropped but still counted as written, unlike the
        // native library, which sends them to the device.
        if (channel == 0 && data != null) session.receive(data, Math.min(length, data.length));
        return length;
    }

    /** Bytes waiting to be sent (always 0: writes go straight through) and bytes waiting to be read. */
    public static int PPCS_Check_Buffer(int handle, byte channel, int[] writeSize, int[] readSize) {
        SimulatedCamera.Session session = SESSIONS.get(handle);
        if (session == null) return ERROR_PPCS_INVALID_SESSION_HANDLE;
        if (channel < 0 || channel >= session.channels.length) return ERROR_PPCS_INVALID_PARAMETER;
        if (writeSize != null) writeSize[0] = 0;
        if (readSize != null) readSize[0] = session.channels[channel].available();
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static int PPCS_ForceClose(int handle) {
        SimulatedCamera.Session session = SESSIONS.remove(handle);
        if (session == null) return ERROR_PPCS_INVALID_SESSION_HANDLE;
        session.close();
        return ERROR_PPCS_SUCCESSFUL;
    }
}
