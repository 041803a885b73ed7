package com.tutk.IOTC.listener;

/**
 * Does not implement AudioControlListener but has matching reset and setVolume methods; every
 * method here throws until overridden.
 */
public class AudioControlAdapter implements ListenerToken {
    public void reset() {
        throw new NullPointerException();
    }

    public void setVolume(float volume) {
        throw new NullPointerException();
    }

    /**
     * Exists only here, not on AudioControlListener; it throws until overridden.
     */
    public void setMute(int channelIndex, boolean mute) {
        throw new NullPointerException();
    }

    /**
     * The first frame of the channel arrived; it throws until overridden.
     */
    public void onFrameReceived(int channelIndex, boolean received) {
        throw new NullPointerException();
    }

    /**
     * The first picture of the channel was decoded; it throws until overridden.
     */
    public void onStartPlay(int channelIndex, boolean softwareDecode) {
        throw new NullPointerException();
    }
}
