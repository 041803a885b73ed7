/*
 * Stand-in for AndroidPicker's picker.DatePicker (cn.qqtheme.framework; not served by the registry): the
 * DateTimePicker opened in its year-month-day mode.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;

public class DatePicker extends DateTimePicker {
    public DatePicker(Activity activity, int mode) {
        super(activity, mode);
    }
}
