/*
 * Builds the whole dialog in the constructor from PickerOptions: a title, a row that subclasses
 * fill through addWheel, and a bottom row with cancel and confirm. Cancel only dismisses the
 * dialog. Confirm dismisses it and then calls the subclass's onConfirm, which reads the wheels and
 * reports to the listener. Nothing appears until show is called, and a later show reuses the same
 * views.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * Dialog with a title, a row of number wheels, and cancel and confirm buttons; confirm reports
 * the chosen values through onConfirm.
 */
public abstract class BasePickerView {
    protected final PickerOptions options;
    /**
     * Wheels appear left to right in the order addWheel is called.
     */
    protected final LinearLayout wheels;
    private final Dialog dialog;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        dialog = new Dialog(options.context);
        LinearLayout root = new LinearLayout(options.context);
        root.setOrientation(LinearLayout.VERTICAL);
        // A colour of 0 leaves the default background in place.
        if (options.bgColorWheel != 0) {
            root.setBackgroundColor(options.bgColorWheel);
        }

        TextView title = new TextView(options.context);
        title.setGravity(Gravity.CENTER);
        title.setText(options.textContentTitle);
        if (options.textColorTitle != 0) {
            title.setTextColor(options.textColorTitle);
        }
        if (options.textSizeTitle > 0) {
            // The size is in scaled pixels, so it follows the user's font size setting.
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, options.textSizeTitle);
        }
        root.addView(title);

        wheels = new LinearLayout(options.context);
        wheels.setGravity(Gravity.CENTER);
        root.addView(wheels);

        LinearLayout buttons = new LinearLayout(options.context);
        Button cancel = new Button(options.context);
        // Without a cancel text, the platform's own Cancel string is shown.
        cancel.setText(options.textContentCancel != null ? options.textContentCancel : options.context.getString(android.R.string.cancel));
        if (options.textColorCancel != 0) {
            cancel.setTextColor(options.textColorCancel);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final Button confirm = new Button(options.context);
        // The confirm text is always the platform's OK string.
        confirm.setText(android.R.string.ok);
        if (options.textColorConfirm != 0) {
            confirm.setTextColor(options.textColorConfirm);
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it is already gone when the listener runs.
                dialog.dismiss();
                onConfirm(confirm);
            }
        });
        // A width of 0 with weight 1 gives each button half of the row.
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(cancel, half);
        // This is a copy, so each button holds its own params object.
        buttons.addView(confirm, new LinearLayout.LayoutParams(half));
        root.addView(buttons);
        dialog.setContentView(root);
    }

    /**
     * The range includes both ends, and options.cyclic decides whether scrolling past max comes
     * back to min.
     */
    protected NumberPicker addWheel(int min, int max) {
        NumberPicker wheel = new NumberPicker(options.context);
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setWrapSelectorWheel(options.cyclic);
        wheels.addView(wheel);
        return wheel;
    }

    protected abstract void onConfirm(View v);

    public void show() {
        dialog.show();
    }
}
