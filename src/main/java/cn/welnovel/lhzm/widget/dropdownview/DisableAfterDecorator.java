/*
 * Disables each calendar day dated strictly after a cutoff instant: the calendar asks
 * shouldDecorate for each day and applies decorate to the days that match.
 */
package cn.welnovel.lhzm.widget.dropdownview;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Calendar;

public class DisableAfterDecorator implements DayViewDecorator {
    private Calendar cutoff;

    public DisableAfterDecorator(Calendar cutoff) {
        this.cutoff = cutoff;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Date.compareTo returns 1 only when the day is later than the cutoff, so the cutoff day
        // itself stays enabled.
        return day.getDate().compareTo(cutoff.getTime())==1;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setDaysDisabled(true);
    }
}
