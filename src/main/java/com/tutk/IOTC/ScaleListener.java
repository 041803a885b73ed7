/*
 * Handles pinch gestures for a video touch listener. It scales the listener's matrix about the
 * gesture focus while keeping the total scale between 1x and 5x, then recentres the image and
 * applies the matrix to the video view.
 */
package com.tutk.IOTC;

import android.view.ScaleGestureDetector;
import com.tutk.utils.Logger;

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        final VideoTouchListener target;

        ScaleListener(VideoTouchListener target) {
            this.target = target;
        }

        @Override // android.view.ScaleGestureDetector.SimpleOnScaleGestureListener, android.view.ScaleGestureDetector.OnScaleGestureListener
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            // Set on every scale event, including ones rejected below.
            this.target.suppressFling = true;
            float currentScale = this.target.getScale();
            float scaleFactor = scaleGestureDetector.getScaleFactor();
            // only zoom in below the 5x limit and only zoom out above 1x
            if ((currentScale >= 5.0f || scaleFactor <= 1.0f) && (currentScale <= 1.0f || scaleFactor >= 1.0f)) {
                return true;
            }
            // A factor that would overshoot is cut to land exactly on the limit, e.g. scale 4 with
            // factor 1.5 becomes 1.25, since 4 times 1.25 is 5, and scale 1.2 with factor 0.5
            // becomes about 0.833.
            if (currentScale * scaleFactor < 1.0f) {
                scaleFactor = 1.0f / currentScale;
            }
            if (currentScale * scaleFactor > 5.0f) {
                scaleFactor = 5.0f / currentScale;
            }
            Logger.debug("ViewMontorListener", "scaleFactor = " + scaleFactor + ", X = " + scaleGestureDetector.getFocusX() + ", Y = " + scaleGestureDetector.getFocusY());
            this.target.matrix.postScale(scaleFactor, scaleFactor, scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
            // Centring runs after postScale and before setTransform, so the view receives the
            // adjusted matrix.
            this.target.centerImage();
            this.target.videoView.setTransform(this.target.matrix);
            return true;
        }
    }
