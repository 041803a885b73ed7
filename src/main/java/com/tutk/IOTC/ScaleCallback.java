/*
 * Handles pinch gestures for a Monitor by scaling its matrix around the gesture focus, keeping the
 * total scale between 1 and 4, then correcting the position and applying the matrix.
 */
package com.tutk.IOTC;

import android.view.ScaleGestureDetector;

class ScaleCallback extends ScaleGestureDetector.SimpleOnScaleGestureListener {

	final Monitor monitor;

	ScaleCallback(Monitor eglView) {
		this.monitor = eglView;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {

		monitor.scaled = true;
		
		float oldScale = monitor.getScale();
        float scaleFactor = detector.getScaleFactor();
        // Example: scale 3 with factor 1.5 would reach 4.5, so the factor becomes 4/3 and the
        // scale lands on 4; at 4, zoom-in gestures are ignored.
        if((oldScale<4 && scaleFactor>1)||(oldScale>1 && scaleFactor<1)) {
        	if(scaleFactor * oldScale < 1) {
        		// 最小默认缩放比例
        		scaleFactor = 1 / oldScale;
        	}
        	if(scaleFactor * oldScale > 4) {
        		// 最大缩放比例
        		scaleFactor = 4 / oldScale;
        	}
        	monitor.matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(),
        			detector.getFocusY());
    		// 修复缩放后的位置
    		monitor.fixPosition();
    		// 新的图片矩阵
    		monitor.setTransform(monitor.matrix);
        }

		return true;
	}

}
