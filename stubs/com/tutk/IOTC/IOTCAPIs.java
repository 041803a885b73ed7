// Stand-in for the camera SDK's IOTC session module (native library, not served). Like the library,
// it refuses sessions, channels and the LAN search with IOTC_ER_NOT_INITIALIZED until
// IOTC_Initialize2 has run; Camera.initialize runs it only once the SDK's online init (licence)
// request approves, and that request (com.tutk.utils.InitRequestTask) always refuses here. No
// camera can be reached from this machine, so after initialisation no session is found either.
package com.tutk.IOTC;

public class IOTCAPIs {
    public static final int IOTC_ER_NOT_INITIALIZED = -12;
    public static final int IOTC_ER_INVALID_SID = -14;
    public static final int IOTC_ER_CAN_NOT_FIND_DEVICE = -19;

    private static volatile boolean initialized;

    public static int IOTC_Initialize2(int udpPort) {
        initialized = true;
        return 0;
    }

    /** The library's answer: the not-initialised error until IOTC_Initialize2 has run, else result. */
    static int answer(int result) {
        return initialized ? result : IOTC_ER_NOT_INITIALIZED;
    }

    public static int IOTC_Get_SessionID() {
        return answer(0);
    }

    public static int IOTC_Connect_ByUID_Parallel(String uid, int sid) {
        return answer(IOTC_ER_CAN_NOT_FIND_DEVICE);
    }

    public static void IOTC_Connect_Stop_BySID(int sid) {
    }

    public static int IOTC_Session_Check(int sid, St_SInfo info) {
        return answer(IOTC_ER_INVALID_SID);
    }

    public static void IOTC_Session_Close(int sid) {
    }

    public static int IOTC_Session_Get_Free_Channel(int sid) {
        return answer(IOTC_ER_INVALID_SID);
    }

    public static int IOTC_Session_Channel_OFF(int sid, int channel) {
        return answer(IOTC_ER_INVALID_SID);
    }

    /** Finds no camera; count[0] is the search's result. */
    public static st_LanSearchInfo[] IOTC_Lan_Search(int[] count, int timeoutMs) {
        count[0] = answer(0);
        return new st_LanSearchInfo[0];
    }
}
