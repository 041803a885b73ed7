/*
 * Converts between epoch-second strings, date-time strings and display text: it turns a start and
 * end time into an hour-minute range in 12-hour form, parses "yyyy-MM-dd HH:mm:ss" into epoch
 * seconds, and reformats yyyyMMdd days with a locale-dependent pattern. formatTimeRange uses
 * toTimeBean to get local hours and minutes and formatClockTime to print each end. Display words
 * come from the application's string resources, so MyApplication must already be running. The
 * later methods only forward to these.
 */
package cn.welnovel.lhzm.util;

import android.text.TextUtils;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.TimeBean;

import com.hle.mankasmart.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateFormatUtils {

    public static String formatTimeRange(String startTime, String endTime) {
        StringBuilder timeRange = new StringBuilder();
        TimeBean start = toTimeBean(startTime);
        TimeBean end = toTimeBean(endTime);
        if (start != null && end != null) {
            int startDate = (start.getHour() * 60) + start.getMinute();
            int endDate = (end.getHour() * 60) + end.getMinute();
            // Comparing minutes of the day: a range from 22:00 (1320) to 06:30 (390) ends on the
            // next day, and equal times also count as next day.
            boolean nextDay = endDate <= startDate;
            String day = nextDay ? MyApplication.getInstance().getString(R.string.pp) : "";

            timeRange.append(formatClockTime(start.getHour(), start.getMinute()))
                    .append("-")
                    .append(day)
                    .append(formatClockTime(end.getHour(), end.getMinute()));
        }
        // Empty text if either time is null or empty.
        return timeRange.toString();
    }

    public static TimeBean toTimeBean(String time) {
        if (!TextUtils.isEmpty(time)) {
            Date date = new Date();
            // The input is epoch seconds; multiplying by a long 1000 gives milliseconds without
            // int overflow, though the text itself must fit an int.
            date.setTime(Integer.parseInt(time) * 1000L);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int hour = calendar.get(Calendar.HOUR);
            int minute = calendar.get(Calendar.MINUTE);
            int am_pm = calendar.get(Calendar.AM_PM);
            // HOUR runs 0 to 11 and AM_PM is 1 after noon, so 13:05 gives HOUR 1 plus 12 = 13,
            // yielding a 0 to 23 hour in the default time zone.
            if (am_pm == 1) {
                hour += 12;
            }
            return new TimeBean(hour, minute);
        }
        return null;
    }

    public static String toTimestamp(String time) {
        String timestamp = "0";
        // Parses in the device's default time zone.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = format.parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            timestamp = String.valueOf(calendar.getTimeInMillis() / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Stays "0" when the text does not match the pattern.
        return timestamp;
    }

    private static String formatClockTime(int hour, int minute) {
        String dayTime;
        // Hours 13 to 23 and 12 take the afternoon word, 0 to 11 the morning one; 13:30 becomes
        // "01:30" and 0:05 becomes "12:05" with the morning word.
        if (hour > 12) {
            dayTime = MyApplication.getInstance().getString(R.string.po);
            hour %= 12;
        } else if (hour == 12) {
            dayTime = MyApplication.getInstance().getString(R.string.po);
        } else {
            dayTime = MyApplication.getInstance().getString(R.string.pn);
        }

        if (hour == 0) {
            hour = 12;
        }

        StringBuffer sb = new StringBuffer();
        sb.append(String.format("%02d", hour))
                .append(":")
                .append(String.format("%02d", minute))
                .append(dayTime);
        return sb.toString();
    }

    public static String getDatePattern() {
        // Year first gives yyyy/MM/dd, otherwise MM/dd/yyyy, as decided by DateUtils.isYearFirst.
        return  DateUtils.isYearFirst() ? "yyyy/MM/dd" : "MM/dd/yyyy";
    }

    public static String formatCompactDate(String time){
        return DateUtils.formatDate(DateUtils.parseDate(time,"yyyyMMdd"),getDatePattern());
    }


    /** "1970-01-01 HH:mm:ss" (a time of day) as epoch seconds text. */
    public static String convertTime(String time) {
        return toTimestamp(time);
    }

    public static String toLocalTime(String time) {
        return toTimestamp(time);
    }

    public static String formatInterval(String startTime, String endTime) {
        return formatTimeRange(startTime, endTime);
    }

    public static TimeBean parseTime(String time) {
        return toTimeBean(time);
    }

    /** A yyyyMMdd day as the language writes dates. */
    public static String formatDate(String time) {
        return formatCompactDate(time);
    }
}
