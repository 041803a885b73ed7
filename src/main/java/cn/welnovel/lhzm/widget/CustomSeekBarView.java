/*
 * A titled SeekBar with min and max labels and a value bubble that follows the thumb, in one of
 * five styles set from XML or by setStyle. Styles 1 and 4 show percent, 2 shows colour temperature
 * in kelvin, 3 shows seconds, and 5 shows percent with bar positions 0..70 displayed as 30..100.
 * The SeekBar's callbacks go through the handle methods, which swap the thumb image, scale the
 * bubble, keep some styles off zero and forward to ValueChangeListener with the style. Bubble text
 * and position are updated through Handler posts. init finds every child view, so all setters
 * depend on it having run.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.hle.mankasmart.R;
import com.library.util.DensityUtils;

public class CustomSeekBarView extends RelativeLayout {
    public CustomSeekBarView(Context context) {
        this(context, null);
    }

    /**
     * Style 5 turns a bar position into the shown value, so a bar position of 45 returns 75.
     */
    public int getProgress() {
        if (style == 5) {
            return seekBar.getProgress() + 30;
        } else {
            return seekBar.getProgress();
        }
    }

    private Handler handler = new Handler();

    /**
     * Stays false until the first bubble update runs, which makes that first update wait 500 ms;
     * every later one is posted with no delay.
     */
    private boolean ready = false;
    /**
     * When set, the next bubble update not caused by the user shows 0 instead of the bar's
     * progress, and then the flag clears.
     */
    private boolean lightClose = false;

    public void setLightClose(boolean lightClose) {
        this.lightClose = lightClose;
    }

    /**
     * setStyle(3) and setStyle(5) set their own maximum of 60 and 70, so a later setStyle call
     * replaces this value.
     */
    public void setMax(int max) {
        if (seekBar != null) seekBar.setMax(max);
        if (maxText != null) maxText.setText(String.valueOf(max));
    }

    /**
     * Takes a ViewTouchListener rather than View.OnTouchListener; it is consulted by
     * seekBarTouchListener for touches on the inner SeekBar, not on this layout.
     */
    public void setOnTouchListener(ViewTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setProgress(int progress) {
        if (style == 5) {
            // Removes the same 30 offset that getProgress adds, so a caller's value
            // is turned into a bar position here.
            seekBar.setProgress(progress - 30);
        } else {
            seekBar.setProgress(progress);
        }
    }

    /**
     * Passing true hides the bubble and both range labels and shows the right-hand value, which
     * updateBubble keeps current; false changes nothing.
     */
    public void setRightProgress(boolean isUrl) {
        if (isUrl) {
            currentValueText.setVisibility(GONE);
            minText.setVisibility(GONE);
            maxText.setVisibility(GONE);
            rightValueText.setVisibility(VISIBLE);
        }
    }

    private int style = 1;

    public void setStyle(int style) {
        // Numbers outside 1..5 match no case and leave the style and labels as they were.
        switch (style) {
            case 1:
                this.style = 1;
                setLabels(getResources().getString(R.string.a48), currentPercent + "%", String.valueOf(currentPercent), String.valueOf(maxPercent));
                break;
            case 2:
                this.style = 2;
                String tempMin = minKelvin + "k";
                String tempCurr = minKelvin + "k";
                String tempMax = maxKelvin + "k";
                setLabels(getResources().getString(R.string.a49), tempMin, tempCurr, tempMax);
                // Only style 2 swaps the progress drawable and the thumb images here.
                seekBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.gz));
                updateThumb(seekBar, false);
                break;
            case 3:
                this.style = 3;
                // 60 positions times secondsStep 5 gives 0..300 s, matching maxSeconds.
                seekBar.setMax(60);
                setLabels(getResources().getString(R.string.t6), this.minSeconds + "s", String.valueOf(this.minSeconds), String.valueOf(maxSeconds));
                break;
            case 4:
                this.style = 4;
                setLabels(getResources().getString(R.string.a48), currentPercent + "%", String.valueOf(minPercent), String.valueOf(maxPercent));
                break;
            case 5:
                this.style = 5;
                // 70 positions plus the offset of 30 give the 30..100 percent range shown.
                seekBar.setMax(70);
                setLabels(getResources().getString(R.string.a48), lightPercent + "%", String.valueOf(currentPercent), String.valueOf(maxPercent));
                break;
        }
    }


    public void setTitle(String title) {
        if (titleText != null) titleText.setText("" + title);
    }


    public void setValueChangeListener(ValueChangeListener valueChangeListener) {
        this.valueChangeListener = valueChangeListener;
    }

    private void handleStopTracking(SeekBar seekBar) {
        updateThumb(seekBar, false);
        animateScale(currentValueText, false);
        // Styles 1 and 3 cannot end a drag at 0: the bar is moved to 1, which style 3 shows as 5s.
        if (seekBar.getProgress() == 0 && (this.style == 1 || this.style == 3))
            seekBar.setProgress(1);
        if (valueChangeListener != null) valueChangeListener.onStopTracking(seekBar, this.style);
    }


    public CustomSeekBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void handleStartTracking(SeekBar seekBar) {
        updateThumb(seekBar, true);
        animateScale(currentValueText, true);
        if (valueChangeListener != null) valueChangeListener.onStartTracking(seekBar, this.style);
    }

    private Context context;

    private void handleProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        //进度不能为0
        if (this.style == 2 || style == 5) {
            //色温不做操作
            scheduleValueUpdate(seekBar, fromUser);
            if (valueChangeListener != null)
                valueChangeListener.onProgressChanged5(seekBar, this.style, fromUser);
            return;
        }
        // For styles 1, 3 and 4 a user drag to 0 is pushed to 1. That setProgress reports again
        // with fromUser false, and that nested call notifies the listener with 1, so this return
        // skips notifying about 0.
        if (this.seekBar.getProgress() == 0 && fromUser) {
            seekBar.setProgress(1);
            return;
        }
        scheduleValueUpdate(seekBar, fromUser);
        if (valueChangeListener != null)
            valueChangeListener.onProgressChanged5(seekBar, this.style, fromUser);

    }

    /**
     * Grows the view to 1.3x or shrinks it back over 200 ms around its centre; setFillAfter keeps
     * the final scale after the animation ends.
     */
    private void animateScale(View view, boolean scale) {
        Animation animation =
                scale ? new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f) :
                        new ScaleAnimation(1.3f, 1.0f, 1.3f, 1.0f,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setRepeatCount(0);
        animation.setFillAfter(true);
        view.startAnimation(animation);
    }

    public CustomSeekBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    /**
     * The progress is read when the post runs, not when it was scheduled, so the bubble shows the
     * latest position; every change queues its own post.
     */
    private void scheduleValueUpdate(final SeekBar seekBar, final boolean fromUser) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                ready = true;
                int progress = seekBar.getProgress();
                if (lightClose && !fromUser) {
                    lightClose = false;
                    progress = 0;
                }
                // A lightClose reset that a user drag consumed would be lost, so the flag is only
                // used and cleared for changes not made by the user.
                updateBubble(seekBar, currentValueText, progress);
            }
        }, ready ? 0 : 500);
    }

    /**
     * Places the bubble at available × progress / max from the left, then shifts it by
     * paddingRight minus half its width so it centres over the thumb. With available 600, max 100,
     * progress 50, padding 16 and bubble width 40, the margin is 300 + 16 - 20 = 296.
     */
    private void updateBubble(SeekBar seekBar, TextView textView, int progress) {
        if (seekBar == null || textView == null) return;
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) textView.getLayoutParams();
        int currentValueWidth = textView.getWidth();
        int available = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        if (style == 5) {
            // Style 5 bar position spans 0..70 (shown as 30..100), so for example position 35
            // gives 35/70 = 0.5 of the width.
            layoutParams.leftMargin = (int) (available * ((float) progress / 70));
        } else {
            layoutParams.leftMargin = (int) (available * ((float) progress / seekBar.getMax()));
        }
        //进度条显示位置调整
        int offSet = 0;
        // The thresholds compare the raw position, not the shown value: above 95 the bubble moves
        // 10 dp left and below 5 it moves 5 dp right to stay near the ends.
        if (progress > 95)
            offSet = -DensityUtils.dp2px(getContext(), 10f);
        else if (progress < 5)
            offSet = DensityUtils.dp2px(getContext(), 5f);
        layoutParams.leftMargin += seekBar.getPaddingRight() - currentValueWidth / 2 + offSet;
        String progressString = "";
        switch (style) {
            case 1:
            case 4:
                progressString = progress + "%";
                break;
            case 2:
                // The integer sum is formed before the suffix joins; with the default step of 30,
                // position 50 shows 50 × 30 + 2700 = 4200K.
                progressString = progress * kelvinStep + minKelvin + "K";
                break;
            case 3:
                progressString = progress * secondsStep + "s";
                break;
            case 5:
                // The addition also happens before the concatenation, so position 40 shows 70%.
                progressString = progress + 30 + "%";
                break;
        }
        textView.setText(progressString);
        rightValueText.setText(progressString);
        textView.setLayoutParams(layoutParams);
    }


    private ValueChangeListener valueChangeListener;

    /**
     * Every callback passes the current style so one listener can tell the modes apart.
     */
    public interface ValueChangeListener {
        void onStopTracking(SeekBar seekBar, int style);

        void onProgressChanged5(SeekBar seekBar, int style, boolean fromUser);

        void onStartTracking(SeekBar seekBar, int style);
    }


    /**
     * The initial current-value label for style 5.
     */
    private int lightPercent = 30;
    private int minPercent = 0;
    private int currentPercent = 1;
    private int maxPercent = 100;
    private int minKelvin = 2700;
    private int maxKelvin = 5700;
    /**
     * Kelvin per bar step; the default is (5700 - 2700) / 100 = 30.
     */
    private int kelvinStep = 30;
    private int minSeconds = 5;
    private int maxSeconds = 300;
    private int secondsStep = 5;
    private TextView titleText;
    private SeekBar seekBar;
    private TextView currentValueText;
    private TextView minText;
    private TextView maxText;
    private TextView rightValueText;
    private ViewTouchListener touchListener;


    /**
     * The step uses integer division by 100 and the bar's maximum is not changed here. A range of
     * 2700..6550 gives a step of 38, so position 100 shows 6500K. The kelvin title and labels are
     * applied whatever the current style is.
     */
    public void setKelvinRange(int min, int max) {
        minKelvin = min;
        maxKelvin = max;
        kelvinStep = (max - min) / 100;
        String tempMin = minKelvin + "k";
        String tempCurr = minKelvin + "k";
        String tempMax = maxKelvin + "k";
        setLabels(getResources().getString(R.string.a49), tempMin, tempCurr, tempMax);

    }

    private void init(Context context, AttributeSet attributeSet) {
        this.context = context;
        //获取xml属性值
        TypedArray array = context.obtainStyledAttributes(attributeSet, cn.welnovel.lhzm.R.styleable.CustomSeekBarView);
        // Attribute index 0 of the styleable selects the style, with 1 as the default.
        style = array.getInt(0, 1);
        View handlerReceiver = LayoutInflater.from(context)
                .inflate(R.layout.t7, this, true);
        titleText = (TextView) handlerReceiver.findViewById(butterknife.R.id.title);
        currentValueText = (TextView) handlerReceiver.findViewById(R.id.b1d);
        seekBar = (SeekBar) handlerReceiver.findViewById(R.id.amw);
        minText = (TextView) handlerReceiver.findViewById(R.id.b34);
        maxText = (TextView) handlerReceiver.findViewById(R.id.axz);
        rightValueText = (TextView) handlerReceiver.findViewById(R.id.age);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                handleProgressChanged(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                handleStartTracking(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                handleStopTracking(seekBar);
            }
        });
        seekBar.setOnTouchListener(seekBarTouchListener);


        LinearLayout.LayoutParams currentValueParams =
                (LinearLayout.LayoutParams) currentValueText.getLayoutParams();
        int leftMargin = currentValueParams.leftMargin;
        // Applying the style last means every child view it writes to has already been found
        // above.
        setStyle(style);


    }

    /**
     * If the ViewTouchListener returns true it consumes the touch and the SeekBar does not move;
     * with no listener or a false result the bar handles the touch normally.
     */
    private OnTouchListener seekBarTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (touchListener != null) {
                return touchListener.onTouch2(view);
            }
            return false;
        }
    };

    private void updateThumb(SeekBar seekBar, boolean selected) {
        Drawable drawable;
        Rect bounds = seekBar.getThumb().getBounds();
        // Style 2 has its own selected and unselected thumb images; every other style uses the
        // shared pair.
        if (style == 2) {
            drawable = getResources().getDrawable(selected ? R.mipmap.f1 : R.mipmap.ez);
        } else {
            drawable = getResources().getDrawable(selected ? R.mipmap.f0 : R.mipmap.ey);
        }
        // must set bounds to correctly display the drawable
        drawable.setBounds(bounds);
        seekBar.setThumb(drawable);
    }

    /**
     * The current value goes both to the bubble and to the right-hand value text, so either one
     * can be shown.
     */
    private void setLabels(String title, String currentValue, String leftLabel, String rightLabel) {
        titleText.setText(title);
        currentValueText.setText(currentValue);
        rightValueText.setText(currentValue);
        minText.setText(leftLabel);
        maxText.setText(rightLabel);
    }

    public interface ViewTouchListener {
        boolean onTouch2(View view);
    }

}
