/*
 * Holds an x/y pair of float coordinates that is set only by the constructor and never changed
 * afterwards.
 */
package cn.welnovel.lhzm.util.bezier;

public class BezierPoint {
    
    private float pointX;
    private float pointY;
    
    
    public BezierPoint(float pointX,float pointY){
            this.pointX = pointX;
            this.pointY = pointY;
    }

    public float getPointX() {
            return pointX;
    }
    public float getPointY() {
            return pointY;
    }
}
