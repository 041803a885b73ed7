/*
 * Shows the same timer rows as MeshTimerAdapter inside a swipe-to-reveal layout. It also registers
 * asr and asp as child click targets, so the base adapter's child click listener receives taps on
 * them. Swipe state is read through static SwipeMenuLayout methods, so it is not kept per adapter.
 * The stored Context is needed by convert, so clearContext belongs after binding ends.
 */
package cn.welnovel.lhzm.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.api.command.MeshDeviceUtils;
import cn.welnovel.lhzm.bean.BarnLampMesh;
import cn.welnovel.lhzm.widget.swipelayout.SwipeMenuLayout;
import cn.welnovel.lhzm.widget.swipelayout.SwipeState;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;

import java.util.List;

public class SwipeMeshAdapter extends BaseQuickAdapter<BarnLampMesh, BaseViewHolder> {
    /**
     * Shown Kelvin = colorTempBase + colorTemp × colorTempStep. A colorTemp of 0 shows 3000K, and
     * each step adds 30.
     */
    public int colorTempBase = 3000;
    public int colorTempStep = 30;
    private Context context;

    public SwipeMeshAdapter(@Nullable List<BarnLampMesh> data, Context context) {
        super(R.layout.lf, data);
        this.context = context;
    }

    /**
     * Returns the static state cache kept by SwipeMenuLayout.
     */
    public SwipeState getStateCache() {
        return SwipeMenuLayout.getStateCache();
    }

    public void clearContext() {
        this.context = null;
    }

    public void closeOpenMenu() {
        // Closes only the one menu view cached by SwipeMenuLayout; nothing happens when no view is
        // cached.
        if (SwipeMenuLayout.getViewCache() != null)
            SwipeMenuLayout.getViewCache().closeMenu();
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
        // Unlike the brightness line, this label has no space after the colon.
        helper.setText(R.id.b42, new StringBuffer()
                .append(context.getString(R.string.a49))
                .append(":")
                .append(colorTempBase + item.getColorTemp() * colorTempStep)
                .append("K")
                .toString());
        // Both views are forwarded to the base adapter's child click listener.
        helper.addOnClickListener(R.id.asr);
        helper.addOnClickListener(R.id.asp);
    }
}
