package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Colour-temperature arc: a 270 degree arc from warm (progress 0) to cool (100) with a thumb the user
 * drags; the colour of the arc at the thumb is the colour of the temperature.
 */
public class ArcSeekBar extends View {

    public interface OnArcProgressListener {
        void onArcProgressChanged(ArcSeekBar seekBar, int progress, int max, boolean fromUser);

        void onStartTrackingArc(ArcSeekBar seekBar);

        void onStopTrackingArc(ArcSeekBar seekBar);
    }

    private static final int WARM = 0xFFFFB14E;
    private static final int COOL = 0xFFCFE6FF;
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int max = 100;
    private int progress;
    private OnArcProgressListener listener;

    public ArcSeekBar(Context context) {
        this(context, null);
    }

    public ArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(Color.WHITE);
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

    private void setProgress(int value, boolean fromUser) {
        progress = Math.max(0, Math.min(max, value));
        invalidate();
        if (listener != null) listener.onArcProgressChanged(this, progress, max, fromUser);
    }

    /** The colour at the thumb. */
    public int getColor() {
        return getColorByPercent(progress / (float) max);
    }

    /** The colour at a point of the arc, 0 (warm end) to 1 (cool end). */
    public int getColorByPercent(float percent) {
        float p = Math.max(0f, Math.min(1f, percent));
        int r = (int) (Color.red(WARM) + (Color.red(COOL) - Color.red(WARM)) * p);
        int g = (int) (Color.green(WARM) + (Color.green(COOL) - Color.green(WARM)) * p);
        int b = (int) (Color.blue(WARM) + (Color.blue(COOL) - Color.blue(WARM)) * p);
        return Color.rgb(r, g, b);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        arcPaint.setStrokeWidth(stroke);
        int steps = 30;
        for (int i = 0; i < steps; i++) {
            arcPaint.setColor(getColorByPercent(i / (float) (steps - 1)));
            canvas.drawArc(bounds, START_ANGLE + SWEEP_ANGLE * i / steps, SWEEP_ANGLE / steps + 1, false, arcPaint);
        }
        double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * progress / max);
        float cx = bounds.centerX() + (float) (bounds.width() / 2 * Math.cos(angle));
        float cy = bounds.centerY() + (float) (bounds.height() / 2 * Math.sin(angle));
        canvas.drawCircle(cx, cy, stroke * 0.8f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) listener.onStartTrackingArc(this);
                moveTo(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveTo(event.getX(), event.getY());
                if (listener != null) listener.onStopTrackingArc(this);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x, float y) {
        double angle = Math.toDegrees(Math.atan2(y - getHeight() / 2f, x - getWidth() / 2f));
        double fromStart = (angle - START_ANGLE + 720) % 360;
        if (fromStart > SWEEP_ANGLE) {
            // in the gap below the arc: to the nearer end
            fromStart = fromStart - SWEEP_ANGLE < (360 - SWEEP_ANGLE) / 2 ? SWEEP_ANGLE : 0;
        }
        int value = (int) Math.round(fromStart / SWEEP_ANGLE * max);
        if (value != progress) setProgress(value, true);
    }
}
