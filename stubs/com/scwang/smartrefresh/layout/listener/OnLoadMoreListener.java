/*
 * Stand-in for SmartRefreshLayout 1.x's listener.OnLoadMoreListener (the registry serves only the 2.x
 * rewrite, in another package): told when the content is pulled up at its end to load more.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
