// Stand-in for the camera SDK's session-info struct (native library, not served).
package com.tutk.IOTC;

public class St_SInfo {
    /** 0 peer-to-peer, 1 relay, 2 LAN. */
    public byte Mode;
}
