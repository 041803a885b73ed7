/*
 * Reports whether an EditText is null, empty, or holds only whitespace.
 */
package cn.welnovel.lhzm.util;

import android.widget.EditText;

public class EditTextUtils {

    public static boolean isEmpty(EditText v) {
        return v == null || v.length() == 0 || v.getText().toString().trim().length() == 0;
    }
}
