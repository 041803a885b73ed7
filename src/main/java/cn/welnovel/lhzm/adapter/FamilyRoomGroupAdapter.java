/*
 * Binds a row of selectable room or group tags, styling each by its checked flag and reporting
 * taps on the tag text. An entry with id -100 is drawn as an icon-only tag: its text is cleared
 * and a 16 dp badge is placed on the right.
 */
package cn.welnovel.lhzm.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.bean.MeshFamilyRoomGroupInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;
import com.library.util.DensityUtils;

import java.util.List;

public class FamilyRoomGroupAdapter extends BaseQuickAdapter<MeshFamilyRoomGroupInfo.ResultBean, BaseViewHolder> {

    public FamilyRoomGroupAdapter(@Nullable List<MeshFamilyRoomGroupInfo.ResultBean> data, Context mContext) {
        super(R.layout.mx, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeshFamilyRoomGroupInfo.ResultBean item) {
        TextView textView = (TextView) helper.getView(R.id.ak_);
        textView.setText(item.getId() == -100 ? "" : item.getName());
        if (item.getId() == -100) {
            // setCompoundDrawables uses the drawable's own bounds, so they are set here to a 16 dp
            // square, converted to pixels for the screen density.
            Drawable badge = mContext.getResources().getDrawable(R.mipmap.ac);
            badge.setBounds(0, 0, DensityUtils.dp2px(mContext, 16.0F), DensityUtils.dp2px(mContext, 16.0F));
            textView.setCompoundDrawables(null, null, badge, null);
        } else {
            // Clearing the drawables keeps a recycled view from carrying the badge onto a normal
            // entry.
            textView.setCompoundDrawables(null, null, null, null);
        }

        helper.addOnClickListener(R.id.ak_);
        helper.setBackgroundRes(R.id.ak_, item.isCheck()?R.drawable.io:R.drawable.lq);
        helper.setTextColor(R.id.ak_, item.isCheck()?mContext.getResources().getColor(R.color.oc):mContext.getResources().getColor(R.color.gl));
    }
}
