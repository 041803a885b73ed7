/*
 * Builds one labelled wheel for each field turned on in options.type, and keeps a Calendar, date,
 * that supplies the fields without a wheel. setDate loads a time into date and the wheels.
 * onConfirm starts from a copy of date, writes each wheel's value over it and reports the result
 * as a Date.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

/**
 * One wheel for each of year, month, day, hours, minutes and seconds that the options turn on,
 * each with its label; confirm reports the chosen date.
 */
public class TimePickerView extends BasePickerView {
    /**
     * FIELDS, RANGES, options.type and the labels share one index order: year, month, day, hours,
     * minutes, seconds.
     */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    /**
     * Months run 1..12 in wheel units, and days always offer 1..31, which confirm then fits to the
     * month.
     */
    private static final int[][] RANGES = {{1900, 2100}, {1, 12}, {1, 31}, {0, 23}, {0, 59}, {0, 59}};
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    /**
     * Starts at the current time, which fills the fields that have no wheel.
     */
    private final Calendar date = Calendar.getInstance();

    public TimePickerView(PickerOptions options) {
        super(options);
        String[] labels = {options.label_year, options.label_month, options.label_day,
                options.label_hours, options.label_minutes, options.label_seconds};
        for (int i = 0; i < FIELDS.length; i++) {
            if (options.type[i]) {
                pickers[i] = addWheel(RANGES[i][0], RANGES[i][1]);
                // The label is appended to the number, so 5 with label "h" shows as "5h".
                final String label = labels[i] == null ? "" : labels[i];
                pickers[i].setFormatter(new NumberPicker.Formatter() {
                    @Override
                    public String format(int value) {
                        return value + label;
                    }
                });
            }
        }
        setDate(date);
    }

    public void setDate(Calendar calendar) {
        // Only the time is copied, so later changes to the caller's calendar do not reach the
        // picker.
        date.setTimeInMillis(calendar.getTimeInMillis());
        for (int i = 0; i < FIELDS.length; i++) {
            if (pickers[i] != null) {
                // Calendar months count from 0, the wheel from 1.
                pickers[i].setValue(date.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0));
            }
        }
    }

    @Override
    protected void onConfirm(View v) {
        Calendar chosen = (Calendar) date.clone();
        // Seconds are the finest field, so milliseconds are cleared.
        chosen.set(Calendar.MILLISECOND, 0);
        int day = chosen.get(Calendar.DAY_OF_MONTH);
        // The day is held at 1 while year and month change, so the date cannot roll over: with
        // date on 31 January and February picked, the day is clamped below to 28 or 29.
        chosen.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (pickers[i] != null) {
                if (FIELDS[i] == Calendar.DAY_OF_MONTH) {
                    day = pickers[i].getValue();
                } else {
                    chosen.set(FIELDS[i], pickers[i].getValue() - (FIELDS[i] == Calendar.MONTH ? 1 : 0));
                }
            }
        }
        // This also fits a day wheel value of 31 to a 30-day month, so 31 in April gives 30.
        chosen.set(Calendar.DAY_OF_MONTH, Math.min(day, chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(chosen.getTime(), v);
        }
    }
}
