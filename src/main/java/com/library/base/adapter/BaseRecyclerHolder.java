/*
 * Lets holders that show no data skip bind: the constructor only passes the row view on, and bind
 * does nothing unless a subclass overrides it.
 */
package com.library.base.adapter;

import android.view.View;

import com.library.adapter.BaseViewHolder;

/**
 * Holder that BaseRecyclerAdapter's getViewHolder hands out; binds its views like BaseViewHolder.
 */
public abstract class BaseRecyclerHolder<T> extends BaseViewHolder<T> {

    public BaseRecyclerHolder(View itemView) {
        super(itemView);
    }

    /**
     * Holders that show data override this; the base shows nothing.
     */
    @Override
    public void bind(T data, int position) {
    }
}
