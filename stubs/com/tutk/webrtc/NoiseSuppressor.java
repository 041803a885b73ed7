// Stand-in for the camera SDK's WebRTC noise suppressor (native library, not served): a voice
// activity check on the frame's energy, so that silent microphone frames are not sent.
package com.tutk.webrtc;

public class NoiseSuppressor {
    /** RMS of 16-bit samples below which a frame counts as silence (about -50 dBFS). */
    private static final double SILENCE_RMS = 100;
    private boolean ready;

    /** Returns whether the sample rate is one the suppressor works at. */
    public boolean init(int sampleRate) {
        ready = sampleRate == 8000 || sampleRate == 16000 || sampleRate == 32000 || sampleRate == 48000;
        return ready;
    }

    /** Returns true when the little-endian 16-bit PCM frame holds sound. */
    public boolean process(byte[] pcm) {
        if (!ready || pcm.length < 2) {
            return true;
        }
        double sum = 0;
        for (int i = 0; i + 1 < pcm.length; i += 2) {
            int sample = (short) ((pcm[i] & 0xFF) | pcm[i + 1] << 8);
            sum += (double) sample * sample;
        }
        return Math.sqrt(sum / (pcm.length / 2)) >= SILENCE_RMS;
    }

    public void release() {
        ready = false;
    }
}
