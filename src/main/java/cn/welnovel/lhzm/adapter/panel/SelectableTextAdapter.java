/*
 * Shows strings as clickable text rows of layout lr. Each row's selected state comes from a
 * position-keyed SparseBooleanArray held by the caller, and clicks on b7_ reach the adapter's
 * child-click listener.
 */
package cn.welnovel.lhzm.adapter.panel;

import android.util.SparseBooleanArray;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;

import java.util.List;

public class SelectableTextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private SparseBooleanArray selection;

    public SelectableTextAdapter(SparseBooleanArray spa,@Nullable List<String> data) {
        super(R.layout.lr, data);
        this.selection = spa;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.b7_, item);
        helper.addOnClickListener(R.id.b7_);

        int position = helper.getLayoutPosition();
        // A position with no entry in selection reads as false. selection is used here without a
        // null check, so the spa passed to the constructor must not be null.
        helper.getView(R.id.b7_).setSelected(selection.get(position));
    }
}
