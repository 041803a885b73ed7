/*
 * Stand-in for SmartRefreshLayout 1.x's api.RefreshLayout (the registry serves only the 2.x rewrite, in
 * another package): the refresh layout as its headers and listeners see it.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshLayout {
    ViewGroup getLayout();

    RefreshState getState();

    RefreshLayout finishRefresh(int delayed);

    RefreshLayout finishLoadMore(int delayed);
}
