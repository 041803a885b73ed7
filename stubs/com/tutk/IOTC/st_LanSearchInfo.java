// Stand-in for the camera SDK's LAN search result (native library, not served).
package com.tutk.IOTC;

public class st_LanSearchInfo {
    public byte[] UID;
    public byte[] IP;
    public int port;
}
