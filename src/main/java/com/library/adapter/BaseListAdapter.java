/*
 * Adapter base for list and grid views. getView inflates layoutId only when there is no row to
 * reuse and calls newView once on that fresh row. It then calls holderView on every call with the
 * row's item. The data list is kept as given, not copied.
 */
package com.library.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List/grid adapter over mData with one row layout: newView sets up a fresh row, holderView fills
 * a row for its item.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Activity mContext;
    protected List<T> mData;
    private final int layoutId;

    public BaseListAdapter(Context context, List<T> data, int layoutId) {
        // The context must be an Activity; any other Context throws ClassCastException.
        this.mContext = (Activity) context;
        this.mData = data;
        this.layoutId = layoutId;
    }

    protected abstract void newView(View view, int position);

    protected abstract void holderView(View view, T item, int position);

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when it moves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // The parent is passed only for layout params; the row is not attached here, because
            // the list view attaches it itself.
            view = LayoutInflater.from(mContext).inflate(layoutId, parent, false);
            newView(view, position);
        }
        // A reused row keeps what an earlier item set, so holderView must set every view it uses.
        holderView(view, getItem(position), position);
        return view;
    }
}
