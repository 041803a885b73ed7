/*
 * Lets the user drag an image view by moving its own layout bounds inside a 300dp square measured
 * from the parent's origin, and reports each accepted position to a listener as its top-left
 * corner plus 20dp on each axis.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.library.util.DensityUtils;
import com.library.util.LogUtil;

public class SlideImageView extends AppCompatImageView {
    public SlideImageView(Context context) {
        super(context);
    }

    public SlideImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private int downX, downY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int mX = (int) event.getX();
        int mY = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Coordinates are local to this view; since each move shifts the view by the
                // finger's travel, the finger returns near the down point in local terms, so mX -
                // downX is the step since the last move.
                downX = mX;
                downY = mY;

                break;

            case MotionEvent.ACTION_MOVE:
                int offectX = mX - downX;
                int offectY = mY - downY;

                int left = getLeft() + offectX;
                int top = getTop() + offectY;
                int right = getRight() + offectX;
                int bottom = getBottom() + offectY;

                // A step that would put any edge at 0 or below, or at 300dp or beyond, is dropped
                // whole instead of clamped; left 5 with a step of -10 gives -5, so the view stays
                // put.
                if (left <= 0 || top <= 0 || right >= DensityUtils.dpToPx(getContext(), 300) || bottom >= DensityUtils.dpToPx(getContext(), 300)) {
                    return true;
                }
                layout(left, top, right, bottom);

                if (callback != null) {
                    callback.onPositionChanged(left + DensityUtils.dpToPx(getContext(), 20), top + DensityUtils.dpToPx(getContext(), 20));
                }
               LogUtil.logError("==onTouchEvent==x:"+mX+"===y:"+mY+"===lastx:"+downX+"===lasty"+downY);
               LogUtil.logError("==getTop==getLeft:"+getLeft()+"===getTop:"+getTop()+"===getRight:"+getRight()+"===getBottom"+getBottom());

                return true;
        }
        // Every event is consumed, including ones that do not move the view.
        return true;
    }


    private OnSlidePositionListener callback;


    public void setOnSlidePositionCallback(OnSlidePositionListener callback) {
        this.callback = callback;
    }

    public interface OnSlidePositionListener {
        void onPositionChanged(int x, int y);
    }

}
