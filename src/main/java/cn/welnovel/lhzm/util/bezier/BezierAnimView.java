/*
 * Moves a small icon along a quadratic Bezier curve from near the top-right of the screen to its
 * bottom-left corner. startBezierAnimation builds a ValueAnimator that uses BezierEvaluator to
 * compute one BezierPoint per frame. The update listener stores that point in currentPoint and
 * calls invalidate. onDraw then paints the cached bitmap with its top-left corner at that point,
 * and the view is shown at the start of the run and hidden at its end.
 */
package cn.welnovel.lhzm.util.bezier;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.util.AndroidUtils;

import com.hle.mankasmart.R;

public class BezierAnimView extends View {

    private Paint paint;
    Bitmap bitmap;
    private BezierPoint currentPoint;
    private Context context;
    ValueAnimator animator;

    public BezierAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLUE);
    }

    // Loads the icon and scales it to 25dp x 25dp.
    private Bitmap loadBitmap() {
        Bitmap original = BitmapFactory.decodeResource(this.getResources(), R.mipmap.g2);

        int srcWidth = original.getWidth();
        int srcHeigth = original.getHeight();

        int newWidth = AndroidUtils.dpToPx(context,25);
        int newHeight = AndroidUtils.dpToPx(context,25);
        Matrix matrix = new Matrix();
        // Separate x and y factors force any source to a square, so a non-square icon is
        // stretched; with newWidth 75 and a 100x50 source the factors are 0.75 and 1.5.
        matrix.postScale((float) newWidth / srcWidth, (float) newHeight / srcHeigth);

        Bitmap b = Bitmap.createBitmap(original, 0, 0,srcWidth, srcHeigth, matrix, true);
        int width = b.getWidth();
        int height = b.getHeight();
        return b;

    }

    public void cancelAnimation() {
        // ValueAnimator also calls onAnimationEnd after a cancel, so cancelling hides the view
        // too.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Before the first animation frame, the icon is drawn at a fixed fallback position of (50,
        // 50).
        if (currentPoint == null) {
            currentPoint = new BezierPoint(50, 50);
            drawBitmapAt(canvas);
        } else {
            drawBitmapAt(canvas);
        }
    }

    private void drawBitmapAt(Canvas canvas) {
        float x = currentPoint.getPointX();
        float y = currentPoint.getPointY();
        // The icon is decoded and scaled once, on the first draw, and the same bitmap is reused
        // for every later frame.
        if (bitmap == null) {
            bitmap = loadBitmap();
        }
        canvas.drawBitmap(bitmap, x, y, paint);
    }

    public void startBezierAnimation() {
        // A call made while a run is in progress is ignored, so the current flight is not
        // restarted.
        if (animator != null && animator.isRunning()) {
            return;
        }

        int screenWidth = AndroidUtils.getScreenWidth(MyApplication.getInstance());
        int screenHeight = AndroidUtils.getScreenHeight(MyApplication.getInstance());
        // Example: a 1080x1920 screen with the dp offsets at 123 and 45 pixels gives start (957,
        // 45), end (0, 1920) and control (360, 480).
        BezierPoint startPoint = new BezierPoint(screenWidth -AndroidUtils.dpToPx(context,41), AndroidUtils.dpToPx(context,15));
        BezierPoint endPoint = new BezierPoint(0, screenHeight);
        BezierPoint controlPoint = new BezierPoint(screenWidth / 3, screenHeight /4);

        animator = ValueAnimator.ofObject(new BezierEvaluator(controlPoint),
                startPoint, endPoint);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentPoint = (BezierPoint) animation.getAnimatedValue();
                invalidate();
            }
        });

        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        // The accelerating curve makes the icon start slowly and speed up over the 500 ms run.
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(500);
        animator.start();
    }

}
