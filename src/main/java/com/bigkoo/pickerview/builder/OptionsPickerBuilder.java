/*
 * Fluent builder that fills one PickerOptions created in options mode. Each setter stores a single
 * value and returns the builder for chaining, and every build call passes that same PickerOptions
 * instance to a new OptionsPickerView.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {
    private PickerOptions pickerOptions;

    //初始化配置对象
    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        // The mode tag is fixed here; context and listener are set only by the constructor, and no
        // setter changes them.
        pickerOptions = new PickerOptions(PickerOptions.TYPE_PICKER_OPTIONS);
        pickerOptions.context = context;
        pickerOptions.optionsSelectListener = listener;
    }

    public OptionsPickerBuilder setTitleText(String textContentTitle) {
        pickerOptions.textContentTitle = textContentTitle;
        return this;
    }

    /**
     * Stores into textContentCancel; the parameter name differs from the field but no
     * transformation happens.
     */
    public OptionsPickerBuilder setCancelText(String textCancelCenter) {
        pickerOptions.textContentCancel = textCancelCenter;
        return this;
    }

    public OptionsPickerBuilder setBackgroundColor(int bgColorWheel) {
        pickerOptions.bgColorWheel = bgColorWheel;
        return this;
    }

    public OptionsPickerBuilder setCancelColor(int textColorCancel) {
        pickerOptions.textColorCancel = textColorCancel;
        return this;
    }

    public OptionsPickerBuilder setSubmitColor(int textColorConfirm) {
        pickerOptions.textColorConfirm = textColorConfirm;
        return this;
    }

    public OptionsPickerBuilder setTitleColor(int textColorTitle) {
        pickerOptions.textColorTitle = textColorTitle;
        return this;
    }


    /**
     * Sets textSizeContent, which is kept separate from textSizeTitle set by setTitleSize.
     */
    public OptionsPickerBuilder setTextSize(int textSize) {
        pickerOptions.textSizeContent = textSize;
        return this;
    }

    public OptionsPickerBuilder setTitleSize(int textSize) {
        pickerOptions.textSizeTitle = textSize;
        return this;
    }

    /**
     * Stored as given, with no range check in the builder.
     */
    public OptionsPickerBuilder setLineSpacing(float lineSpacing) {
        pickerOptions.lineSpacingMultiplier = lineSpacing;
        return this;
    }

    /**
     * T is inferred at the call site; nothing in the builder constrains or checks it.
     */
    public <T> OptionsPickerView<T> build() {
        //在这里完成picker类的对象创建
        return new OptionsPickerView<T>(pickerOptions);

    }

}
