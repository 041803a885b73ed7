/*
 * Stand-in for AndroidPicker's picker.DateTimePicker (cn.qqtheme.framework; not served by the registry), in
 * its year-month-day mode, the only one the app uses: a dialog with year, month and day wheels (platform
 * NumberPickers, each number followed by its label) kept inside a range, a cancel and a submit button; submit
 * hands the date to the listener as text, month and day with two digits.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Locale;

public class DateTimePicker {
    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final Activity activity;
    private int gravity = Gravity.BOTTOM;
    private boolean fillScreen = false;
    private boolean halfScreen = false;
    private int textSize = 16;
    private int cancelTextSize = 0;
    private int titleTextSize = 0;
    private int labelTextColor = 0xFF0288CE;
    private int dividerColor = 0xFF33B5E5;
    private int topLineColor = 0xFFDDDDDD;
    private int submitTextColor = 0xFF0288CE;
    private int cancelTextColor = 0xFF0288CE;
    private int titleTextColor = 0xFF000000;
    private String yearLabel = "";
    private String monthLabel = "";
    private String dayLabel = "";
    private int[] start = {2010, 1, 1};
    private int[] end = {2030, 12, 31};
    private int[] selected;
    private OnYearMonthDayPickListener listener;
    private NumberPicker yearWheel;
    private NumberPicker monthWheel;
    private NumberPicker dayWheel;

    public DateTimePicker(Activity activity, int mode) {
        this.activity = activity;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /** Whether the dialog fills the screen's height. */
    public void setFillScreen(boolean fillScreen) {
        this.fillScreen = fillScreen;
    }

    /** Whether the dialog takes half the screen's height. */
    public void setHalfScreen(boolean halfScreen) {
        this.halfScreen = halfScreen;
    }

    /** The wheels' text size, in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setCancelTextSize(int cancelTextSize) {
        this.cancelTextSize = cancelTextSize;
    }

    public void setTitleTextSize(int titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    public void setLabelTextColor(int labelTextColor) {
        this.labelTextColor = labelTextColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void setTopLineColor(int topLineColor) {
        this.topLineColor = topLineColor;
    }

    public void setSubmitTextColor(int submitTextColor) {
        this.submitTextColor = submitTextColor;
    }

    public void setCancelTextColor(int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public void setLabel(String yearLabel, String monthLabel, String dayLabel) {
        this.yearLabel = yearLabel;
        this.monthLabel = monthLabel;
        this.dayLabel = dayLabel;
    }

    public void setRangeStart(int startYear, int startMonth, int startDay) {
        start = new int[]{startYear, startMonth, startDay};
    }

    public void setRangeEnd(int endYear, int endMonth, int endDay) {
        end = new int[]{endYear, endMonth, endDay};
    }

    public void setSelectedItem(int year, int month, int day) {
        selected = new int[]{year, month, day};
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);

        LinearLayout top = new LinearLayout(activity);
        Button cancel = button(android.R.string.cancel, cancelTextColor, cancelTextSize);
        cancel.setOnClickListener(v -> dialog.dismiss());
        Button submit = button(android.R.string.ok, submitTextColor, 0);
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onDatePicked(String.valueOf(yearWheel.getValue()),
                        String.format(Locale.US, "%02d", monthWheel.getValue()),
                        String.format(Locale.US, "%02d", dayWheel.getValue()));
            }
        });
        TextView title = new TextView(activity);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(titleTextColor);
        if (titleTextSize > 0) {
            title.setTextSize(titleTextSize);
        }
        top.setGravity(Gravity.CENTER_VERTICAL);
        top.addView(cancel);
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        top.addView(submit);
        root.addView(top);
        View line = new View(activity);
        line.setBackgroundColor(topLineColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout wheels = new LinearLayout(activity);
        GradientDrawable divider = new GradientDrawable();
        divider.setColor(dividerColor);
        divider.setSize(1, 1);
        wheels.setDividerDrawable(divider);
        wheels.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        yearWheel = wheel(wheels, yearLabel);
        monthWheel = wheel(wheels, monthLabel);
        dayWheel = wheel(wheels, dayLabel);
        root.addView(wheels);
        yearWheel.setMinValue(start[0]);
        yearWheel.setMaxValue(end[0]);
        int[] initial = selected != null ? selected : start;
        yearWheel.setValue(initial[0]);
        updateMonths(initial[1]);
        updateDays(initial[2]);
        yearWheel.setOnValueChangedListener((p, o, n) -> {
            updateMonths(monthWheel.getValue());
            updateDays(dayWheel.getValue());
        });
        monthWheel.setOnValueChangedListener((p, o, n) -> updateDays(dayWheel.getValue()));

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setGravity(gravity);
            int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, fillScreen ? ViewGroup.LayoutParams.MATCH_PARENT
                    : halfScreen ? screenHeight / 2 : ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private Button button(int text, int color, int size) {
        Button button = new Button(activity);
        button.setText(text);
        button.setTextColor(color);
        button.setBackgroundColor(0);
        if (size > 0) {
            button.setTextSize(size);
        }
        return button;
    }

    private NumberPicker wheel(LinearLayout wheels, String label) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setFormatter(value -> value + label);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextSize(textSize * activity.getResources().getDisplayMetrics().scaledDensity);
            picker.setTextColor(labelTextColor);
            picker.setSelectionDividerHeight(1);
        }
        picker.setBackgroundColor(0);
        picker.setDividerPadding(0);
        wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** Keeps the month wheel within the range for the chosen year. */
    private void updateMonths(int month) {
        int year = yearWheel.getValue();
        monthWheel.setMinValue(year == start[0] ? start[1] : 1);
        monthWheel.setMaxValue(year == end[0] ? end[1] : 12);
        monthWheel.setValue(Math.max(monthWheel.getMinValue(), Math.min(month, monthWheel.getMaxValue())));
    }

    /** Keeps the day wheel within the chosen month and the range. */
    private void updateDays(int day) {
        int year = yearWheel.getValue();
        int month = monthWheel.getValue();
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        int days = calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        dayWheel.setMinValue(year == start[0] && month == start[1] ? start[2] : 1);
        dayWheel.setMaxValue(year == end[0] && month == end[1] ? Math.min(end[2], days) : days);
        dayWheel.setValue(Math.max(dayWheel.getMinValue(), Math.min(day, dayWheel.getMaxValue())));
    }
}
