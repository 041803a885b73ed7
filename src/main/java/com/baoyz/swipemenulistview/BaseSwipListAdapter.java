/*
 * A base list adapter under which every row can swipe, unless a subclass overrides
 * getSwipEnableByPosition.
 */
package com.baoyz.swipemenulistview;

import android.widget.BaseAdapter;

/**
 * Adapter that decides per row whether the row can be swiped open.
 */
public abstract class BaseSwipListAdapter extends BaseAdapter {

    public boolean getSwipEnableByPosition(int position) {
        return true;
    }
}
