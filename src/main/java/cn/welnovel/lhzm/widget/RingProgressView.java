/*
 * Counts seconds with a Runnable posted to a main-looper Handler. Each run adds one to elapsed,
 * redraws, reports the new value, and reposts itself until elapsed reaches delayTime. setDelayTime
 * cancels any pending tick before resetting, so only one chain of ticks runs at a time. stop and
 * detaching from the window cancel it without resetting, leaving the ring where it stopped. onDraw
 * derives the arc and the number from delayTime and elapsed alone.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills over a waiting time, with the seconds left in its middle. Each second the
 * listener gets the seconds gone (1 .. the delay); it stops at the delay or on stop().
 */
public class RingProgressView extends View {

    public interface OnProgressListener {
        void onProgress(int progress);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Bound to the main looper, so tick runs on the UI thread, where invalidate and the listener
     * may touch views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private int delayTime;
    private int elapsed;
    private OnProgressListener listener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // A run arriving after the count is complete changes nothing.
            if (elapsed >= delayTime) {
                return;
            }
            elapsed++;
            invalidate();
            if (listener != null) {
                listener.onProgress(elapsed);
            }
            // For example, delay 3 reports 1, 2 and 3 at one-second steps and posts no run after
            // the third.
            if (elapsed < delayTime) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public RingProgressView(Context context) {
        this(context, null);
    }

    public RingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(6 * density);
        trackPaint.setColor(Color.parseColor("#DDDDDD"));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6 * density);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(Color.parseColor("#2A6FDB"));
        textPaint.setColor(Color.parseColor("#2A6FDB"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(20 * density);
    }

    /** Starts (again) a wait of that many seconds. */
    public void setDelayTime(int seconds) {
        // Cancelling first keeps an earlier countdown from running alongside the new one.
        handler.removeCallbacks(tick);
        // Zero or negative posts no tick, draws an empty ring and shows 0.
        delayTime = Math.max(0, seconds);
        elapsed = 0;
        invalidate();
        if (delayTime > 0) {
            // The first tick comes one second in, so the full count is shown for that first
            // second.
            handler.postDelayed(tick, 1000);
        }
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.listener = listener;
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        // Subtracting the stroke width keeps the stroke, centred on the oval's edge, half a stroke
        // inside each side.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // For example, elapsed 1 of 4 sweeps 90°, starting at -90 (twelve o'clock) and running
        // clockwise.
        float sweep = delayTime == 0 ? 0 : 360f * elapsed / delayTime;
        canvas.drawArc(oval, -90, sweep, false, ringPaint);
        String text = String.valueOf(Math.max(0, delayTime - elapsed));
        // Moves the baseline by half of (ascent + descent) so the digits are centred vertically
        // rather than sitting on the centre line.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, getWidth() / 2f, y, textPaint);
    }
}
