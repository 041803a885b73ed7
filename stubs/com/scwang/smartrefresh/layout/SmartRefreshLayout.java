/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout; the registry serves
 * only the 2.x rewrite, in another package). Only what the app calls: a layout around one content view that is
 * pulled down past its header to refresh and pulled up at its end (or scrolled to its end) to load more, telling
 * the listeners, until the app calls finishRefresh / finishLoadMore.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private RefreshInternal header;
    private View content;
    /**
     * This is always a plain indeterminate ProgressBar; the library uses a replaceable footer, set
     * with setRefreshFooter.
     */
    private final ProgressBar footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean manualLoadMore = false;
    private boolean enableAutoLoadMore = true;
    private RefreshState state = RefreshState.None;
    private int spinner;
    private float downY;
    private boolean dragging;
    private final int touchSlop;

    /**
     * There is only this two-argument constructor; the library also has a Context-only one for
     * building the layout in code.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        footer = new ProgressBar(context);
        footer.setIndeterminate(true);
        addView(footer);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshInternal && header == null) {
                header = (RefreshInternal) child;
            } else if (child != footer && content == null) {
                content = child;
            }
        }
        if (content != null) {
            content.setOnScrollChangeListener((v, x, y, oldX, oldY) -> {
                if (enableAutoLoadMore && y > oldY && !v.canScrollVertically(1)) {
                    startLoadMore();
                }
            });
        }
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader refreshHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        header = refreshHeader;
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    /** Whether scrolling the content to its end loads more without a pull. */
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = enableLoadMore || (!manualLoadMore && listener != null);
        return this;
    }

    public SmartRefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true);
    }

    public SmartRefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success);
    }

    private SmartRefreshLayout finishRefresh(int delayed, boolean success) {
        postDelayed(() -> {
            if (state == RefreshState.Refreshing) {
                setState(RefreshState.RefreshFinish);
                int wait = header == null ? 0 : header.onFinish(this, success);
                postDelayed(() -> animateSpinner(0, () -> setState(RefreshState.None)), wait);
            }
        }, delayed);
        return this;
    }

    /** Lets loading more start again; nothing here marks the data as ended, so there is nothing to undo. */
    public SmartRefreshLayout resetNoMoreData() {
        return this;
    }

    public SmartRefreshLayout finishLoadMore(int delayed) {
        postDelayed(() -> {
            if (state == RefreshState.Loading) {
                setState(RefreshState.LoadFinish);
                animateSpinner(0, () -> setState(RefreshState.None));
            }
        }, delayed);
        return this;
    }

    // ---- layout ----

    private int headerHeight() {
        int height = header == null ? 0 : header.getView().getMeasuredHeight();
        return height > 0 ? height : (int) (60 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int free = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == content) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), free);
            }
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (content != null) {
            content.layout(0, 0, width, height);
        }
        if (header != null) {
            View view = header.getView();
            view.layout(0, -view.getMeasuredHeight(), width, 0);
        }
        int footerLeft = (width - footer.getMeasuredWidth()) / 2;
        footer.layout(footerLeft, height, footerLeft + footer.getMeasuredWidth(), height + footer.getMeasuredHeight());
    }

    // ---- pulling ----

    private boolean canPullDown() {
        return enableRefresh && refreshListener != null && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        return enableLoadMore && loadMoreListener != null && content != null && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return checkDrag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            checkDrag(event);
            return isEnabled();
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The drag is a fixed half of the finger's travel, with no growing resistance past
                // the header as in the library.
                float dy = (event.getY() - downY) / 2;
                moveSpinner(spinner > 0 || (spinner == 0 && dy > 0) ? (int) Math.max(dy, 0) : (int) Math.min(dy, 0), true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                release();
                break;
        }
        return true;
    }

    private boolean checkDrag(MotionEvent event) {
        if (!isEnabled() || state != RefreshState.None) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if ((dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp())) {
                    dragging = true;
                    downY += dy > 0 ? touchSlop : -touchSlop;
                }
                break;
        }
        return dragging;
    }

    private void moveSpinner(int offset, boolean isDragging) {
        spinner = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
        int height = headerHeight();
        if (offset >= 0 && header != null) {
            header.onMoving(isDragging, offset / (float) height, offset, height, height * 2);
        }
        if (isDragging) {
            if (offset > 0) {
                setState(offset >= height ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
            } else if (offset < 0) {
                setState(-offset >= footer.getMeasuredHeight() ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
            }
        }
    }

    private void release() {
        int height = headerHeight();
        if (state == RefreshState.ReleaseToRefresh) {
            setState(RefreshState.Refreshing);
            if (header != null) {
                header.onReleased(this, height, height * 2);
            }
            animateSpinner(height, () -> {
                if (header != null) {
                    header.onStartAnimator(this, height, height * 2);
                }
                refreshListener.onRefresh(this);
            });
        } else if (state == RefreshState.ReleaseToLoad) {
            setState(RefreshState.None);
            startLoadMore();
        } else {
            animateSpinner(0, () -> setState(RefreshState.None));
        }
    }

    private void startLoadMore() {
        if (state != RefreshState.None || !canPullUp()) {
            return;
        }
        setState(RefreshState.Loading);
        animateSpinner(-footer.getMeasuredHeight(), () -> loadMoreListener.onLoadMore(this));
    }

    private void animateSpinner(int to, Runnable end) {
        ValueAnimator animator = ValueAnimator.ofInt(spinner, to).setDuration(250);
        animator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue(), false));
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                end.run();
            }
        });
        animator.start();
    }

    private void setState(RefreshState newState) {
        RefreshState oldState = state;
        if (oldState != newState) {
            state = newState;
            if (header != null) {
                header.onStateChanged(this, oldState, newState);
            }
        }
    }
}
