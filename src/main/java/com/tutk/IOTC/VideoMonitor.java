/*
 * A TextureView that shows one camera channel. Attaching registers a frame listener and a snapshot
 * hook with the camera and, once the view is ready, hands the view to the camera. Frames queue in
 * mFrmList through addFrame and pollFrame; initMediaDecode prepares CodecHolder on the surface and
 * starts a MediaDecodeThread, stopDecode tears both down, and restartDecoder and
 * switchToSoftDecode run that teardown on the view's handler. It also draws raw YUV420p buffers
 * through FFmpeg and saves the shown picture as a JPEG registered in MediaStore.
 */
package com.tutk.IOTC;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.tutk.IOTC.listener.AudioControlAdapter;
import com.tutk.IOTC.listener.DisplayYuvTag;
import com.tutk.IOTC.listener.FrameInfoListener;
import com.tutk.IOTC.listener.IOTCEventAdapter;
import com.tutk.IOTC.listener.RgbFrameListener;
import com.tutk.IOTC.listener.YuvFrameListener;
import com.tutk.ffmpeg.FFmpeg;
import com.tutk.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.LinkedList;

public class VideoMonitor extends TextureView {
    private final String tag = "VideoMonitor";
    /**
     * -1 means no channel; TK_deattachCamera restores it and switchToSoftDecode acts only on a
     * channel of 0 or more.
     */
    int channel = -1;                       // 通道号
    Camera camera;                          // 设备信息
    Surface surface;
    private int frameCount= 0;
    private int videoWidth = 0;             // 视频宽度
    private int videoHeight = 0;            // 视频高度

    private Context context;

    boolean decodeFlag = false;
    boolean startDecode = false;
    boolean surfaceDestroyed = false;
    /**
     * Set by switchToSoftDecode and cleared by initMediaDecode; saveImage uses it to pick which
     * preconditions apply.
     */
    boolean runSoftwareDecode = false;

    private boolean ptzEnabled = true;                                                                                          // ptz 是否可用

    /**
     * Reached through the synchronized addFrame and pollFrame; initMediaDecode and stopDecode
     * empty it on every decoder set-up and teardown.
     */
    public volatile LinkedList<AVFrame> mFrmList = new LinkedList<>();                                                          // list of frames collected


    // 视频编码类型
    private final String mimeAvc = "video/avc";
    private final String mimeMp4v = "video/mp4v-es";
    private final String mimeHevc = "video/hevc";
    private final String mimeMjpeg = "video/mjpeg";
    private final String mimeVp8 = "video/x-vnd.on2.vp8";
    private final String mimeVp9 = "video/x-vnd.on2.vp9";
    String mimeType = mimeAvc;

    private CodecHolder codecHolder = null;

    private FrameInfoListener decodeListener = null;
    private AudioControlAdapter monitorListener = null;
    private VideoTouchListener touchListener = null;

    private MediaDecodeThread decodeThread = null;                                                                              // 视频渲染线程
    private FFmpeg ffmpegYuv = null;
    private DisplayYuvTag displayYuvTag = null;
    private FFmpeg ffmpegSurface = null;
    private FFmpeg.VideoEncodeCallback encodeCallback = new EncodeCallback(this);

    /**
     * Created on the thread that builds the view, so runnables posted by switchToSoftDecode,
     * restartDecoder and stopShow run on that thread's looper.
     */
    private Handler handler = new Handler();

    private TextureView.SurfaceTextureListener surfaceListener = new SurfaceListener(this);

    /**
     * TK_attachCamera calls camera.setVideoMonitor only when both this and viewAvailable are true.
     */
    boolean cameraAttached = false;                                                                                             // 设备是否监听成功
    boolean viewAvailable = false;                                                                                              // 视频控件是否创建

    private YuvFrameListener yuvListener = null;                                                                               // yuv 回掉接口




    private IHardSnapshot snapshotListener = new SnapshotListener(this);

    long lastFrameTime = 0;

    int sequence = 0;

    int retryCount =0;
    private final int resetDelayMs = 2000;

    boolean resetPending = false;

    // Frame bookkeeping of FrameListener: first-frame flags, decoder set-up pending and fps over 2 s.
    boolean frameDataReceived = false;
    boolean hasReceivedFrame = false;
    boolean firstFrameNotified = false;
    boolean needInitDecoder = false;
    long fpsStartTime = 0;
    int fps = 0;
    int fpsFrameCount = 0;
    private IOTCEventAdapter eventListener = new FrameListener(this);

    public VideoMonitor(Context context) {
        super(context);
        initView(context);
    }

    public VideoMonitor(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The camera must be non-null. Listener and snapshot hook are registered before the attached
     * flag is set; if the view is not ready yet, setVideoMonitor is skipped here.
     */
    public void TK_attachCamera(Camera camera, int channel) {
        this.channel = channel;
        this.camera = camera;
        this.camera.TK_registerIOTCListener(eventListener);
        this.camera.setHardSnapshot(snapshotListener, this.channel);
        cameraAttached = true;
        Logger.debug(tag, "2 - isViewAvailable = " + viewAvailable + ", isAttachCamera = " + cameraAttached + ", mCamera = " + this.camera);
        if (viewAvailable && cameraAttached) {
            this.camera.setVideoMonitor(this ,channel);
            Logger.debug(tag, "2 - 设置TextureView");
        }
        // Gives the touch listener the same camera and channel, which PtzGestureListener uses for
        // fling commands.
        if (touchListener != null)
            touchListener.setCamera(camera, channel);
    }

    public void TK_attachCameraWithYUV(Camera camera, int channel) {
        if (camera==null)
        {
            Logger.error(tag, "3 - 设置TextureView失败, camera null");
            return;
        }
        // The loop leaves the last listener of the camera's YUV list in yuvListener.
        for (int i = 0; i < camera.getYuvListeners().size(); i++) {
            yuvListener = camera.getYuvListeners().get(i);
            Logger.debug(tag,"---[TK_attachCameraWithYUV]-onDecoderYuvListener---" + yuvListener );
        }
        if (yuvListener!=null)
        {
            // Unlike TK_attachCamera, this path calls setVideoMonitor without checking
            // viewAvailable and sets neither cameraAttached, the snapshot hook nor the touch
            // listener's camera.
            decodeFlag = true;
            this.channel = channel;
            this.camera = camera;
            this.camera.TK_registerIOTCListener(eventListener);
            camera.setVideoMonitor(this ,channel);
            Logger.debug(tag, "3 - 设置TextureView");
        } else
            Logger.error(tag, "3 - 设置TextureView失败, onDecoderYuvListener null");
    }


    public void TK_deattachCamera() {
        if (camera != null) {
            // The listener is removed before the camera drops the view; the camera field itself is
            // kept, only the channel resets.
            camera.TK_unregisterIOTCListener(eventListener);
            this.camera.detachVideoMonitor(channel);
        }
        channel = -1;
        stopDecode();

    }

    public void TK_displayYUV420pData(byte[] yuv, int width, int height){
        if (yuv == null ||width <= 0 || height <= 0)
            return;
        Logger.debug(tag,"---渲染YUV数据---");
        // The first call only builds the FFmpeg renderer on a Surface made from the current
        // SurfaceTexture and draws nothing; frames are drawn from the second call on.
        if (ffmpegYuv == null) {
            ffmpegYuv = new FFmpeg();
            ffmpegYuv.setDecodeMode(0);
            Surface displaySurface = new Surface(getSurfaceTexture());
            ffmpegYuv.setSurface(displaySurface);
        } else {
            if (yuv == null || width <= 0 || height <= 0)
                return;
            // splitYuv420p expects at least width*height*3/2 bytes, laid out as Y, then U, then V.
            splitYuv420p(yuv, width, height);
            if (yBuffer != null && uBuffer != null && vBuffer != null) {
                if (ffmpegYuv != null) {
                    ffmpegYuv.drawYuv(yBuffer, uBuffer, vBuffer, width, height,false);
                }
            }
        }
    }

    public void TK_setMonitorListener(AudioControlAdapter audioControlAdapter) {
        this.monitorListener = audioControlAdapter;
    }

    protected boolean getPTZ() {
        return ptzEnabled;
    }

    protected AudioControlAdapter getSimpleMonitorListener() {
        return monitorListener;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    protected int getmAVChannel() {
        return channel;
    }

    protected Camera getmCamera() {
        return camera;
    }

    protected FrameInfoListener getmDecodeListener() {
        return decodeListener;
    }

    protected LinkedList<AVFrame> getmFrmList() {
        return mFrmList;
    }

    protected String getmMimeType() {
        return mimeType;
    }

    public boolean isRunSoftwareDecode() {
        return runSoftwareDecode;
    }

    public boolean isStartDecode() {
        return startDecode;
    }

    public boolean isSurfaceDestroyed() {
        return surfaceDestroyed;
    }

    public void scaleReset() {
        if (touchListener != null) {
            touchListener.resetTransform();
        }
    }

    public void setPTZ(boolean enabled) {
        this.ptzEnabled = enabled;
    }

    public void setStartDecode(boolean startDecode) {
        this.startDecode = startDecode;
    }

    protected void setSurfaceDestroyed(boolean surfaceDestroyed) {
        this.surfaceDestroyed = surfaceDestroyed;
    }

    /**
     * After the normal transform, TextureView's private applyTransformMatrix is called by
     * reflection; if lookup or call throws, the error is printed and only the super call has
     * effect.
     */
    @SuppressLint("PrivateApi")
    @Override
    public void setTransform(Matrix matrix) {
        super.setTransform(matrix);
        try {
            Method method = TextureView.class.getDeclaredMethod("applyTransformMatrix");
            method.setAccessible(true);
            method.invoke(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    protected void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    protected void setmDecodeListener(FrameInfoListener decodeListener) {
        this.decodeListener = decodeListener;
    }

    /**
     * Returns at once when the surface is destroyed. It does not stop an existing decode thread,
     * so callers with a running one call stopDecode first, as restartDecoder does.
     */
    final synchronized void initMediaDecode() {
        if (isSurfaceDestroyed())
            return;
        Logger.debug(tag, "[mediaDecodeInit]");
        YuvFrameListener yuvFrameListener=null;
        if (camera!=null)
            for (int i = 0; i < camera.getYuvListeners().size(); i++) {
                yuvFrameListener = camera.getYuvListeners().get(i);
                Logger.debug(tag,"---硬解 onDecoderYuvListener---" + yuvFrameListener );
            }
        RgbFrameListener rgbFrameListener = null;
        if (camera!=null)
            for (int i = 0; i < camera.getRgbListeners().size(); i++) {
                rgbFrameListener = camera.getRgbListeners().get(i);
                Logger.debug(tag,"---硬解 onDecoderRgbListener---" + rgbFrameListener );
            }


        // An RGB listener wins over a YUV one: with both registered the call is init(mimeType,
        // surface, false, true, this); with neither, both flags are false. Each loop above keeps
        // only the last listener of its list.
        if (rgbFrameListener != null) {
            codecHolder.init(mimeType, surface, false, true, this);
        } else if (yuvFrameListener != null) {
            codecHolder.init(mimeType, surface, true, false, this);
        } else {
            codecHolder.init(mimeType, surface, false, false, this);
        }
        if (mFrmList != null) {
            mFrmList.clear();
        }
        // The thread gets the same codecHolder; queued frames were cleared first so it starts on
        // new input.
        decodeThread = new MediaDecodeThread(this, codecHolder);
        decodeThread.start();
        runSoftwareDecode = false;
    }

    protected void stopShow() {
        // The early return needs both no camera and no channel.
        if (camera == null && channel == -1)
            return;
        this.camera.TK_stopShow(channel);
        stopDecode();
        resetPending = false;
        // After the show and decoding stop, AttachShowTask runs on the handler one second later.
        handler.postDelayed(new AttachShowTask(this), 1000);
    }

    /**
     * Returns null on an empty queue rather than letting removeFirst throw.
     */
    protected synchronized AVFrame pollFrame() {
        if (mFrmList.size() == 0) return null;
        return mFrmList.removeFirst();
    }

    private void initView(Context context) {
        this.context = context;
        touchListener = new VideoTouchListener(context, this);
        setOnTouchListener(touchListener);
        setSurfaceTextureListener(surfaceListener);
        codecHolder = new CodecHolder();
    }

    private byte[] yBuffer;
    private byte[] uBuffer;
    private byte[] vBuffer;
    private void splitYuv420p(byte[] yuv420p, int width, int height) {
        int ySize = width * height;
        int uvSize = ySize / 4;

        // New arrays on every call. Example 640x480: ySize 307200, uvSize 76800, U starts at
        // 307200, V at 384000, 460800 bytes read in all; odd sizes lose the remainder of the
        // division by 4.
        yBuffer = new byte[ySize];
        uBuffer = new byte[uvSize];
        vBuffer = new byte[uvSize];

        System.arraycopy(yuv420p, 0, yBuffer, 0, ySize);

        int uStart = ySize;
        System.arraycopy(yuv420p, uStart, uBuffer, 0, uvSize);

        int vStart = ySize + uvSize;
        System.arraycopy(yuv420p, vStart, vBuffer, 0, uvSize);
    }

    protected void stopDecode() {
        MediaDecodeThread thread;
        // The thread is taken and the field cleared under the lock, so two concurrent calls never
        // both stop the same thread.
        synchronized (this) {
            thread = decodeThread;
            decodeThread = null;
        }
        // Stopping and joining happen outside the monitor: addFrame and pollFrame lock this view,
        // and holding it through the join could keep the thread from finishing. The join waits at
        // most 500 ms, after which the codec is released anyway.
        if (thread != null) {
            thread.stopDecoding();
            try {
                thread.join(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        synchronized (this) {
            resetPending = false;
            codecHolder.release();
            decodeFlag = true;
            mFrmList.clear();
        }
    }

    /**
     * MediaCodec cannot decode the stream: the channel is decoded in software onto this view.
     */
    void switchToSoftDecode() {
        // Posted so the teardown runs on the handler thread; the order is stop hardware decoding,
        // mark software mode, move the camera from detachVideoMonitor to attachMonitor, then stop
        // and restart the show with new flags.
        handler.post(() -> {
            stopDecode();
            runSoftwareDecode = true;
            if (camera != null && channel >= 0) {
                camera.detachVideoMonitor(channel);
                camera.attachMonitor(this, channel);
                camera.TK_stopShow(channel);
                camera.TK_startShow(channel, true, true, false);
            }
        });
    }

    /** The stream's codec has no MediaCodec decoder here. */
    void onCodecUnsupported() {
        needInitDecoder = false;
        switchToSoftDecode();
    }

    /** Builds the decoder again, on the view's thread (the decode thread asks for it). */
    void restartDecoder() {
        // Posted instead of run inline: called from the decode thread, stopDecode would otherwise
        // join the very thread it runs on.
        handler.post(() -> {
            stopDecode();
            initMediaDecode();
        });
    }

    /** The surface is gone: decoding stops and the surface is released. */
    void release() {
        // Decoding stops before the surface is released, since the codec was set up on that
        // surface.
        stopDecode();
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    protected synchronized void addFrame(AVFrame frame) {
        mFrmList.addLast(frame);
    }

    protected boolean saveImage(String path, long maxSize, int resolutionWidth, int resolutionHeight) {
        long start = System.currentTimeMillis();
        // Software mode needs only a positive target size and a started decode; hardware mode also
        // needs the video size to be known.
        if (isRunSoftwareDecode()) {
            if (resolutionWidth <= 0 || resolutionHeight <= 0 || !startDecode) {
                Logger.error(tag, "saveImage error resolutionWidth or resolutionHeight <= 0, isStartDecode = " + startDecode);
                return false;
            }
        } else if (!startDecode || getVideoWidth() <= 0 || getVideoHeight() <= 0 || resolutionWidth <= 0 || resolutionHeight <= 0) {
                Logger.error(tag, "saveImage error resolutionWidth or resolutionHeight <= 0, run hard decode, isStartDecode = " + startDecode);
                return false;
        }

        Bitmap sourceBitmap = Bitmap.createBitmap(resolutionWidth, resolutionHeight, Bitmap.Config.RGB_565);

        // getBitmap draws the current view content into sourceBitmap, scaled to the requested
        // resolution.
        Bitmap srcCompressedBitmap = getBitmap(sourceBitmap);

        int width = srcCompressedBitmap.getWidth();

        int height = srcCompressedBitmap.getHeight();

        if (width <= 0 || height <= 0) {
            Logger.error(tag, "saveImage error width or height <= 0");
            return false;
        }
        Matrix matrix = new Matrix();
        // Scale factors are the requested size over the bitmap's size, 1.0 when getBitmap filled
        // the requested size.
        float scaleWidth = ((float) resolutionWidth / width);
        float scaleHeight = ((float) resolutionHeight / height);
        matrix.postScale(scaleWidth, scaleHeight);
        srcCompressedBitmap = Bitmap.createBitmap(srcCompressedBitmap, 0, 0, width, height, matrix, true);

        File saveFile = new File(path);
        if (saveFile.exists()) {
            saveFile.delete();
        }
        FileOutputStream outputStream;
        try {
            outputStream = new FileOutputStream(saveFile);
            float quality = 100;
            long maxFileSize = maxSize <= 0 ? 1200000 : maxSize;
            // The JPEG size is estimated as raw bitmap bytes times quality/100, stepping down by 5
            // to a floor of 10. Example 1280x720 RGB_565: 1843200 bytes against the default
            // 1200000 used when maxSize <= 0; 70 gives 1290240, 65 gives 1198080, so quality 65.
            while (srcCompressedBitmap.getByteCount() * (quality / 100) > maxFileSize) {
                if (quality == 10) {
                    break;
                }
                quality -= 5;
            }
            srcCompressedBitmap.compress(Bitmap.CompressFormat.JPEG, (int) quality, outputStream);
            outputStream.flush();
            outputStream.close();
            Logger.debug(tag, "saveImage: path = " + path + " spent = " + (System.currentTimeMillis() - start) + " quality = " + quality);
        } catch (IOException e) {
            Logger.error(tag, e.toString());
            return false;
        } finally {
            // Both bitmaps are recycled on every path, success included, since only the file is
            // needed afterwards.
            if (srcCompressedBitmap != null && !srcCompressedBitmap.isRecycled()) {
                srcCompressedBitmap.recycle();
            }
            if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
                sourceBitmap.recycle();
            }
        }
        // Registration in MediaStore happens only after a successful write.
        insertImage(path);
        return true;
    }


    private void insertImage(String path) {
        // Without a context nothing is registered; the file stays on disk.
        if (context == null)
            return;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.MIME_TYPE,"image/jpeg");
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values );
    }

}
