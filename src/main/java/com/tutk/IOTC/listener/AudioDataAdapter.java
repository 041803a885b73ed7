/*
 * Both onAudioData overloads throw NullPointerException, so a subclass must override each overload
 * that may be called on it.
 */
package com.tutk.IOTC.listener;

public class AudioDataAdapter implements AudioDataListener {
    @Override
    public void onAudioData(byte[] data, int pcmLength, int sequence) {
        throw new NullPointerException();
    }

    @Override
    public void onAudioData(byte[] data, int pcmLength, int sequence, int sampleRate) {
        throw new NullPointerException();
    }
}
