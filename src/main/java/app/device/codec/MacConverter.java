/*
 * Removes ":" and "-" separators and reads what is left as one hexadecimal long, so every failure
 * case gives 0 instead of an exception.
 */
package app.device.codec;

/**
 * Turns a MAC address text such as "aa:bb:cc:dd:ee:ff" into the number its six bytes make.
 */
public class MacConverter {

    /**
     * Separators (":" or "-") are skipped; an empty, null or malformed address gives 0.
     */
    public static long toLong(String mac) {
        if (mac == null) {
            return 0;
        }
        String hex = mac.replace(":", "").replace("-", "");
        // At most 12 hex digits are allowed, which keeps the value within six bytes;
        // "aa-bb-cc-dd-ee-ff" becomes "aabbccddeeff" and then 0xAABBCCDDEEFF.
        if (hex.isEmpty() || hex.length() > 12) {
            return 0;
        }
        try {
            return Long.parseLong(hex, 16);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
