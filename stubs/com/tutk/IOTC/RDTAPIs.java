// Stand-in for the camera SDK's RDT (reliable data transfer) module (native library, not served).
// RDT channels open over connected sessions of the IOTCAPIs stand-in; the camera takes what is
// written and, holding no files or face records, sends nothing back: reads wait for their timeout.
package com.tutk.IOTC;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class RDTAPIs {
    public static final int RDT_ER_RDT_DESTROYED = -10006;
    public static final int RDT_ER_TIMEOUT = -10007;

    private static final AtomicInteger nextId = new AtomicInteger();
    /** Open RDT channels: id to session. */
    private static final Map<Integer, Integer> channels = new ConcurrentHashMap<>();

    /** Returns the RDT module version. */
    public static int RDT_Initialize() {
        return 0x02000000;
    }

    public static int RDT_Create(int sid, int timeoutMs, int channel) {
        if (IOTCAPIs.uidOf(sid) == null) {
            return IOTCAPIs.IOTC_ER_INVALID_SID;
        }
        int id = nextId.getAndIncrement();
        channels.put(id, sid);
        return id;
    }

    public static int RDT_Write(int id, byte[] data, int length) {
        return channels.containsKey(id) ? length : RDT_ER_RDT_DESTROYED;
    }

    public static int RDT_Read(int id, byte[] buffer, int length, int timeoutMs) {
        if (!channels.containsKey(id)) {
            return RDT_ER_RDT_DESTROYED;
        }
        try {
            Thread.sleep(timeoutMs);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return channels.containsKey(id) ? RDT_ER_TIMEOUT : RDT_ER_RDT_DESTROYED;
    }

    public static int RDT_Abort(int id) {
        return channels.remove(id) != null ? 0 : RDT_ER_RDT_DESTROYED;
    }

    /** Stops an RDT create still waiting on the session's channel. */
    public static int RDT_Create_Exit(int sid, int channel) {
        return 0;
    }
}
