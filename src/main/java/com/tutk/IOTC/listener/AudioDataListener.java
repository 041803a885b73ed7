/*
 * Declares audio data callbacks; the second overload also carries a sample rate.
 */
package com.tutk.IOTC.listener;

public interface AudioDataListener {
    void onAudioData(byte[] data, int pcmLength, int sequence);

    void onAudioData(byte[] data, int pcmLength, int sequence, int sampleRate);
}
