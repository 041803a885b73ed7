/*
 * Turns a seven-character day mask into display text. Each position 0 to 6 whose character is '1'
 * adds one string resource, and showLimit picks between two resource sets. Two whole-mask patterns
 * are replaced by a single resource each. getWeekDayName maps one index to the same labels as the
 * showLimit=false set.
 */
package cn.welnovel.lhzm.util;

import android.content.Context;

import com.hle.mankasmart.R;

public class RepeatFormatter {
    /**
     * Only the first seven characters are read. A shorter string gives "", and null throws
     * NullPointerException. Any character other than '1' counts as unset.
     */
    public static String formatWeekRepeat(String weekRepeat, Context context, boolean showLimit) {
        if (weekRepeat.length() < 7)
            return "";

        // repeatDays holds the labels, each followed by a backspace character, so a non-empty
        // result ends with one. repeatNumber holds the set positions as digits for the pattern
        // checks below.
        StringBuffer repeatDays = new StringBuffer();
        StringBuffer repeatNumber = new StringBuffer();
        for (int i = 0; i < 7; i++) {
            switch (i) {
                case 0:
                    if (showLimit) {
                        repeatDays.append(weekRepeat.charAt(i) == '1' ? context.getString(R.string.ae5) + "\b" : "");
                    } else {
                        repeatDays.append(weekRepeat.charAt(i) == '1' ? context.getString(R.string.to) + "\b" : "");
                    }
                    // The ternary's type is Object, so append writes the Integer as the digit "0"
                    // or writes nothing.
                    repeatNumber.append(weekRepeat.charAt(i) == '1' ? 0 : "");
                    break;
                case 1:
                    if (showLimit) {
                        repeatDays.append(weekRepeat.charAt(i) == '1' ? context.getString(R.string.adz) + "\b" : "");
                    } else {
                        repeatDays.append(weekRepeat.charAt(i) == '1' ? context.getString(R.string.ti) + "\b" : "");
                    }
                    repeatNumber.append(weekRepeat.charAt(i) == '1' ? 1 : "");
                    break;
                case 2:
                    if (showLimit) {
                        repeatDays.append(weekRepeat.charAt(i) == '1' ? context.getString(R.string.ae0) + "\b" : "");
                    } else {
                        repeatDays.append(weekRepeat.charAt(i) == '1' ? context.getString(R.string.tj) + "\b" : "");
                    }
                    repeatNumber.append(weekRepeat.charAt(i) == '1' ? 2 : "");
                    break;
                case 3:
                    if (showLimit) {
                        repeatDays.append(weekRepeat.charAt(i) == '1' ? context.getString(R.string.ae1) + "\b" : "");
                    } else {
                        repeatDays.append(weekRepeat.charAt(i) == '1' ? context.getString(R.string.tk) + "\b" : "");
                    }
                    repeatNumber.append(weekRepeat.charAt(i) == '1' ? 3 : "");
                    break;
                case 4:
                    if (showLimit) {
                        repeatDays.append(weekRepeat.charAt(i) == '1' ? context.getString(R.string.ae2) + "\b" : "");
                    } else {
                        repeatDays.append(weekRepeat.charAt(i) == '1' ? context.getString(R.string.tl) + "\b" : "");
                    }
                    repeatNumber.append(weekRepeat.charAt(i) == '1' ? 4 : "");
                    break;
                case 5:
                    if (showLimit) {
                        repeatDays.append(weekRepeat.charAt(i) == '1' ? context.getString(R.string.ae3) + "\b" : "");
                    } else {
                        repeatDays.append(weekRepeat.charAt(i) == '1' ? context.getString(R.string.tm) + "\b" : "");
                    }
                    repeatNumber.append(weekRepeat.charAt(i) == '1' ? 5 : "");
                    break;
                case 6:
                    if (showLimit) {
                        repeatDays.append(weekRepeat.charAt(i) == '1' ? context.getString(R.string.ae4) + "\b" : "");
                    } else {
                        repeatDays.append(weekRepeat.charAt(i) == '1' ? context.getString(R.string.tn) + "\b" : "");
                    }
                    repeatNumber.append(weekRepeat.charAt(i) == '1' ? 6 : "");
                    break;
            }
        }

        // Example: "1111111" collects "0123456" and returns this one resource instead of seven
        // labels.
        if (repeatNumber.toString().equals("0123456")) {
            //每天
            return context.getString(R.string.ae6);
        }

        // Matches only when exactly positions 1 to 5 are set, as in "0111110". "1111100" gives
        // "01234" and falls through to the labels.
        if (repeatNumber.toString().equals("12345")) {
            return context.getString(R.string.oy);
        }

        // Example: "1000001" returns the labels for positions 0 and 6, and "0000000" returns an
        // empty string.
        return repeatDays.toString();
    }

    /**
     * Any index outside 0 to 6 gives an empty string.
     */
    public static String getWeekDayName(int weekDay, Context context) {
        switch (weekDay) {
            case 0:
              return   context.getString(R.string.to);
            case 1:
                return   context.getString(R.string.ti);
            case 2:
                return   context.getString(R.string.tj);
            case 3:
                return   context.getString(R.string.tk);
            case 4:
                return   context.getString(R.string.tl);
            case 5:
                return   context.getString(R.string.tm);
            case 6:
                return   context.getString(R.string.tn);

        }
        return  "";
    }

    public static String format(String weekRepeat, Context context, boolean showLimit) {
        return formatWeekRepeat(weekRepeat, context, showLimit);
    }

    public static String formatRepeat(String weekRepeat, Context context, boolean showLimit) {
        return formatWeekRepeat(weekRepeat, context, showLimit);
    }
}
