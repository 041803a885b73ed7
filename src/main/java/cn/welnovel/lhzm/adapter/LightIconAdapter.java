/*
 * Shows default light icons in cells sized to a dp value given at construction. Each cell gets its
 * icon drawable, and a marker is shown when the item's isChoose is set.
 */
package cn.welnovel.lhzm.adapter;

import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.bean.CommonLightDefaultIconInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;
import com.library.util.DensityUtils;

import java.util.List;

public class LightIconAdapter extends BaseQuickAdapter<CommonLightDefaultIconInfo, BaseViewHolder> {
    /**
     * Edge length of each icon cell in dp. The constructor always overwrites the 45 default.
     */
    private int  iconSize =45;
    public LightIconAdapter(@Nullable List<CommonLightDefaultIconInfo> data,int iconSize) {
        super(R.layout.lu, data);
        this.iconSize = iconSize;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonLightDefaultIconInfo item) {
        RelativeLayout relativeLayout = helper.getView(R.id.ahw);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
        // Width and height are reset on every bind from iconSize converted to pixels, so every
        // cell stays square; on a screen of density 2.0, 45 dp is about 90 px.
        layoutParams.width = DensityUtils.dp2px(mContext,iconSize);
        layoutParams.height = DensityUtils.dp2px(mContext,iconSize);
        relativeLayout.setLayoutParams(layoutParams);
        helper.setImageResource(R.id.yf,item.getIconRes());
        helper.setVisible(R.id.wn,item.isChoose);
    }
}
