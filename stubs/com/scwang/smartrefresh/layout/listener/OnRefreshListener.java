/*
 * Stand-in for SmartRefreshLayout 1.x's listener.OnRefreshListener (the registry serves only the 2.x rewrite,
 * in another package): told when the content is pulled down and released to refresh.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
