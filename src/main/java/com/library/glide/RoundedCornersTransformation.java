/*
 * A Glide bitmap transformation that repaints the source at the same size as a rounded rectangle
 * with a fixed corner radius. The radius is given in dp and converted to pixels once, in the
 * constructor. getId folds the rounded pixel radius into the cache key, so instances with
 * different radii do not share cached results.
 */
package com.library.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class RoundedCornersTransformation extends BitmapTransformation {

    /**
     * Per instance, so each transformation keeps the radius it was constructed with.
     */
    private final float radius;

    public RoundedCornersTransformation(Context context, float radiuss) {
        super(context);
        // Converts dp to pixels with the system display density; 8 dp at density 2.0 gives a
        // radius of 16 px.
        this.radius = radiuss * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used; the output keeps the source's dimensions.
        return roundCorners(pool, toTransform);
    }

    @Override
    public String getId() {
        // Because of rounding, radii of 15.6 px and 16.4 px both end the key with 16 and so share
        // cache entries.
        return RoundedCornersTransformation.class.getName() + Math.round(radius);
    }

    private Bitmap roundCorners(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // A pooled bitmap of the source's size is reused when available; otherwise a new one is
        // allocated.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // Only the area inside the rounded rectangle is painted. The shader is anchored at (0, 0),
        // so source pixels map one to one.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }
}
