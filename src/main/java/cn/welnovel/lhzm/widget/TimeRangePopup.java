/*
 * Bottom popup with two rows of wheels, each holding an AM/PM choice, an hour 1..12 and a minute
 * 0..59, for picking a start time and an end time. The constructor inflates the layout, wires the
 * wheels and buttons, and positions both rows at the current time; setStartTime and setEndTime can
 * reposition them from 24-hour values. On confirm, the wheels are read, each row becomes a 24-hour
 * date-time string passed through DateFormatUtils.toLocalTime, and both strings go to the
 * TimeSelectListener. Showing the popup dims the activity window to 0.7 alpha, and dismissing
 * restores 1.0.
 */
package cn.welnovel.lhzm.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.hle.mankasmart.R;

import com.contrarywind.listener.OnItemSelectedListener;
import com.orhanobut.logger.Logger;

import cn.welnovel.lhzm.util.DateFormatUtils;
import cn.welnovel.lhzm.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimeRangePopup extends PopupWindow implements View.OnClickListener {

    private Activity activity;
    private View contentView;
    private TextView cancelView, confirmView;

    private com.contrarywind.view.WheelView startAmPmWheel, startHourWheel, startMinuteWheel;
    private com.contrarywind.view.WheelView endAmPmWheel, endHourWheel, endMinuteWheel;

    /**
     * Zero-based hour wheel positions; a position is the hour minus one.
     */
    private int startHourIndex = 0;
    private int endHourIndex = 0;

    /**
     * Hour 1..12, minute 0..59 and AM/PM 0 or 1 for each row; confirm refreshes all of them from
     * the wheels.
     */
    private int startHour = 1;
    private int endHour = 1;
    private int startMinute = 0;
    private int endMinute = 0;
    private int startAmPm = 0;
    private int endAmPm = 0;

    private TimeRangePopup.TimeSelectListener listener;

    /**
     * The six item listeners store raw wheel positions, so after a scroll startHour and endHour
     * hold the position, one less than the hour shown. onClick re-reads every wheel on confirm and
     * overwrites them.
     */
    private OnItemSelectedListener startAmPmListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            startAmPm = index;
        }
    };

    private OnItemSelectedListener startHourListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            startHour = index;
        }
    };

    private OnItemSelectedListener startMinuteListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            startMinute = index;
        }
    };

    private OnItemSelectedListener endAmPmListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            endAmPm = index;
        }
    };

    private OnItemSelectedListener endHourListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            endHour = index;
        }
    };

    private OnItemSelectedListener endMinuteListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(int index) {
            endMinute = index;
        }
    };

    /**
     * initView must run first, since setupWheels uses the wheels it finds.
     */
    public TimeRangePopup(Activity activity) {
        this.activity = activity;
        initView();
        setupWheels();
    }

    @Override
    public void dismiss() {
        if (this.isShowing()) {
            super.dismiss();
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 1.0f;
            activity.getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.kp:
                startAmPm = startAmPmWheel.getCurrentItem();
                startHourIndex = startHourWheel.getCurrentItem();
                // Wheel position 0 is hour 1, so position 2 becomes 3.
                startHour = startHourIndex + 1;
                startMinute = startMinuteWheel.getCurrentItem();
                Logger.d("--startAMPM = " + startAmPm + ", startHour = " + startHour + ", startMinute = " + startMinute);
                endAmPm = endAmPmWheel.getCurrentItem();
                endHourIndex = endHourWheel.getCurrentItem();
                endHour = endHourIndex + 1;
                endMinute = endMinuteWheel.getCurrentItem();
                Logger.d("--endAMPM = " + endAmPm + ", endHour = " + endHour + ", endMinute = " + endMinute);
                String startTime = DateFormatUtils.toLocalTime(formatTime(startAmPm, startHour, startMinute));
                String endTime = DateFormatUtils.toLocalTime(formatTime(endAmPm, endHour, endMinute));
                // Dismissed before the listener runs, so the callback sees the window undimmed.
                TimeRangePopup.this.dismiss();
                listener.onTimeSelected(startTime, endTime);
                break;
            // Cancel only dismisses; the listener is not called.
            case R.id.hf:
                TimeRangePopup.this.dismiss();
                break;
        }
    }

    /**
     * Positions 0 and 1 pair with the values 0 and 1 that the convert methods and formatTime treat
     * as AM and PM.
     */
    private List<String> buildAmPmList()
    {
        List<String> timeList = new ArrayList<>();
        timeList.add(activity.getString(R.string.pn));
        timeList.add(activity.getString(R.string.po));
        return timeList;
    }

    /**
     * Twelve entries, 1..12, so a position is the hour minus one.
     */
    private List<Integer> buildHourList()
    {
        List<Integer> timeList = new ArrayList<>();
        int hour = 1;
        for (; hour <= 12; ++hour)
        {
            timeList.add(hour);
        }
        return timeList;
    }

    /**
     * Sixty entries, 0..59, so a position equals the minute.
     */
    private List<Integer> buildMinuteList()
    {
        List<Integer> timeList = new ArrayList<>();
        int minute = 0;
        for (; minute < 60; ++minute)
        {
            timeList.add(minute);
        }
        return timeList;
    }

    /**
     * Only the two AM/PM wheels are set non-cyclic.
     */
    private void setupWheels() {
        initCurrentTime();
        startAmPmWheel.setAdapter(new ArrayWheelAdapter<>(buildAmPmList()));
        startAmPmWheel.setCyclic(false);
        startHourWheel.setAdapter(new ArrayWheelAdapter<>(buildHourList()));
        startMinuteWheel.setAdapter(new ArrayWheelAdapter<>(buildMinuteList()));
        endAmPmWheel.setAdapter(new ArrayWheelAdapter<>(buildAmPmList()));
        endAmPmWheel.setCyclic(false);
        endHourWheel.setAdapter(new ArrayWheelAdapter<>(buildHourList()));
        endMinuteWheel.setAdapter(new ArrayWheelAdapter<>(buildMinuteList()));

        startAmPmWheel.setIsOptions(true);
        startHourWheel.setIsOptions(true);
        startMinuteWheel.setIsOptions(true);
        endAmPmWheel.setIsOptions(true);
        endHourWheel.setIsOptions(true);
        endMinuteWheel.setIsOptions(true);
    }

    /**
     * Takes a 24-hour hour. Example: 0 gives hour 12, AM, position 11; 18 gives hour 6, PM,
     * position 5. convertEndHour sets endAmPm before the AM/PM wheel is positioned.
     */
    public void setEndTime(int currentHour, int currentMinute)
    {
        endHour = convertEndHour(currentHour);
        endHourIndex = endHour;
        endMinute = currentMinute;
        if (endHourIndex > 0)
        {
            --endHourIndex;
        }
        endHourWheel.setCurrentItem(endHourIndex);
        endMinuteWheel.setCurrentItem(endMinute);
        endAmPmWheel.setCurrentItem(endAmPm);
    }

    /**
     * Same as setEndTime for the start row; convertStartHour sets startAmPm as a side effect, so
     * it must run before the AM/PM wheel is positioned.
     */
    public void setStartTime(int currentHour, int currentMinute)
    {
        startHour = convertStartHour(currentHour);
        startHourIndex = startHour;
        startMinute = currentMinute;
        if (startHourIndex > 0)
        {
            --startHourIndex;
        }
        startHourWheel.setCurrentItem(startHourIndex);
        startMinuteWheel.setCurrentItem(startMinute);
        startAmPmWheel.setCurrentItem(startAmPm);
    }

    private void hideKeyboard(View parent)
    {
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only when the input method reports itself active.
        if (imm.isActive())
        {
            imm.hideSoftInputFromWindow(parent.getWindowToken(), 0);
        }
    }

    /**
     * Shows the popup at the bottom centre with the window dimmed, or dismisses it when it is
     * already showing.
     */
    public void togglePopup(View parent) {
        if (!this.isShowing()) {
            hideKeyboard(parent);
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.alpha = 0.7f;
            activity.getWindow().setAttributes(lp);
            this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            this.dismiss();
        }
    }

    /**
     * Example: at 15:07 both rows become 3:07 PM, with hour position 2 and minute position 7. The
     * end index is decremented under the start index's check, which holds because both come from
     * the same hour.
     */
    public void initCurrentTime() {
        Date date = new Date();
        int currentHour = DateUtils.getHour(date);
        int currentMinute = DateUtils.getMinute(date);
        Logger.d("currentHour = " + currentHour + ", currentMinute = " + currentMinute);
        startHour = convertStartHour(currentHour);
        endHour = convertEndHour(currentHour);
        startHourIndex = startHour;
        endHourIndex = endHour;
        if (startHourIndex > 0)
        {
            --startHourIndex;
            --endHourIndex;
        }
        startMinute = endMinute = currentMinute;
        Logger.d("startHour = " + startHour + ", startMinute = " + startMinute);
        startHourWheel.setCurrentItem(startHourIndex);
        startMinuteWheel.setCurrentItem(startMinute);
        startAmPmWheel.setCurrentItem(startAmPm);
        endHourWheel.setCurrentItem(endHourIndex);
        endMinuteWheel.setCurrentItem(endMinute);
        endAmPmWheel.setCurrentItem(endAmPm);
    }

    /**
     * Cancel and confirm both use this class as their click listener, and the six wheel listeners
     * above are attached here.
     */
    public void initView() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.r5, null);
        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);

        this.setAnimationStyle(R.style.vv);
        ColorDrawable dw = new ColorDrawable(activity.getResources().getColor(R.color.a8));
        this.setBackgroundDrawable(dw);

        cancelView = (TextView) contentView.findViewById(R.id.hf);
        cancelView.setOnClickListener(this);

        confirmView = (TextView) contentView.findViewById(R.id.kp);
        confirmView.setOnClickListener(this);

        startAmPmWheel = (com.contrarywind.view.WheelView) contentView.findViewById(R.id.aph);
        startHourWheel = (com.contrarywind.view.WheelView) contentView.findViewById(R.id.apj);
        startMinuteWheel = (com.contrarywind.view.WheelView) contentView.findViewById(R.id.apk);
        endAmPmWheel = (com.contrarywind.view.WheelView) contentView.findViewById(R.id.p4);
        endHourWheel = (com.contrarywind.view.WheelView) contentView.findViewById(R.id.p5);
        endMinuteWheel = (com.contrarywind.view.WheelView) contentView.findViewById(R.id.p6);

        startAmPmWheel.setOnItemSelectedListener(startAmPmListener);
        startHourWheel.setOnItemSelectedListener(startHourListener);
        startMinuteWheel.setOnItemSelectedListener(startMinuteListener);
        endAmPmWheel.setOnItemSelectedListener(endAmPmListener);
        endHourWheel.setOnItemSelectedListener(endHourListener);
        endMinuteWheel.setOnItemSelectedListener(endMinuteListener);
    }

    // Converts a 24-hour value to 1..12 and records AM (0) / PM (1) for the start wheel.
    private int convertStartHour(int currentHour)
    {
        if(currentHour == 0)
        {
            currentHour = 12;
            startAmPm = 0;
        }
        else if (currentHour < 12) {
            startAmPm = 0;
        }
        else if (currentHour == 12) {
            startAmPm = 1;
        } else {
            // 13..23 map to 1..11, for example 15 % 12 = 3; 12 stays 12 as PM, and 0 becomes 12 as
            // AM.
            currentHour = currentHour % 12;
            startAmPm = 1;
        }

        return currentHour;
    }

    // Converts a 24-hour value to 1..12 and records AM (0) / PM (1) for the end wheel.
    private int convertEndHour(int currentHour)
    {
        if(currentHour == 0)
        {
            currentHour = 12;
            endAmPm = 0;
        }
        else if (currentHour < 12) {
            endAmPm = 0;
        }
        else if (currentHour == 12) {
            endAmPm = 1;
        } else {
            // Same mapping as convertStartHour, recorded in endAmPm.
            currentHour = currentHour % 12;
            endAmPm = 1;
        }
        return currentHour;
    }

    // Builds a 24-hour "1970-01-01 HH:mm:00" string from the 12-hour wheel values.
    private String formatTime(int amPm, int hour, int minute) {
        StringBuilder sb = new StringBuilder();
        sb.append("1970-01-01").append(" ");

        // For AM, hours 1..11 are zero-padded and 12 becomes 00; for PM, hours 1..11 gain 12 and
        // 12 stays 12. Example: PM, 3, 7 gives 15:07; AM, 12, 5 gives 00:05.
        if (amPm == 0) {
            if (hour < 12) {
                sb.append(String.format("%02d", hour));
            } else if (hour == 12) {
                sb.append("00");
            }
        } else {
            if (hour < 12) {
                sb.append(hour + 12);
            } else if (hour == 12) {
                sb.append(12);
            }
        }

        sb.append(":").append(String.format("%02d", minute)).append(":").append("00");
        return sb.toString();
    }

    /**
     * Replaces any earlier listener.
     */
    public void setOnTimeSelectListener(TimeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives both times after conversion by DateFormatUtils.toLocalTime, start first.
     */
    public interface TimeSelectListener {
        void onTimeSelected(String startTime, String endTime);
    }
}
