/*
 * An image view that sizes itself so a bitmap fills its width at the bitmap's aspect ratio. onDraw
 * does the work: it takes the view's first laid-out width as the target and derives the height
 * from the bitmap's proportions. When the layout params differ from that size, it writes them
 * back, which causes another layout and draw.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

public class ScreenWidthScaleImageView extends AppCompatImageView {
    private int targetWidth = 0;    // 希望传入的图片的宽
    private int targetHeight = 0;    // 高由计算算出
    private float scaleRatio = 0f;//缩放比例

    public ScreenWidthScaleImageView(Context context) {
        super(context);
    }

    public ScreenWidthScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenWidthScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        //Drawable有可能是NULL
        if (drawable == null) {
            return;
        }
        //控件尚无尺寸时不绘制
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        this.measure(0, 0);
        // Only bitmap drawables are scaled; any other drawable is drawn as it is.
        if (!(drawable instanceof BitmapDrawable)) {
            super.onDraw(canvas);
            return;
        }
        Bitmap b = ((BitmapDrawable) drawable).getBitmap();
        // The sizing below reads only the dimensions of this mutable ARGB_8888 copy.
        Bitmap bitmap = b.copy(Bitmap.Config.ARGB_8888, true);
        if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return;
        }
        //if语句用于只执行一次的要求
        if (targetWidth == 0) {
            targetWidth = getWidth();
        }
        //if语句用于只执行一次的要求
        if (targetHeight == 0) {
            targetHeight = getHeight();
        }
        //计算放大比例
        scaleRatio = (float) targetWidth / bitmap.getWidth();
        // This overwrites any height taken from getHeight above, so the target height always
        // follows the bitmap's ratio.
        targetHeight = Math.round(bitmap.getHeight() * scaleRatio);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams.width != targetWidth || layoutParams.height != targetHeight) {
            //imageview的宽度为自身控件的宽度
            layoutParams.width = targetWidth;
            //imageview的高度等于图片的高度比例
            layoutParams.height = targetHeight;
            // Setting layout params asks for another layout, and that pass draws again, so it is
            // only done when the size changes.
            setLayoutParams(layoutParams);
        }
        super.onDraw(canvas);
    }
}
