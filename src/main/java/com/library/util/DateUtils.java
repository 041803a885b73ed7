/*
 * Turns epoch milliseconds into text with a caller-supplied or fallback SimpleDateFormat,
 * optionally shifted by whole hours first.
 */
package com.library.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {


    public static String formatTimeWithOffsetHours(long timeInMillis, int offsetHour, SimpleDateFormat dateFormat, boolean abroad) {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(abroad ? "" : "");
        }
        Date date = new Date(timeInMillis);
        Calendar c = Calendar.getInstance(); // 获取cale实例
        c.setTime(date);
        // Moves the instant itself in the default time zone: offset 8 on 0 ms formats the moment
        // at 28,800,000 ms; negative offsets move it back.
        c.add(Calendar.HOUR, offsetHour);
        return dateFormat.format(c.getTime());
    }

    /**
     * 格式化为时间
     */
    public static String formatTime(long timeInMillis, SimpleDateFormat dateFormat, boolean abroad) {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat(abroad ? "" : "");
        }
        return dateFormat.format(new Date(timeInMillis));
    }


}
