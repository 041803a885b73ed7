/*
 * An image view that clips its drawing to a rounded rectangle with a fixed corner radius. onLayout
 * caches the view's size. onDraw builds the outline path from that size, clips the canvas, and
 * then lets AppCompatImageView draw the image inside the clip.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundAngleImageView extends AppCompatImageView {
    //圆角半径默认值
    private  int radius = 8;
    //宽高
    float viewWidth , viewHeight;


    /**
     * Every constructor chains to the three-argument one, which already calls initLayer, so
     * initLayer runs more than once; each call sets the same layer type again.
     */
    public RoundAngleImageView(Context context) {
        this(context,null);
        initLayer(context,null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
        initLayer(context,attrs);
    }

    private void initLayer(Context context, AttributeSet attrs) {

        // Below API 18, hardware acceleration does not support clipPath, so the view falls back to
        // a software layer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
            // 软件绘制
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayer(context,attrs);
    }

    //View布局时会回调此方法
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        //这里做一下简单的容错处理，如果当前宽小于或者高不大于圆角半径，就不需要绘制Path了
        if (viewWidth < radius || viewHeight <= radius) {
            super.onDraw(canvas);
            return;
        }

        Path path = new Path();

        // Each corner is a quadratic curve with the corner point as its control point, not a
        // circular arc; e.g. width 100 gives a straight top edge from 8 to 92.
        path.moveTo(radius,0);
        //上边
        path.lineTo(viewWidth - radius,0);
        //右上角
        path.quadTo(viewWidth,0,viewWidth,radius);
        //右边
        path.lineTo(viewWidth,viewHeight-radius);
        //右下角
        path.quadTo(viewWidth,viewHeight,viewWidth-radius,viewHeight);
        //下边
        path.lineTo(radius,viewHeight);
        //左下角
        path.quadTo(0,viewHeight,0,viewHeight-radius);
        //左边
        path.lineTo(0,radius);
        //左上角
        path.quadTo(0,0,radius,0);
        // The clip must be set before super.onDraw so the bitmap is only painted inside the path.
        canvas.clipPath(path);
        //再调用ImageView的onDraw()来绘制图片
        super.onDraw(canvas);
    }



}
