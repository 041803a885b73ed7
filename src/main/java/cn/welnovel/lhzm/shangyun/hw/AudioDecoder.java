package cn.welnovel.lhzm.shangyun.hw;

import android.media.MediaCodec;
import android.media.MediaFormat;

import cn.welnovel.lhzm.shangyun.api.DataCallback;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Decodes a camera's AAC audio (16 kHz mono) with the platform decoder and hands each block of
 * 16-bit PCM to the callback as onFrame(pcm, 0, length).
 */
public class AudioDecoder {
    private static final String MIME = "audio/mp4a-latm";
    private static final int SAMPLE_RATE = 16000;
    /** AudioSpecificConfig of AAC-LC, 16 kHz, one channel. */
    private static final byte[] CSD = {0x14, 0x08};
    private static final long TIMEOUT_US = 10000;

    private MediaCodec codec;
    private DataCallback callback;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

    public void setCallback(DataCallback callback) {
        this.callback = callback;
    }

    public synchronized void start() {
        try {
            MediaFormat format = MediaFormat.createAudioFormat(MIME, SAMPLE_RATE, 1);
            format.setByteBuffer("csd-0", ByteBuffer.wrap(CSD));
            codec = MediaCodec.createDecoderByType(MIME);
            codec.configure(format, null, null, 0);
            codec.start();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            if (codec != null) {
                codec.release();
            }
            codec = null;
        }
    }

    /**
     * Decodes one AAC frame, with or without its ADTS header, and passes on what the decoder has
     * ready.
     */
    public synchronized void decode(byte[] data, int offset, int length) {
        if (codec == null || length <= 0) {
            return;
        }
        if (length > 7 && (data[offset] & 0xFF) == 0xFF && (data[offset + 1] & 0xF0) == 0xF0) {
            int header = (data[offset + 1] & 0x01) == 0 ? 9 : 7;
            offset += header;
            length -= header;
        }
        int inputIndex = codec.dequeueInputBuffer(TIMEOUT_US);
        if (inputIndex >= 0) {
            ByteBuffer input = codec.getInputBuffer(inputIndex);
            input.clear();
            input.put(data, offset, Math.min(length, input.remaining()));
            codec.queueInputBuffer(inputIndex, 0, input.position(), System.nanoTime() / 1000, 0);
        }
        int outputIndex = codec.dequeueOutputBuffer(info, 0);
        while (outputIndex >= 0) {
            ByteBuffer output = codec.getOutputBuffer(outputIndex);
            byte[] pcm = new byte[info.size];
            output.position(info.offset);
            output.get(pcm);
            codec.releaseOutputBuffer(outputIndex, false);
            if (callback != null && pcm.length > 0) {
                callback.onFrame(pcm, 0, pcm.length);
            }
            outputIndex = codec.dequeueOutputBuffer(info, 0);
        }
    }

    public synchronized void release() {
        if (codec != null) {
            try {
                codec.stop();
            } catch (IllegalStateException ignored) {
            }
            codec.release();
            codec = null;
        }
    }
}
