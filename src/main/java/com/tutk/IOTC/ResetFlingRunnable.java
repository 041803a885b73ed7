/*
 * Stops a pan or tilt that a fling set going: when run, it sends one PTZ command to the camera and
 * channel that the gesture listener's touch handler holds at that moment.
 */
package com.tutk.IOTC;

/**
 * Posted 1.5 s after a fling: stops the pan or tilt that the fling started (PTZ command 0).
 */
class ResetFlingRunnable implements Runnable {
    final PtzGestureListener listener;

    ResetFlingRunnable(PtzGestureListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        VideoTouchListener touch = listener.touch;
        // Does nothing when no camera is attached or the channel is negative, so a fling made
        // before a camera is bound sends nothing.
        if (touch.camera != null && touch.camChannel >= 0) {
            touch.camera.sendIOCtrl(touch.camChannel, 4097,
                    AVIOCTRLDEFs.SMsgAVIoctrlPtzCmd.parseContent((byte) 0, (byte) 8, (byte) 0, (byte) 0, (byte) 0, (byte) 0));
        }
    }
}
