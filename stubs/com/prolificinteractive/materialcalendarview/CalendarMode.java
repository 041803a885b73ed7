/*
 * Stand-in for material-calendarview's CalendarMode (com.prolificinteractive.materialcalendarview): a month
 * at a time. The served 1.4.3 needs the pre-AndroidX support libraries, whose resources Debian's aapt refuses beside AndroidX's (README).
 */
package com.prolificinteractive.materialcalendarview;

/**
 * Only MONTHS here; the library's enum also has WEEKS.
 */
public enum CalendarMode {
    MONTHS
}
