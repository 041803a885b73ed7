/*
 * Receives audio frames for one AV channel on its own thread. It waits on the camera's session
 * lock until the session and AV index are valid, cleans the audio buffer and queues an audio start
 * command, then loops on avRecvAudioData into a reused 1280-byte buffer. Each frame with data is
 * copied and delivered through onAudioData to the camera's video data listeners and frame data
 * adapters. The loop ends when stopReceiving is called or when the channel's
 * threadOnlyRecvAudioData no longer refers to this thread. An audio stop command is then queued
 * and the camera's audio receive state is set to 0.
 */
package com.tutk.IOTC;

import com.tutk.utils.Logger;

public class ThreadOnlyRecvAudioData
        extends Thread
{
    private final String logName = "IOTCamera_ThreadOnlyRecvAudioData";
    /**
     * Same size as the frmData buffer allocated in run.
     */
    private final int bufferSize = 1280;

    /**
     * Holds the latest avRecvAudioData return value.
     */
    private int recvResult = 0;

    /**
     * Starts true so the loop is entered; stopReceiving clears it.
     */
    private boolean running = true;
    private boolean pending = false;

    private AVChannel avChannel = null;
    private Camera camera = null;

    public ThreadOnlyRecvAudioData(AVChannel avChannel, Camera camera)
    {
        this.avChannel = avChannel;
        this.camera = camera;
    }

    public void stopReceiving() {
        this.running = false;
    }

    @Override
    public void run()
    {
        Logger.d(this.logName, "=====ThreadOnlyRecvAudioData   start ===");
        // With no camera the thread ends without queuing commands or changing the audio receive
        // state.
        if (this.camera == null) {
            Logger.e(this.logName, "===ThreadOnlyRecvAudioData   mCamera==null     exit------------------");
            return;
        }

        // Same bounded wait as the video thread: 100 ms slices on the session lock until both IDs
        // are non-negative or running is cleared.
        while ((this.running) && ((this.camera.getSessionID() < 0) || (this.avChannel.getAVIndex() < 0)))
        {
            try
            {
                synchronized (this.camera.getSessionLock())
                {
                    this.camera.getSessionLock().wait(100L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // AudioBPS is reset here but not added to in this class.
        this.avChannel.AudioBPS = 0;
        byte[] frmData = new byte[1280];
        byte[] frmInfoBuf = new byte[24];
        int[] frmNo = new int[1];
        if ((this.camera.getSessionID() >= 0) && (this.avChannel.getAVIndex() >= 0)) {
            AVAPIs.avClientCleanAudioBuf(this.avChannel.getAVIndex());
        }
        if (this.avChannel == null) {
            Logger.d(this.logName, "mAVChannel.AudioFrameQueue==null   so===ThreadRecvAudio exit===");
            return;
        }
        // The start command is queued only while running and the session is valid.
        if ((this.running) && (this.camera.getSessionID() >= 0) && (this.avChannel.getAVIndex() >= 0)) {
            if (this.avChannel.getIOCtrlQueue() != null) {
                this.avChannel.getIOCtrlQueue().enqueue(this.avChannel.getAVIndex(), AVIOCTRLDEFs.IOTYPE_USER_IPCAM_AUDIOSTART, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(this.avChannel.getAVIndex()));
            }
        }

        // The identity check lets a replacement thread, once stored on the channel, end this one
        // without calling stopReceiving.
        while ((this.running) && (this == this.avChannel.threadOnlyRecvAudioData))
        {
            // While the session or AV index is invalid, the loop repeats without receiving.
            if ((this.camera.getSessionID() >= 0) && (this.avChannel.getAVIndex() >= 0))
            {
                // A positive result is the byte count; zero or negative is handled below.
                this.recvResult = AVAPIs.avRecvAudioData(this.avChannel.getAVIndex(), frmData, frmData.length, frmInfoBuf, frmInfoBuf.length, frmNo);
                if (this.recvResult > 0)
                {
                    // Copied because frmData is overwritten on the next receive.
                    byte[] data = new byte[this.recvResult];
                    System.arraycopy(frmData, 0, data, 0, this.recvResult);
                    AVFrame avFrame = new AVFrame(frmNo[0], (byte)0, frmInfoBuf, data, this.recvResult);

                    Logger.d("dev_user", "=====avRecvAudioData   AVFrame ==    FrmNo:" + avFrame.getFrmNo() + "  TimeStamp:" + avFrame.getTimeStamp());
                    if ((avFrame.frmData == null) || (avFrame.frmData.length <= 0)) {
                        Logger.d(this.logName, "avRecvAudioData frame.frmData==null  || frame.frmData.length <= 0");
                    }
                    else {
                        // Locking each list keeps it stable against other code that locks the same
                        // list while it is iterated.
                        synchronized (this.camera.getVideoDataListeners())
                        {
                            for (int i = 0; i < this.camera.getVideoDataListeners().size(); i++) {
                                this.camera.getVideoDataListeners().get(i).onAudioData(this.camera, this.avChannel.getChannel(), frmNo[0], avFrame.getTimeStamp(), data);
                            }
                        }
                        synchronized (this.camera.getFrameDataAdapters())
                        {
                            for (int i = 0; i < this.camera.getFrameDataAdapters().size(); i++) {
                                this.camera.getFrameDataAdapters().get(i).onAudioData(this.camera, this.avChannel.getChannel(), frmNo[0], avFrame.getTimeStamp(), data);
                            }
                        }
                    }
                }
                else if (this.recvResult == -20014) {
                    // A -20014 result is only logged and retried at once.
                    Logger.d(this.logName, "avRecvAudioData returns AV_ER_LOSED_THIS_FRAME");
                }
                else if (this.recvResult == -20012)
                {
                    // -20012 waits 4 ms before the next receive.
                    try
                    {
                        Thread.sleep(4L);
                    }
                    catch (InterruptedException e2)
                    {
                        e2.printStackTrace();
                    }
                }
                else {
                    // Any other result, including 0, waits 33 ms and is logged.
                    try
                    {
                        Thread.sleep(33L);
                    }
                    catch (InterruptedException e1)
                    {
                        e1.printStackTrace();
                    }
                    Logger.d(this.logName, "avRecvAudioData returns " + this.recvResult);
                }
            }
        }

        // The stop command is queued on exit even if the session is no longer valid.
        if (this.avChannel.getIOCtrlQueue() != null) {
            this.avChannel.getIOCtrlQueue().enqueue(this.avChannel.getAVIndex(), AVIOCTRLDEFs.IOTYPE_USER_IPCAM_AUDIOSTOP, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(this.avChannel.getAVIndex()));
        }
        this.camera.setAudioRecvState(0);
        Logger.d(this.logName, "===ThreadOnlyRecvAudioData exit===");
    }
}
