/*
 * Lists family entries by name, each with a leading icon. The icon is one drawable when the
 * entry's user code matches the logged-in user's code and another drawable otherwise.
 */
package cn.welnovel.lhzm.adapter.device;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.db.FamilyRoomInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;
import com.library.http.Http;

import java.util.List;

/**
 * 家庭列表适配器
 */
public class FamilyRoomAdapter extends BaseQuickAdapter<FamilyRoomInfo, BaseViewHolder> {
    public FamilyRoomAdapter(@Nullable List<FamilyRoomInfo> data) {
        super(R.layout.me, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FamilyRoomInfo item) {
        TextView textView = helper.getView(R.id.aze);
        textView.setText(item.getName());
        Drawable drawable = null;
        // equals is called on the item's user code, so an entry must have a non-null user code.
        if (item.getUserCode().equals(Http.getUserCode())) {
            drawable = ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.a2n);
        } else {
            drawable = ContextCompat.getDrawable(MyApplication.getInstance(), R.drawable.a2m);
        }
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // from its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(drawable, null, null, null);
    }
}
