package cn.welnovel.lhzm.widget.dropdownview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.LineBackgroundSpan;

/**
 * Line background span that paints a filled dot under the text instead of a background.
 */
public class CircleBackgroundSpan implements LineBackgroundSpan {

    private int color;
    private float radius;

    public CircleBackgroundSpan(float radius, int color) {
        this.color = color;
        this.radius = radius;
    }

    @Override
    public void drawBackground(Canvas c, Paint p, int left, int right, int top, int baseline, int bottom, CharSequence text, int start, int end, int lnum) {
        // Get the original paint color.
        int oldColor = p.getColor();
        // A colour of 0 leaves the paint colour unchanged.
        if (color != 0) {
            // Set the new paint color.
            p.setColor(color);
        }
        // Draw a dot centered below the line.
        c.drawCircle((left + right) / 2, bottom + radius + 6, radius, p);

        // Reset the old paint color.
        p.setColor(oldColor);
    }
}
