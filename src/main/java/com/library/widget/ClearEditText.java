/*
 * Puts a clear icon in the right compound-drawable slot of an edit text. Focus changes and text
 * changes both decide whether the icon shows: it shows only when the field is focused and not
 * empty. A touch released over the icon's area empties the text, and that change fires the text
 * watcher, which hides the icon again. One optional OnTextChangedListener receives every
 * onTextChanged call after the icon has been updated.
 */
package com.library.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text field with a clear icon at its end, shown while it has focus and text; a tap on the icon
 * empties the field.
 */
public class ClearEditText extends AppCompatEditText {
    private final Drawable clearIcon;
    private OnTextChangedListener onTextChangedListener;

    public interface OnTextChangedListener {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The icon is a square as tall as the text size in pixels, truncated: a 42.5 px text gives
        // 42 by 42. setCompoundDrawables draws it with these bounds as they are.
        clearIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) getTextSize();
        clearIcon.setBounds(0, 0, size, size);
        // Starts hidden, since a new field has no focus.
        setClearIconVisible(false);
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(android.view.View v, boolean hasFocus) {
                setClearIconVisible(hasFocus && length() > 0);
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // s.length() is the length after the change, so deleting the last character hides
                // the icon.
                setClearIconVisible(hasFocus() && s.length() > 0);
                if (onTextChangedListener != null) {
                    onTextChangedListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        this.onTextChangedListener = listener;
    }

    public void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Only slot 2, the right one, is swapped; the left, top and bottom drawables stay as set.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearIcon : null, drawables[3]);
    }

    /**
     * getTotalPaddingRight includes the icon and its padding. With width 600 and total right
     * padding 70, a release at x 530 or more counts as a tap on the icon.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap that ends on the icon clears the text.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            setText("");
        }
        // The event still goes to super, so focus and cursor handling work as usual after a clear.
        return super.onTouchEvent(event);
    }
}
