/*
 * Shows each BarnLampMesh timer as three text lines: a 12-hour start~end range formatted through
 * MeshDeviceUtils, brightness as a percentage, and colour temperature in Kelvin. The stored
 * Context is used for every lookup, so convert throws on a null context after clearContext; that
 * call belongs after binding ends.
 */
package cn.welnovel.lhzm.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.api.command.MeshDeviceUtils;
import cn.welnovel.lhzm.bean.BarnLampMesh;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;

import java.util.List;

public class MeshTimerAdapter extends BaseQuickAdapter<BarnLampMesh, BaseViewHolder> {
    /**
     * Shown Kelvin = colorTempBase + colorTemp × colorTempStep. With the defaults, a colorTemp of
     * 50 shows 3000 + 50 × 30 = 4500K. These fields are public, so a change affects rows bound
     * afterwards.
     */
    public int colorTempBase = 3000;
    public int colorTempStep = 30;
    private Context context;

    public MeshTimerAdapter(@Nullable List<BarnLampMesh> data, Context context) {
        super(R.layout.le, data);
        this.context = context;
    }

    public void clearContext() {
        this.context = null;
    }

    @Override
    protected void convert(BaseViewHolder helper, BarnLampMesh item) {
        helper.setText(R.id.b44, new StringBuffer()
                .append(MeshDeviceUtils.formatClock12h(context, item.getStartHour(), item.getStartMin()))
                .append("~")
                .append(MeshDeviceUtils.formatClock12h(context, item.getEndHour(), item.getEndMin()))
                .toString());

        helper.setText(R.id.b41, new StringBuffer()
                .append(context.getString(R.string.a48))
                .append(": ")
                .append(item.getBrightness())
                .append("%")
                .toString());

        helper.setText(R.id.b42, new StringBuffer()
                .append(context.getString(R.string.a49))
                .append(": ")
                .append(colorTempBase + item.getColorTemp() * colorTempStep)
                .append("K")
                .toString());
    }

}
