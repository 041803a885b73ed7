package cn.welnovel.lhzm.popup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A box with a wheel of values to choose one from; the chosen position goes to the listener when
 * the box is confirmed.
 */
public class NumberPickerDialog extends DialogFragment {

    public interface OnNumberSelectedListener {
        void onNumberSelected(int position);
    }

    private List<String> numbers = new ArrayList<>();
    private OnNumberSelectedListener listener;
    private static final String KEY_NUMBERS = "numbers";

    public void setNumbers(List<String> numbers) {
        this.numbers = numbers == null ? new ArrayList<String>() : numbers;
    }

    public void setOnNumberSelectedListener(OnNumberSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(KEY_NUMBERS, new ArrayList<>(numbers));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            numbers = savedInstanceState.getStringArrayList(KEY_NUMBERS);
        }
        final NumberPicker picker = new NumberPicker(getActivity());
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (!numbers.isEmpty()) {
            picker.setMinValue(0);
            picker.setMaxValue(numbers.size() - 1);
            picker.setDisplayedValues(numbers.toArray(new String[0]));
        }
        picker.setWrapSelectorWheel(false);
        return new AlertDialog.Builder(getActivity())
                .setView(picker)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null && !numbers.isEmpty()) {
                        listener.onNumberSelected(picker.getValue());
                    }
                })
                .create();
    }
}
