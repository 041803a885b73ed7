/*
 * Captures microphone PCM, optionally runs echo cancellation and noise suppression on it, encodes
 * it and sends it to the device over a free IOTC channel of the camera's session. run() claims the
 * channel, sends IO control 848, starts an AV server, reports the start result to both listener
 * lists and initialises the codec. The server is started either through avServStartEx with a
 * config and the callback classes below, or through avServStart2 or avServStart3. The capture loop
 * then either hands each buffer to the camera's audio data listener and adapter or passes it to
 * processPcm(), until stopThread2() clears the flag. The AudioRecord and echo canceler live on the
 * camera and are released and cleared when the loop ends.
 */
package com.tutk.IOTC;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.tutk.libSLC.AcousticEchoCanceler;
import com.tutk.utils.Logger;
import com.tutk.webrtc.NoiseSuppressor;

import java.util.ArrayList;

public class AudioSendThread extends Thread {
    private final String threadName = "ThreadSendAudio";
    private final String logTag = "Debug_ThreadSendAudio" + AudioSendThread.class.getSimpleName();
    /**
     * Starts true, so the loop runs as soon as run() reaches it; stopThread2() clears it, and if
     * it is already false once the session check passes, run() returns before claiming a channel.
     */
    private boolean running = true;
    /**
     * Set in run() from NoiseSuppressor.init(); while false, processPcm() skips suppression and
     * its voice check.
     */
    private boolean noiseSuppressionEnabled = false;
    // Start the AV server with frame resending enabled
    private boolean resend = false;
    private final int defaultSampleRate = 8000;

    private int avIndex = -1;
    private int channelIndex = -1;
    private int audioSampleRate = defaultSampleRate;
    private int audioSampleCount = 1 * 3;
    private AVChannel avChannel;
    private Camera camera = null;
    /**
     * Bytes requested per microphone read; zero or less means the sender's getFrameSamples() value
     * is used instead.
     */
    private int captureSize = 0;
    private NoiseSuppressor noiseSuppressor = null;
    private byte[] encodeBuffer = null;
    short peakLimit = 32512;
    short floorLimit = -32512;
    private ArrayList<Object> recordedFrames = new ArrayList<>();

    /**
     * Fills the first slot with the camera password when a non-empty security code and an output
     * array are given, otherwise with an empty string, and returns 0.
     */
    private class PasswordAuth implements AVAPIs.avPasswordAuthFn{
        @Override
        public int password_auth(String security_code, String[] password_dest) {
            if (!TextUtils.isEmpty(security_code) && password_dest != null)
                password_dest[0] = camera.getPassword();
            else
                password_dest[0] = "";
            return 0;
        }
    }

    /**
     * Answers with the camera password as the security code and returns 0.
     */
    private class TokenAuth implements AVAPIs.avTokenAuthFn{

        @Override
        public int token_auth(String token, String[] security_code_dest) {
            security_code_dest[0] = camera.getPassword();
            return 0;
        }
    }

    /**
     * Returns 1 without writing a token.
     */
    private class TokenRequest implements AVAPIs.avTokenRequestFn{

        @Override
        public int token_request(int size, String result, String security_code, String[] token_dest) {
            return 1;
        }
    }

    /**
     * Returns 1 and ignores its arguments.
     */
    private class TokenDelete implements AVAPIs.avTokenDeleteFn{
        @Override
        public int token_delete(int size, String token) {
            return 1;
        }
    }

    /**
     * Leaves the identity list and the result array unchanged.
     */
    private class IdentityArrayRequest implements AVAPIs.avIdentityArrayRequestFn{

        @Override
        public void identity_array_request(int size, ArrayList<St_AvIdentity> st_avIdentities, int[] result_dest) {

        }
    }

    /**
     * Leaves ability_dest unchanged.
     */
    private class AbilityRequest implements AVAPIs.avAbilityRequestFn{

        @Override
        public void ability_request(int size, String[] ability_dest) {

        }
    }

    /**
     * Logs the account and returns 1 without changing any password.
     */
    private class ChangePasswordRequest implements AVAPIs.avChangePasswordRequestFn{

        @Override
        public int change_password_request(int size, String account, String old_password, String new_password, String new_iotc_authkey) {
            Logger.info(threadName," account = "+account);
            return 1;
        }
    }

    /**
     * resend decides whether the server is started with resending enabled; captureSize sets the
     * read size used in run().
     */
    public AudioSendThread(AVChannel avChannel, Camera camera, boolean resend, int captureSize) {
        this.avChannel = avChannel;
        this.camera = camera;
        this.resend = resend;
        this.captureSize = captureSize;
    }

    @Override
    public void run() {
        Logger.info(threadName,"=====ThreadSendAudio start ===");
        if(camera == null) {
            Logger.debug(threadName,"===ThreadSendAudio mCamera==null exit===");
            return;
        }
        // Without a session no channel can be claimed; both listener lists get the negative SID as
        // the start result.
        if(camera.getSID() < 0) {
            for (int i = 0; i < camera.getIOTCListeners().size() && i < camera.getIOTCListeners().size(); i++) {
                camera.getIOTCListeners().get(i).retStartChannel(camera, avChannel.getChannel(), camera.getSID());
            }
            for (int i = 0; i < camera.getEventListeners().size() && i < camera.getEventListeners().size(); i++) {
                camera.getEventListeners().get(i).retStartChannel(camera, avChannel.getChannel(), camera.getSID());
            }
            Logger.info(threadName,"=== ThreadSendAudio exit because SID < 0 ==="+camera.getSID());
            return;
        }

        if (!running) {
            return;
        }
        // A negative result means no channel is free; it is passed on to both listener lists and
        // ends the thread.
        channelIndex = IOTCAPIs.IOTC_Session_Get_Free_Channel(camera.getSID());
        Logger.info(threadName, "SID = " + camera.getSID() + ", chIndexForSendAudio = " + channelIndex);

        if (channelIndex < 0) {
            for (int i = 0; i < camera.getIOTCListeners().size() && i < camera.getIOTCListeners().size(); i++) {
                camera.getIOTCListeners().get(i).retStartChannel(camera, avChannel.getChannel(), channelIndex);
            }
            for (int i = 0; i < camera.getEventListeners().size() && i < camera.getEventListeners().size(); i++) {
                camera.getEventListeners().get(i).retStartChannel(camera, avChannel.getChannel(), channelIndex);
            }
            Logger.debug(threadName,"=== ThreadSendAudio exit becuase no more channel for connection ===");
            return;
        }

        if(avChannel == null) {
            Logger.debug(threadName,"=== ThreadSendAudio mAVChannel==null===");
            return;
        }

        // Rate and count come from the codec manager's sender, derived from the channel's reported
        // rate; the rate also sizes the AudioRecord below.
        int sample_rate = avChannel.getSampleRate();
        audioSampleRate = camera.getCodecManager().audioSender.getSampleRate(sample_rate);
        audioSampleCount = camera.getCodecManager().audioSender.normalizeSampleRate(sample_rate);

        // IO control 848 with the claimed channel index goes to the camera's AV channel before the
        // server starts; stopThread2() sends 849 with the same index.
        camera.TK_sendIOCtrlToChannel(avChannel.getChannel(), 848, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(channelIndex));
        Logger.info(threadName, "start avServerStart(" + camera.getSID() + ", " + channelIndex + ") mAudioSample_rate = " + audioSampleRate + " mAudioSample = " + audioSampleCount);

        String username = new String();
        String password = new String();

        // avServStartEx takes its settings in a config: a 30 second timeout, server type 0, the
        // resend flag as 1 or 0, security mode 2 and the callback objects defined above.
        if (Camera.isAVAPI3) {
            St_AVServStartInConfig in_config = new St_AVServStartInConfig();
            St_AVServStartOutConfig out_config = new St_AVServStartOutConfig();
            in_config.iotc_session_id = camera.getSID();
            in_config.iotc_channel_id = channelIndex;
            in_config.timeout_sec = 30;
            in_config.server_type = 0;
            if (resend)
                in_config.resend = 1;
            else
                in_config.resend = 0;
            in_config.security_mode = 2;
            in_config.password_auth = new PasswordAuth();
            in_config.token_auth = new TokenAuth();
            in_config.token_request = new TokenRequest();
            in_config.token_delete = new TokenDelete();
            in_config.identity_array_request = new IdentityArrayRequest();
            in_config.ability_request = new AbilityRequest();
            in_config.change_password_request = new ChangePasswordRequest();
            avIndex = AVAPIs.avServStartEx(in_config, out_config);
        }
        else
        {
            // Otherwise, with resend set, avServStart3 gets empty credentials and the camera's
            // resend state; without it avServStart2 gets empty credentials. Both pass 10 and 0
            // before the channel index.
            if (resend) {
                avIndex = AVAPIs.avServStart3(camera.getSID(), "", "", 10, 0, channelIndex, camera.getResendState());
            } else {
                avIndex = AVAPIs.avServStart2(camera.getSID(), username, password, 10, 0, channelIndex);
            }
        }

        Logger.info(logTag, "[AVAPIs.avServStart]-chIndexForSendAudio = " + channelIndex + ", avIndexForSendAudio = " + avIndex + " ,  mAudioSpeakCodec:" + avChannel.mAudioSpeakCodec);

        // Report the start result to all listeners, whether it succeeded or not
        for (int i = 0; i < camera.getIOTCListeners().size() && i < camera.getIOTCListeners().size(); i++) {
            camera.getIOTCListeners().get(i).retStartChannel(camera,avChannel.getChannel(), avIndex);
        }

        for (int i = 0; i < camera.getEventListeners().size() && i < camera.getEventListeners().size(); i++) {
            camera.getEventListeners().get(i).retStartChannel(camera,avChannel.getChannel(), avIndex);
        }
        // No server exists on this path, so only the channel is freed; the listeners have already
        // been given the negative avIndex.
        if (avIndex < 0) {
            if (channelIndex >= 0) {
                IOTCAPIs.IOTC_Session_Channel_OFF(camera.getSID(), channelIndex);
            }
            avIndex = -1;
            channelIndex = -1;
            return;
        }

        camera.getCodecManager().audioSender.setCustomFrame(512, 512);
        // On codec init failure listeners get -99 and the server and channel are torn down in
        // reverse order of setup.
        boolean bInitRet = camera.getCodecManager().audioSender.initCodec(avChannel.mAudioSpeakCodec, audioSampleRate, 1, 0);
        if (bInitRet == false) {
            for (int i = 0; i < camera.getIOTCListeners().size() && i < camera.getIOTCListeners().size(); i++) {
                camera.getIOTCListeners().get(i).retStartChannel(camera, avChannel.getChannel(), -99);
            }
            for (int i = 0; i < camera.getEventListeners().size() && i < camera.getEventListeners().size(); i++) {
                camera.getEventListeners().get(i).retStartChannel(camera, avChannel.getChannel(), -99);
            }
            Logger.debug(threadName,"Can not find this encode format ( " + avChannel.mAudioSpeakCodec + "), -99");
            AVAPIs.avServStop(avIndex);
            IOTCAPIs.IOTC_Session_Channel_OFF(camera.getSID(), channelIndex);
            avIndex = -1;
            channelIndex = -1;
            return;
        }

        /* create the AudioRecord for microphone input */
        if (camera.getAudioRecord() == null) {
            // Created only if the camera holds no recorder, using the minimum buffer for mono
            // 16-bit PCM at audioSampleRate; an existing recorder is reused as it is.
            camera.setAudioRecord(new AudioRecord(MediaRecorder.AudioSource.MIC, audioSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, AudioRecord.getMinBufferSize(audioSampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)));
            camera.getAudioRecord().startRecording();
        }

        // Example: captureSize 0 sizes the read buffer from getFrameSamples(), while captureSize
        // 640 gives a 640-byte buffer.
        int capture = captureSize;
        if (captureSize <= 0)
            capture = camera.getCodecManager().audioSender.getFrameSamples();

        byte[] audio_recording_buffer = new byte[capture];
        Logger.info(threadName, "captureSize = " + captureSize + ", inBuffer = " + audio_recording_buffer.length);
        // Holds one encoded frame, sized from the sender's frame length after the codec is
        // initialised.
        encodeBuffer = new byte[camera.getCodecManager().audioSender.getFrameLength()];
        noiseSuppressor = new NoiseSuppressor();
        // Suppression is enabled only if the suppressor accepts the recorder's actual sample rate.
        noiseSuppressionEnabled = noiseSuppressor.init(camera.getAudioRecord().getSampleRate());

        // A read count of zero or less is skipped and the loop reads again; the thread only leaves
        // once running is false.
        while(running) {
            if (bInitRet) {
                int pcm_length = camera.getAudioRecord().read(audio_recording_buffer, 0, audio_recording_buffer.length);
                if(pcm_length > 0) {
                    if (camera.getAudioDataListener() == null && camera.getAudioDataAdapter() == null) {
                        // No external consumer: encode and send the captured PCM here
                        processPcm(audio_recording_buffer, pcm_length, false);
                    } else {
                        // With a listener or adapter registered the PCM is not encoded here; each
                        // registered one gets the same buffer, which the next read overwrites.
                        if(camera.getAudioDataListener() != null)
                            camera.getAudioDataListener().onAudioData(audio_recording_buffer, pcm_length, avChannel.mAudioSpeakCodec, avChannel.getChannel());
                        if(camera.getAudioDataAdapter() != null)
                            camera.getAudioDataAdapter().onAudioData(audio_recording_buffer, pcm_length, avChannel.mAudioSpeakCodec, avChannel.getChannel());
                    }
                }
            }
        }

        // The suppressor and codec are released first, then the shared recorder and echo canceler,
        // which are cleared on the camera so a later thread creates fresh ones, and last the
        // server and channel.
        noiseSuppressor.release();
        camera.getCodecManager().audioSender.close();
        if (camera.getAudioRecord() != null) {
            camera.getAudioRecord().stop();
            camera.getAudioRecord().release();
            camera.setAudioRecord(null);
        }

        if( camera.getEchoCanceler() != null) {
            camera.getEchoCanceler().release();
            camera.setEchoCanceler(null);
        }

        if( avIndex >= 0) {
            AVAPIs.avServStop(avIndex);
        }
        if( channelIndex >= 0) {
            IOTCAPIs.IOTC_Session_Channel_OFF(camera.getSID(), channelIndex);
        }
        // Resetting the indices lets a later stopThread2() skip avServExit.
        avIndex = -1;
        channelIndex = -1;

        Logger.info(threadName, "===ThreadSendAudio exit===");
    }

    public void stopThread2() {
    	Logger.info(threadName, "=====ThreadSendAudio   stopThread() ===");
        // avServExit and IO control 849 are issued only while a session and channel are held;
        // otherwise only the flag is cleared.
        if (camera.getSID() >= 0 && channelIndex >= 0){
            AVAPIs.avServExit(camera.getSID(), channelIndex);
            camera.TK_sendIOCtrlToChannel(avChannel.getChannel(), 849, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(channelIndex));
        }
    	running = false;
    }

    private void sendAudioFrame(int codec, byte[] pcm, int length) {
        // Same flag packing as the queued sender: the default count 3 gives (3<<2)|2 = 14, with
        // the current time in milliseconds cut to int.
        byte[] frameInfo = AVIOCTRLDEFs.SFrameInfo.parseContent((short)codec, (byte)((audioSampleCount<<2) | 2 | 0)
                , (byte)(0), (byte) (0), (int) System.currentTimeMillis());

        int out = AVAPIs.avSendAudioData(avIndex, pcm, length, frameInfo,16);

        // When avSendAudioData returns -20006 the server buffer is reset with
        // avServResetBuffer(avIndex, 0x01, 30); the frame itself is not resent.
        if (out == -20006) {

            int reset = AVAPIs.avServResetBuffer(avIndex,0x01,30);
            Logger.debug(threadName, "avServResetBuffer resetResult = " + reset + ", chIndexForSendAudio = " + avIndex);
        }
    }

    /**
     * Steps run in order on the same buffer: echo cancellation, then noise suppression, then
     * encoding, so the encoder sees the processed PCM. bIsAEC true skips echo cancellation; run()
     * passes false.
     */
    public void processPcm(byte[] pcmData, int pcm_length, boolean bIsAEC) {
        // Needs echo cancellation enabled on the camera and an AudioTrack present; the canceler is
        // created on first use at 8 bits if the recorder's format is 8-bit PCM, 16 otherwise.
        if(camera.isEchoCancellationEnabled() && camera.getAudioTrack() != null && !bIsAEC) {
            if (camera.getEchoCanceler() == null) {
                camera.setEchoCanceler(new AcousticEchoCanceler());
                camera.getEchoCanceler().init(camera.getAudioRecord().getSampleRate(), (camera.getAudioRecord().getAudioFormat() == AudioFormat.ENCODING_PCM_8BIT) ? 8 : 16);
            }
            camera.getEchoCanceler().process(pcmData, pcm_length);
        }

        if(noiseSuppressionEnabled)
        {
            // A false result from process() drops the frame, so nothing is encoded or sent for it.
            boolean vad = noiseSuppressor.process(pcmData);
            if (vad == false)
                return;
        }

        if (pcmData != null ){
            // Only a positive encoder output is sent.
            int outBufSize = camera.getCodecManager().audioSender.encode(pcmData, pcm_length, encodeBuffer);
            if(outBufSize > 0) {
                sendAudioFrame(avChannel.mAudioSpeakCodec, encodeBuffer, outBufSize);
            }
        }
    }
}
