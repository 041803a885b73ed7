/*
 * Marks calendar days that fall in a start-to-end window and appear in a list of date strings with
 * an orange dot under the day number. The list and the start can be replaced after creation, as
 * DropdownListView does through its setters.
 */
package cn.welnovel.lhzm.widget.dropdownview;

import android.graphics.Color;

import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.util.DateUtils;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;
import java.util.List;

public class HighlightDecorator implements DayViewDecorator {
    private List<String> highlightDays;
    private Calendar start;
    private Calendar end;

    public HighlightDecorator(Calendar startDate, Calendar endDate, List<String> highlightDays) {
        this.start = startDate;
        this.end = endDate;
        this.highlightDays = highlightDays;
    }

    public void setHighlightDays(List<String> highlightDays) {
        this.highlightDays = highlightDays;
    }

    public void setStart(Calendar start) {
        this.start = start;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        int flag = day.getDate().compareTo(start.getTime());
        int endFlag = day.getDate().compareTo(end.getTime());
        // Only days from start (inclusive) up to end (exclusive) are considered.
        boolean hasValue = (flag == 1 || flag == 0) && endFlag == -1;
        // An empty list matches nothing; otherwise the text DateUtils.formatDate gives for the day
        // must equal a list entry exactly.
        if (hasValue && ! ListUtils.isEmpty(highlightDays)) {
            String dayStr = DateUtils.formatDate(day.getDate());
            if (highlightDays.contains(dayStr)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void decorate(DayViewFacade view) {
        // CircleBackgroundSpan draws the dot with radius 6, six pixels below the line bottom;
        // setDaysDisabled(false) marks these days enabled.
        int orange = Color.argb(255, 247, 154, 77);
        CircleBackgroundSpan circleSpan = new CircleBackgroundSpan(6, orange);
        view.addSpan(circleSpan);
        view.setDaysDisabled(false);
    }
}
