package com.baoyz.swipemenulistview;

/**
 * Implementations add SwipeMenuItem entries to the menu they are given.
 */
public interface SwipeMenuCreator {

    /**
     * create menu 钩子
     */
    void create(SwipeMenu menu);
}
