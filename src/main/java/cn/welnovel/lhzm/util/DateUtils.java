/*
 * Static helpers that turn dates, millisecond or second timestamps and text into one another.
 * Every format or parse builds a new SimpleDateFormat in the phone's default locale and zone, so
 * nothing is shared between calls or threads. Failures come back as null, an empty string, the
 * input text unchanged or the epoch's start, rather than as exceptions. The field getters read the
 * current time when given a null Date. Mind the units: currentTimestamp and its aliases give
 * seconds, while getNowTime gives milliseconds.
 */
package cn.welnovel.lhzm.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The app's date and time helpers: fields of a date, formatting and parsing in the patterns the
 * screens show, timestamps in seconds, and the order of day, month and year for the language.
 */
public class DateUtils {

    public static final String DAY = "yyyy-MM-dd";
    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /** The patterns of getDateFormat(style). */
    private static final String[] PATTERNS = {
            DATE_TIME, DAY, "yyyyMMdd", "HH:mm:ss", "yyyy-MM-dd HH:mm", "HH:mm", "MM-dd HH:mm",
            "yyyy/MM/dd", "MM/dd/yyyy", DATE_TIME
    };

    private static Calendar calendar(Date date) {
        Calendar c = Calendar.getInstance();
        // A null date means now, so getYear(null) gives the current year.
        c.setTime(date == null ? new Date() : date);
        return c;
    }

    public static int getYear(Date date) {
        return calendar(date).get(Calendar.YEAR);
    }

    /** 1 (January) .. 12. */
    public static int getMonth(Date date) {
        // Calendar counts months from 0, hence the +1.
        return calendar(date).get(Calendar.MONTH) + 1;
    }

    public static int getDay(Date date) {
        return calendar(date).get(Calendar.DAY_OF_MONTH);
    }

    public static int getHour(Date date) {
        return calendar(date).get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(Date date) {
        return calendar(date).get(Calendar.MINUTE);
    }

    public static int getSecond(Date date) {
        return calendar(date).get(Calendar.SECOND);
    }

    public static SimpleDateFormat getDateFormat(int style) {
        // A style outside the table falls back to the date-and-time pattern.
        String pattern = style >= 0 && style < PATTERNS.length ? PATTERNS[style] : DATE_TIME;
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public static String format(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // A new formatter is made on each call, as SimpleDateFormat keeps parse state and is not
        // thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String formatDate(Date date, String pattern) {
        return format(date, pattern);
    }

    /** A day as yyyyMMdd (the form the cloud-video days are named by). */
    public static String formatDate(Date date) {
        return format(date, "yyyyMMdd");
    }

    /** A time in milliseconds as a day (yyyy-MM-dd). */
    public static String formatDate(long millis) {
        return format(new Date(millis), DAY);
    }

    /** A time in milliseconds given as text; text that is not a number is returned as it is. */
    public static String formatDate(String millis) {
        if (TextUtils.isEmpty(millis)) {
            return "";
        }
        try {
            // Empty text gives "", and text that is not a number, such as "abc", comes back
            // unchanged.
            return formatDate(Long.parseLong(millis.trim()));
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    public static String formatDay(long millis) {
        return format(new Date(millis), DAY);
    }

    public static String formatDay(Date date) {
        return format(date, DAY);
    }

    public static String formatDateTime(long millis) {
        return format(new Date(millis), DATE_TIME);
    }

    public static String formatDateTime(String millis) {
        if (TextUtils.isEmpty(millis)) {
            return "";
        }
        try {
            return formatDateTime(Long.parseLong(millis.trim()));
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    public static String formatTimestamp(long millis) {
        return formatDateTime(millis);
    }

    /** A time of day (milliseconds) as HH:mm:ss. */
    public static String formatTime(long millis) {
        return format(new Date(millis), "HH:mm:ss");
    }

    /** A time of day read with inputPattern, shown on the 12-hour clock ("08:30 AM"). */
    public static String formatTime(String time, String inputPattern) {
        Date date = parseDate(time, inputPattern);
        if (date == null) {
            return "";
        }
        // Locale.ENGLISH keeps AM/PM untranslated; reading "20:30" with "HH:mm" shows "08:30 PM".
        return new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(date);
    }

    /** A time read with pattern (the epoch's start when it cannot be read). */
    public static Date parseTime(String time, String pattern) {
        Date date = parseDate(time, pattern);
        // Callers always get a Date, even for empty or unreadable text.
        return date == null ? new Date(0) : date;
    }

    public static Date parseDate(String text, String pattern) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // DateFormat.parse(String) only needs a match from the start, so any text after the
            // pattern is ignored.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** A yyyy-MM-dd HH:mm:ss text or a number of milliseconds. */
    public static Date parseDate(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // Digits are first taken as milliseconds; other text tries date-and-time, then the day
            // alone.
            return new Date(Long.parseLong(text.trim()));
        } catch (NumberFormatException e) {
            Date date = parseDate(text, DATE_TIME);
            return date != null ? date : parseDate(text, DAY);
        }
    }

    public static Date strToDate(String text, String pattern) {
        return parseDate(text, pattern);
    }

    public static Date toDate(long millis, String pattern) {
        // Formatting and reparsing loses every field the pattern lacks; with DAY the result is
        // that day's midnight.
        return parseDate(format(new Date(millis), pattern), pattern);
    }

    /** A message's time: the time of day for today, the day for an earlier one. */
    public static String formatMessageTime(long millis) {
        Date date = new Date(millis);
        // Whether the time is today is judged in the default zone, by comparing yyyy-MM-dd text.
        return isToday(date) ? format(date, "HH:mm") : format(date, "yyyy-MM-dd HH:mm");
    }

    public static String formatMessageTime(String millis) {
        if (TextUtils.isEmpty(millis)) {
            return "";
        }
        try {
            return formatMessageTime(Long.parseLong(millis.trim()));
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    /** A media duration (milliseconds) as mm:ss, or h:mm:ss from an hour on. */
    public static String formatDuration(long millis) {
        // Counts whole seconds, with negatives as 0. 3725000 ms is 3725 s (1 h 2 min 5 s), shown
        // as "1:02:05"; 65000 ms shows "01:05".
        long seconds = Math.max(0, millis / 1000);
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return h > 0 ? String.format(Locale.getDefault(), "%d:%02d:%02d", h, m, s)
                : String.format(Locale.getDefault(), "%02d:%02d", m, s);
    }

    /** A countdown (seconds) as HH:mm:ss. */
    public static String secondsToTime(int seconds) {
        int s = Math.max(0, seconds);
        // Hours are not capped at 24: 3661 gives "01:01:01" and 360000 gives "100:00:00".
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", s / 3600, s % 3600 / 60, s % 60);
    }

    public static String getCurrentDate() {
        return format(new Date(), DAY);
    }

    public static String getCurrentDate(String pattern) {
        return format(new Date(), pattern);
    }

    /** The day that many years, months and days from today (yyyy-MM-dd). */
    public static String getDateAfter(int years, int months, int days) {
        Calendar c = Calendar.getInstance();
        // Years, months and days are added in this order. So a month added to the 31st lands on
        // the last day of a shorter month before the days are added.
        c.add(Calendar.YEAR, years);
        c.add(Calendar.MONTH, months);
        c.add(Calendar.DAY_OF_MONTH, days);
        return format(c.getTime(), DAY);
    }

    /** The day that many days before today (yyyy-MM-dd, as the album names its days). */
    public static String getDateOffset(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return format(c.getTime(), DAY);
    }

    /** The start of the day that many days before today. */
    public static Date getDateBeforeDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return midnight(c.getTime());
    }

    public static boolean isSameDay(String day, String other) {
        // True when day starts with the first ten characters (the yyyy-MM-dd part) of other, so a
        // day matches a full date-time on that day; empty text gives false.
        return !TextUtils.isEmpty(day) && !TextUtils.isEmpty(other) && day.startsWith(other.length() >= 10 ? other.substring(0, 10) : other);
    }

    /** day (yyyy-MM-dd...) comes before other. */
    public static boolean isBeforeDay(String day, String other) {
        // Both texts are cut to their yyyy-MM-dd part; unreadable text, or the same day, gives
        // false.
        Date a = parseDate(day == null || day.length() < 10 ? day : day.substring(0, 10), DAY);
        Date b = parseDate(other == null || other.length() < 10 ? other : other.substring(0, 10), DAY);
        return a != null && b != null && a.before(b);
    }

    public static boolean isToday(Date date) {
        return date != null && format(date, DAY).equals(getCurrentDate());
    }

    private static Date midnight(Date date) {
        Calendar c = calendar(date);
        // The clock fields are cleared in the default zone, giving the first millisecond of the
        // day.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** The start of the day, in seconds since 1970. */
    public static long startOfDay(Date date) {
        return toSeconds(midnight(date));
    }

    public static Date getEndOfDay(Date date) {
        Calendar c = calendar(date);
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        // The last millisecond of the day, for range ends that include the whole day.
        c.set(Calendar.MILLISECOND, 999);
        return c.getTime();
    }

    /** Seconds since 1970. */
    public static long toSeconds(Date date) {
        // Integer division drops the milliseconds.
        return date.getTime() / 1000;
    }

    /** Seconds since 1970, as text. */
    public static String toTimestamp(Date date) {
        return String.valueOf(toSeconds(date));
    }

    /** A time read with pattern, in milliseconds. */
    public static long toTimestamp(String text, String pattern) {
        return parseTime(text, pattern).getTime();
    }

    public static long currentTimestamp() {
        return System.currentTimeMillis() / 1000;
    }

    public static long getCurrentSeconds() {
        return currentTimestamp();
    }

    public static long currentTime() {
        return currentTimestamp();
    }

    public static long getNowTime() {
        return System.currentTimeMillis();
    }

    /** The bit of a day in a repeat mask: bit 0 Sunday .. bit 6 Saturday. */
    public static int getWeekBits(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so Sunday gives 1 and Saturday gives 1
        // << 6 = 64.
        return 1 << (c.get(Calendar.DAY_OF_WEEK) - 1);
    }

    /** Today's name of the week day, in the language of the phone. */
    public static String getWeekday() {
        return new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
    }

    /** Dates are written year first (Chinese, Japanese). */
    public static boolean isYearFirst() {
        String language = Locale.getDefault().getLanguage();
        // Compares the language code only, whatever the country.
        return "zh".equals(language) || "ja".equals(language);
    }

    public static boolean isDayFirst() {
        return isYearFirst();
    }
}
