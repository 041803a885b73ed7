/*
 * Shows a vertical wheel of strings in which the centre row is drawn largest and most opaque; the
 * user picks an item by dragging, flinging or tapping. curIndex holds the settled item,
 * offsetIndex the whole rows moved by the current gesture and scrollY the pixel offset, so the
 * centre row is curIndex minus offsetIndex. Drags set scrollY in onTouchEvent, while flings and
 * scrollToIndex feed it through the Scroller in computeScroll. updateScroll turns scrollY into
 * offsetIndex, and settle rounds to the nearest row, commits curIndex, reports the selection and
 * zeroes the scroll state. With loop on, indices wrap around the list; with it off, they stop at
 * the ends.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import cn.welnovel.lhzm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Title: PickerView
 * @Package cn.welnovel.lhzm.widget
 * 滚动数字或者滚动菜单
 */
public class PickerView extends View {
    /**
     * onItemScrolled fires whenever the whole-row offset changes during a drag or fling;
     * onItemSelected fires once per settle with the committed index.
     */
    public interface OnScrollChangedListener {
        void onItemScrolled(int current);
        void onItemSelected(int current);
    }

    private ArrayList<String> items = new ArrayList<>();
    private int textSize;
    private int textColor;
    private int itemSpacing;

    private float selectedScale;
    private float unselectedAlpha;

    private boolean loop;
    /**
     * Set once a drag passes touchSlop, so that ACTION_UP can tell a tap from a drag.
     */
    private boolean moved = false;

    private TextPaint textPaint;
    private Paint.FontMetrics fontMetrics;
    private Scroller scroller;
    private OnScrollChangedListener listener;
    private VelocityTracker velocityTracker;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private int touchSlop;
    private int centerY;
    private int centerX;
    /**
     * Pixel offset of the current gesture; positive values move toward lower indices.
     */
    private float scrollY;
    /**
     * Snap distance computed in settle; resetScroll zeroes it straight after.
     */
    private float settleDelta;
    private float downY;
    /**
     * Value of scrollY when a fling starts; it is added to the Scroller's position because the
     * fling itself starts at 0.
     */
    private float flingBaseY;
    /**
     * Whole rows moved by the current gesture, truncated toward zero; settle rounds the remainder.
     */
    private int offsetIndex;
    private int curIndex;
    /**
     * Height of one row at the unscaled text size, set in onMeasure; one row step is itemHeight
     * plus itemSpacing.
     */
    private int itemHeight;
    private int visibleCount;
    private int contentHeight;
    private int contentWidth;
    private float maxTextWidth;

    public PickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are read by position in the styleable array; the defaults are 12 dp text,
        // black, 16 dp spacing, scale 1.8, alpha 0.35, loop on and 5 visible rows.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.EasyPickerView, defStyle, 0);
        textSize = a.getDimensionPixelSize(6, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics()));
        textColor = a.getColor(2, Color.BLACK);
        itemSpacing = a.getDimensionPixelSize(5, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        selectedScale = a.getFloat(3, 1.8f);
        unselectedAlpha = a.getFloat(4, 0.35f);
        loop = a.getBoolean(1, true);
        visibleCount = a.getInteger(0, 5);
        a.recycle();

        // create paint
        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        // Metrics at the base text size, used by onMeasure for the row height; onDraw takes them
        // again after scaling.
        fontMetrics = textPaint.getFontMetrics();
        scroller = new Scroller(context);
        minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        maxFlingVelocity = ViewConfiguration.get(getContext()).getScaledMaximumFlingVelocity();
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public PickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickerView(Context context) {
        this(context, null);
    }

    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void updateScroll() {
        // Example with a 60-pixel row step: scrollY 130 gives i = 2 and scrollY -130 gives i = -2,
        // because the cast truncates toward zero.
        int i = (int) (scrollY / (itemHeight + itemSpacing));
        // With loop off, a scroll that would show an index outside the list stops any fling and
        // settles. Shifting downY by scrollY makes the next ACTION_MOVE measure from the finger's
        // current position once settle has zeroed scrollY.
        if (loop || (curIndex - i >= 0 && curIndex - i < items.size())) {
            if (offsetIndex != i) {
                offsetIndex = i;
                if (listener != null) {
                    listener.onItemScrolled(getLoopIndex(-offsetIndex));
                }
            }
            postInvalidate();
        } else {
            scroller.forceFinished(true);
            downY += scrollY;
            settle();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void resetScroll() {
        scrollY = 0;
        flingBaseY = 0;
        offsetIndex = 0;
        settleDelta = 0;
    }

    /**
     * Returns pixels per second, capped at the system maximum; onTouchEvent tracks the event
     * before reading, so a tracker exists here.
     */
    private int getScrollYVelocity() {
        // calculate the velocity from velocityTracker.
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        return (int) velocityTracker.getYVelocity();
    }

    @Override
    public void computeScroll() {
        // Flings and scrollToIndex both report their positions here; when the Scroller finishes,
        // settle commits the last position.
        if (scroller.computeScrollOffset()) {
            scrollY = flingBaseY + scroller.getCurrY();
            if (!scroller.isFinished()) {
                updateScroll();
            } else {
                settle();
            }
        }
    }

    public void setCurIndex(int curIndex) {
        this.curIndex = curIndex;
        invalidate();
    }

    public int getCurIndex() {
        // During a scroll this includes the uncommitted offset and is not wrapped; after settle,
        // offsetIndex is 0, so it equals curIndex.
        return curIndex - offsetIndex;
    }

    public String getCurrentSelectText(){
        return items.get(curIndex);
    }
    /**
     * curIndex is reset to 0 only for a non-empty list. maxTextWidth only grows across calls, so
     * the measured width never shrinks. requestLayout reruns onMeasure with the new width.
     */
    public void setData(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        if (items != null && items.size() > 0){
            int count = items.size();
            for(int i = 0; i < count; i++){
                float width = textPaint.measureText(items.get(i));
                if (width > maxTextWidth){
                    maxTextWidth = width;
                }
            }
            curIndex = 0;
        }
        requestLayout();
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items != null && items.size() > 0) {
            // Clips to the content block centred in the view, so rows drawn beyond it are cut off.
            canvas.clipRect(centerX - contentWidth / 2, centerY - contentHeight / 2, centerX + contentWidth / 2, centerY + contentHeight / 2);
            int itemCount = items.size();
            int itemSize = itemHeight + itemSpacing;
            // Draws one row more than half the visible count on each side, for example 7 rows when
            // 5 are visible, so partly scrolled rows at the edges are still drawn.
            int drawOffsetNum = visibleCount / 2 + 1;
            for (int actual = -drawOffsetNum; actual <= drawOffsetNum; actual++) {
                int i = curIndex + actual - offsetIndex;
                // 循环模式下把索引折回数据范围内
                if (loop) {
                    // For example, with 5 items, -1 becomes 4 and 6 becomes 1.
                    if (i < 0) {
                        i++;
                        i = i % items.size() + items.size() - 1;
                    } else if (i > items.size() - 1) {
                        i = i % items.size();
                    }
                }
                if (i < 0 || i >= itemCount) {
                    continue;
                }
                // scrollY modulo the row step gives the partial-row shift; offsetIndex already
                // counts the whole rows.
                int posItem = (int) (centerY + actual * itemSize + scrollY % itemSize);
                // 相对中心的偏移，以 item 高度为单位
                float progress = (posItem - centerY) * 1f / itemSize;
                // 越靠近中心缩放越大
                float scaleTextSize = 1 + (selectedScale - 1) * (1 - Math.abs(progress));
                // 缩放比不小于 1
                if (scaleTextSize < 1) scaleTextSize = 1;

                // 设置缩放
                textPaint.setTextSize(textSize * scaleTextSize);
                // 设置透明度
                textPaint.setAlpha((int) (255 * unselectedAlpha * scaleTextSize));

                // Example with selectedScale 1.8 and unselectedAlpha 0.35: the centre row gets 1.8
                // times the text size and alpha 160, a row half a step away 1.4 times and alpha
                // 124, and rows a full step or more away 1 times and alpha 89.
                Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
                String text = items.get(i);
                float length = textPaint.measureText(text);
                // Subtracting half of ascent plus descent puts the text's vertical centre on
                // posItem.
                canvas.drawText(text, centerX - length / 2f, posItem - (fontMetrics.ascent + fontMetrics.descent) / 2f, textPaint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = 0;
        int measuredHeight = 0;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // wrap_content
        contentWidth = (int)(maxTextWidth * Math.max(selectedScale, 1f) + getPaddingLeft() + getPaddingRight());
        measuredWidth = widthSize;
        if(widthMode != MeasureSpec.EXACTLY){
            measuredWidth = contentWidth;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Example: metrics spanning 19 pixels, with 16 spacing and 5 visible rows, give a content
        // height of (19 + 16) * 5 = 175.
        itemHeight = (int)(fontMetrics.bottom - fontMetrics.top);
        // 总高度
        contentHeight = (itemHeight * visibleCount + itemSpacing * visibleCount);
        measuredHeight = heightSize;
        if(heightMode != MeasureSpec.EXACTLY){
            measuredHeight = contentHeight + getPaddingTop() + getPaddingBottom();
        }

        // Centre of the whole view, which onDraw uses for the row positions and the clip.
        centerX = measuredWidth / 2;
        centerY = measuredHeight / 2;

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        trackVelocity(event);
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A touch during a fling stops it and commits the nearest row before the new drag
                // begins.
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                    settle();
                }
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                scrollY = event.getY() - downY;
                // Once the drag passes touchSlop, it stays active for the rest of the gesture.
                if (moved || Math.abs(scrollY) > touchSlop) {
                    moved = true;
                    updateScroll();
                }
                break;
            case MotionEvent.ACTION_UP:
                // The velocity is cut to two thirds. The fling has no bounds, so with loop off,
                // updateScroll stops it at the list ends.
                int v = getScrollYVelocity() * 2 / 3;
                if (Math.abs(v) > minFlingVelocity) {
                    flingBaseY = scrollY;
                    scroller.fling(0, 0, 0, v, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                    invalidate();
                } else {
                    settle();
                }
                // A tap with no drag moves one item: the top third of the content height goes to
                // the previous item, the bottom third to the next, and the middle third does
                // nothing.
                if (!moved) {
                    if (downY < contentHeight / 3) {
                        scrollByStep(-1);
                    } else if (downY > contentHeight * 2 / 3) {
                        scrollByStep(+1);
                    }
                }
                moved = false;
                recycleVelocityTracker();
                break;
        }
        return true;
    }

    private void settle() {
        int itemSize = itemHeight + itemSpacing;
        // Rounds to the nearest row: with a 60-pixel step and scrollY 100, updateScroll left
        // offsetIndex at 1 and the remainder is 40, so offsetIndex becomes 2 and the committed
        // index is two lower.
        float overScrollY =  scrollY % itemSize;
        if (overScrollY > 0.5f * itemSize) {
            offsetIndex ++;
        } else if (overScrollY < -(0.5f * itemSize)) {
            offsetIndex --;
        }
        // curIndex must be committed before resetScroll clears offsetIndex, so the order of these
        // steps matters.
        curIndex = getLoopIndex(-offsetIndex);
        settleDelta = offsetIndex * itemSize - scrollY;
        scrollY += settleDelta;

        if (listener != null) {
            listener.onItemSelected(curIndex);
        }

        // Zeroing the offsets after the commit makes the next frame draw curIndex at the centre.
        resetScroll();
        postInvalidate();
    }

    /**
     * Offsets from curIndex. With loop and a non-empty list, it wraps around (5 items: -1 → 4,
     * -6 → 4, 7 → 2). Otherwise it clamps to the ends.
     */
    private int getLoopIndex(int value) {
        int index = curIndex + value;
        if (loop && !items.isEmpty()) {
            if (index < 0) {
                index++;
                index = index % items.size() + items.size() - 1;
            } else if (index > items.size() - 1) {
                index = index % items.size();
            }
        } else {
            if (index < 0) {
                index = 0;
            } else if (index > items.size() - 1) {
                index = items.size() - 1;
            }
        }
        return index;
    }

    public void scrollToIndex(int index) {
        // Ignores invalid targets and the current index. Any running scroll is stopped and settled
        // first, so the distance is measured from a committed curIndex with zero offsets.
        if (index < 0 || index >= items.size() || curIndex == index) return;
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
        }
        settle();
        int sY;
        int itemSize = itemHeight + itemSpacing;
        if (!loop) {
            // A positive distance moves toward lower indices, matching how settle turns
            // offsetIndex into curIndex.
            sY = (curIndex - index) * itemSize;
        } else {
            // 循环模式下取较短的滚动方向：
            // 直接滚动的距离与绕过列表另一端的距离
            int a = Math.abs(curIndex - index) * itemSize;
            int b = itemSize * (items.size() - Math.abs(curIndex - index));
            // Example with 10 items, going from 8 to 1: the direct route is 7 steps and the route
            // around is 3, so sY is -3 steps and the wheel passes 9 and 0.
            if (curIndex - index > 0) {
                sY = a < b ? a : -b;
            } else {
                sY = a < b ? -a : b;
            }
        }
        // The Scroller starts at 0, matching flingBaseY, which settle left at 0; it runs for 500
        // ms through computeScroll.
        scroller.startScroll(0, 0, 0, sY, 500);
        invalidate();
    }

    public void scrollByStep(int step) {
        // With loop off, getLoopIndex clamps, so a step past either end gives the current index
        // and scrollToIndex does nothing.
        scrollToIndex(getLoopIndex(step));
    }
}
