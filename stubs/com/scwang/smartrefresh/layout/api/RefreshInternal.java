/*
 * Stand-in for SmartRefreshLayout 1.x's api.RefreshInternal (the registry serves only the 2.x rewrite, in
 * another package): what a SmartRefreshLayout tells the view it shows above its content.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * The library's interface also declares spinner style, primary colours, initialisation and
 * horizontal-drag callbacks, which are not here.
 */
public interface RefreshInternal {
    View getView();

    /** Pulled by offset pixels; the refresh starts on release beyond height. */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight);

    void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight);

    /** The refresh has ended; returns how many milliseconds to wait before closing. */
    int onFinish(RefreshLayout refreshLayout, boolean success);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
