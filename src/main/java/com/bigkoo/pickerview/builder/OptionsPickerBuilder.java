package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.c.a_2;
import com.bigkoo.pickerview.d.e_2;
import com.bigkoo.pickerview.f.b;

public class OptionsPickerBuilder {
    private a_2 pickerOptions;

    //初始化配置对象
    public OptionsPickerBuilder(Context context, e_2 listener) {
        // Builds the options object with 1, where TimePickerBuilder passes 2 to the same class.
        pickerOptions = new a_2(1);
        pickerOptions.Q = context;
        pickerOptions.a = listener;
    }

    /**
     * Each setter overwrites one field of the shared options object and returns this for chaining,
     * so the last call to a setter wins.
     */
    public OptionsPickerBuilder setTitleText(String textContentTitle) {
        pickerOptions.S = textContentTitle;
        return this;
    }

    public OptionsPickerBuilder setCancelText(String textCancelCenter) {
        pickerOptions.R_2 = textCancelCenter;
        return this;
    }

    public OptionsPickerBuilder setBackgroundColor(int bgColorWheel) {
        pickerOptions.b0 = bgColorWheel;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int textColorCancel) {
        pickerOptions.Z = textColorCancel;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int textColorConfirm) {
        pickerOptions.U = textColorConfirm;
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int textColorTitle) {
        pickerOptions.Y = textColorTitle;
        return this;
    }


    public OptionsPickerBuilder setTextSize(int textSize) {
        pickerOptions.X = textSize;
        return this;
    }

    public OptionsPickerBuilder setTitleSize(int textSize) {
        pickerOptions.V = textSize;
        return this;
    }

    public OptionsPickerBuilder setLineSpacing(float lineSpacing) {
        pickerOptions.g0 = lineSpacing;
        return this;
    }

    /**
     * Every build passes this builder's one options object; no new options object is made per
     * call.
     */
    public <T> b<T> build() {
        //在这里完成picker类的对象创建
        return new b<T>(pickerOptions);

    }

}
