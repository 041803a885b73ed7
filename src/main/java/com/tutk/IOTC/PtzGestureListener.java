/*
 * Turns a fling on the video view into a pan/tilt command for the attached camera, sent as IO
 * control 4097; every other gesture callback does nothing and returns false. It reads zoom,
 * camera, channel, suppressFling and handler from the shared VideoTouchListener, ignores flings
 * while the image is zoomed, and lets one fling be swallowed when suppressFling is set.
 */
package com.tutk.IOTC;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tutk.utils.Logger;

class PtzGestureListener implements GestureDetector.OnGestureListener {

    final VideoTouchListener touch;

    PtzGestureListener(VideoTouchListener videoTouchListener) {
        this.touch = videoTouchListener;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Logger.debug("ViewMontorListener", "[onFling]");

        // At any zoom other than 1.0 a drag pans the image instead, so no command is sent.
        if (touch.getScale() != 1.0f) {
            Logger.debug("ViewMontorListener", "[onFling]-return 1");

            return false;
        } else if (touch.suppressFling && touch.getScale() == 1.0f) {
            touch.suppressFling = false;

            Logger.debug("ViewMontorListener", "[onFling]-return 2");

            return false;
        } else {
            Logger.debug("ViewMontorListener", "[onFling]     !!");
            System.out.println("velocityX: " + Math.abs(velocityX) + ", velocityY: " + Math.abs(velocityY));


            //操做向左滑动
            if (e1.getX() - e2.getX() > 100.0f && Math.abs(velocityX) > 0) {
                // Horizontal travel is tested before vertical, so a diagonal fling with more than
                // 100 px on both axes moves sideways; e.g. start x 300, end x 150 gives 150 > 100,
                // a left swipe, sent with first byte 6 (right 3, up 2, down 1). The velocity test
                // only rejects zero.
                if (touch.camera != null && touch.camChannel >= 0)
                    touch.camera.sendIOCtrl(touch.camChannel,
                            4097,
                            AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 6, (byte) 8, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
            }
            //操做向右滑动
            else if (e2.getX() - e1.getX() > 100.0f && Math.abs(velocityX) > 0) {
                if (touch.camera != null && touch.camChannel >= 0)
                    touch.camera.sendIOCtrl(touch.camChannel,
                            4097,
                            AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 3, (byte) 8, (byte) 0, (byte) 0, (byte) 0, (byte) 0));

            }
            //操做向上滑动
            else if (e1.getY() - e2.getY() > 100.0f && Math.abs(velocityY) > 0) {
                if (touch.camera != null && touch.camChannel >= 0)
                    touch.camera.sendIOCtrl(touch.camChannel,
                            4097,
                            AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 2, (byte) 8, (byte) 0, (byte) 0, (byte) 0, (byte) 0));

            }
            //操做向下滑动
            else if (e2.getY() - e1.getY() > 100.0f && Math.abs(velocityY) > 0) {
                if (touch.camera != null && touch.camChannel >= 0)
                    touch.camera.sendIOCtrl(touch.camChannel,
                            4097,
                            AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 1, (byte) 8, (byte) 0, (byte) 0, (byte) 0, (byte) 0));

            }

            // ResetFlingRunnable is queued 1500 ms later even when no direction matched or no
            // camera is attached.
            touch.handler.postDelayed(new ResetFlingRunnable(this), 1500);
        }
        return false;

    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

}
