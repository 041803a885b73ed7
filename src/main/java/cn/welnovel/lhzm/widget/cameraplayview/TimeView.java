/*
 * Custom view that draws a small red dot at its left and a time as HH:MM:SS. setTime splits
 * milliseconds into hours, minutes and seconds and invalidates the view. onDraw rebuilds the text
 * in textBuilder from those fields, sizes it to one sixth of the view width, and centres it
 * horizontally. Centring uses a stored width that follows only changes above 3 dp, so small width
 * changes between digits do not move the text.
 */
package cn.welnovel.lhzm.widget.cameraplayview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import cn.welnovel.lhzm.util.AndroidUtils;

public class TimeView extends View {
    private Paint paint;
    private long time;
    /**
     * 文字 StringBuilder for efficient measure, delete and append operation.
     */
    StringBuilder textBuilder = new StringBuilder();
    Rect textBounds;
    /**
     * This is the text width used for centring. It stays 0 until a measured width differs from it
     * by more than 3 dp.
     */
    private int lastTextWidth;
    private int hours = 0, minutes = 12, seconds = 34;
    private int color = Color.parseColor("#ffffff");

    public TimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public TimeView(Context context) {
        this(context, null);
    }

    public TimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void init(Context context, AttributeSet attrs) {
        paint = new Paint();
        paint.setAntiAlias(true);
        textBounds = new Rect();
        // This replaces the placeholder field values with 00:00:00.
        setTime(0);
    }

    /**
     * Time setter
     */
    public void setTime(long time) {
        this.time = time;

        // For example, 3,725,000 ms gives 1 h, 2 min and 5 s, drawn as "01:02:05". Hours are not
        // wrapped, so they can show more than two digits.
        minutes = (int) (this.time) / 1000 / 60 % 60;
        hours = (int) (this.time) / 1000 / 60 / 60;
        seconds = (int) (this.time) / 1000 % 60;
        int hundredths = (int) (this.time) % 1000 / 10;
        invalidate();
    }

    public long getTime() {
        return time;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The builder is emptied each frame because the draw helpers only append, in hours,
        // minutes, seconds order, before drawTime paints the result.
        textBuilder.delete(0, textBuilder.length());
        //绘制小红点
        drawDot(canvas);
        drawHours(canvas);
        drawMinutes(canvas);
        drawSeconds(canvas);
        drawTime(canvas);
    }

    private void drawHours(Canvas canvas) {
        String hHour = String.valueOf(hours);
        if (hours < 10) {
            hHour = "0" + hHour + ":";
        } else {
            hHour = hHour + ":";
        }
        textBuilder.append(hHour);
    }

    private void drawMinutes(Canvas canvas) {
        String hMin = String.valueOf(minutes);
        if (minutes < 10) {
            hMin = "0" + hMin + ":";
        } else {
            hMin = hMin + ":";
        }
        textBuilder.append(hMin);
    }

    private void drawSeconds(Canvas canvas) {
        String hSec = String.valueOf(seconds);
        if (seconds < 10) {
            hSec = "0" + hSec;
        }
        textBuilder.append(hSec);
    }

    private void drawTime(Canvas canvas) {
        paint.setColor(color);
        // Integer division is used, so a 300 px wide view gets 50 px text.
        paint.setTextSize(getWidth() * 1 / 6);
        paint.getTextBounds(textBuilder.toString(), 0, textBuilder.length(), textBounds);
        int textWidth = textBounds.width();
        int diff = Math.abs(textWidth - lastTextWidth);
        if (AndroidUtils.pxToDp(getContext(), diff) > 3) {
            lastTextWidth = textWidth;
        }
        int textHeight = textBounds.height();
        int dd = AndroidUtils.dpToPx(getContext(), 2.0F);
        // x is the view centre minus half of lastTextWidth, plus 10 px and 2 dp. y is the
        // baseline, placed half the text height below the vertical centre.
        canvas.drawText(textBuilder.toString(),
                getWidth() / 2 - lastTextWidth / 2 + 10 + dd,
                getHeight() / 2 + textHeight / 2,
                paint);
    }

    private void drawDot(Canvas canvas) {
        paint.setColor(Color.RED);
        // The dot sits 8 dp from the left edge at the vertical centre with a 10 px radius.
        canvas.drawCircle(AndroidUtils.dpToPx(getContext(), 8.0F), getHeight() / 2, 10, paint);
    }
}
