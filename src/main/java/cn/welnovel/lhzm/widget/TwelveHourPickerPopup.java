/*
 * Shows an activity-bound bottom-sheet time picker with hour (1 to 12), minute (0 to 59) and AM/PM
 * wheels, and returns the choice as a 24-hour hour and a minute. Construction inflates the views,
 * then seeds the wheels from the current clock through setHour, which turns a 24-hour value into a
 * wheel position and an AM/PM flag. Wheel callbacks keep hour, minute and isAm current, and
 * confirm converts back to 0 to 23 before calling the listener. While the sheet is open the host
 * activity is dimmed and the keyboard hidden; dismiss restores full opacity.
 */
package cn.welnovel.lhzm.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hle.mankasmart.R;

import com.orhanobut.logger.Logger;

import cn.welnovel.lhzm.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TwelveHourPickerPopup extends PopupWindow implements WheelView.OnItemSelectedListener<String>, View.OnClickListener {

    public interface TwelveHourSelectListener {
        void onTimeSelected(int hour, int minute);
    }

    /**
     * hour is 1 to 12 while the picker is open. It is rewritten to 0 to 23 only when confirm is
     * tapped.
     */
    private int hour = 1, minute = 0;
    private Activity activity;
    private View contentView;
    private boolean isAm;

    private WheelView<String> hourWheel,
            minuteWheel,
            amPmWheel;//上下午

    private TextView cancelButton, confirmButton;
    private TwelveHourSelectListener listener;

    public TwelveHourPickerPopup(Activity context) {
        this.activity = context;
        initViews();
        initCurrentTime();
    }

    private List<String> createMinuteItems() {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            items.add(String.valueOf(i));
        }
        return items;
    }

    private List<String> createHourItems() {
        List<String> items = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            items.add(String.valueOf(i));
        }
        return items;
    }

    /**
     * Entry 0 is AM and entry 1 is PM, matching setAmPm and onItemSelected. With no activity, the
     * wheel gets no entries.
     */
    private List<String> createAmPmItems() {
        List<String> items = new ArrayList<>();
        if (activity != null) {
            items.add(activity.getString(R.string.pn));
            items.add(activity.getString(R.string.po));
        }
        return items;
    }

    /**
     * Must follow initViews, because setHour and setMinute position wheels that initViews creates.
     */
    private void initCurrentTime() {
        int currentHour, currentMinute;
        Date currentDate = new Date();
        currentHour = DateUtils.getHour(currentDate);
        currentMinute = DateUtils.getMinute(currentDate);
        Logger.d("currentHour = " + currentHour
                + ", currentMinute = " + currentMinute);
        hour = currentHour;
        minute = currentMinute;
        setHour(hour);
        setMinute(minute);
    }

    // 设置初始时间
    public void setMinute(int minute) {
        this.minute = minute;
        // Negative values clamp to 0. Otherwise the minute is also the wheel position, since the
        // items run 0 to 59.
        if (minute < 0) {
            this.minute = 0;
            minuteWheel.setSelectedPosition(this.minute, false);
        } else {
            minuteWheel.setSelectedPosition(minute, false);
        }
    }

    @Override
    public void dismiss() {
        // Restores alpha only when actually closing, so a repeated call does nothing.
        if (isShowing()) {
            super.dismiss();
            WindowManager.LayoutParams lp = activity.getWindow()
                    .getAttributes();
            lp.alpha = 1f;
            activity.getWindow().setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.hf:
                dismiss();
                break;
            case R.id.kp:// 确定
                dismiss();
                // Converts back to 24-hour. In AM, 12 becomes 0 because hour >= 12 subtracts 12,
                // and other hours stay. In PM, hour %= 12 yields 0 to 11 and 12 is added, so 12 PM
                // gives 12 and 7 PM gives 19. setListener must have been called first.
                if (isAm) {
                    if (hour >= 12) {
                        hour -= 12;
                    }
                } else {
                    hour %= 12;
                    if (hour != 12) {
                        hour = hour + 12;
                    }
                }
                listener.onTimeSelected(hour, minute);
                break;
        }
    }

    // 设置初始时间
    public void setHour(int hour) {
        this.hour = hour;
        // 0 shows as 12 AM, 1 to 11 as AM, 12 as PM, and 13 to 23 wrap, so 18 becomes 6 PM. The
        // wheel position is hour minus 1, so 6 lands on position 5.
        if (this.hour == 0) {
            this.hour = 12;
            setAmPm(true);
        } else if (this.hour < 12) {
            setAmPm(true);
        } else if (this.hour == 12) {
            setAmPm(false);
        } else {
            this.hour %= 12;
            setAmPm(false);
        }
        hourWheel.setSelectedPosition(this.hour - 1, false);
    }

    // 设置上下午
    public void setAmPm(boolean isAm) {
        this.isAm = isAm;
        // Position 0 holds the AM label and position 1 the PM label.
        amPmWheel.setSelectedPosition(!isAm ? 1 : 0, false);
    }

    // 显示
    public void toggle(View view) {
        if (!isShowing()) {
            // Closes the soft keyboard and dims the activity to 0.7 alpha before showing the sheet
            // at the bottom. A call while the sheet is open closes it instead.
            hideKeyboard(view);

            WindowManager.LayoutParams lp = activity.getWindow()
                    .getAttributes();
            lp.alpha = .7f;
            activity.getWindow().setAttributes(lp);

            showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            dismiss();
        }
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @SuppressLint("InflateParams")
    public void initViews() {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.rc, null);
        setContentView(contentView);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.vv);
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.a8)));
        cancelButton = (TextView) contentView.findViewById(R.id.hf);
        cancelButton.setOnClickListener(this);
        confirmButton = (TextView) contentView.findViewById(R.id.kp);
        confirmButton.setOnClickListener(this);
        hourWheel = (WheelView<String>) contentView.findViewById(R.id.uc);
        hourWheel.setOnItemSelectedListener(this);
        // Each wheel is given this popup as its listener first, then its items.
        hourWheel.setData(createHourItems());
        minuteWheel = (WheelView<String>) contentView.findViewById(R.id.a9w);
        minuteWheel.setOnItemSelectedListener(this);
        minuteWheel.setData(createMinuteItems());
        amPmWheel = (WheelView<String>) contentView.findViewById(R.id.asj);
        amPmWheel.setOnItemSelectedListener(this);
        amPmWheel.setData(createAmPmItems());
    }

    public void setListener(TwelveHourSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemSelected(WheelView<String> wheelView, String data, int position) {
        // Hour and minute are parsed from the label text, so they equal what is displayed. AM/PM
        // uses the position because its labels are string resources.
        final int id = wheelView.getId();
        switch (id) {
            case R.id.uc:
                /**h*/
                hour = Integer.valueOf(data);
                break;
            case R.id.a9w:  /**m*/
                minute = Integer.valueOf(data);
                break;
            case R.id.asj:  /**AM/PM*/
                isAm = (position == 0);
                Logger.d("position = " + position);
                break;
        }
    }
}
