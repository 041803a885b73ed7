/*
 * Maps each item's view type to a layout resource that subclasses register, and inflates rows from
 * that mapping. The library asks getDefItemViewType for a type, which comes from the item's
 * getItemType. It then passes that type to onCreateDefViewHolder, which looks up the registered
 * layout. Drag moves are passed on only when both rows still have a valid position.
 */
package cn.welnovel.lhzm.adapter.device;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class BaseMultiItemAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseItemDraggableAdapter<T, K> {
    /**
     * Created on the first addLayoutId call, so subclasses must register their layouts in the
     * constructor, before any view holder is created.
     */
    private SparseIntArray layoutIds;

    public BaseMultiItemAdapter(List<T> data) {
        super(data);
    }

    private int getLayoutId(int viewType) {
        // A view type with no registered layout yields -404, and that value is passed on as the
        // layout id.
        return layoutIds.get(viewType, -404);
    }

    protected void addLayoutId(int viewType, @LayoutRes int layoutResId) {
        if (layoutIds == null) {
            layoutIds = new SparseIntArray();
        }
        layoutIds.put(viewType, layoutResId);
    }


    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getLayoutId(viewType));
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        if (item != null) {
            return item.getItemType();
        }
        // A null entry reports type -255, which no subclass in this package registers.
        return -255;
    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int fromPosition = getViewHolderPosition(source);
        int toPosition = getViewHolderPosition(target);
        // A position of -1 means the holder no longer maps to an adapter row, so the move is
        // dropped instead of being forwarded with a bad index.
        if (fromPosition != -1 && toPosition != -1) {
            super.onItemDragMoving(source, target);
        }
    }

    protected void convert(K holder, T o) {
        // Subclasses must override this; calling the base version throws.
        throw new AbstractMethodError();
    }
}
