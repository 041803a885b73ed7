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
}
