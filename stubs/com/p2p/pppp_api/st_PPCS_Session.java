// Stand-in for the CS2 PPCS peer-to-peer camera API (com.p2p.pppp_api.st_PPCS_Session): the
// addresses and mode of an open session, as PPCS_Check fills them in.
package com.p2p.pppp_api;

public class st_PPCS_Session {

    /** Mode 0: peer-to-peer, 1: relayed. */
    int mode;
    String myLocalIP = "";
    int myLocalPort;
    String myWanIP = "";
    int myWanPort;
    String remoteIP = "";
    int remotePort;

    public int getMode() {
        return mode;
    }

    public String getMyLocalIP() {
        return myLocalIP;
    }

    public String getMyWanIP() {
        return myWanIP;
    }

    public int getMyWanPort() {
        return myWanPort;
    }

    public String getRemoteIP() {
        return remoteIP;
    }

    public int getRemotePort() {
        return remotePort;
    }
}
