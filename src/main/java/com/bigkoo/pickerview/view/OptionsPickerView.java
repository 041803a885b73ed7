/*
 * Links two wheels over lists the caller gives. setPicker fills the first wheel with options1Items
 * and the second with the sublist at index 0. Every change on the first wheel refills the second
 * from options2Items at the new index. The wheels show String.valueOf of each item but report only
 * indices, which onConfirm passes to the listener.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

/**
 * Two linked wheels: the second lists the entries that belong to the first wheel's choice.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker first;
    private final NumberPicker second;
    private List<T> firstItems;
    private List<List<T>> secondItems;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        // Both wheels hold the single value 0 until setPicker gives them items.
        first = addWheel(0, 0);
        second = addWheel(0, 0);
        first.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The second wheel is refilled and goes back to its first entry on every change of
                // the first.
                fillSecond(newVal);
            }
        });
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        firstItems = options1Items;
        secondItems = options2Items;
        fill(first, firstItems);
        fillSecond(0);
    }

    private void fillSecond(int firstIndex) {
        // With no sublist for this index the second wheel is hidden; for example, with 3 first
        // items and 2 sublists it hides at index 2.
        boolean has = secondItems != null && firstIndex < secondItems.size();
        second.setVisibility(has ? View.VISIBLE : View.GONE);
        if (has) {
            fill(second, secondItems.get(firstIndex));
        }
    }

    private static <T> void fill(NumberPicker wheel, List<T> items) {
        // An empty list still gets one blank name, so the wheel keeps the range 0..0.
        String[] names = new String[Math.max(items.size(), 1)];
        names[0] = "";
        for (int i = 0; i < items.size(); i++) {
            names[i] = String.valueOf(items.get(i));
        }
        // The shown names must never be fewer than the wheel's range.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        // Every fill selects the first entry.
        wheel.setValue(0);
    }

    @Override
    protected void onConfirm(View v) {
        if (options.optionsSelectListener != null) {
            // These are indices from 0 into the lists given to setPicker, and the third is always
            // 0.
            options.optionsSelectListener.onOptionsSelect(first.getValue(), second.getValue(), 0, v);
        }
    }
}
