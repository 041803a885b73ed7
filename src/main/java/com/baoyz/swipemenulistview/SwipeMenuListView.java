/*
 * Decides, for each gesture, between ordinary list handling and the sideways swipe of one row. A
 * down calls startTouch, which records the row under the finger and closes a different open row. A
 * mostly horizontal move past the touch slop makes beginsSwipe set swiping. Later moves go to the
 * row's swipeBy, and an up or cancel calls settle. touchView, touchPosition and the down and last
 * coordinates are the gesture state that the intercept and touch handlers share. setAdapter wraps
 * the caller's adapter so that menus come from the menu creator and button taps reach the
 * listener.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List whose rows open a menu of buttons when swiped left. The menu of each row comes from the
 * menu creator; button taps go to the menu item click listener.
 */
public class SwipeMenuListView extends ListView {
    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;
    private Interpolator closeInterpolator;
    private Interpolator openInterpolator;
    private SwipeMenuLayout touchView;
    private int touchPosition;
    private float downX;
    private float downY;
    private float lastX;
    private boolean swiping;

    public interface OnMenuItemClickListener {
        /**
         * Returning false closes the menu after the tap.
         */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // menuCreator and the listener are read at each call, so setting them after setAdapter
        // still takes effect.
        super.setAdapter(new SwipeMenuAdapter(getContext(), adapter) {
            @Override
            public void createMenu(SwipeMenu menu) {
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
            }

            @Override
            public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
                // With no listener, keepOpen is false, so a tap always closes the menu.
                boolean keepOpen = onMenuItemClickListener != null
                        && onMenuItemClickListener.onMenuItemClick(view.getPosition(), menu, index);
                // The closed row is the row last touched down on, which is where the tapped button
                // sits.
                if (touchView != null && !keepOpen) {
                    touchView.smoothCloseMenu();
                }
            }
        });
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.onSwipeListener = listener;
    }

    public Interpolator getCloseInterpolator() {
        return closeInterpolator;
    }

    public Interpolator getOpenInterpolator() {
        return openInterpolator;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down is recorded here because a child that takes the touch keeps onTouchEvent from
        // seeing it. A second startTouch for the same down keeps the same row and closes nothing.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && beginsSwipe(ev)) {
            // Returning true takes the rest of the gesture from the child, which then receives a
            // cancel.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // When the swipe starts here, the ListView's own handling gets a copy turned into
                // ACTION_CANCEL, so its scrolling and pressed state stop.
                if (!swiping && beginsSwipe(ev)) {
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // ev.getX() - lastX is negative for a leftward move, the sign swipeBy expects.
                    touchView.swipeBy((int) (ev.getX() - lastX));
                    lastX = ev.getX();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    touchView.settle();
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeEnd(touchPosition);
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A touch on another row closes the row that is open.
     */
    private void startTouch(MotionEvent ev) {
        downX = lastX = ev.getX();
        downY = ev.getY();
        swiping = false;
        int position = pointToPosition((int) downX, (int) downY);
        // With no row under the point, pointToPosition returns -1, getChildAt gets an out-of-range
        // index and returns null, and row stays null.
        View child = getChildAt(position - getFirstVisiblePosition());
        SwipeMenuLayout row = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
        // A row is closed only when the new touch is on a different row and that row is open.
        if (touchView != null && touchView != row && touchView.isOpen()) {
            touchView.smoothCloseMenu();
        }
        touchView = row;
        touchPosition = position;
    }

    /**
     * A mostly sideways move past the touch slop on a swipeable row starts a swipe.
     */
    private boolean beginsSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // With a slop of 8, dx 20 and dy 9 start a swipe because 20 is not less than 18, while dy
        // 11 does not because 20 is less than 22.
        if (touchView == null || !touchView.getSwipEnable() || Math.abs(dx) < touchSlop || Math.abs(dx) < Math.abs(dy) * 2) {
            return false;
        }
        swiping = true;
        // lastX is reset here so the first swipeBy does not include the distance spent crossing
        // the slop.
        lastX = ev.getX();
        if (onSwipeListener != null) {
            onSwipeListener.onSwipeStart(touchPosition);
        }
        return true;
    }
}
