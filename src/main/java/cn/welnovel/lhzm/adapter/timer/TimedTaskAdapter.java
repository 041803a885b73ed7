/*
 * Renders timed tasks as swipeable rows showing a name, a status word taken from the port field, a
 * start~end time range, a repeat description and an on/off switch. attach must supply a listener
 * and a context before rows are bound, because formatStatus, the repeat text and the switch
 * callbacks use them; releaseContext clears the context again. Flipping a switch closes the row's
 * swipe menu and passes 1 (on) or 0 (off) with the task's timer id to the listener.
 */
package cn.welnovel.lhzm.adapter.timer;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.welnovel.lhzm.callback.PairChangeListener;
import cn.welnovel.lhzm.db.TimedTask;
import cn.welnovel.lhzm.util.BitUtils;
import cn.welnovel.lhzm.util.ByteUtils;
import cn.welnovel.lhzm.util.SmartSocketUtil;
import cn.welnovel.lhzm.widget.SwipeMenuLayout;
import cn.welnovel.lhzm.widget.SwitchView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hle.mankasmart.R;

import java.util.List;

public class TimedTaskAdapter extends BaseQuickAdapter<TimedTask, BaseViewHolder> {
    private PairChangeListener listener;
    private Context context;

    public TimedTaskAdapter(@Nullable List<TimedTask> data) {
        super(R.layout.ne, data);
    }

    /**
     * Splits status into bytes with ByteUtils.intToBytes and tests only elements 0 and 1. Element
     * 0 alone gives one string, both give a second, element 1 alone gives a third, and neither
     * gives an empty string. Example: if elements 0 and 1 are both 0, the result is "".
     */
    private String formatStatus(int status) {
        byte[] bytes = ByteUtils.intToBytes(status);
        int status1 = BitUtils.toUnsignedInt(bytes[0]);
        int status2 = BitUtils.toUnsignedInt(bytes[1]);
        String result = "";
        if (status1 > 0) {
            result = context.getString(R.string.ad6);
            if (status2 > 0) {
                result = context.getString(R.string.aev);
            }
        } else {
            if (status2 > 0) {
                result = context.getString(R.string.tp);
            }
        }
        return result;
    }

    public void releaseContext() {
        this.context = null;
    }

    /**
     * Must run before binding, since a null context or listener fails as soon as a row is
     * formatted or a switch is flipped.
     */
    public void attach(PairChangeListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final TimedTask item) {
        helper.setText(R.id.b43, item.getName());
        StringBuffer stateInfoBuffer = new StringBuffer();
        stateInfoBuffer
                .append(formatStatus(item.getPort())).append(" ")
                .append(SmartSocketUtil.formatTimestamp( item.getStartTime())).append("~")
                .append(SmartSocketUtil.formatTimestamp( item.getEndTime()));
        helper.setText(R.id.ay3, stateInfoBuffer.toString());
        helper.setText(R.id.b1q, SmartSocketUtil.getRepeatDescription(context, item.getStartTime(), item.getRepeat()));
        final SwipeMenuLayout swipeMenu = (SwipeMenuLayout) helper.getView(R.id.aqo);
        final SwitchView switchView = helper.getView(R.id.ari);
        // A new listener is set on every bind, so a recycled switch reports the task now shown in
        // its row and not an earlier one.
        switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void onOpened(SwitchView v) {
                swipeMenu.closeMenu();
                listener.onPairChanged(1, item.getTimerId());
            }

            @Override
            public void onClosed(SwitchView switchBtn) {
                swipeMenu.closeMenu();
                listener.onPairChanged(0, item.getTimerId());
            }
        });
        // A task is shown as on only when its active flag is exactly 1. Any other value turns the
        // switch off and dims the row content to 40% opacity.
        switchView.setOpened(item.getActive() == 1);
        ((LinearLayout) helper.getView(com.coder.ffmpeg.R.id.content)).setAlpha(item.getActive() == 1 ? 1f : 0.4f);
        // Taps on these two views go to the adapter's child-click listener registered by the host,
        // not to the row click.
        helper.addOnClickListener(R.id.a74);
        helper.addOnClickListener(com.coder.ffmpeg.R.id.content);
    }

}
