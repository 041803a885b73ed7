/*
 * Receives audio frames for one AV channel on its own thread. It first polls the camera's session
 * lock until both the session ID and the AV index are non-negative. It then clears stale buffered
 * audio and queued frames and queues an audio-start control request. Next it loops reading frames
 * into the channel's AudioFrameQueue, optionally handing each one to the camera's video-info
 * listeners. When the loop ends it queues an audio-stop request and sets the camera's audio
 * receive state to 0.
 */
package com.tutk.IOTC;

import com.tutk.IOTC.listener.AudioDataListener2;
import com.tutk.utils.Logger;

public class RecvAudioThread extends Thread {
    private final String logTag = "Debug_ThreadRecvAudio" + RecvAudioThread.class.getSimpleName();
    private final String tagName = "IOTCamera_ThreadRecvAudio";
    private AVChannel channel;
    private final int bufferSize = 1280;
    private int lastReadSize = 0;
    /**
     * Cleared by stopReceiving and checked by both the setup wait loop and the receive loop, so a
     * stop requested before any session exists also ends the thread.
     */
    private boolean running = true;
    private boolean outputEnabled = false;
    private Camera camera = null;

    public RecvAudioThread(AVChannel channel, Camera camera) {
        this.channel = channel;
        this.camera = camera;
    }

    public void stopReceiving() {
        this.running = false;
    }

    @Override
    public void run() {
        Logger.debug("IOTCamera_ThreadRecvAudio", "=====ThreadRecvAudio   start ===mAVChannel:" + channel.getChannel());
        if(this.camera == null){
            Logger.error("IOTCamera_ThreadRecvAudio","===ThreadRecvAudio   mCamera==null     exit------------------");
            return;
        }
        // The 100 ms timed wait re-checks the session and index even if nothing ever notifies the
        // lock.
        while (running && (camera.getSID() < 0 || channel.getAVIndex() < 0)) {
            try {
                synchronized (camera.getSessionLock()) {
                    camera.getSessionLock().wait(100);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        // AudioBPS restarts at zero here and afterwards grows by the size of every successfully
        // read frame.
        channel.AudioBPS=0;
        // These buffers are reused for every read; each frame's payload is later copied into its
        // own exact-size array before it is queued.
        byte[] frameData = new byte[bufferSize];
        byte[] frameInfo = new byte[24];
        int[] nFrmNo = new int[1];
        if (camera.getSID() >= 0 && channel.getAVIndex() >= 0) {
            // Guarded because the wait above can also end through stopReceiving while the session
            // is still invalid.
            AVAPIs.avClientCleanAudioBuf(channel.getAVIndex());
        }
        if(channel == null ||  channel.AudioFrameQueue == null){
            Logger.debug("IOTCamera_ThreadRecvAudio", "mAVChannel.AudioFrameQueue==null   so===ThreadRecvAudio exit===");
            return;
        }
        channel.AudioFrameQueue.clear();
        if ( running && camera.getSID() >= 0 && channel.getAVIndex() >= 0) {
            if(channel.getIOCtrlQueue() != null){
                channel.getIOCtrlQueue().enqueue(channel.getAVIndex(), AVIOCTRLDEFs.IOTYPE_USER_IPCAM_AUDIOSTART, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(channel.getAVIndex()));
            }
        }
        // The identity check lets a replacement thread take over: as soon as
        // channel.threadRecvAudio refers to another thread, this one leaves the loop and sends the
        // stop request.
        while (running && this == channel.threadRecvAudio) {
            if (camera.getSID() >= 0 && channel.getAVIndex() >= 0) {
                lastReadSize = AVAPIs.avRecvAudioData(channel.getAVIndex(), frameData, frameData.length, frameInfo, 24, nFrmNo);
                Logger.debug(logTag,
                        "=====avRecvAudioData   nReadSize:" + lastReadSize + ", channel = " + channel.getChannel() + "，  getAVIndex:"
                                + channel.getAVIndex());
                if (lastReadSize <= 0) {
                    // Zero and negative results are never queued: no data ready retries after 4
                    // ms, a lost frame is logged and retried at once, and any other code is logged
                    // after a 33 ms pause.
                    switch (lastReadSize) {
                        case AVAPIs.AV_ER_DATA_NOREADY:
                            try {
                                Thread.sleep(4);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            break;
                        case AVAPIs.AV_ER_LOSED_THIS_FRAME:
                            Logger.error(logTag, "avRecvAudioData returns AV_ER_LOSED_THIS_FRAME");
                            break;
                        default:
                            try {
                                Thread.sleep(33);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            Logger.error(logTag, "avRecvAudioData returns " + lastReadSize);
                            break;
                    }
                } else {
                    channel.AudioBPS+= lastReadSize;
                    byte[] tempData = new byte[lastReadSize];
                    System.arraycopy(frameData, 0, tempData, 0, lastReadSize);
                    AVFrame mAVFrame = new AVFrame(nFrmNo[0], (byte) 0, frameInfo, tempData, lastReadSize);
                    // Reaching this break skips the queue push but still runs the audio-stop and
                    // state-reset steps after the loop.
                    if (channel.AudioFrameQueue == null) {
                        break;
                    }

                    if (mAVFrame.getFrmData() != null && mAVFrame.getFrmData().length > 0) {
                       
                        if (channel.isOutputAudioData()) {
                            for (int i = 0; i < camera.getVideoInfoListeners().size(); i++) {
                                // The size is checked again before get, so a listener removed
                                // during the pass ends the loop instead of indexing past the end.
                                if (i < camera.getVideoInfoListeners().size()) {
                                    camera.getVideoInfoListeners().get(i).receiveAudioData(camera, channel.getChannel(), frameInfo, tempData);
                                } else {
                                    break;
                                }
                            }
                        }
                        channel.AudioFrameQueue.push(mAVFrame);
                    }
                }
            }
        }
        
        if(channel.getIOCtrlQueue() != null){
            channel.getIOCtrlQueue().enqueue(channel.getAVIndex(), AVIOCTRLDEFs.IOTYPE_USER_IPCAM_AUDIOSTOP,
                AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(channel.getAVIndex()));
        }
        camera.setAudioRecvState(0);
        Logger.debug("IOTCamera_ThreadRecvAudio", "===ThreadRecvAudio exit===");
    }

    public void setOutputEnabled(boolean enabled) {
        this.outputEnabled = enabled;
    }
}
