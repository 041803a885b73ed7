/*
 * Row holder for String items with one name TextView; its constructor hands null to
 * BaseRecyclerHolder instead of an item view.
 */
package cn.welnovel.lhzm.adapter;

import android.widget.TextView;

import butterknife.BindView;

import com.hle.mankasmart.R;
import com.library.base.adapter.BaseRecyclerHolder;

public class WiFiListAdapter$ViewHolder extends BaseRecyclerHolder<String> {
    @BindView(R.id.b0h)
    TextView mTvName;

    protected WiFiListAdapter$ViewHolder() {
        super(null);
    }
}
