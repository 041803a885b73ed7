/*
 * Shows a download button whose label, colours and background follow an integer state, and which
 * draws a left-to-right progress fill with a percentage while the state is 1. setState and
 * setDownLoadProgress store their values and schedule a new layout and redraw. onMeasure sizes the
 * view from the bounds of the state's label via getTipRect, and onDraw picks the colour,
 * background and text for the same state and draws the text centred itself. Clicks report the
 * state current at that moment to the registered listener, which decides what a click means.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.hle.mankasmart.R;
import com.library.util.LogUtil;

public class ProgressButton extends AppCompatButton {
    /**
     * Set to -1 by the constructor. onDraw treats -1 and 0 alike, and any value outside -1..7
     * draws no text.
     */
    public int state = 0;
    /**
     * Held as a percent: onDraw shows it as "N%" and divides it by 100.0 to get the filled share
     * of the width.
     */
    private int downLoadProgress = 0;
    private Paint textPaint;
    /**
     * upBackground and progressBackground load the same drawable. The first is set as the view
     * background, while the second is only drawn onto the canvas as the fill in state 1.
     */
    private Drawable upBackground = getResources().getDrawable(R.drawable.is);
    private Drawable progressBackground = getResources().getDrawable(R.drawable.is);
    private Drawable downBackground = getResources().getDrawable(R.drawable.ke);
    private Drawable finishBackground = getResources().getDrawable(R.drawable.kf);
    /**
     * Set per state inside onDraw and copied into textPaint just before the label is drawn.
     */
    private int textColor;
    private OnDownLoadButtonClickListener downLoadButtonClickListener;

    public interface OnDownLoadButtonClickListener {
        void onDownLoadButtonClick(View v, int state);
    }


    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setTextColor(getResources().getColor(R.color.af)); //字体色
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // Must come after setTextSize, so the paint measures with the same 12sp size, in pixels,
        // that onMeasure relies on through getTipRect.
        textPaint.setTextSize(getTextSize());
        // Replaces the field initializer's 0, so a new button shows the default label, the same
        // one as state 0.
        state = -1;
        setGravity(Gravity.CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (downLoadButtonClickListener != null) {
                    // Passes the field's value at click time, so a listener sees 1 during a
                    // download.
                    downLoadButtonClickListener.onDownLoadButtonClick(v, state);
                }
            }
        });
    }

    /**
     * 设置下载状态
     */
    public void setState(int state, int delay) {
        LogUtil.logError("=setState=" + state + "===" + delay);


        this.state = state;
        // requestLayout is used because the measured size depends on the state's label via
        // getTipRect; it is posted to the UI thread, as a download callback may call this from
        // another. postInvalidate redraws the new label when the size stays the same.
        post(this::requestLayout);
        postInvalidate();


    }

    /**
     * Returns the tight pixel bounds of the label for the current state, for onMeasure. States -1,
     * 0, 1 and unknown values keep the default string, so state 1 is sized by that label rather
     * than by the "N%" text. State 7 also sets textColor and the finish background here.
     */
    private Rect getTipRect() {
        Rect tipRect = new Rect();
        String tip = getResources().getString(R.string.a02);
        switch (state) {
            case 2:
                tip = getResources().getString(R.string.a53);
                break;
            case 3:
                tip = getResources().getString(R.string.yb);

                break;
            case 4:
                tip = getResources().getString(R.string.a03);

                break;
            case 5:
                tip = getResources().getString(R.string.a04);

                break;
            case 6:
                tip = getResources().getString(R.string.f7);

                break;
            case 7:
                textColor = getResources().getColor(R.color.cu);
                tip = getResources().getString(R.string.a0r);
                setBackgroundDrawable(finishBackground);

                break;
            case -1:
            case 0:
            case 1:
            default:
                break;
        }
        // getTextBounds gives the ink box of the glyphs only, so onMeasure adds the padding
        // separately.
        textPaint.getTextBounds(tip, 0, tip.length(), tipRect);

        return tipRect;
    }

    public int getState() {
        return state;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Stays empty for states without a case, so drawText draws nothing for them.
        String text = "";
        switch (state) {
            case 1://下载中
                textColor = getResources().getColor(R.color.bs);
                setBackgroundDrawable(downBackground);
                text = "" + downLoadProgress + "%";
                // Example: a 200 px wide button at 45% gives (int)(200 * 0.45) = 90, so the fill
                // covers x 0..90 over the full height.
                int progressWidth = (int) (getMeasuredWidth() * (downLoadProgress / 100.0));
                Rect progressRect = new Rect(0, 0, progressWidth, getMeasuredHeight());
                progressBackground.setBounds(progressRect);
                progressBackground.draw(canvas);

                break;
            case 2:
                textColor = getResources().getColor(R.color.cu);
                text = getResources().getString(R.string.a53);
                setBackgroundDrawable(finishBackground);

                break;
            case 3:
                textColor = getResources().getColor(R.color.dv);
                text = getResources().getString(R.string.yb);
                setBackgroundDrawable(upBackground);

                break;
            case 4:
                textColor = getResources().getColor(R.color.c1);
                text = getResources().getString(R.string.a03);
                setBackgroundDrawable(downBackground);

                break;

            case 5:
                textColor = getResources().getColor(R.color.c1);
                text = getResources().getString(R.string.a04);
                setBackgroundDrawable(downBackground);

                break;
            case 6:
                textColor = getResources().getColor(R.color.dv);
                text = getResources().getString(R.string.f7);
                setBackgroundDrawable(upBackground);

                break;
            case 7:
                textColor = getResources().getColor(R.color.cu);
                text = getResources().getString(R.string.a0r);
                setBackgroundDrawable(finishBackground);

                break;
            case 0:
            case -1:
                textColor = getResources().getColor(R.color.dv);
                text = getResources().getString(R.string.a02);
                downLoadProgress = 0;
                setBackgroundDrawable(upBackground);

                break;
        }


        Rect textRect = new Rect();
        textPaint.setColor(textColor);
        textPaint.getTextBounds(text, 0, text.length(), textRect);
        // The start x is (width - textWidth) / 2 and the baseline is (height + textHeight) / 2,
        // both in integer arithmetic. For a 200 x 60 button and a 40 x 20 label, the text starts
        // at x 80 with its baseline at y 40.
        canvas.drawText(text, (getMeasuredWidth() - textRect.width()) / 2,
                (getMeasuredHeight() + textRect.height()) / 2, textPaint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        Rect tipRect = getTipRect();
        int measureWidth, measureHeight;
        // With an EXACTLY spec the given size is kept; it already includes the padding.
        if (widthMode == MeasureSpec.EXACTLY) {
            measureWidth = widthSize;
        } else {
            // For AT_MOST and UNSPECIFIED alike, the width is the label plus horizontal padding,
            // and widthSize is not consulted.
            measureWidth = tipRect.width() + getPaddingLeft() + getPaddingRight();
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            measureHeight = heightSize;
        } else {
            measureHeight = tipRect.height() + getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(measureWidth, measureHeight);
    }

    /**
     * Switches into state 1 first if needed, which requests a new layout, then stores the value
     * and redraws. Callers need not call setState(1, ...) before the first progress update.
     */
    public void setDownLoadProgress(int downLoadProgress) {
        if (state != 1) {
            setState(1, 1);
        }
        this.downLoadProgress = downLoadProgress;
        postInvalidate();
    }

    public void setOnDownLoadButtonClickListener(OnDownLoadButtonClickListener downLoadButtonClickListener) {
        this.downLoadButtonClickListener = downLoadButtonClickListener;
    }
}
