/*
 * Extends SwipeRefreshLayout with a load-more callback. Pull-down still reaches onRefresh through
 * the parent's registration. A RecyclerView child gets a scroll listener that calls onLoadMore
 * when a downward scroll reaches the list's end.
 */
package com.library.widget.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-down refresh around a RecyclerView that also asks for more when the list is scrolled to its
 * end.
 */
public class RefreshLayout extends SwipeRefreshLayout {
    /**
     * Kept here too because the parent stores only the base listener type, which has no
     * onLoadMore.
     */
    private OnRefreshListener onRefreshListener;

    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
        void onLoadMore();
    }

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        // The parent's registration drives pull-down refresh; this field drives load-more.
        super.setOnRefreshListener(listener);
        this.onRefreshListener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only a RecyclerView child gets the scroll listener, attached when the child is added,
        // including during XML inflation.
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                // canScrollVertically(1) being false means no content is left below. There is no
                // call while a pull-down refresh runs or when no listener is set.
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Only a downward scroll that reaches the end asks for more, once per arrival.
                    if (dy > 0 && !recyclerView.canScrollVertically(1) && !isRefreshing() && onRefreshListener != null) {
                        onRefreshListener.onLoadMore();
                    }
                }
            });
        }
    }
}
