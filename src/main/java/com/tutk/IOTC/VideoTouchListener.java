/*
 * Touch handling for a VideoMonitor: every event goes first to a GestureDetector driven by
 * PtzGestureListener and to a ScaleGestureDetector, then, when PTZ is enabled on the view, drags
 * pan the transformed image. Panning follows the centroid of all pointers, keeps the image against
 * the view edges and applies matrix through the view's setTransform. camera, camChannel,
 * suppressFling, handler and matrix are package fields the gesture listeners can reach. A touch
 * ending with no more than 10 px horizontal travel counts as a tap.
 */
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class VideoTouchListener implements View.OnTouchListener {
    private final String tag = "ViewMontorListener";
    VideoMonitor videoView;
    private Context context;

    private ScaleGestureDetector scaleDetector = null;                     // 缩放手势检测
    private GestureDetector gestureDetector = null;                          // 事件手势检测

    int camChannel = -1;                       // 通道号
    Camera camera;                          // 设备信息

    private boolean allowVertical = true;
    private boolean allowHorizontal = true;

    /**
     * Cleared on every ACTION_DOWN and consumed by PtzGestureListener, which then drops one fling.
     */
    boolean suppressFling = false;     //禁止FLING


    private PointF downPoint = new PointF();
    /**
     * True from ACTION_DOWN until horizontal travel exceeds 10 px or an up event consumes it.
     */
    private boolean tapCandidate = false;


    private final float maxScale = 5.0f;
    private final float minScale = 1.0f;

    final Matrix matrix = new Matrix();                   // 图形转换矩阵
    private float matrixValues[] = new float[9];          // 图形转换矩阵的值

    private final int modeNone = 0;
    private final int modeSingle = 1;
    private final int modeMulti = 2;

    private final int maxPointers = 8;
    private final int resetDelayMs = 1500;
    private final int swipeThreshold = 100;
    private final int defaultMode = modeNone;

    /**
     * Built in initDetectors on the constructing thread's looper; PtzGestureListener posts
     * ResetFlingRunnable onto it.
     */
    Handler handler = null;


    /**
     * When the pointer count changes the centroid baseline is reset, so the jump is not a pan: one
     * finger at x 100, then a second at x 300 moves the centroid to 200, yet dx is 0.
     */
    private int lastPointerCount;
    private float lastCenterX;
    private float lastCenterY;

    private ScaleGestureDetector.SimpleOnScaleGestureListener scaleListener = new ScaleListener(this);


    private GestureDetector.OnGestureListener flingListener = new PtzGestureListener(this);


    public VideoTouchListener(Context context, VideoMonitor videoView) {
        this.videoView = videoView;
        this.context = context;

        initDetectors();


    }



    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (gestureDetector != null)
            gestureDetector.onTouchEvent(event);
        if (scaleDetector != null)
            scaleDetector.onTouchEvent(event);

        // Detectors see every event even with PTZ off; only the panning below is skipped, and
        // false is returned.
        if (!videoView.getPTZ())
            return false;

        // --------------------------------------------------------------------------
        // Handle touch events here...

        int currentPointerCount = event.getPointerCount();
        float centerX = 0;
        float centerY = 0;
        float x_sum = 0;
        float y_sum = 0;
        for (int i = 0; i < currentPointerCount; i++) {
            x_sum += event.getX(i);
            y_sum += event.getY(i);
        }
        centerX = x_sum / currentPointerCount;
        centerY = y_sum / currentPointerCount;
        if (currentPointerCount != lastPointerCount) {
            lastCenterX = centerX;
            lastCenterY = centerY;
        }
        lastPointerCount = currentPointerCount;

        float dx = centerX - lastCenterX;
        float dy = centerY - lastCenterY;
        RectF rectF = getImageRect();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                suppressFling = false;
                tapCandidate = true;

                // When the image overflows the view on either axis, the parent is told not to
                // intercept, so it does not take the drag away from the pan.
                if (rectF.width() > videoView.getWidth() || rectF.height() > videoView.getHeight()) {
                    videoView.getParent().requestDisallowInterceptTouchEvent(true);
                }
                downPoint.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Zeroing the count makes the next touch re-base the centroid.
                lastPointerCount = 0;
                // falls through: the tap check is shared with ACTION_POINTER_UP
            case MotionEvent.ACTION_POINTER_UP:
                // An up with tapCandidate still set counts as a tap and calls reset on the monitor
                // listener.
                if (tapCandidate) {
                    tapCandidate = false;
                    if (videoView.getSimpleMonitorListener()!=null)
                        videoView.getSimpleMonitorListener().reset();
                }


                break;
            case MotionEvent.ACTION_MOVE:


                if (rectF.width() > videoView.getWidth() || rectF.height() > videoView.getHeight()) {
                    videoView.getParent().requestDisallowInterceptTouchEvent(true);
                }

                allowVertical = true;
                allowHorizontal = true;

                // An axis on which the image is smaller than the view is frozen: its delta is
                // zeroed and clampTranslation leaves it alone.
                if (rectF.width() < videoView.getWidth()) {
                    allowHorizontal = false;
                    dx = 0;
                }
                if (rectF.height() < videoView.getHeight()) {
                    allowVertical = false;
                    dy = 0;
                }
                float currentScale = getScale();
                if (videoView.getSimpleMonitorListener() != null) {
                    // The current scale is handed to the monitor listener's setVolume.
                    videoView.getSimpleMonitorListener().setVolume(currentScale);
                }

                // The finger delta is multiplied by the scale, so at scale 2 a 10 px move shifts
                // the image 20 px; the result is then pushed back inside the edges.
                matrix.postTranslate(dx * currentScale, dy * currentScale);
                clampTranslation();
                videoView.setTransform(matrix);
                lastCenterX = centerX;
                lastCenterY = centerY;

                PointF curPoint = new PointF();
                curPoint.set(event.getX(), event.getY());
                // Only horizontal distance from the down point cancels a tap; vertical drags keep
                // it.
                if (Math.abs(((int) curPoint.x) - (int) downPoint.x) > 10) {
                    tapCandidate = false;
                }
                break;

        }

        return true;
    }

    /**
     * Axes at least as large as the view are pulled flush to close any gap at an edge; smaller
     * axes are centred. Example: view width 1000, image 0..800 gives 500 - 800 + 400 = 100, moving
     * it to 100..900.
     */
    final void centerImage() {

        RectF imageRect = getImageRect();

        float centerOffsetX = 0, centerOffsetY = 0;
        int mVideoWidth = videoView.getWidth();
        int mVideoHeight = videoView.getHeight();
        if (imageRect.width() >= mVideoWidth) {
            if (imageRect.left > 0) {
                centerOffsetX = -imageRect.left;
            }
            if (imageRect.right < mVideoWidth) {
                centerOffsetX = mVideoWidth - imageRect.right;
            }
        }
        if (imageRect.height() >= mVideoHeight) {
            if (imageRect.top > 0) {
                centerOffsetY = -imageRect.top;
            }
            if (imageRect.bottom < mVideoHeight) {
                centerOffsetY = mVideoHeight - imageRect.bottom;
            }
        }
        if (imageRect.width() < mVideoWidth) {
            centerOffsetX = mVideoWidth * 0.5f - imageRect.right + 0.5f * imageRect.width();
        }
        if (imageRect.height() < mVideoHeight) {
            centerOffsetY = mVideoHeight * 0.5f - imageRect.bottom + 0.5f * imageRect.height();
        }
        matrix.postTranslate(centerOffsetX, centerOffsetY);
    }


    private void clampTranslation() {
        RectF rectF = getImageRect();
        int viewWidth = videoView.getWidth();
        int viewHeight = videoView.getHeight();
        float translateX = 0, translateY = 0;

        // For an allowed axis a gap on the far side overrides one on the near side. Example: view
        // 1000 wide at scale 2 with left 50, right 2050 gives translateX -50.
        if (rectF.top > 0 && allowVertical) {
            translateY = -rectF.top;
        }
        if (rectF.bottom < viewHeight && allowVertical) {
            translateY = viewHeight - rectF.bottom;
        }
        if (rectF.left > 0 && allowHorizontal) {
            translateX = -rectF.left;
        }
        if (rectF.right < viewWidth && allowHorizontal) {
            translateX = viewWidth - rectF.right;
        }
        matrix.postTranslate(translateX, translateY);
    }

    /**
     * The image fills the view untransformed, so the view bounds mapped through matrix give its
     * current rectangle in view coordinates.
     */
    private RectF getImageRect() {
        Matrix matrix = this.matrix;
        RectF rectF = new RectF();
        rectF.set(0, 0, videoView.getWidth(), videoView.getHeight());
        matrix.mapRect(rectF);
        return rectF;

    }


    // --------------------------------------------------------------------------------------
    // 初始化手势检测
    // --------------------------------------------------------------------------------------
    private void initDetectors() {
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
        gestureDetector = new GestureDetector(context, flingListener);

        handler = new Handler();
    }




    public final void resetTransform(){
        if (this.matrix != null && this.videoView != null){
            // Back to identity: the unzoomed, unpanned image.
            this.matrix.reset();
            this.videoView.setTransform(this.matrix);
        }
    }

    public void setCamera(Camera camera, int camChannel) {
        this.camera = camera;
        this.camChannel = camChannel;
    }


    public final float getScale() {
        // Only the X scale is read; the Y scale is not consulted.
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }
}
