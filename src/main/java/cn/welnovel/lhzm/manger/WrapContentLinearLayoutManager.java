/*
 * Lays out like LinearLayoutManager, but an IndexOutOfBoundsException from the layout pass is
 * caught and logged. A mismatch between adapter data and the RecyclerView's positions then leaves
 * that pass incomplete instead of crashing the app.
 */
package cn.welnovel.lhzm.manger;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager for lists whose data changes while they lay out: the RecyclerView's
 * "inconsistency detected" error of a stale position is caught instead of ending the app.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Only IndexOutOfBoundsException is caught; other errors still propagate.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            com.orhanobut.logger.Logger.e("--onLayoutChildren: " + e.getMessage());
        }
    }
}
