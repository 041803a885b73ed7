// Stand-in for the sound-wave Wi-Fi setup SDK (voice.encoder.VoicePlayer): plays a DataEncoder
// text as tones through the speaker, for a camera's microphone. freqs[0..15] are the hex digits,
// freqs[16] starts a message, freqs[17] ends it and freqs[18] repeats the digit before (a third equal digit is played as itself); each tone
// lasts TONE_MILLIS. The message is played playCount times, muteInterval ms apart, on a thread of
// its own; the listener hears the start and the end.
package voice.encoder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class VoicePlayer {

    public static final int SAMPLE_RATE = 44100;
    public static final int TONE_MILLIS = 50;

    private int[] freqs = new int[19];
    private VoicePlayerListener listener;
    private volatile Thread playing;

    public VoicePlayer() {
        for (int i = 0; i < freqs.length; i++) freqs[i] = 8000 + i * 150;
    }

    public void setFreqs(int[] freqs) {
        if (freqs != null && freqs.length >= 19) this.freqs = freqs.clone();
    }

    public void setListener(VoicePlayerListener listener) {
        this.listener = listener;
    }

    public void play(final String text, final int playCount, final int muteInterval) {
        stop();
        final byte[] samples = pcm(render(text));
        Thread thread = new Thread(() -> {
            VoicePlayerListener start = listener;
            if (start != null) start.onPlayStart(this);
            AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(samples.length,
                    AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT)),
                    AudioTrack.MODE_STREAM);
            try {
                track.play();
                for (int i = 0; i < playCount && playing == Thread.currentThread(); i++) {
                    track.write(samples, 0, samples.length);
                    Thread.sleep(muteInterval);
                }
            } catch (InterruptedException | IllegalStateException e) {
                // stopped, or the track could not play
            } finally {
                track.release();
            }
            VoicePlayerListener end = listener;
            if (end != null) end.onPlayEnd(this);
        }, "voice-player");
        thread.setDaemon(true);
        playing = thread;
        thread.start();
    }

    public void stop() {
        Thread thread = playing;
        playing = null;
        if (thread != null) thread.interrupt();
    }

    /** The samples as the track takes 16-bit PCM bytes (little-endian). */
    private static byte[] pcm(short[] samples) {
        byte[] out = new byte[samples.length * 2];
        for (int i = 0; i < samples.length; i++) {
            out[2 * i] = (byte) samples[i];
            out[2 * i + 1] = (byte) (samples[i] >> 8);
        }
        return out;
    }

    /** 16-bit samples of the tones for text: start, one tone a hex digit, end. */
    private short[] render(String text) {
        String digits = text == null ? "" : text;
        int perTone = SAMPLE_RATE * TONE_MILLIS / 1000;
        short[] out = new short[(digits.length() + 2) * perTone];
        int previous = -1;
        tone(out, 0, perTone, freqs[16]);
        for (int i = 0; i < digits.length(); i++) {
            int digit = Character.digit(digits.charAt(i), 16);
            int index = digit < 0 || digit == previous ? 18 : digit;
            tone(out, (i + 1) * perTone, perTone, freqs[index]);
            previous = index == 18 ? -1 : digit;
        }
        tone(out, (digits.length() + 1) * perTone, perTone, freqs[17]);
        return out;
    }

    private static void tone(short[] out, int from, int count, int frequency) {
        for (int i = 0; i < count; i++) {
            out[from + i] = (short) (Math.sin(2 * Math.PI * frequency * i / SAMPLE_RATE) * Short.MAX_VALUE * 0.8);
        }
    }
}
