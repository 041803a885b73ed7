/*
 * Stand-in for material-calendarview's DayViewDecorator (com.prolificinteractive.materialcalendarview): picks
 * days and changes how they show. The served 1.4.3 needs the pre-AndroidX support libraries, whose resources Debian's aapt refuses beside AndroidX's (README).
 */
package com.prolificinteractive.materialcalendarview;

public interface DayViewDecorator {
    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}
