/*
 * Draws a software-decoded channel on a TextureView and handles zoom and pan by editing a Matrix
 * applied with setTransform. attachCamera hands the view to the camera only if the surface is
 * already available; otherwise it just stores the camera, the channel and the attached flag. Every
 * touch event goes to both the scale detector and the gesture detector. Single-finger panning is
 * done directly in onTouch from the previous event's coordinates, and fixPosition keeps the moved
 * picture covering the view.
 */
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;

/**
 * The view that a camera channel is drawn on by software decoding. Pinch zooms between 1x and 4x,
 * a drag pans the zoomed picture, a tap goes to the MonitorClickListener.
 */
public class Monitor extends TextureView implements View.OnTouchListener, GestureDetector.OnGestureListener {
    /**
     * The transform applied to the texture; getScale reads its x scale as the zoom factor.
     */
    final Matrix matrix = new Matrix();
    private final float[] matrixValues = new float[9];
    boolean surfaceAvailable = false;
    boolean attached = false;
    /**
     * Cleared on every touch-down; while set, single-finger moves do not pan.
     */
    boolean scaled = false;
    Camera camera;
    int avChannel = -1;
    private MonitorClickListener clickListener;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;

    public Monitor(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(new SurfaceTextureCallback(this));
        gestureDetector = new GestureDetector(context, this);
        scaleDetector = new ScaleGestureDetector(context, new ScaleCallback(this));
        setOnTouchListener(this);
    }

    public void SetOnMonitorClickListener(MonitorClickListener listener) {
        this.clickListener = listener;
    }

    /** Shows the camera's channel here, as soon as the view's surface exists. */
    public void attachCamera(Camera camera, int channel) {
        this.camera = camera;
        this.avChannel = channel;
        this.attached = true;
        if (surfaceAvailable) {
            camera.attachMonitor(this, channel);
        }
    }

    public float getScale() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /** Moves the zoomed picture back so that it covers the whole view. */
    void fixPosition() {
        // Maps the view's bounds through the matrix to find where the picture now lies. Example:
        // width 1000 at 2x spans -200 to 1800; dragged 300 right, it spans 100 to 2100, so dx =
        // -100 brings it to 0 to 2000.
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(rect);
        float dx = rect.left > 0 ? -rect.left : rect.right < getWidth() ? getWidth() - rect.right : 0;
        float dy = rect.top > 0 ? -rect.top : rect.bottom < getHeight() ? getHeight() - rect.bottom : 0;
        matrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            scaled = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
                && !scaled && getScale() > 1) {
            // Panning applies only to one finger when zoomed past 1x. fixPosition runs before
            // setTransform, so an uncovered edge is never drawn.
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            fixPosition();
            setTransform(matrix);
        }
        // Also updated on the down event, so the first move's delta is measured from the touch
        // point.
        lastX = event.getX();
        lastY = event.getY();
        // Always consumes the event, so the view keeps receiving the rest of the gesture.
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

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Scrolling is left to onTouch, which pans the picture itself.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
