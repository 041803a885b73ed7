/*
 * Stand-in for an IP camera that is set up by sound (no such camera can be reached from here). Its
 * microphone hears 16-bit PCM (44.1 kHz, mono); like the camera it reads the tones of the sound-wave
 * setup: 50 ms each, 8000 + 150 * n Hz, n 0..15 a hex digit, 16 the start, 17 the end and 18 the
 * digit before once more. The digits are [name length][name][password length][password], one byte
 * two digits. What it heard is kept (ssid, password). The app's LAN search, which comes next, finds
 * no camera: the TUTK SDK is not initialised, as its init (licence) request is refused.
 */
package standin.device;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

public final class SoundWaveCamera {

    private static final int SAMPLE_RATE = 44100;
    private static final int TONE = SAMPLE_RATE * 50 / 1000;

    /** What it heard last: the Wi-Fi name and password. */
    public volatile String ssid, password;

    /** Sound reaching its microphone: one played message, 16-bit little-endian samples. */
    public void hear(byte[] pcm) {
        StringBuilder digits = new StringBuilder();
        boolean started = false;
        int previous = -1;
        for (int from = 0; from + TONE * 2 <= pcm.length; from += TONE * 2) {
            int symbol = strongestTone(pcm, from);
            if (symbol == 16) {
                started = true;
                digits.setLength(0);
            } else if (symbol == 17) {
                if (started) heard(digits.toString());
                started = false;
            } else if (started) {
                int digit = symbol == 18 ? previous : symbol;
                digits.append(Character.forDigit(digit, 16));
                previous = symbol == 18 ? -1 : digit;
            }
        }
    }

    /** The tone (0..18) strongest in the 50 ms of samples starting at the byte offset from (Goertzel). */
    private static int strongestTone(byte[] pcm, int from) {
        int best = 0;
        double bestPower = -1;
        for (int n = 0; n < 19; n++) {
            double coefficient = 2 * Math.cos(2 * Math.PI * (8000 + 150 * n) / SAMPLE_RATE);
            double s1 = 0, s2 = 0;
            for (int i = 0; i < TONE; i++) {
                int sample = (short) ((pcm[from + 2 * i] & 0xFF) | (pcm[from + 2 * i + 1] << 8));
                double s0 = sample + coefficient * s1 - s2;
                s2 = s1;
                s1 = s0;
            }
            double power = s1 * s1 + s2 * s2 - coefficient * s1 * s2;
            if (power > bestPower) {
                bestPower = power;
                best = n;
            }
        }
        return best;
    }

    private void heard(String hex) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i + 1 < hex.length(); i += 2) bytes.write(Integer.parseInt(hex.substring(i, i + 2), 16));
        byte[] data = bytes.toByteArray();
        if (data.length < 2 || (data[0] & 0xFF) + 2 > data.length) return;
        int nameLength = data[0] & 0xFF;
        int passwordLength = data[nameLength + 1] & 0xFF;
        if (nameLength + 2 + passwordLength > data.length) return;
        ssid = new String(data, 1, nameLength, StandardCharsets.UTF_8);
        password = new String(data, nameLength + 2, passwordLength, StandardCharsets.UTF_8);
    }
}
