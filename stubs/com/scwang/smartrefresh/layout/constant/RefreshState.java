/*
 * Stand-in for SmartRefreshLayout 1.x's constant.RefreshState (the registry serves only the 2.x rewrite, in
 * another package): the states a SmartRefreshLayout goes through while pulled, refreshing and loading.
 */
package com.scwang.smartrefresh.layout.constant;

/**
 * The library's enum also has two-level and released states.
 */
public enum RefreshState {
    None, PullDownToRefresh, PullUpToLoad, ReleaseToRefresh, ReleaseToLoad, Refreshing, Loading, RefreshFinish, LoadFinish
}
