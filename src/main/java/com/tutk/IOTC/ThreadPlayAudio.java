/*
 * Plays PCM audio through a BufferedAudioTrack held on the camera, which this thread creates on
 * demand and releases when it ends. run polls frames from that track's own queue and drops them
 * when more than 1500 is already buffered; other frames go to playAudio. playAudio feeds the echo
 * canceler, notifies listeners about once a second, and writes to the track. The camera's track
 * and its initialized flag are shared state, and initAudioTrack and releaseAudioTrack are both
 * synchronized on this thread object. Nothing is written until setPlayEnabled(true) is called.
 */
package com.tutk.IOTC;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.tutk.libSLC.AcousticEchoCanceler;
import com.tutk.utils.Logger;

public class ThreadPlayAudio
        extends Thread
{
    private final String logTag = "Debug_ThreadPlayAudio" + ThreadPlayAudio.class.getSimpleName();
    private final String logName = "IOTCamera_ThreadPlayAudio";
    private Camera camera = null;
    private AVChannel avChannel = null;
    /**
     * Stays true until stopPlaying clears it; the track is then released.
     */
    private boolean playing = true;
    private boolean trackInitialized = false;
    /**
     * Defaults to false, so playAudio returns immediately until it is enabled.
     */
    private boolean playEnabled = false;
    private boolean hasAudioData = false;
    /**
     * Starts at 0, so the first playAudio call notifies listeners right away.
     */
    private long lastListenTime = 0L;

    /**
     * Format codes: channelConfig 1 means stereo and anything else mono; bitDepth 1 means 16-bit
     * and anything else 8-bit.
     */
    private int sampleRate;
    private int channelConfig;
    private int bitDepth;

    public ThreadPlayAudio(Camera camera, AVChannel avChannel, int sampleRate, int channelConfig, int bitDepth)
    {
        this.camera = camera;
        this.avChannel = avChannel;
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
        this.bitDepth = bitDepth;
    }

    /**
     * Acts only when the camera's flag is set. It stops, then releases, then clears the track, and
     * clears the flag even when the track was already null.
     */
    private synchronized void releaseAudioTrack() {
        if (this.camera.isAudioTrackInitialized())
        {
            if (this.camera.getAudioTrack() != null)
            {
                this.camera.getAudioTrack().stop();
                this.camera.getAudioTrack().release();
                this.camera.setAudioTrack(null);
            }
            this.camera.setAudioTrackInitialized(false);
        }
    }

    public void stopPlaying() {
        this.playing = false;
    }

    @Override
    public void run()
    {
        Logger.d("IOTCamera_ThreadPlayAudio", "---ThreadPlayAudio start---");
        BufferedAudioTrack.AudioFrame mAuFrame = null;
        while (this.playing)
        {
            // Initialization is retried on each pass until the camera's track is initialized. Frames
            // queued before the track was ready are discarded.
            if (!this.trackInitialized)
            {
                // True whether this call created the track or the camera already had one
                // initialized, for example by another thread; otherwise initialization is retried
                // on the next pass.
                this.trackInitialized = initAudioTrack(this.sampleRate, this.channelConfig, this.bitDepth) || this.camera.isAudioTrackInitialized();
                if (this.trackInitialized) {
                    this.camera.getAudioTrack().clearFrames();
                }
            }
            try
            {
                // Any exception from polling is caught and logged, and the loop carries on.
                mAuFrame = this.camera.getAudioTrack().pollFrame();
            }
            catch (Exception e)
            {
                Logger.e(this.logTag, "removeHead----getAudioBuffTime   mAuFrame==null:" + (mAuFrame == null));
                e.printStackTrace();
            }
            // With no frame available the loop sleeps 4 ms so it does not spin.
            if (mAuFrame == null)
            {
                try
                {
                    Thread.sleep(4L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Logger.d(this.logTag, "PlayAudio count < 0  no data");
            }
            else if ((!this.camera.isAudioTrackInitialized())) {
                // A frame arriving while the camera's track is not initialized is logged and not
                // played.
                Logger.e("IOTCamera_ThreadPlayAudio", "ThreadPlayAudio audioPlay ismInitAudioTrack:" + this.camera.isAudioTrackInitialized());
            }
            else
            {
                // Bounds latency. With 1600 buffered the frame is dropped; with 1200 it is played.
                if (this.camera.getAudioTrack().getAudioBuffTime() > 1500) {
                    Logger.d(this.logTag, " 超过1.5S开始丢帧");
                } else {
                    // Passing false makes the frame eligible for the echo canceler in playAudio.
                    playAudio(mAuFrame.getData(), mAuFrame.getLength(), false);
                }
            }
        }
        releaseAudioTrack();
        Logger.d("IOTCamera_ThreadPlayAudio", "---ThreadPlayAudio end---");
    }

    public void setPlayEnabled(boolean enable) {
        this.playEnabled = enable;
    }

    public void playAudio(byte[] pcm, int size, boolean isHardDecoding)
    {
        if (!this.playEnabled) {
            return;
        }
        if ((this.camera == null) || (this.avChannel == null)) {
            return;
        }

        // Echo cancelling needs the camera option enabled and an audio input present, and applies
        // only to frames that are not hardware-decoded.
        if ((this.camera.isEchoCancelEnabled() == true) && (this.camera.getAudioInput() != null) && (!isHardDecoding))
        {
            if (this.camera.getEchoCanceler() == null)
            {
                this.camera.setEchoCanceler(new AcousticEchoCanceler());
                // Created lazily on the first eligible frame, using the track's sample rate and 8
                // bits when its format code is 3, otherwise 16.
                this.camera.getEchoCanceler().init(this.camera.getAudioTrack().getSampleRate(), this.camera.getAudioTrack().getAudioFormat() == 3 ? 8 : 16);
            }

            // Gives the canceler the played PCM as its reference signal.
            this.camera.getEchoCanceler().feedPlayback(pcm, size);
        }

        // Set before notifying, so listeners always receive true from this thread.
        this.hasAudioData = true;
        // Limits the listen notification to at most once every second.
        if (System.currentTimeMillis() - this.lastListenTime > 1000L) {
            this.lastListenTime = System.currentTimeMillis();
            for (int i = 0; (i < this.camera.getIOTCListeners().size()) && (i < this.camera.getIOTCListeners().size()); i++) {
                this.camera.getIOTCListeners().get(i).retStartListen(this.camera, this.avChannel.getChannel(), this.hasAudioData);
            }
            for (int i = 0; (i < this.camera.getIOTCAdapters().size()) && (i < this.camera.getIOTCAdapters().size()); i++) {
                this.camera.getIOTCAdapters().get(i).retStartListen(this.camera, this.avChannel.getChannel(), this.hasAudioData);
            }
        }

        if (this.camera.getAudioTrack() != null){
            this.camera.getAudioTrack().write(pcm, 0, size);
        }
    }

    private synchronized boolean initAudioTrack(int sampleRate, int channelConfig, int bitDepth) {
        if (!this.camera.isAudioTrackInitialized())
        {
            // Example: (16000, 0, 1) selects mono 16-bit PCM at 16 kHz.
            int channelMask = channelConfig == 1 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
            int audioFormat = bitDepth == 1 ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;

            // The minimum size becomes the track buffer size; an error value aborts with false.
            int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelMask, audioFormat);
            if ((minBufferSize == AudioTrack.ERROR_BAD_VALUE) || (minBufferSize == AudioTrack.ERROR)) {
                return false;
            }
            try {
                Logger.d("IOTCamera_ThreadPlayAudio", String.format("Audio Track : %s Hz , %d ch , %d format", new Object[] { Integer.valueOf(sampleRate), Integer.valueOf(channelMask == AudioFormat.CHANNEL_OUT_MONO ? 1 : 2), Integer.valueOf(audioFormat == AudioFormat.ENCODING_PCM_16BIT ? 16 : 8) }));
                // If the constructor throws IllegalArgumentException, no track is stored and false
                // is returned.
                this.camera.setAudioTrack(new BufferedAudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelMask, audioFormat, minBufferSize, AudioTrack.MODE_STREAM));

                Logger.d("IOTCamera_ThreadPlayAudio", "init AudioTrack with SampleRate:" + sampleRate + " " + String.valueOf(bitDepth == 1 ? 16 : 8) + "bit " + (channelConfig == 1 ? "Stereo" : "Mono"));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
            this.camera.getAudioTrack().setStereoVolume(1.0F, 1.0F);

            // A zero-length write comes before play; the camera flag is set only after playback
            // has started.
            this.camera.getAudioTrack().write(new byte[0], 0, 0);
            this.camera.getAudioTrack().play();
            this.camera.setAudioTrackInitialized(true);
            return true;
        }

        // Returns false when a track already exists; run then relies on the camera's flag instead.
        return false;
    }
}
