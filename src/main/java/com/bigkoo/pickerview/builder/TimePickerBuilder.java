/*
 * Fluent builder that fills one PickerOptions created in time mode with labels, texts, the column
 * array and the cyclic flag. Each setter returns the builder for chaining, and build passes that
 * same options instance to a new TimePickerView on each call.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

public class TimePickerBuilder {
    private PickerOptions pickerOptions;

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        pickerOptions = new PickerOptions(PickerOptions.TYPE_PICKER_TIME);
        pickerOptions.context = context;
        pickerOptions.timeSelectListener = listener;
    }

    /**
     * The array is stored by reference with no length or content check here, so later changes to
     * it by the caller still reach the options object.
     */
    public TimePickerBuilder setType(boolean[] type) {
        pickerOptions.type = type;
        return this;
    }


    public TimePickerBuilder setCancelText(String cancelText) {
        pickerOptions.textContentCancel = cancelText;
        return this;
    }


    public TimePickerBuilder setTitleText(String title) {
        pickerOptions.textContentTitle = title;
        return this;
    }

    /**
     * Assigns all six labels together in year-to-seconds order; a null argument overwrites any
     * earlier label for that field.
     */
    public TimePickerBuilder setLabels(String lable_year, String lable_month, String lable_day,
                                       String lable_hours, String lable_minutes, String lable_seconds) {
        pickerOptions.label_year = lable_year;
        pickerOptions.label_month = lable_month;
        pickerOptions.label_day = lable_day;
        pickerOptions.label_hours = lable_hours;
        pickerOptions.label_minutes = lable_minutes;
        pickerOptions.label_seconds = lable_seconds;
        return this;
    }


    /**
     * Stored as given; it is kept in options until build passes it on.
     */
    public TimePickerBuilder setCyclic(boolean cyclic) {
        pickerOptions.cyclic = cyclic;
        return this;
    }

    /**
     * Repeated calls create separate views that share this builder's options object.
     */
    public TimePickerView build() {
        return new TimePickerView(pickerOptions);
    }
}
