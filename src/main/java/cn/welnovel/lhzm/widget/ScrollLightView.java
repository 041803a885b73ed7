/*
 * Draws a vertical slider holding a progress from 0 to 100: a rounded track, a filled band from
 * the thumb's centre down to the track's lower end, and a thumb bitmap raised above the bottom in
 * proportion to progress. onSizeChanged derives the track length from the view and bitmap heights;
 * onDraw turns progress into a pixel offset, paints, and stores the thumb's bounds. onTouchEvent
 * starts a drag only when a press lands inside those bounds, converts vertical finger motion into
 * offset and progress, and notifies a ProgressListener, throttled while dragging and once on
 * release. setBrogress is ignored during a drag and for one second after it.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.hle.mankasmart.R;
import com.library.util.DensityUtils;

public class ScrollLightView extends View {
    private Paint paint;
    private Bitmap bitmap;
    private int bitmapWidth;
    private int bitmapHeight;
    private Paint fillPaint;
    private int progress;
    private int cornerRadius;
    private int strokeWidth;
    private int primaryColor;
    private int strokeColor;
    private int backgroundColor;
    /**
     * Used as the vertical inset of the track so its ends line up with the thumb's centre when the
     * thumb rests at the top or bottom.
     */
    private int halfBitmapHeight;//bitmap的一半高度

    /**
     * Equals view height minus bitmap height, set in onSizeChanged; progress 100 maps to this
     * offset.
     */
    private int trackLength;//轨道长度
    /**
     * Thumb bounds written by the last onDraw and read by the ACTION_DOWN hit test.
     */
    private int bitmapLeft;
    private int bitmapTop;
    private int bitmapRight;
    private int bitmapBottom;
    /**
     * Pixels the thumb's bottom sits above the view's bottom: 0 at progress 0, trackLength at
     * progress 100.
     */
    private int thumbOffset;//偏移

    private Handler handler;
    /**
     * Set on the first move and cleared 1000 ms after the gesture ends; while true, setBrogress
     * does nothing.
     */
    private boolean dragging;
    private long lastUpdateTime; // 上一次更新滑杆的时间戳
    private int throttleInterval = 300; // 滑杆更新的时间间隔，单位为毫秒
    ProgressListener listener;

    /**
     * bottomLimit is the lower edge of the filled band, level with the thumb's centre at progress
     * 0, and the cap on the offset during downward moves.
     */
    int viewWidth, bottomLimit;
    int viewHeight;
    public ScrollLightView(Context context) {
        this(context, null);
    }

    public ScrollLightView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLightView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs);
        initResources();
    }

    private void readAttributes(AttributeSet attributeSet) {
        TypedArray typedArray = null;
        typedArray = context.obtainStyledAttributes(attributeSet, cn.welnovel.lhzm.R.styleable.ScrollLightView);
        if (typedArray != null) {
            cornerRadius = typedArray.getDimensionPixelSize(1, DensityUtils.dpToPx(context, 10));
            strokeWidth = typedArray.getDimensionPixelSize(4, DensityUtils.dpToPx(context, 1));
            primaryColor = typedArray.getColor(2, 0xE4E4E4);
            strokeColor = typedArray.getColor(3, 0xEEEEEE);
            backgroundColor = typedArray.getColor(0, 0xFFFFFF);
        }
    }

    Context context;

    private void initResources() {
        handler = new Handler();
        paint = new Paint();
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.a41);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();
        halfBitmapHeight = bitmapHeight / 2;

    }

    public int getBrogress() {
        return progress;
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onDraw(Canvas canvas) {
        // Thumb offset is recomputed from progress on every draw; touch moves between frames carry
        // the offset forward themselves.
        thumbOffset = percentToPixel(progress);
        // Track fill inset by strokeWidth on the sides and bottom; with width 100, height 600,
        // stroke 3 and an 80px bitmap it spans (3, 40) to (97, 557).
        fillPaint.setColor(primaryColor);
        canvas.drawRoundRect(strokeWidth,
                halfBitmapHeight,
                viewWidth - strokeWidth,
                viewHeight - strokeWidth - halfBitmapHeight,
                cornerRadius,
                cornerRadius,
                fillPaint
        );
        fillPaint.setColor(strokeColor);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeWidth(strokeWidth);
        // The field is zeroed so the outline's coordinates span 0 to viewWidth; the paint already
        // got the real width above, and the field must be restored because the band below and
        // later frames read it.
        int offset = strokeWidth;
        strokeWidth = 0;
        canvas.drawRoundRect(strokeWidth,
                halfBitmapHeight,
                viewWidth - strokeWidth,
                viewHeight - strokeWidth - halfBitmapHeight,
                cornerRadius,
                cornerRadius,
                fillPaint
        );
        strokeWidth = offset;
        // 绘制背景色
        fillPaint.setColor(backgroundColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(strokeWidth);

        // With height 600, an 80px bitmap (trackLength 520) and progress 50, thumbOffset is 260,
        // so the band's top is 520 - 260 + 40 + stroke = 300 + stroke and its bottom is 560.
        canvas.drawRoundRect(strokeWidth, // left
                trackLength - thumbOffset + halfBitmapHeight + strokeWidth, // top
                viewWidth - strokeWidth, // right
                bottomLimit,
                cornerRadius,
                cornerRadius,
                fillPaint
        );
        bitmapLeft = viewWidth / 2 - bitmapWidth / 2;
        bitmapTop = viewHeight - thumbOffset - bitmapHeight;
        canvas.drawBitmap(bitmap,
                bitmapLeft,
                bitmapTop,
                paint
        );
        bitmapRight = bitmapLeft + bitmapWidth;
        bitmapBottom = bitmapTop + bitmapHeight;
    }

    /**
     * Honours the spec size only in EXACTLY mode; otherwise width is the parent's current width /
     * 2.5 (500 gives 200) and height the parent's full height, or 0 with no parent.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSize;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        widthSize = MeasureSpec.getSize(widthMeasureSpec);
        heightSize = MeasureSpec.getSize(heightMeasureSpec);
        ViewGroup viewGroup = (ViewGroup) getParent();


        if (widthMode != MeasureSpec.EXACTLY) {
            if (viewGroup != null) {
                widthSize = (int) (viewGroup.getWidth() / 2.5);
            } else {
                widthSize = 0;
            }
        }

        if (heightMode != MeasureSpec.EXACTLY) {
            if (viewGroup != null) {
                heightSize = viewGroup.getHeight();
            } else {
                heightSize = 0;
            }
        }

        setMeasuredDimension(widthSize, heightSize);


    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = getHeight();
        viewWidth = getWidth();
        trackLength = viewHeight - bitmapHeight;
        bottomLimit = viewHeight - halfBitmapHeight;
        trackLength = viewHeight - bitmapHeight;
    }

    int lastTouchX = 0;
    int lastTouchY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onTouchDown();
                }
                // A hit keeps the parent from intercepting the drag; a miss returns false, so the
                // rest of the gesture does not come here.
                if (x >= bitmapLeft && x <= bitmapRight && y >= bitmapTop && y <= bitmapBottom) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    lastTouchX = x;
                    lastTouchY = y;
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                // A finger moving down gives a positive step, which lowers the thumb. Example:
                // trackLength 520, offset 260, finger up 52px gives offset 312 and percent 60.
                int yOffset = y - lastTouchY; // 计算Y轴方向上的偏移量

                // This local shadows the field, which holds the offset from the last draw or the
                // previous move.
                int thumbOffset = this.thumbOffset - yOffset;

                int needThumbOffset = 0;
                if (yOffset > 0) {
                    // 手指下移，限制偏移量在 0 和 bottomLimit 之间
                    needThumbOffset = Math.max(Math.min(thumbOffset, bottomLimit), 0);
                } else if (yOffset < 0) {
                    // 手指上移，限制偏移量不超过 trackLength
                    needThumbOffset = Math.min(thumbOffset, trackLength);
                } else {
                    needThumbOffset = thumbOffset;
                }
                this.thumbOffset = needThumbOffset;

                int percent = pixelToPercent(needThumbOffset);
                if (percent == 0) {
                    percent = 1;
                }
                // Only whole-percent changes redraw and notify, and the listener gets at most one
                // per throttleInterval, so intermediate values can be skipped.
                if (percent != progress) {
                    progress = percent;
                    invalidate();
                    if (null != listener && isThrottleElapsed()) {
                        listener.onProgressChanged(progress, false);
                    }
                }

                lastTouchX = x;
                lastTouchY = y;


                return false;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dragging = false;
                    }
                }, 1000);
                if (listener != null) {
                    listener.onProgressChanged(progress, true);
                }
                if (lastTouchX == x && lastTouchY == y) {
                    return false;
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Out-of-range input becomes 0 rather than being clamped (150 gives 0); postInvalidate allows
     * calls from a non-UI thread.
     */
    public void setBrogress(int progress) {
        if (dragging) { // 如果滑杆正在拖动，则不进行设置进度操作
            return;
        }
        if (progress < 0 || progress > 100) {
            progress = 0;
        }
        this.progress = progress;
        postInvalidate();

    }

    public void setOnProcgressListener(ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * onProgressChanged gets touchUp false for throttled drag updates and true once, unthrottled,
     * when the gesture ends or is cancelled.
     */
    public interface ProgressListener {
        void onTouchDown();

        void onProgressChanged(int progress, boolean touchUp);
    }

    public boolean isDragging() {
        return dragging;
    }

    /**
     * Rounds half up: 133px on a 520px track is 25.58%, plus 0.5 truncates to 26.
     */
    private int pixelToPercent(int pixel) {
        String trackLengthStr = String.valueOf(trackLength);
        double percentage = pixel / Double.parseDouble(trackLengthStr) * 100;
        return (int) (percentage + 0.5);
    }

    private int percentToPixel(int percent) {
        return (int) (trackLength * (percent / 100.0f));
    }

    // 判断是否达到限流时间间隔
    public boolean isThrottleElapsed() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastUpdateTime >= throttleInterval) {
            lastUpdateTime = currentTime;
            return true;
        } else {
            return false;
        }
    }

}
