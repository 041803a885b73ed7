/*
 * Muxes one channel's H.264 frames into an MP4 through MediaMuxer, and optionally PCM encoded to
 * AAC, with all state guarded by the instance lock. start only arms the object. writeFrame creates
 * the muxer lazily on the first key frame whose SPS and PPS are found, and the audio track is
 * added at that moment because MediaMuxer takes no tracks after start. So setAudioEnvironment must
 * come before that first key frame for audio to be recorded. Video timestamps come from the
 * monotonic clock relative to the first written frame, and audio timestamps from the count of
 * samples fed to the encoder.
 */
package com.tutk.IOTC;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.tutk.utils.Logger;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Records one channel to an MP4 file: the H.264 video frames as received and, when recording with
 * audio, the decoded camera audio encoded to AAC. The file is opened at the first key frame that
 * carries the picture parameters (SPS and PPS).
 */
public class LocalRecording {
    private static final String TAG = "LocalRecording";
    /**
     * Position matters: the array is indexed by the AAC sampling-frequency index. aacRateIndex
     * returns the slot, and addAudioTrack writes it into the AudioSpecificConfig.
     */
    private static final int[] AAC_RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000};

    private String path;
    private boolean recording;
    private boolean withAudio;
    private boolean started;
    private byte[] parserBuffer;
    private MediaMuxer muxer;
    private int videoTrack = -1;
    private int audioTrack = -1;
    /**
     * Monotonic time in microseconds of the first written video frame. It is -1 until then, and
     * start resets it so each file begins at time zero.
     */
    private long firstFrameUs = -1;
    private int sampleRate;
    private int channelCount;
    private MediaCodec aacEncoder;
    /**
     * Count of PCM sample frames queued into the encoder; the audio presentation time is derived
     * from it.
     */
    private long audioSamples;

    /** Starts a recording to path; false if one is already running. */
    public synchronized boolean start(String path, boolean withAudio) {
        // A second start while one runs is refused and leaves path and withAudio unchanged.
        if (recording) {
            return false;
        }
        this.path = path;
        this.withAudio = withAudio;
        this.recording = true;
        firstFrameUs = -1;
        return true;
    }

    /** Ends the recording and closes the file; false if nothing was recorded. */
    public synchronized boolean stop() {
        // Captured before teardown: a recording that never saw a usable key frame created no muxer
        // and reports false.
        boolean written = muxer != null;
        recording = false;
        // The encoder goes first. After this, onAudioData sees a null encoder and returns.
        if (aacEncoder != null) {
            aacEncoder.stop();
            aacEncoder.release();
            aacEncoder = null;
        }
        if (muxer != null) {
            muxer.stop();
            muxer.release();
            muxer = null;
        }
        // Track indices go back to -1 so the next recording's open assigns fresh ones.
        videoTrack = audioTrack = -1;
        return written;
    }

    public synchronized boolean isRecording() {
        return recording;
    }

    /** Whether the software decoder already hands its output to this recording. */
    public synchronized boolean isStarted() {
        return started;
    }

    public synchronized void setStarted(boolean started) {
        this.started = started;
    }

    /** The latest key frame, from which the picture parameters are read. */
    public synchronized void setParserBuffer(byte[] keyFrame) {
        parserBuffer = keyFrame;
    }

    /** The format of the audio that onAudioData will be given. */
    public synchronized void setAudioEnvironment(int sampleRate, int channelCount, int bits) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
    }

    /** Whether decoded audio is wanted: recording with audio, in a format AAC can take. */
    public synchronized boolean isReceiving() {
        // aacRateIndex is -1 for a sample rate outside AAC_RATES or a channel count of zero or
        // less. For example, 8000 Hz mono gives index 11 and qualifies.
        return recording && withAudio && aacRateIndex() >= 0;
    }

    public synchronized void writeFrame(byte[] frame, int size, boolean keyFrame) {
        if (!recording) {
            return;
        }
        // Until the file is open, non-key frames are dropped. A key frame lacking SPS or PPS is
        // dropped too, and the next key frame retries. If open throws, recording becomes false and
        // later frames return at the top.
        if (muxer == null && (!keyFrame || !open(keyFrame ? frame : parserBuffer))) {
            return;
        }
        // Presentation time is the arrival time in microseconds minus the first frame's. The first
        // sample is therefore at 0, and gaps in delivery show as gaps in the file.
        long now = System.nanoTime() / 1000;
        if (firstFrameUs < 0) {
            firstFrameUs = now;
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // BUFFER_FLAG_KEY_FRAME marks the sample as a sync point, so players can seek to it.
        info.set(0, size, now - firstFrameUs, keyFrame ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
        muxer.writeSampleData(videoTrack, ByteBuffer.wrap(frame, 0, size), info);
    }

    /** Encodes 16-bit PCM to AAC into the recording. */
    public synchronized void onAudioData(byte[] pcm, int length, int frames) {
        // Audio is discarded if it arrives before open created the encoder, or if the recording
        // has no audio.
        if (aacEncoder == null || !recording) {
            return;
        }
        // Waits up to 10 ms for an input buffer. If none frees up, this PCM chunk is lost, but
        // pending output is still drained below.
        int in = aacEncoder.dequeueInputBuffer(10000);
        if (in >= 0) {
            ByteBuffer buffer = aacEncoder.getInputBuffer(in);
            buffer.clear();
            // A chunk larger than the input buffer is cut to fit, while audioSamples still
            // advances by the full length.
            buffer.put(pcm, 0, Math.min(length, buffer.remaining()));
            // Time follows the sample count. At 8000 Hz mono, each 640-byte chunk is 320 samples,
            // so successive chunks get 0, 40000 and 80000 microseconds.
            aacEncoder.queueInputBuffer(in, 0, buffer.position(), audioSamples * 1000000L / sampleRate, 0);
            // Divides by 2 bytes per 16-bit sample and by the channel count to get sample frames.
            audioSamples += length / 2 / channelCount;
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Drains with zero timeout until a negative code, which covers both "no output yet" and
        // format-change notices.
        for (int out = aacEncoder.dequeueOutputBuffer(info, 0); out >= 0; out = aacEncoder.dequeueOutputBuffer(info, 0)) {
            // Codec-config output is skipped because the track already carries csd-0 from
            // addAudioTrack.
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                muxer.writeSampleData(audioTrack, aacEncoder.getOutputBuffer(out), info);
            }
            aacEncoder.releaseOutputBuffer(out, false);
        }
    }

    /** Opens the file with a video track described by the key frame's SPS and PPS. */
    private boolean open(byte[] keyFrame) {
        // Types 7 and 8 are the H.264 SPS and PPS NAL unit types.
        byte[] sps = nal(keyFrame, 7);
        byte[] pps = nal(keyFrame, 8);
        if (sps == null || pps == null) {
            return false;
        }
        int[] size = pictureSize(sps);
        try {
            muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            MediaFormat video = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, size[0], size[1]);
            // csd-0 and csd-1 take the SPS and PPS in Annex-B form, which is why the start code is
            // put back.
            video.setByteBuffer("csd-0", withStartCode(sps));
            video.setByteBuffer("csd-1", withStartCode(pps));
            videoTrack = muxer.addTrack(video);
            // The audio track must be added here, before muxer.start, since MediaMuxer accepts no
            // tracks afterwards. If audio is not wanted at this moment, the file stays video-only.
            if (isReceiving()) {
                addAudioTrack();
            }
            muxer.start();
            return true;
        } catch (IOException | RuntimeException e) {
            Logger.error(TAG, "open " + path + ": " + e);
            // Any failure disables the recording, so writeFrame stops retrying on every key frame.
            muxer = null;
            recording = false;
            return false;
        }
    }

    private void addAudioTrack() throws IOException {
        MediaFormat audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRate, channelCount);
        audio.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        audio.setInteger(MediaFormat.KEY_BIT_RATE, 32000);
        // AudioSpecificConfig: AAC LC (2), sample-rate index, channel count.
        int config = 2 << 11 | aacRateIndex() << 7 | channelCount << 3;
        // Worked example: 8000 Hz mono gives 2<<11 | 11<<7 | 1<<3 = 5512 = 0x1588, written high
        // byte first as 0x15, 0x88.
        audio.setByteBuffer("csd-0", ByteBuffer.wrap(new byte[]{(byte) (config >> 8), (byte) config}));
        audioTrack = muxer.addTrack(audio);
        aacEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        // The encoder is configured with the track's own format, so its output matches what the
        // muxer was told.
        aacEncoder.configure(audio, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        aacEncoder.start();
        // Restarts the audio clock at zero for this file.
        audioSamples = 0;
    }

    /** The NAL unit preceded by a four-byte Annex-B start code. */
    private static ByteBuffer withStartCode(byte[] unit) {
        byte[] out = new byte[unit.length + 4];
        // Bytes 0 to 2 are already zero, so the prefix is 00 00 00 01.
        out[3] = 1;
        System.arraycopy(unit, 0, out, 4, unit.length);
        return ByteBuffer.wrap(out);
    }

    private int aacRateIndex() {
        for (int i = 0; i < AAC_RATES.length; i++) {
            // A channel count of zero or less also yields -1, which disables audio.
            if (AAC_RATES[i] == sampleRate && channelCount > 0) {
                return i;
            }
        }
        return -1;
    }

    /** The NAL unit of the given type in an Annex-B frame, without its start code. */
    private static byte[] nal(byte[] frame, int type) {
        // Scans for the three-byte start code 00 00 01; a four-byte code is matched at its last
        // three bytes. The low five bits of the following header byte give the NAL type.
        for (int i = 0; frame != null && i + 3 < frame.length; i++) {
            if (frame[i] == 0 && frame[i + 1] == 0 && frame[i + 2] == 1 && (frame[i + 3] & 0x1F) == type) {
                int end = i + 3;
                // The unit ends before the next 00 00 01, or before 00 00 00, which begins a
                // four-byte code. With no further start code, it runs to the end of the frame.
                while (end + 2 < frame.length && !(frame[end] == 0 && frame[end + 1] == 0 && (frame[end + 2] == 1 || frame[end + 2] == 0))) {
                    end++;
                }
                if (end + 2 >= frame.length) {
                    end = frame.length;
                }
                // The returned unit begins with its one-byte NAL header.
                byte[] unit = new byte[end - i - 3];
                System.arraycopy(frame, i + 3, unit, 0, unit.length);
                return unit;
            }
        }
        return null;
    }

    /** Width and height from an SPS (baseline and main profiles, with frame cropping). */
    private static int[] pictureSize(byte[] sps) {
        // Position 8 skips the NAL header byte.
        BitReader bits = new BitReader(sps, 8);
        // Reads profile_idc, then skips the 16 bits of constraint flags and level_idc, and the SPS
        // id.
        int profile = bits.read(8);
        bits.read(16);
        bits.ue();
        // These profiles carry chroma format, bit depths and optional scaling lists, which must be
        // read past to reach the size fields.
        if (profile == 100 || profile == 110 || profile == 122 || profile == 244) {
            if (bits.ue() == 3) {
                bits.read(1);
            }
            bits.ue();
            bits.ue();
            bits.read(1);
            if (bits.read(1) == 1) {
                for (int i = 0; i < 8; i++) {
                    if (bits.read(1) == 1) {
                        // The first six scaling lists have 16 entries and the rest have 64.
                        // Reading stops once a computed scale becomes 0, because no more deltas
                        // are coded after that.
                        for (int j = 0, last = 8, next = 8; j < (i < 6 ? 16 : 64) && next != 0; j++) {
                            next = (last + bits.se() + 256) % 256;
                            last = next == 0 ? last : next;
                        }
                    }
                }
            }
        }
        // Skips log2_max_frame_num, then the picture-order-count fields, whose layout depends on
        // their type.
        bits.ue();
        int pocType = bits.ue();
        if (pocType == 0) {
            bits.ue();
        } else if (pocType == 1) {
            bits.read(1);
            bits.se();
            bits.se();
            for (int i = bits.ue(); i > 0; i--) {
                bits.se();
            }
        }
        // Skips the reference frame count and the gaps-allowed flag.
        bits.ue();
        bits.read(1);
        // Sizes are counted in 16-pixel macroblocks. Without frame-only coding, each map unit
        // spans two fields, hence the doubled height.
        int width = (bits.ue() + 1) * 16;
        int mapUnits = bits.ue() + 1;
        boolean frameOnly = bits.read(1) == 1;
        int height = mapUnits * 16 * (frameOnly ? 1 : 2);
        if (!frameOnly) {
            bits.read(1);
        }
        bits.read(1);
        // Cropping offsets come in two-pixel units, or four vertically with field coding: left and
        // right first, then top and bottom. Example: 1080p is coded as 120 by 68 macroblocks,
        // 1920x1088, with a bottom offset of 4, so the height is 1088 - 2*1*4 = 1080.
        if (bits.read(1) == 1) {
            width -= 2 * (bits.ue() + bits.ue());
            height -= 2 * (frameOnly ? 1 : 2) * (bits.ue() + bits.ue());
        }
        return new int[]{width, height};
    }

    /** Reads bits and Exp-Golomb numbers from a NAL unit. */
    private static class BitReader {
        private final byte[] data;
        private int position;

        BitReader(byte[] data, int position) {
            this.data = data;
            this.position = position;
        }

        int read(int count) {
            int value = 0;
            for (int i = 0; i < count; i++, position++) {
                // Bits past the end read as 0, so a truncated SPS yields small values instead of
                // an exception.
                int bit = position / 8 < data.length ? (data[position / 8] >> (7 - position % 8)) & 1 : 0;
                value = value << 1 | bit;
            }
            return value;
        }

        int ue() {
            int zeros = 0;
            // Counts leading zeros, capped at 32, up to the marker bit; the value is 2^zeros - 1
            // plus the next zeros bits. Example: 00101 has two zeros and then 01, giving 3 + 1 =
            // 4.
            while (read(1) == 0 && zeros < 32) {
                zeros++;
            }
            return (1 << zeros) - 1 + read(zeros);
        }

        int se() {
            int value = ue();
            // Odd codes map to positive values and even codes to negative: 1→1, 2→-1, 3→2, 4→-2.
            return (value & 1) == 1 ? (value + 1) / 2 : -(value / 2);
        }
    }
}
