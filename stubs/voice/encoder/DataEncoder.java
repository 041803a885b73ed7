// Stand-in for the sound-wave Wi-Fi setup SDK (voice.encoder.DataEncoder): encodes the Wi-Fi name
// and password as the symbols VoicePlayer plays, one hex digit a tone: [name length][name]
// [password length][password], each length one byte, the texts as the StringEncoder gives them
// (UTF-8 when none is set).
package voice.encoder;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import voice.StringEncoder;

public final class DataEncoder {

    private static StringEncoder stringEncoder;

    private DataEncoder() {
    }

    public static void setStringEncoder(StringEncoder encoder) {
        stringEncoder = encoder;
    }

    public static String encodeSSIDWiFi(String ssid, String password) {
        StringBuilder out = new StringBuilder();
        appendField(out, bytes(ssid));
        appendField(out, bytes(password));
        return out.toString();
    }

    private static byte[] bytes(String text) {
        if (text == null) return new byte[0];
        StringEncoder encoder = stringEncoder;
        byte[] bytes = encoder == null ? null : encoder.string2Bytes(text);
        return bytes != null ? bytes : text.getBytes(StandardCharsets.UTF_8);
    }

    private static void appendField(StringBuilder out, byte[] field) {
        int length = Math.min(field.length, 255);
        out.append(String.format(Locale.ROOT, "%02x", length));
        for (int i = 0; i < length; i++) {
            out.append(String.format(Locale.ROOT, "%02x", field[i] & 0xFF));
        }
    }
}
