// Stand-in for the camera SDK's echo canceller (native library, not served): keeps the PCM that
// was played and subtracts it, delaySize bytes back, from the microphone PCM, sample by sample.
package com.tutk.libSLC;

import java.io.ByteArrayOutputStream;

public class AcousticEchoCanceler {
    private static final int HISTORY = 64000;
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    private int bits = 16;
    private int delaySize;

    public void init(int sampleRate, int bits) {
        this.bits = bits;
    }

    public synchronized void setDelaySize(int bytes) {
        delaySize = bytes & ~1;
    }

    /** The speaker side: remembers what is about to be played. */
    public synchronized void feedPlayback(byte[] pcm, int size) {
        if (played.size() > HISTORY) {
            byte[] recent = played.toByteArray();
            played.reset();
            played.write(recent, recent.length - HISTORY / 2, HISTORY / 2);
        }
        played.write(pcm, 0, size);
    }

    /** The microphone side: removes the played PCM of delaySize bytes ago from it, in place. */
    public synchronized void process(byte[] pcm, int size) {
        byte[] reference = played.toByteArray();
        int start = reference.length - delaySize - size;
        if (bits != 16 || start < 0) {
            return;
        }
        for (int i = 0; i + 1 < size; i += 2) {
            int echo = (short) ((reference[start + i] & 0xFF) | reference[start + i + 1] << 8);
            int sample = (short) ((pcm[i] & 0xFF) | pcm[i + 1] << 8) - echo;
            sample = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample));
            pcm[i] = (byte) sample;
            pcm[i + 1] = (byte) (sample >> 8);
        }
    }

    public synchronized void release() {
        played.reset();
    }
}
