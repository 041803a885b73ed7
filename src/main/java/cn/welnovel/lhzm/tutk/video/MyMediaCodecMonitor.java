/*
 * Video view built on the TUTK NewMediaCodecMonitor that forwards click and long-press gestures to
 * an optional DownListener, passing itself as the view. On every touch dispatch it asks its parent
 * not to intercept, so the view keeps the gesture. attachCamera lets the superclass attach, then
 * unregisters this view as one of the camera's IOTC listeners.
 */
package cn.welnovel.lhzm.tutk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.MonitorClickListener;
import com.tutk.IOTC.NewMediaCodecMonitor;

public class MyMediaCodecMonitor extends NewMediaCodecMonitor {

    private DownListener downListener;

    public void setDownListener(DownListener downListener) {
        this.downListener = downListener;
    }


    public MyMediaCodecMonitor(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered once in the constructor; the listener is checked for null on each click,
        // since setDownListener may be called later or never.
        SetOnMonitorClickListener(new MonitorClickListener() {
            @Override
            public void OnClick() {
                if (downListener != null) {
                    downListener.onClick(MyMediaCodecMonitor.this);
                }
            }
        });
    }

    @Override
    public void attachCamera(Camera camera, int serviceType) {
        super.attachCamera(camera, serviceType);
        // Runs right after the superclass attach, so this view is not left registered with the
        // camera as an IOTC listener.
        camera.unregisterIOTCListener(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Called for each event, including the initial down; this assumes the view is attached and
        // has a parent.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return super.onTouch(v, event);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // The superclass handles the press first; the listener is told afterwards.
        super.onLongPress(e);
        if (downListener != null) {
            downListener.onLongPress(e, this);
        }
    }


}
