/*
 * Draws the image clipped to a rounded rectangle over the whole view. It then strokes a light grey
 * border along the same shape when a border width has been set. The corner radius is fixed at 8 dp
 * in the constructor; the border width comes from setBorderWidthDP.
 */
package com.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image with rounded corners and an optional border around it.
 */
public class SelectableRoundedImageView extends AppCompatImageView {
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float cornerRadius;
    private float borderWidth;

    public SelectableRoundedImageView(Context context) {
        this(context, null);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 8 dp in pixels, for example 24 px at density 3.
        cornerRadius = 8 * getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.LTGRAY);
    }

    public void setBorderWidthDP(float width) {
        // dp to pixels: 2 dp at density 2.5 is 5 px. A width of 0 leaves no border.
        borderWidth = width * getResources().getDisplayMetrics().density;
        borderPaint.setStrokeWidth(borderWidth);
        // Redraws so the new border shows.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bounds are reset on each draw because the border step below insets them.
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        // Restored before the border, so the stroke is drawn without the image clip.
        canvas.restore();
        if (borderWidth > 0) {
            // The stroke is drawn inside the view, half its width in from each edge.
            bounds.inset(borderWidth / 2, borderWidth / 2);
            // A 4 px border insets the rectangle by 2 px, so the stroke covers exactly the outer 4
            // px.
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, borderPaint);
        }
    }
}
