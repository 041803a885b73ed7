/*
 * Crops a bitmap to its largest centred square and paints that square as an anti-aliased circle.
 * The output bitmap comes from the shared BitmapPool when one fits, and it is returned wrapped so
 * Glide can give it back to that pool.
 */
package com.library.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class CropCircleTransformation implements Transformation<Bitmap> {
    private BitmapPool bitmapPool;

    public CropCircleTransformation(Context context) {
        // Uses the pool of the process-wide Glide instance, so recycled bitmaps are shared with
        // Glide's other loads.
        this(Glide.get(context).getBitmapPool());
    }

    public CropCircleTransformation(BitmapPool pool) {
        this.bitmapPool = pool;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        // The side of the square is the shorter edge. outWidth and outHeight are not consulted, so
        // the result is size by size whatever was requested.
        int size = Math.min(source.getWidth(), source.getHeight());

        // These offsets centre the square. A 200x100 source gives size 100, x = 50 and y = 0, so
        // 50 pixels are dropped from each side.
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap squared = bitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        // The pool returns null when it holds no matching bitmap, so a fresh ARGB_8888 bitmap is
        // allocated instead.
        if (squared == null) {
            squared = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(squared);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        if (x != 0 || y != 0) {
            // source isn't square, move viewport to center
            Matrix matrix = new Matrix();
            // Translating the shader by (-x, -y) maps canvas point (0, 0) to source point (x, y);
            // without it the circle would show the top-left square.
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        // Centre and radius are both half the side, so the circle touches all four edges. For size
        // 100 this is centre (50, 50) with radius 50.
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        return BitmapResource.obtain(squared, bitmapPool);
    }

    @Override
    public String getId() {
        return "CropCircleTransformation()";
    }
}
