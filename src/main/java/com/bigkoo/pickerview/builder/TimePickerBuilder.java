package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.c.a_2;
import com.bigkoo.pickerview.d.g_2;
import com.bigkoo.pickerview.f.c;

public class TimePickerBuilder {
    private a_2 pickerOptions;

    public TimePickerBuilder(Context context, g_2 listener) {
        // Built with 2, where OptionsPickerBuilder passes 1 to the same class.
        pickerOptions = new a_2(2);
        pickerOptions.Q = context;
        pickerOptions.b = listener;
    }

    /**
     * The array is stored by reference, not copied, so changing it afterwards changes what the
     * builder holds.
     */
    public TimePickerBuilder setType(boolean[] type) {
        pickerOptions.t = type;
        return this;
    }


    public TimePickerBuilder setCancelText(String cancelText) {
        pickerOptions.R_2 = cancelText;
        return this;
    }


    public TimePickerBuilder setTitleText(String title) {
        pickerOptions.S = title;
        return this;
    }

    /**
     * Labels go in order year, month, day, hours, minutes, seconds into fields B through G.
     */
    public TimePickerBuilder setLabels(String lable_year, String lable_month, String lable_day,
                                       String lable_hours, String lable_minutes, String lable_seconds) {
        pickerOptions.B = lable_year;
        pickerOptions.C = lable_month;
        pickerOptions.D = lable_day;
        pickerOptions.E = lable_hours;
        pickerOptions.F = lable_minutes;
        pickerOptions.G = lable_seconds;
        return this;
    }


    public TimePickerBuilder setCyclic(boolean cyclic) {
        pickerOptions.j0 = cyclic;
        return this;
    }

    /**
     * Each call creates a new c over the same options object.
     */
    public c build() {
        return new c(pickerOptions);
    }
}
