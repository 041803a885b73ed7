/*
 * Inflates a layout holding two image views and sets a fixed drawable on the icon view. The
 * two-argument constructor reads an attribute and discards it, while the one- and three-argument
 * constructors do not read attributes at all.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hle.mankasmart.R;

public class ExtendSwitchButton extends RelativeLayout {
    private ImageView iconView;

    private Handler handler = new Handler();

    public ExtendSwitchButton(Context context) {
        super(context);
        initView(context);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray attrs = context.obtainStyledAttributes(attributeSet,
                cn.welnovel.lhzm.R.styleable.ExtendSwitchButton);
        // The value at index 0 is not stored, so this attribute has no effect on the view.
        attrs.getInt(0, 0);
        attrs.recycle();
    }

    public ExtendSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View handlerReceiver =
                LayoutInflater.from(context).inflate(R.layout.ss, this, true);

        ImageView extendImage = (ImageView) handlerReceiver.findViewById(R.id.a0p);
        iconView = (ImageView) handlerReceiver.findViewById(R.id.ys);
        iconView.setImageResource(R.drawable.x8);
    }


    public ExtendSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

}
