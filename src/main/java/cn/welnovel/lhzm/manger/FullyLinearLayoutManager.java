/*
 * Makes a vertical list report the height of all its rows, so it can sit inside another scrolling
 * view. Automatic measuring is turned off so RecyclerView calls this onMeasure, which gets and
 * measures every row once to add up the heights. The list's own vertical scrolling is turned off.
 */
package cn.welnovel.lhzm.manger;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical LinearLayoutManager that measures every row, so a list inside a scroll view is as tall
 * as all its rows (nothing scrolls inside it).
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        int count = state.getItemCount();
        for (int i = 0; i < count; i++) {
            View child;
            // getViewForPosition throws when the adapter has fewer items than the state reports;
            // measuring stops at that row.
            try {
                child = recycler.getViewForPosition(i);
            } catch (IndexOutOfBoundsException e) {
                break;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                    getPaddingLeft() + getPaddingRight(), params.width);
            // The height is measured against an UNSPECIFIED spec, so each row takes its natural
            // height; the width follows the list's own width spec less padding.
            int childHeightSpec = ViewGroup.getChildMeasureSpec(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    getPaddingTop() + getPaddingBottom(), params.height);
            child.measure(childWidthSpec, childHeightSpec);
            width = Math.max(width, child.getMeasuredWidth() + params.leftMargin + params.rightMargin);
            height += child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            // Each measured view goes back to the recycler, so the real layout can reuse it.
            recycler.recycleView(child);
        }
        height += getPaddingTop() + getPaddingBottom();
        // Example: three rows of 40 with no margins and 8 padding top and bottom add up to 136. An
        // AT_MOST spec of 100 gives 100, and EXACTLY uses the given size whatever the rows need.
        width = widthMode == View.MeasureSpec.EXACTLY ? widthSize : width + getPaddingLeft() + getPaddingRight();
        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == View.MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);
    }
}
