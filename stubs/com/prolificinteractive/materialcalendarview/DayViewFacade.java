/*
 * Stand-in for material-calendarview's DayViewFacade (com.prolificinteractive.materialcalendarview): what
 * decorators set on a day: spans over its number and whether it can be picked. The served 1.4.3 needs the pre-AndroidX support libraries, whose resources Debian's aapt refuses beside AndroidX's (README).
 */
package com.prolificinteractive.materialcalendarview;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only spans and the disabled flag; the library's facade can also set a day's background and
 * selection drawables.
 */
public class DayViewFacade {
    final List<Object> spans = new ArrayList<>();
    boolean daysDisabled;

    public void addSpan(Object span) {
        spans.add(span);
    }

    public void setDaysDisabled(boolean daysDisabled) {
        this.daysDisabled = daysDisabled;
    }
}
