/*
 * Draws a filled disc with a ring hugging its edge and, while progress is above zero, a progress
 * arc over that ring plus a centred percentage. Radius, stroke width and colours come from the
 * TasksCompletedView styleable when the view is inflated. The paints are built once from those
 * values, and setProgress only stores the value and requests a redraw. The centre is recomputed
 * from the current size on every draw.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {

    // 画笔
    private Paint bgPaint;// 背景画笔
    private Paint progressPaint;// 进度环画笔
    private Paint textPaint;// 文字画笔
    private Paint ringPaint;// 背景环画笔

    // 中心x，y坐标
    private int centerX;
    private int centerY;

    // 半径
    private float radius; // 圆的半径
    private float innerRadius; // 圆环的半径

    // 文字宽度
    private float textWidth;

    // 文字高度
    private float textHeight;

    // 圆环宽度
    private float strokeWidth;

    /**
     * max stays at 100 and is the denominator for the sweep angle; nothing in this class changes
     * it.
     */
    private int max = 100;
    private int progress;

    // 圆的背景颜色
    private int bgColor;

    // 进度环的颜色
    private int progressColor;

    // 圆环的颜色
    private int ringColor;

    // 文字颜色
    private int textColor;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaints();

    }

    private void readAttributes(Context context, AttributeSet attrs) {
        //得到style中的属性值
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs,
                cn.welnovel.lhzm.R.styleable.TasksCompletedView, 0,
                0);
        radius = array.getDimension(1,
                80);

        strokeWidth = array.getDimension(
                5, 10);
        bgColor = array.getColor(0, Color.WHITE);
        progressColor = array.getColor(
                3, Color.WHITE);
        ringColor = array.getColor(2, Color.WHITE);
        textColor = array.getColor(4, Color.WHITE);

        // The ring stroke is centred on innerRadius, so it spans from radius to radius+strokeWidth
        // and begins exactly at the disc edge; the defaults 80 and 10 give innerRadius 85 and a
        // ring covering 80 to 90.
        innerRadius = radius + (strokeWidth / 2);

    }



    @Override
    protected void onDraw(Canvas canvas) {
        centerX = getWidth() / 2;
        centerY = getHeight() / 2;

        //去中心画一个圆
        canvas.drawCircle(centerX, centerY, radius, bgPaint);

        //先画没进度的圆环, 大小为进度环的内半径+1/2圆环宽度
        RectF outerRect = new RectF();

        outerRect.left = centerX - innerRadius;
        outerRect.top = centerY - innerRadius;
        // left plus 2*innerRadius is centerX+innerRadius, so this square bounds the ring's centre
        // line.
        outerRect.right = centerX - innerRadius + innerRadius * 2;
        outerRect.bottom = centerY - innerRadius + innerRadius * 2;
        canvas.drawArc(outerRect, 0, 360, false, ringPaint);

        // 画进度环
        if (progress > 0) {
            RectF rect = new RectF();

            rect.left = centerX - innerRadius;
            rect.top = centerY - innerRadius;
            rect.right = centerX - innerRadius + innerRadius * 2;
            rect.bottom = centerY - innerRadius + innerRadius * 2;
            // The arc starts at -90 degrees (12 o'clock), and the float cast happens before the
            // division, so 37 of 100 sweeps 133.2 degrees instead of truncating to 0.
            canvas.drawArc(rect, -90,(float) progress / max * 360, false,
                    progressPaint);

            // 显示文字
            String text = progress + "%";
            textWidth = textPaint.measureText(text, 0, text.length());
            // The baseline is a quarter of the font height below the centre.
            canvas.drawText(text, centerX - (textWidth / 2), centerY
                    + (textHeight / 4), textPaint);
        }
    }

    public void setProgress(int progress) {

        this.progress = progress;
        // postInvalidate allows calls from a non-UI thread.
        postInvalidate();


    }

    private void initPaints() {

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(bgColor);
        bgPaint.setStyle(Paint.Style.FILL);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);
        // 设置圆环要画成空心
        ringPaint.setStyle(Paint.Style.STROKE);
        // 圆环的宽度
        ringPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        // 设置画笔颜色
        progressPaint.setColor(progressColor);
        // 将画笔设置为空心
        progressPaint.setStyle(Paint.Style.STROKE);
        // 设置画笔宽度
        progressPaint.setStrokeWidth(strokeWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        // 设置字体大小
        textPaint.setTextSize(radius / 2);

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // 文字高度
        textHeight = (int) Math.ceil(fm.descent - fm.ascent);
    }
}
