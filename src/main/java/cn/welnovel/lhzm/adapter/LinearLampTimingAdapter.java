/*
 * Binds each timing entry of a linear lamp to a row, showing a formatted start-to-end time range,
 * a repeat description, brightness as a percentage and a color temperature label. The repeat value
 * is either one fixed value shown with a set string, or a bit pattern turned into text by
 * RepeatFormatter. Two child views are registered for clicks, and the holder is marked
 * non-recyclable.
 */
package cn.welnovel.lhzm.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.bean.LinearLampMesh;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.util.RepeatFormatter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;
import com.library.util.LogUtil;
import com.library.util.TextUtil;

import java.util.ArrayList;

public class LinearLampTimingAdapter extends BaseQuickAdapter<LinearLampMesh, BaseViewHolder> {
     Context context;
    public  LinearLampTimingAdapter (@Nullable ArrayList<LinearLampMesh> data,Context context) {
        super(R.layout.mh, data);
       this.context=context;
    }


    @Override
    protected void convert(BaseViewHolder helper, LinearLampMesh item) {
        // A non-recyclable holder is not reused by RecyclerView for another position, so each
        // bound row keeps its own views.
        helper.setIsRecyclable(false);
        String time = DeviceUtils.formatTimeRange(context, item.getSh(), item.getSm(), item.getEh(), item.getEm());
        helper.setText(R.id.at7,time);
        // A repeat value of exactly 0x80 shows one fixed string instead of the formatted pattern.
        if (item.getTimingRepeat() == 0x80) {
            helper.setText(R.id.at4,R.string.wq);
        } else {
            // The binary text is reversed before formatting, so its last character comes first;
            // for example "110" becomes "011".
            String s = new StringBuffer(TextUtil.toBinaryString(item.getTimingRepeat())).reverse().toString();
            String formatter = RepeatFormatter.format(s,mContext,true);
            LogUtil.debug("=convert="+s+"="+formatter+"="+item.getTimingRepeat());
            helper.setText(R.id.at4, formatter);
        }
        LogUtil.debug("=LinearLampTimingsAdapter=="+time+"==="+((TextView)helper.getView(R.id.at4)).getText().toString());
        helper.setText(R.id.at1,context.getResources().getString(R.string.zy) + ":" + item.getLum() + "%");
        int ct = item.getCt();
        String ctStr = "";
        // Only 0, 50 and 100 map to a label; any other value leaves the text after the colon
        // empty.
        switch (ct) {
            case 0:
                ctStr ="3000KB";
                break;
            case 50:
                ctStr ="3500KB";
                break;
            case 100:
                ctStr ="4000KB";
                break;
        }
        helper.setText(R.id.at0,context.getResources().getString(R.string.a49) + ":" + ctStr);
        // Status 1 selects one color for the time text, and any other status selects the second.
        helper.setTextColor(R.id.at7,item.getStatus() == 1 ? mContext.getResources().getColor(R.color.bs) :mContext.getResources().getColor(R.color.c9));
        helper.setTextColor(R.id.at4,item.getTimingState() == 1 ? mContext.getResources().getColor(R.color.c9) :mContext.getResources().getColor(R.color.c9));
        helper.addOnClickListener(R.id.awv);
        helper.addOnClickListener(R.id.a3g);
    }
}
