/*
 * Reads minimum, maximum, unit type and error text from XML attributes, inflates the child views
 * and sets the title and unit from the unit type. Input is checked in three places: the text
 * watcher on each edit, focus loss, and isValueValid for callers. The error text is shown by any
 * failed check but hidden only when focus leaves with a valid value.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hle.mankasmart.R;
import com.library.util.TextUtil;

/**
 * Numeric field with a title and unit. Input outside minValue..maxValue is replaced with the
 * nearest bound (below minValue only when focus leaves) and the error text is shown.
 */
public class EditModeEditTextView extends RelativeLayout {
    public EditModeEditTextView(Context context) {
        super(context);
        init(context, null);
    }

    /**
     * Empty text reads as 0. Integer.parseInt would throw on text that is not a whole number, such
     * as a lone minus sign.
     */
    public int getValue() {
        String string = valueEdit.getText().toString();
        if (!TextUtil.isEmpty(string))
            return Integer.parseInt(string);
        return 0;
    }

    public void setValue(int value) {
        valueEdit.setText(String.valueOf(value));
    }

    private TextView titleText;
    private EditText valueEdit;
    private TextView unitText;
    private TextView errorText;
    private Context context;
    private int minValue;
    private int maxValue;
    private int unitType;

    private Handler handler = new Handler();

    public EditModeEditTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        this.context = context;
        TypedArray array =
                context.obtainStyledAttributes(attributeSet, cn.welnovel.lhzm.R.styleable.EditModeEditTextView);
        // Attribute indices: 3 is the minimum (default 0), 2 the maximum (default 100), 1 the unit
        // type (default 2, percent) and 0 the error text.
        minValue = array.getInt(3, 0);
        maxValue = array.getInt(2, 100);
        unitType = array.getInt(1, 2);
        String errorString = array.getString(0);
        View handlerReceiver =
                LayoutInflater.from(context).inflate(R.layout.t8, this, true);
        titleText = (TextView) handlerReceiver.findViewById(R.id.b0z);
        valueEdit = (EditText) handlerReceiver.findViewById(R.id.ph);
        unitText = (TextView) handlerReceiver.findViewById(R.id.b2d);
        errorText = (TextView) handlerReceiver.findViewById(R.id.mn);
        if (!TextUtil.isEmpty(errorString)) errorText.setText(errorString);

        updateUnit();

        valueEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String changedString = valueEdit.getText().toString().trim();
                if (!TextUtil.isEmpty(changedString)) {
                    int input = Integer.parseInt(changedString);
                    if (input < minValue) {
                        // Kept as typed, since it may be the start of a longer valid value. It is
                        // raised to minValue when focus leaves.
                        errorText.setVisibility(VISIBLE);
                    }
                    if (input > maxValue) {
                        // Replacing the text from inside onTextChanged runs the watcher again with
                        // maxValue, which passes both checks, so this does not loop; with max 100,
                        // typing 150 becomes 100.
                        valueEdit.setText(String.valueOf(maxValue));
                        errorText.setVisibility(VISIBLE);
                    }
                } else {
                    // Clearing the field also shows the error text.
                    errorText.setVisibility(VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Setting the text moves the cursor to the start, so this puts it back at the end
                // after every change, including the replacement above.
                valueEdit.setSelection(valueEdit.getText().toString().length());
            }
        });

        valueEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (!focused) {
                    String text = valueEdit.getText().toString().trim();
                    // On focus loss a non-empty value below the minimum is raised to it; with min
                    // 10, a leftover 3 becomes 10.
                    if (!TextUtil.isEmpty(text) && Integer.parseInt(text) < minValue)
                        valueEdit.setText(String.valueOf(minValue));
                    // Then only hides the error. An invalid value leaves it shown, because isValueValid
                    // sets it visible.
                    if (isValueValid()) if (errorText.getVisibility() == VISIBLE)
                        errorText.setVisibility(INVISIBLE);
                }
            }
        });
    }

    //设置单位
    private void updateUnit() {
        String title = "";
        String unit = "";
        // Unit type 1 gives Lux, 2 gives %, 3 gives Min; any other value leaves both the title and
        // the unit blank.
        switch (unitType) {
            case 1:
                title = context.getResources().getString(R.string.zf);
                unit = "Lux";
                break;
            case 2:
                title = context.getResources().getString(R.string.zy);
                unit = "%";
                break;
            case 3:
                title = context.getResources().getString(R.string.zg);
                unit = "Min";
                break;
            default:
                break;
        }
        titleText.setText(title);
        unitText.setText(unit);
    }

    public void moveCursorToEnd() {
        valueEdit.setSelection(valueEdit.getText().toString().length());
    }

    public EditModeEditTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Empty text counts as invalid. Besides returning the result, an invalid value shows the error
     * text; a valid one leaves its visibility unchanged.
     */
    public boolean isValueValid() {
        String changedString = valueEdit.getText().toString().trim();
        if (!TextUtil.isEmpty(changedString)) {
            int input = Integer.parseInt(changedString);
            if (input >= minValue && input <= maxValue) {
                return true;
            }
        }
        errorText.setVisibility(VISIBLE);
        return false;
    }
}
