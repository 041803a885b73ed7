/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's entity.MultiItemEntity (not served by the registry):
 * an item that tells BaseMultiItemQuickAdapter which of its layouts to use.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
