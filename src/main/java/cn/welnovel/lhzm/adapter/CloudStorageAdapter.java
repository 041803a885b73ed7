/*
 * Shows ProductListDto.ProductsEntity items in a RecyclerView, one row per product, each with a
 * check icon, the product name and a price line. BaseRecyclerAdapter asks getViewHolder for a
 * ViewHolder for each row and then calls bind with that row's item.
 */
package cn.welnovel.lhzm.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.welnovel.lhzm.dto.ProductListDto;

import com.hle.mankasmart.R;
import com.library.adapter.BaseRecyclerAdapter;
import com.library.base.adapter.BaseRecyclerHolder;
import com.library.util.PermissionUtils;

import java.util.List;

public class CloudStorageAdapter extends BaseRecyclerAdapter<ProductListDto.ProductsEntity> {


    public CloudStorageAdapter(List<ProductListDto.ProductsEntity> list) {
        super(list, R.layout.lo);
    }

    @Override
    public BaseRecyclerHolder getViewHolder(View view, int viewType) {
        return new ViewHolder(view);
    }

    public class ViewHolder extends BaseRecyclerHolder<ProductListDto.ProductsEntity> {

        @BindView(R.id.b2a)
        TextView mTvRule;
        @BindView(R.id.b1c)
        TextView mTvPrice;
        @BindView(R.id.wl)
        ImageView mIvCheck;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(ProductListDto.ProductsEntity t, int position) {
            if (t.isCheck()) {
                mIvCheck.setImageResource(R.mipmap.p);
            } else {
                mIvCheck.setImageResource(R.mipmap.q);
            }
            mTvRule.setText(t.getProductName());
            // A favorable price of "0" shows only the price plus a suffix string. Otherwise the
            // favorable price follows in parentheses after a label, e.g. price 30 and favorable 25
            // give "30(<label>25)<suffix>".
            if (PermissionUtils.isEqual("0", t.getFavorablePrice())) {
                mTvPrice.setText(t.getPrice() + CloudStorageAdapter.this.mContext.getString(R.string.ns));
            } else {
                mTvPrice.setText(t.getPrice() + "(" + CloudStorageAdapter.this.mContext.getString(R.string.nr) + t.getFavorablePrice() + ")" + CloudStorageAdapter.this.mContext.getString(R.string.ns));
            }

        }
    }
}
