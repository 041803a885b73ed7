/*
 * Stand-in for Fresco's drawee.view.SimpleDraweeView (com.facebook.drawee). The served Fresco needs its native
 * image pipeline (SoLoader) and a Fresco.initialize call that the app never makes (README). Only what the app
 * calls: an ImageView whose setImageURI also loads http(s) images, fetched through OkHttp (served) off the main
 * thread; a row recycled meanwhile shows only the image last asked for.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Each call fetches the image again and keeps no cache, unlike Fresco, which caches in memory and
 * on disk.
 */
public class SimpleDraweeView extends ImageView {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private Uri requested;

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(Uri uri) {
        requested = uri;
        String scheme = uri == null ? null : uri.getScheme();
        if (!"http".equals(scheme) && !"https".equals(scheme)) {
            super.setImageURI(uri);
            return;
        }
        setImageDrawable(null);
        CLIENT.newCall(new Request.Builder().url(uri.toString()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response r = response; InputStream in = r.body().byteStream()) {
                    Bitmap bitmap = r.isSuccessful() ? BitmapFactory.decodeStream(in) : null;
                    if (bitmap != null) {
                        MAIN.post(() -> {
                            if (uri.equals(requested)) {
                                setImageBitmap(bitmap);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void setImageResource(int resId) {
        requested = null;
        super.setImageResource(resId);
    }
}
