/*
 * Keeps a clear icon in the end compound-drawable slot, shown or hidden by updateClearButton. That
 * method runs once at construction, then on every focus change and every text change. A tap lifted
 * inside the icon's strip empties the field, and the resulting text change hides the icon again.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.core.content.ContextCompat;

/**
 * A name field with a clear button at its end, shown while the field has focus and text.
 */
public class LoginAutoCompleteEdit extends AppCompatAutoCompleteTextView {

    /**
     * Stays null if the system drawable cannot be loaded; the clear button then never appears.
     */
    private Drawable clearDrawable;

    public LoginAutoCompleteEdit(Context context) {
        super(context);
        init();
    }

    public LoginAutoCompleteEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoginAutoCompleteEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearDrawable = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        if (clearDrawable != null) {
            // Sized to 1.2 times the text size. setCompoundDrawables draws with the bounds already
            // set on the drawable, so they must be set here.
            int size = (int) (getTextSize() * 1.2f);
            clearDrawable.setBounds(0, 0, size, size);
        }
        // The clear button relies on this listener; setting another focus listener on this view
        // replaces it.
        setOnFocusChangeListener((v, hasFocus) -> updateClearButton());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        updateClearButton();
    }

    private void updateClearButton() {
        // Shows the icon only with focus and at least one character, so an unfocused or empty
        // field never has it.
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // The slot order is left, top, right, bottom; only the right slot is replaced, and the
        // other three are kept as they are.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Slot 2 is non-null only while the icon is shown, so taps at the end of a hidden-icon
        // field reach normal text handling.
        Drawable end = getCompoundDrawables()[2];
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - end.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
