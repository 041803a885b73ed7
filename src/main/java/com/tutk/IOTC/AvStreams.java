/*
 * Wraps an audio encoder and an audio decoder from libmediaconvert and turns numeric codec ids
 * into per-codec frame sizes. AudioSender.initCodec must run before encode or the frame getters
 * mean anything. It first initialises the encoder, then picks frameSamples and frameLength from
 * the id. For codec 140 to use its custom size, setCustomFrame has to be called before it.
 * VideoReceiver holds an AudioDecoder: configure initialises it and sets maxSize, decode forwards
 * to it, and flush releases it. The two sample-rate helpers work on an index from 0 to 8 and fall
 * back to index 0, which is 8000 Hz.
 */
package com.tutk.IOTC;

import com.tutk.utils.Logger;

public class AvStreams {
    public AudioSender audioSender = new AudioSender();
    public VideoReceiver videoReceiver = new VideoReceiver();

    public class AudioSender {
        private int codec;
        private int frameSamples;
        private int frameLength;

        /**
         * Both custom sizes default to 640 and are read only by initCodec, for codec 140.
         */
        private int customFrameLength = 640;

        private int customFrameSamples = 640;

        private com.tutk.libmediaconvert.AudioEncoder encoder = new com.tutk.libmediaconvert.AudioEncoder();

        // Frame size used for codec 140.
        public void setCustomFrame(int length, int samples) {
            // These are only stored; they take effect at the next initCodec call with codec 140,
            // so calling this after init does not change the current frame sizes.
            this.customFrameLength = length;
            this.customFrameSamples = samples;
        }

        public int getFrameSamples() {
            return this.frameSamples;
        }

        public int getFrameLength() {
            return this.frameLength;
        }

        /**
         * For an unknown id this returns false, but the encoder has already been initialised and
         * codec stored; frameSamples and frameLength keep their previous values.
         */
        public boolean initCodec(int codec, int sampleRate, int sampleFormat, int channelFormat) {
            this.encoder.init(com.tutk.libmediaconvert.CodecTypes.AudioCodec.fromId(codec), sampleRate, sampleFormat, channelFormat);
            this.codec = codec;
            Logger.info("ThreadSendAudio", "[init]-codec = " + codec + ", sample_rate = " + sampleRate + ", sample_fmt = " + sampleFormat + ", channel_fmt = " + channelFormat);
            int i = this.codec;
            // Codec 139 is checked before the switch; it gives 640 samples and 160 bytes per
            // frame.
            if (i == 139) {
                this.frameSamples = 640;
                this.frameLength = 160;
                return true;
            }
            switch (i) {
                case 134:
                case 135:
                case 136:
                    this.frameSamples = 512;
                    this.frameLength = 65535;
                    return true;
                case 137:
                case 138:
                case 143:
                    this.frameSamples = 320;
                    this.frameLength = 2048;
                    return true;
                case 140:
                    this.frameSamples = this.customFrameSamples;
                    this.frameLength = this.customFrameLength;
                    return true;
                case 141:
                    this.frameSamples = 320;
                    this.frameLength = 38;
                    return true;
                default:
                    return false;
            }
        }

        public void close() {
            this.encoder.release();
        }

        public int encode(byte[] input, int length, byte[] output) {
            // Null buffers return 0 without calling the encoder; otherwise the encoder's result is
            // passed through unchanged.
            if (input == null || output == null) {
                return 0;
            }
            return this.encoder.encode(input, length, output);
        }

        // Falls back to index 0 for an unknown sample-rate index.
        public int normalizeSampleRate(int index) {
            // The range here matches getSampleRate's table, so passing the result to getSampleRate
            // always gives a listed rate; for example, 12 becomes 0, which is 8000 Hz.
            switch (index) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    return index;
                default:
                    return 0;
            }
        }

        // Maps a sample-rate index to Hz.
        public int getSampleRate(int index) {
            switch (index) {
                case 0:
                    return 8000;
                case 1:
                    return 11025;
                case 2:
                    return 12000;
                case 3:
                    return 16000;
                case 4:
                    return 22050;
                case 5:
                    return 24000;
                case 6:
                    return 32000;
                case 7:
                    return 44100;
                case 8:
                    return 48000;
                default:
                    return 8000;
            }
        }
    }

    public class VideoReceiver {
        /**
         * Stays 0 until configure runs with a listed codec id; an unlisted id keeps the previous
         * value.
         */
        private int maxSize;
        private com.tutk.libmediaconvert.AudioDecoder decoder = new com.tutk.libmediaconvert.AudioDecoder();

        public int decode(byte[] input, int length, byte[] output) {
            return this.decoder.decode(input, length, output);
        }

        public int getMaxSize() {
            return this.maxSize;
        }

        /**
         * Calls release on the decoder, the same call AudioSender.close makes on the encoder.
         */
        public void flush() {
            this.decoder.release();
        }

        public void configure(int codec, int width, int height, int format) {
            // width, height and format go to the decoder's init in the same positions after the
            // codec.
            this.decoder.init(com.tutk.libmediaconvert.CodecTypes.AudioCodec.fromId(codec), width, height, format);
            switch (codec) {
                case 134:
                case 135:
                case 136:
                    this.maxSize = 65535;
                    break;
                case 137:
                case 138:
                case 143:
                    this.maxSize = 2048;
                    break;
                case 139:
                    this.maxSize = 640;
                    break;
                case 140:
                    this.maxSize = 65535;
                    break;
                case 141:
                    this.maxSize = 320;
                    break;
                case 142:
                    this.maxSize = 65535;
                    break;
            }
        }
    }
}
