/*
 * Callback for a tap on a list row, given the view and its layout position.
 */
package com.library.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
