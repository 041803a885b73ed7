/*
 * Turns pinch gestures into zoom on the monitor's matrix, marks the monitor as scaled, and keeps
 * its scale between 1 and 4.
 */
package com.tutk.IOTC;

import android.view.ScaleGestureDetector;

class ZoomGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final NewMediaCodecMonitor monitor;

    ZoomGestureListener(NewMediaCodecMonitor newMediaCodecMonitor) {
        this.monitor = newMediaCodecMonitor;
    }

    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        this.monitor.scaled = true;
        float scale = this.monitor.getScale();
        float scaleFactor = scaleGestureDetector.getScaleFactor();
        // Zooming is kept within the range 1x to 4x
        if ((scale >= 4.0f || scaleFactor <= 1.0f) && (scale <= 1.0f || scaleFactor >= 1.0f)) {
            return true;
        }
        // Clamps the step so that the result lands on the limit: at scale 3, a factor of 1.5
        // becomes 4/3, which gives exactly 4.
        if (scaleFactor * scale < 1.0f) {
            scaleFactor = 1.0f / scale;
        }
        if (scaleFactor * scale > 4.0f) {
            scaleFactor = 4.0f / scale;
        }
        this.monitor.matrix.postScale(scaleFactor, scaleFactor, scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
        this.monitor.adjustMatrix();
        this.monitor.setTransform(this.monitor.matrix);
        return true;
    }
}
