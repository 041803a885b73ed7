/*
 * Picks one of three paths by what it was started with: a source URI wins over an image URL, which
 * wins over a resource id, in both showImage and confirm. A new photo is cut to disk by
 * cropToScreen, uploaded as multipart, then either promoted through setTop or returned. A server
 * picture goes straight to setTop, and a built-in picture may first demote the current server
 * picture. Every successful path ends in finishWith, which sets the result and closes the screen;
 * every failure shows a toast and leaves the screen open for another try.
 */
package cn.welnovel.lhzm.ui.activity.user.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import cn.welnovel.lhzm.api.UserApi;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.GuidePageUploadResult;
import cn.welnovel.lhzm.bean.LaunchImageInfo;
import cn.welnovel.lhzm.util.ErrorToastUtils;

import com.bumptech.glide.Glide;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.orhanobut.hawk.Hawk;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 启动图全屏预览/裁剪 for PersonalizedLaunchPageActivity. A launch image shows full screen as the launch
 * page will show it. A new photo (startWithUri) is cut to the screen's shape into the given file and
 * uploaded, either as the launch image (RESULT_OK) or only added to the list (RESULT_SAVED). A picture
 * the user already has, on the server (startWithUrl) or built in (startWithResId), can be made the launch
 * image (RESULT_OK). The result carries the picture's code under "nowCode" and the new file under "result".
 * The choice is kept per user under SplashCode/SplashUrl, which SplashActivity shows.
 */
public class ImgFullCropActivity extends BaseActivity {
    /** Result code: the new picture was uploaded but is not the launch image. */
    public static final int RESULT_SAVED = 1;

    private final UserApi userApi = Http.http.createApi(UserApi.class);
    protected ImageView ivImage;
    /**
     * Protected and writable so ImgFullSelActivity can fill them after its picker returns; here
     * they are read only when showImage runs or a button is tapped.
     */
    protected Uri sourceUri;
    protected String outPath;
    private String imageUrl;
    private int resId;
    /**
     * Code of the launch image in use when this screen opened; only useBuiltInImage reads it.
     */
    private String currentCode;
    /**
     * Code of the picture shown on the URL and resource paths; a new photo gets its code from the
     * upload answer instead.
     */
    private String onlyCode;

    /**
     * No URL or resource id is passed, so sourceUri alone decides the path.
     */
    public static void startWithUri(Activity activity, Uri source, String outPath, int requestCode) {
        Intent intent = new Intent(activity, ImgFullCropActivity.class);
        intent.putExtra("source_uri", source);
        intent.putExtra("out_path", outPath);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWithUrl(Activity activity, String url, String onlyCode, String outPath, int requestCode) {
        Intent intent = new Intent(activity, ImgFullCropActivity.class);
        intent.putExtra("image_url", url);
        intent.putExtra("only_code", onlyCode);
        intent.putExtra("out_path", outPath);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * currentCode is the code of the launch image in use, which a built-in picture replaces.
     */
    public static void startWithResId(Activity activity, int resId, String currentCode, String onlyCode, String outPath, int requestCode) {
        Intent intent = new Intent(activity, ImgFullCropActivity.class);
        intent.putExtra("res_id", resId);
        intent.putExtra("current_code", currentCode);
        intent.putExtra("only_code", onlyCode);
        intent.putExtra("out_path", outPath);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_img_full_crop;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        sourceUri = bundle.getParcelable("source_uri");
        outPath = bundle.getString("out_path");
        imageUrl = bundle.getString("image_url");
        // A missing res_id reads as 0, which showImage treats as no resource.
        resId = bundle.getInt("res_id");
        currentCode = bundle.getString("current_code");
        onlyCode = bundle.getString("only_code");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        ivImage = findViewById(R.id.iv_full_image);
        findViewById(R.id.tv_set_launch_image).setOnClickListener(v -> confirm(true));
        findViewById(R.id.tv_save_launch_image).setOnClickListener(v -> confirm(false));
        showImage();
    }

    protected void showImage() {
        // Only a new photo can be kept without becoming the launch image.
        findViewById(R.id.tv_save_launch_image).setVisibility(sourceUri != null ? View.VISIBLE : View.GONE);
        if (sourceUri != null) {
            Glide.with(mContext).load(sourceUri).into(ivImage);
        } else if (imageUrl != null) {
            Glide.with(mContext).load(imageUrl).into(ivImage);
        } else if (resId != 0) {
            ivImage.setImageResource(resId);
        }
    }

    private void confirm(boolean asLaunchImage) {
        if (sourceUri != null) {
            uploadNewImage(asLaunchImage);
        } else if (imageUrl != null) {
            setTop(onlyCode, imageUrl);
        } else {
            // Reached for a resource id, and also whenever neither a URI nor a URL is set.
            useBuiltInImage();
        }
    }

    private void uploadNewImage(boolean asLaunchImage) {
        // Cropping runs in the click handler before the loading indicator appears; a missing
        // output path, or a picture that cannot be read or written, ends here with a toast.
        File file = outPath == null ? null : cropToScreen(sourceUri, new File(outPath));
        if (file == null) {
            showToast(R.string.r1);
            return;
        }
        showLoading();
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The cropped file is sent as the form part named "images", with the user code as a
        // separate plain body part.
        MultipartBody.Part image = MultipartBody.Part.createFormData("images", file.getName(), body);
        userApi.uploadGuidePage(RequestBody.create(null, Http.getUserCode()), image).enqueue(new CallBack<GuidePageUploadResult>() {
            @Override
            public void success(GuidePageUploadResult result) {
                // On the launch-image path the indicator is not dismissed here; setTop shows it
                // again and dismisses it when its own request ends.
                if (asLaunchImage) {
                    setTop(result.getOnlyCode(), result.getImageUrl());
                } else {
                    dismissLoading();
                    // Returns the uploaded picture's code, and finishWith adds the written file's
                    // path.
                    finishWith(RESULT_SAVED, result.getOnlyCode());
                }
            }

            @Override
            public void fail(int code) {
                dismissLoading();
                ErrorToastUtils.handleErrorCode(mContext, code);
            }
        });
    }

    /** A server picture becomes the launch image there and here. */
    private void setTop(final String code, final String url) {
        showLoading();
        userApi.setTopGuidePage(Http.getUserCode(), code, true).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo emptyInfo) {
                dismissLoading();
                // Both keys are prefixed with the user code, so each user who logs in on the
                // device keeps a separate choice.
                Hawk.put(Http.getUserCode() + "SplashCode", code);
                Hawk.put(Http.getUserCode() + "SplashUrl", url);
                finishWith(RESULT_OK, code);
            }

            @Override
            public void fail(int code) {
                dismissLoading();
                ErrorToastUtils.handleErrorCode(mContext, code);
            }
        });
    }

    /**
     * A built-in picture is only remembered here; a server picture in use stops being the server's
     * launch image, so the list does not bring it back to the top.
     */
    private void useBuiltInImage() {
        // With no current code, or a built-in one, there is no server launch image to clear, so no
        // request is made.
        if (currentCode == null || currentCode.isEmpty() || isBuiltIn(currentCode)) {
            keepBuiltIn();
            return;
        }
        showLoading();
        // The false here is the opposite of setTop's true: the picture in use loses its place on
        // the server before the built-in one is stored.
        userApi.setTopGuidePage(Http.getUserCode(), currentCode, false).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo emptyInfo) {
                dismissLoading();
                keepBuiltIn();
            }

            @Override
            public void fail(int code) {
                dismissLoading();
                ErrorToastUtils.handleErrorCode(mContext, code);
            }
        });
    }

    private void keepBuiltIn() {
        Hawk.put(Http.getUserCode() + "SplashCode", onlyCode);
        // The URL is deleted so that only the code marks the built-in picture.
        Hawk.delete(Http.getUserCode() + "SplashUrl");
        finishWith(RESULT_OK, onlyCode);
    }

    static boolean isBuiltIn(String code) {
        // equals is called on the constants, so a null code counts as not built in.
        return LaunchImageInfo.DEFAULT_LAUNCHIMAGE_ONE.equals(code) || LaunchImageInfo.DEFAULT_LAUNCHIMAGE_TWO.equals(code);
    }

    private void finishWith(int resultCode, String code) {
        Intent data = new Intent();
        data.putExtra("nowCode", code);
        // Only a new photo adds "result", as a one-element list holding the written file's path.
        if (sourceUri != null && outPath != null) {
            ArrayList<String> result = new ArrayList<>();
            result.add(outPath);
            data.putStringArrayListExtra("result", result);
        }
        setResult(resultCode, data);
        finish();
    }

    /**
     * The middle of the picture in the screen's proportions, at most the screen's size, as a JPEG in
     * target; null when the picture cannot be read or written.
     */
    File cropToScreen(Uri source, File target) {
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Clamped to at least 1 so the ratio arithmetic below never divides by zero.
        int screenW = Math.max(1, metrics.widthPixels);
        int screenH = Math.max(1, metrics.heightPixels);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // Width and height of the largest screen-shaped part of the picture.
        int cropW = w;
        // Computed in long so that w times screenH cannot overflow int. Example: a 3000×2000
        // picture on a 1080×1920 screen gives 3000×1920/1080 = 5333, taller than the picture, so
        // the height becomes 2000 and the width 2000×1080/1920 = 1125.
        int cropH = (int) ((long) w * screenH / screenW);
        if (cropH > h) {
            cropH = h;
            cropW = (int) ((long) h * screenW / screenH);
        }
        // The cut is centred: in that example it starts at x (3000−1125)/2 = 937 and y 0. The
        // Math.max calls keep createBitmap from getting a zero size for a very thin picture.
        Bitmap cropped = Bitmap.createBitmap(bitmap, (w - cropW) / 2, (h - cropH) / 2, Math.max(1, cropW), Math.max(1, cropH));
        if (cropW > screenW) {
            // Only shrinks, keeping the proportions: the 1125×2000 cut becomes 1080 by
            // 2000×1080/1125 = 1920. A cut narrower than the screen keeps its size.
            cropped = Bitmap.createScaledBitmap(cropped, screenW, Math.max(1, cropH * screenW / cropW), true);
        }
        if (target.getParentFile() != null) {
            // Creates missing parent folders so the stream can open the path; mkdirs' result is
            // not checked, and a failure surfaces as the IOException below.
            target.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(target)) {
            // JPEG at quality 90 out of 100.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return null;
        }
        return target;
    }
}
