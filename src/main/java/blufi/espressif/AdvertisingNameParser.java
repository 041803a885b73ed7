package blufi.espressif;

public class AdvertisingNameParser {
    /**
     * Walks advertising data as length-key-value records, where len counts the key byte plus the
     * value. Returns the name from the last manufacturer-data record (key 255) that has 16
     * readable bytes, or null.
     */
    public static String parseName(byte[] bytes) {
        int pos = 0;
        int advertisingDataLength = bytes.length;
        String name = null;

        while (pos < advertisingDataLength) {
            int len = bytes[pos++] & 255;
            if (len == 0) {
                // Length == 0 ends the advertising data
                break;
            }
            if (pos >= advertisingDataLength) {
                break;
            }

            int key = bytes[pos] & 255;
            ++pos;
            // Only "Complete Local Name" (9) and manufacturer data (255) are handled
            switch (key) {
                case 9: {
                    // "Complete Local Name" special handling; the copied bytes are not used
                    if (len - 1 <= 16 && len - 1 > 0 && len - 1 <= advertisingDataLength - pos) {
                        byte[] data = new byte[16];
                        System.arraycopy(bytes, pos, data, 0, len - 1);
                    }
                    break;
                }
                case 255: {
                    byte[] data = new byte[16];
                    // Always copies exactly 16 bytes whatever len says; if fewer remain, returns
                    // what was found so far, possibly null.
                    if (advertisingDataLength - pos < data.length) {
                        return name;
                    }
                    System.arraycopy(bytes, pos, data, 0, data.length);
                    StringBuffer str = new StringBuffer();
                    for (int i = 0; i < data.length; i++) {
                        // The signed byte goes through its decimal string and back, so bytes
                        // 0x80-0xFF become chars U+FF80-U+FFFF (byte -1 gives U+FFFF).
                        str.append((char) Integer.parseInt(String.valueOf(data[i])));
                    }
                    name = str.toString();
                    break;
                }
                default:
                    break;
            }
            // The key byte is already consumed, so only len - 1 remains; e.g. len 17 skips a
            // 16-byte value.
            pos += len - 1;
        }

        return name;
    }

}
