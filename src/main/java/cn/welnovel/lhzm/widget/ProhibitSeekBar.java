/*
 * A seek bar that ignores every touch, so the user cannot drag it and its progress is changed from
 * code.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

public class ProhibitSeekBar extends AppCompatSeekBar {
    public ProhibitSeekBar(Context context) {
        super(context);
    }

    public ProhibitSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProhibitSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without calling super keeps touches away from the seek bar's drag
        // handling and leaves them unconsumed.
        return false;
    }
}
