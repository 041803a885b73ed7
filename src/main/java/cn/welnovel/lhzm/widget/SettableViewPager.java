/*
 * A ViewPager whose swipe paging can be switched off with setNoScroll. While the flag is true,
 * both the intercept and touch handlers return false, so the pager neither takes gestures from its
 * pages nor pages on swipes; page changes made from code do not pass through these handlers.
 * scrollTo only delegates to ViewPager.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class SettableViewPager extends ViewPager {
    private boolean noScroll = false;

    public SettableViewPager(@NonNull Context context) {
        super(context);
    }

    public SettableViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }
}
