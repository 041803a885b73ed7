/*
 * Binds each ColorInfo to a swatch cell. It first resizes the cell container and the x5 icon from
 * dp sizes. Then it either shows a fixed image for items whose colorValue is 0x2710, or tints the
 * wv swatch background with the item's color. The short constructor keeps the 22 dp and 13 dp
 * defaults and flag 0, while the long one sets all three. Mode 3 also shows a Kelvin label built
 * from tempValue.
 */
package cn.welnovel.lhzm.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.bean.ColorInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;
import com.library.util.DensityUtils;

import java.util.List;

public class ColorAdapter extends BaseQuickAdapter<ColorInfo, BaseViewHolder> {

    /**
     * Only the value 3 changes behaviour in convert: it enables the temperature label.
     */
    private int mode;
    /**
     * When this is 0x02, the swatch background is replaced with j6 before tinting; it stays 0 with
     * the short constructor.
     */
    private int flag;
    //修改RelativeLayout控制大小
    private int layoutSize = 22;
    /**
     * Size in dp applied to the x5 icon on every bind.
     */
    private int iconSize = 13;

    public ColorAdapter(@Nullable List<ColorInfo> data, int mode) {
        super(R.layout.li, data);
        this.mode=mode;
    }


    /**
     * Sets the mode, the flag and both dp sizes; the other constructor keeps the field defaults.
     */
    public ColorAdapter(@Nullable List<ColorInfo> data, int mode,int Flag,int layoutSize,int iconSize) {
        super(R.layout.li, data);
        this.mode=mode;
        this.flag = Flag;
        this.layoutSize = layoutSize;
        this.iconSize = iconSize;
    }

    @Override
    protected void convert(BaseViewHolder helper, ColorInfo item) {
        //修改RelativeLayout控制大小
        RelativeLayout relativeLayout = helper.getView(R.id.ah0);
        ImageView ivSelected = helper.getView(R.id.x5);
        ((RelativeLayout.LayoutParams) relativeLayout.getLayoutParams()).width = DensityUtils.dp2px(mContext, layoutSize);
        ((RelativeLayout.LayoutParams) relativeLayout.getLayoutParams()).height = DensityUtils.dp2px(mContext, layoutSize);
        // Reassigning the layout params makes the view request a new layout; changing the width
        // and height fields alone does not.
        relativeLayout.setLayoutParams((RelativeLayout.LayoutParams)relativeLayout.getLayoutParams());

        ivSelected.getLayoutParams().width = DensityUtils.dp2px(mContext, iconSize);
        ivSelected.getLayoutParams().height = DensityUtils.dp2px(mContext, iconSize);
        ivSelected.setLayoutParams(ivSelected.getLayoutParams());

        TextView tvTemp = helper.getView(R.id.ark);
        // The temperature label is only touched in mode 3; in other modes its visibility stays as
        // the layout declares it.
        if (mode == 3) {
            if (item.colorValue == 0x2710) {
                tvTemp.setVisibility(View.GONE);
            } else {
                tvTemp.setVisibility(View.VISIBLE);
                tvTemp.setText(item.tempValue+"K");
            }
        }

        // The ac3 view is shown only for checked items.
        helper.setVisible(R.id.ac3, item.isChecked);
        ImageView ivSystem = helper.getView(R.id.vr);
        // The 0x2710 item shows the vr image with the oc background color and hides both the
        // swatch and x5. Every other item hides vr and shows the swatch, so a recycled cell never
        // keeps the other branch's views.
        if (item.colorValue == 0x2710) {
            helper.setVisible(R.id.x5, false);
            helper.setVisible(R.id.wv, false);
            helper.setVisible(R.id.vr, true);
            helper.setImageResource(R.id.vr, R.mipmap.a_);
            ivSystem.setBackgroundColor(mContext.getResources().getColor(R.color.oc));
            helper.setVisible(R.id.x5, false);
        } else {
            helper.setVisible(R.id.x5, item.isDelete);
            helper.setVisible(R.id.vr, false);
            helper.setVisible(R.id.wv, true);
            // j6 is swapped in before setColor, so the tint lands on the new background.
            if(flag == 0x02){
                helper.setBackgroundRes(R.id.wv, R.drawable.j6);
            }
            ((GradientDrawable) helper.getView(R.id.wv).getBackground()).setColor(item.colorValue);
        }

        // The wx view is visible only when tempValue is exactly 255.
        helper.setVisible(R.id.wx, item.tempValue == 255);
    }
}
