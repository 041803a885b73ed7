/*
 * Draws a rounded bar filled with an even rainbow gradient and a thumb filled with the colour at
 * position. getColor interpolates the same COLORS list, so the thumb matches the bar beneath it.
 * position is the shown value; pendingPosition is staged by setPosition and made current by
 * applyPosition, which also reports onColorChanged. A drag sets both fields at once through move,
 * reporting onColorPickStart, then onColorChanged on every event, then onColorPicked.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The colour bar of a smart panel's scene: a rainbow from red back to red; the colour is kept as
 * its position along the bar (0 .. 1), which the panel's scene stores.
 */
public class PanelLinearColorPicker extends View {

    public interface OnColorPickerChangeListener {
        void onColorChanged(PanelLinearColorPicker picker, int color);

        void onColorPickStart(PanelLinearColorPicker picker);

        void onColorPicked(PanelLinearColorPicker picker);
    }

    /**
     * Seven stops make six equal segments. Red sits at both ends, so positions 0 and 1 give the
     * same colour.
     */
    private static final int[] COLORS = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();
    /**
     * Shown position, 0..1; it drives both the thumb's x and getColor.
     */
    private float position;
    /**
     * Staged value, applied only by applyPosition.
     */
    private float pendingPosition;
    private OnColorPickerChangeListener listener;

    public PanelLinearColorPicker(Context context) {
        this(context, null);
    }

    public PanelLinearColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbBorder.setStyle(Paint.Style.STROKE);
        thumbBorder.setColor(Color.WHITE);
        thumbBorder.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setOnColorPickerChangeListener(OnColorPickerChangeListener listener) {
        this.listener = listener;
    }

    /** Sets the position (0 .. 1) to show on the next applyPosition. */
    public void setPosition(float position) {
        // Clamps but neither redraws nor notifies; nothing changes on screen until applyPosition.
        pendingPosition = Math.max(0f, Math.min(1f, position));
    }

    /** Moves the thumb to the position set and tells the listener the colour there. */
    public void applyPosition() {
        position = pendingPosition;
        invalidate();
        if (listener != null) {
            listener.onColorChanged(this, getColor());
        }
    }

    public float getColorPercentage() {
        return position;
    }

    /** The colour at the thumb. */
    public int getColor() {
        // For example, position 0.25 gives scaled 1.5, so i = 1 and p = 0.5. That is halfway from
        // yellow to green: rgb(127, 255, 0) after truncation.
        float scaled = position * (COLORS.length - 1);
        // The min keeps position 1 in the last segment: scaled 6 gives i 5 with p 1, which returns
        // COLORS[6], not an out-of-range index.
        int i = Math.min(COLORS.length - 2, (int) scaled);
        float p = scaled - i;
        int from = COLORS[i];
        int to = COLORS[i + 1];
        return Color.rgb((int) (Color.red(from) + (Color.red(to) - Color.red(from)) * p),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * p),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * p));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bar is inset by half the view height on each side, so a thumb centred at either end
        // stays in view. It is a third of the height tall and centred vertically.
        float thumb = h / 2f;
        float barHeight = h / 3f;
        bar.set(thumb, (h - barHeight) / 2f, w - thumb, (h + barHeight) / 2f);
        // Null positions spread the colours evenly, which matches the equal segments getColor
        // uses.
        barPaint.setShader(new LinearGradient(bar.left, 0, bar.right, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(bar, bar.height() / 2, bar.height() / 2, barPaint);
        float x = bar.left + position * bar.width();
        // Shrunk by the border width so the border stroke stays inside the view height.
        float radius = getHeight() / 2f - thumbBorder.getStrokeWidth();
        thumbPaint.setColor(getColor());
        canvas.drawCircle(x, getHeight() / 2f, radius, thumbPaint);
        canvas.drawCircle(x, getHeight() / 2f, radius, thumbBorder);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from stealing a horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onColorPickStart(this);
                }
                move(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                move(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                move(event.getX());
                if (listener != null) {
                    listener.onColorPicked(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void move(float x) {
        // A zero-width bar, as before layout, yields 0 rather than dividing by zero. For example,
        // bar.left 20, width 200 and x 70 give 0.25, and touches beyond either end clamp to 0 or
        // 1.
        position = bar.width() <= 0 ? 0 : Math.max(0f, Math.min(1f, (x - bar.left) / bar.width()));
        // Keeps the staged value in step, so a later applyPosition without a new setPosition does
        // not jump back to an older value.
        pendingPosition = position;
        invalidate();
        if (listener != null) {
            listener.onColorChanged(this, getColor());
        }
    }
}
