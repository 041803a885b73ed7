/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's entity.IExpandable (not served by the registry): a row
 * whose sub-rows BaseQuickAdapter.expand shows under it and collapse hides.
 */
package com.chad.library.adapter.base.entity;

import java.util.List;

/**
 * The library's interface also declares getLevel; this stub does not.
 */
public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();
}
