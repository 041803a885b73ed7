/*
 * Tracks whether the field's text is empty and calls one OnEmptyStateListener only when that state
 * flips. The check runs in the text watcher's afterTextChanged, after each edit is complete.
 */
package com.library.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Password field that tells a listener when it turns empty or stops being empty.
 */
public class PasswordEditText extends AppCompatEditText {
    private OnEmptyStateListener onEmptyStateListener;
    /**
     * Starts true, for a field with no text. Only flips are reported; the starting state is never
     * sent.
     */
    private boolean empty = true;

    public interface OnEmptyStateListener {
        void onEmptyStateChanged(boolean empty);
    }

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing a into an empty field reports false once, typing b then reports nothing,
                // and deleting both characters reports true.
                boolean nowEmpty = s.length() == 0;
                if (nowEmpty != empty) {
                    empty = nowEmpty;
                    if (onEmptyStateListener != null) {
                        onEmptyStateListener.onEmptyStateChanged(empty);
                    }
                }
            }
        });
    }

    /**
     * Sets the single empty-state listener, replacing any earlier one; null stops the calls.
     */
    public void setonTextChangedListener(OnEmptyStateListener listener) {
        this.onEmptyStateListener = listener;
    }
}
