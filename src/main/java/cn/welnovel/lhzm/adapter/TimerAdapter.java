/*
 * Binds light timer rows with a formatted time range, a repeat description, and a switch and icon
 * that mirror whether the timer is on. Clicks on awv, abn and a3g are forwarded to the item-child
 * click listener.
 */
package cn.welnovel.lhzm.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.bean.MeshLightTimerInfo;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.util.RepeatFormatter;
import cn.welnovel.lhzm.widget.SettingDeviceButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;
import com.library.util.TextUtil;

import java.util.List;

public class TimerAdapter extends BaseQuickAdapter<MeshLightTimerInfo, BaseViewHolder> {
    Context context;

    public TimerAdapter(@Nullable List<MeshLightTimerInfo> data, Context context) {
        super(R.layout.nf, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, MeshLightTimerInfo item) {
        // Holders are marked not recyclable, so the RecyclerView does not reuse them for other
        // positions.
        helper.setIsRecyclable(false);
        // Only state 1 counts as on; every other value renders as off.
        boolean isOpen = item.getState() == 1;
        helper.setText(R.id.aan, DeviceUtils.formatTimeRange(context, item.getStartHour(), item.getStartMin(), item.getEndHour(), item.getEndMin()));
        helper.setTextColor(R.id.aan, isOpen ?
                mContext.getResources().getColor(R.color.bs) : mContext.getResources().getColor(R.color.c9));
        // A repeat value of exactly 128 shows the fixed string wq instead of a day list.
        if (item.getRepeate() == 128) {
            helper.setText(R.id.afs, R.string.wq);

        } else {
            // The bit string from TextUtil.toBinaryString is reversed before formatting, so its
            // last character comes first. If it returned "0000110", RepeatFormatter would receive
            // "0110000".
            StringBuffer stringBuffer = new StringBuffer(TextUtil.toBinaryString(item.getRepeate()));
            String reversedRepeat = stringBuffer.reverse().toString();
            String repeatString = RepeatFormatter.format(reversedRepeat,mContext,false);
            helper.setText(R.id.afs, repeatString);
        }

        helper.setTextColor(R.id.afs, isOpen ?
                mContext.getResources().getColor(R.color.c9) : mContext.getResources().getColor(R.color.c9));
        SettingDeviceButton aSwitch = helper.getView(R.id.abn);
        // Passes the on flag to the custom switch so its shown state matches the timer.
        aSwitch.setLoadingComplete(isOpen);
        ImageView mImg = helper.getView(R.id.uj);
        // Icon c8 is used when on and ff when off.
        mImg.setImageResource(isOpen ? R.mipmap.c8 : R.mipmap.ff);
        helper.addOnClickListener(R.id.awv);
        helper.addOnClickListener(R.id.abn);
        helper.addOnClickListener(R.id.a3g);

    }
}
