/*
 * Gates ViewPager's touch handling on the scroll flag. While it is false, both methods return
 * false without calling ViewPager, so the pager neither starts a swipe nor takes a gesture from
 * its pages, which still receive their touches.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The album's photo/video pager; swiping between its pages can be switched off (while items are
 * being picked).
 */
public class PhotoAlbumViewPager extends ViewPager {

    private boolean scroll = true;

    public PhotoAlbumViewPager(Context context) {
        super(context);
    }

    public PhotoAlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroll(boolean scroll) {
        // Read on every touch event, so a change applies from the next event.
        this.scroll = scroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scroll && super.onTouchEvent(ev);
    }
}
