/*
 * Renders one camera channel by feeding frames from the shared static queue into a MediaCodec
 * decoder that outputs straight to this view's Surface. attachCamera registers the view as a
 * listener and tries startDecoder. startDecoder launches a decode thread only when a camera, a
 * live surface and no running decoder are all present. Every incoming frame of the same channel
 * retries it, so the surface may appear after the camera. unInit only clears the running flag, and
 * the thread releases its codec when it exits. Zoom and pan edit a Matrix applied with
 * setTransform.
 */
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import com.tutk.utils.Logger;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;

/**
 * The view that a camera channel is drawn on by hardware decoding: the frames that the channel's
 * MediaCodec receive thread puts in MediaCodecMonitor.VideoFrameQueue are decoded by MediaCodec
 * straight onto this view's surface. Pinch zooms between 1x and 4x, a tap goes to the
 * MonitorClickListener; decoder events go to the MediaCodecListener.
 */
public class NewMediaCodecMonitor extends TextureView implements IRegisterIOTCListener, View.OnTouchListener,
        GestureDetector.OnGestureListener {
    /** SCALE keeps the surface size of the first layout until the screen turns. */
    public enum DisplayMode {
        SCALE, STRETCH
    }

    final String tag = "NewMediaCodecMonitor";
    final WeakReference<Context> activityRef;
    final Matrix matrix = new Matrix();
    private final float[] matrixValues = new float[9];
    final DisplayMode displayMode = DisplayMode.SCALE;
    /**
     * The decoder's output target; startDecoder does nothing while it is null or surfaceDestroyed
     * is set.
     */
    Surface surface;
    boolean surfaceCreated = false;
    boolean surfaceDestroyed = false;
    /**
     * Used as the decoder's configured size, raised to at least 16 in each dimension. The true
     * picture size arrives later through the output format.
     */
    int surfaceWidth;
    int surfaceHeight;
    int lastRotation = -1;
    boolean scaled = false;
    private Camera camera;
    private int avChannel = -1;
    /**
     * Set from the decoder's output format on the decode thread; 0 until the first format change.
     */
    private int videoWidth;
    private int videoHeight;
    private MonitorClickListener clickListener;
    private MediaCodecListener mediaCodecListener;
    /**
     * The running decode loop, or null. startDecoder and unInit change it under the instance lock.
     */
    private MonitorCallback decoder;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    public NewMediaCodecMonitor(Context context, AttributeSet attrs) {
        super(context, attrs);
        activityRef = new WeakReference<>(context);
        setSurfaceTextureListener(new NewMediaCodecSurfaceCallback(this));
        gestureDetector = new GestureDetector(context, this);
        scaleDetector = new ScaleGestureDetector(context, new ZoomGestureListener(this));
        setOnTouchListener(this);
    }

    public void SetOnMonitorClickListener(MonitorClickListener listener) {
        this.clickListener = listener;
    }

    public void setMediaCodecListener(MediaCodecListener listener) {
        this.mediaCodecListener = listener;
    }

    /** Decodes the camera's channel here from now on; the camera's show then uses MediaCodec. */
    public void attachCamera(Camera camera, int channel) {
        this.camera = camera;
        this.avChannel = channel;
        // Registering lets receiveFrameDataForMediaCodec start the decoder later if the surface is
        // not ready yet.
        camera.registerIOTCListener(this);
        camera.setVideoMonitor(this, channel);
        // May do nothing now if the surface does not exist yet.
        startDecoder();
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public float getScale() {
        // getValues fills the reused array; the x scale stands for the zoom.
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /** Moves the zoomed picture back so that it covers the whole view. */
    void adjustMatrix() {
        // Example: width 1000 at 2x spanning -200 to 1800, panned to 100 to 2100, gets dx = -100.
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(rect);
        float dx = rect.left > 0 ? -rect.left : rect.right < getWidth() ? getWidth() - rect.right : 0;
        float dy = rect.top > 0 ? -rect.top : rect.bottom < getHeight() ? getHeight() - rect.bottom : 0;
        matrix.postTranslate(dx, dy);
        // The listener hears the scale after every correction, on the thread that moved the
        // picture.
        if (mediaCodecListener != null) {
            mediaCodecListener.onZoom(getScale());
        }
    }

    /** Starts decoding once both a camera and the surface are there. */
    synchronized void startDecoder() {
        // The null check keeps one decode thread per view, even though every frame of the channel
        // calls here.
        if (decoder == null && camera != null && surface != null && !surfaceDestroyed) {
            decoder = new MonitorCallback(this);
            new Thread(decoder, "NewMediaCodecMonitor_decode").start();
        }
    }

    /** Stops decoding and releases the decoder. */
    synchronized void unInit() {
        if (decoder != null) {
            // The thread is not joined. It sees the flag at its next loop check and releases the
            // codec in its finally block.
            decoder.running = false;
            decoder = null;
        }
    }

    /**
     * The decode loop: takes frames from MediaCodecMonitor.VideoFrameQueue, decodes them onto the
     * surface and tells the MediaCodecListener of the first picture, or of a failure (after which
     * unInit runs on its own thread).
     */
    public static class MonitorCallback implements Runnable {
        final NewMediaCodecMonitor monitor;
        /**
         * volatile, so the decode thread sees unInit's write without locking.
         */
        volatile boolean running = true;

        MonitorCallback(NewMediaCodecMonitor monitor) {
            this.monitor = monitor;
        }

        @Override
        public void run() {
            MediaCodec codec = null;
            boolean firstPicture = true;
            int maxInputSize = 0;
            try {
                MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
                while (running) {
                    // An empty poll backs off for 10 ms before trying again.
                    AVFrame frame = MediaCodecMonitor.VideoFrameQueue.poll();
                    if (frame == null) {
                        Thread.sleep(10);
                        continue;
                    }
                    if (codec == null) {
                        // Decoding can only begin at a key frame, so frames before the first
                        // I-frame, or after a codec rebuild, are discarded.
                        if (!frame.isIFrame()) {
                            continue;
                        }
                        // A codec id of 80 selects HEVC; any other id is decoded as H.264.
                        String mime = frame.getCodecId() == 80 ? MediaFormat.MIMETYPE_VIDEO_HEVC : MediaFormat.MIMETYPE_VIDEO_AVC;
                        codec = MediaCodec.createDecoderByType(mime);
                        MediaFormat format = MediaFormat.createVideoFormat(mime, Math.max(monitor.surfaceWidth, 16),
                                Math.max(monitor.surfaceHeight, 16));
                        // The maximum input size is the larger of this key frame's size and that
                        // of any frame that overflowed an earlier codec.
                        maxInputSize = Math.max(maxInputSize, frame.getFrmSize());
                        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, maxInputSize);
                        codec.configure(format, monitor.surface, null, 0);
                        codec.start();
                    }
                    // Waits up to 100 ms for an input buffer; if none frees up, the polled frame
                    // is dropped.
                    int in = codec.dequeueInputBuffer(100000);
                    if (in >= 0) {
                        ByteBuffer buffer = codec.getInputBuffer(in);
                        // A frame bigger than the input buffer forces a rebuild: its size is
                        // remembered, the codec is released and the frame is dropped. The next
                        // I-frame then creates a codec sized for it.
                        if (frame.getFrmSize() > buffer.capacity()) {
                            maxInputSize = frame.getFrmSize();
                            codec.release();
                            codec = null;
                            continue;
                        }
                        buffer.clear();
                        buffer.put(frame.frmData, 0, Math.min(frame.getFrmSize(), buffer.remaining()));
                        // The frame timestamp times 1000 becomes the presentation time.
                        codec.queueInputBuffer(in, 0, buffer.position(), frame.getTimeStamp() * 1000L, 0);
                    }
                    // The first dequeue waits up to 10 ms; after that, output is drained without
                    // waiting until none is ready.
                    for (int out = codec.dequeueOutputBuffer(info, 10000); out != MediaCodec.INFO_TRY_AGAIN_LATER;
                         out = codec.dequeueOutputBuffer(info, 0)) {
                        if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                            monitor.videoWidth = codec.getOutputFormat().getInteger(MediaFormat.KEY_WIDTH);
                            monitor.videoHeight = codec.getOutputFormat().getInteger(MediaFormat.KEY_HEIGHT);
                        } else if (out >= 0) {
                            // Passing true renders the buffer to the surface.
                            codec.releaseOutputBuffer(out, true);
                            // firstPicture is local to this run, so onFirstPicture fires once per
                            // decode thread even if the codec is rebuilt. It runs on the decode
                            // thread.
                            if (firstPicture && monitor.mediaCodecListener != null) {
                                monitor.mediaCodecListener.onFirstPicture();
                            }
                            firstPicture = false;
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception ends the loop and is reported as a decode failure, including an
                // InterruptedException from the sleep.
                Logger.error(monitor.tag, "decoding failed: " + e);
                if (monitor.mediaCodecListener != null) {
                    monitor.mediaCodecListener.onDecodeFailed();
                }
                new UnInitThread(this).start();
            } finally {
                // Releases whatever codec the loop last held, on a normal stop or a failure.
                if (codec != null) {
                    codec.release();
                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Only resets the pinch flag; panning here is done through onScroll.
            scaled = false;
        }
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (clickListener != null) {
            clickListener.OnClick();
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    /** Pans the zoomed picture. */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (scaled || getScale() <= 1) {
            return false;
        }
        // distanceX and distanceY are the previous position minus the current one, so they are
        // negated to move the picture with the finger.
        matrix.postTranslate(-distanceX, -distanceY);
        adjustMatrix();
        setTransform(matrix);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /** The first frame of this monitor's channel starts the decoder if the surface came late. */
    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avIndex, byte[] data, int len, int pts, byte[] infoByte,
                                              boolean bIsIframe, int codeId) {
        // Matches by camera instance and channel, so frames of other cameras or channels are
        // ignored.
        if (camera == this.camera && avIndex == avChannel) {
            startDecoder();
        }
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avIndex, int nResult) {
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avIndex, long bitRate, int frameRate, int onlineNm, int frameCount,
                                 int incompleteFrameCount) {
    }

    @Override
    public void receiveSessionInfo(Camera camera, int nResult) {
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avIndex, int type, byte[] data) {
    }

    @Override
    public void receiveFrameData(Camera camera, int avIndex, int type, int pts, boolean isIframe) {
    }

    @Override
    public void debugSessionInfo(Camera camera, int nResult) {
    }

    @Override
    public void debugChannelInfo(Camera camera, int avIndex, int nResult) {
    }

    @Override
    public void debugIOCtrlData(Camera camera, int avIndex, int type, int data_length, byte[] data) {
    }

    @Override
    public void retStartListen(Camera camera, int audioChannel, Boolean result) {
    }

    @Override
    public void retStartChannel(Camera camera, int audioChannel, int result) {
    }
}
