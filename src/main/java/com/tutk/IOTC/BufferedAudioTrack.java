/*
 * Extends AudioTrack with a FIFO list of audio frames and a running byte count, so callers can
 * tell how much queued audio there is in milliseconds. The constructor works out bytes per second
 * from the rate, the channel config and the encoding. addFrame and pollFrame keep bufferedLength
 * in step with the list, and getAudioBuffTime divides the two. getAudioFormat is overridden to
 * return bits per sample rather than the platform encoding constant.
 */
package com.tutk.IOTC;

import android.media.AudioFormat;
import android.media.AudioTrack;

import com.tutk.utils.Logger;

import java.util.LinkedList;

public class BufferedAudioTrack extends AudioTrack {

    public static class AudioFrame {
        private byte[] data;
        private int length;

        public AudioFrame(byte[] data, int length) {
            this.data = data;
            this.length = length;
        }

        public int getLength() {
            return this.length;
        }

        public byte[] getData() {
            return this.data;
        }
    }

    private final String tag = BufferedAudioTrack.class.getSimpleName();
    private int format = 0;
    private int channelCount = 0;
    private int sampleRate = 0;
    private int bytesPerSecond = 0;
    private volatile LinkedList<AudioFrame> frames = new LinkedList<>();
    private int bufferedLength = 0;

    public BufferedAudioTrack(int streamType, int sampleRateInHz, int channelConfig, int audioFormat, int bufferSizeInBytes, int mode) {
        super(streamType, sampleRateInHz, channelConfig, audioFormat, bufferSizeInBytes, mode);
        this.sampleRate = sampleRateInHz;
        // Any channel config other than stereo counts as one channel.
        if (channelConfig == AudioFormat.CHANNEL_OUT_STEREO) {
            this.channelCount = 2;
        } else {
            this.channelCount = 1;
        }
        // Any encoding other than 8-bit PCM is counted as 16 bits.
        if (audioFormat == AudioFormat.ENCODING_PCM_8BIT) {
            this.format = 8;
        } else {
            this.format = 16;
        }
        // format holds bits per sample. For example, 8000 Hz, 16-bit, mono gives 8000*16*1/8 =
        // 16000.
        this.bytesPerSecond = (this.sampleRate * this.format) * this.channelCount / 8;
    }

    public int getAudioBuffTime() {
        // In milliseconds; the zero guard avoids dividing by zero. 24000 buffered at 16000 per
        // second gives 1500.
        int bufferTime = getBytesPerSecond() != 0 ? (int) (this.bufferedLength * 1000L / getBytesPerSecond()) : 0;
        Logger.info(this.tag, "getAudioBuffTime------leng:" + bufferTime + "    sampleRateInHz:" + this.sampleRate + "   mAuFrameLength:" + this.bufferedLength + "  listData.size:" + this.frames.size());

        return bufferTime;
    }

    public int getBytesPerSecond() {
        return this.bytesPerSecond;
    }

    public AudioFrame pollFrame() {
        if (this.frames.size() == 0) {
            return null;
        }
        AudioFrame pollFirst = this.frames.pollFirst();
        if (pollFirst != null) {
            // Clamped at zero so getAudioBuffTime never reports a negative time.
            this.bufferedLength -= pollFirst.length;
            if (this.bufferedLength < 0) {
                this.bufferedLength = 0;
            }
        }
        return pollFirst;
    }

    @Override
    public int getAudioFormat() {
        return this.format;
    }

    public void clearFrames() {
        this.frames.clear();
        this.bufferedLength = 0;
    }

    /**
     * Counts auFrame.length, not data.length, so the backing array may be larger than the frame; a
     * null frame is added to the list and then throws on the length read.
     */
    public void addFrame(AudioFrame auFrame) {
        this.frames.add(auFrame);
        this.bufferedLength += auFrame.length;
        Logger.info(this.tag, "=====addAuFrame   size:" + this.frames.size());
    }
}
