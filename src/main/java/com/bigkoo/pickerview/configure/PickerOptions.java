/*
 * Plain holder that a picker reads when it builds its dialog, wheels and labels, and reads again
 * on confirm to find its listener. buildType tells which picker the options are for, and only the
 * listener that matches that picker receives the choice.
 */
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

/**
 * What a builder collects for its picker: texts, colours, sizes, the listener and, for a time
 * picker, which fields show and their labels.
 */
public class PickerOptions {
    public static final int TYPE_PICKER_OPTIONS = 1;
    public static final int TYPE_PICKER_TIME = 2;

    /**
     * Either TYPE_PICKER_OPTIONS or TYPE_PICKER_TIME, and it is fixed once built.
     */
    public final int buildType;
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;

    public String textContentTitle;
    public String textContentCancel;
    /**
     * For this colour and the text colours below, 0 keeps the default, and text sizes of 0 or less
     * keep it too.
     */
    public int bgColorWheel;
    public int textColorCancel;
    public int textColorConfirm;
    public int textColorTitle;
    public int textSizeContent;
    public int textSizeTitle;
    public float lineSpacingMultiplier;

    /**
     * Year, month, day, hours, minutes, seconds: which of them the time picker shows.
     */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    /**
     * A null label shows the number alone.
     */
    public String label_year, label_month, label_day, label_hours, label_minutes, label_seconds;
    /**
     * When true, the wheels wrap round from their last value to their first.
     */
    public boolean cyclic;

    public PickerOptions(int buildType) {
        this.buildType = buildType;
    }
}
