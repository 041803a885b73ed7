/*
 * Shows a list of strings as icon-and-label rows of layout n2. The icon comes from iconIds and the
 * selected state from selectionState, and both are looked up by the row's layout position rather
 * than by the item itself.
 */
package cn.welnovel.lhzm.adapter.panel;

import android.util.SparseBooleanArray;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;

import java.util.List;

public class IconTextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private int[] iconIds ;
    /**
     * Keys are row positions, and a position with no entry reads as false.
     */
    private SparseBooleanArray selectionState;

    public IconTextAdapter(@Nullable int[] iconIds,@Nullable List<String> data, SparseBooleanArray sparseBooleanArray) {
        super(R.layout.n2, data);
        this.selectionState = sparseBooleanArray;
        this.iconIds = iconIds;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        int position = helper.getLayoutPosition();
        ImageView img = helper.getView(R.id.zw);
        LinearLayout layout = helper.getView(R.id.a7o);

        // If iconIds is null, or the position is past the end of iconIds, the view keeps whatever
        // image it already has.
        if((iconIds !=null) && (position < iconIds.length)){
            img.setImageResource(iconIds[position]);
        }

        // A null or empty selectionState leaves the layout's selected flag unchanged.
        if(selectionState != null && selectionState.size() > 0) {
            layout.setSelected(selectionState.get(position));
        }

        helper.setText(R.id.b2g, item);
    }
}
