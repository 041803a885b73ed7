/*
 * Adds no behaviour: each constructor passes its arguments straight to the swipelayout package's
 * SwipeMenuLayout, so the row can be declared under this package's class name.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The swipe-to-reveal row of the room and timer lists: the same row as
 * cn.welnovel.lhzm.widget.swipelayout.SwipeMenuLayout, under the name these lists use.
 */
public class SwipeMenuLayout extends cn.welnovel.lhzm.widget.swipelayout.SwipeMenuLayout {

    public SwipeMenuLayout(Context context) {
        super(context);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
