/*
 * A round colour wheel: a bitmap is scaled to the view's height, and a thumb follows the finger
 * and samples the pixel colour under it. onMeasure sizes the view, builds the bitmap and puts the
 * thumb back at the centre. onTouchEvent moves the thumb, keeps it within radius minus thumbRadius
 * of the centre, recolours the thumb paint and reports the colour. onDraw paints the wheel, the
 * white edge ring, the thumb border and the thumb, and the static helpers do the distance and
 * angle maths used to hold the thumb inside the wheel.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.hle.mankasmart.R;
import com.library.util.DensityUtils;
import com.library.util.LogUtil;

/**
 * @desc : 自定义取色盘
 */
public class ColorPickerView extends View {
    private Context context;
    private int radius;
    private Bitmap colorWheel;
    private Paint wheelPaint;//滚轮画笔
    private Paint thumbPaint;//滚轮块的画笔
    private Paint ringPaint;//圆环的画笔
    private Point centerPoint;
    private Point thumbPoint;
    private int thumbRadius;
    private int selectedColor;
    private int distance;
    private Paint thumbBorderPaint;

    public ColorPickerView(Context context) {
        super(context);
        this.context = context;
        initAttributes(null);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, cn.welnovel.lhzm.R.styleable.color_picker);
        try {
            // The thumb radius is given in dp, 12 by default, and DensityUtils.dp2px turns it into
            // pixels.
            thumbRadius = DensityUtils.dp2px(getContext(), array.getInt(1, 12));
            selectedColor = array.getColor(0, Color.WHITE);
        } finally {
            array.recycle();
        }
        wheelPaint = new Paint();
        wheelPaint.setAntiAlias(true);

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(selectedColor);
        thumbPaint.setStyle(Paint.Style.FILL);

        thumbBorderPaint = new Paint();
        thumbBorderPaint.setAntiAlias(true);
        thumbBorderPaint.setColor(Color.WHITE);
        thumbBorderPaint.setStyle(Paint.Style.FILL);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(Color.WHITE);
        // A stroke of 2*thumbRadius centred on the wheel edge covers the outer thumbRadius pixels
        // of the wheel, the band the thumb centre never enters.
        ringPaint.setStrokeWidth(thumbRadius * 2);
        ringPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //禁止父布局拦截触摸事件
        getParent().requestDisallowInterceptTouchEvent(true);

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawBitmap(colorWheel, 0, 0, wheelPaint);

        canvas.drawCircle(centerPoint.x, centerPoint.y, radius, ringPaint);
        canvas.drawCircle(thumbPoint.x, thumbPoint.y, thumbRadius + 5, thumbBorderPaint);//白色边框
        canvas.drawCircle(thumbPoint.x, thumbPoint.y, thumbRadius, thumbPaint);//滚轮的块

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Only the height sets the size; the view is measured as a square with sides of 2*radius.
        radius = MeasureSpec.getSize(heightMeasureSpec) / 2;

        setMeasuredDimension(radius * 2, radius * 2);

        colorWheel = BitmapFactory.decodeResource(getResources(), R.mipmap.aw);
        colorWheel = Bitmap.createScaledBitmap(colorWheel, radius * 2, radius * 2, false);

        // 初始化中心点和用户选择点(默认与中心点相同)
        centerPoint = new Point(radius, radius);
        // Every measure pass sends the thumb back to the centre.
        thumbPoint = new Point(centerPoint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_DOWN:

                distance = distance(event.getX(), event.getY(), centerPoint.x, centerPoint.y);
                // The limit is radius - thumbRadius so the whole thumb stays on the wheel; a touch
                // beyond it is projected onto that circle in the same direction.
                if (distance <= radius - thumbRadius) {
                    thumbPoint.set((int) event.getX(), (int) event.getY());
                } else {
                    // 如果点超出了圆环,则计算出它的坐标

                    thumbPoint = getPointOnCircle(centerPoint, new Point((int) event.getX(), (int) event.getY()), radius - thumbRadius);
                }
                int colorTemp = colorWheel.getPixel(thumbPoint.x, thumbPoint.y);

                thumbPaint.setColor(colorTemp);

                // A press reports onColorPressed, while moves report onColorChanged with the
                // colour sampled the same way.
                if (listener != null) {
                    listener.onColorPressed(colorWheel.getPixel(thumbPoint.x, thumbPoint.y));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                distance = distance(event.getX(), event.getY(), centerPoint.x, centerPoint.y);
                if (distance <= radius - thumbRadius) {
                    thumbPoint.set((int) event.getX(), (int) event.getY());
                } else {
                    // 如果点超出了圆环,则计算出它的坐标

                    thumbPoint = getPointOnCircle(centerPoint, new Point((int) event.getX(), (int) event.getY()), radius - thumbRadius);
                }
                int bitmapBack = colorWheel.getPixel(thumbPoint.x, thumbPoint.y);
                thumbPaint.setColor(bitmapBack);

                LogUtil.logError("=bitmapBack=" + Color.red(bitmapBack) + "=" + Color.green(bitmapBack) + "=" + Color.blue(bitmapBack));
                if (listener != null) {
                    listener.onColorChanged(bitmapBack);
                }

                break;
        }
        //刷新界面
        invalidate();
        // Returning true for every action keeps the following move and up events coming to this
        // view, and the redraw above runs on up as well.
        return true;
    }

    private OnColorChangedListener listener;

    public void setOnColorChangedListener(OnColorChangedListener listener) {
        this.listener = listener;
    }

    public interface OnColorChangedListener {
        void onColorPressed(int color);

        void onColorChanged(int color);
    }

    public static int distance(float eventX, float eventY, float startX, float startY) {
        double s = Math.sqrt(Math.pow(eventX - startX, 2) + Math.pow(eventY - startY, 2));
        // Euclidean distance truncated to an int; a point 3 to the right and 4 below gives 5.
        return (int) s;
    }

    public static Point getPointOnCircle(Point centerPoint, Point eventPoint, int radius) {
        float angle = getAngle(centerPoint, eventPoint);
        // The coordinates are truncated to int.
        int x = centerPoint.x + (int) (radius * Math.cos(angle));
        int y = centerPoint.y + (int) (radius * Math.sin(angle));
        return new Point(x, y);
    }

    public static float getAngle(Point centerPoint, Point eventPoint) {
        float dx = eventPoint.x - centerPoint.x;
        float dy = eventPoint.y - centerPoint.y;
        // acos gives 0 to pi measured from the horizontal, and negating it when the point lies
        // above the centre (screen y grows downward) extends the range to -pi..pi. For example,
        // centre (100,100) and touch (100,40) give acos(0) = pi/2, negated to -pi/2, and
        // getPointOnCircle with radius 80 then returns (100,20).
        float angle = (float) Math.acos(dx / (float) Math.sqrt(dx * dx + dy * dy)) *
                (eventPoint.y < centerPoint.y ? -1 : 1);

        return angle;
    }
}
