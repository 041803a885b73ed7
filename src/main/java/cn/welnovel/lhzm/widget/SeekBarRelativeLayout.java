/*
 * Wraps a SeekBar with a label that follows its thumb and two end labels, formatting values by a
 * mode attribute: mode 2 shows a colour temperature in K, mode 3 shows progress times 5 as
 * seconds, and others show a percent. Construction inflates the children and applies the mode's
 * end labels and maximum; afterwards every progress change, and the first layout after each size
 * change, moves the label to the thumb and reports the text through ProgressTextListener. Touch
 * start sends a preview text, and touch stop in modes 1 and 3 lifts 0 to 1 before reporting.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import cn.welnovel.lhzm.api.command.MeshDeviceUtils;

import com.hle.mankasmart.R;

import java.util.List;

public class SeekBarRelativeLayout extends RelativeLayout {
    public SeekBar seekBar;
    private TextView thumbLabel;
    public TextView startLabel;
    public TextView endLabel;
    private Context context;
    private int mode; // 0:都不显示文字 1:亮度 2:色温 3:秒
    /**
     * The label's left margin from the inflated layout, captured once so each reposition adds to
     * this base instead of to the previous result.
     */
    private int labelBaseMargin = 0;


    /**
     * When it has exactly two entries they become the end labels and select the scaled text in the
     * touch-start preview.
     */
    public List<Integer> temperatureValues;

    public SeekBarRelativeLayout(Context context) {
        this(context, null);
    }

    /**
     * Every constructor inflates the children, which onSizeChanged needs.
     */
    public SeekBarRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(context, attrs);
        initViews();

    }

    public SeekBarRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(context, attrs);
        initViews();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, cn.welnovel.lhzm.R.styleable.SeekBarRelativeLayout);
        this.mode = typedArray.getInt(0, 1);
        typedArray.recycle();
    }


    private void initViews() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.r9, this);

        seekBar = (SeekBar) rootView.findViewById(R.id.amn);
        thumbLabel = (TextView) rootView.findViewById(R.id.b2s);
        startLabel = (TextView) rootView.findViewById(R.id.b5b);
        endLabel = (TextView) rootView.findViewById(R.id.ayl);


        applyModeLabels(); // 初始化显示模式
        labelBaseMargin = ((RelativeLayout.LayoutParams) thumbLabel.getLayoutParams()).leftMargin;

        if (seekBar != null && thumbLabel != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    updateLabelPosition(seekBar, progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    if (listener != null) {
                        int progress = seekBar.getProgress();
                        String text;
                        // The preview mirrors updateLabelPosition's formats, except that percent
                        // mode also lifts 0 to 1, so the preview shows 1% where the moved label
                        // shows 0%.
                        switch (mode) {
                            case 2: {
                                if (temperatureValues != null && temperatureValues.size() == 2) {
                                    // With a two-value range the preview scales progress across the
                                    // range, matching updateLabelPosition's formula.
                                    text = MeshDeviceUtils.scaleByRange(progress, temperatureValues) + MeshDeviceUtils.firstOrDefault(temperatureValues, 3000) + "K";
                                } else {
                                    text = Integer.toString(progress + MeshDeviceUtils.firstOrDefault(temperatureValues, 3000)) + "K";
                                }

                                break;
                            }
                            case 3: {
                                if (progress == 0) {
                                    progress = 1;
                                }
                                // Each step is 5 seconds; with the maximum of 60 set by
                                // applyModeLabels the range runs from 5S to 300S.
                                text = Integer.toString(progress * 5) + "S";
                                break;
                            }
                            default: {
                                if (progress == 0) {
                                    progress = 1;
                                }
                                text = Integer.toString(progress) + "%";
                                break;
                            }
                        }
                        listener.onLabelPreview(text);
                    }
                    thumbLabel.setVisibility(View.VISIBLE);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (mode == 1 || mode == 3) { // 判断是否为模式1或3，如果是，则进行修正
                        if (seekBar.getProgress() == 0) { // 如果进度值为0，则修正到1
                            // setProgress(1) triggers onProgressChanged, so the label moves and
                            // onLabelUpdated fires before onTrackingStopped.
                            seekBar.setProgress(1);
                        }
                    }
                    if (listener != null) {
                        listener.onTrackingStopped(seekBar, mode);
                    }
                }
            });
        }
    }

    private void setText(String s) {
        thumbLabel.setText(s);
    }

    public int getProcess() {
        if (seekBar != null) {
            return seekBar.getProgress();
        }
        return 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Defers repositioning until the next global layout, when the SeekBar's width and paddings
        // are final; the listener removes itself first so it runs once per size change.
        ViewTreeObserver vto = seekBar.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Logger.d("SeekBarRelativeLayout---onSizeChanged--");
                seekBar.getViewTreeObserver().removeOnGlobalLayoutListener(this); // 移除监听器
                updateLabelPosition(seekBar, seekBar.getProgress());
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (null != seekBar) {
            seekBar.setEnabled(enabled);
        }
    }

    /**
     * Centres the label over the thumb: usable width (SeekBar width minus both paddings) scaled by
     * progress/max, plus the right padding, minus half the label width, plus the base margin.
     * Example: width 300, paddings 20, max 100, progress 50, a 40px label and base 0 give 130 + 20
     * - 20 = 130.
     */
    private void updateLabelPosition(SeekBar bar, int progress) {

        if (seekBar == null || thumbLabel == null) {
            return; // 如果seekBar或thumbLabel为null，直接返回
        }
        LayoutParams layoutParams = (LayoutParams) thumbLabel.getLayoutParams();
        if (seekBar.getWidth() > 0) {
            PulseHelper.pulse(seekBar.getWidth());
        }
        int width = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        // 计算偏移量
        float widthPerProgress = (float) progress / seekBar.getMax();
        int offset = (int) (width * widthPerProgress);

        int marginLeft = offset + seekBar.getPaddingRight() - thumbLabel.getWidth() / 2 + labelBaseMargin;
        layoutParams.leftMargin = marginLeft;

        String text;
        switch (mode) {
            case 2: {
                //需要根据返回的值计算下
                text = MeshDeviceUtils.scaleByRange(progress, temperatureValues) + MeshDeviceUtils.firstOrDefault(temperatureValues, 3000) + "K";
                break;
            }
            case 3: {
                if (progress == 0) {
                    progress = 1;
                }
                text = Integer.toString(progress * 5) + "S";
                break;
            }
            default: {
                text = Integer.toString(progress) + "%";
                break;
            }
        }

        // Text is set and the listener told before the new margin is applied; setLayoutParams at
        // the end requests the layout that moves the label.
        setText(text);
        if (listener != null) {
            listener.onLabelUpdated(bar, text, mode);

        }

        thumbLabel.setLayoutParams(layoutParams);

    }


    private ProgressTextListener listener;

    public void setOnSeekBarChangeListener(ProgressTextListener listener) {
        this.listener = listener;
    }

    /**
     * SeekBar clamps the value to its range, and the change reaches updateLabelPosition through
     * the change listener.
     */
    public void setProgress(int process) {
        if (null != seekBar) {
            seekBar.setProgress(process);
        }
    }

    /**
     * The end labels change only for exactly two entries, otherwise they keep their current text;
     * the thumb label is not refreshed until progress changes or the next layout.
     */
    public void setTemperatureValue(List<Integer> listTemperatures) {
        this.temperatureValues = listTemperatures;
        if (temperatureValues != null && temperatureValues.size() == 2) {
            if (null != startLabel) {
                startLabel.setText(String.valueOf(temperatureValues.get(0)) + "K");
            }
            if (null != endLabel) {
                endLabel.setText(String.valueOf(temperatureValues.get(1)) + "K");
            }
        }
    }

    /**
     * onLabelUpdated follows every reposition, onLabelPreview comes at touch start, and
     * onTrackingStopped at touch end after any 0-to-1 correction.
     */
    public interface ProgressTextListener {
        void onLabelUpdated(SeekBar seekBar, String text, int mode);

        void onLabelPreview(String text);

        void onTrackingStopped(SeekBar seekBar, int mode);
    }

    /**
     * Mode 3's maximum of 60 pairs with the 5-second step to end at 300S; mode 1 keeps the maximum
     * from the layout, and a mode outside 0 to 3 changes nothing.
     */
    private void applyModeLabels() {
        switch (mode) {
            case 1:
                startLabel.setVisibility(View.VISIBLE);
                endLabel.setVisibility(View.VISIBLE);
                startLabel.setText("1%");
                endLabel.setText("100%");
                break;
            case 2:
                startLabel.setVisibility(View.VISIBLE);
                endLabel.setVisibility(View.VISIBLE);
                startLabel.setText("3000K");
                endLabel.setText("5000K");
                seekBar.setMax(100);
                break;
            case 0:
                // 不显示两端标签
                startLabel.setVisibility(View.GONE);
                endLabel.setVisibility(View.GONE);
                break;
            case 3:
                startLabel.setVisibility(View.VISIBLE);
                endLabel.setVisibility(View.VISIBLE);
                startLabel.setText("5S");
                endLabel.setText("300S");
                seekBar.setMax(60);
                break;
        }
    }
}
