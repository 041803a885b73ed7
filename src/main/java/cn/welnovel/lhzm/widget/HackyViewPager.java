/*
 * Wraps both of ViewPager's touch entry points in a catch for IllegalArgumentException. When one
 * is thrown, that event is reported as neither intercepted nor handled, and the pager goes on with
 * the next event. Every other exception and every normal event passes straight through to
 * ViewPager.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the photo viewer: a pinch on a zoomable photo can hand the pager a pointer index it
 * no longer has, which ViewPager answers with an IllegalArgumentException; that touch is dropped.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false from intercept leaves the touch stream with the child page.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
