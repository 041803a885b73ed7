/*
 * Runs a hardware decoding loop that takes AVFrames from the monitor's queue and feeds them to the
 * codec held by the CodecHolder. Decoded output is either drawn to the codec's surface or copied
 * out for RGB or YUV frame listeners. Frames are gated twice: P-frames are dropped at start and
 * after a frame-number gap until an I-frame arrives, and a pacing check drops P-frames once the
 * queue holds more than about 1.5 seconds of video. After each output the loop sleeps to spread
 * frames over time, using the channel FPS and the camera's delay setting. Repeated input or output
 * failures start a DecodeRestartThread and end the loop, and stopDecoding ends it at the next loop
 * check.
 */
package com.tutk.IOTC;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.SystemClock;

import com.tutk.IOTC.listener.RgbFrameListener;
import com.tutk.IOTC.listener.YuvFrameListener;
import com.tutk.libyuv.YuvUtils;
import com.tutk.utils.Logger;

import java.nio.ByteBuffer;

public class MediaDecodeThread extends Thread {
    /**
     * Wait passed to dequeueOutputBuffer, in microseconds: 10000 is 10 ms, so each frame waits at
     * most that long for output before the try-again code is counted.
     */
    private static final int OUTPUT_TIMEOUT_US = 10000;
    /**
     * Wait for a free input buffer, in microseconds: 1000000 is one second; if none frees up, the
     * frame is reported as failed and counted toward maxInputErrors.
     */
    private static final int INPUT_TIMEOUT_US = 1000000;
    /**
     * Upper bound in ms for the time from the output request through callbacks and release; within
     * it the pacing sleep runs, beyond it the excess is carried in mFixedSyncTime to the next
     * frame.
     */
    private static final long MAX_DECODE_TIME_MS = 32;
    /**
     * Pause in ms between queueing input and requesting output; skipped when more than
     * MAX_BUFFERED_FRAMES frames are waiting.
     */
    private static final int INPUT_SLEEP_MS = 10;
    /**
     * Queue length above which that pause is dropped, e.g. with 21 frames queued the loop goes
     * straight from input to output.
     */
    private static final int MAX_BUFFERED_FRAMES = 20;
    final String debugTag = "Debug_MediaDecodeThread" + MediaDecodeThread.class.getSimpleName();
    VideoMonitor monitor = null;
    private final String logTag = "IOTCamera_MediaDecodeThread";
    /**
     * Gives access to the current MediaCodec; every use re-reads getCodec(), and a null result
     * skips decoding or output handling for that frame.
     */
    private CodecHolder codecHolder = null;
    /**
     * 连续输入解码器失败的最大值
     */
    private final int maxInputErrors = 3;
    /**
     * 连续获取输出缓冲失败的最大值
     */
    private final int maxOutputErrors = 15;
    /**
     * 线程的运行状态
     */
    private boolean running = true;
    /**
     * Channel record matching the monitor's channel number, found by updateChannel; supplies
     * VideoAllFPS for pacing and the channel number passed to decode state listeners. Stays null
     * until a match is found.
     */
    private AVChannel currentChannel = null;
    /**
     * 连续将帧数据输入到解码器的失败次数
     */
    private int inputErrorCount = 0;
    private int decodeDelayLimit = 5;
    
    /**
     * Copies of the luma plane and the two chroma planes from the most recent convertNv21ToI420
     * call, reallocated on every call.
     */
    private byte[] yPlane;
    private byte[] uPlane;
    private byte[] vPlane;

    /**
     * 视频解码线程
     *
     * @param videoMonitor VideoMonitor对象
     */
    public MediaDecodeThread(VideoMonitor videoMonitor, CodecHolder codecHolder) {
        this.monitor = videoMonitor;
        this.codecHolder = codecHolder;
    }

    /**
     * Each pass either restarts on too many errors, sleeps when the queue is empty, or takes one
     * polled frame through the drop checks, input, output and pacing. Counters and flags are
     * locals, so they start fresh each time run is called.
     */
    @Override
    public void run() {
        Logger.debug(logTag, "AVChannel:" + monitor.getmAVChannel() + ",===start DecodeThread===");
        // Only the last YUV listener in the camera's list at thread start is kept here; it serves
        // as the null check that chooses copy-out over surface rendering, while the YUV callback
        // itself walks the live list.
        YuvFrameListener onDecoderYuvListener = null;
        if (monitor.getmCamera() != null) {
            for (int i = 0; i < monitor.getmCamera().getYuvListeners().size(); i++) {
                onDecoderYuvListener = monitor.getmCamera().getYuvListeners().get(i);
                Logger.debug(logTag, "AVChannel:" + monitor.getmAVChannel() + ",---硬解 onDecoderYuvListener---" + onDecoderYuvListener);
            }
        }
        // Likewise keeps the last RGB listener at start; when non-null it alone receives frames
        // and YUV listeners are skipped.
        RgbFrameListener onDecoderRgbListener = null;
        if (monitor.getmCamera() != null) {
            for (int i = 0; i < monitor.getmCamera().getRgbListeners().size(); i++) {
                onDecoderRgbListener = monitor.getmCamera().getRgbListeners().get(i);
                Logger.debug(logTag, "AVChannel:" + monitor.getmAVChannel() + ",---硬解 onDecoderRgbListener---" + onDecoderRgbListener);
            }
        }
        // Reused for every dequeueOutputBuffer call; its presentationTimeUs, offset and size
        // describe the buffer just returned.
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        // 解码开始时的毫秒数
        long startWhen = System.currentTimeMillis();
        // 初始化通道
        updateChannel();
        // 与解码器饱和与否有关，如果不断向解码器缓冲区输入数据但是始终获取不到输入缓冲区，那么就会失败，如果此变量超过最大值maxInputErrors，那么重启解码线程
        int inputErrorCount = 0;
        // 获取不到输出缓冲区的连续次数，如果outputErrorCount的值超过最大值maxOutputErrors，那么重启解码线程
        int outputErrorCount = 0;
        // 是否丢弃P帧，直到收到下一个I帧
        boolean isOpenDiscardPFrame = true;
        // 缓存前后的两帧的帧号，连续判断
        int frmNo = 0;
        // Per-frame duration in ms, 1000 / VideoAllFPS, e.g. 25 fps gives 40 and 30 fps gives 33;
        // it starts at 0 and keeps its last value when FPS is 0 or the channel is unknown.
        int videoTimeStamp = 0;
        // Set after the first decoded buffer, so onStartPlay fires once per run.
        boolean isFirst = false;
        // 延时参数，处理播放延迟
        int mFixedSyncTime = 0;
        // Sleep in ms after each output, clamped to the range 0 to videoTimeStamp.
        int mSyncTime = 0;

        while (running) {
            // Counters rise by one per failure, so equality is reached exactly at the limit: 3
            // failed input requests without a successful queue, or 15 try-again outputs without a
            // decoded buffer. The restart thread receives this instance and this loop ends.
            if ((inputErrorCount == maxInputErrors) || (outputErrorCount == maxOutputErrors)) {
                new DecodeRestartThread(this).start();
                break;
            }
            if (!monitor.getmFrmList().isEmpty()) {

                if (monitor.getmFrmList().size() > 0) {
                    // pollFrame may still return null, in which case the pass does nothing.
                    AVFrame avFrame = monitor.pollFrame();
                    if (avFrame != null) {
                        Logger.debug(debugTag, "AVChannel:" + monitor.getmAVChannel() + ", No = " + avFrame.getFrmNo() + ", isIFrame = " + avFrame.isIFrame() + ", isDropP = " + isOpenDiscardPFrame);
                        // isOpenDiscardPFrame starts true, so decoding begins only at an I-frame;
                        // it is set again after any drop or backlog and cleared once a frame
                        // passes the pacing check.
                        if (avFrame.isIFrame() || !isOpenDiscardPFrame) {
                            // Continuity check: a P-frame is used only if its number is one past
                            // the last used one. Example: last used 100, next P-frame 102 is
                            // dropped and the discard flag is set, so later P-frames wait for the
                            // next I-frame, which resets frmNo.
                            if (frmNo + 1 == (int) avFrame.getFrmNo() || avFrame.isIFrame()) {
                                frmNo = (int) avFrame.getFrmNo();
                                // 根据FPS计算每帧时长
                                if (currentChannel != null && currentChannel.VideoAllFPS != 0) {
                                    videoTimeStamp = 1000 / currentChannel.VideoAllFPS;
                                }
                                // 当前帧率的缓冲总时间
                                int bufferSumTime = monitor.getmFrmList().size() * videoTimeStamp;
                                // 与远程音视频同步时间
                                int syncTime = 0;
                                // The camera's delay setting adds to the one-second target in
                                // totalNeedDelay, so a larger backlog is tolerated before P-frames
                                // are dropped.
                                if (monitor.getmCamera() != null && monitor.getmCamera().getDelaySetting() != null) {
                                    syncTime = monitor.getmCamera().getDelaySetting().getDelayTime();
                                }
                                // 需要完成的总延时时间
                                int totalNeedDelay = 1000 + syncTime - bufferSumTime - videoTimeStamp;

                                // Example at 25 fps: 10 queued frames give bufferSumTime 400 and
                                // totalNeedDelay 1000 - 400 - 40 = 560, so the frame is decoded.
                                // With 40 queued, bufferSumTime 1600 exceeds 1500 and
                                // totalNeedDelay is -640, so a P-frame takes the else branch and
                                // discarding starts; I-frames always pass.
                                if (totalNeedDelay >= 0 || avFrame.isIFrame() || bufferSumTime <= 1500) {
                                    // With no codec the frame is consumed without any callback,
                                    // yet the discard flag is still cleared below.
                                    if (codecHolder.getCodec() != null) {
                                        // 获取输入缓冲区索引
                                        int inIndex = -1;
                                        // 解码逻辑
                                        try {
                                            // dequeueInputBuffer：返回输入部分可用的缓冲区下标，当没有可用缓冲区时返回-1;INPUT_TIMEOUT_US为等待超时时间，单位微秒
                                            inIndex = codecHolder.getCodec().dequeueInputBuffer(INPUT_TIMEOUT_US);
                                        } catch (IllegalStateException e) {
                                            // inIndex stays -1, so the frame goes to the
                                            // no-input-buffer branch and counts as an input
                                            // failure.
                                            e.printStackTrace();
                                            Logger.error(logTag, "AVChannel:" + monitor.getmAVChannel() + ",IllegalStateException dequeueInputBuffer " + e.getMessage());
                                        }
                                        if (inIndex >= 0) {
                                            // inputBuffer：用于存放待解码的数据
                                            ByteBuffer inputBuffer;
                                            // Before API 21 the shared input buffer array is
                                            // indexed and must be cleared by hand; from API 21
                                            // getInputBuffer returns an already cleared buffer for
                                            // the index.
                                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                                inputBuffer = codecHolder.getCodec().getInputBuffers()[inIndex];
                                                inputBuffer.clear();
                                            } else {
                                                //getInputBuffer：返回输入端口上的可用输入缓冲区，可用当前索引对应的输入缓冲区
                                                inputBuffer = codecHolder.getCodec().getInputBuffer(inIndex);
                                            }
                                            if (inputBuffer != null) {
                                                // 把帧送入解码器
                                                inputBuffer.put(avFrame.frmData, 0, avFrame.frmData.length);
                                                try {
                                                    // Queued at offset 0 with the whole frame length,
                                                    // presentation time 0 and no flags; only a
                                                    // successful queue resets the input failure count.
                                                    codecHolder.getCodec().queueInputBuffer(inIndex, 0, avFrame.frmData.length, 0, 0);
                                                    // 输入成功，清零
                                                    inputErrorCount = 0;
                                                } catch (IllegalStateException e) {
                                                    // A failed queue neither resets nor adds to
                                                    // inputErrorCount, and output is still requested
                                                    // below.
                                                    e.printStackTrace();
                                                }
                                                long sleepTime = INPUT_SLEEP_MS;
                                                // 如果累计缓冲的数据大于20帧画面,那么就不再等待，加快输入
                                                if (monitor.getmFrmList().size() > MAX_BUFFERED_FRAMES) {
                                                    sleepTime = 0;
                                                }
                                                SystemClock.sleep(sleepTime);
                                                // 从解码器获取解码完毕的缓冲区索引
                                                int outIndex = -1;
                                                // 记录获取输出前的毫秒
                                                long decodeStart = System.currentTimeMillis();
                                                // 解码器，dequeueOutputBuffer：获取待解码的输出缓冲区，如果没有就返回-1
                                                try {
                                                    outIndex = codecHolder.getCodec().dequeueOutputBuffer(bufferInfo, OUTPUT_TIMEOUT_US);
                                                } catch (IllegalStateException e) {
                                                    // The decoder is restarted through the monitor;
                                                    // outIndex stays -1, the value of
                                                    // MediaCodec.INFO_TRY_AGAIN_LATER, so this is also
                                                    // counted as an output failure below.
                                                    e.printStackTrace();
                                                    Logger.error(logTag, "AVChannel:" + monitor.getmAVChannel() + ",IllegalStateException dequeueOutputBuffer " + e.getMessage());
                                                    // 重启解码
                                                    monitor.restartDecoder();
                                                }

                                                // A non-negative index is a decoded buffer; negative
                                                // values are status codes handled in the else
                                                // branch.
                                                if (outIndex >= 0) {
                                                    // 解码成功
                                                    if (monitor.getmCamera().getDecodeStateListeners().size() > 0) {
                                                        // Decode state listeners get true as the last
                                                        // argument here; every failure path passes false.
                                                        for (int j = 0; j < monitor.getmCamera().getDecodeStateListeners().size() && j < monitor.getmCamera().getDecodeStateListeners().size(); j++) {
                                                            monitor.getmCamera().getDecodeStateListeners().get(j).onDecodeState(monitor.getmCamera(), currentChannel.getChannel(), (avFrame.isIFrame()), true, true);
                                                        }
                                                    }

                                                    // 回调是否开始播放
                                                    if (!isFirst) {
                                                        if (monitor.getSimpleMonitorListener() != null) {
                                                            monitor.getSimpleMonitorListener().onStartPlay(monitor.getmAVChannel(), false);
                                                        }
                                                        isFirst = true;
                                                    }
                                                    // 标记已开始解码
                                                    if (!monitor.isStartDecode()) {
                                                        monitor.setStartDecode(true);
                                                    }

                                                    // 等待到该帧的显示时间
                                                    while (bufferInfo.presentationTimeUs / 1000 > System.currentTimeMillis() - startWhen) {
                                                        try {
                                                            Thread.sleep(100);
                                                        } catch (InterruptedException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    // 解码器不可用时跳过本帧的后续处理
                                                    handleOutput:
                                                    {
                                                        // 交出解码缓冲区；没有数据回调时直接渲染到surface上
                                                        if (onDecoderYuvListener != null || onDecoderRgbListener != null) {
                                                            ByteBuffer outputBuffer;
                                                            // From API 21 the buffer is fetched per index;
                                                            // earlier releases index the array from
                                                            // getOutputBuffers.
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                                // 如果通过getOutputFormat函数获取到了 color-format = MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
                                                                // 那么getOutputBuffer()就可能返回Null
                                                                outputBuffer = codecHolder.getCodec().getOutputBuffer(outIndex);
                                                            } else {
                                                                outputBuffer = codecHolder.getCodec().getOutputBuffers()[outIndex];
                                                            }
                                                            // 回调硬解数据
                                                            if (outputBuffer != null) {
                                                                // 在decoder里面，解码出来的以YUV420格式排列的数据返回给outputBuffer
                                                                outputBuffer.position(0);
                                                                // Position 0 and limit offset + size, so the copy
                                                                // spans every byte up to the end of the valid data,
                                                                // including any before bufferInfo.offset.
                                                                outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
                                                                // yuv frame
                                                                byte[] yaArrary = new byte[outputBuffer.remaining()];
                                                                // 获取解码器返回图像数据
                                                                outputBuffer.get(yaArrary);
                                                                // The codec is read again after the copy; if the
                                                                // holder now returns null, the labelled break skips
                                                                // format lookup, callbacks and release for this
                                                                // frame.
                                                                if (codecHolder.getCodec() == null) {
                                                                    break handleOutput;
                                                                }
                                                                // 获取图像的输出格式+宽+高(解码后获取到的)
                                                                MediaFormat ma = codecHolder.getCodec().getOutputFormat();
                                                                // Width and height come from the output format as
                                                                // reported, without the crop adjustment used in the
                                                                // format-change branch.
                                                                int format = ma.getInteger("color-format");
                                                                int width = ma.getInteger("width");
                                                                int height = ma.getInteger("height");
                                                                Logger.debug(debugTag, "AVChannel:" + monitor.getmAVChannel() + ", format = " + format + ", width = " + width + ", height = " + height);
                                                                // Only the semi-planar color format is split into
                                                                // separate chroma planes; every other format reaches
                                                                // the listeners as copied.
                                                                switch (format) {
                                                                    // 半平面格式转换为I420
                                                                    case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar:
                                                                        // The converted array replaces the copy, so
                                                                        // listeners receive planar data of width * height *
                                                                        // 3 / 2 bytes.
                                                                        yaArrary = convertNv21ToI420(yaArrary, width, height);
                                                                        break;
                                                                    default:
                                                                        break;
                                                                }
                                                                // on_DecoderRgbListener、on_DecoderYuvListener为非空时，不渲染到surface
                                                                if (onDecoderRgbListener != null) {
                                                                    // Four bytes per pixel, e.g. 1280x720 needs
                                                                    // 3,686,400 bytes; the converter reads the source
                                                                    // array as I420.
                                                                    byte[] rgb_frame = new byte[width * height * 4];
                                                                    YuvUtils.nativeI420ToArgb(yaArrary, yaArrary.length, width, height, rgb_frame, 0, false);
                                                                    // Carries the source frame's timestamp, not the
                                                                    // codec's presentation time.
                                                                    onDecoderRgbListener.onRgbFrame(monitor.getmCamera(), rgb_frame, width, height, avFrame.getTimeStamp(), monitor.getmAVChannel(), false);
                                                                } else if (onDecoderYuvListener != null && monitor.getmCamera() != null) {
                                                                    // Every YUV listener in the camera's current list
                                                                    // gets the same array, not only the one held at
                                                                    // start.
                                                                    for (int i = 0; i < monitor.getmCamera().getYuvListeners().size(); i++) {
                                                                        monitor.getmCamera().getYuvListeners().get(i).onYuvFrame(monitor.getmCamera(), yaArrary, width, height, avFrame.getTimeStamp(), monitor.getmAVChannel());
                                                                    }
                                                                }
                                                                // render = false 表示缓冲区数据在回收前需要自己处理
                                                                codecHolder.getCodec().releaseOutputBuffer(outIndex, false);
                                                                outputBuffer.clear();
                                                            } else if (codecHolder.getCodec() != null) {
                                                                // 输出到surface时没有可读缓冲区，直接交还并渲染
                                                                codecHolder.getCodec().releaseOutputBuffer(outIndex, bufferInfo.size != 0);
                                                            }

                                                        } else {
                                                            // 解码器用Surface渲染显示
                                                            if (codecHolder.getCodec() == null) {
                                                                break handleOutput;
                                                            }
                                                            // render：输出数据回收的时候是否需要直接渲染到目标surface上
                                                            boolean doRender = (bufferInfo.size != 0);
                                                            codecHolder.getCodec().releaseOutputBuffer(outIndex, doRender);
                                                        }
                                                        // 按同步时间控制显示节奏
                                                        if (avFrame != null) {
                                                            // decTime runs from before dequeueOutputBuffer
                                                            // through callbacks and release, so it includes the
                                                            // output wait of up to 10 ms.
                                                            long decTime = System.currentTimeMillis() - decodeStart;
                                                            // Sleep only when output handling stayed within
                                                            // MAX_DECODE_TIME_MS; otherwise the overrun is
                                                            // recorded instead.
                                                            if (decTime <= MAX_DECODE_TIME_MS) {
                                                                // 延时逻辑
                                                                // TotalDelyT: 按照帧率及本通道缓存，需要完成的总延时时间
                                                                int TotalDelyT = totalNeedDelay;
                                                                if (TotalDelyT > 0) {
                                                                    // 如果帧率为0，就直接消化掉所有延时时间;
                                                                    if ((currentChannel != null) && (currentChannel.VideoAllFPS == 0)) {
                                                                        // With FPS 0, videoTimeStamp keeps its previous
                                                                        // value, so the clamp below bounds this full
                                                                        // remaining delay by that value, which is 0 if FPS
                                                                        // was never set.
                                                                        mSyncTime = TotalDelyT - (int) (decTime);
                                                                    } else {
                                                                        // mFixedSyncTime:初始值=0，上次解码超时的时间在本次延时中扣除
                                                                        if (currentChannel != null) {
                                                                            // Example at 25 fps with totalNeedDelay 560, decTime
                                                                            // 5 and no carry: 560 / 25 - 5 - 0 = 17 ms of sleep,
                                                                            // capped at videoTimeStamp 40. The carry is cleared
                                                                            // once used.
                                                                            mSyncTime = (int) (TotalDelyT / currentChannel.VideoAllFPS - decTime - mFixedSyncTime);
                                                                            mFixedSyncTime = 0;
                                                                        }
                                                                    }

                                                                    if (mSyncTime < 0) {
                                                                        mSyncTime = 0;
                                                                    } else if (mSyncTime > videoTimeStamp) {
                                                                        mSyncTime = videoTimeStamp;
                                                                    }
                                                                    try {
                                                                        Thread.sleep(mSyncTime);
                                                                    } catch (InterruptedException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            } else {
                                                                // 如果解码超时，那么超出的时间在下次延时中补回
                                                                mFixedSyncTime = (int) (decTime - MAX_DECODE_TIME_MS);
                                                            }
                                                        }

                                                        // 当解码器吐出视频帧时，才更新当前通道
                                                        if ((currentChannel != null) && (currentChannel.mVideoWith == 0)) {
                                                            updateChannel();
                                                        }

                                                        // 每帧数据回调MonitorDecodeListener
                                                        System.gc();
                                                        // On a decoded frame the fifth argument is true;
                                                        // every failure or drop report passes false there.
                                                        if (monitor.getmDecodeListener() != null) {
                                                            monitor.getmDecodeListener().onFrame(monitor.getmCamera(), monitor.getmAVChannel(), (int) avFrame.getFrmNo(), avFrame.getTimeStamp(), true, false, avFrame.isIFrame(), false);
                                                        }
                                                    }

                                                    // Only a decoded buffer resets the output failure
                                                    // count; format and buffer change codes leave it as
                                                    // is.
                                                    outputErrorCount = 0;
                                                }
                                                // 解码失败
                                                else {
                                                    // Every negative code is first reported as a failure
                                                    // to the decode listener and the state listeners,
                                                    // including a format change, before the specific
                                                    // code is handled.
                                                    Logger.error(debugTag, "AVChannel:" + monitor.getmAVChannel() + ", 解码失败，outIndex = " + outIndex);
                                                    // 解码失败
                                                    if (monitor.getmDecodeListener() != null) {
                                                        monitor.getmDecodeListener().onFrame(monitor.getmCamera(), monitor.getmAVChannel(), (int) avFrame.getFrmNo(), avFrame.getTimeStamp(), false, false, avFrame.isIFrame(), false);
                                                    }
                                                    if (monitor.getmCamera().getDecodeStateListeners().size() > 0) {
                                                        for (int j = 0; j < monitor.getmCamera().getDecodeStateListeners().size() && j < monitor.getmCamera().getDecodeStateListeners().size(); j++) {
                                                            monitor.getmCamera().getDecodeStateListeners().get(j).onDecodeState(monitor.getmCamera(), currentChannel.getChannel(), (avFrame.isIFrame()), true, false);
                                                        }
                                                    }
                                                    // 如果是格式变化的key变更  例如宽高等等...
                                                    if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                                                        // 调用getOutputFormat()方法获取新的格式
                                                        // 用于mediaCodec第一次解码时,解码出来的宽高,跟实际编码出来的宽高不一样.故要动态切换获取
                                                        if (codecHolder.getCodec() != null) {
                                                            MediaFormat ma = codecHolder.getCodec().getOutputFormat();
                                                            int width = ma.getInteger("width");
                                                            int hight = ma.getInteger("height");
                                                            // Crop bounds are inclusive, so the visible size is
                                                            // right + 1 - left, e.g. crop-left 0 and crop-right
                                                            // 1919 give 1920, and crop-bottom 1079 turns a
                                                            // reported height of 1088 into 1080.
                                                            if (ma.containsKey("crop-left") && ma.containsKey("crop-right")) {
                                                                width = ma.getInteger("crop-right") + 1 - ma.getInteger("crop-left");
                                                            }
                                                            if (ma.containsKey("crop-top") && ma.containsKey("crop-bottom")) {
                                                                hight = ma.getInteger("crop-bottom") + 1 - ma.getInteger("crop-top");
                                                            }
                                                            // Stored on the monitor first, so the maximum size
                                                            // check below compares against the cropped values.
                                                            monitor.setVideoWidth(width);
                                                            monitor.setVideoHeight(hight);
                                                            // 关联到AVChannel
                                                            if (monitor.getmCamera() != null) {
                                                                // Copies the size into the first AVChannel with this
                                                                // channel number, the same search updateChannel
                                                                // uses.
                                                                for (AVChannel mAVChannel : monitor.getmCamera().getmAVChannels()) {
                                                                    if (mAVChannel.getChannel() == monitor.getmAVChannel()) {
                                                                        mAVChannel.mVideoWith = width;
                                                                        mAVChannel.mVideoHeight = hight;
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                            // 获取该解码器可以支持的MAX video
                                                            String max_video_size = LimitParser.getMaxVideoSize(monitor.getmMimeType());
                                                            // The limit string for the mime type is split at its
                                                            // first x, e.g. 1920x1080 gives 1920 and 1080; a
                                                            // stream larger in either dimension restarts the
                                                            // decoder. With no limit the check is skipped.
                                                            if (max_video_size != null) {
                                                                String width_max = max_video_size.substring(0, max_video_size.indexOf("x"));
                                                                String hight_max = max_video_size.substring(max_video_size.indexOf("x") + 1, max_video_size.length());
                                                                Logger.debug("IOTCamera_MediaDecodeThread", " current " + monitor.getVideoWidth() + "x" + monitor.getVideoHeight() + " mMimeType " + monitor.getmMimeType());
                                                                Logger.debug("IOTCamera_MediaDecodeThread", " Max " + width_max + "x" + hight_max + " mMimeType " + monitor.getmMimeType());
                                                                if ((Integer.parseInt(width_max) < monitor.getVideoWidth()) || (Integer.parseInt(hight_max) < monitor.getVideoHeight())) {
                                                                    // 重启解码
                                                                    monitor.restartDecoder();
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // 暂时获取不到输出缓冲区，计入失败次数；缓冲区改变事件可以忽略
                                                    else if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                                                        // 15 of these with no decoded buffer in between
                                                        // trigger the restart at the top of the loop; other
                                                        // codes such as INFO_OUTPUT_BUFFERS_CHANGED are not
                                                        // counted.
                                                        outputErrorCount++;
                                                        Logger.error(debugTag, "AVChannel:" + monitor.getmAVChannel() + ", outputErrorCount   " + outputErrorCount);
                                                    }
                                                }
                                            }
                                        } else {
                                            // 当从解码器内没有找到空闲存储空间时，缓冲区数据饱和，线程睡眠50ms
                                            SystemClock.sleep(50);
                                            // 解码失败
                                            if (monitor.getmDecodeListener() != null) {
                                                // Reported with the same flags as a discarded
                                                // P-frame, but through the monitor's listener rather
                                                // than the camera's.
                                                monitor.getmDecodeListener().onFrame(monitor.getmCamera(), monitor.getmAVChannel(), (int) avFrame.getFrmNo(), avFrame.getTimeStamp(), false, true, avFrame.isIFrame(), false);
                                            }
                                            // 解码失败次数累加
                                            Logger.error(logTag, "AVChannel:" + monitor.getmAVChannel() + ",IllegalStateException dequeueInputBuffer error ->");
                                            // Each such failure can follow up to one second of
                                            // input wait plus the 50 ms sleep, so reaching the
                                            // limit of 3 can take over three seconds.
                                            inputErrorCount++;
                                            if (monitor.getmCamera().getDecodeStateListeners().size() > 0) {
                                                for (int j = 0; j < monitor.getmCamera().getDecodeStateListeners().size() && j < monitor.getmCamera().getDecodeStateListeners().size(); j++) {
                                                    monitor.getmCamera().getDecodeStateListeners().get(j).onDecodeState(monitor.getmCamera(), currentChannel.getChannel(), (avFrame.isIFrame()), true, false);
                                                }
                                            }
                                        }
                                    }
                                    // Cleared for any frame that passed the pacing check, whether
                                    // or not the codec accepted it, so following P-frames are
                                    // allowed again.
                                    isOpenDiscardPFrame = false;
                                } else {
                                    // 缓存过多时丢弃P帧
                                    Logger.debug(debugTag, "AVChannel:" + monitor.getmAVChannel() + ",每帧同步时间小于0，并且是P帧，视频缓存总时间大于1.5秒，就触发丢帧机制");
                                    // frmNo already points at this dropped frame, so it is this
                                    // flag, not the continuity check, that keeps the next P-frames
                                    // out.
                                    isOpenDiscardPFrame = true;
                                }

                            } else {
                                // 丢帧
                                if (monitor.getmCamera().getDecodeListener() != null) {
                                    // Drop reports go to the camera's own and extra decode
                                    // listeners; the last argument is true only for this gap case.
                                    monitor.getmCamera().getDecodeListener().onFrame(monitor.getmCamera(), monitor.getmAVChannel(), (int) avFrame.getFrmNo(), avFrame.getTimeStamp(), false, true, avFrame.isIFrame(), true);
                                }
                                if (monitor.getmCamera().getExtraDecodeListener() != null) {
                                    monitor.getmCamera().getExtraDecodeListener().onFrame(monitor.getmCamera(), monitor.getmAVChannel(), (int) avFrame.getFrmNo(), avFrame.getTimeStamp(), false, true, avFrame.isIFrame(), true);
                                }
                                Logger.debug(debugTag, "AVChannel:" + monitor.getmAVChannel() + "---硬解丢不连续P帧---");
                                isOpenDiscardPFrame = true;
                            }
                        }
                        // 丢P帧
                        else {
                            // 丢帧
                            if (monitor.getmCamera().getDecodeListener() != null) {
                                monitor.getmCamera().getDecodeListener().onFrame(monitor.getmCamera(), monitor.getmAVChannel(), (int) avFrame.getFrmNo(), avFrame.getTimeStamp(), false, true, avFrame.isIFrame(), false);
                            }
                            if (monitor.getmCamera().getExtraDecodeListener() != null) {
                                monitor.getmCamera().getExtraDecodeListener().onFrame(monitor.getmCamera(), monitor.getmAVChannel(), (int) avFrame.getFrmNo(), avFrame.getTimeStamp(), false, true, avFrame.isIFrame(), false);
                            }
                            Logger.debug(debugTag, "AVChannel:" + monitor.getmAVChannel() + "---硬解丢P帧---");
                            isOpenDiscardPFrame = true;
                        }
                    }
                }
            } else {
                try {
                    // Empty queue: the queue is checked again after 50 ms.
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        Logger.debug(logTag, "AVChannel:" + monitor.getmAVChannel() + ",===stop DecodeThread===");
    }

    /**
     * Selects the first AVChannel whose number matches the monitor's and, if a codec exists,
     * copies the codec's reported output width and height into it. An IllegalStateException from
     * the codec is logged and the channel stays selected. With no camera or no match,
     * currentChannel keeps its previous value.
     */
    public void updateChannel() {
        if (monitor.getmCamera() != null) {
            for (AVChannel mAVChannel : monitor.getmCamera().getmAVChannels()) {
                if (mAVChannel.getChannel() == monitor.getmAVChannel()) {
                    currentChannel = mAVChannel;
                    if (codecHolder.getCodec() != null) {
                        try {
                            MediaFormat ma = codecHolder.getCodec().getOutputFormat();
                            currentChannel.mVideoWith = ma.getInteger("width");
                            currentChannel.mVideoHeight = ma.getInteger("height");
                            Logger.debug(logTag, "MediaDecodeThread 1  mVideoWith = " + currentChannel.mVideoWith + "   mVideoHeight:" + currentChannel.mVideoHeight + "   getChannel：" + currentChannel.getChannel());
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                            Logger.error(logTag, "initChannel Error = " + e.toString());
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Only clears the flag read at the top of the loop; a pass already under way finishes first,
     * including any input wait of up to one second and the pacing sleep.
     */
    public void stopDecoding() {
        this.running = false;
    }

    /**
     * Builds a width * height * 3 / 2 array: the first width * height bytes are copied as is, then
     * the interleaved chroma bytes are split so even offsets fill the plane at ySize and odd
     * offsets the plane at ySize * 5 / 4. Example 4x2: ySize 8, bytes 8 and 10 go to 8 and 9,
     * bytes 9 and 11 go to 10 and 11. The input must hold at least that many bytes.
     */
    private byte[] convertNv21ToI420(byte[] nv21, int width, int height) {

        int ySize = width * height;
        byte[] des_vu = new byte[ySize * 3 / 2];

        // 先拷贝y
        System.arraycopy(nv21, 0, des_vu, 0, ySize);
        // 再把交错的u/v拆分到两个平面
        int src = 0;
        int dst = 0;
        // Reads ySize / 2 chroma bytes in pairs, so ySize / 4 iterations, one per chroma sample.
        while (src < ySize / 2) {
            int index = ySize + src;
            des_vu[ySize + dst] = nv21[index];
            des_vu[ySize * 5 / 4 + dst] = nv21[index + 1];
            src += 2;
            dst++;
        }

        int uvSize = ySize / 4;

        yPlane = new byte[ySize];
        uPlane = new byte[uvSize];
        vPlane = new byte[uvSize];
        // 再拷贝u/v
        System.arraycopy(des_vu, 0, yPlane, 0, ySize);
        System.arraycopy(des_vu, ySize, uPlane, 0, uvSize);
        System.arraycopy(des_vu, ySize + uvSize, vPlane, 0, uvSize);

        return des_vu;
    }
}
