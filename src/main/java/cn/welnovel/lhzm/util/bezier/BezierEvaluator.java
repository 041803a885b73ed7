/*
 * Computes points on a quadratic Bezier curve for ValueAnimator; the start and end points arrive
 * with each call, while the control point is fixed at construction.
 */
package cn.welnovel.lhzm.util.bezier;

import android.animation.TypeEvaluator;

public class BezierEvaluator implements TypeEvaluator<BezierPoint> {
    

    private BezierPoint controlPoint;

    public BezierEvaluator(BezierPoint controlPoint) {
        this.controlPoint = controlPoint;
    }

    @Override
    public BezierPoint evaluate(float t, BezierPoint startValue,
                                  BezierPoint endValue) {

        float oneT = 1- t;
        // (1-t)^2 * P0 + 2t(1-t)P1 + t^2P2
        float leftCoefficient = oneT * oneT;
        float valueX = leftCoefficient * startValue.getPointX() +  2 * t * oneT * controlPoint.getPointX() + t * t * endValue.getPointX();
        float valueY = leftCoefficient * startValue.getPointY() +  2 * t * oneT * controlPoint.getPointY() + t * t * endValue.getPointY();
        // The int casts truncate, so t = 0.5 with start (957, 45), control (360, 480) and end (0,
        // 1920) yields (419, 731), not (419.25, 731.25).
        return new BezierPoint((int) valueX,(int) valueY);
    }

    
    
    
}
