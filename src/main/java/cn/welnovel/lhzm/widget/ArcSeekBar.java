/*
 * Draws a 270-degree arc shaded by a sweep gradient that blends WARM into COLD, plus a thumb whose
 * place and fill follow progress. Touches become an angle in track, which maps it onto the arc and
 * passes it to setProgress. setProgress clamps, redraws and reports to the listener. onSizeChanged
 * sets the oval and shader that both onDraw and track rely on, so positions are only meaningful
 * after layout.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The colour-temperature dial: an arc from warm (left) to cold (right), with a thumb the user
 * drags; progress runs 0 (warmest) .. max (coldest).
 */
public class ArcSeekBar extends View {

    public interface OnArcProgressListener {
        void onArcProgressChanged(ArcSeekBar seekBar, int progress, int max, boolean fromUser);

        void onStartTrackingArc(ArcSeekBar seekBar);

        void onStopTrackingArc(ArcSeekBar seekBar);
    }

    /** The arc opens at the bottom: it starts at 135 degrees and sweeps 270. */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    /**
     * WARM and COLD are the two ends of the linear blend in getColorByPercent, so changing either
     * recolours both the arc and the thumb.
     */
    private static final int WARM = 0xFFFFA940;
    private static final int COLD = 0xFFCFE4FF;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Upper bound of progress and the divisor in getColor, onDraw and track.
     */
    private int max = 100;
    private int progress;
    private OnArcProgressListener listener;

    public ArcSeekBar(Context context) {
        this(context, null);
    }

    public ArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(14 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbBorder.setStyle(Paint.Style.STROKE);
        thumbBorder.setColor(Color.WHITE);
        thumbBorder.setStrokeWidth(3 * density);
    }

    public void setOnProgressChangeListener(OnArcProgressListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    /**
     * Clamps into 0..max. A drag that lands on the current value returns early, so repeated MOVE
     * events at one spot give no duplicate callbacks. Calls from code always redraw and notify,
     * even when the value is unchanged.
     */
    private void setProgress(int value, boolean fromUser) {
        int clamped = Math.max(0, Math.min(max, value));
        if (clamped == progress && fromUser) {
            return;
        }
        progress = clamped;
        invalidate();
        if (listener != null) {
            listener.onArcProgressChanged(this, progress, max, fromUser);
        }
    }

    /** The colour at the thumb. */
    public int getColor() {
        // For example, progress 25 of max 100 asks for the colour at share 0.25.
        return getColorByPercent(progress / (float) max);
    }

    /** The colour of the arc at that share of its length (0 warm .. 1 cold). */
    public int getColorByPercent(float percent) {
        // Each channel moves linearly from WARM to COLD. At p 0.25 every channel is a quarter of
        // the way there, and the int cast truncates any fraction.
        float p = Math.max(0f, Math.min(1f, percent));
        int r = (int) (Color.red(WARM) + (Color.red(COLD) - Color.red(WARM)) * p);
        int g = (int) (Color.green(WARM) + (Color.green(COLD) - Color.green(WARM)) * p);
        int b = (int) (Color.blue(WARM) + (Color.blue(COLD) - Color.blue(WARM)) * p);
        return Color.rgb(r, g, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Leaves the stroke width plus 12dp around the square oval, so the round stroke caps and
        // the thumb drawn on the arc's centre line stay inside the view.
        float inset = arcPaint.getStrokeWidth() + 12 * getResources().getDisplayMetrics().density;
        float size = Math.min(w, h) - 2 * inset;
        float left = (w - size) / 2f;
        float top = (h - size) / 2f;
        oval.set(left, top, left + size, top + size);
        // Sweep gradient angles run clockwise from three o'clock. Angle 0 lies (360-135)=225
        // degrees along the 270-degree arc, so its colour is the share 225/270 ≈ 0.833.
        float wrap = (360f - START_ANGLE) / SWEEP_ANGLE;
        int[] colors = {getColorByPercent(wrap), getColorByPercent(1f), getColorByPercent(0f), getColorByPercent(0.5f), getColorByPercent(wrap)};
        // In turns of the circle: 0 (three o'clock, share 0.833), 0.125 (45°, arc end, COLD),
        // 0.375 (135°, arc start, WARM), 0.75 (270°, top, share 0.5), 1 (back to three o'clock).
        // The cold-to-warm span between 45° and 135° falls in the gap and is never drawn.
        float[] positions = {0f, (START_ANGLE + SWEEP_ANGLE - 360f) / 360f, START_ANGLE / 360f, (START_ANGLE + SWEEP_ANGLE / 2) / 360f, 1f};
        arcPaint.setShader(new SweepGradient(oval.centerX(), oval.centerY(), colors, positions));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        // For example, progress 50 of 100 gives 135 + 135 = 270°. With y growing downward that
        // puts the thumb at the top, at (cx, cy - radius).
        double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * progress / max);
        float radius = oval.width() / 2f;
        float x = oval.centerX() + (float) (Math.cos(angle) * radius);
        float y = oval.centerY() + (float) (Math.sin(angle) * radius);
        // Thumb radius is 0.8 of the arc stroke. The white border is stroked on the same circle,
        // so half of it lies outside the fill.
        float thumb = arcPaint.getStrokeWidth() * 0.8f;
        thumbPaint.setColor(getColor());
        canvas.drawCircle(x, y, thumb, thumbPaint);
        canvas.drawCircle(x, y, thumb, thumbBorder);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking the gesture once a drag on the dial has
                // begun.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingArc(this);
                }
                // Tracking on DOWN makes a plain tap jump the thumb to the touched point.
                track(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                track(event);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The lift position is applied before onStopTrackingArc, so the listener sees the
                // final value.
                track(event);
                if (listener != null) {
                    listener.onStopTrackingArc(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void track(MotionEvent event) {
        double degrees = Math.toDegrees(Math.atan2(event.getY() - oval.centerY(), event.getX() - oval.centerX()));
        // atan2 gives -180..180. Adding 720 before % 360 keeps the result in 0..360. A touch at
        // three o'clock (0°) gives (0-135+720)%360 = 225, which rounds to progress 83 of 100.
        double along = (degrees - START_ANGLE + 720) % 360;
        // Values above 270 lie in the 90-degree gap. 270..315 is nearer the end and snaps to max;
        // 315..360 is nearer the start and snaps to 0. For example, straight down (90°) gives 315
        // and snaps to 0, while 60° gives 285 and snaps to max.
        if (along > SWEEP_ANGLE) {
            // in the gap at the bottom: the nearer end
            along = along - SWEEP_ANGLE < (360 - SWEEP_ANGLE) / 2 ? SWEEP_ANGLE : 0;
        }
        // For example, along 135 gives round(0.5 × 100) = 50.
        setProgress((int) Math.round(along / SWEEP_ANGLE * max), true);
    }
}
