/*
 * Stand-in for SmartRefreshLayout 1.x's api.RefreshLayout (the registry serves only the 2.x rewrite, in
 * another package): the refresh layout as its headers and listeners get it; the app calls nothing on it.
 */
package com.scwang.smartrefresh.layout.api;

/**
 * Empty here; the library's interface declares the layout's setters and finish calls.
 */
public interface RefreshLayout {
}
