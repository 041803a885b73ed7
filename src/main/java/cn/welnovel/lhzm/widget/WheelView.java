/*
 * Keeps one pixel offset as the wheel's position and draws each item at centerY + index ×
 * itemHeight − offset, so item i sits in the middle when offset is i × itemHeight. A drag moves
 * offset directly. A release hands offset to an OverScroller fling whose end is snapped to an item
 * boundary. computeScroll follows the fling and then calls settle, which rounds to the nearest
 * item and notifies only if the selection changed. setData and the selection setters jump without
 * animation.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel of text items (hours, minutes, am/pm): drag or fling it, it settles on
 * the item in the middle and tells the listener which item was selected.
 */
public class WheelView<T> extends View {

    public interface OnItemSelectedListener<T> {
        void onItemSelected(WheelView<T> wheelView, T data, int position);
    }

    /**
     * Sets the measured height and, halved, the number of items drawn on each side of the centre.
     */
    private static final int VISIBLE_ITEMS = 5;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final OverScroller scroller;
    /**
     * Non-null only during a gesture; computeScroll checks this to avoid snapping under the
     * finger.
     */
    private VelocityTracker velocityTracker;

    private List<T> data = new ArrayList<>();
    private OnItemSelectedListener<T> listener;
    /**
     * 40dp per row, the unit every offset calculation divides by.
     */
    private int itemHeight;
    /** Offset in pixels of the wheel: item i is in the middle at i * itemHeight. */
    private int offset;
    /**
     * Index of the item last settled on or set; notifySelected reports this index.
     */
    private int selectedPosition;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * density);
        textPaint.setColor(Color.parseColor("#999999"));
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setTextSize(20 * density);
        selectedPaint.setColor(Color.parseColor("#222222"));
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        linePaint.setStrokeWidth(density);
        itemHeight = (int) (40 * density);
        scroller = new OverScroller(context);
    }

    public void setData(List<T> data) {
        // Copies the list, so later changes to the caller's list do not reach the wheel; null
        // becomes an empty list.
        this.data = data == null ? new ArrayList<T>() : new ArrayList<>(data);
        // For an empty list, size − 1 is −1, so the min gives −1 and the max lifts it to 0.
        selectedPosition = Math.max(0, Math.min(selectedPosition, this.data.size() - 1));
        // Jumps to the kept selection without notifying.
        offset = selectedPosition * itemHeight;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener<T> listener) {
        this.listener = listener;
    }

    /** Moves to the item; notify tells the listener. */
    public void setSelectedPosition(int position, boolean notify) {
        if (data.isEmpty()) {
            return;
        }
        // Ends any running fling so computeScroll does not overwrite the offset set below.
        scroller.forceFinished(true);
        selectedPosition = Math.max(0, Math.min(position, data.size() - 1));
        offset = selectedPosition * itemHeight;
        invalidate();
        if (notify) {
            notifySelected();
        }
    }

    public void setSelectedItemPosition(int position) {
        setSelectedPosition(position, false);
    }

    public void selectItem(int position, boolean notify) {
        setSelectedPosition(position, notify);
    }

    public void selectItemPosition(int position, boolean notify) {
        setSelectedPosition(position, notify);
    }

    private void notifySelected() {
        if (listener != null && !data.isEmpty()) {
            listener.onItemSelected(this, data.get(selectedPosition), selectedPosition);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows plus padding; resolveSize then honours the parent's exact or at-most
        // limits.
        int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        // Width defaults to four times the selected text size.
        int width = resolveSize((int) (selectedPaint.getTextSize() * 4), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (data.isEmpty()) {
            return;
        }
        // Draws one row beyond the visible ones on each side for partly visible items. For
        // example, itemHeight 40 and offset 90 give centre index 2, drawing rows 0..5 clamped to
        // the list.
        int first = Math.max(0, offset / itemHeight - VISIBLE_ITEMS / 2 - 1);
        int last = Math.min(data.size() - 1, offset / itemHeight + VISIBLE_ITEMS / 2 + 1);
        for (int i = first; i <= last; i++) {
            float y = centerY + i * itemHeight - offset;
            // The row within half a row of the centre uses the large paint. In the example above,
            // row 2 sits at centerY − 10 and is the one drawn large.
            Paint paint = Math.abs(y - centerY) < itemHeight / 2f ? selectedPaint : textPaint;
            float baseline = y - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(String.valueOf(data.get(i)), centerX, baseline, paint);
        }
    }

    private int maxOffset() {
        // An empty list gives 0, not a negative bound.
        return Math.max(0, (data.size() - 1) * itemHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            // Not consuming DOWN means no later events of the gesture arrive, and no tracker is
            // created.
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                scroller.forceFinished(true);
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up raises offset and brings later items to the centre. The
                // result is clamped to 0..maxOffset, so the wheel stops at the first and last
                // item.
                offset = (int) Math.max(0, Math.min(maxOffset(), offset + lastY - event.getY()));
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                // Negated because offset grows as the finger moves up, which is negative y
                // velocity.
                int velocity = (int) -velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // Bounds the fling to 0..maxOffset vertically and fixes x at 0.
                scroller.fling(0, offset, 0, velocity, 0, 0, 0, maxOffset());
                // Rounds the fling's landing point to a row boundary. For example, itemHeight 40
                // and a final y of 130 round to 3 × 40 = 120.
                int end = Math.round(scroller.getFinalY() / (float) itemHeight) * itemHeight;
                scroller.setFinalY(Math.max(0, Math.min(maxOffset(), end)));
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Offset follows the animation each frame; settle runs once the fling reports
            // finished.
            offset = scroller.getCurrY();
            invalidate();
            if (scroller.isFinished()) {
                settle();
            }
        } else if (offset % itemHeight != 0 && velocityTracker == null) {
            settle();
        }
    }

    private void settle() {
        // For example, offset 70 with itemHeight 40 rounds 1.75 to row 2, giving offset 80.
        int position = Math.max(0, Math.min(data.size() - 1, Math.round(offset / (float) itemHeight)));
        offset = position * itemHeight;
        invalidate();
        // Landing on the row already selected sends no callback.
        if (position != selectedPosition) {
            selectedPosition = position;
            notifySelected();
        }
    }
}
