/*
 * Draws a circular progress ring: a full background circle, an arc for the progress value and the
 * percentage text in the centre. onSizeChanged computes the geometry, the constructor reads
 * colours and sizes from the RoundProgress styleable, and setProgerss stores a new value and asks
 * for a redraw. One shared Paint is reconfigured for each of the three drawing steps in onDraw.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.hle.mankasmart.R;

public class CircleProgress extends View{
    /**
     * View的中心点坐标
     */
    private int centerX;
    private int centerY;
    private Paint paint;
    /**
     * 进度(百分比)
     */
    private int progress = 0;
    private RectF arcRect;
    private float radius;
    /**
     * 背景颜色
     */
    private int bgColor;
    /**
     * 进度条颜色
     */
    private int progressColor;
    /**
     * 进度提示文字大小
     */
    private float textSize;
    private int textColor;
    /**
     * 进度条宽度
     */
    private float strokeWidth;

    public CircleProgress(Context context) {
        this(context,null);
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The style must be reset here because the text step at the end of the previous draw left
        // the shared paint in FILL mode.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(bgColor);
        paint.setStrokeWidth(strokeWidth);
        //画背景圆环
        canvas.drawCircle(centerX,centerY,radius,paint);
        // The arc below sweeps progress*3.6 degrees from the 3 o'clock position, so 25 gives 90
        // degrees; the value is used as given, and anything from 100 up yields a full circle.
        paint.setColor(progressColor);
        //画圆弧
        canvas.drawArc(arcRect,0,(float) (progress*3.6),false,paint);
        // The text reuses the arc paint, switched to fill style with the configured text size and colour.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        // The text is centred horizontally by its measured width, and its baseline sits textSize/2
        // below the centre to bring it roughly to the middle.
        float textMsgW = paint.measureText(progress+"%");
        //画文字
        canvas.drawText(progress+"%",centerX-textMsgW/2,centerY+(textSize/2),paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w/2;
        centerY = h/2;
        // The radius is pulled in by half the stroke so the ring stays inside the view; a 200x300
        // view with stroke 20 gives centre (100,150) and radius 90.
        radius = Math.min(centerX,centerY)-strokeWidth/2;
        arcRect = new RectF(centerX-radius,centerY-radius,centerX+radius,centerY+radius);
    }

    public void setProgerss(int progress){
        this.progress = progress;
        // postInvalidate allows this to be called from a non-UI thread.
        postInvalidate();
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, cn.welnovel.lhzm.R.styleable.RoundProgress, defStyleAttr, 0);
        bgColor = typedArray.getColor(0,getResources().getColor(R.color.oc));
        progressColor = typedArray.getColor(1,getResources().getColor(R.color.hw));
        // The fallbacks for textSize (16) and strokeWidth (20) are raw pixels, because
        // getDimension returns its default unchanged.
        textSize = typedArray.getDimension(3,16);
        strokeWidth = typedArray.getDimension(4,20);
        textColor = typedArray.getColor(2,getResources().getColor(R.color.oc));
        typedArray.recycle();
        initPaint();
    }
}
