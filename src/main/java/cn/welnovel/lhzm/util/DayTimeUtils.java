/*
 * Converts a Unix timestamp in seconds into the number of seconds elapsed since midnight, reading
 * hour, minute and second through DateUtils.
 */
package cn.welnovel.lhzm.util;

import java.util.Date;

/**
 * 时间转换的工具类
 */
public class DayTimeUtils {
    /**
     * 时间戳（秒）转成当天的秒数
     */
    public static int secondsOfDay(long timestamp) {
        // Seconds become milliseconds for Date; e.g. 01:02:03 gives (1*60+2)*60+3 = 3723.
        Date date = new Date(timestamp * 1000);
        return (DateUtils.getHour(date) * 60 +  DateUtils.getMinute(date)) * 60 +
                DateUtils.getSecond(date);
    }
}
