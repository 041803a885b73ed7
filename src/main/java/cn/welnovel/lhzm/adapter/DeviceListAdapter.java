/*
 * Binds each DeviceInfo in the list to one row of layout lv. The logo string is loaded into a
 * Fresco SimpleDraweeView and the device name is written as text; each value is set only when
 * TextUtil.isEmpty reports it non-empty.
 */
package cn.welnovel.lhzm.adapter;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.bean.DevicelistInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hle.mankasmart.R;
import com.library.util.TextUtil;

import java.util.List;

public class DeviceListAdapter extends BaseQuickAdapter<DevicelistInfo.DeviceInfo, BaseViewHolder> {

    /**
     * The row layout is fixed to R.layout.lv. The list goes to BaseQuickAdapter, which calls
     * convert for each item it binds.
     */
    public DeviceListAdapter(@Nullable List<DevicelistInfo.DeviceInfo> data, Context contxt) {
        super(R.layout.lv, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DevicelistInfo.DeviceInfo item) {
        SimpleDraweeView simpleDraweeView_headpic = helper.getView(R.id.my);
        if (!TextUtil.isEmpty(item.getLogo())) {
            // Uri.parse turns the logo string into the Uri form that SimpleDraweeView.setImageURI
            // takes.
            simpleDraweeView_headpic.setImageURI(Uri.parse(item.getLogo()));
        }
        if (!TextUtil.isEmpty(item.getDeviceName())) {
            helper.setText(R.id.n5, item.getDeviceName());
        }
    }


}
