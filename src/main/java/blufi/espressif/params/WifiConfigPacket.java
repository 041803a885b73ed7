/*
 * Holds the Wi-Fi settings for a device as plain fields, with one getter and one setter each and
 * no checks, so any value, including null, is stored exactly as given.
 */
package blufi.espressif.params;

/**
 * The Wi-Fi settings sent to a device over BLE: its operating mode (1 station, 2 access point,
 * 3 both), the network name as bytes and the password.
 */
public class WifiConfigPacket {
    private int type;
    private byte[] ssid;
    private String password;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte[] getSsid() {
        return ssid;
    }

    /**
     * The caller's array is stored by reference, so later changes to it show through getSsid.
     */
    public void setSsid(byte[] ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
