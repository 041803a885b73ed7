/*
 * Shows video on a TextureView whose content can be pinch-zoomed, double-tap-zoomed and panned in
 * portrait, and grows the view's own height as the zoom rises. Touch events go first to a
 * GestureDetector (scroll pans, double tap toggles zoom, single tap notifies a listener) and then
 * to a ScaleGestureDetector. Both change one shared Matrix, which clampTranslation keeps in bounds
 * before setTransform applies it. onMeasure reads the matrix's x scale to set the height to the
 * 16:9 height of the width times that scale, bounded by the parent's height. setFrameWH must
 * receive a non-zero value before this height logic starts, because minHeight stays 0 until then.
 * In landscape, zoom gestures are ignored and onMeasure resets the x and y scales to 1.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.shangyun.api.ReadyListener;
import cn.welnovel.lhzm.util.AndroidUtils;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Method;

public class MoveDetectionTextureView extends TextureView {
    /**
     * Shared transform for all gestures and for measuring; its x scale also decides the view
     * height in portrait.
     */
    private Matrix matrix;
    private float minScale = 1; // Minimum zoom level
    /**
     * Evaluated at field initialization from minScale's initial value, so it is 4.
     */
    private float maxScale = minScale * 4; // Maximum zoom level
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private ReadyListener singleTapListener;
    private int screenWidth;
    private int screenHeight;
    /**
     * 0 means setFrameWH has not yet accepted a value; only the first non-zero value is accepted.
     */
    private int frameWidth = 0;
    private int viewWidth;
    /**
     * 16:9 height for viewWidth; while it is 0, onMeasure passes the parent's specs through
     * unchanged.
     */
    private int minHeight;
    private int measuredHeight;
    private int maxHeight;
    /**
     * Example: viewWidth 1080 gives a 16:9 height of 607.5; with maxHeight 1215, baseScale is 2.0,
     * the x scale at which the zoomed height fills the space.
     */
    private float baseScale = 1; // ratio of the available height to the 16:9 height
    /**
     * Set in initGestures; getMatrixRectF returns an empty rectangle while it is null.
     */
    MoveDetectionTextureView selfRef;

    public MoveDetectionTextureView(Context context) {
        super(context);
        initGestures(context);
    }

    public MoveDetectionTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestures(context);
    }

    /**
     * This constructor also runs initGestures, so matrix and the gesture detectors exist before
     * layout.
     */
    public MoveDetectionTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestures(context);
    }

    private void initGestures(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        matrix = new Matrix();
        gestureDetector = new GestureDetector(context, gestureListener);
        selfRef = this;
        // Returning false lets the view's own touch handling still see events the scale detector
        // handled.
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // An event consumed by the gesture detector, such as a one-finger scroll, never
                // reaches the scale detector.
                if (gestureDetector.onTouchEvent(motionEvent)) {
                    return true;
                }
                scaleDetector.onTouchEvent(motionEvent);
                return false;
            }
        });
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return handleScale(detector);
        }
    }

    /**
     * Returning true tells ScaleGestureDetector the step was used, so each getScaleFactor is
     * relative to the previous event rather than to the gesture start.
     */
    public boolean handleScale(ScaleGestureDetector detector) {
        if (matrix != null) {
            if (isLandscape()) {
                //landscape case, do not process
            } else {
                //portrait case
                float scaleFactor = detector.getScaleFactor();
                float x_scale = getX_Scale();
                // Example: x scale 3.5 with factor 1.2 would reach 4.2, so the factor becomes 4 /
                // 3.5 ≈ 1.143 and the result lands exactly on maxScale.
                if ((x_scale < maxScale && scaleFactor > 1) || (x_scale > minScale && scaleFactor < 1)) {//If maximum scaling is not reached or minimum scaling is not reached,
                    //Check if the incremental scale exceeds the maximum or minimum value
                    if (x_scale * scaleFactor < minScale) {
                        scaleFactor = minScale / x_scale;
                    }
                    if (x_scale * scaleFactor > maxScale) {
                        scaleFactor = maxScale / x_scale;
                    }
                    zoomAtPoint(scaleFactor, x_scale, detector.getFocusX(), detector.getFocusY());
                }
            }
        }
        return true;
    }

    private float getX_Scale() {
        // Allocates a new 9-element array on each call; the matrix's values are read row by row.
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];//x scale

    }

    private float getY_Scale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_Y];//y scale

    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (matrix != null) {
                //landscape cases do not handle
                if (isLandscape()) {

                } else {
                    // Fallback zoom target, used only when baseScale is 0.
                    float littleMinScale = 1.2f;//满屏
                    if (baseScale != 0) littleMinScale = baseScale;

                    float x_scale = getX_Scale();
                    float y_cale = getY_Scale();
                    Logger.d("MoveDetectionTextureView-x_scale = " + x_scale + ", y_cale = " + y_cale);
                    // Three cases: below the target, zoom up to it; exactly at it (exact float
                    // equality), zoom back to minScale; above it, zoom down to it. With baseScale
                    // 2, x 1 goes to 2, then a second double tap goes from 2 back to 1.
                    if (x_scale < littleMinScale) {
                        float scale_factor = littleMinScale / x_scale;
                        scaleAtPoint(scale_factor, y_cale, e.getX(), e.getY());
                    } else {
                        if (x_scale == littleMinScale) {
                            float scale_factor = minScale / x_scale;
                            scaleAtPoint(scale_factor, y_cale, e.getX(), e.getY());
                        } else {
                            float scale_factor = littleMinScale / x_scale;
                            float mincale = maxScale / baseScale;
                            // Keeps the resulting y scale from passing maxScale / baseScale; for
                            // example, with that limit at 2 and y 1.6, a factor that would give
                            // 2.4 is replaced by 2 / 1.6 = 1.25.
                            float scaleY = y_cale * scale_factor >= mincale ? mincale / y_cale : scale_factor;
                            applyScale(scale_factor, scaleY, e.getX(), e.getY());
                        }
                    }
                }
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Only single-pointer moves pan, which leaves two-finger moves to pinch zoom.
            if (e1.getPointerCount() == e2.getPointerCount() && e1.getPointerCount() == 1) {
                // The scroll distance is previous minus current position, so it is negated to move
                // the content with the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                clampTranslation();
                setTransform(matrix);
                return true;
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // onSingleTapConfirmed fires only once a double tap has been ruled out, so double-tap
            // zoom does not also trigger this listener.
            if(singleTapListener!=null) singleTapListener.onReady();
            return super.onSingleTapConfirmed(e);
        }
    };

    private boolean isLandscape() {
        int orientation = getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private void applyScale(float scaleFactor, float y_scale, float focusX, float focusY) {
        matrix.postScale(scaleFactor, y_scale, focusX, focusY);
        clampTranslation();
        setTransform(matrix);
    }

    /**
     * The passed width only marks that setup happened; every size below is derived from viewWidth
     * and the screen size.
     */
    public void setFrameWH(int frameWidth) {
        if (frameWidth != 0 && this.frameWidth == 0) {
            this.frameWidth = frameWidth;
            if (viewWidth <= 0) {//UI has not been laid out yet
                // Before layout, the available height is estimated as half of the screen height
                // minus the status bar.
                viewWidth = AndroidUtils.getScreenWidth(MyApplication.getInstance());
                int height = (AndroidUtils.getScreenHeight(MyApplication.getInstance()) -
                        AndroidUtils.getStatusBarHeight(MyApplication.getInstance())) / 2;
                // 1.7777778 is 16/9; viewWidth 1080 gives minHeight 607.
                minHeight = (int) (viewWidth / 1.7777778f);
                // Example: screen height 2340 and status bar 80 give 1130, and 1130 / 607.5 ≈
                // 1.86.
                baseScale = height / (viewWidth / 1.7777778f);
            } else {//UI layout has already been generated
                minHeight = (int) (viewWidth / 1.7777778f);
                baseScale = maxHeight / (viewWidth / 1.7777778f);
                // Forces a new measure pass now that minHeight is non-zero.
                requestLayout();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        screenWidth = AndroidUtils.getScreenWidth(MyApplication.getInstance());
        screenHeight = AndroidUtils.getScreenHeight(MyApplication.getInstance());
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        // maxHeight is the height the parent offers; it is also the upper bound for the zoomed
        // height.
        maxHeight = measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        //MeasureSpec.AT_MOST: the size of the child control can be very large, not more than the given parent control
//        MeasureSpec.EXACTLY: The width of the child control is specified ; such as a specific value (48 dp), or the value of the parent control (match_parent)
        if (minHeight > 0) {
            float x_scale = getX_Scale();
            float y_scale = getY_Scale();
            //Device orientation
            if (!isLandscape()) {//Portrait screen
                // Example: width 1080 at x scale 1.5 gives 911, which is then kept within
                // minHeight and maxHeight.
                measuredHeight = (int) ((viewWidth / 1.7777778f) * x_scale);
                if (measuredHeight >= maxHeight && maxHeight != 0)
                    measuredHeight = maxHeight;
                if (measuredHeight < minHeight && minHeight != 0)
                    measuredHeight = minHeight;
                // EXACTLY specs make super.onMeasure adopt these sizes as they are.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
            } else {
                // postScale by the inverse of each scale brings both scales back to 1 around the
                // screen center. This runs on every landscape measure, then clampTranslation
                // re-centers the content.
                applyScale(1 / x_scale, 1 / y_scale, screenWidth / 2, screenHeight / 2);

            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnSingleTapListener(ReadyListener singleTapListener) {
        this.singleTapListener = singleTapListener;
    }

    // Force the new transform to be applied right away through the hidden applyTransformMatrix()
    @Override
    public void setTransform(Matrix transform) {
        // If reflection fails, the exception is printed and ignored, so only the super call's
        // effect remains.
        super.setTransform(transform);
        try {
            Method method = TextureView.class.getDeclaredMethod("applyTransformMatrix");
            method.setAccessible(true);
            method.invoke(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Below baseScale both axes scale together; at or above it, the y scale follows x_scale /
     * baseScale, so the view grows in height while the content's aspect stays consistent.
     */
    private void zoomAtPoint(float scaleFactor, float x_scale, float focusX, float focusY) {
        float y_scale = getY_Scale();
        if (x_scale < baseScale) {
            if (x_scale * scaleFactor > baseScale) {
                float scale_factor = baseScale / x_scale;
                // When this step crosses baseScale, the y factor is reduced by the part of the
                // step beyond baseScale.
                y_scale = scaleFactor / scale_factor;
            }
            scaleAtPoint(scaleFactor, y_scale, focusX, focusY);
        } else {
            // the y scale is capped at maxScale / baseScale
            float mincale = maxScale / baseScale;

            float extraWidth = 0;
            // The factor is chosen so the new y scale equals the new x scale divided by baseScale.
            // Example: baseScale 2, x 3, y 1.5, step 1.2 gives a target y of 1.8, so the factor is
            // 1.2.
            float scaleY = x_scale / baseScale / y_scale;
            scaleY *= scaleFactor;
            // y is capped at maxScale / baseScale; with x 3.5 and y 1.75 at cap 2, the factor is
            // clamped to 2 / 1.75 ≈ 1.143.
            if (y_scale * scaleY >= mincale) {
                float clampedY = mincale / y_scale;
                extraWidth = scaleY / clampedY;
                scaleY = clampedY;
            }
            applyScale(scaleFactor, scaleY, focusX, focusY);
            // A new layout is requested only when the y cap was hit.
            if (extraWidth > 0) requestLayout();
        }
    }

    private void scaleAtPoint(float scaleFactor, float y_scale, float focusX, float focusY) {
        // A y argument below 1 is inverted, so this path never shrinks y; for example, 0.5 becomes
        // 2.
        if (y_scale < 1) y_scale = 1 / y_scale;
        applyScale(scaleFactor, y_scale, focusX, focusY);
        // Re-measure so the view height follows the new x scale.
        requestLayout();
    }

    // Get the rectangle representing the current view boundary
    private RectF getMatrixRectF() {

        RectF rectF = new RectF();
        if (selfRef != null) {
            rectF.set(0, 0, selfRef.getWidth(), selfRef.getHeight());
            // The mapped rectangle is where the view-sized content currently lands after zoom and
            // pan.
            matrix.mapRect(rectF);//Apply the matrix on the content of rectF, the result is still saved in rectF
        }

        return rectF;
    }

    /**
     * Changes only the matrix; callers must call setTransform afterward to show the result.
     */
    private void clampTranslation() {
        RectF rectF = getMatrixRectF();
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        float dx = 0, dy = 0;
        //Pan only when the image exceeds the screen, otherwise rectF.left will be the distance between the image and the left side of the screen
        if (rectF.width() >= viewWidth) {
            // When content is at least as wide as the view, any gap at an edge is closed. Example:
            // view 1080 with content from 100 to 2260 gives dx −100.
            if (rectF.left > 0) {
                dx = -rectF.left;
            }
            if (rectF.right < viewWidth) {
                dx = viewWidth - rectF.right;
            }
        }
        if (rectF.height() >= viewHeight) {
            if (rectF.top > 0) {
                dy = -rectF.top;
            }
            if (rectF.bottom < viewHeight) {
                dy = viewHeight - rectF.bottom;
            }
        }
        /* If a side of the image does not reach the screen boundary, center it horizontally/vertically. */
        if (rectF.width() < viewWidth) {
            // This equals the view center minus the content center. Example: content from 0 to 540
            // in a 1080-wide view gives dx 270, so the content spans 270 to 810.
            dx = viewWidth / 2f - rectF.right + rectF.width() / 2f;
        }
        if (rectF.height() < viewHeight) {
            dy = viewHeight / 2f - rectF.bottom + rectF.height() / 2f;
        }
        matrix.postTranslate(dx, dy);
    }
}
