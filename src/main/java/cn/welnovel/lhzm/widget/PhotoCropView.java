/*
 * Draws a movable, resizable crop rectangle over the view and reports its edges to a listener. On
 * ACTION_DOWN, checkTouchMode sets touchMode. Each ACTION_MOVE then does one of three things: it
 * resizes from the grabbed corner or edge through resizeCrop, drags the whole box through
 * moveCrop, or rechecks through checkInside whether the finger is inside the box. All three paths
 * write the shared startX, startY, endX and endY fields; onDraw puts them in order, passes them to
 * the listener and paints the box and its corner marks. coverWidth and coverHeight must follow the
 * box size, because moveCrop rebuilds the right and bottom edges from them.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import cn.welnovel.lhzm.util.AndroidUtils;

import com.hle.mankasmart.R;

import com.orhanobut.logger.Logger;

/**
 * @Title: PhotoCropView
 * @Package cn.welnovel.lhzm.widget
 * 裁剪
 */
public class PhotoCropView extends View {
    /**
     * Receives the crop box in view pixels as left, top, right and bottom on every onDraw, so it
     * is called on each redraw and not only when the box changes.
     */
    public interface OnCropRectChangedListener {
        void onCropRectChanged(float l, float t, float r, float b);
    }
    /** 按下边角或边线，调整大小 */
    private static final int TOUCH_DOWN = 0X00cc;
    /** 移动 */
    private static final int TOUCH_MOVE = 0X00bb;
    /** 框外，不处理 */
    private static final int TOUCH_NONE = 0X00aa;
    /** 可以移动 */
    private static final int TOUCH_IS_MOVE = 0X00dd;
    /** 半透明度 */
    private static final int ALPHA_PERSENT = 50;

    /** 宽度 */
    private int viewWidth;
    /** 高度 */
    private int viewHeight;
    /** 触摸模式 */
    private int touchMode = TOUCH_DOWN;
    /** 裁剪框矩形宽度 */
    private float coverWidth = 100F;
    /** 裁剪框矩形高度 */
    private float coverHeight = 100F;
    /**
     * Smallest allowed box side in view pixels; it stays 256 unless initFromAttributes replaces
     * it, and that method also makes minWidth and minHeight equal.
     */
    private float minWidth = 256F;
    private float minHeight = 256F;
    // 笔
    private Paint borderPaint;
    // 边框线笔刷
    private Paint linePaint;
    // 线宽
    private float strokeWidth = dpToPx(1F);
    // 笔宽的一半
    private float halfStroke = strokeWidth / 2F;

    /**
     * Screen size read once by initFromAttributes and used only to derive scaleX and scaleY.
     */
    private int deviceWidth;
    private int deviceHeight;
    /**
     * Ratio of a 1920 by 1080 reference size to the screen size; dividing 256 by it gives the
     * minimum side in screen pixels.
     */
    private float scaleX;
    private float scaleY;

    /**
     * Current box edges in view coordinates; after a resize dragged past the opposite edge, start
     * can exceed end until onDraw swaps them back.
     */
    private float startX;
    private float startY;
    private float endX;
    private float endY;
    /**
     * Last pointer position used by moveCrop; moveCrop advances it after every step, so a drag
     * applies small incremental deltas.
     */
    private float downX;
    private float downY;
    // 角标线的长度
    private int cornerLength = dpToPx(9F);
    /** 裁剪框坐标变化的回调 */
    private OnCropRectChangedListener listener;
    /**
     * Latest ACTION_MOVE position, truncated to whole pixels.
     */
    private float touchX;
    private float touchY;
    /**
     * Handle hit by findNearbyPoint: 0 to 3 are corners, 4 to 7 are edges and 100 means none;
     * resizeCrop reads it on every move of the same gesture.
     */
    private int hitIndex;

    // 构造函数
    public PhotoCropView(Context context) {
        super(context);
        // Without attributes, initFromAttributes is skipped, so the box starts at 100 by 100 while
        // the minimum side stays 256.
        init();
    }

    public PhotoCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initFromAttributes must run before init so that the starting box built in init uses the
        // computed minimum size.
        initFromAttributes(context, attrs);
        init();
    }

    public PhotoCropView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFromAttributes(context, attrs);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // The display size is only a first value; onMeasure replaces viewWidth and viewHeight with
        // the measured size, which moveCrop uses as its bounds.
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        viewWidth = wm.getDefaultDisplay().getWidth();
        viewHeight = wm.getDefaultDisplay().getHeight();

        // Centres the box only while all four edges are still zero; for example, a 1080-wide view
        // with a 100-wide box gives startX 490 and endX 590.
        if (startX == 0 && startY == 0 && endX == 0 && endY == 0) {
            startX = (viewWidth - coverWidth) / 2f;
            startY = (viewHeight - coverHeight) / 2f;
            endX = startX + coverWidth;
            endY = startY + coverHeight;
        }
        downX = 0;
        downY = 0;

        // borderPaint paints the box area and linePaint draws the corner marks at twice the stroke
        // width.
        borderPaint = new Paint();
        borderPaint.setAlpha(ALPHA_PERSENT);
        borderPaint.setColor(ContextCompat.getColor(getContext(), R.color.of));
        borderPaint.setStrokeWidth(strokeWidth);
        linePaint = new Paint();
        linePaint.setColor(getContext().getResources().getColor(R.color.cu));
        linePaint.setStrokeWidth(2 * strokeWidth);
    }

    /**
     * 根据屏幕分辨率计算最小裁剪尺寸
     * @param context
     * @param attr
     */
    private void initFromAttributes(Context context, AttributeSet attr) {
        // Example: a screen 1080 wide and 2340 high gives scaleX about 1.78 and scaleY about 0.46,
        // so minWidth is 144 and minHeight is about 555.
        deviceWidth = AndroidUtils.getScreenWidth(context);
        deviceHeight = AndroidUtils.getScreenHeight(context);
        computeScale();
        minHeight = 256F / scaleY;
        minWidth = 256F / scaleX;

        // The larger of the two minimums becomes the minimum for both sides and the size of the
        // starting square, so no axis drops below its own minimum.
        if (minHeight > minWidth) {
            coverHeight = minHeight;
            minWidth = coverHeight;
            coverWidth = coverHeight;
        } else {
            coverHeight = minWidth;
            minHeight = coverHeight;
            coverWidth = coverHeight;
        }
    }

    /**
     * 在屏幕界面分辨率
     */
    private void computeScale() {
        scaleX = 1920F / deviceWidth;
        scaleY = 1080F / deviceHeight;
    }

    /**
     * All-zero input resets the box to the minimum size, centred in the view; otherwise the cover
     * size comes from the edges, so (100, 200, 400, 600) gives 300 by 400, which moveCrop relies
     * on. postInvalidate allows calls from outside the UI thread.
     */
    public void setRectF(float left, float top, float right, float bottom) {
        this.startX = left;
        this.startY = top;
        this.endX = right;
        this.endY = bottom;

        if (startX == 0 && startY == 0 && endX == 0 && endY == 0) {
            coverWidth = minWidth;
            coverHeight = minHeight;
            startX = (viewWidth - coverWidth) / 2f;
            startY = (viewHeight - coverHeight) / 2f;
            endX = startX + coverWidth;
            endY = startY + coverHeight;
        } else {
            this.coverWidth = endX - startX;
            this.coverHeight = endY - startY;
        }
        Logger.d("PhotoCropView-setRectF--coverWidth = " + coverWidth + ", coverHeight = " + coverHeight);
        postInvalidate();
    }

    /**
     * dp 转 px
     * @param dp dp 值
     * @return 像素值
     */
    private int dpToPx(float dp) {
        // The cast truncates to whole pixels, so 1 dp at density 2.75 becomes 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 裁剪框
        if (startX > endX) {
            float temp = endX;
            endX = startX;
            startX = temp;
        }
        if (startY > endY) {
            float temp = endY;
            endY = startY;
            startY = temp;
        }
        if (listener != null) {
            listener.onCropRectChanged(startX, startY, endX, endY);
        }

        // Grows the rectangle by half a stroke on each side before painting it with borderPaint.
        RectF rect = new RectF(startX - halfStroke, startY - halfStroke, endX + halfStroke, endY + halfStroke);
        canvas.drawRect(rect, borderPaint);
        drawCorners(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);
        // Replaces the display size set in init, so moveCrop clamps the box to the view's own
        // bounds.
        viewWidth = widthSpecSize;
        viewHeight = heightSpecSize;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The position is truncated to whole pixels before the hit test.
                downX = (int) event.getX();
                downY = (int) event.getY();
                checkTouchMode(downX, downY);
                break;
            case MotionEvent.ACTION_UP:
                postInvalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // checkTouchMode fixed the mode on ACTION_DOWN: TOUCH_DOWN and any unknown mode
                // resize, TOUCH_IS_MOVE only re-evaluates the mode, and TOUCH_NONE ignores the
                // gesture.
                switch (touchMode) {
                    case TOUCH_DOWN:
                    default:
                        touchX = (int) event.getX();
                        touchY = (int) event.getY();
                        resizeCrop(touchX, touchY);
                        postInvalidate();
                        break;
                    case TOUCH_MOVE:
                        touchX = (int) event.getX();
                        touchY = (int) event.getY();
                        moveCrop(touchX, touchY);
                        postInvalidate();
                        break;
                    case TOUCH_IS_MOVE:
                        touchX = (int) event.getX();
                        touchY = (int) event.getY();
                        // Once resizeCrop has reached the minimum, the box stays still while the
                        // finger is inside it; resizing resumes with the same hitIndex when the
                        // finger leaves.
                        checkInside(touchX, touchY);
                        postInvalidate();
                        break;
                    case TOUCH_NONE:
                        break;
                }
                break;
        }
        // Consuming every event, ACTION_DOWN included, is what makes the later MOVE and UP events
        // of the gesture arrive here.
        return true;
    }

    /**
     * 裁剪框的内部
     * @param x
     * @param y
     */
    private void checkInside(float x, float y) {
        // The comparisons are strict, so a point exactly on an edge counts as outside and switches
        // back to resizing.
        if (x > startX && y > startY && x < endX && y < endY) {
            touchMode = TOUCH_IS_MOVE;
        } else {
            touchMode = TOUCH_DOWN;
        }
    }

    /**
     * 改变裁剪框大小
     * @param x
     * @param y
     */
    private void resizeCrop(float x, float y) {
        // Each case keeps the edges opposite the grabbed handle fixed and moves the others to the
        // finger. Sizes are absolute distances, so dragging past the opposite edge flips the box,
        // and onDraw puts the edges back in order. If both sizes are at or below the minimum,
        // nothing changes and the mode becomes TOUCH_IS_MOVE. Otherwise a side under the minimum
        // is clamped, and the moving coordinate is recomputed from the fixed edge.
        float w = 0f;
        float h = 0f;
        switch (hitIndex) {
            case 0: // LU
                w = Math.abs(endX - x);
                h = Math.abs(endY - y);
                // Example with the box ending at (500, 500) and a minimum of 256: a finger at
                // (300, 450) gives 200 by 50, so nothing changes. At (100, 450) the size is 400 by
                // 50; the height is clamped to 256, y becomes 244 and the box becomes (100, 244,
                // 500, 500).
                if (isWithinMinSize(w, h)) {
                    touchMode = TOUCH_IS_MOVE;
                    return;
                }
                if (w < minWidth) {
                    w = minWidth;
                    x = endX - minWidth;
                }
                if (h < minHeight) {
                    h = minHeight;
                    y = endY - minHeight;
                }
                // 设置裁剪框的坐标
                coverWidth = w;
                // coverWidth and coverHeight must match the new edges, because moveCrop rebuilds
                // right and bottom from them.
                coverHeight = h;
                setCropRect(x, y, endX, endY);
                break;
            case 1: // RU
                w = Math.abs(x - startX);
                h = Math.abs(endY - y);
                if (isWithinMinSize(w, h)) {
                    touchMode = TOUCH_IS_MOVE;
                    return;
                }
                if (w < minWidth) {
                    w = minWidth;
                    x = startX + minWidth;
                }
                if (h < minHeight) {
                    h = minHeight;
                    y = endY - minHeight;
                }
                // 设置裁剪框的坐标
                coverWidth = w;
                coverHeight = h;
                setCropRect(startX, y, x, endY);
                break;
            case 2: // LB
                w = Math.abs(endX - x);
                h = Math.abs(y - startY);
                if (isWithinMinSize(w, h)) {
                    touchMode = TOUCH_IS_MOVE;
                    return;
                }
                if (w < minWidth) {
                    w = minWidth;
                    x = endX - minWidth;
                }
                if (h < minHeight) {
                    h = minHeight;
                    y = startY + minHeight;
                }
                // 设置裁剪框的坐标
                coverWidth = w;
                coverHeight = h;
                setCropRect(x, startY, endX, y);
                break;
            case 3: // RB
                w = Math.abs(x - startX);
                h = Math.abs(y - startY);
                if (isWithinMinSize(w, h)) {
                    touchMode = TOUCH_IS_MOVE;
                    return;
                }
                if (w < minWidth) {
                    w = minWidth;
                    x = startX + minWidth;
                }
                if (h < minHeight) {
                    h = minHeight;
                    y = startY + minHeight;
                }
                coverWidth = w;
                coverHeight = h;
                setCropRect(startX, startY, x, y);
                break;
            case 4: // L
                w = Math.abs(x - endX);
                // An edge handle changes only one axis; the other size comes from the stored cover
                // size so that the minimum test still sees it.
                h = coverHeight;
                if (isWithinMinSize(w, h)) {
                    touchMode = TOUCH_IS_MOVE;
                    return;
                }
                if (w < minWidth) {
                    w = minWidth;
                    x = endX - minWidth;
                }
                coverWidth = w;
                setCropRect(x, startY, endX, endY);
                break;
            case 5: // T
                w = coverWidth;
                h = Math.abs(y - endY);
                if (isWithinMinSize(w, h)) {
                    touchMode = TOUCH_IS_MOVE;
                    return;
                }
                if (h < minHeight) {
                    h = minHeight;
                    y = endY - minHeight;
                }
                coverHeight = h;
                setCropRect(startX, y, endX, endY);
                break;
            case 6: // R
                w = Math.abs(x - startX);
                h = coverHeight;
                if (isWithinMinSize(w, h)) {
                    touchMode = TOUCH_IS_MOVE;
                    return;
                }
                if (w < minWidth) {
                    w = minWidth;
                    x = startX + minWidth;
                }
                coverWidth = w;
                setCropRect(startX, startY, x, endY);
                break;
            case 7: // B
                w = coverWidth;
                h = Math.abs(y - startY);
                if (isWithinMinSize(w, h)) {
                    touchMode = TOUCH_IS_MOVE;
                    return;
                }
                if (h < minHeight) {
                    h = minHeight;
                    y = startY + minHeight;
                }
                coverHeight = h;
                setCropRect(startX, startY, endX, y);
                break;
        }
    }

    /**
     * Assigns the edges with no clamping or ordering; callers clamp the values and onDraw orders
     * them.
     */
    private void setCropRect(float l, float t, float r, float b) {
        this.startX = l;
        this.startY = t;
        this.endX = r;
        this.endY = b;
    }

    /**
     * 判断宽高是否都不超过最小尺寸
     * @param w
     * @param h
     * @return
     */
    private boolean isWithinMinSize(float w, float h) {
        // True only when both sides are at or below the minimum; when one side is larger, the
        // caller clamps the other side instead.
        return w <= minHeight && h <= minWidth;
    }

    private void moveCrop(float x, float y) {
        // The delta is taken from the previous move point, not from ACTION_DOWN, because downX and
        // downY are advanced at the end.
        float distanceX = x - downX;
        float distanceY = y - downY;
        float l = startX + distanceX;
        float t = startY + distanceY;
        float r = l + coverWidth;
        float b = t + coverHeight;
        // Clamping keeps the box inside the view without changing its size: with viewWidth 1080
        // and coverWidth 300, l = 900 gives r = 1200, so r becomes 1080 and l becomes 780. The
        // right and bottom checks run last, so a box larger than the view ends up on the right and
        // bottom with a negative left or top.
        if (l < 0) {
            l = 0;
            r = l + coverWidth;
        }
        if (t < 0){
            t = 0;
            b = t + coverHeight;
        }

        if (r > viewWidth) {
            r = viewWidth;
            l = r - coverWidth;
        }

        if (b > viewHeight) {
            b = viewHeight;
            t = b - coverHeight;
        }

        startX = l;
        startY = t;
        endX = r;
        endY = b;
        downX = x;
        downY = y;

        Logger.d("PhotoCropView-sX = "+ startX + ", sY = " + startY + ", eX = " + endX );
    }

    private int findNearbyPoint(float x, float y) {
        // The hit radius is a fixed 25 raw pixels, not scaled by density. Corners are tested
        // before edges so that a touch near a corner picks the corner; an edge hit also needs the
        // point strictly between the box's other two edges.
        float distance = 25;
        if (Math.abs(startX - x) <= distance && Math.abs(y - startY) <= distance) { // Left Top
            hitIndex = 0;
            return hitIndex;
        }
        if (Math.abs(endX - x) <= distance && Math.abs(y - startY) <= distance) { // Right Top
            hitIndex = 1;
            return hitIndex;
        }
        if (Math.abs(startX - x) <= distance && Math.abs(y - endY) <= distance) { // Left Bottom
            hitIndex = 2;
            return hitIndex;
        }
        if (Math.abs(endX - x) <= distance && Math.abs(y - endY) <= distance) { // Right Bottom
            hitIndex = 3;
            return hitIndex;
        }

        Log.d("PhotoCropView", "--nearbyPoint--inX = " + x + ", inY = " + y);

        if (Math.abs(x - startX) <= distance && y > startY && y < endY) { // Left
            hitIndex = 4;
            return hitIndex;
        }
        if (Math.abs(y - startY) <= distance && x > startX && x < endX) { // Top
            hitIndex = 5;
            return hitIndex;
        }
        if (Math.abs(x - endX) <= distance && y > startY && y < endY) { // Right
            hitIndex = 6;
            return hitIndex;
        }
        if (Math.abs(y - endY) <= distance && x > startX && x < endX) { // Bottom
            hitIndex = 7;
            return hitIndex;
        }
        // 100 only marks a miss; checkTouchMode treats any value of 8 or more as no handle.
        hitIndex = 100;
        return hitIndex;
    }

    private void checkTouchMode(float x, float y) {
        int findHitIndex = findNearbyPoint(x, y);
        // A handle takes priority over the interior, so a touch inside the box within 25 pixels of
        // an edge resizes instead of moving.
        if (findHitIndex < 8) {
            touchMode = TOUCH_DOWN;
        } else if (x > startX && x < endX && y > startY && y < endY) {
            touchMode = TOUCH_MOVE;
        } else {
            touchMode = TOUCH_NONE;
        }
    }

    /**
     * Draws an L-shaped mark of cornerLength at each corner with two lines per corner, shifted
     * half a stroke outward so the marks sit on the outer side of the box.
     */
    private void drawCorners(Canvas canvas) {
        // Up left
        canvas.drawLine(startX - strokeWidth - halfStroke, startY - halfStroke, startX
                + cornerLength, startY - halfStroke, linePaint);
        canvas.drawLine(startX - halfStroke, startY - halfStroke, startX - halfStroke, startY
                - halfStroke + cornerLength, linePaint);
        // Down left
        canvas.drawLine(startX - halfStroke, endY - cornerLength, startX - halfStroke, endY,
                linePaint);
        canvas.drawLine(startX - strokeWidth - halfStroke, endY + halfStroke, startX
                + cornerLength, endY + halfStroke, linePaint);

        // Up right
        canvas.drawLine(endX - cornerLength, startY - halfStroke, endX + strokeWidth
                + halfStroke, startY - halfStroke, linePaint);
        canvas.drawLine(endX + halfStroke, startY, endX + halfStroke, startY + cornerLength,
                linePaint);
        // Down right
        canvas.drawLine(endX + halfStroke, endY - cornerLength, endX + halfStroke, endY,
                linePaint);
        canvas.drawLine(endX - cornerLength, endY + halfStroke, endX + strokeWidth + halfStroke,
                endY + halfStroke, linePaint);
    }

    /**
     * Replaces any earlier listener; null stops the callbacks because onDraw checks for it.
     */
    public void setLocationListener(OnCropRectChangedListener listener) {
        this.listener = listener;
    }
}
