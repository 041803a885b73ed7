/*
 * Generic RecyclerView adapter with a single row layout: every row inflates layoutRes and
 * subclasses supply the holder. Each bind pushes the current click listeners into the holder
 * before passing it the item.
 */
package com.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.adapter.BaseRecyclerHolder;

import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Held by reference, so the caller's later changes appear after a notify call. It must not be
     * null.
     */
    private List<T> items;
    private int layoutRes;
    protected Context context;
    /**
     * Both fields receive the parent's context in each onCreateViewHolder, so they stay null until
     * the first holder is created.
     */
    protected Context mContext;

    protected OnItemClickListener itemClickListener;
    protected OnItemLongClickListener itemLongClickListener;

    public BaseRecyclerAdapter(List<T> items, int layoutRes) {
        this.items = items;
        this.layoutRes = layoutRes;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, final int position) {
        // Set on every bind, so a recycled holder picks up listeners that changed after it was
        // created.
        holder.setItemClickListener(itemClickListener);
        holder.setItemLongClickListener(itemLongClickListener);
        // Null entries are counted but not bound. bindWithPayloads runs before bind and also
        // receives the whole list.
        if (items.get(position) != null) {
            holder.bindWithPayloads(items.get(position), position, items);
            holder.bind(items.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = mContext = parent.getContext();
        return createViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false), viewType);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Subclasses build their holder here or in getViewHolder.
     */
    public BaseViewHolder createViewHolder(View view, int viewType) {
        return getViewHolder(view, viewType);
    }

    /**
     * The default throws, so a subclass must override either this method or createViewHolder.
     */
    public BaseRecyclerHolder getViewHolder(View view, int viewType) {
        throw new UnsupportedOperationException("createViewHolder or getViewHolder must be overridden");
    }

}
