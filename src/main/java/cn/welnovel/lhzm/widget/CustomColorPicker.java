/*
 * Maps a point inside a circle of radius pixels around the view's centre to an HSV colour: the
 * angle gives the hue, distance over radius gives saturation, and value stays 1. Touch down and
 * move shift the thumb and recompute the colour; on touch up the listener is told only if the
 * colour differs from the one at touch down. setColor works the other way, placing the thumb from
 * a colour's hue and saturation. Both directions read centerX and centerY, which hold 0 until
 * onSizeChanged sets them.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CustomColorPicker extends View {

    private interface ColorChangeListener {
        public Void onColorChanged(int newColor, int red, int green, int blue);
    }

    private int color;
    private Matrix rotationMatrix = new Matrix();
    private Point touchPoint = new Point();
    private Point thumbPoint = new Point();
    private PointF downPoint = new PointF();
    private float centerX;
    private float centerY;

    /**
     * Static, so every picker instance shares it; it keeps the colour at touch down for the
     * comparison at touch up.
     */
    private static int previousColor;
    private ColorChangeListener colorListener;

    /**
     * Radius in pixels of the active circle: touches farther out are ignored, and saturation is
     * distance divided by this.
     */
    private int radius = 200;

    public CustomColorPicker(Context context) {
        super(context);
    }

    public CustomColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CustomColorPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initPaints() {
        new Paint();
        new Paint();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2f;
        centerY = h / 2f;
    }

    private void notifyColorChanged() {

        if (null == colorListener)
            return;

        // The masks drop alpha and split the channels, so 0xFF3366CC gives red 51, green 102 and
        // blue 204.
        colorListener.onColorChanged(color, (0xFF0000 & color) >> 16, (0xFF00 & color) >> 8, (0xFF & color));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                previousColor = color;
                downPoint.x = event.getX();
                downPoint.y = event.getY();
                // falls through to handle the touch position
            case MotionEvent.ACTION_MOVE:
                handleTouch(event);
                return true;
            case MotionEvent.ACTION_UP:
                if (previousColor != color) {
                    notifyColorChanged();
                }
                // Returns the base class result for the up event; down and move always return true
                // so the gesture keeps arriving here.
                return super.onTouchEvent(event);
            default:
                return true;
        }
    }

    public void setColor(int rgbColor) {
        float[] hsv = {0, 0, 1};
        Color.colorToHSV(rgbColor, hsv);
        // The hue is negated before the trigonometry. With centre (200,200), radius 200, hue 90
        // and saturation 1, the angle is -π/2 and the thumb lands at (200,0), straight above the
        // centre.
        float rad = (float) Math.toRadians(-hsv[0]);
        thumbPoint.x = (int) (float) (centerX + radius * hsv[1] * Math.cos(rad));
        thumbPoint.y = (int) (float) (centerY + radius * hsv[1] * Math.sin(rad));
        // The colour is recomputed from the integer thumb point rather than kept from rgbColor, so
        // brightness becomes 1 and pixel rounding can shift the hue slightly.
        this.color = colorAt(thumbPoint.x, thumbPoint.y);
        rotationMatrix.preRotate(
                computeHue(centerX, centerY, thumbPoint.x, thumbPoint.y), centerX, centerY);
        invalidate();

    }

    private void handleTouch(MotionEvent event) {
        this.moveThumb(event.getX(), event.getY());

    }

    private void moveThumb(float x, float y) {
        float dx = x - centerX;
        float dy = y - centerY;
        // A touch outside the circle returns here and leaves both the thumb and the colour
        // unchanged.
        if (Math.sqrt(dx * dx + dy * dy) > radius)
            return;
        // preRotate composes with the rotation already in the matrix, so each call adds this angle
        // to the earlier ones rather than replacing them.
        rotationMatrix.preRotate(
                computeHue(centerX, centerY, x, y), centerX, centerY);
        touchPoint.x = (int) (dx + centerX);
        touchPoint.y = (int) (dy + centerY);
        thumbPoint.x = touchPoint.x;
        thumbPoint.y = touchPoint.y;

        this.color = colorAt(x, y);
        invalidate();
    }

    public static int computeHue(float cx, float cy, float x, float y) {
        // den works out to 0 whenever cx is non-zero, so tan reduces to the absolute slope of the
        // line from the centre.
        double den = (2 * cx - cx);
        den = (cy - cy) / den;

        double num = (x - cx);
        num = (y - cy) / num;

        // With centre (100,100) and point (200,0), the slope is -1, tan is 1 and the angle is 45
        // degrees; the upper-right branch then returns 45.
        double tan = Math.abs(den - num) / (1 + den * num);

        double angle = Math.atan(tan);
        angle /= Math.PI;
        angle *= 180;

        // Points level with the centre, and the centre itself, match no branch below and return
        // this 0.
        int hue = 0;

        if (x > cx && y < cy)
            hue = (int) (90 - angle);
        else if (x > cx && y > cy)
            hue = (int) (90 + angle);
        else if (x < cx && y > cy)
            hue = (int) (270 - angle);
        else if (x < cx && y < cy)
            hue = (int) (270 + angle);
        else if (x == cx && y < cy)
            hue = 0;
        else if (x == cx && y > cy)
            hue = 180;

        return hue;
    }

    private int colorAt(float x, float y) {
        float dx = x - centerX;
        float dy = y - centerY;
        double dis = Math.sqrt(dx * dx + dy * dy);

        // atan2 on the mirrored x gives hue 360 straight right, 90 above, 180 left and 270 below
        // the centre, so the hue rises anticlockwise on screen.
        double angle = Math.atan2(dy, -dx) / Math.PI;

        float hsv[] = {0, 0, 1};  //色相、饱和度、亮度,0~360,0~1,0~1

        hsv[0] = 180.0f + (float) (angle * 180.0f);
        // The saturation is clamped to 0..1, so a point exactly on the rim gives full saturation.
        hsv[1] = Math.max(0.0f, Math.min(1.0f, (float) (dis / radius)));

        return Color.HSVToColor(hsv);
    }
}
