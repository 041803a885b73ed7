/*
 * Receives a camera's video and audio over an open P2P session on two background threads, each
 * reading a 32-byte header followed by a payload whose length the header gives, with PPCS_Read on
 * channel 1 for video and channel 2 for audio. When startPreview has attached a view, payloads go
 * to the hardware video decoder and the AudioDecoder. Otherwise they go to native H.264 and AAC
 * decoders, whose output frames are queued and handed to speedCallback. Stopping clears each
 * thread's running flag, interrupts it and waits up to 300 ms. Read errors and malformed headers
 * call onExceptionDisconnect, which stops both streams before the parent handles the disconnect,
 * and both threads add their byte counts to bytesReceived under the outer lock.
 */
package cn.welnovel.lhzm.shangyun.api;

import android.view.TextureView;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.base.rx.RxSchedulers;
import cn.welnovel.lhzm.bean.AudioData;
import cn.welnovel.lhzm.bean.FrameData;
import cn.welnovel.lhzm.bean.VideoData;
import cn.welnovel.lhzm.shangyun.hw.AudioDecoder;
import cn.welnovel.lhzm.shangyun.hw.HardwareVideoDecoder;

import com.orhanobut.logger.Logger;
import com.p2p.pppp_api.PPCS_APIs;
import com.p2p.pppp_api.Packet;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * video、audio
 */

public class CameraStream extends CameraConnection {
    /**
     * View given to startPreview; when it is null the receive threads use the software decoders
     * instead of the hardware renderer.
     */
    protected TextureView textureView;
    /**
     * Hardware video decoder created by startPreview; at the end of the video thread it is either
     * restarted or cleared and dropped, depending on releasing.
     */
    protected HardwareVideoDecoder renderer;
    /**
     * Hardware-side audio decoder; when it is non-null and a view is attached, audio payloads go
     * here instead of the AAC software path.
     */
    protected AudioDecoder frameSink;
    /**
     * Null means no video thread is running; isReceiving reports only this field.
     */
    private VideoReceiver videoThread = null;
    private AudioReceiver audioThread = null;
    /**
     * Set true by the software video path once two decoded frames are queued; the run loop hands
     * the frame list to speedCallback only while this is true.
     */
    protected boolean videoReady = false;
    /**
     * Gates delivery of decoded audio frames to speedCallback. stopAudioReceive clears it and
     * startReceiveAudioData does not set it again, so only setAudioEnabled(true) turns delivery
     * back on after a stop.
     */
    protected boolean audioEnabled = true;
    /**
     * Read by the video thread on exit: false restarts the hardware decoder for reuse, true clears
     * it and drops the reference.
     */
    private boolean releasing = false;
    /**
     * Set only by startPreview; together with renderer, textureView and frameSink it selects the
     * hardware or software path on every loop pass.
     */
    boolean viewAttached = false;


    public void setVideoReady(boolean videoReady) {
        this.videoReady = videoReady;
    }


    /**
     * Stops video and then audio without holding the instance monitor; syncStopAVReceive performs
     * the same steps while synchronized.
     */
    public void closeSession(String str) {
        Logger.d("SYCamera--stopAVReceive--from = " + str);
        stopVideoReceive();
        stopAudioReceive();
    }


    /**
     * Synchronized on this instance, so it cannot interleave with isReceiving or another
     * synchronized call on the same object.
     */
    public synchronized void syncStopAVReceive(String str) {
        Logger.d("SYCamera--syncStopAVReceive--from = " + str);
        stopVideoReceive();
        stopAudioReceive();
    }

    /**
     * Clears the session's buffers for channels 1 and 2 on the io scheduler. It emits false when
     * there is no session (a negative handle) or when either clear fails. Because &&
     * short-circuits, a failure on channel 1 leaves channel 2 uncleared. The result is delivered
     * through RxSchedulers.applyScheduler with the main thread.
     */
    public Observable<Boolean> nowSeconds() {
        return Observable.just("clearBuffer").subscribeOn(Schedulers.io()).map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                if (sessionHandle < 0) {
                    return false;
                }
                if (clearBuffer(1) && clearBuffer(2)) {
                    return true;
                } else {
                    return false;
                }
            }
        }).compose(RxSchedulers.applyScheduler(AndroidSchedulers.mainThread()));
    }


    public boolean isAudioEnabled() {
        return audioEnabled;
    }


    public boolean isVideoReady() {
        return videoReady;
    }


    public synchronized boolean isReceiving() {
        return this.videoThread != null;
    }


    /**
     * releasing is set before the threads are stopped so that the video thread's exit path clears
     * the renderer instead of restarting it. The audio decoder's callback is detached before the
     * decoder is released.
     */
    public void release() {
        this.releasing = true;
        closeSession("--release--");
        this.textureView = null;
        if (this.frameSink != null) {
            this.frameSink.setCallback(null);
            this.frameSink.release();
            this.frameSink = null;
        }
    }


    /**
     * Does nothing while an audio thread already exists, so repeated calls start at most one
     * receiver.
     */
    public void startReceiveAudioData() {
        if (this.audioThread == null) {
            this.audioThread = new AudioReceiver();
            this.audioThread.start();
        }
    }


    /**
     * startSpeedTimer runs on every call, even when the video thread is already running.
     */
    public void startReceiveVideoData() {
        Logger.d("SYCamera--startReceiveVideoData--threadReceiveVideoData = " + this.videoThread);
        if (this.videoThread == null) {
            this.videoThread = new VideoReceiver();
            this.videoThread.start();
        }
        startSpeedTimer();
    }


    /**
     * The join waits at most 300 ms. A thread blocked in its 2000 ms read can still be finishing
     * after this field is set to null.
     */
    public void stopAudioReceive() {
        setAudioEnabled(false);
        if (this.audioThread != null) {
            this.audioThread.stopAudio();
            try {
                this.audioThread.interrupt();
                this.audioThread.join(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.audioThread = null;
    }


    /**
     * Besides stopping the thread, this stops the speed timer and closes the native H.264 decoder
     * whichever decode path was in use.
     */
    public void stopVideoReceive() {
        setVideoReady(false);
        stopSpeedTimer();
        if (this.videoThread != null) {
            this.videoThread.stopVideo();
            try {
                this.videoThread.interrupt();
                this.videoThread.join(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.videoThread = null;
        H264DecodeUtil.decodeClose();
    }


    @Override
    public void onExceptionDisconnect(String str) {
        syncStopAVReceive("--exceptionDisconnect--from = " + str);
        super.onExceptionDisconnect(str);
    }


    /**
     * Must run before the receive threads start for the hardware paths to be used from the start,
     * because the software buffers are allocated in each thread's init only when no view is
     * attached. The audio decoder is started immediately, and the callback given here receives its
     * output.
     */
    public void startPreview(TextureView textureView, DataCallback dataCallback) {
        this.viewAttached = true;
        this.textureView = textureView;
        this.renderer = new HardwareVideoDecoder(MyApplication.getInstance());
        this.renderer.setTextureView(textureView);
        this.frameSink = new AudioDecoder();
        if (this.frameSink != null) {
            this.frameSink.setCallback(dataCallback);
        }
        this.frameSink.start();
    }


    public void setAudioEnabled(boolean enabled) {
        this.audioEnabled = enabled;
    }


    /**
     * Runs a header/payload cycle: needHeader and waitLength hold where the stream stands,
     * parseVideoHeader sets the payload length, and each payload is routed to the renderer or the
     * native decoder.
     */
    private class VideoReceiver extends Thread {
        protected byte[] heightBuf;
        protected byte[] paramsBuf;
        protected byte[] readBuf;
        /**
         * Holds the 4-byte little-endian payload length copied from header offset 20.
         */
        protected byte[] timeBuf;
        protected byte[] widthBuf;
        /**
         * Direct buffer that the native H.264 decoder writes into. It is non-null only on the
         * software path, and run() checks it to choose which decoder to shut down.
         */
        protected ByteBuffer yuvBuffer;
        protected int height;
        protected int width;
        /**
         * Byte count requested by the next read: 32 for a header, the payload length for a
         * payload, or the remaining payload plus 32 after a partial read.
         */
        protected int waitLength;
        /**
         * Payload bytes still expected for the current frame, reduced by partial reads.
         */
        protected int expectedLength;
        /**
         * Y plane of framePixels bytes; uBuf and vBuf are each a quarter of that size.
         */
        protected byte[] yBuf;
        protected byte[] vBuf;
        protected byte[] uBuf;
        /**
         * Byte at header offset 3; cacheVideoParams also reads it to detect type-248 payloads.
         */
        protected int frameType;
        /**
         * Makes speedCallback.onStop fire only once per thread run, after the first type-248
         * header.
         */
        protected boolean sizeSent = false;
        protected boolean running = true;
        protected boolean needHeader = true;
        /**
         * Fair lock held while the frame list is passed to onVideoList and while stopVideo clears
         * it, so the list is not cleared in the middle of a delivery.
         */
        private Lock lock = new ReentrantLock(true);
        /**
         * Every queued VideoData points at the same three plane arrays, so each decode overwrites
         * the planes seen through entries queued earlier.
         */
        protected List<VideoData> frames = Collections.synchronizedList(new LinkedList<>());



        /**
         * readBuf (250000 bytes) caps both the header reads and the payload reads. Returns false
         * only when native decoder init returns nonzero on the software path; the hardware path
         * always succeeds here.
         */
        private boolean initVideoDecoder() {
            int initDecode;
            this.timeBuf = new byte[4];
            this.widthBuf = new byte[2];
            this.heightBuf = new byte[2];
            this.readBuf = new byte[250000];
            this.sizeSent = false;
            // software decoding is only needed when the hardware renderer has no view to draw on
            if (renderer == null || textureView == null || !viewAttached) {
                // Sized from CameraConnection.frameBytes and handed to the native decoder as its
                // output buffer.
                this.yuvBuffer = ByteBuffer.allocateDirect(CameraConnection.frameBytes);
                this.yuvBuffer.order(ByteOrder.LITTLE_ENDIAN);
                this.yBuf = new byte[CameraConnection.framePixels];
                this.uBuf = new byte[(CameraConnection.framePixels / 4)];
                this.vBuf = new byte[(CameraConnection.framePixels / 4)];
                initDecode = H264DecodeUtil.decodeInit(this.yuvBuffer);
                if (initDecode != 0) {
                    H264DecodeUtil.decodeClose();
                    this.yuvBuffer.clear();
                    return false;
                }
            }
            return true;
        }


        /**
         * A decode result of -1 is skipped. Otherwise the buffer is rewound and read as a Y plane
         * of width*height bytes, followed by U and V planes of a quarter of that each. For
         * 640x480: Y is 307200 bytes, U and V 76800 each. Frames larger than yBuf are dropped.
         */
        private void decodeVideoFrame(byte[] frame, int length) {
            int decode = H264DecodeUtil.decode(frame, length);
            if (decode != -1) {
                if (this.yuvBuffer == null) {
                    return;
                }
                this.yuvBuffer.clear();
                int i = this.width * this.height;
                if (i <= this.yBuf.length) {
                    this.yuvBuffer.get(this.yBuf, 0, i);
                    this.yuvBuffer.get(this.uBuf, 0, i / 4);
                    this.yuvBuffer.get(this.vBuf, 0, i / 4);
                    VideoData videoData = new VideoData();
                    videoData.setyVideoData(this.yBuf);
                    videoData.setuVideoData(this.uBuf);
                    videoData.setvVideoData(this.vBuf);
                    videoData.setFrameNumber(0);
                    videoData.setWidth(this.width);
                    videoData.setHeight(this.height);
                    // The size recorded is width*height*3, not the Y+U+V byte count (1.5 times
                    // width*height) copied above.
                    videoData.setSize(this.width * this.height * 3);
                    if (videoData.getyVideoData() == null) {
                        return;
                    }
                    this.frames.add(videoData);
                    // Once two frames are queued, the run loop starts handing the list to
                    // speedCallback.
                    if (this.frames.size() >= 2) {
                        setVideoReady(true);
                    }
                }
            }
        }


        /**
         * Header fields are read relative to videoSize = |length-32|, so a plain 32-byte read
         * parses from offset 0. A 2032-byte read that follows a partial payload parses from offset
         * 2000, where the next header sits after the leftover payload bytes. Type 248 carries
         * width, height and length, type 249 only a length, and any other type triggers a
         * disconnect.
         */
        private void parseVideoHeader(byte[] header, int length) {
            RecordCallback recordCallback;
            int videoSize = Math.abs(length - 32);
            this.frameType = header[videoSize + 3] & 255;
            switch (this.frameType) {
                case 248:
                    System.arraycopy(header, videoSize + 8, this.widthBuf, 0, this.widthBuf.length);
                    System.arraycopy(header, videoSize + 10, this.heightBuf, 0, this.heightBuf.length);
                    System.arraycopy(header, videoSize + 20, this.timeBuf, 0, this.timeBuf.length);
                    int frameLength = Packet.byteArrayToInt_Little(this.timeBuf);
                    // The payload must fit readBuf (250000 bytes). Otherwise the header is
                    // rejected, the reader falls back to waiting for a header, and the session is
                    // dropped unless already disconnecting.
                    if (frameLength < 0 || frameLength > this.readBuf.length) {
                        this.waitLength = 32;
                        this.needHeader = true;
                        if (!disconnecting) {
                            onExceptionDisconnect("parseVideoHeader--length");
                        }
                        return;
                    }
                    // Width and height are little-endian 16-bit values at offsets 8 and 10; bytes
                    // 0x80 0x02 give 640.
                    this.width = Packet.byteArrayToShort_Little(this.widthBuf, 0);
                    this.height = Packet.byteArrayToShort_Little(this.heightBuf, 0);
                    this.expectedLength = frameLength;
                    this.waitLength = this.expectedLength;
                    byte[] bArr = new byte[8];
                    System.arraycopy(header, videoSize + 24, bArr, 0, bArr.length);
                    Packet.byteArrayToLong_Little(bArr, 0);
                    // onSizeChanged is called only on the hardware path (renderer, view and
                    // attachment all present).
                    if (!(speedCallback == null || renderer == null || textureView == null || !viewAttached)) {
                        recordCallback = speedCallback;
                        recordCallback.onSizeChanged(this.width, this.height);
                    }
                    // The recorder receives the size on every type-248 header, whichever decode
                    // path is in use.
                    LocalRecorder.getInstance().setVideoSize(this.width, this.height);
                    if (!this.sizeSent && speedCallback != null) {
                        this.sizeSent = true;
                        recordCallback = speedCallback;
                        recordCallback.onStop();
                    }
                    break;
                // Applies the same length check as type 248 but keeps the previous width and
                // height.
                case 249:
                    System.arraycopy(header, videoSize + 20, this.timeBuf, 0, this.timeBuf.length);
                    int nextLength = Packet.byteArrayToInt_Little(this.timeBuf);
                    if (nextLength < 0 || nextLength > this.readBuf.length) {
                        this.waitLength = 32;
                        this.needHeader = true;
                        if (!disconnecting) {
                            onExceptionDisconnect("parseVideoHeader--length");
                        }
                        return;
                    }
                    this.expectedLength = nextLength;
                    this.waitLength = this.expectedLength;
                    byte[] sTime = new byte[8];
                    System.arraycopy(header, videoSize + 24, sTime, 0, sTime.length);
                    Packet.byteArrayToLong_Little(sTime, 0);
                    break;
                default:
                    if (!disconnecting) {
                        onExceptionDisconnect("parseVideoHeader--default");
                    }
                    return;
            }
            byte[] startCode = new byte[3];
            System.arraycopy(header, videoSize, startCode, 0, startCode.length);
        }


        /**
         * For type-248 payloads, copies exactly length bytes into a new paramsBuf (zero-padded if
         * params is shorter) and offers it to the recorder. For example, length 1200 gives a
         * 1200-byte copy. Every payload is written to the recorder while recording.
         */
        private void cacheVideoParams(byte[] params, int length) {
            if (this.frameType == 248) {
                int paramsLength = params.length;
                this.paramsBuf = new byte[length];
                if (paramsLength < length) {
                    System.arraycopy(params, 0, this.paramsBuf, 0, paramsLength);
                } else {
                    System.arraycopy(params, 0, this.paramsBuf, 0, this.paramsBuf.length);
                }
                LocalRecorder.getInstance().offerListenData(this.paramsBuf);
            }
            if (LocalRecorder.getInstance().isRecording()) {
                LocalRecorder.getInstance().writeVideoFrame(params, length);
            }
        }


        /**
         * Synchronized and clears the list under the fair lock. running is cleared first, so the
         * loop exits after its current read.
         */
        public synchronized void stopVideo() {
            this.sizeSent = false;
            this.running = false;
            try {
                this.lock.lock();
                this.frames.clear();
            } finally {
                this.lock.unlock();
            }

        }


        /**
         * Each pass first delivers queued frames, then reads. The read is either a header or a
         * payload, depending on needHeader.
         */
        @Override
        public void run() {
            if (!initVideoDecoder()) {
                Logger.d("SYCamera--init---失败");
            } else {
                this.needHeader = true;
                this.waitLength = 32;
                int[] realSize = new int[1];
                while (this.running) {
                    int readSize;
                    // Delivery happens only on the software path, after videoReady is set, and
                    // while a payload rather than a header is expected.
                    if (videoReady && !this.needHeader && (renderer == null || textureView == null || !viewAttached)) {
                        if (speedCallback != null) {
                            try {
                                this.lock.lock();
                                speedCallback.onVideoList(this.frames);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                                Logger.e("SYCamera", "--renderVideo--e = " + e.toString());
                            } finally {
                                this.lock.unlock();
                            }
                        }
                    }
                    // realSize is in/out for PPCS_Read: it holds the bytes requested and then the
                    // bytes actually read.
                    realSize[0] = Math.min(this.waitLength, this.readBuf.length);
                    int ret = PPCS_APIs.PPCS_Read(sessionHandle, (byte) 1, this.readBuf, realSize, 2000);
                    readSize = realSize[0];
                    // bytesReceived is shared with the audio thread, so it is updated under
                    // lock.
                    CameraStream.this.lock.lock();
                    try {
                        bytesReceived += (long) readSize;
                    } finally {
                        CameraStream.this.lock.unlock();
                    }

                    // A return of -3 is handled as a partial read, not an error. Example: a header
                    // announces 5000 bytes and the read returns -3 with 3000. expectedLength
                    // becomes 2000 and waitLength 2032, so the next read takes the rest of the
                    // payload plus the next header. That payload is not decoded.
                    if (ret >= 0 || ret == -3) {
                        if (ret == -3) {
                            if (this.waitLength != 32) {
                                if (readSize < this.expectedLength) {
                                    this.expectedLength -= readSize;
                                    this.waitLength = this.expectedLength + 32;
                                } else if (readSize == this.expectedLength) {
                                    this.waitLength = 32 + 0;
                                } else {
                                    Logger.d("SYCameraReceiveVideoDataThread 超时");
                                    break;
                                }
                            } else {
                                this.waitLength = 32;
                            }
                            this.needHeader = true;
                        } else if (ret < 0) {
                            this.waitLength = 32;
                            this.needHeader = true;
                        } else if (this.needHeader) {
                            this.needHeader = false;
                            parseVideoHeader(this.readBuf, readSize);
                        } else {
                            this.waitLength = 32;
                            this.needHeader = true;
                            cacheVideoParams(this.readBuf, readSize);
                            if (renderer == null || textureView == null || !viewAttached) {
                                decodeVideoFrame(this.readBuf, readSize);
                            } else {
                                renderer.decodeFrame(new FrameData(this.readBuf, readSize));
                            }
                        }
                    } else {
                        // -13, -12 and -20 disconnect with the reasons named in the strings. Any
                        // other negative code only logs and ends the loop without a disconnect.
                        if (ret == -13) {
                            Logger.e("SYCamera" + String.format("-%02d-Session Closed TimeOUT!!", new Object[]{Integer.valueOf(1)}), new Object[0]);
                            onExceptionDisconnect("ERROR_PPCS_SESSION_CLOSED_TIMEOUT");
                        } else if (ret == -12) {
                            Logger.e("SYCamera" + String.format("-%02d-Remote site call close!!", new Object[]{Integer.valueOf(1)}), new Object[0]);
                            onExceptionDisconnect("ERROR_PPCS_SESSION_CLOSED_REMOTE");
                        } else if (ret == -20) {
                            Logger.e("SYCamera" + String.format("-%02d-memory 被系統回收!!", new Object[]{Integer.valueOf(1)}), new Object[0]);
                            onExceptionDisconnect("ERROR_PPCS_SESSION_CLOSED_INSUFFICIENT_MEMORY--VIDEO");
                        }
                        Logger.e("SYCamera" + String.format("-%02d-PPCS_Read sessionHandle=%d", new Object[]{Integer.valueOf(1), Integer.valueOf(sessionHandle)}), new Object[0]);
                        break;
                    }
                }
                // The software path closes the native decoder. The hardware path releases its
                // decoder and either restarts it for the next session or, after release(), clears
                // it and drops the reference.
                if (this.yuvBuffer != null) {
                    H264DecodeUtil.decodeClose();
                } else {
                    renderer.releaseDecoder();
                    if (!releasing) {
                        renderer.startDecoder();
                    } else {
                        if (renderer != null) {
                            renderer.clearContext();
                        }
                        renderer = null;
                    }
                }
                if (this.yuvBuffer != null) {
                    this.yuvBuffer.clear();
                }
            }
        }
    }


    /**
     * Mirrors VideoReceiver on channel 2: expectedLength is the read size (32 for a header) and
     * lastLength the payload bytes still outstanding.
     */
    private class AudioReceiver extends Thread {
        protected ByteBuffer audioBuffer;
        protected byte[] headerBuf;
        /**
         * 4096 bytes; this caps header reads, payload reads and the largest payload length a
         * header may announce.
         */
        protected byte[] frameBuf;
        protected byte[] pcmBuf;
        protected int expectedLength;
        protected int lastLength;
        protected boolean running = true;
        protected boolean needHeader = true;
        private Lock lock = new ReentrantLock(true);
        /**
         * Bounded at 10 entries by decodeAudioFrame; like the video list, all entries share the
         * single pcmBuf array.
         */
        protected List<AudioData> frames = Collections.synchronizedList(new LinkedList<>());



        /**
         * The native AAC decoder is set up only on the software path; both its init and its
         * decoder lookup must return 1, and otherwise it is released and false is returned.
         */
        private boolean initAudioDecoder() {
            this.headerBuf = new byte[4];
            this.frameBuf = new byte[4096];
            int result;
            if (frameSink == null || !viewAttached) {
                this.audioBuffer = ByteBuffer.allocateDirect(4096);
                this.pcmBuf = new byte[this.audioBuffer.capacity()];
                result = AACDecodeUtil.aacDecodeInit(this.audioBuffer);
                int findDecoder = AACDecodeUtil.findAACDecoder();
                if (result != 1 || findDecoder != 1) {
                    AACDecodeUtil.releaseAacDecoder("init");
                    this.audioBuffer.clear();
                    return false;
                }
            }
            return true;
        }


        /**
         * The decode result is stored as the frame number, and the whole 4096-byte buffer is
         * copied regardless of how much was decoded. When 10 entries are queued, the oldest are
         * removed until 9 remain, and then the new one is added, so the list never exceeds 10.
         */
        private void decodeAudioFrame(byte[] frame, int length) {
            int result = AACDecodeUtil.aacDecode(frame, length);
            if (result != -1) {
                if (this.audioBuffer == null) {
                    return;
                }
                this.audioBuffer.clear();
                this.audioBuffer.get(this.pcmBuf, 0, this.pcmBuf.length);
                AudioData audioData = new AudioData();
                audioData.setAudioData(this.pcmBuf);
                audioData.setFrameNumber(result);
                if (audioData.getAudioData() == null) {
                    return;
                }
                if (this.frames.size() < 10) {
                    this.frames.add(audioData);
                    return;
                }
                do {
                    this.frames.remove(0);
                } while (frames.size() >= 10);
                this.frames.add(audioData);
            }
        }


        /**
         * Only type 250 at offset 3 is accepted. Its little-endian length at offset 8 must be from
         * 0 to 4096, otherwise the session is disconnected. Any other type also disconnects.
         */
        private void parseAudioHeader(byte[] header, int length) {
            int audioHeaderSize = Math.abs(length - 32);
            int audioType = header[audioHeaderSize + 3] & 255;
            if (audioType == 250) {
                System.arraycopy(header, audioHeaderSize + 8, this.headerBuf, 0, this.headerBuf.length);
                int frameLength = Packet.byteArrayToInt_Little(this.headerBuf);
                if (frameLength < 0 || frameLength > this.frameBuf.length) {
                    this.expectedLength = 32;
                    this.needHeader = true;
                    if (!disconnecting) {
                        onExceptionDisconnect("parseAudioHeader--length");
                    }
                    return;
                }
                this.lastLength = frameLength;
                this.expectedLength = this.lastLength;
            } else if (!disconnecting) {
                onExceptionDisconnect("parseAudioHeader--default");
            }
        }


        /**
         * Unlike stopVideo this is not synchronized. The list is still cleared under the fair
         * lock, so a delivery in progress completes first.
         */
        public void stopAudio() {
            this.running = false;
            try {
                this.lock.lock();
                this.frames.clear();
            } finally {
                this.lock.unlock();
            }

        }


        @Override
        public void run() {
            if (!initAudioDecoder()) {
                Logger.d("SYCamera--init或者寻找解码器失败");
            } else {
                this.needHeader = true;
                this.expectedLength = 32;
                int[] realSize = new int[1];
                Logger.e("SYCamera--开始run--", new Object[0]);
                while (this.running) {
                    int readSize;
                    // Decoded audio is delivered only on the software path, while audioEnabled is
                    // set and a payload is expected.
                    if (audioEnabled && !this.needHeader && (frameSink == null || !viewAttached)) {
                        if (speedCallback != null) {
                            try {
                                this.lock.lock();
                                speedCallback.onAudioList(this.frames);
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                                Logger.e("SYCamera", "--HwRenderAudio--e = " + e.toString());
                            } finally {
                                this.lock.unlock();
                            }
                        }
                    }
                    realSize[0] = Math.min(this.expectedLength, this.frameBuf.length);
                    int ret = PPCS_APIs.PPCS_Read(sessionHandle, (byte) 2, this.frameBuf, realSize, 2000);
                    readSize = realSize[0];
                    CameraStream.this.lock.lock();
                    try {
                        bytesReceived += (long) readSize;
                    } finally {
                        CameraStream.this.lock.unlock();
                    }

                    // Partial reads follow the video logic: for example, lastLength 1000 with a -3
                    // read of 400 leaves 600, and the next read requests 632.
                    if (ret >= 0 || ret == -3) {
                        if (ret == -3) {
                            if (this.expectedLength != 32) {
                                if (readSize < this.lastLength) {
                                    this.lastLength -= readSize;
                                    this.expectedLength = this.lastLength + 32;
                                } else if (readSize == this.lastLength) {
                                    this.expectedLength = 32 + 0;
                                } else {
                                    Logger.d("SYCameraReceiveVideoDataThread 超时");
                                    break;
                                }
                            } else {
                                this.expectedLength = 32;
                            }
                            this.needHeader = true;
                        } else if (ret < 0) {
                            this.expectedLength = 32;
                            this.needHeader = true;
                        } else if (this.needHeader) {
                            this.needHeader = false;
                            parseAudioHeader(this.frameBuf, readSize);
                        } else {
                            this.expectedLength = 32;
                            this.needHeader = true;
                            if (LocalRecorder.getInstance().isRecording() && readSize > 7) {
                                // skip the 7-byte ADTS header before handing the frame to the recorder
                                byte[] listenData = new byte[(readSize - 7)];
                                System.arraycopy(this.frameBuf, 7, listenData, 0, listenData.length);
                                LocalRecorder.getInstance().writeListenData2(listenData, listenData.length);
                            }
                            // Checked after the recorder write, so a stop requested during the
                            // blocking read skips decoding.
                            if (!running) {
                                break;
                            }
                            if (frameSink == null || !viewAttached) {
                                decodeAudioFrame(this.frameBuf, readSize);
                            } else {
                                frameSink.decode(this.frameBuf, 0, readSize);
                            }
                        }
                    } else {
                        if (ret == -13) {
                            Logger.w("SYCamera" + String.format("-%02d-Session Closed TimeOUT!!", new Object[]{Integer.valueOf(2)}));
                            onExceptionDisconnect("ERROR_PPCS_SESSION_CLOSED_TIMEOUT--AUDIO");
                        } else if (ret == -12) {
                            Logger.w("SYCamera" + String.format("-%02d-Remote site call close!!", new Object[]{Integer.valueOf(2)}));
                            onExceptionDisconnect("ERROR_PPCS_SESSION_CLOSED_REMOTE--AUDIO");
                        } else if (ret == -20) {
                            Logger.w("SYCamera" + String.format("-%02d-memory 被系統回收!!", new Object[]{Integer.valueOf(2)}));
                            onExceptionDisconnect("ERROR_PPCS_SESSION_CLOSED_INSUFFICIENT_MEMORY--AUDIO");
                        }
                        Logger.w("SYCamera" + String.format("-%02d-PPCS_Read sessionHandle=%d", new Object[]{Integer.valueOf(2), Integer.valueOf(sessionHandle)}));
                        break;
                    }
                }
                // The native AAC decoder is released only when the software-path condition still
                // holds. speedCallback.onStart runs whenever the audio thread finishes after a
                // successful init.
                this.needHeader = true;
                if (frameSink == null || !viewAttached) {
                    AACDecodeUtil.releaseAacDecoder("while");
                }
                if (this.audioBuffer != null) {
                    this.audioBuffer.clear();
                }
                if (speedCallback != null) {
                    speedCallback.onStart();
                }
            }
        }


    }


}
