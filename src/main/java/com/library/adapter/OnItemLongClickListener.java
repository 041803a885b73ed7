/*
 * Callback for a long press on a list row, given the view and its layout position.
 */
package com.library.adapter;

import android.view.View;

public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}
