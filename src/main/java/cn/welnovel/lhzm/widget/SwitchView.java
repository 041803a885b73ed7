/*
 * Draws a rounded on/off toggle on a Canvas and animates it between closed (state 1) and open
 * (state 4). onSizeChanged derives all geometry and both paths from the view size, so onDraw draws
 * nothing until a usable size has arrived. A tap on a resting switch goes to the
 * OnStateChangedListener; the default listener calls setOpenedAnimated, which arms two progress
 * counters and commits the new state through setState. Each onDraw lowers the counters and eases
 * them. It uses them to fade the track colour, slide the thumb along a path chosen from state and
 * lastState, and stretch the thumb, redrawing until both counters reach zero. Only the opened flag
 * survives through SavedState.
 */
package cn.welnovel.lhzm.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import cn.welnovel.lhzm.R;

/**
 * 自定义开关状态
 *
 */
public class SwitchView extends View {

    /**
     * startX/endX span the track horizontally and startY/endY are its top and bottom after the
     * vertical inset thumbOffsetY; every geometry field down to closeEdgeX is written only in
     * onSizeChanged.
     */
    private float startX;
    private float endX;
    private float startY;
    private float endY;
    private float centerX;
    private float centerY;
    private float thumbDiameter;
    private float thumbRadius;
    private float scaleRatio;
    private float shadowOffset;
    private float strokeWidth;
    private float thumbSize;
    private float thumbOffsetY;
    private float leftBound;
    private float topBound;
    private float rightBound;
    private float bottomBound;
    /**
     * Thumb left-edge positions: openX rests against the right end and closedX at the left end,
     * while closeX and closeEdgeX sit shadowOffset inside them for the intermediate paths in
     * computeThumbOffset.
     */
    private float openX;
    private float closeX;
    private float closedX;
    private float closeEdgeX;
    private int viewWidth;
    private int viewHeight;
    private int trackLeft;
    private int trackTop;
    private int trackRight;
    private int trackBottom;
    private int onColor;
    private int onStrokeColor;
    /**
     * Animation counters in 0..1: set to 1 to start and lowered by 0.1 per onDraw, so a transition
     * lasts about ten frames; colorProgress drives the track fill, thumbProgress the thumb slide
     * and stretch.
     */
    private float colorProgress;
    private float thumbProgress;
    // 1 = closed, 2 = switching on, 3 = switching off, 4 = open
    private int state;
    /**
     * Previous state; computeThumbOffset chooses the slide path from state - lastState.
     */
    private int lastState;
    /**
     * Committed on/off value; setState changes it only together with state 1 or 4, and it is the
     * value saved for restore.
     */
    private boolean opened;
    private boolean shadowEnabled;

    /**
     * Factor 2 makes getInterpolation return t to the fourth power, e.g. 0.5 becomes 0.0625, so
     * eased values drop quickly at first and settle slowly near 0.
     */
    private final AccelerateInterpolator interpolator = new AccelerateInterpolator(2f);

    private final Paint paint = new Paint();
    private final Path trackPath = new Path();
    private final Path thumbPath = new Path();
    /**
     * Thumb bounds; top and bottom are set in onSizeChanged, and buildThumbPath moves only left
     * and right.
     */
    private final RectF rect = new RectF();
    private RadialGradient shadowGradient;
    /**
     * False until onSizeChanged finds room inside the padding; onDraw skips all drawing while
     * false.
     */
    private boolean sized = false;
    /**
     * Starts as a listener that applies the tap through setOpenedAnimated; after replacement the
     * switch changes only if the new listener calls setOpened or setOpenedAnimated.
     */
    private OnStateChangedListener stateListener;
    private OnClickListener clickListener;

    public SwitchView(Context context) {
        this(context, null);
    }

    @TargetApi(11)
    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        stateListener = new OnStateChangedListener() {
            @Override
            public void onOpened(SwitchView view) {
                setOpenedAnimated(true);
            }

            @Override
            public void onClosed(SwitchView view) {
                setOpenedAnimated(false);
            }
        };

        // Attributes are read by position in R.styleable.SwitchView: 0 shadow, 1 opened, 2 on
        // colour, 3 thumb stroke colour; these indices must stay aligned with that array.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchView);
        onColor = a.getColor(2, 0xFF4BD763);
        onStrokeColor = a.getColor(3, 0xFF3AC652);
        shadowEnabled = a.getBoolean(0, true);
        opened = a.getBoolean(1, false);
        // Starts at rest with lastState equal to state, so computeThumbOffset takes its default
        // case.
        state = opened ? 4 : 1;
        lastState = state;
        a.recycle();

        // Fall back to the theme's primary colors when the default colors are still in use
        if (onColor == 0xFF4BD763 && onStrokeColor == 0xFF3AC652) {
            try {
                // colorPrimary and colorPrimaryDark are only looked up from API 21 on; below that
                // the defaults stay. A resolved value replaces a color only when it is a color
                // value.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    TypedValue typedValue = new TypedValue();
                    context.getTheme().resolveAttribute(android.R.attr.colorPrimary, typedValue, true);
                    if (isColorType(typedValue)) {
                        onColor = typedValue.data;
                    }
                    typedValue = new TypedValue();
                    context.getTheme().resolveAttribute(android.R.attr.colorPrimaryDark, typedValue, true);
                    if (isColorType(typedValue)) {
                        onStrokeColor = typedValue.data;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Accepts only the colour value types, so a resolved reference or any other type leaves the
     * default colour in place.
     */
    private static boolean isColorType(TypedValue value) {
        return value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT;
    }

    /**
     * 只接受从关闭到打开(4)或从打开到关闭(1)的状态切换
     * @param state
     */
    private void setState(int state) {
        // Any other request, including 2 and 3, leaves state, lastState and opened untouched, yet
        // a redraw is still posted.
        if (!opened && state == 4) {
            opened = true;
            lastState = this.state;
            this.state = state;
        } else if (opened && state == 1) {
            opened = false;
            lastState = this.state;
            this.state = state;
        }

        postInvalidate();
    }

    /**
     * 按钮颜色改变动画
     * @param checked
     */
    public void setOpenedAnimated(boolean checked) {
        // Example: open switch (4) asked for false gives stateNew 1; since state is 4, both
        // counters go to 1 and the next frames fade the colour and slide the thumb back.
        int stateNew = checked ? 4 : 1;
        if (stateNew == state) {
            return;
        }
        // 开启动画
        if (stateNew == 4 && (state == 1 ||
                state == 2)) {
            colorProgress = 1;
        } else if (stateNew == 1) {
            // 关闭动画
            if (state == 4 || state == 3) {
                colorProgress = 1;
            }
        }
        // The thumb animates on every accepted change, while the colour fade starts only from the
        // states tested above.
        thumbProgress = 1;
        setState(stateNew);
    }

    /**
     * Returns the thumb's x translation relative to closedX. f is the eased thumbPercent falling
     * toward 0, so each case ends at its target when f reaches 0. Example, closed to open:
     * lastState 1, state 4, difference 3, offset = openX - (openX - closedX) * f, moving from near
     * closedX to openX.
     */
    private float computeThumbOffset(float f) {
        float offset = 0;
        switch (state - lastState) {
            // Open to closed: moves from openX back to closedX as f falls.
            case -3:
                offset = closedX + (openX - closedX) * f;
                break;

            case -2:
                if (state == 1) {
                    offset = closedX + (closeX - closedX) * f;
                } else if (state == 2) {
                    offset = closeEdgeX + (openX - closeEdgeX) * f;
                }
                break;

            case -1:
                if (state == 3) {
                    offset = closeX + (openX - closeX) * f;
                } else if (state == 1) {
                    offset = closedX;
                }
                break;

            case 1:
                if (state == 2) {
                    offset = closedX;
                } else if (state == 4) {
                    offset = openX - (openX - closeX) * f;
                }
                break;

            case 2:
                if (state == 4) {
                    offset = openX - (openX - closedX) * f;
                } else if (state == 4) {
                    // never reached: same condition as above
                    offset = closeX - (closeX - closedX) * f;
                }
                break;

            case 3:
                offset = openX - (openX - closedX) * f;
                break;

            // Equal states mean the switch is at rest, so the thumb sits at a fixed end with no
            // motion.
            default:
                if (state == 1) {
                    offset = closedX;
                } else if (state == 4) {
                    offset = openX;
                }
                break;
        }

        // Subtracted because buildThumbPath already places the thumb at leftBound, which equals
        // closedX.
        return offset - closedX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!sized) {
            return;
        }

        // Set again every frame because paint.reset() at the end of onDraw clears it.
        paint.setAntiAlias(true);

        // 开关的状态
        boolean opened = (state == 4 || state == 3);

        paint.setStyle(Paint.Style.FILL);
        // The whole track is filled first in the on colour or light grey; the white copy drawn
        // next covers it except for a rim.
        paint.setColor(opened ? onColor : 0xFFE3E3E3);
        canvas.drawPath(trackPath, paint);

        // 设置颜色渐变渐退的程度  值越大 渐变渐退的越快
        colorProgress = colorProgress - 0.1f > 0 ? colorProgress - 0.1f : 0;

        //设置气泡的渐变渐退程度  值越大 渐进渐出的越快
        thumbProgress = thumbProgress - 0.1f > 0 ? thumbProgress - 0.1f : 0;

        // The decrement runs before easing, so the first frame after a start uses 0.9, which eases
        // to about 0.66.
        float colorPercent = interpolator.getInterpolation(colorProgress);
        float thumbPercent = interpolator.getInterpolation(thumbProgress);

        // When opening, the white overlay shrinks from scaleRatio to nothing and reveals the on
        // colour; when closing it grows back to scaleRatio. scaleRatio always works out to 0.95,
        // leaving a grey rim.
        float adjustedColorPercent = opened ? colorPercent : (1 - colorPercent);
        float scale = scaleRatio * adjustedColorPercent;
        float trackOffset = opened ? 1 - colorPercent : colorPercent;
        // The scale pivot drifts between the track centre and endX - thumbRadius, so the overlay
        // collapses toward, or expands from, the right side.
        float dx = (endX - centerX - thumbRadius) * trackOffset;
        canvas.save();
        canvas.scale(scale, scale, centerX + dx, centerY);
        paint.setColor(Color.WHITE);
        canvas.drawPath(trackPath, paint);
        canvas.restore();

        canvas.save();
        // The shadow is drawn at the slid position pushed down by thumbOffsetY; the thumb itself
        // is drawn at the same x after that vertical shift is undone.
        float thumbOffset = computeThumbOffset(thumbPercent);
        canvas.translate(thumbOffset, thumbOffsetY);
        // At rest in 1 or 4 the thumb starts stretched by shadowOffset and relaxes to round as
        // thumbPercent falls; states 2 and 3 invert this.
        float thumbProg = (state == 3 || state == 2) ? (1 - thumbPercent) : thumbPercent;
        buildThumbPath(thumbProg);
        if (shadowEnabled) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF333333);
            paint.setShader(shadowGradient);
            canvas.drawPath(thumbPath, paint);
            paint.setShader(null);
        }
        canvas.translate(0, -thumbOffsetY);
        // Draws the thumb 2% smaller than its shadow, scaled about its own local centre.
        canvas.scale(0.98f, 0.98f, thumbSize / 2, thumbSize / 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawPath(thumbPath, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth * 0.5f);
        paint.setColor(opened ? onStrokeColor : 0xFFBFBFBF);
        canvas.drawPath(thumbPath, paint);

        canvas.restore();

        // Clears shader, style, colour and stroke width so the next frame starts from defaults.
        paint.reset();

        // Requests frames until both counters reach zero; this loop is what runs the animation.
        if (colorProgress > 0 || thumbProgress > 0) {
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Non-exact specs get 56dp plus horizontal padding, rounded to the nearest pixel and
        // capped under AT_MOST; at density 2 that is 56 * 2 + 0.5 = 112.5, so 112.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int width;
        if (widthSpecMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            width = (int) (56 * getResources().getDisplayMetrics().density + 0.5f);
            width += getPaddingLeft() + getPaddingRight();
            if (widthSpecMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int height;
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            // Height follows width at 0.68, and width already includes horizontal padding;
            // vertical padding is added on top, so 112 gives 76 before padding.
            height = (int) (width * 0.68f);
            height += getPaddingTop() + getPaddingBottom();
            if (heightSpecMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the Parcelable came from onSaveInstanceState. Only opened is stored, so
        // the switch comes back at rest in 1 or 4, and this method arms no animation.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        opened = ss.opened;
        this.state = opened ? 4 : 1;

        invalidate();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.opened = opened;
        return ss;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        // Both content dimensions must be positive; otherwise geometry stays unset and onDraw
        // returns early.
        sized = (viewWidth > getPaddingLeft() + getPaddingRight()) &&
                (viewHeight > getPaddingTop() + getPaddingBottom());

        if (!sized) {
            return;
        }

        int availableWidth = viewWidth - getPaddingLeft() - getPaddingRight();
        int availableHeight = viewHeight - getPaddingTop() - getPaddingBottom();

        // Fits a track whose height is 0.68 of its width, centred in the content area. Example
        // content 200x100: 136 >= 100, so the else branch keeps full height and trims (int)(200 -
        // 147.06) / 2 = 26 px from each side.
        if (availableWidth * 0.68f < availableHeight) {
            trackLeft = getPaddingLeft();
            trackRight = viewWidth - getPaddingRight();
            int margin = (int) (availableHeight - availableWidth * 0.68f) / 2;
            trackTop = getPaddingTop() + margin;
            trackBottom = getHeight() - getPaddingBottom() - margin;
        } else {
            trackLeft = getPaddingLeft() + (int) (availableWidth - availableHeight / 0.68f) / 2;
            trackRight = getWidth() - getPaddingRight() - (int) (availableWidth - availableHeight / 0.68f) / 2;
            trackTop = getPaddingTop();
            trackBottom = getHeight() - getPaddingBottom();
        }
        // 9% of track height is kept free above and below, truncated, so the drawn track and thumb
        // are inset; a height of 100 gives 9 and a thumb 82 px tall.
        thumbOffsetY = (int) ((trackBottom - trackTop) * 0.09f);

        startX = trackLeft;
        startY = trackTop + thumbOffsetY;
        endX = trackRight;
        endY = trackBottom - thumbOffsetY;
        thumbDiameter = endY - startY;
        centerX = (endX + startX) / 2;
        centerY = (endY + startY) / 2;
        leftBound = startX;
        topBound = startY;
        bottomBound = endY;
        thumbSize = endY - startY;
        rightBound = leftBound + thumbSize;
        // With thumbSize 82 this gives thumbRadius 38.95, strokeWidth 4.1 and shadowOffset about
        // 7.79, and scaleRatio comes to 1 - 4.1 / 82 = 0.95.
        thumbRadius = thumbSize / 2 * 0.95f;
        shadowOffset = thumbRadius * 0.2f;
        strokeWidth = (thumbSize / 2 - thumbRadius) * 2;
        openX = endX - thumbSize;
        closeX = openX - shadowOffset;
        closedX = startX;
        closeEdgeX = closedX + shadowOffset;
        scaleRatio = 1 - strokeWidth / thumbDiameter;

        trackPath.reset();

        // Local RectF, separate from the field rect, which keeps the thumb bounds.
        RectF rect = new RectF();
        rect.top = startY;
        rect.bottom = endY;
        rect.left = startX;
        rect.right = rect.left + thumbDiameter;

        // draw the round path with arcs
        trackPath.arcTo(rect, 90, 180);
        // Right semicircle; arcTo joins it to the left one with straight top and bottom edges,
        // forming a pill.
        rect.left = endX - thumbDiameter;
        rect.right = endX;
        trackPath.arcTo(rect, 270, 180);
        trackPath.close();

        this.rect.left = leftBound;
        this.rect.right = rightBound;
        // Inset by half the stroke vertically so the thumb outline stays within the track height.
        this.rect.top = topBound + strokeWidth / 2;
        this.rect.bottom = bottomBound - strokeWidth / 2;

        // The gradient is centred on the thumb at its closed position; the canvas translation in
        // onDraw carries it with the thumb.
        shadowGradient = new RadialGradient((this.rect.right + this.rect.left) / 2, (bottomBound + topBound) / 2,
                thumbRadius, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are handled only at rest in state 1 or 4 with at least one counter at zero;
        // anything else falls through to super.
        if ((state == 4 || state == 1) &&
                colorProgress * thumbProgress == 0) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Returning true on down is what makes this view receive the matching up
                    // event.
                    return true;   // intercept my events

                case MotionEvent.ACTION_UP:
                    // setState ignores 2 and 3, so these calls only set lastState to state and
                    // post a redraw; the listener decides whether the switch changes.
                    lastState = state;
                    thumbProgress = 1;
                    if (state == 1) {
                        setState(2);
                        stateListener.onOpened(this);
                    } else if (state == 4) {
                        setState(3);
                        stateListener.onClosed(this);
                    }

                    // The stored click listener runs on every accepted up, whether or not the
                    // state listener changed anything.
                    if (clickListener != null) {
                        clickListener.onClick(this);
                    }
                    break;

            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        // Kept so onTouchEvent can call it directly.
        clickListener = l;
    }

    /**
     * The left half stays fixed and the right half moves right by shadowOffset * offsetProgress,
     * so 0 gives a circle of width thumbSize minus the stroke and 1 a pill shadowOffset wider.
     */
    private void buildThumbPath(float offsetProgress) {
        thumbPath.reset();
        rect.left = leftBound + strokeWidth / 2;
        rect.right = rightBound - strokeWidth / 2;
        thumbPath.arcTo(rect, 90, 180);
        rect.left = leftBound + shadowOffset * offsetProgress + strokeWidth / 2;
        rect.right = rightBound + shadowOffset * offsetProgress - strokeWidth / 2;
        thumbPath.arcTo(rect, 270, 180);
        thumbPath.close();
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        // Rejected because onTouchEvent calls the listener without a null check.
        if (listener == null) {
            throw new IllegalArgumentException("empty listener");
        }
        stateListener = listener;
    }

    /**
     * Jumps without animation: no counters are armed, so onDraw shows the end position at once
     * unless an earlier animation is still running.
     */
    public void setOpened(boolean opened) {
        int stateNew = opened ? 4 : 1;
        if (stateNew == state) {
            return;
        }
        setState(stateNew);
    }

    public void setShadow(boolean shadowEnabled) {
        this.shadowEnabled = shadowEnabled;
        invalidate();
    }

    static final class SavedState extends BaseSavedState {

        private boolean opened;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            // Read after the superclass state, in the order writeToParcel writes it; 1 means open.
            opened = in.readInt() == 1;
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(opened ? 1 : 0);
        }

    }

    public interface OnStateChangedListener {
        public void onOpened(SwitchView view);

        public void onClosed(SwitchView view);
    }

}
