/*
 * A drop-down header button made of a text label beside an arrow icon, both found in an inflated
 * layout, with the arrow image switched to show the checked or unchecked state.
 */
package cn.welnovel.lhzm.widget.dropdownview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hle.mankasmart.R;

public class DropdownButton extends RelativeLayout {
    TextView label;
    public DropdownButton(Context context) {
        super(context);
        init(context);
    }

    ImageView arrow;

    /**
     * Inflates the layout into this view, so label and arrow exist only after it runs, and setText
     * and setChecked depend on that.
     */
    private void init(Context context){
        View.inflate(context, R.layout.hs, this);
        label = findViewById(R.id.nz);
        arrow= findViewById(R.id.vx);
    }
    public void setChecked(boolean checked){
        // Checked picks drawable f5 and unchecked picks f2; the image is replaced on each call, so
        // repeating the same value is harmless.
        Drawable d =
                checked? getResources().
                        getDrawable(R.drawable.f5):
                getResources().getDrawable(R.drawable.f2);
        arrow.setImageDrawable(d);
    }

    public void setText(CharSequence text){
        label.setText(text);
    }
    public DropdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DropdownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DropdownButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
