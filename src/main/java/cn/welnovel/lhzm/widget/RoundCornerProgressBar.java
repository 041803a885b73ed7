/*
 * A horizontal progress bar drawn entirely in onDraw as two round-capped lines at mid-height: a
 * grey track and a coloured fill. The fill's length is progress/max of the track. The stroke width
 * equals the view height, so the round caps give semicircular ends. setForegroundColor changes the
 * fill colour and asks for a redraw.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ProgressBar;

public class RoundCornerProgressBar extends ProgressBar {
    private int progressBgColor = 0xFFDEDEDE;
    private int progressColor = 0xFF24B67D;
    /**
     * Field initialisers run after the super constructor, so getResources is available here. Round
     * caps reach half the stroke width past each line end, so this inset keeps them inside the
     * view when the height is at most 20 dp.
     */
    private float cornerInset = dpToPx(10);
    private Paint mPaint = new Paint();//画笔

    public RoundCornerProgressBar(Context context) {
        this(context, null);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mPaint.setAntiAlias(true);
    }

    private float dpToPx(float dp) {
        DisplayMetrics dm = getResources().getDisplayMetrics();

        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm);
    }


    @Override
    protected synchronized void onDraw(Canvas canvas) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(progressBgColor);
        int height = getHeight();
        int width = getWidth();
        mPaint.setStrokeWidth(height);
        // The track runs from the left padding plus the inset to the width minus the right padding
        // and the inset.
        canvas.drawLine(getPaddingLeft() + cornerInset, height / 2, width - getPaddingRight() - cornerInset, height / 2, mPaint);
        if (getProgress() > 0) {
            mPaint.setColor(progressColor);
            // The fill starts where the track starts, and its length is the track length times
            // progress/max, e.g. a 200 px track at progress 30 of 100 ends 60 px from its start.
            canvas.drawLine(getPaddingLeft() + cornerInset, height / 2, getPaddingLeft() + cornerInset + (width - getPaddingRight() - cornerInset - getPaddingLeft() - cornerInset) * (getProgress() * 1f / getMax()), height / 2, mPaint);
        }
    }



    public void setForegroundColor(int color) {
        this.progressColor = color;
        invalidate();
    }



}
