/*
 * Builds a picker with year, month and day wheels set to the 5th of a month in 2024, shows it as a
 * dialog and presses OK, then reads the date passed to the listener. The helpers search the
 * dialog's view tree depth first for the OK button and for the first wheel. This way the tests use
 * no view ids from the picker's layout.
 */
package com.bigkoo.pickerview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TimePickerTest {

    /**
     * Confirming the picker reports the date its wheels show.
     */
    @Test
    public void confirmReportsShownDate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array so the anonymous listener can store the reported date. It stays null
        // unless OK is pressed.
        final Date[] chosen = new Date[1];

        // No wheel is changed, so the reported date should be the one given to setDate.
        findButton(showPicker(activity, chosen, Calendar.MARCH), activity.getString(android.R.string.ok)).performClick();

        Calendar got = Calendar.getInstance();
        got.setTime(chosen[0]);
        assertEquals(2024, got.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, got.get(Calendar.MONTH));
        assertEquals(5, got.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Day 31 picked in a 30-day month is reported as that month's last day, not as the next
     * month's first.
     */
    @Test
    public void dayPastMonthEndStaysInMonth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final Date[] chosen = new Date[1];
        ViewGroup decor = showPicker(activity, chosen, Calendar.APRIL);
        // The wheels share one parent, so the first wheel's parent reaches the others by position.
        ViewGroup wheels = (ViewGroup) firstWheel(decor).getParent();

        ((NumberPicker) wheels.getChildAt(2)).setValue(31);
        // Day 31 has just been set on child 2, the day wheel after year and month. April has 30
        // days, so the reported day should be the 30th.
        findButton(decor, activity.getString(android.R.string.ok)).performClick();

        Calendar got = Calendar.getInstance();
        got.setTime(chosen[0]);
        assertEquals(Calendar.APRIL, got.get(Calendar.MONTH));
        assertEquals(30, got.get(Calendar.DAY_OF_MONTH));
    }

    /** Shows a year-month-day picker on the 5th of the month in 2024; confirming it fills chosen. */
    private static ViewGroup showPicker(Activity activity, final Date[] chosen, int month) {
        // The six flags in setType are year, month, day, hour, minute and second, and only the
        // first three are on.
        TimePickerView picker = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                chosen[0] = date;
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).build();
        Calendar day = Calendar.getInstance();
        // set changes only year, month and day. The time of day stays at the current time, which
        // these date checks ignore.
        day.set(2024, month, 5);
        picker.setDate(day);
        picker.show();
        // The picker shows in a dialog, and that dialog's decor view is the root the search
        // helpers walk.
        return (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Searches depth first and returns the first Button whose text matches, or null if no Button
     * does.
     */
    private static Button findButton(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // contentEquals compares against whatever CharSequence getText returns, whatever its
            // type.
            if (child instanceof Button && text.contentEquals(((Button) child).getText())) {
                return (Button) child;
            }
            if (child instanceof ViewGroup) {
                Button found = findButton((ViewGroup) child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Walks the tree the same way as findButton but stops at the first NumberPicker. Returns null
     * if the tree has none.
     */
    private static NumberPicker firstWheel(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof NumberPicker) {
                return (NumberPicker) child;
            }
            if (child instanceof ViewGroup) {
                NumberPicker found = firstWheel((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
