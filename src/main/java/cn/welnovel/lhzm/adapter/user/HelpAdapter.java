/*
 * Lists help entries (WebInfo.ListBean) in a RecyclerView with layout md, one title per row.
 * BaseRecyclerAdapter inflates each row and asks createViewHolder for its holder, whose bind
 * writes the item's title.
 */
package cn.welnovel.lhzm.adapter.user;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.welnovel.lhzm.bean.WebInfo;

import com.hle.mankasmart.R;
import com.library.adapter.BaseRecyclerAdapter;
import com.library.adapter.BaseViewHolder;

import java.util.List;

public class HelpAdapter extends BaseRecyclerAdapter<WebInfo.ListBean> {
    public HelpAdapter(List<WebInfo.ListBean> data) {
        super(data, R.layout.md);
    }

    @Override
    public BaseViewHolder createViewHolder(View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    public static class ViewHolder extends BaseViewHolder<WebInfo.ListBean> {
        @BindView(R.id.b4e)
        TextView mTvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(WebInfo.ListBean item, int position) {
            // Each bind overwrites the title, so a recycled row never keeps an old one.
            mTvTitle.setText(item.getTitle());
        }
    }
}
