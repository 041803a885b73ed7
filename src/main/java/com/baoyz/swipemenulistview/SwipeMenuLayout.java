/*
 * Positions one list row as content and menu placed side by side, both shifted left by offset.
 * SwipeMenuListView passes drag deltas through swipeBy and ends a drag with settle, which animates
 * offset to 0 or to the menu's width. Every change goes through setOffset, which clamps the value
 * and requests layout, so the actual moving happens in onLayout. closeMenu jumps straight to
 * closed, while smoothCloseMenu animates there.
 */
package com.baoyz.swipemenulistview;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/**
 * A row: its content, with the menu waiting at its right edge. Swiping left slides the content
 * over and brings the menu in.
 */
public class SwipeMenuLayout extends FrameLayout {
    private final View contentView;
    private final SwipeMenuView menuView;
    private final Interpolator closeInterpolator;
    private final Interpolator openInterpolator;
    private boolean swipEnable = true;
    /**
     * How far the content is moved left, from 0 (closed) to the menu's width (open).
     */
    private int offset;
    private ValueAnimator animator;

    public SwipeMenuLayout(View contentView, SwipeMenuView menuView, Interpolator closeInterpolator, Interpolator openInterpolator) {
        super(contentView.getContext());
        this.contentView = contentView;
        this.menuView = menuView;
        this.closeInterpolator = closeInterpolator;
        this.openInterpolator = openInterpolator;
        // The content is added first and the menu second. Both are placed by hand in onLayout, not
        // by FrameLayout gravity.
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        // With width 1000 and offset 200, the content spans -200..800 and the menu starts at 800.
        contentView.layout(-offset, 0, width - offset, height);
        menuView.layout(width - offset, 0, width - offset + menuView.getMeasuredWidth(), height);
    }

    public View getContentView() {
        return contentView;
    }

    public SwipeMenuView getMenuView() {
        return menuView;
    }

    public void setPosition(int position) {
        menuView.setPosition(position);
    }

    public void setSwipEnable(boolean swipEnable) {
        this.swipEnable = swipEnable;
    }

    public boolean getSwipEnable() {
        return swipEnable;
    }

    public boolean isOpen() {
        return offset > 0;
    }

    /**
     * Moves the content by dx pixels (negative is left), within closed and open.
     */
    void swipeBy(int dx) {
        if (!swipEnable) {
            return;
        }
        // A leftward dx is negative and raises offset. For example, offset 100 and dx -30 give
        // 130, before clamping.
        setOffset(offset - dx);
    }

    /**
     * Ends a swipe: past half the menu's width it opens, otherwise it closes.
     */
    void settle() {
        // With a 240 px menu, offset 121 opens and 120 closes.
        if (offset > menuView.getMeasuredWidth() / 2) {
            smoothMoveTo(menuView.getMeasuredWidth(), openInterpolator);
        } else {
            smoothCloseMenu();
        }
    }

    public void smoothCloseMenu() {
        smoothMoveTo(0, closeInterpolator);
    }

    public void closeMenu() {
        // A running animation is cancelled first, or its next update would overwrite the jump to
        // 0.
        if (animator != null) {
            animator.cancel();
        }
        setOffset(0);
    }

    private void smoothMoveTo(int target, Interpolator interpolator) {
        if (animator != null) {
            animator.cancel();
        }
        // The animation starts at the current offset, so a half-dragged row continues from where
        // the finger left it.
        animator = ValueAnimator.ofInt(offset, target);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void setOffset(int newOffset) {
        // The offset is clamped to 0..menu width. An unmeasured menu has width 0, which holds the
        // row closed.
        offset = Math.max(0, Math.min(newOffset, menuView.getMeasuredWidth()));
        requestLayout();
    }
}
