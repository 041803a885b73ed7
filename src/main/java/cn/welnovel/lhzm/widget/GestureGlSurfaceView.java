/*
 * Turns touch gestures on a GLSurfaceView into zoom and pan of an image drawn by an ImageRender.
 * Every touch goes to a ScaleGestureDetector, and to a GestureDetector only while no pinch is
 * active. Their listeners forward pinch, double tap and scroll to handleScale, handleDoubleTap and
 * handleScroll, and pass a confirmed single tap to a ReadyListener. Each handler converts pixel
 * positions or distances into the renderer's -1..1 view coordinates, changes the renderer's scale
 * or centre, then calls requestRender, because the renderer draws only on demand. setSurfaceRender
 * must be called before any gesture arrives, since every handler dereferences renderer.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.camera.render.Easing;
import cn.welnovel.lhzm.camera.render.ImageRender;
import cn.welnovel.lhzm.shangyun.api.ReadyListener;
import cn.welnovel.lhzm.util.AndroidUtils;

import com.orhanobut.logger.Logger;

public class GestureGlSurfaceView extends GLSurfaceView {

    GestureDetector gestureDetector;
    GestureListener gestureListener;

    /**
     * Set only by setSurfaceRender; the scale, double-tap and scroll handlers read and change its
     * scale and centre.
     */
    private ImageRender renderer;
    private ScaleGestureDetector scaleDetector;
    private ScaleListener scaleListener;

    /**
     * Read once in the constructor and compared in isSameSize against the measured surface size,
     * with the axes swapped.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Gives the per-frame offsets for zoomTo's animation.
     */
    Easing easing = new Easing();
    /**
     * Refers to this view; the zoomTo animation Runnable reaches the renderer and requestRender
     * through it.
     */
    GestureGlSurfaceView self;

    /**
     * Taken from the measure specs in onMeasure; stays 0 until the first measure pass.
     */
    private int surfaceWidth;
    private int surfaceHeight;

    private ReadyListener tapListener;

    public GestureGlSurfaceView(Context context) {
        this(context, null);
    }

    /**
     * Creates the detectors; the one-argument constructor comes here too.
     */
    public GestureGlSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleListener = new ScaleListener();
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
        gestureListener = new GestureListener();
        // The null handler and true flag make this detector ignore multitouch, so a second finger
        // does not start a scroll or a tap.
        gestureDetector = new GestureDetector(getContext(), gestureListener, null, true);

        PointF focusPoint = new PointF();
        self = this;

        // Screen size comes from the application context, so it is fixed at construction and not
        // updated if the screen size changes later.
        screenWidth = AndroidUtils.getScreenWidth(MyApplication.getInstance());
        screenHeight = AndroidUtils.getScreenHeight(MyApplication.getInstance());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the spec sizes rather than the measured dimensions set by super; isSameSize
        // compares these values.
        surfaceWidth = MeasureSpec.getSize(widthMeasureSpec);
        surfaceHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The scale detector always sees the event, so it can track a pinch from its first pointer
        // on.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Consuming every event keeps the rest of the touch stream, including moves and the up
        // event, coming to this view.
        return true;
    }

    /**
     * Only one listener is held; a later call replaces it, and null turns single-tap notification
     * off.
     */
    public void setOnSingleTapListener(ReadyListener l) {
        this.tapListener = l;
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (tapListener != null) {
                tapListener.onReady();
            }
            // The listener runs only after the detector rules out a double tap, so a double tap
            // never fires it.
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return handleDoubleTap(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return handleScroll(e1, e2, distanceX, distanceY);
        }
    }

    public void setSurfaceRender(ImageRender imageRender) {
        this.renderer = imageRender;
        // GLSurfaceView requires the client version before setRenderer, and setRenderMode only
        // after it, so these three calls must keep this order.
        this.setEGLContextClientVersion(2);
        this.setRenderer(imageRender);
        Logger.e("GestureGlSurfaceView--setSurfaceRender---");
        // With RENDERMODE_WHEN_DIRTY nothing redraws by itself, so every gesture path ends in
        // requestRender.
        this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * True when the surface measures as the screen with width and height swapped, e.g. a 1080x2340
     * screen and a 2340x1080 surface; pinch and double tap then do nothing.
     */
    protected boolean isSameSize() {
        if (surfaceWidth == screenHeight && surfaceHeight == screenWidth) {
            return true;
        }
        return false;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return handleScale(detector);
        }
    }

    /**
     * Returns true even when nothing changes, so the detector keeps reporting the pinch.
     */
    public boolean handleScale(ScaleGestureDetector detector) {
        if (isSameSize()) {
            return true;
        }

        float scaleFactor = detector.getScaleFactor();
        float focusX = detector.getFocusX();
        float focusY = detector.getFocusY();
        // Maps the pinch focus into -1..1 with Y pointing up; on a 1080-pixel-wide view, focusX
        // 270 gives 2*270/1080-1 = -0.5, and focusY 0 gives centerY 1.
        float centerX = (2.0f * focusX / renderer.getViewWidth()) - 1.0f;
        float centerY = 1.0f - ((2.0f * focusY) / renderer.getViewHeight());

        float currentScale = renderer.getCurrentScale();
        float minScale = renderer.getMinScale();
        float maxScale = renderer.getMaxScale();

        // Scaling is skipped only when below the minimum and shrinking, or above the maximum and
        // growing.
        if (!(currentScale < minScale * 1.0F && scaleFactor < 1.0F || currentScale > maxScale &&
                scaleFactor > 1.0F)) {
            Logger.d("GestureGlSurfaceView--onScale scaleFactor=" + scaleFactor + ",centerX=" + centerX
                    + ",centerY=" + centerY);
            // After scaling, if the scale before this step was at or below the minimum, the
            // renderer re-centres the image.
            renderer.scale(scaleFactor, centerX, centerY);
            if (currentScale <= renderer.getMinScale()) {
                renderer.adjustCenter();
            }
            requestRender();
        }
        return true;
    }

    /**
     * 平滑缩放
     */

    public void zoomTo(final float scale, final float centerX, final float centerY, final long duration) {
        Logger.d("GestureGlSurfaceView--zoomTo scale=" + scale + ",centerX=" + centerX + ",centerY="
                + centerY + "," + "duration=" + duration);

        // The animation starts from the current scale and from the centre returned by
        // adjustCenter, so it also re-centres before the first frame.
        final float startScale = renderer.getCurrentScale();
        PointF startPoint = renderer.adjustCenter();
        final float startX = startPoint.x;
        final float startY = startPoint.y;
        final long startTime = System.currentTimeMillis();

        post(new Runnable() {
            public void run() {
                long t = System.currentTimeMillis() - startTime;
                // Clamping makes the last frame use exactly duration, so the final scale and
                // centre reach their targets.
                t = Math.min(duration, t);
                // Each value is start plus an eased share of the total change; for a 300 ms zoom,
                // the frame at t=300 adds all of scale-startScale.
                float s = (float) easing.ease(t, 0.0D, scale - startScale, duration);
                float x = (float) easing.ease(t, 0.0D, centerX - startX, duration);
                float y = (float) easing.ease(t, 0.0D, centerY - startY, duration);

                float currentScale = startScale + s;
                float newCenterX = startX + x;
                float newCenterY = startY + y;

                self.renderer.setScale(currentScale); //缩放

                self.renderer.setCenter(newCenterX, newCenterY); // 锚点

                self.requestRender();
                // Schedules the next frame 10 ms later until duration has passed; each frame
                // recomputes from the start time, so late frames do not add drift.
                if (t < duration) {
                    self.postDelayed(this, 10L);
                }
            }
        });
    }

    /**
     * 双击平滑缩放动画
     */
    public boolean handleDoubleTap(MotionEvent e) {
        // Returns true without zooming when isSameSize holds, as handleScale does.
        if (isSameSize()) {
            return true;
        }
        Logger.d("GestureGlSurfaceView--onDoubleTap");
        float x = e.getX(); // TouchX
        float y = e.getY(); // TouchY
        float currentY_Scale = renderer.getCurrentYScale();
        PointF entreXY = renderer.adjustCenter();
        float diffZoom = renderer.getMaxScale();
        float viewMaxScale = renderer.getViewMaxScale();
        Logger.d("GestureGlSurfaceView--onDoubleTap--MinScale = " + renderer.getViewMinScale()
                + ", viewMaxScale = " + viewMaxScale);
        Logger.d("GestureGlSurfaceView--onDoubleTap--currentY_Scale = " + currentY_Scale);
        // The target stays at getMaxScale only when the current Y scale equals it exactly; any
        // other value makes the target getViewMaxScale.
        if (currentY_Scale >= diffZoom) {
            if (currentY_Scale != diffZoom) {
                diffZoom = viewMaxScale;
            }
        } else {
            diffZoom = viewMaxScale;
        }
        // Ratio between target and current scale; the tap offset is multiplied by it so the tapped
        // point keeps its place after zooming.
        float diff = diffZoom / currentY_Scale;

        // X sign here is opposite to handleScale; e.g. a tap at the left edge gives 1 and at the
        // right edge -1.
        float centerX = (1.0f - ((2.0f * x) / renderer.getViewWidth()));
        // Y runs opposite to handleScale: a tap at the top gives -1 and at the bottom 1.
        float centerY = (2.0f * y) / renderer.getViewHeight() - 1.0f; // 百分比居中(0,0)
        // Adds the re-centred image centre to the tap offset before scaling by the zoom ratio.
        centerX = (centerX + entreXY.x) * diff;
        centerY = (centerY + entreXY.y) * diff;

        PointF mappedPoint = renderer.mapToCenter(centerX, centerY, diffZoom); // 将锚点坐标转换映射为中心

        // Animates over 300 ms through zoomTo; the log line below shows the Y scale before the
        // first frame runs.
        zoomTo(diffZoom, mappedPoint.x, mappedPoint.y, 300L); // 缩放

        Logger.d("GestureGlSurfaceView--currentY_Scale = " + currentY_Scale + ", hou = "
                + renderer.getCurrentYScale());
        return false;
    }

    /**
     * Returns false for null events, multi-finger events or an active pinch, so a pinch never pans
     * the image.
     */
    public boolean handleScroll(MotionEvent downEvent, MotionEvent currentEvent, float distanceX, float distanceY) {
        if (downEvent == null || currentEvent == null) {
            return false;
        }
        if ((downEvent.getPointerCount() > 1) || (currentEvent.getPointerCount() > 1)) {
            return false;
        }
        if (scaleDetector.isInProgress()) {
            return false;
        }
        boolean isHorizontalScroll = false;
        // If distanceY is 0 and distanceX is not, the ratio is infinite and the scroll counts as
        // horizontal; if both are 0, the ratio is NaN and the test is false.
        if ((Math.abs(distanceX) / Math.abs(distanceY)) > 2.0F) {
            isHorizontalScroll = true;
        }
        boolean isVerticalScroll = false;
        if ((Math.abs(distanceY) / Math.abs(distanceX)) > 3.0F) {
            isVerticalScroll = true;
        }
        return scrollRenderImage(distanceX, distanceY, isHorizontalScroll, isVerticalScroll);
    }

    /**
     * Moves the image along a single axis: X only when isHorizontalScroll is set, otherwise Y
     * only.
     */
    private boolean scrollRenderImage(float distanceX, float distanceY, boolean isHorizontalScroll,
                                      boolean isVerticalScroll) {
        float width = renderer.getViewWidth();
        float height = renderer.getViewHeight();
        // Converts pixels to view units, where one view width is 2; on a 1080-pixel-wide view,
        // distanceX 54 gives dx 0.1.
        float dx = 2.0F * distanceX / width;
        float dy = 2.0F * distanceY / height;

        Logger.d("GestureGlSurfaceView--scrollRenderImage dx=" + dx + ",width=" + width + ",dy=" + dy
                + "," + "height=" + height);

        if (isHorizontalScroll) {
            dy = 0;
        } else {
            dx = 0;
        }

        // GestureDetector reports distance as previous minus current, so X is negated to make the
        // image follow the finger; Y needs no negation because view Y points up while screen Y
        // points down.
        renderer.translate(-dx, dy); // 平移
        // Re-centring after each move lets the renderer correct the new centre.
        renderer.adjustCenter();
        requestRender();
        return true;
    }
}
