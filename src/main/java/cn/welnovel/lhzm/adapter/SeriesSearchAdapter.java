/*
 * Shows series search results, each with an icon, a name and a count of the devices it returns.
 * Clicks on one child view go to the adapter's child click listener.
 */
package cn.welnovel.lhzm.adapter;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.bean.AutoSearchSeriesInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hle.mankasmart.R;
import com.library.util.TextUtil;

import java.util.List;

public class SeriesSearchAdapter extends BaseQuickAdapter<AutoSearchSeriesInfo, BaseViewHolder> {

    public SeriesSearchAdapter(@Nullable List<AutoSearchSeriesInfo> data, Context context) {
        super(R.layout.ld, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AutoSearchSeriesInfo item) {
        SimpleDraweeView draweeView = helper.getView(R.id.my);
        if (!TextUtil.isEmpty(item.getSeriesIcon())) {
            draweeView.setImageURI(Uri.parse(item.getSeriesIcon()));
        }
        if (!TextUtil.isEmpty(item.getSeriesName())) {
            helper.setText(R.id.n5, item.getSeriesName());
        }
        // The count badge is visible only for more than one device, yet its text is still set when
        // there is one. A count of 100 or more shows "100+": 150 devices give "100+", and 42 give
        // "42".
        helper.setVisible(R.id.b0o, item.getReturnDevicesList() != null && item.getReturnDevicesList().size() > 1);
        if (item.getReturnDevicesList() != null) {
            helper.setText(R.id.b0o, item.getReturnDevicesList().size() >= 100 ? "100+" : String.valueOf(item.getReturnDevicesList().size()));
        }
        helper.addOnClickListener(R.id.y4);
    }
}
