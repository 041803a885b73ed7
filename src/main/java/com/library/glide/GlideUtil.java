package com.library.glide;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import h.c.a.f_2;
import h.c.a.g_2;
import h.c.a.j_2;
import h.c.a.m_2;
import h.c.a.u.j.d_2;

public class GlideUtil {
    private static Context context = null;
    private static m_2 requestManager = null;

    /**
     * Keeps the given context statically; every load method does nothing until this has run.
     */
    public static void init(Context context) {
        GlideUtil.context = context;
        requestManager = j_2.b(context);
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
        // -1 means no placeholder in the loaders below.
        loadImage(str, view, -1);
    }

    public static void loadImage(String urlStr, ImageView imageView, int placeHolder) {
        if (!isInitialized())
            return;
        if (imageView == null) return;
        f_2<String> requestBuilder = requestManager.a(urlStr);
        // Disables disk caching for these loads, unlike the error and resource-id loaders which
        // cache everything.
        requestBuilder.a_15(h.c.a.q.i.b.NONE);
        requestBuilder.c_4();
        if (placeHolder != -1)
            requestBuilder.b_4(placeHolder);
        requestBuilder.a(imageView);
    }

    public static void loadImageWithError(String urlStr, ImageView imageView, int errorResourceId) {
        if (!isInitialized())
            return;
        if (imageView == null)
            return;
        f_2<String> requestBuilder = requestManager.a(urlStr);
        requestBuilder.a_15(h.c.a.q.i.b.ALL);
        // The same resource is used as both placeholder and error image.
        requestBuilder.b_4(errorResourceId);
        requestBuilder.a_14(errorResourceId);
        requestBuilder.a(imageView);
    }

    public static void loadImageById(int id, ImageView imageView, int placeHolder) {
        if (!isInitialized())
            return;
        if (imageView == null) return;
        f_2<Integer> requestBuilder = requestManager.a(id);
        requestBuilder.a_15(h.c.a.q.i.b.ALL);
        // Placeholder is applied unconditionally here, even when it is -1.
        requestBuilder.b_4(placeHolder);
        requestBuilder.a(imageView);
    }

    public static void loadImageTarget(String urlStr, d_2 simpleTarget, int placeHolder) {
        if (!isInitialized())
            return;
        // No null check on the target, unlike the ImageView loaders.
        g_2<String> requestBuilder = requestManager.a(urlStr);
        requestBuilder.c_4();
        if (placeHolder != -1)
            requestBuilder.b_4(placeHolder);
        requestBuilder.a(simpleTarget);
    }


    /**
     * 设置圆形图片
     */
    public static void loadCircleImage(String url, ImageView imageView, int placeHolder) {
        if (!isInitialized())
            return;
        if (imageView == null)
            return;
        f_2<String> requestBuilder = requestManager.a(url);
        requestBuilder.c_4();
        // Uses the context given to init for the transformation.
        requestBuilder.b(new CropCircleTransformation(context));
        if (placeHolder != -1)
            requestBuilder.b_4(placeHolder);
        requestBuilder.a(imageView);
    }

}
