/*
 * Stand-in for contrarywind's view.WheelView (Android-PickerView 4.x; not served by the registry). Only what
 * the app calls: a vertical wheel of an adapter's items, the middle one selected, turned by dragging or
 * flinging, settling on the nearest item and telling the listener; it may wrap around (cyclic, the default).
 */
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private boolean cyclic = true;
    private int itemsVisible = 11;
    private float itemHeight;
    /** Scroll distance in pixels from the first item. */
    private float offset;
    private int selectedItem;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = 18 * getResources().getDisplayMetrics().scaledDensity;
        centerPaint.setTextSize(textSize);
        centerPaint.setColor(0xFF2A2A2A);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(textSize);
        outerPaint.setColor(0xFFA8A8A8);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFD5D5D5);
        itemHeight = textSize * 2.2f;
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollBy(distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                int max = cyclic ? Integer.MAX_VALUE / 2 : (int) (itemHeight * (count() - 1));
                scroller.fling(0, (int) offset, 0, (int) -velocityY, 0, 0, min, max);
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public final void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(0);
    }

    public final void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /** Marks the wheel as one column of an options picker, whose label the picker draws: this wheel draws none. */
    public void setIsOptions(boolean options) {
    }

    public void setItemsVisibleCount(int visibleCount) {
        if (visibleCount % 2 == 0) {
            visibleCount += 1;
        }
        itemsVisible = visibleCount;
        requestLayout();
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public final void setCurrentItem(int currentItem) {
        selectedItem = Math.max(0, Math.min(currentItem, count() - 1));
        offset = selectedItem * itemHeight;
        invalidate();
    }

    public final int getCurrentItem() {
        return selectedItem;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void scrollBy(float dy) {
        offset += dy;
        if (!cyclic) {
            offset = Math.max(0, Math.min(offset, itemHeight * Math.max(count() - 1, 0)));
        }
        invalidate();
    }

    private int indexAt(int position) {
        int n = count();
        if (n == 0) {
            return -1;
        }
        if (cyclic) {
            return ((position % n) + n) % n;
        }
        return position >= 0 && position < n ? position : -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (itemHeight * itemsVisible), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    /** Scrolls to the nearest item and reports it. */
    private void settle() {
        int position = Math.round(offset / itemHeight);
        float target = position * itemHeight;
        if (Math.abs(offset - target) >= 1) {
            scroller.startScroll(0, (int) offset, 0, Math.round(target - offset), 200);
            postInvalidateOnAnimation();
            return;
        }
        offset = target;
        invalidate();
        int index = indexAt(position);
        if (index >= 0) {
            selectedItem = index;
            if (listener != null) {
                listener.onItemSelected(index);
            }
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            invalidate();
            if (scroller.isFinished()) {
                settle();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This stub draws the items flat, at even steps, between two plain divider lines. The
        // library draws a curved wheel whose outer items are scaled and faded, with an optional
        // label and a divider style that can be set.
        if (count() == 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        int first = (int) Math.floor(offset / itemHeight) - itemsVisible / 2 - 1;
        for (int position = first; position <= first + itemsVisible + 2; position++) {
            int index = indexAt(position);
            if (index < 0) {
                continue;
            }
            float y = centerY + position * itemHeight - offset;
            Object item = adapter.getItem(index);
            Paint paint = Math.abs(y - centerY) < itemHeight / 2 ? centerPaint : outerPaint;
            canvas.drawText(String.valueOf(item), x, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
    }
}
