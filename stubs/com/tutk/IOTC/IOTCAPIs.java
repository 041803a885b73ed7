// Stand-in for the camera SDK's IOTC session module (native library, not served). A session
// reaches any camera whose UID has the form of this SDK's UIDs (20 letters and digits), as a
// camera on this machine would answer; other UIDs are not found. LAN search lists the cameras
// named in the system property "tutk.lan.uids" (comma separated), at 127.0.0.1.
package com.tutk.IOTC;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class IOTCAPIs {
    public static final int IOTC_ER_TIMEOUT = -13;
    public static final int IOTC_ER_INVALID_SID = -14;
    public static final int IOTC_ER_EXCEED_MAX_SESSION = -18;
    public static final int IOTC_ER_CAN_NOT_FIND_DEVICE = -19;
    public static final int IOTC_ER_CH_NOT_ON = -26;
    private static final int MAX_CHANNELS = 32;

    private static final AtomicInteger nextSid = new AtomicInteger();
    /** Connected sessions: SID to the UID of the camera at the other end. */
    private static final Map<Integer, String> sessions = new ConcurrentHashMap<>();
    /** Channels turned on in each session. */
    private static final Map<Integer, boolean[]> channels = new ConcurrentHashMap<>();
    /** Session ids whose connect was stopped before it finished. */
    private static final Map<Integer, Boolean> stopped = new ConcurrentHashMap<>();

    public static int IOTC_Initialize2(int udpPort) {
        return 0;
    }

    public static int IOTC_Get_SessionID() {
        return nextSid.getAndIncrement();
    }

    public static int IOTC_Connect_ByUID_Parallel(String uid, int sid) {
        if (stopped.remove(sid) != null) {
            return IOTC_ER_TIMEOUT;
        }
        if (uid == null || !uid.matches("[A-Za-z0-9]{20}")) {
            return IOTC_ER_CAN_NOT_FIND_DEVICE;
        }
        sessions.put(sid, uid);
        boolean[] on = new boolean[MAX_CHANNELS];
        on[0] = true;
        channels.put(sid, on);
        return sid;
    }

    public static void IOTC_Connect_Stop_BySID(int sid) {
        if (!sessions.containsKey(sid)) {
            stopped.put(sid, true);
        }
    }

    public static int IOTC_Session_Check(int sid, St_SInfo info) {
        if (!sessions.containsKey(sid)) {
            return IOTC_ER_INVALID_SID;
        }
        info.Mode = 2;
        return 0;
    }

    public static void IOTC_Session_Close(int sid) {
        sessions.remove(sid);
        channels.remove(sid);
        AVAPIs.closeSession(sid);
    }

    /** Turns on and returns the lowest free channel of the session. */
    public static synchronized int IOTC_Session_Get_Free_Channel(int sid) {
        boolean[] on = channels.get(sid);
        if (on == null) {
            return IOTC_ER_INVALID_SID;
        }
        for (int channel = 1; channel < on.length; channel++) {
            if (!on[channel]) {
                on[channel] = true;
                return channel;
            }
        }
        return IOTC_ER_EXCEED_MAX_SESSION;
    }

    public static int IOTC_Session_Channel_OFF(int sid, int channel) {
        boolean[] on = channels.get(sid);
        if (on == null) {
            return IOTC_ER_INVALID_SID;
        }
        if (channel < 0 || channel >= on.length || !on[channel]) {
            return IOTC_ER_CH_NOT_ON;
        }
        on[channel] = false;
        return 0;
    }

    public static st_LanSearchInfo[] IOTC_Lan_Search(int[] count, int timeoutMs) {
        List<st_LanSearchInfo> found = new ArrayList<>();
        for (String uid : System.getProperty("tutk.lan.uids", "").split(",")) {
            if (!uid.trim().isEmpty()) {
                st_LanSearchInfo info = new st_LanSearchInfo();
                info.UID = uid.trim().getBytes();
                info.IP = "127.0.0.1".getBytes();
                info.port = 32761 + found.size();
                found.add(info);
            }
        }
        count[0] = found.size();
        return found.toArray(new st_LanSearchInfo[0]);
    }

    /** The UID of the camera at the other end of a session, or null when it is not connected. */
    static String uidOf(int sid) {
        return sessions.get(sid);
    }
}
