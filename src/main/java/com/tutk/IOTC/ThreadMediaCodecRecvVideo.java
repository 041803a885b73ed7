/*
 * Receives video frames for one AV channel on its own thread and hands them on. It waits for a
 * valid session and AV index, optionally cleans the buffer and queues a start command, then loops
 * on avRecvFrameData2, reusing one 1,024,000-byte buffer. For the listed codec ids, each frame is
 * copied and checked for frame-number continuity. Accepted frames are pushed to
 * MediaCodecMonitor.VideoFrameQueue and passed to listeners, adapters, the channel recorder and an
 * optional hardware snapshot. About once a second it reports bitrate and frame rate, then resets
 * the per-second counters on the shared AVChannel, including AudioBPS. When running is cleared the
 * loop ends and a stop command is queued.
 */
package com.tutk.IOTC;

import com.tutk.IOTC.listener.FrameDataListener;
import com.tutk.IOTC.listener.IOTCEventListener;
import com.tutk.libmediaconvert.MediaConvertor;
import com.tutk.utils.Logger;

public class ThreadMediaCodecRecvVideo
        extends Thread
{
    private final String logTag = "Debug_ThreadMediaCodecRecvVideo" + ThreadMediaCodecRecvVideo.class.getSimpleName();
    private final String logName = "IOTCamera_ThreadMediaCodecRecvVideo";
    private AVChannel avChannel = null;
    /**
     * Set true at the start of run and cleared by waitUntilRunning; both the session wait and the
     * receive loop end when it is false.
     */
    private boolean running = false;

    /**
     * When set, the start command (and, for ipCamStopDisabled, the stop command) is not queued.
     */
    private boolean ipCamStartDisabled = false;
    private boolean ipCamStopDisabled = false;
    /**
     * When true and the session is valid, avClientCleanBuf is called once before the start command
     * is queued.
     */
    private boolean cleanBufEnabled = false;
    /**
     * Set only through setFrameOnly; when true, non-key frames are reported to the decode
     * listeners and skipped before any copy is made.
     */
    private boolean iFrameOnly = false;
    /**
     * Set once the start command has been handled, including when the IO control queue is null and
     * nothing was actually queued.
     */
    private boolean ipCamStarted = false;
    private Camera camera = null;


    /**
     * Only stores the references; nothing is received until the thread is started.
     */
    public ThreadMediaCodecRecvVideo(AVChannel avChannel, boolean cleanBufEnabled, Camera camera)
    {
        this.avChannel = avChannel;
        this.cleanBufEnabled = cleanBufEnabled;
        this.camera = camera;
    }

    // Waits until the thread has started running, then signals it to stop.
    public void waitUntilRunning()
    {
        // Polls every 500 ms. If run returned early because camera was null, running never becomes
        // true and this call never returns.
        while (!this.running) {
            try
            {
                Thread.sleep(500L);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        this.running = false;
    }

    @Override
    public void run()
    {
        Logger.d(logName, "===ThreadMediaCodecRecvVideo start===");

        // With no camera the thread ends without touching running or queuing any command.
        if (this.camera == null)
        {
            Logger.e(logName, "===ThreadMediaCodecRecvVideo mCamera==null exit===");
            return;
        }
        System.gc();
        this.running = true;

        // Waits in 100 ms slices on the camera's session lock until both the session ID and AV
        // index are non-negative; a notify on that lock wakes it early. If running is cleared
        // first, the checks below fail and no start command is sent.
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

        // Starting VideoBPS at 0 makes the first per-second report count only this thread's bytes.
        this.avChannel.VideoBPS = 0;
        // The buffer is reused for every frame, and its length caps what avRecvFrameData2 may
        // write. The 24-byte frameInfo header is parsed by AVFrame, and its little-endian int at
        // offset 12 is passed to listeners.
        byte[] frameBuffer = new byte[1024000];
        byte[] frameInfo = new byte[24];
        // One-element arrays act as out-parameters that the native call fills.
        int[] frameNoOut = new int[1];
        // lastFpsTime drives the one-second report; lastStatsTime drives the ten-second log.
        long lastFpsTime = System.currentTimeMillis();
        long lastStatsTime = System.currentTimeMillis();
        int[] frameSize = new int[1];
        int[] timestampOut = new int[1];
        int[] outFlags = new int[1];
        new MediaConvertor();
        this.camera.setVideoFrameCount(0);
        // frameCount includes incomplete frames; incompleteFrames counts only the -20003 and
        // -20014 results, so the two are subtracted for the log.
        int frameCount = 0;
        int incompleteFrames = 0;

        // A non-key frame on the checked codecs is accepted only when its number equals
        // lastFrameNo + 1.
        long lastFrameNo = 268435455L;
        // Holds the complete-frame total at the previous ten-second log, so each log shows only
        // that interval's delta.
        int lastIntervalFrames = 0;

        this.avChannel.AudioFrameQueue.clear();

        if ((this.camera.getSessionID() >= 0) && (this.avChannel.getAVIndex() >= 0) && (this.cleanBufEnabled))
        {
            AVAPIs.avClientCleanBuf(this.avChannel.getAVIndex());
        }
        // The start time saved here also becomes the base of the first ten-second log interval.
        if ((this.running) && (this.camera.getSessionID() >= 0) && (this.avChannel.getAVIndex() >= 0) && (!this.ipCamStartDisabled))
        {
            Logger.d(logName, "Send 'IOTYPE_USER_IPCAM_START' command. AVIndex = " + this.avChannel.getAVIndex());
            this.camera.setIpCamStartTime(System.currentTimeMillis());

            lastStatsTime = this.camera.getIpCamStartTime();

            if (this.avChannel.getIOCtrlQueue() != null) {
                this.avChannel.getIOCtrlQueue().enqueue(this.avChannel.getAVIndex(), AVIOCTRLDEFs.IOTYPE_USER_IPCAM_START, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(this.avChannel.getChannel()));
            }

            this.ipCamStarted = true;
        }

        // Together with startRecvVideoTime this count gives VideoAllFPS, the average since the
        // first frame.
        this.avChannel.videoFrmCount = 0;
        // Overwritten from every frame header; the reports carry the most recent value.
        byte onlineNum = 0;
        while (this.running)
        {
            if ((this.camera.getSessionID() >= 0) && (this.avChannel.getAVIndex() >= 0))
            {
                if (System.currentTimeMillis() - lastFpsTime > 1000L)
                {
                    lastFpsTime = System.currentTimeMillis();
                    // The cast applies to the millisecond difference before dividing. Example: 300
                    // frames over 12,000 ms gives 12 s and VideoAllFPS 25. The zero guard covers
                    // the first second, when the interval rounds down to 0.
                    int secondsInterval = (int)(lastFpsTime - this.avChannel.startRecvVideoTime) / 1000;

                    if (secondsInterval != 0) {
                        this.avChannel.VideoAllFPS = (this.avChannel.videoFrmCount / secondsInterval);
                    }
                    // Bitrate is reported in kbit/s as bytes × 8 / 1024. Example: 64,000 bytes in
                    // the second gives 500.
                    for (int i = 0; (i < this.camera.getIOTCListeners().size()) && (i < this.camera.getIOTCListeners().size()); i++) {
                        ((IOTCEventListener)this.camera.getIOTCListeners().get(i)).receiveFrameInfo(this.camera, this.avChannel.getChannel(), (this.avChannel.AudioBPS + this.avChannel.VideoBPS) * 8 / 1024, this.avChannel.VideoFPS, onlineNum, frameCount, incompleteFrames);
                    }
                    for (int i = 0; (i < this.camera.getIOTCAdapters().size()) && (i < this.camera.getIOTCAdapters().size()); i++) {
                        this.camera.getIOTCAdapters().get(i).receiveFrameInfo(this.camera, this.avChannel.getChannel(), (this.avChannel.AudioBPS + this.avChannel.VideoBPS) * 8 / 1024, this.avChannel.VideoFPS, onlineNum, frameCount, incompleteFrames);
                    }
                    // IOTC_Session_Check fills St_SInfo only when stream-info listeners exist; its
                    // Mode is forwarded with the video size and rates.
                    if (this.camera.getStreamInfoListeners().size() > 0)
                    {
                        St_SInfo siStruct = new St_SInfo();
                        IOTCAPIs.IOTC_Session_Check(this.camera.getMSID(), siStruct);
                        for (int i = 0; i < this.camera.getStreamInfoListeners().size(); i++) {
                            this.camera.getStreamInfoListeners().get(i).receiveVideoInfo(this.camera.getmDevUID(), this.avChannel.getChannel(), siStruct.Mode, this.avChannel.mVideoWith, this.avChannel.mVideoHeight, this.avChannel.VideoFPS, this.avChannel.VideoBPS  * 8 / 1024, this.avChannel.AudioBPS * 8 / 1024, onlineNum, frameCount, incompleteFrames, this.avChannel.isHwDecode());
                        }
                    }

                    // Resetting after the report makes each report cover only the bytes and frames
                    // since the previous one.
                    this.avChannel.AudioBPS = 0;
                    this.avChannel.VideoBPS = 0;
                    this.avChannel.VideoFPS = 0;
                }

                // fetch raw video data
                int result = AVAPIs.avRecvFrameData2(this.avChannel.getAVIndex(),
                        frameBuffer, frameBuffer.length,
                        frameSize, timestampOut,
                        frameInfo, frameInfo.length,
                        outFlags, frameNoOut);

                // A non-negative result is the frame's byte count; a negative one is an error code
                // handled in the else branch.
                if (result >= 0)
                {
                    this.avChannel.videoFrmCount += 1;
                    // Set only on the first frame received, so VideoAllFPS is measured from then.
                    if (this.avChannel.startRecvVideoTime == 0L)
                    {
                        this.avChannel.startRecvVideoTime = System.currentTimeMillis();
                    }

                    if (this.camera.getFrameInfoListener() != null)
                    {
                        this.camera.getFrameInfoListener().onData(this.avChannel.getChannel(), frameInfo);
                    }
                    if (this.camera.getFrameInfoCallback() != null)
                    {
                        this.camera.getFrameInfoCallback().onData(this.avChannel.getChannel(), frameInfo);
                    }

                    // Bitrate adds frameSize[0] rather than result.
                    this.avChannel.VideoBPS += frameSize[0];
                    frameCount++;
                    short videoCodec = AVFrame.parseCodecId(frameInfo);
                    this.avChannel.mVideoCodec = videoCodec;
                    onlineNum = AVFrame.parseOnlineNum(frameInfo);
                    // The continue goes back to the loop top and skips the ten-second log check
                    // for this pass.
                    if (this.iFrameOnly)
                    {
                        boolean isIFrame = AVFrame.parseIfIFrame(frameInfo);
                        if (!isIFrame)
                        {
                            if (this.camera.getDecodeListener() != null)
                            {
                                this.camera.getDecodeListener().onFrame(this.camera, this.avChannel.getChannel(), frameNoOut[0], Packet.byteArrayToInt_Little(frameInfo, 12), false, true, isIFrame, false);
                            }
                            if (this.camera.getExtraDecodeListener() != null)
                            {
                                this.camera.getExtraDecodeListener().onFrame(this.camera, this.avChannel.getChannel(), frameNoOut[0], Packet.byteArrayToInt_Little(frameInfo, 12), false, true, isIFrame, false);
                            }
                            continue;
                        }
                    }
                    byte[] frmData = null;
                    try
                    {
                        // A copy is needed because frameBuffer is overwritten by the next receive.
                        // On OutOfMemoryError the frame is dropped after logging and a GC request.
                        frmData = new byte[result];
                    }
                    catch (OutOfMemoryError e)
                    {
                        Logger.e(this.logName, "Thread:" + getName() + ", OutOfMemoryError:" + e);
                        System.gc();
                        continue;
                    }
                    System.arraycopy(frameBuffer, 0, frmData, 0, result);
                    AVFrame avFrame = new AVFrame(frameNoOut[0], (byte)0, frameInfo, frmData, result);
                    if (this.avChannel.isOutputFrameData())
                    {
                        for (int j = 0; (j < this.camera.getStreamInfoListeners().size()) && (j < this.camera.getStreamInfoListeners().size()); j++) {
                            this.camera.getStreamInfoListeners().get(j).receiveFrameData(this.camera, this.avChannel.getChannel(), frameInfo, frmData);
                        }
                    }
                    // Key frames go to the recorder's parser buffer whatever their codec id.
                    if ((AVFrame.parseIfIFrame(frameInfo)) && (this.camera.getChannelRecorder(this.avChannel.getChannel()) != null)) {
                        this.camera.getChannelRecorder(this.avChannel.getChannel()).setParserBuffer(frmData);
                    }

                    // Only these codec ids reach decoding and listeners; frames with other ids are
                    // counted and, at most, forwarded as stream data.
                    if ((videoCodec == 78) || (videoCodec == 80) || (videoCodec == 76) || (videoCodec == 81) || (videoCodec == 82) || (videoCodec == 79))
                    {
                        // Codec 79 and key frames skip the check. Example: if the last accepted
                        // frame is 41 and 42 is lost, 43 is dropped. lastFrameNo stays 41, so
                        // every later non-key frame is dropped until the next key frame.
                        if ((!AVFrame.parseIfIFrame(frameInfo)) && ((frameNoOut[0] != lastFrameNo + 1L) && (videoCodec != 79)))
                        {
                            Logger.d(this.logTag, "Incorrect frame no(" + frameNoOut[0] + "), prev:" + lastFrameNo + " -> drop frame");
                            if (this.camera.getDecodeListener() != null)
                            {
                                this.camera.getDecodeListener().onFrame(this.camera, this.avChannel.getChannel(), frameNoOut[0], Packet.byteArrayToInt_Little(frameInfo, 12), false, true, AVFrame.parseIfIFrame(frameInfo), false);
                            }
                            if (this.camera.getExtraDecodeListener() != null)
                            {
                                this.camera.getExtraDecodeListener().onFrame(this.camera, this.avChannel.getChannel(), frameNoOut[0], Packet.byteArrayToInt_Little(frameInfo, 12), false, true, AVFrame.parseIfIFrame(frameInfo), false);
                            }
                        }
                        else
                        {
                            // Only accepted frames move the continuity reference and count toward
                            // VideoFPS.
                            lastFrameNo = frameNoOut[0];
                            this.avChannel.VideoFPS += 1;
                            this.camera.setVideoFrameCount(this.camera.getVideoFrameCount() + 1);
                            //push the avFrame into queue  for mediaCodec decoding
                            MediaCodecMonitor.VideoFrameQueue.push(avFrame);

                            // Listeners get the per-frame copy, not the reused buffer.
                            for (int i = 0; (i < this.camera.getIOTCListeners().size()) && (i < this.camera.getIOTCListeners().size()); i++) {
                                ((IOTCEventListener)this.camera.getIOTCListeners().get(i)).receiveFrameDataForMediaCodec(this.camera, this.avChannel.getChannel(), frmData, result, frameNoOut[0], frameInfo, AVFrame.parseIfIFrame(frameInfo), videoCodec);
                            }
                            for (int i = 0; (i < this.camera.getIOTCAdapters().size()) && (i < this.camera.getIOTCAdapters().size()); i++) {
                                this.camera.getIOTCAdapters().get(i).receiveFrameDataForMediaCodec(this.camera, this.avChannel.getChannel(), frmData, result, frameNoOut[0], frameInfo, AVFrame.parseIfIFrame(frameInfo), videoCodec);
                            }

                            // Recording covers only codecs 78 and 80, and writes result bytes
                            // straight from frameBuffer.
                            if ( (this.camera.getChannelRecorder(this.avChannel.getChannel()) != null )
                                    && (this.camera.getChannelRecorder(this.avChannel.getChannel()).isRecording())
                                    && ((videoCodec == 78) || (videoCodec == 80)))
                            {
                                this.camera.getChannelRecorder(this.avChannel.getChannel()).writeFrame(frameBuffer, result, AVFrame.parseIfIFrame(frameInfo));
                            }
                        }
                        // This runs for dropped frames too, because it sits outside the accept
                        // branch. Locking the list keeps it stable against other code that locks
                        // the same list.
                        synchronized (this.camera.getVideoDataListeners()) {
                            for (int i = 0; i < this.camera.getVideoDataListeners().size(); i++){
                                ((FrameDataListener)this.camera.getVideoDataListeners().get(i)).onFrameData(this.camera, this.avChannel.getChannel(), frmData, null, Packet.byteArrayToInt_Little(frameInfo, 12), AVFrame.parseIfIFrame(frameInfo));
                            }
                        }
                        synchronized (this.camera.getFrameDataAdapters()) {
                            for (int i = 0; i < this.camera.getFrameDataAdapters().size(); i++){
                                this.camera.getFrameDataAdapters().get(i).onFrameData(this.camera, this.avChannel.getChannel(), frmData, null, Packet.byteArrayToInt_Little(frameInfo, 12), AVFrame.parseIfIFrame(frameInfo));
                            }
                        }
                        // A request gets one attempt, and isSnapshot is cleared whether or not it
                        // succeeds. If mIHardSnapshot is null the flag stays set, so the request
                        // is retried on the next frame. Camera listeners run only on success.
                        if (this.avChannel.isSnapshot)
                        {
                            IHardSnapshot mSnapshot = this.avChannel.mIHardSnapshot;

                            int imageWidth = this.avChannel.mVideoWith;
                            int imageHeight = this.avChannel.mVideoHeight;

                            if (mSnapshot != null)
                            {
                                if (mSnapshot.hardSnapshot(this.avChannel.snapPath, 1200000L, imageWidth, imageHeight))
                                {
                                    if (this.camera.getCameraListener() != null) {
                                        this.camera.getCameraListener().execute();
                                    }
                                    if (this.camera.getSimpleCameraListener() != null) {
                                        this.camera.getSimpleCameraListener().execute();
                                    }

                                }
                                this.avChannel.isSnapshot = false;
                            }
                        }

                    }

                }
                else
                {
                    // Waits 4 ms and restarts the loop, skipping the ten-second log check.
                    if (result == -20012)
                    {
                        try
                        {
                            Thread.sleep(4L);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    // Retried at once with no pause.
                    if (result == -20001)
                    {
                        continue;
                    }
                    else if ((result == -20003) || (result == -20014))
                    {
                        // Counted both as received and as incomplete, so the ten-second log
                        // excludes it from the complete count.
                        frameCount++;
                        incompleteFrames++;
                    }
                    else if (result != -20013) {
                        // Other negative codes wait 4 ms; -20013 falls through without a pause.
                        try
                        {
                            Thread.sleep(4L);

                        }
                        catch (Exception e) {}
                    }
                }
            }

            // Example: 250 new complete frames over 10,000 ms logs an average of 25.
            if (System.currentTimeMillis() - lastStatsTime > 10000L)
            {
                int frameCountRecv = frameCount - incompleteFrames;

                Logger.d(this.logName, "Average FPS:" + (frameCountRecv - lastIntervalFrames) * 1000L / (System.currentTimeMillis() - lastStatsTime) + "------in this 10 seconds.");
                Logger.d(this.logName, "Frame count:" + frameCount + ",Incomplete Frame:" + incompleteFrames + ",(in this 10 seconds)");
                lastStatsTime = System.currentTimeMillis();
                lastIntervalFrames = frameCountRecv;
            }
        }

        // Clearing the size means later readers see 0 until a new stream reports one.
        this.avChannel.mVideoWith = 0;
        this.avChannel.mVideoHeight = 0;
        // The stop command is sent only while the session and AV index are still valid.
        if ((this.camera.getSessionID() >= 0) && (this.avChannel.getAVIndex() >= 0) && (!this.ipCamStopDisabled))
        {
            Logger.d(this.logName, "Send 'IOTYPE_USER_IPCAM_STOP' command.");
            if (this.avChannel.getIOCtrlQueue() != null) {
                this.avChannel.getIOCtrlQueue().enqueue(this.avChannel.getAVIndex(), AVIOCTRLDEFs.IOTYPE_USER_IPCAM_STOP, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(this.avChannel.getChannel()));
            }
        }

        Logger.d(this.logName, "===ThreadMediaCodecRecvVideo exit===");
    }

    /**
     * Unboxes the argument, so passing null throws NullPointerException. The loop reads the flag
     * on every frame.
     */
    public void setFrameOnly(Boolean enable)
    {
        this.iFrameOnly = enable.booleanValue();
    }

}
