// Stand-in for the camera SDK's RDT (reliable data transfer) module (native library, not served).
// Like the library, it refuses every call with RDT_ER_NOT_INITIALIZED until RDT_Initialize has run
// (which the SDK's init request, always refused here, leads to); with no session open, no RDT
// channel opens after that either.
package com.tutk.IOTC;

public class RDTAPIs {
    public static final int RDT_ER_NOT_INITIALIZED = -10000;
    public static final int RDT_ER_INVALID_RDT_ID = -10008;

    private static volatile boolean initialized;

    /** Returns the RDT module version. */
    public static int RDT_Initialize() {
        initialized = true;
        return 0x02000000;
    }

    private static int answer(int result) {
        return initialized ? result : RDT_ER_NOT_INITIALIZED;
    }

    public static int RDT_Create(int sid, int timeoutMs, int channel) {
        return answer(IOTCAPIs.IOTC_ER_INVALID_SID);
    }

    public static int RDT_Write(int id, byte[] data, int length) {
        return answer(RDT_ER_INVALID_RDT_ID);
    }

    public static int RDT_Read(int id, byte[] buffer, int length, int timeoutMs) {
        return answer(RDT_ER_INVALID_RDT_ID);
    }

    public static int RDT_Abort(int id) {
        return answer(RDT_ER_INVALID_RDT_ID);
    }

    /** Stops an RDT create still waiting on the session's channel. */
    public static int RDT_Create_Exit(int sid, int channel) {
        return answer(0);
    }
}
