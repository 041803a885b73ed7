/*
 * Turns a string into single-line Base64 over its UTF-8 bytes and back again, so any text can be
 * stored as plain preference text.
 */
package app.device.codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Stores a value in preferences as Base64 text and reads it back.
 */
public class ValueCodec {

    public static String encode(String value) {
        if (value == null) {
            return null;
        }
        // NO_WRAP leaves out line breaks, and decode uses the same flag, so a value survives the
        // round trip exactly.
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Null or text that is not Base64 gives null, so the caller looks the value up afresh.
     */
    public static String decode(String stored) {
        if (stored == null) {
            return null;
        }
        try {
            // Base64 flags bad input with IllegalArgumentException, which is caught and turned
            // into null.
            return new String(Base64.decode(stored, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
