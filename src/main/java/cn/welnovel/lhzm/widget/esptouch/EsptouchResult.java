package cn.welnovel.lhzm.widget.esptouch;

import java.net.InetAddress;

/**
 * A device that answered the smart-config broadcast (its BSSID, i.e. MAC address, and its IP
 * address), or the end of a broadcast nobody answered (not successful) or that was cancelled.
 */
public class EsptouchResult {

    private final boolean success;
    private final boolean cancelled;
    private final String bssid;
    private final InetAddress inetAddress;

    public EsptouchResult(boolean success, boolean cancelled, String bssid, InetAddress inetAddress) {
        this.success = success;
        this.cancelled = cancelled;
        this.bssid = bssid;
        this.inetAddress = inetAddress;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** The device's MAC address as 12 lower-case hex digits. */
    public String getBssid() {
        return bssid;
    }

    public InetAddress getInetAddress() {
        return inetAddress;
    }

    /** The MAC address with colons ("aa:bb:cc:dd:ee:ff"). */
    public String getMacAddress() {
        if (bssid == null || bssid.length() != 12) {
            return bssid;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(bssid, i, i + 2);
        }
        return sb.toString();
    }
}
