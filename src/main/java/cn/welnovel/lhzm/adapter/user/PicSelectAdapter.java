/*
 * Shows picked image paths in cells of layout n6, each with a delete button except the last entry.
 * Deleting a path removes it from both the adapter's data and the image selector's shared
 * imageList, then redraws every cell.
 */
package cn.welnovel.lhzm.adapter.user;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hle.mankasmart.R;
import com.library.adapter.BaseListAdapter;
import com.library.glide.GlideUtil;

import java.util.List;

public class PicSelectAdapter extends BaseListAdapter<String> {
    public PicSelectAdapter(Context context, List<String> data) {
        super(context, data, R.layout.n6);
    }

    @Override
    protected void newView(View view, int position) {
        view.setTag(new ViewHolder(view));
    }

    @Override
    protected void holderView(View view, String item, final int position) {
        final ViewHolder holder = (ViewHolder) view.getTag();
        // Each string is loaded as an image source, with mipmap l as the placeholder.
        GlideUtil.loadImage(item, holder.mIvPic, R.mipmap.l);

        // The last position never offers delete: with 3 items, positions 0 and 1 show the button
        // and 2 hides it as INVISIBLE, which keeps its space.
        if (position == mData.size() - 1) {
            holder.mIvDelete.setVisibility(View.INVISIBLE);
        } else {
            holder.mIvDelete.setVisibility(View.VISIBLE);
        }

        // Every bind sets a new listener that replaces the old one, so a recycled view acts on the
        // position it was last bound to.
        holder.mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured at bind time, removes the same path from
                // com.yuyh.library.imgsel.common.Constant.imageList, then redraws.
                String path = mData.remove(position);
                com.yuyh.library.imgsel.common.Constant.imageList.remove(path);
                notifyDataSetChanged();
            }
        });
    }


    static class ViewHolder {
        @BindView(R.id.xv)
        ImageView mIvPic;
        @BindView(R.id.x5)
        ImageView mIvDelete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
