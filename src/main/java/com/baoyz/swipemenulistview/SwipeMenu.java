/*
 * Holds a context and a growable list of menu items in the order they were added; getMenuItems
 * returns that same list, so editing it changes the menu.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    private Context context;
    private List<SwipeMenuItem> menuItems;

    public SwipeMenu(Context context) {
        this.context = context;
        menuItems = new ArrayList<>();
    }

    public Context getContext() {
        return context;
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public void setViewType(int viewType) {
    }
}
