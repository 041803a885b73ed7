/*
 * Reads a device's raw status report lazily: the constructor only keeps the bytes, and each getter
 * decodes its value on demand. The first three bytes are fixed positions. The rest is scanned by
 * field, which finds the first field with a given tag, then text and number turn its bytes into a
 * string or a single unsigned byte. A missing value comes back as null for text and as -1 for
 * numbers.
 */
package blufi.espressif.response;

import java.nio.charset.StandardCharsets;

/**
 * A device's Wi-Fi status report: operating mode (the type: 1 station, 2 access point, 3 both),
 * station connection state and access-point client count, then (type, length, value) fields.
 * The parse methods read one field each: for station mode the connection state (parseHeader),
 * the access point's BSSID (parseFlags), SSID (parseLength) and password (parseChecksum); for
 * access-point mode its security (parsePayload), client count (parseCounter), password
 * (parseStatus), channel (parseSequence) and client limit (parseTrailer).
 */
public class BlufiStatusResponse {
    /**
     * The tag values matched against the first byte of each field after the three fixed bytes.
     */
    private static final int STA_BSSID = 1;
    private static final int STA_SSID = 2;
    private static final int STA_PASSWORD = 3;
    private static final int SOFTAP_PASSWORD = 5;
    private static final int SOFTAP_MAX_CONNECTIONS = 6;
    private static final int SOFTAP_SECURITY = 7;
    private static final int SOFTAP_CHANNEL = 8;

    private final byte[] data;

    public BlufiStatusResponse(byte[] data) {
        this.data = data;
    }

    public int getType() {
        // An empty report gives -1 instead of throwing.
        return data.length > 0 ? data[0] & 0xFF : -1;
    }

    /** 0 when the station is connected to its network. */
    public int parseHeader() {
        return data.length > 1 ? data[1] & 0xFF : -1;
    }

    public String parseFlags() {
        byte[] bssid = field(STA_BSSID);
        if (bssid == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bssid) {
            // Each byte becomes two lowercase hex digits, and a colon is added only once the
            // builder holds text, so {0x1A, 0x2B} gives "1a:2b".
            sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    public String parseLength() {
        return text(STA_SSID);
    }

    public String parseChecksum() {
        return text(STA_PASSWORD);
    }

    public int parsePayload() {
        return number(SOFTAP_SECURITY);
    }

    public int parseCounter() {
        // This reads the third fixed byte, not a tagged field, so it is -1 only when the report is
        // shorter than three bytes.
        return data.length > 2 ? data[2] & 0xFF : -1;
    }

    public String parseStatus() {
        return text(SOFTAP_PASSWORD);
    }

    public int parseSequence() {
        return number(SOFTAP_CHANNEL);
    }

    public int parseTrailer() {
        return number(SOFTAP_MAX_CONNECTIONS);
    }

    private byte[] field(int type) {
        // Fields start at offset 3, and each step skips the two header bytes plus the declared
        // length. The condition pos + 1 < length makes sure the length byte exists. For example,
        // [2, 3, 'a', 'b', 'c'] at offset 3 matches tag 2, and the next field starts at 8.
        for (int pos = 3; pos + 1 < data.length; pos += 2 + (data[pos + 1] & 0xFF)) {
            int length = data[pos + 1] & 0xFF;
            // The first matching field wins. A field whose declared length runs past the end is
            // skipped rather than cut short, and the loop then jumps past the end and stops.
            if ((data[pos] & 0xFF) == type && pos + 2 + length <= data.length) {
                byte[] value = new byte[length];
                System.arraycopy(data, pos + 2, value, 0, length);
                return value;
            }
        }
        return null;
    }

    private String text(int type) {
        byte[] value = field(type);
        return value != null ? new String(value, StandardCharsets.UTF_8) : null;
    }

    private int number(int type) {
        byte[] value = field(type);
        // Only the first value byte counts, and a field of length zero gives -1 just as a missing
        // one does.
        return value != null && value.length > 0 ? value[0] & 0xFF : -1;
    }
}
