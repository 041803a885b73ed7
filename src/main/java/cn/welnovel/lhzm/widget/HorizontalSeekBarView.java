/*
 * Composite row that inflates a left label, a SeekBar and a right value label, and keeps the right
 * label in step with the bar's progress using a unit suffix chosen by unitType. Every constructor
 * ends in initView, which reads the maximum and unitType from XML, sets the starting labels and
 * wires two listeners. SeekBar callbacks are passed to an optional HorizontalSeekBarListener and
 * the label is then redrawn through setSpeedProgress. A touch listener blocks dragging while
 * setPermissions(false) is in effect.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.hle.mankasmart.R;
import com.library.util.DensityUtils;

//水平进度条;
public class HorizontalSeekBarView extends RelativeLayout {
    private TextView       leftTextView;
    private SeekBar        seekBar;
    private TextView       rightTextView;
    /**
     * Selects the suffix and the left label: 1 is Lux, 2 is percent and 3 is minutes, and any
     * other value leaves both labels empty. It also decides whether a progress of zero is allowed.
     */
    private int            unitType;
    private Context        context;
    /**
     * When false, the touch listener swallows every event on the bar and shows a toast instead.
     */
    private boolean        enabled  = true;
    private HorizontalSeekBarListener listener;

    /**
     * Goes through initView as the other constructors do, so the child views exist.
     */
    public HorizontalSeekBarView(Context context) {
        this(context, null);
    }

    public void setLeftTextViewColor(int textColor) {
        if (leftTextView != null) {
            leftTextView.setTextColor(textColor);
        }
    }

    public void setLeftTextViewSize(int textSize) {
        if (leftTextView != null) {
            leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    public void setLeftTextViewWidth(int textWidth) {
        ViewGroup.LayoutParams layoutParams = leftTextView.getLayoutParams();
        // The argument goes through DensityUtils.dp2px before it is used as the width. initView
        // must already have run, since leftTextView is read directly.
        int                    width        = DensityUtils.dp2px(getContext(), textWidth);
        layoutParams.width = width;
        leftTextView.setLayoutParams(layoutParams);
    }

    //监听事件
    public void setOnSeekBarChangeListener(HorizontalSeekBarListener listener) {
        this.listener = listener;
    }

    //设置权限
    public void setPermissions(boolean enable) {
        this.enabled = enable;
    }

    public void setRightTextViewColor(int textColor) {
        if (rightTextView != null) {
            rightTextView.setTextColor(textColor);
        }
    }

    public void setRightTextViewSize(int textSize) {
        if (rightTextView != null) {
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
    }

    //设置seek;
    public void setSpeedProgress(int progress) {
        //setProgress
        seekBar.setProgress(progress);
        // The setProgress call above re-enters onProgressChanged only when the value changes. That
        // callback calls back here with the same value, so the recursion stops after one level.
        // Example: unitType 2 and progress 40 give "40%", and an unknown unitType leaves the text
        // empty.
        String unit = "";

        switch (unitType) {
            case 1:
                unit = progress + "Lux";
                break;
            case 2:
                unit = progress + "%";
                break;
            case 3:
                unit = progress + "Min";
                break;
        }
        rightTextView.setText(unit);
    }

    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray a       = context.obtainStyledAttributes(attrs, cn.welnovel.lhzm.R.styleable.HorizontalSeekBarView);
        // Attributes are read by index within the styleable. Index 0 is the bar maximum (default
        // 100) and index 1 is the unit type (default 2).
        int        max     = a.getInt(0, 100);
        int        newType = a.getInt(1, 2);
        unitType = newType;
        View inflate = LayoutInflater.from(context).inflate(R.layout.t_, this, true);
        leftTextView = inflate.findViewById(R.id.b0z);
        seekBar = inflate.findViewById(R.id.an4);
        rightTextView = inflate.findViewById(R.id.b1d);
        seekBar.setMax(max);
        // The right label starts at the unit's zero, such as "0%", until the first progress
        // callback rewrites it.
        updateUnitLabels();
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Zero is refused for every unit except Lux. The bar is pushed to 1, which fires
                // this callback again with 1, so outside unitType 1 the listener is never called
                // with 0. Example: with unitType 3, a drag to 0 ends at "1Min".
                if (seekBar.getProgress() == 0 && unitType != 1) {
                    seekBar.setProgress(1);
                } else {
                    // The listener runs before the label is rewritten, so it reads the new
                    // progress while the text still shows the old value.
                    if (listener != null) {
                        listener.onProgressChanged2(HorizontalSeekBarView.this, seekBar, fromUser);
                    }
                    setSpeedProgress(seekBar.getProgress());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch2(HorizontalSeekBarView.this, seekBar);
                }
                setSpeedProgress(seekBar.getProgress());

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStopTrackingTouch2(HorizontalSeekBarView.this, seekBar);
                }
                setSpeedProgress(seekBar.getProgress());
            }
        });
        seekBar.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so the SeekBar never starts a drag. Returning
                // false passes the event on to the bar's own handling.
                if (!enabled) {
                    Toast.makeText(context, R.string.ft, Toast.LENGTH_SHORT).show();
                    return true;
                }
                return false;
            }
        });
    }

    public HorizontalSeekBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public HorizontalSeekBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    //更新左右单位的文本;
    private void updateUnitLabels() {
        String leftLabel  = "";
        String rightLabel = "";

        switch (unitType) {

            case 1:
                leftLabel = context.getResources().getString(R.string.zf);
                rightLabel = "0Lux";
                break;
            case 2:
                leftLabel = context.getResources().getString(R.string.zy);
                rightLabel = "0%";
                break;
            case 3:
                leftLabel = context.getResources().getString(R.string.zg);
                rightLabel = "0Min";
                break;

        }

        leftTextView.setText(leftLabel);
        rightTextView.setText(rightLabel);
    }

    /**
     * Callbacks receive both this composite view and the inner SeekBar, which lets one listener
     * shared by several rows tell them apart.
     */
    public interface HorizontalSeekBarListener {
        void onStartTrackingTouch2(View seekbar, SeekBar seekBar);

        void onProgressChanged2(View seekbar, SeekBar seekBar, boolean fromUser);

        void onStopTrackingTouch2(View seekbar, SeekBar seekBar);
    }
}
