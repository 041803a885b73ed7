/*
 * Binds strings to rows that show each label, plus a check mark that is visible only where a
 * caller-owned SparseBooleanArray holds true for that row's position.
 */
package cn.welnovel.lhzm.adapter.timer;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;

import java.util.List;

public class CheckableAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Held by reference, so the caller updates checks here and then refreshes the adapter.
     * Positions missing from the array read as false.
     */
    private SparseBooleanArray checkedStates;

    public CheckableAdapter(@Nullable List<String> data, SparseBooleanArray checkedStates) {
        super(R.layout.mt, data);
        this.checkedStates = checkedStates;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.azf, item);
        ImageView imageView = helper.getView(R.id.yk);
        // The lookup uses the adapter position, not the item, so the marks must shift whenever
        // rows are inserted or removed.
        boolean isChecked = checkedStates.get(helper.getAdapterPosition());
        imageView.setVisibility(isChecked ? View.VISIBLE : View.GONE);

    }
}
