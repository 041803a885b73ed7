/*
 * Wraps a ListAdapter, forwarding data, type, observer and id calls to it unchanged. getView
 * builds each new row as a SwipeMenuLayout holding the wrapped adapter's content view and a
 * SwipeMenuView built from a SwipeMenu passed to createMenu. Recycled rows keep their layout and
 * menu: the menu is closed, the position is updated and the content is rebound in place. The
 * adapter registers itself as each menu view's click listener.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class SwipeMenuAdapter implements WrapperListAdapter,
        SwipeMenuView.OnSwipeItemClickListener {

    private ListAdapter listAdapter;
    private Context context;

    public SwipeMenuAdapter(Context context, ListAdapter listAdapter) {
        this.listAdapter = listAdapter;
        this.context = context;
    }

    /**
     * Returns the visible child when pos is on screen, otherwise a fresh view from the list's
     * adapter. For example, with first 5 and 4 children, last is 8; pos 7 gives child 2, and pos 9
     * builds a new view.
     */
    public View getListItemView(int pos, ListView listView) {
        int first = listView.getFirstVisiblePosition();
        int last = first + listView.getChildCount() - 1;
        if (pos < first || pos > last) {
            return listView.getAdapter().getView(pos, null, listView);
        }
        return listView.getChildAt(pos - first);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return listAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return listAdapter.isEnabled(position);
    }

    @Override
    public int getCount() {
        return listAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return listAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return listAdapter.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        return listAdapter.getItemViewType(position);
    }

    /**
     * getView 返回的layout为SwipeMenuLayout
     * swipeMenuLayout中包含content和menu
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeMenuLayout layout = null;
        // A menu is built only for a new layout, so a recycled row keeps the menu made for the
        // position it was first created at.
        if (convertView == null) {

            View contentView = listAdapter.getView(position, convertView, parent);
            SwipeMenu menu = new SwipeMenu(context);
            menu.setViewType(getItemViewType(position));
            createMenu(menu);

            // parent must be a SwipeMenuListView; any other ListView makes this cast throw
            // ClassCastException.
            SwipeMenuListView listView = (SwipeMenuListView) parent;
            SwipeMenuView menuView = new SwipeMenuView(menu, listView);
            menuView.setOnSwipeItemClickListener(this);
            layout = new SwipeMenuLayout(contentView, menuView,
                    listView.getCloseInterpolator(),
                    listView.getOpenInterpolator());
            layout.setPosition(position);
        } else {
            // convertView is taken to be a SwipeMenuLayout made by this method; the menu is closed
            // so a reused row does not show the previous row's menu open.
            layout = (SwipeMenuLayout) convertView;
            layout.closeMenu();
            layout.setPosition(position);
            // The return value is ignored, so the wrapped adapter must update the content view it
            // is given rather than return a different one.
            listAdapter.getView(position, layout.getContentView(), parent);
        }
        // Only a BaseSwipListAdapter gets a per-row swipe setting; for others setSwipEnable is
        // never called here.
        if (listAdapter instanceof BaseSwipListAdapter) {
            BaseSwipListAdapter swipeEnabledAdapter =
                    (BaseSwipListAdapter)listAdapter;
            layout.setSwipEnable(swipeEnabledAdapter
                .getSwipEnableByPosition(position));
        }
        return layout;
    }

    @Override
    public int getViewTypeCount() {
        return listAdapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return listAdapter.isEmpty();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        listAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        listAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return listAdapter;
    }

    /**
     * A tap on a menu button; SwipeMenuListView's adapter passes it to its listener.
     */
    @Override
    public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index) {
    }

    // Overridden to fill the menu; this base version always throws.
    public void createMenu(SwipeMenu menu){
        throw null;
    }
    @Override
    public boolean hasStableIds() {
        return listAdapter.hasStableIds();
    }

}
