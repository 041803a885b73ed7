/*
 * Implements all three TextWatcher callbacks as empty methods. Since the class is abstract, it is
 * used by subclassing and overriding only the callback needed.
 */
package cn.welnovel.lhzm.widget;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A TextWatcher whose three callbacks do nothing, for listeners that need only one of them.
 */
public abstract class TextWatcherAdapter implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
