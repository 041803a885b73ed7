/*
 * Adapts SurfaceRender's scale and translation calls to the method names a gesture view expects,
 * and adds no state of its own. Each method passes straight through to one SurfaceRender call, so
 * any limits on scale or offset come from there.
 */
package cn.welnovel.lhzm.camera.render;

import android.content.Context;
import android.graphics.PointF;

import cn.welnovel.lhzm.render.SurfaceRender;

/**
 * The zoom and pan that a gesture view drives, in the names it uses, over SurfaceRender's matrix.
 * Centre and scale are in surface units: the surface spans -1..1 on both axes.
 */
public abstract class ImageRender extends SurfaceRender {

    public ImageRender(Context context) {
        super(context);
    }

    /**
     * Pulls the picture back inside the surface and returns the resulting offset.
     */
    public PointF adjustCenter() {
        // Reads the current offset, passes it back through setTranslation and reads it again, so
        // the result is whatever setTranslation kept.
        PointF translation = getTranslation();
        setTranslation(translation.x, translation.y);
        return getTranslation();
    }

    public float getCurrentScale() {
        return getScaleX();
    }

    public float getCurrentYScale() {
        return getScaleY();
    }

    /**
     * Calls getYScale, which is a different call from the getScaleY used by getCurrentYScale.
     */
    public float getViewMinScale() {
        return getYScale();
    }

    public void scale(float scaleFactor, float centerX, float centerY) {
        scaleAt(scaleFactor, centerX, centerY);
    }

    public void setCenter(float x, float y) {
        setTranslation(x, y);
    }

    public void translate(float dx, float dy) {
        translateBy(dx, dy);
    }

    /**
     * The offset closest to (x, y) that keeps the picture inside the surface at scale.
     */
    public PointF mapToCenter(float x, float y, float scale) {
        return clampOffsetForScale(x, y, scale);
    }
}
