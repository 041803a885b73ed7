/*
 * A list row that slides sideways by scrolling itself rather than by moving its children. onLayout
 * places the first child across the full inner width and the menu children one after another past
 * the right edge. Dragging changes scrollX between 0 and menuWidth(). Releasing, openMenu or
 * closeMenu starts an OverScroller that computeScroll follows frame by frame. The static viewCache
 * and stateCache are shared by every instance, so a touch-down on one row closes whichever other
 * row is open. onDetachedFromWindow clears them when the open row leaves the window.
 */
package cn.welnovel.lhzm.widget.swipelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

/**
 * A list row whose menu (the second child, laid out past the right edge) slides in when the row
 * (the first child) is dragged to the left. Only one row of the app has its menu open at a time:
 * the open row and the last state are kept for the whole app (getViewCache, getStateCache).
 */
public class SwipeMenuLayout extends ViewGroup {

    /**
     * Static, so the field outlives any single list. It is cleared on close and on detach so that
     * a removed row is not kept.
     */
    private static SwipeMenuLayout viewCache;
    private static SwipeState stateCache = SwipeState.CLOSE;

    private final OverScroller scroller;
    private final int touchSlop;
    private boolean swipeEnable = true;
    private float downX;
    private float lastX;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static SwipeMenuLayout getViewCache() {
        return viewCache;
    }

    public static SwipeState getStateCache() {
        return stateCache;
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
        if (!swipeEnable) {
            closeMenu();
        }
    }

    /**
     * The sum of the visible menu widths is the largest scrollX the row allows. With only the
     * content child it is 0, and the row cannot open.
     */
    private int menuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                width += child.getMeasuredWidth();
            }
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is the spec's size whatever its mode, so the row always claims the width it is
        // offered.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            // The content's measured height sets the row height. Every menu child is then measured
            // to exactly that height.
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            height = content.getMeasuredHeight();
        }
        int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            LayoutParams lp = menu.getLayoutParams();
            // A positive lp.width is used exactly. MATCH_PARENT and WRAP_CONTENT are negative, so
            // they fall to AT_MOST the row width.
            int menuWidthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
            menu.measure(menuWidthSpec, exactHeight);
        }
        // The measured height is the content height plus the vertical padding.
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The content fills the inner width. Each menu child starts where the previous one
            // ends, off screen until scrollX brings it in.
            int childWidth = i == 0 ? getMeasuredWidth() - getPaddingLeft() - getPaddingRight() : child.getMeasuredWidth();
            child.layout(left, getPaddingTop(), left + childWidth, getPaddingTop() + child.getMeasuredHeight());
            left += childWidth;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                // Any other open row is closed as soon as a new touch starts here.
                if (viewCache != null && viewCache != this) {
                    viewCache.closeMenu();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only horizontal travel is checked. Past the slop, the parent is told not to
                // intercept, and this view takes the rest of the gesture.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // ev.getX() is relative to the view's left edge, and the content stays visible for
                // x below width - scrollX. For example, with width 1000 and scrollX 300, an up at
                // x 650 closes the menu, while one at x 800 lands on the menu.
                if (getScrollX() > 0 && ev.getX() < getWidth() - getScrollX()) {
                    // a tap on the row while its menu is open closes the menu
                    closeMenu();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!swipeEnable) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                // dx is positive when the finger moves left, which scrolls further toward the
                // menu.
                float dx = lastX - ev.getX();
                lastX = ev.getX();
                // The new scroll is clamped to 0..menuWidth. For example, with a 300 px menu,
                // scrollX 280 and dx 50 give 300.
                int target = (int) Math.max(0, Math.min(menuWidth(), getScrollX() + dx));
                scrollTo(target, 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With a 300 px menu, a release at 151 opens and one at 150 closes.
                if (getScrollX() > menuWidth() / 2) {
                    openMenu();
                } else {
                    closeMenu();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    public void openMenu() {
        // The scroll animates from the current position to the full menu width over 200 ms.
        // computeScroll applies it frame by frame.
        scroller.startScroll(getScrollX(), 0, menuWidth() - getScrollX(), 0, 200);
        // The shared fields are updated at once, before the animation ends.
        viewCache = this;
        stateCache = SwipeState.OPEN;
        invalidate();
    }

    public void closeMenu() {
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 200);
        // viewCache is cleared only when this row is the one recorded, so closing a closed row
        // does not forget another open one.
        if (viewCache == this) {
            viewCache = null;
        }
        stateCache = SwipeState.CLOSE;
        invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScroll runs during drawing. postInvalidate asks for the next frame until the
        // scroller reports that it has finished.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the recorded open row resets the shared state when it is detached.
        if (viewCache == this) {
            viewCache = null;
            stateCache = SwipeState.CLOSE;
        }
        super.onDetachedFromWindow();
    }
}
