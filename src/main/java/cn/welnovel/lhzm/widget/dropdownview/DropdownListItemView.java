/*
 * A text row in the drop-down list that shows its title and marks the chosen row with a different
 * text colour and a leading check icon.
 */
package cn.welnovel.lhzm.widget.dropdownview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import cn.welnovel.lhzm.base.MyApplication;

import com.hle.mankasmart.R;

public class DropdownListItemView extends AppCompatTextView {
    public DropdownListItemView(Context context) {
        super(context);
    }
    /**
     * Sets the text and the selection look together, so a row reused by setItems never keeps the
     * previous item's state.
     */
    public void bind(CharSequence title, boolean checked){
        setText(title);
        setChecked(checked);
    }
    public void setChecked(boolean checked){
        // Colours come from the application context; checked adds a left icon with 20 px padding,
        // and unchecked removes every compound drawable.
        if(checked){
            setTextColor(ContextCompat.getColor(MyApplication.getInstance(),R.color.aa));
            Drawable iconDrawable = getResources().getDrawable(R.drawable.a1s);
            setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null,null,null);
            setCompoundDrawablePadding(20);
        }else {
            setTextColor(ContextCompat.getColor(MyApplication.getInstance(), R.color.gl));
            setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        }
    }
    public DropdownListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DropdownListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
