/*
 * Lists strings in layout n4, with a selected state on a04 and a divider a2b for each row. Both
 * are driven by the position-keyed selection array.
 */
package cn.welnovel.lhzm.adapter.panel;

import android.util.SparseBooleanArray;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;

import java.util.List;

public class SelectableTextDividerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private SparseBooleanArray selection;

    public SelectableTextDividerAdapter(SparseBooleanArray spa,@Nullable List<String> data) {
        super(R.layout.n4, data);
        this.selection = spa;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.b3s, item);
        View divider = helper.getView(R.id.a2b);
        // With a null or empty selection, neither the selected state nor the divider visibility is
        // changed.
        if(selection != null && selection.size() > 0) {
            int position = helper.getLayoutPosition();
            helper.getView(R.id.a04).setSelected(selection.get(position));

            // The divider hides only when the position equals the number of entries in selection.
            // For example, with 3 entries the row at position 3 has no divider.
            if (selection.size() == position) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }
    }
}
