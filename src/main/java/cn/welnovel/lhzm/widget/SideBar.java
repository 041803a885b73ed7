/*
 * Draws the letters A to Z in equal rows down a narrow strip and turns touch position into a
 * letter. dispatchTouchEvent maps each event's y to a row, and when the row changes to a valid one
 * it tells the listener, shows the letter in an optional TextView and highlights it; lifting the
 * finger clears the highlight and hides that TextView. onDraw reads selectedIndex to style the
 * chosen row.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.library.util.DensityUtils;

/**
 * 右侧选择字母的控件
 */

public class SideBar extends View {
    private OnLetterChangedListener listener;

    /**
     * Both the touch mapping and the drawing divide by this array's length, so the rows follow its
     * size.
     */
    public static String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"
    };


    private int selectedIndex = -1;// 选择到的item的下标
    private Paint paint = new Paint();// 绘制工具
    private TextView tvTips;//放大显示的字，

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Handling here and always returning true makes this view take the whole gesture. Example:
     * height 520 and y 130 give 130 / 520 * 26 = 6.5, cast to 6, so G; the cast truncates toward
     * zero, so a y slightly above the top still maps to A.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();//动作
        final float y = event.getY();//获取触摸的Y点的位置
        final int oldIndex = selectedIndex;//记录旧的选择索引
        final OnLetterChangedListener listener = SideBar.this.listener;
        final int newIndex = (int) (y / getHeight() * LETTERS.length);//计算滑动到的字母索引

        switch (action) {
            case MotionEvent.ACTION_UP:
                selectedIndex = -1;//选择索引赋值到默认值
                invalidate();//触发重绘
                if (tvTips != null)
                    tvTips.setVisibility(INVISIBLE);
                break;
            default:
                // The listener and tips fire only when the row changes, not on every move; a y
                // past the bottom gives an index of 26 or more and is ignored.
                if (oldIndex != newIndex) {//选择的索引发生改变
                    if (newIndex >= 0 && newIndex < LETTERS.length) {

                        if (listener != null) {
                            listener.onLetterSelected(LETTERS[newIndex]);
                        }
                        if (tvTips != null) {
                            tvTips.setText(LETTERS[newIndex]);
                            tvTips.setVisibility(VISIBLE);
                        }
                        selectedIndex = newIndex;//更新索引值
                        invalidate();//重绘控件
                    }
                }
                break;
        }

        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int height = getHeight();
        final int width = getWidth();
        // Integer row height: 520px gives 20 per letter, with each baseline at the bottom of its
        // row (A at 20, Z at 520).
        final int singleHeight = height / LETTERS.length;//根据所有字母占用的总高度，计算每个字母的高度

        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(Color.parseColor("#A29A99"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(DensityUtils.dpToPx(getContext(), 10));
            //点击判断
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#66A29A99"));
                paint.setFakeBoldText(true);
            }

            float xPos = width / 2 - paint.measureText(LETTERS[i]) / 2;
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
            // reset clears the selected row's fake bold and colour, which is why every property is
            // set again at the top of the loop.
            paint.reset();
        }
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }


    public void setTextView(TextView textView) {
        tvTips = textView;
    }

    public interface OnLetterChangedListener {
        void onLetterSelected(String s);//处理滑动到的字母
    }
}
