/*
 * ViewPager that leaves horizontal drags to LinearColorPicker children by reporting them as
 * scrollable from canScroll, which ViewPager checks before it takes over a drag.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class LinearColorConflictViewPager extends ViewPager {
    public LinearColorConflictViewPager(Context context) {
        super(context);
    }

    // 线性取色器视为可滑动，翻页不拦截它的横向拖动
    @Override
    protected boolean canScroll(View view, boolean checkV, int dx, int x, int y) {
        // Compares exact class names, so a subclass of LinearColorPicker does not match and falls
        // through to the default check.
        if (view.getClass().getName().equals(LinearColorPicker.class.getName())) {
            return true;
        }
        return super.canScroll(view, checkV, dx, x, y);
    }
    public LinearColorConflictViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
