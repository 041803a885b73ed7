/*
 * Stand-in for material-calendarview's OnDateSelectedListener (com.prolificinteractive.materialcalendarview):
 * told the day the user picks. The served 1.4.3 needs the pre-AndroidX support libraries, whose resources Debian's aapt refuses beside AndroidX's (README).
 */
package com.prolificinteractive.materialcalendarview;

public interface OnDateSelectedListener {
    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
