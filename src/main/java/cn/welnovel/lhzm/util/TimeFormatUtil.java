/*
 * Formats a ratio as a whole number when it divides exactly, otherwise with one decimal place. For
 * example, formatRatio(2000, 1000) gives 2, formatRatio(1500, 1000) gives 1.5, and
 * formatMillisAsSeconds(1234) gives 1.2s.
 */
package cn.welnovel.lhzm.util;

import java.text.DecimalFormat;

/**
 * Description:时间格式化工具类
 */

public class TimeFormatUtil {

    public static String formatRatio(int num, int divider) {

        if (num % divider == 0) {
            return String.valueOf(num / divider);
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            return decimalFormat.format((float) num / divider);
        }
    }

    public static String formatMillisAsSeconds(int time) {
        return formatRatio(time, 1000) + "s";
    }

}
