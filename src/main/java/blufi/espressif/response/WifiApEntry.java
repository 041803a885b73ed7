/*
 * Immutable pair of a scanned network's name and signal strength, both set once in the constructor
 * and read back through getters.
 */
package blufi.espressif.response;

/**
 * One Wi-Fi network a device found in its scan: name and signal strength (dBm).
 */
public class WifiApEntry {
    private final String ssid;
    private final int rssi;

    public WifiApEntry(String ssid, int rssi) {
        this.ssid = ssid;
        this.rssi = rssi;
    }

    public String getSsid() {
        return ssid;
    }

    public int getRssi() {
        return rssi;
    }
}
