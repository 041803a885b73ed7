/*
 * Walks the advertisement once, keeping the last complete name and the last shortened name it
 * meets. It wraps the preferred one in an instance that getName then returns, which is null when
 * neither appears or the record is null.
 */
package blufi.espressif.scan;

/**
 * Reads a BLE advertisement (length, type, value records) for the device's local name.
 */
public class ScanRecordDecoder {
    private final String name;

    private ScanRecordDecoder(String name) {
        this.name = name;
    }

    /** The complete local name (type 9), or else the shortened one (type 8). */
    public static ScanRecordDecoder decode(byte[] scanRecord) {
        String complete = null;
        String shortened = null;
        int pos = 0;
        while (scanRecord != null && pos < scanRecord.length) {
            int length = scanRecord[pos] & 0xFF;
            // A zero length ends the walk. So does a record whose end, pos + length, would reach
            // past the last index, which means a cut-off final record is ignored.
            if (length == 0 || pos + length >= scanRecord.length) {
                break;
            }
            int type = scanRecord[pos + 1] & 0xFF;
            if (type == 9 || type == 8) {
                // The length byte counts the type byte, so the name is the length - 1 bytes after
                // it: [5, 9, 'L', 'a', 'm', 'p'] gives "Lamp".
                String value = new String(scanRecord, pos + 2, length - 1, java.nio.charset.StandardCharsets.UTF_8);
                if (type == 9) {
                    complete = value;
                } else {
                    shortened = value;
                }
            }
            // Moves past the length byte plus the length bytes it counts.
            pos += length + 1;
        }
        return new ScanRecordDecoder(complete != null ? complete : shortened);
    }

    public String getName() {
        return name;
    }
}
