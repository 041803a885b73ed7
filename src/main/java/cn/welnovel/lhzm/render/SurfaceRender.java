/*
 * Draws video frames through OpenGL and keeps a Matrix of zoom and pan that is passed to
 * VideoGlRenderer with each frame. updateUI resets the matrix once both the video size and the
 * surface size are known, whichever of the two arrives last. In portrait the Y scale follows the X
 * scale through yScale, which fits a 16:9 picture into a taller surface. Every scale or
 * translation change ends by clamping the translation against limits derived from the current
 * scale.
 */
package cn.welnovel.lhzm.render;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;

import cn.welnovel.lhzm.bean.VideoData;

import com.orhanobut.logger.Logger;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer
 */
public class SurfaceRender implements GLSurfaceView.Renderer {
    private VideoData videoData;

    private int videoWidth = 0, videoHeight = 0, viewWidth = 0, viewHeight = 0;
    private int surfaceWidth = 0, surfaceHeight = 0;
    private Context context;

    private VideoGlRenderer renderer;
    //最小缩放倍数
    private float minScale = 1.0f;
    //最大缩放倍数
    private float maxScale = 4.0f;
    protected Matrix matrix;
    protected RectF viewRect;
    protected final float[] matrixValues = new float[9];

    private float viewMaxScale = 1.0f, yScale = 1.0f;

    public SurfaceRender(Context context) {
        this.context = context;
        Logger.d("SurfaceRender--SurfaceRender");
        matrix = new Matrix();
        viewRect = new RectF();
    }

    /**
     * Frames without Y data are dropped. A size is stored only while none is stored yet, so later
     * frames of another size do not change it.
     */
    public void setVideoData(VideoData videoData, int videoWidth, int videoHeight) {
        if (videoData == null || videoData.getyVideoData() == null) {
            return;
        }
        if (this.videoWidth == 0 || this.videoHeight == 0) {
            this.videoHeight = videoHeight;
            this.videoWidth = videoWidth;
            if (surfaceWidth != 0 && surfaceHeight != 0) {
                updateUI();
            }
        }
        this.videoData = videoData;
    }

    private boolean isLandscape() {

        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void setTranslation(float translationX, float translationY) {
        matrix.getValues(matrixValues);
        matrixValues[2] = translationX;
        matrixValues[5] = translationY;

        matrix.setValues(matrixValues);
        clampTranslation();
    }

    /**
     * An offset that goes past the limit stops at the edge.
     */
    public void translateBy(float vx, float vy) {
        matrix.getValues(matrixValues);
        float transX = matrixValues[2] + vx;
        float transY = matrixValues[5] + vy;

        matrixValues[2] = transX;
        matrixValues[5] = transY;
        clampAndApply(matrixValues);
    }


    public float getScaleX() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    public float getScaleY() {
        matrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_Y];
    }

    public float getMaxScale() {
        return maxScale;
    }

    public float getMinScale() {
        return minScale;
    }

    public float getViewMaxScale() {
        return viewMaxScale;
    }

    public float getYScale() {
        return yScale;
    }

    private void clampAndApply(float[] values) {
        PointF newOffset = clampOffset(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
        values[Matrix.MTRANS_X] = newOffset.x;
        values[Matrix.MTRANS_Y] = newOffset.y;
        matrix.setValues(values);
    }

    public PointF clampOffset(float transX, float transY) {
        return clampOffsetForScale(transX, transY, getScaleX());
    }

    public PointF getTranslation() {
        PointF translation = new PointF();
        matrix.getValues(matrixValues);
        translation.x = matrixValues[Matrix.MTRANS_X];
        translation.y = matrixValues[Matrix.MTRANS_Y];
        return translation;
    }

    /**
     * X is limited to ±(max(scale, 1) − 1). Y uses factor = scale in landscape or yScale·scale in
     * portrait, a quartic correction c(factor), and the limit ±(max(factor·c, 1) − 1). For
     * example, factor 2 gives c ≈ 1.0034 and a Y limit of about 1.007.
     */
    public PointF clampOffsetForScale(float transX, float transY, float scale) {
        PointF newTranslation = new PointF();

        matrix.getValues(matrixValues);

        float minTransX = Math.max(scale * 1, 1);

        float factor;
        if (isLandscape()) {
            factor = scale;
        } else {
            factor = yScale * scale;
        }
        //根据缩放倍数修正纵向的平移范围
        float minTransY = (float) ((Math.pow(factor, 4) * -0.001) + (Math.pow(factor, 3) * 0.013)
                - (Math.pow(factor, 2) * 0.0574) + (factor * 0.1028) + 0.9394);

        float minTransY2 = Math.max(factor * minTransY, 1);

        if (transX < 0) {
            newTranslation.x = Math.max(transX, 1 - minTransX);
        } else {
            newTranslation.x = Math.min(transX, minTransX - 1);
        }

        if (transY < 0) {
            newTranslation.y = Math.max(transY, 1 - minTransY2);
        } else {
            newTranslation.y = Math.min(transY, minTransY2 - 1);
        }

        return newTranslation;
    }

    private void clampTranslation() {
        matrix.getValues(matrixValues);
        PointF newTranslation = clampOffset(matrixValues[Matrix.MTRANS_X],
                matrixValues[Matrix.MTRANS_Y]);
        matrixValues[Matrix.MTRANS_X] = newTranslation.x;
        matrixValues[Matrix.MTRANS_Y] = newTranslation.y;
        matrix.setValues(matrixValues);
    }

    /**
     * After postScale, X scale is clamped to [minScale, maxScale] and Y is overwritten to equal X,
     * or X·yScale in portrait. For example, 3.5 × 1.5 = 5.25 is clamped to 4.
     */
    public void scaleAt(float scaleMultiplier, float focusX, float focusY) {
        matrix.postScale(scaleMultiplier, scaleMultiplier, focusX, focusY);
        matrix.getValues(matrixValues);

        float clampedScale = Math.max(minScale, Math.min(matrixValues[Matrix.MSCALE_X], maxScale));

        matrixValues[Matrix.MSCALE_X] = clampedScale;
        if (isLandscape()) {
            matrixValues[Matrix.MSCALE_Y] = clampedScale;
        } else {
            matrixValues[Matrix.MSCALE_Y] = clampedScale * yScale;
        }
        matrix.setValues(matrixValues);
        //限制缩放矩阵此时不能超过view的范围
        clampTranslation();
    }

    /**
     * No min or max clamp here. In portrait, viewMaxScale maps Y to minScale, which equals
     * viewMaxScale·yScale up to rounding.
     */
    public void setScale(float scale) {
        matrix.getValues(matrixValues);
        matrixValues[Matrix.MSCALE_X] = scale;

        if (isLandscape()) {
            matrixValues[Matrix.MSCALE_Y] = scale;
        } else {
            if (scale == viewMaxScale) {
                matrixValues[Matrix.MSCALE_Y] = minScale;
            } else {
                matrixValues[Matrix.MSCALE_Y] = scale * yScale;
            }
        }
        matrix.setValues(matrixValues);
        clampTranslation();
    }

    /**
     * In landscape the scale returns to 1. At scale 1, c(1) ≈ 0.9968 is raised to 1, so both
     * limits are 0 and the picture is re-centred.
     */
    public void updateUI() {
        if (isLandscape()) {
            scaleAt(1.0f / getScaleX(), viewWidth / 2, viewHeight / 2);
        } else {
            // For example, a 1080×1920 surface gives 1920 / (1080 / 1.7777778) ≈ 3.16 and a yScale
            // of about 0.316.
            viewMaxScale = surfaceHeight / (surfaceWidth / 1.7777778f);

            yScale = 1 / viewMaxScale;

            float curScaleX = getScaleX();
            float curScaleY = getScaleY();
            float y_scale = yScale / curScaleY;


            scaleAround(1.0f / curScaleX, y_scale, surfaceWidth / 2, surfaceHeight / 2);
            Logger.d("SurfaceRender--updateUI--y_scale = " + y_scale + ", mViewMaxScale = " + viewMaxScale);
        }
    }

    /**
     * Maps the pixel focus to −1..1 (X flipped, so the left edge is 1), adds the current
     * translation, then scales it before postScale and the clamp.
     */
    public void scaleAround(float scaleMultiplierX, float scaleMultiplierY, float focusX, float focusY) {

        float scaleY = scaleMultiplierY / getScaleY();

        PointF curTranslation = getTranslation();

        float focusPointX = 1 - 2 * focusX / getViewWidth();
        float focusPointY = 2 * focusY / getViewHeight() - 1;

        float scaledFocusPointX = (focusPointX + curTranslation.x) * scaleY;
        float scaledFocusPointY = (focusPointY + curTranslation.y) * scaleY * yScale;

        matrix.postScale(scaleMultiplierX, scaleMultiplierY, scaledFocusPointX, scaledFocusPointY);
        clampTranslation();
    }

    //绘制
    @Override
    public void onDrawFrame(GL10 gl) {
        //验证数据正确性
        if (videoData == null) {
            return;
        }
        // The frame's own width and height are passed, not the stored video size.
        renderer.onDrawFrame(gl, videoData, videoData.getWidth(), videoData.getHeight(), matrix, viewRect);
    }

    /**
     * The matrix is reset here only when a video size is already known, matching the check in
     * setVideoData.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        this.surfaceWidth = width;
        this.surfaceHeight = height;

        this.viewWidth = width;
        this.viewHeight = height;

        if (videoWidth != 0 && videoHeight != 0) {
            updateUI();
        }
        gl.glViewport(0, 0, width, height);
    }

    /**
     * GLSurfaceView calls this before onSurfaceChanged and onDrawFrame, and again whenever the GL
     * context is recreated, building a new inner renderer each time.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Logger.d("SurfaceRender--onSurfaceCreated");
        renderer = new VideoGlRenderer();
        renderer.onSurfaceCreated(gl, config);
    }
}
