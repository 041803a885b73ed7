/*
 * Stand-in for SmartRefreshLayout 1.x's header.WaterDropHeader (the registry serves only the 2.x rewrite, in
 * another package): a refresh header that draws a drop stretching as the content is pulled, and a spinning
 * progress bar while refreshing.
 */
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class WaterDropHeader extends InternalAbstract {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final ProgressBar progress;
    private final float radius;
    private int offset;
    private boolean pulling;

    /**
     * There is only a Context constructor, so this header cannot be inflated from layout XML with
     * attributes as the library's can.
     */
    public WaterDropHeader(Context context) {
        super(context, null, 0);
        float density = getResources().getDisplayMetrics().density;
        radius = 14 * density;
        paint.setColor(0xFF1E88E5);
        setMinimumHeight((int) (70 * density));
        setWillNotDraw(false);
        progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        progress.setVisibility(GONE);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        addView(progress, params);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        this.offset = offset;
        invalidate();
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        pulling = newState == RefreshState.PullDownToRefresh || newState == RefreshState.ReleaseToRefresh;
        progress.setVisibility(newState == RefreshState.Refreshing ? VISIBLE : GONE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!pulling || offset <= 0) {
            return;
        }
        // Only the bottom `offset` pixels of the header show; the drop hangs from the top of that part.
        float top = getHeight() - offset + radius / 2;
        float cx = getWidth() / 2f;
        float stretch = Math.max(0, Math.min(offset - 3 * radius, getHeight() - 3 * radius));
        float small = radius * Math.max(0.3f, 1 - stretch / (getHeight()));
        float cy = top + radius;
        float by = cy + stretch;
        path.reset();
        path.addCircle(cx, cy, radius, Path.Direction.CW);
        path.addCircle(cx, by, small, Path.Direction.CW);
        path.moveTo(cx - radius, cy);
        path.quadTo(cx - small, (cy + by) / 2, cx - small, by);
        path.lineTo(cx + small, by);
        path.quadTo(cx + small, (cy + by) / 2, cx + radius, cy);
        path.close();
        canvas.drawPath(path, paint);
    }
}
