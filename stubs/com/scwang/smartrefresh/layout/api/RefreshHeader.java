/*
 * Stand-in for SmartRefreshLayout 1.x's api.RefreshHeader (the registry serves only the 2.x rewrite, in
 * another package): a view shown above the content while it is pulled down and refreshing.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
