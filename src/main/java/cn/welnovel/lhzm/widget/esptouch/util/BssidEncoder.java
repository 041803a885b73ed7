/*
 * Converts between a BSSID string and the 6 raw bytes of a smart-config broadcast. parseBssid does
 * the parsing, bssidToBytes and encode only forward to it, and toHex goes back to text.
 */
package cn.welnovel.lhzm.widget.esptouch.util;

/**
 * The BSSID (MAC address) of the Wi-Fi access point as the 6 bytes the smart-config broadcast
 * carries, and back to text.
 */
public class BssidEncoder {

    /** "aa:bb:cc:dd:ee:ff" (":" or "-" or nothing between the pairs) to 6 bytes; bad text gives 6 zeros. */
    public static byte[] parseBssid(String bssid) {
        byte[] bytes = new byte[6];
        if (bssid == null) {
            return bytes;
        }
        // Separators are removed before the length check, so "aa-bb-cc-dd-ee-ff" and
        // "aabbccddeeff" both come out as 12 characters.
        String hex = bssid.replace(":", "").replace("-", "").trim();
        if (hex.length() != 12) {
            return bytes;
        }
        try {
            for (int i = 0; i < 6; i++) {
                // Each pair parses to 0..255 and is then narrowed to a signed byte, so "ff" is
                // stored as -1.
                bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
        } catch (NumberFormatException e) {
            // A fresh array is returned because bytes may already hold the pairs that parsed
            // before the bad one.
            return new byte[6];
        }
        return bytes;
    }

    public static byte[] bssidToBytes(String bssid) {
        return parseBssid(bssid);
    }

    public static byte[] encode(String bssid) {
        return parseBssid(bssid);
    }

    /** 6 bytes as lower-case hex without separators ("aabbccddeeff"). */
    public static String toHex(byte[] bytes, int offset) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            // The mask stops negative bytes from printing sign-extended. bytes must hold at least
            // offset + 6 elements.
            sb.append(String.format("%02x", bytes[offset + i] & 0xFF));
        }
        return sb.toString();
    }
}
