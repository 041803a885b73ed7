/*
 * Drag callback for the adapter library's draggable adapter; onMoved just passes through to the
 * base class.
 */
package cn.welnovel.lhzm.callback;

import androidx.recyclerview.widget.RecyclerView;

public class DragItemCallback extends com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback {

    public DragItemCallback(com.chad.library.adapter.base.BaseItemDraggableAdapter adapter) {
        super(adapter);
    }

    @Override
    public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder source, int fromPosition, RecyclerView.ViewHolder target, int toPosition, int x, int y) {
        super.onMoved(recyclerView, source, fromPosition, target, toPosition, x, y);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning true accepts every drop target, whatever its view type, so any item may move
        // to any position.
        return true;
    }
}
