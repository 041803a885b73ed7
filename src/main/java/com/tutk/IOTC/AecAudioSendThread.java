/*
 * Encodes PCM frames that other threads queue up and sends them to the device as audio data over a
 * free IOTC channel of the camera's session. run() claims a channel, sends IO control 848 with its
 * index, starts an AV server on it, reports the outcome to both listener lists and initialises the
 * sender codec from the camera's codec manager. It then drains the shared frame queue until
 * stopThread() clears the running flag, and finally closes the codec, stops the server and frees
 * the channel. start() must be used rather than run(), so the flag is set before the loop is
 * reached.
 */
package com.tutk.IOTC;

import com.tutk.IOTC.listener.IOTCEventAdapter;
import com.tutk.utils.Logger;

import java.util.ArrayList;

public class AecAudioSendThread extends Thread {

    private final String logTag = "IOTCamera_ThreadSendAudioForAEC";

    /**
     * Volatile because stopThread() writes it from another thread while run() polls it; it stays
     * false until start() sets it, so calling run() directly skips the send loop and goes straight
     * to teardown.
     */
    private volatile boolean running = false;

    /**
     * Index returned by avServStart2; -1 means no AV server is running, and teardown checks this
     * before calling avServStop.
     */
    private int avIndex = -1;
    /**
     * IOTC channel claimed from the session, or -1 when none is held. Every exit path resets it to
     * -1, so a later stopThread() skips avServExit.
     */
    private int channelIndex = -1;
    /**
     * Both this and audioSampleCount are replaced in run() by values the sender derives from the
     * channel's sample rate; audioSampleCount feeds the flags byte built in sendAudioFrame().
     */
    private int audioSampleRate = 8000;
    private int audioSampleCount = 1 * 3;
    private AVChannel avChannel = null;
    private Camera camera = null;
    /**
     * Holds one encoded frame; it is sized in run() from the sender's frame length once the codec
     * is initialised.
     */
    private byte[] encodeBuffer;
    /**
     * Raw PCM frames, oldest first: enqueueFrame() appends and run() removes index 0.
     */
    private ArrayList<DataBuffer> frameQueue = new ArrayList<>();

    public AecAudioSendThread(AVChannel avChannel, Camera mCamera) {
        this.avChannel = avChannel;
        this.camera = mCamera;
    }

    /**
     * The queue is a plain ArrayList filled from another thread and drained in run(); all access
     * to it is synchronised on the list itself.
     */
    public void enqueueFrame(DataBuffer buffer) {
        synchronized (frameQueue) {
            frameQueue.add(buffer);
        }
    }

    @Override
    public void run() {
        // This thread has no Runnable target, so Thread's own run() does nothing here.
        super.run();
        Logger.info(logTag,"=== ThreadSendAudioForAEC start    mAVChannel:"+avChannel.getChannel());
        // Without a session no channel can be claimed: IOTC listeners get the negative SID and
        // event listeners get channelIndex, still its initial -1, before the thread exits.
        if(camera.getSID() < 0) {
            for (int i = 0; i < camera.getIOTCListeners().size() && i < camera.getIOTCListeners().size(); i++) {
                IRegisterIOTCListener lis = camera.getIOTCListeners().get(i);
                Logger.debug(logTag,"[retStartChannel]-1-mSID = "+ camera.getSID() );
                lis.retStartChannel(camera, avChannel.getChannel(), camera.getSID());
            }
            for (int i = 0; i < camera.getEventListeners().size() && i < camera.getEventListeners().size(); i++) {
                IOTCEventAdapter lis = camera.getEventListeners().get(i);
                Logger.debug(logTag,"[retStartChannel]-2-chIndexForSendAudio = "+ channelIndex);
                lis.retStartChannel(camera, avChannel.getChannel(), channelIndex);
            }
            Logger.info(logTag,"=== ThreadSendAudio exit because SID < 0 ===");
            return;
        }
        // A negative result means no channel is free; it is passed to both listener lists as the
        // start result.
        channelIndex = IOTCAPIs.IOTC_Session_Get_Free_Channel(camera.getSID());
        if(channelIndex < 0){
            for (int i = 0; i < camera.getIOTCListeners().size() && i < camera.getIOTCListeners().size(); i++) {
                IRegisterIOTCListener lis = camera.getIOTCListeners().get(i);
                Logger.debug(logTag,"[retStartChannel]-2-chIndexForSendAudio = "+ channelIndex);
                lis.retStartChannel(camera, avChannel.getChannel(), channelIndex);//no more channel for connection
            }
            for (int i = 0; i < camera.getEventListeners().size() && i < camera.getEventListeners().size(); i++) {
                IOTCEventAdapter lis = camera.getEventListeners().get(i);
                Logger.debug(logTag,"[retStartChannel]-2-chIndexForSendAudio = "+ channelIndex);
                lis.retStartChannel(camera, avChannel.getChannel(), channelIndex);//no more channel for connection
            }
            Logger.info(logTag,"=== ThreadSendAudio exit becuase no more channel for connection ===");
            return;
        }

        if(avChannel == null) {
            Logger.info(logTag,"=== ThreadSendAudio mAVChannel==null===");
            return;
        }

        int sample_rate = avChannel.getSampleRate();
        audioSampleRate = camera.getCodecManager().audioSender.getSampleRate(sample_rate);
        audioSampleCount = camera.getCodecManager().audioSender.normalizeSampleRate(sample_rate);
        // IO control 848 carrying the claimed channel index goes to the camera's AV channel before
        // the server is started on that index; stopThread() sends 849 with the same index.
        camera.TK_sendIOCtrlToChannel(avChannel.getChannel(), 848, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(channelIndex));

        Logger.info(logTag,"start avServerStart(" + camera.getSID() + ", " + channelIndex + ") mAudioSample_rate = "+audioSampleRate+" mAudioSample = "+audioSampleCount);

        String username = new String();
        String password = new String();
        avIndex = AVAPIs.avServStart2(camera.getSID(), username, password, 10, 0, channelIndex);

        // Listeners get channelIndex here, not avIndex, and are told before the avServStart2
        // result is checked, so they hear of the channel even if the server then fails.
        for (int i = 0; i < camera.getIOTCListeners().size() && i < camera.getIOTCListeners().size(); i++) {
            IRegisterIOTCListener lis = camera.getIOTCListeners().get(i);
            Logger.debug(logTag,"[retStartChannel]-2-chIndexForSendAudio = "+ channelIndex);
            lis.retStartChannel(camera, avChannel.getChannel(), channelIndex);
        }
        for (int i = 0; i < camera.getEventListeners().size() && i < camera.getEventListeners().size(); i++) {
            IOTCEventAdapter lis = camera.getEventListeners().get(i);
            Logger.debug(logTag,"[retStartChannel]-2-chIndexForSendAudio = "+ channelIndex);
            lis.retStartChannel(camera, avChannel.getChannel(), channelIndex);
        }

        // No server exists to stop on this path, so only the channel is released before both
        // indices return to -1.
        if(avIndex < 0){
            Logger.info(logTag,"false avServerStart(" + camera.getSID() + ", " + channelIndex + ") : " + avIndex);
            if(channelIndex >= 0){
                IOTCAPIs.IOTC_Session_Channel_OFF(camera.getSID(), channelIndex);
            }
            avIndex = -1;
            channelIndex = -1;
            return;
        }
        else{
            Logger.info(logTag,"true avServerStart(" + camera.getSID() + ", " + channelIndex + ") : " + avIndex);
        }

        // The custom frame size is set before initCodec and before encodeBuffer is sized from
        // getFrameLength().
        camera.getCodecManager().audioSender.setCustomFrame(512, 512);
        Logger.debug(logTag,"ThreadSendAudioFor Codec = "+ this.avChannel.mAudioSpeakCodec);
        // Mono codec at audioSampleRate; on failure listeners get -99 and the server and channel
        // are torn down in reverse order of setup.
        boolean bInitRet = camera.getCodecManager().audioSender.initCodec(avChannel.mAudioSpeakCodec, audioSampleRate, 1, 0);
        if(bInitRet == false){
            for (int i = 0; i < camera.getIOTCListeners().size() && i < camera.getIOTCListeners().size(); i++) {
                IRegisterIOTCListener lis = camera.getIOTCListeners().get(i);
                Logger.debug(logTag,"[retStartChannel]-4-99");
                lis.retStartChannel(camera, avChannel.getChannel(), -99);
            }
            for (int i = 0; i < camera.getEventListeners().size() && i < camera.getEventListeners().size(); i++) {
                IOTCEventAdapter lis = camera.getEventListeners().get(i);
                Logger.debug(logTag,"[retStartChannel]-4-99");
                lis.retStartChannel(camera, avChannel.getChannel(), -99);
            }
            Logger.debug(logTag,"Can not find this encode format ( " + avChannel.mAudioSpeakCodec + ")");
            AVAPIs.avServStop(avIndex);
            IOTCAPIs.IOTC_Session_Channel_OFF(camera.getSID(), channelIndex);
            avIndex = -1;
            channelIndex = -1;
            return;
        }
        encodeBuffer = new byte[camera.getCodecManager().audioSender.getFrameLength()];
        // Polls without blocking: the lock is held only to take the head, so enqueueFrame() is not
        // held up while a frame is encoded, and an empty queue just loops back to the running
        // check.
        while (running) {
            DataBuffer data = null;
            synchronized (frameQueue) {
                if (frameQueue.size() > 0) {
                    data = frameQueue.remove(0);
                }
            }
            if(data == null)
                continue;
            processPcm(data.data, data.length);
        }
        // Teardown runs in reverse order of setup; resetting the indices to -1 lets a later
        // stopThread() skip avServExit.
        camera.getCodecManager().audioSender.close();

        if( avIndex >= 0) {
            AVAPIs.avServStop(avIndex);
        }
        if( channelIndex >= 0) {
            IOTCAPIs.IOTC_Session_Channel_OFF(camera.getSID(), channelIndex);
        }
        avIndex = -1;
        channelIndex = -1;
        Logger.info(logTag, "===ThreadSendAudio exit=== mAVChannel:" + avChannel.getChannel());
    }

    @Override
    public void start() {
        running = true;
        super.start();
    }

    public void stopThread() {
        // avServExit and IO control 849 are issued only while a session and channel are held;
        // otherwise only the flag is cleared, and run() tears down whatever it has set up once it
        // reaches the loop.
        if (camera.getSID() >= 0 && channelIndex >= 0){
            AVAPIs.avServExit(camera.getSID(), channelIndex);
            camera.TK_sendIOCtrlToChannel(avChannel.getChannel(), 849, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(channelIndex));
        }
        running = false;
    }

    private void sendAudioFrame(int codec, byte[] pcm, int length) {
        // The flags byte puts audioSampleCount above two low bits set to 2: with the default count
        // 3 it is (3<<2)|2 = 14. The timestamp is the current time in milliseconds cut to int.
        byte[] frameInfo = AVIOCTRLDEFs.SFrameInfo.parseContent((short)codec, (byte)((audioSampleCount<<2) | 2 | 0)
                , (byte)(0), (byte) (0), (int) System.currentTimeMillis());

        AVAPIs.avSendAudioData(avIndex, pcm, length, frameInfo,16);
    }

    /**
     * Encodes one frame into encodeBuffer and sends it only if the encoder produced output; a null
     * frame is dropped. run() calls this for each dequeued frame.
     */
    public void processPcm(byte[] pcmData, int pcm_length) {
        if (pcmData != null && camera != null) {
            int outBufSize = camera.getCodecManager().audioSender.encode(pcmData, pcm_length, encodeBuffer);
            if(outBufSize > 0) {
                sendAudioFrame(avChannel.mAudioSpeakCodec, encodeBuffer, outBufSize);
            }
        }
    }
}
