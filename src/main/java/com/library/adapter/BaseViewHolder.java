/*
 * Base for row holders: binds annotated views with ButterKnife and sends row clicks and long
 * clicks to listeners the adapter sets on each bind. Filling the row is left to bind.
 */
package com.library.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.util.List;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public BaseViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);

        // Listeners are attached once and read the fields at click time, so a listener set later
        // still applies and a null one ignores the click.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(view, getLayoutPosition());
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (itemLongClickListener != null)
                    itemLongClickListener.onItemLongClick(view, getLayoutPosition());
                // The long press is consumed only when a listener handles it, so a normal click
                // may still follow an unhandled one.
                return itemLongClickListener != null;
            }
        });
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public abstract void bind(T data, final int position);

    /**
     * An optional hook, empty by default, called before bind with the adapter's full list.
     */
    public void bindWithPayloads(T data, final int position, List<T> items) {

    }
}
