/*
 * Wraps a SeekBar with a value label that floats above the thumb and shows the progress plus 3000,
 * followed by K. Each progress change, whether from a drag or from setProgress, moves the label
 * and is then passed on to the listener set with setOnSeekBarChangeListener. textMarginOffset
 * holds the label's margin from inflate time, so each new position keeps that base offset.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hle.mankasmart.R;

/**
 * 色温调节seekbar
 **/

public class ColorTempSeekBar extends RelativeLayout {
    private TextView valueText;
    private int textMarginOffset = 0;
    private Context context;
    private SeekBar seekBar;
    /**
     * Optional, and may be set before or after inflation, because the internal listener reads it
     * on each event.
     */
    private SeekBar.OnSeekBarChangeListener changeListener;

    /**
     * Every constructor inflates the layout.
     */
    public ColorTempSeekBar(Context context) {
        this(context, null);
    }

    public ColorTempSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ColorTempSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public void initView() {
        // The layout is attached to this view, so the lookups below search its new children.
        View view = LayoutInflater.from(context).inflate(R.layout.fv, this);
        LinearLayout monitorLayout = view.findViewById(R.id.a7q);
        seekBar = view.findViewById(R.id.amn);
        valueText = view.findViewById(R.id.b2s);

        TextView maxValue = view.findViewById(R.id.b5b);
        TextView minValue = view.findViewById(R.id.ayl);

        RelativeLayout.LayoutParams params = (LayoutParams) valueText.getLayoutParams();
        // Saved once, because leftMargin is overwritten on every progress change below.
        textMarginOffset = params.leftMargin ;

        if(seekBar != null && valueText != null) {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    setMarginLeftForTextView(progress);
                    if(null != changeListener){
                        changeListener.onProgressChanged(seekBar,progress,fromUser);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    if(null != changeListener){
                        changeListener.onStartTrackingTouch(seekBar);
                    }
                    // The label becomes visible when a drag starts.
                    valueText.setVisibility(VISIBLE);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if(null != changeListener){
                        changeListener.onStopTrackingTouch(seekBar);
                    }
                }
            });
        }
    }

    /**
     * @desc 拖动时，进度跟随seekbar圆按钮动态移动
     */
    private void setMarginLeftForTextView(int progress) {
        com.orhanobut.logger.Logger.d("ColorTempSeekBar--progress = "+progress);
        if(seekBar != null && valueText != null) {
            RelativeLayout.LayoutParams params = (LayoutParams) valueText.getLayoutParams();
            float width = seekBar.getWidth() - seekBar.getPaddingLeft()
                    - seekBar.getPaddingRight();
            // The offset is the progress fraction of the track width; a 600 px track with max 100
            // and progress 50 gives 300.
            float offset = ((float) progress / (float) seekBar.getMax())
                    * width;
            params.leftMargin = (int) offset;
            // 偏移量调整
            params.leftMargin = params.leftMargin
                    + seekBar.getPaddingRight()
                    - this.valueText.getWidth() / 2 + textMarginOffset;

            // The label shows the progress plus 3000, so progress 2500 reads "5500K".
            setText(Integer.toString(progress+3000));
            valueText.setLayoutParams(params);
        }
    }

    private void setText(String text){
        String tempTx = text+"K";
        valueText.setText(tempTx);
    }

    public int getProcess(){

        if (seekBar != null){
            return seekBar.getProgress();
        }

        return 0;
    }

    @Override
    public void setEnabled(boolean enabled){
        if(seekBar != null){
            seekBar.setEnabled(enabled);
        }
    }
    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener){
        changeListener = listener;
    }

    public void setProgress(int progress){
        if (seekBar != null){
            // When the value changes, the SeekBar fires onProgressChanged with fromUser false, so
            // the label moves and the outer listener is called.
            seekBar.setProgress(progress);
        }
    }
}
