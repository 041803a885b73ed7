/*
 * Video view built on the TUTK Monitor that forwards click and long-press gestures to an optional
 * DownListener, passing itself as the view. On every touch dispatch it asks its parent not to
 * intercept, so containers do not take over the gesture.
 */
package cn.welnovel.lhzm.tutk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.MonitorClickListener;

public class MyMonitor extends Monitor {
    private DownListener downListener;

    public void setDownListener(DownListener downListener) {
        this.downListener = downListener;
    }




    public MyMonitor(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The listener is read at click time, so setting it after construction still takes effect.
        SetOnMonitorClickListener(new MonitorClickListener() {
            @Override
            public void OnClick() {
                if (downListener != null) {
                    downListener.onClick(MyMonitor.this);
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return super.onTouch(v, event);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // The superclass handles the press before the listener, if one is set, is told.
        super.onLongPress(e);
        if (downListener != null) {
            downListener.onLongPress(e, this);
        }
    }

}
