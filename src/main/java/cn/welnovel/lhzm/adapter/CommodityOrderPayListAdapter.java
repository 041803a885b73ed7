/*
 * Shows cloud-service plans grouped by cycle: each outer row, built from a
 * PackCloudPackageListInfo, holds a title, a description and a nested list of CloudPackageInfo
 * options. convert fills the header and builds a new CommodityOrderPayItemAdapter over the group's
 * list, which draws each option with its price, a date range and a check state. Tapping an option
 * passes that CloudPackageInfo to selectPackage on the GooglePayActivity given as context. The
 * rows only read isCheck to draw their state.
 */
package cn.welnovel.lhzm.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.welnovel.lhzm.bean.CloudPackageListInfo;
import cn.welnovel.lhzm.bean.PackCloudPackageListInfo;
import cn.welnovel.lhzm.ui.activity.payment.GooglePayActivity;
import cn.welnovel.lhzm.util.DateUtils;
import cn.welnovel.lhzm.widget.FullyDisplayedListView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;
import com.library.util.TextUtil;

import java.util.List;

public class CommodityOrderPayListAdapter extends BaseQuickAdapter<PackCloudPackageListInfo, BaseViewHolder> {
    /**
     * Used to load strings and drawables and, on click, cast to GooglePayActivity, so clicks only
     * work when it is that activity.
     */
    private Context context;

    public CommodityOrderPayListAdapter(Context context, @Nullable List<PackCloudPackageListInfo> data) {
        super(R.layout.lp, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PackCloudPackageListInfo item) {
        TextView tvTime = helper.getView(R.id.lq);
        TextView tvContent = helper.getView(R.id.lr);
        RelativeLayout relativeLayout = helper.getView(R.id.ak0);
        // A cycle of exactly 7 days gets a fixed string and its own background; any other value,
        // including empty, is shown as-is with the other background. A non-empty, non-numeric
        // value makes parseInt throw NumberFormatException.
        if (!TextUtil.isEmpty(item.getCycleDays()) && Integer.parseInt(item.getCycleDays()) == 7) {
            tvTime.setText(context.getString(R.string.q4));
            relativeLayout.setBackground(context.getResources().getDrawable(R.mipmap.ij));
        } else {
            tvTime.setText("" + item.getCycleDays());
            relativeLayout.setBackground(context.getResources().getDrawable(R.mipmap.ii));
        }
        tvContent.setText("" + item.getContent());

        ListView listView = (FullyDisplayedListView) helper.getView(R.id.a2q);
        List<CloudPackageListInfo.CloudPackageInfo> packageList = item.getList();
        // With a null list the nested ListView keeps whatever adapter it already had; otherwise a
        // new adapter is made on every bind.
        if (packageList != null) {
            CommodityOrderPayItemAdapter commodityOrderPayItemAdapter = new CommodityOrderPayItemAdapter(packageList);
            listView.setAdapter(commodityOrderPayItemAdapter);
        }
        // The listener captures this row's packageList, so the position indexes the same list the
        // nested adapter draws.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (packageList != null) {
                    ((GooglePayActivity) context).selectPackage(packageList.get(position));
                }
            }
        });
    }

    /**
     * Adapts one group's CloudPackageInfo list to the nested ListView. getCount returns 0 for a
     * null list, so getView is only reached with a non-null one.
     */
    class CommodityOrderPayItemAdapter extends BaseAdapter {
        private List<CloudPackageListInfo.CloudPackageInfo> items;

        public CommodityOrderPayItemAdapter(List<CloudPackageListInfo.CloudPackageInfo> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            if (items != null) {
                return items.size();
            }
            return 0;
        }
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated only when none is offered for reuse. Its ViewHolder is
            // stored as the tag, so recycled views skip the lookups.
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.lq, null);
                ButterKnife.bind(convertView);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CloudPackageListInfo.CloudPackageInfo cloudPackageInfo = items.get(position);
            if (cloudPackageInfo != null) {
                int packageType = cloudPackageInfo.getPackageType();
                // Package type 2 maps to 6 and type 3 to 12, and every other type keeps 1. This
                // count is the middle argument to DateUtils.getDateAfter, which gives the end date
                // of the shown range.
                int times = 1;
                switch (packageType) {
                    case 2:
                        times = 6;
                        break;
                    case 3:
                        times = 12;
                        break;
                }
                holder.content.setText("[" + cloudPackageInfo.getPriceDescription() + "] " + DateUtils.getCurrentDate() + "-" + DateUtils.getDateAfter(0, times, 0));
                holder.price.setText(cloudPackageInfo.getName() + "(" + cloudPackageInfo.getDiscountContent() + ")");
                holder.price.setTextColor(Color.parseColor(cloudPackageInfo.isCheck() ? "#FF9238" : "#333333"));
                holder.check.setImageResource(cloudPackageInfo.isCheck() ? R.mipmap.he : R.mipmap.ic);
                // The last row takes its own pair of backgrounds: with three items, position 2
                // uses that pair and positions 0 and 1 use the other. Each pair has a checked and
                // an unchecked choice.
                if (items.size() - 1 == position) {
                    holder.rlItem.setBackgroundResource(cloudPackageInfo.isCheck() ? R.drawable.jy : R.drawable.lu);
                } else {
                    holder.rlItem.setBackgroundResource(cloudPackageInfo.isCheck() ? R.drawable.jx : R.drawable.lo);
                }
            }
            return convertView;
        }

        class ViewHolder {
            @BindView(R.id.ahy)
            RelativeLayout rlItem;
            @BindView(com.coder.ffmpeg.R.id.content)
            TextView content;
            @BindView(R.id.adx)
            TextView price;
            @BindView(R.id.iz)
            ImageView check;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }


}
