package cn.welnovel.lhzm.shangyun.hw;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import cn.welnovel.lhzm.shangyun.api.SpeakerClient;

/**
 * Plays a camera's PCM audio. Playback runs on the media stream, so it stays on the loudspeaker
 * while the talk-back client records the microphone.
 */
public class AudioPlayer {
    private final int sampleRate;
    private final int channelConfig;
    private final int encoding;
    private AudioTrack track;

    public AudioPlayer(int sampleRate, int channelConfig, int encoding) {
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
        this.encoding = encoding;
    }

    public void createTrack(SpeakerClient speakerClient) {
        releaseTrack();
        int bufferSize = Math.max(AudioTrack.getMinBufferSize(sampleRate, channelConfig, encoding), 4096);
        track = new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
                .setAudioFormat(new AudioFormat.Builder()
                        .setSampleRate(sampleRate).setChannelMask(channelConfig).setEncoding(encoding).build())
                .setBufferSizeInBytes(bufferSize)
                .setTransferMode(AudioTrack.MODE_STREAM)
                .build();
    }

    /**
     * Starts playing; true when the track plays.
     */
    public boolean startPlayback() {
        if (track == null || track.getState() != AudioTrack.STATE_INITIALIZED) {
            return false;
        }
        track.play();
        return track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
    }

    /**
     * Pauses and drops what is queued; false, as nothing plays afterwards.
     */
    public boolean stopPlayback() {
        if (track != null && track.getState() == AudioTrack.STATE_INITIALIZED) {
            track.pause();
            track.flush();
        }
        return false;
    }

    public void writeAudio(byte[] data, int offset, int size) {
        if (track != null && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            track.write(data, offset, Math.min(size, data.length - offset));
        }
    }

    /**
     * Drops any preferred output, so the track goes where media goes: the loudspeaker unless a
     * headset is plugged in.
     */
    public void routeToSpeaker() {
        if (track != null) {
            track.setPreferredDevice(null);
        }
    }

    public void releaseTrack() {
        if (track != null) {
            try {
                track.stop();
            } catch (IllegalStateException ignored) {
            }
            track.release();
            track = null;
        }
    }
}
