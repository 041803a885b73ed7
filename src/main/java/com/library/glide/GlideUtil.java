/*
 * Static facade over one Glide RequestManager for loading URLs or resource ids into ImageViews or
 * a SimpleTarget. init must run first: it stores the context and request manager in static fields,
 * and every loader checks isInitialized and returns silently until then. The many short entry
 * points funnel into loadImage or loadImageById, and -1 means no placeholder. loadCircleImage adds
 * this package's circle-crop transformation.
 */
package com.library.glide;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;

public class GlideUtil {
    /**
     * Kept for loadCircleImage, which builds its transformation from it. It is held in a static
     * field, so it stays referenced for as long as the class is loaded.
     */
    private static Context context = null;
    private static RequestManager requestManager = null;

    public static void init(Context context) {
        GlideUtil.context = context;
        // Glide.with binds the manager to the given context, so requests follow that context's
        // lifecycle.
        requestManager = Glide.with(context);
    }

    public static boolean isInitialized() {
        if (context == null || requestManager == null) {
            Log.i("GlideUtil", "GlideUtilnot init");
            return false;
        } else {
            return true;
        }
    }

    public static void loadImageDefault(String str, ImageView view) {
        // -1 is the no-placeholder sentinel that loadImage checks.
        loadImage(str, view, -1);
    }

    public static void load(String str, ImageView view) {
        loadImageDefault(str, view);
    }

    public static void loadImage(String str, ImageView view) {
        loadImageDefault(str, view);
    }

    public static void loadPicture(String str, ImageView view) {
        loadImageDefault(str, view);
    }

    public static void loadNetImage(String urlStr, ImageView imageView, int placeHolder) {
        loadImage(urlStr, imageView, placeHolder);
    }

    public static void loadWithPlaceholder(String urlStr, ImageView imageView, int placeHolder) {
        loadImage(urlStr, imageView, placeHolder);
    }

    public static void loadResImage(int id, ImageView imageView, int placeHolder) {
        loadImageById(id, imageView, placeHolder);
    }

    public static void loadImage(String urlStr, ImageView imageView, int placeHolder) {
        if (!isInitialized())
            return;
        if (imageView == null) return;
        DrawableTypeRequest<String> requestBuilder = requestManager.load(urlStr);
        // With NONE, URL loads through this path are never written to the disk cache.
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
        requestBuilder.crossFade();
        // Any other value, including 0, is handed to Glide as a drawable resource id.
        if (placeHolder != -1)
            requestBuilder.placeholder(placeHolder);
        requestBuilder.into(imageView);
    }

    public static void loadImageWithError(String urlStr, ImageView imageView, int errorResourceId) {
        if (!isInitialized())
            return;
        if (imageView == null)
            return;
        DrawableTypeRequest<String> requestBuilder = requestManager.load(urlStr);
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
        // The same drawable is shown while loading and again if the load fails. Unlike loadImage,
        // results are disk-cached with ALL.
        requestBuilder.placeholder(errorResourceId);
        requestBuilder.error(errorResourceId);
        requestBuilder.into(imageView);
    }

    public static void loadImageById(int id, ImageView imageView, int placeHolder) {
        if (!isInitialized())
            return;
        if (imageView == null) return;
        DrawableTypeRequest<Integer> requestBuilder = requestManager.load(id);
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
        // There is no -1 check here, so every value, -1 included, is passed on as the placeholder
        // id.
        requestBuilder.placeholder(placeHolder);
        requestBuilder.into(imageView);
    }

    /**
     * Unlike the ImageView loaders, this one has no null check on its target.
     */
    public static void loadImageTarget(String urlStr, SimpleTarget simpleTarget, int placeHolder) {
        if (!isInitialized())
            return;
        DrawableRequestBuilder<String> requestBuilder = requestManager.load(urlStr);
        requestBuilder.crossFade();
        if (placeHolder != -1)
            requestBuilder.placeholder(placeHolder);
        requestBuilder.into(simpleTarget);
    }


    /**
     * 设置圆形图片
     */
    public static void loadCircleImage(String url, ImageView imageView, int placeHolder) {
        if (!isInitialized())
            return;
        if (imageView == null)
            return;
        DrawableTypeRequest<String> requestBuilder = requestManager.load(url);
        requestBuilder.crossFade();
        // bitmapTransform replaces Glide's default fit or crop with the circle crop, so the loaded
        // image is always square.
        requestBuilder.bitmapTransform(new CropCircleTransformation(context));
        if (placeHolder != -1)
            requestBuilder.placeholder(placeHolder);
        requestBuilder.into(imageView);
    }

}
