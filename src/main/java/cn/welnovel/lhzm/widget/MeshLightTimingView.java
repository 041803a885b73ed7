/*
 * Provides a four-wheel picker for a time range: a start hour and minute and an end hour and
 * minute, with hours 0–23 and minutes 0–59. init attaches integer-list adapters to the wheels and
 * then sets all four to the current clock time. Each wheel selection stores its index in the
 * matching field and reports all four values to the registered listener. The public setters move a
 * field and its wheel together. release detaches the wheel listeners;
 * MeshLightTimingView_ViewBinding fills and clears the wheel fields.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import cn.welnovel.lhzm.util.DateUtils;
import cn.welnovel.lhzm.widget.InductorLampView.MyViewParentLinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;
import com.hle.mankasmart.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MeshLightTimingView extends MyViewParentLinearLayout {
    @BindView(R.id.apj)
    WheelView startHourWheelView;
    @BindView(R.id.apk)
    WheelView startMinuteWheelView;
    @BindView(R.id.p5)
    WheelView endHourWheelView;
    @BindView(R.id.p6)
    WheelView endMinuteWheelView;
    private int startHour; // 开始时间的小时
    private int startMinute; // 开始时间的分钟
    private int endHour; // 结束时间的小时
    private int endMinute; // 结束时间的分钟
    /**
     * Receives every wheel change through notifyListener; while it is null, changes are stored but
     * not reported.
     */
    private OnTimeSelectedListener itemSelectedListener;

    public MeshLightTimingView(Context context) {
        super(context);
    }

    public MeshLightTimingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MeshLightTimingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initAttrs(@NonNull Context context, @Nullable AttributeSet attrs) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.sz;
    }

    @Override
    public void init(Context context) {
        // The adapters go on first, so the positions that initCurrentTime sets fall within lists
        // of 24 and 60 entries.
        setupWheels();
        initCurrentTime();
    }

    private void initCurrentTime() {
        // 获取当前时间
        Date currentTime = new Date();
        // Start and end take the same clock reading, so the first range has zero length, e.g.
        // 14:05 to 14:05.
        this.startHour = this.endHour = DateUtils.getHour(currentTime);
        this.startMinute = this.endMinute = DateUtils.getMinute(currentTime);

        // The setters store the same values again and also scroll each wheel to them.
        setStartHour(startHour);
        setStartMinute(startMinute);
        setEndHour(endHour);
        setEndMinute(endMinute);
    }

    private void setupWheels() {
        // 设置小时和分钟的选择范围
        startHourWheelView.setAdapter(new ArrayWheelAdapter<>(getHourList()));
        startMinuteWheelView.setAdapter(new ArrayWheelAdapter<>(getMinuteList()));
        endHourWheelView.setAdapter(new ArrayWheelAdapter<>(getHourList()));
        endMinuteWheelView.setAdapter(new ArrayWheelAdapter<>(getMinuteList()));
        //把wheel设置成选择控件的效果
        startHourWheelView.setIsOptions(true);
        startMinuteWheelView.setIsOptions(true);
        endHourWheelView.setIsOptions(true);
        endMinuteWheelView.setIsOptions(true);
        //wheelView显示的条目数
        startHourWheelView.setItemsVisibleCount(5);
        startMinuteWheelView.setItemsVisibleCount(5);
        endHourWheelView.setItemsVisibleCount(5);
        endMinuteWheelView.setItemsVisibleCount(5);

        startHourWheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The index equals the hour because the list starts at 0, so index 7 is hour 7;
                // the other three wheels map index to value the same way.
                startHour = index;
                notifyListener();
            }
        });

        startMinuteWheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                startMinute = index;
                notifyListener();
            }
        });

        endHourWheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                endHour = index;
                notifyListener();
            }
        });

        endMinuteWheelView.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                endMinute = index;
                notifyListener();
            }
        });
    }

    /**
     * Sends all four stored values, not only the one that changed.
     */
    private void notifyListener() {
        if (itemSelectedListener != null) {
            itemSelectedListener.onTimeChanged(startHour, startMinute, endHour, endMinute);
        }
    }

    private List<Integer> getHourList() {
        List<Integer> hours = new ArrayList<>();
        // The upper bound is inclusive, which gives 24 entries, 0 through 23.
        for (int i = 0; i <= 23; i++) {
            hours.add(i);
        }
        return hours;
    }

    private List<Integer> getMinuteList() {
        List<Integer> minutes = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            minutes.add(i);
        }
        return minutes;
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setIItemSelectedListener(OnTimeSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    /**
     * There is no range check: the value is stored as given and also used as the wheel position,
     * since position and value match.
     */
    public void setStartHour(int startHour) {
        this.startHour = startHour;
        startHourWheelView.setCurrentItem(startHour);
    }

    /**
     * Goes through the single setters, so the fields and the wheels stay in step.
     */
    public void setTime(int startHour, int startMinute, int endHour, int endMinute) {
        setStartHour(startHour);
        setStartMinute(startMinute);
        setEndHour(endHour);
        setEndMinute(endMinute);
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
        startMinuteWheelView.setCurrentItem(startMinute);
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
        endMinuteWheelView.setCurrentItem(endMinute);
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
        endHourWheelView.setCurrentItem(endHour);
    }

    @Override
    public void release() {
        // These null checks matter because MeshLightTimingView_ViewBinding.unbind sets the wheel
        // fields to null.
        if (startHourWheelView != null) {
            startHourWheelView.setOnItemSelectedListener(null);
        }
        if (startMinuteWheelView != null) {
            startMinuteWheelView.setOnItemSelectedListener(null);
        }
        if (endHourWheelView != null) {
            endHourWheelView.setOnItemSelectedListener(null);
        }
        if (endMinuteWheelView != null) {
            endMinuteWheelView.setOnItemSelectedListener(null);
        }
    }

    /**
     * 时间选择监听器
     */
    public interface OnTimeSelectedListener {
        void onTimeChanged(int startHour, int startMinute, int endHour, int endMinute);
    }
}
