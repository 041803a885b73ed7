/*
 * Collects a feedback text and up to nine pictures and uploads them as one multipart request.
 * picPaths backs the picture grid and ends with an empty string that stands for the add cell.
 * Tapping that cell asks for camera and both storage permissions; once all three are granted, it
 * opens the image selector with request code 102. onActivityResult rebuilds picPaths from the
 * returned paths and keeps the empty entry last. The submit button checks the text, then
 * submitFeedback resolves each path to a file, sends everything with the user code and closes the
 * screen on success.
 */
package cn.welnovel.lhzm.ui.activity.user;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.user.PicSelectAdapter;
import cn.welnovel.lhzm.api.UserApi;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.util.AndroidUtils;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.StringUtils;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.LogUtil;
import com.library.util.PermissionUtils;
import com.library.util.StatusBarUtils;
import com.library.glide.GlideUtil;
import com.library.widget.NGridView;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.zhihu.matisse.Matisse;

import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.functions.Action1;

public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.ph)
    EditText mEtContent;
    @BindView(R.id.tr)
    NGridView mGvPic;
    /**
     * The adapter is built over picPaths itself, which holds the chosen paths or URI strings plus
     * one trailing empty string for the add cell; list edits show only after notifyDataSetChanged.
     */
    private PicSelectAdapter picSelectAdapter;
    //选中的文件
    private List<String> picPaths;

    private ImgSelConfig imgSelConfig;
    /**
     * Each flag is set by its own permission result, and the selector opens only when all three
     * are true.
     */
    private boolean cameraGranted;
    private boolean storageReadGranted;
    private boolean storageWriteGranted;

    @Override
    protected int getViewId() {
        return R.layout.bu;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    /**
     * Resets the flags, then requestEach emits one result per permission; a denial finishes this
     * activity through ActivityStack, and every result re-checks whether all three flags are now
     * set.
     */
    private void checkPermission() {
        //1. 清空一下权限标记
        cameraGranted = false;
        storageReadGranted = false;
        storageWriteGranted = false;
        RxPermissions rxPermissions = new RxPermissions(FeedbackActivity.this);
        rxPermissions
                .requestEach(Manifest.permission.CAMERA
                        , Manifest.permission.READ_EXTERNAL_STORAGE
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        //2. 监听权限请求的结果，逐一判断
                        if (!permission.granted) {
                            //授权失败
                            ActivityStack.getInstance().finishActivity(FeedbackActivity.class);
                        } else {
                            //授权成功
                            switch (permission.name) {
                                case Manifest.permission.CAMERA:
                                    cameraGranted = true;
                                    break;
                                case Manifest.permission.READ_EXTERNAL_STORAGE:
                                    storageReadGranted = true;
                                    break;
                                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                    storageWriteGranted = true;
                                    break;
                            }
                        }
                        //3. 3个权限都授予了，就初始化相机相册
                        if (cameraGranted && storageReadGranted && storageWriteGranted) {
                            // openImageSelector clears the selector library's static imageList, so
                            // it must run before that list is seeded with the current pictures;
                            // remove drops the empty add-cell entry so only real paths are passed
                            // on.
                            openImageSelector();
                            com.yuyh.library.imgsel.common.Constant.imageList.addAll(picPaths);
                            com.yuyh.library.imgsel.common.Constant.imageList.remove("");
                            ImgSelActivity.startActivity(mContext, imgSelConfig, 102);
                        }
                    }
                });
    }

    private void initListener() {
        mGvPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the last cell, the empty add entry, reacts. With 3 pictures picPaths has 4
                // entries, so position 3 opens the permission check; with 9 pictures the size is
                // 10, so the limit message is shown instead.
                if (position == picPaths.size() - 1) {
                    if (picPaths.size() > 9) {
                        showToast(String.format(getString(R.string.fe), 9));
                    } else {
                        checkPermission();
                    }
                }
            }
        });
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.f9);
        picPaths = new ArrayList<>();
        picSelectAdapter = new PicSelectAdapter(mContext, picPaths);
        // The empty string is appended after the adapter is built; it is the add cell and must
        // stay the last element, which the click listener and both result branches rely on.
        picPaths.add("");
        mGvPic.setAdapter(picSelectAdapter);
        openImageSelector();
        initListener();
    }

    /**
     * Builds imgSelConfig for a multi-select picker with camera, at most nine images and no crop,
     * loading thumbnails through GlideUtil, and empties the library's static imageList.
     */
    private void openImageSelector() {
        /**
         * 构造配置，设置参数
         */
        ImgSelConfig.Builder builder = new ImgSelConfig.Builder(mContext, new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, final ImageView imageView) {

                GlideUtil.loadImageDefault(path, imageView);
            }

        })
                .multiSelect(true)
                .rememberSelected(true)
                .btnBgColor(0)
                .btnTextColor(-1)
                .statusBarColor(ContextCompat.getColor(mContext, R.color.hx))
                .backResId(R.drawable.a11)
                .title(getString(R.string.ff))
                .titleColor(-1)
                .titleBgColor(ContextCompat.getColor(mContext, R.color.c1))
                .cropSize(1, 1, 200, 200)
                .needCrop(false)
                .needCamera(true)
                .maxNum(9)
        ;


        /**
         * 最后创建配置，用于启动相册
         */
        imgSelConfig = builder.build();
        com.yuyh.library.imgsel.common.Constant.imageList.clear();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, leaving picPaths unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 102:
                //在Intent中获取选中的图片路径
                List<String> strings = data.getStringArrayListExtra("result");
                if (strings != null) {
                    //界面显示被选择的文件列表
                    for (String s : strings) {
                        LogUtil.logError(s + "\n");
                    }
                    // The returned list replaces picPaths entirely rather than adding to it, and
                    // the empty add entry is appended back last.
                    picPaths.clear();
                    picPaths.addAll(strings);
                    picPaths.add("");
                    picSelectAdapter.notifyDataSetChanged();
                }

                break;
            case 103:
                // Here the selection is appended instead: the trailing empty entry is removed
                // first, each URI string is added, then the empty entry goes back on the end. With
                // [a, ""] and two URIs the list becomes [a, u1, u2, ""].
                List<Uri> mSelected = Matisse.obtainResult(data);
                if (mSelected != null && mSelected.size() > 0) {
                    picPaths.remove(picPaths.size() - 1);
                    for (Uri uri : mSelected) {
                        picPaths.add(uri.toString());
                        LogUtil.logError(uri + "\n");
                    }
                    picPaths.add("");
                    picSelectAdapter.notifyDataSetChanged();
                }
        }


    }

    @OnClick(R.id.g6)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.g6) {
            // The text is trimmed before the checks, so input of only whitespace counts as empty;
            // after trimming, 255 characters pass and 256 are rejected.
            String content = mEtContent.getText().toString().trim();
            if (PermissionUtils.isEmpty(content)) {
                showToast(getString(R.string.nm));
                return;
            } else if (content.length() > 255) {
                showToast(getString(R.string.nn));
                return;
            }
            submitFeedback(content);
        }
    }

    private void submitFeedback(String content) {
        showLoading();
        // A null media type sends the content part without a Content-Type.
        RequestBody bodyName = RequestBody.create(null, content);
        String picPath;
        List<MultipartBody.Part> parts = new ArrayList<>();
        MultipartBody.Part picBody = null;
        for (String path : picPaths) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            Logger.e("-picPath-----" + path, new Object[0]);
            Uri uri = Uri.parse(path);
            // Paths containing fileProvider are resolved through getFileProviderPath and all
            // others through getRealPathFromUri; a path that resolves to empty is skipped rather
            // than failing the upload.
            picPath = (path.indexOf("fileProvider") == -1) ? AndroidUtils.getRealPathFromUri(uri, getContentResolver())
                    : AndroidUtils.getFileProviderPath(this, uri);
            if (PermissionUtils.isEmpty(picPath)) {
                continue;
            }
            File picFile = new File(picPath);
            RequestBody pic = RequestBody.create(MediaType.parse("multipart/form-data"), picFile);
            String name = picFile.getName();
            // 需要时改用时间戳作为文件名，保留扩展名
            if (StringUtils.isInvalidFileName(name)) {
                String[] split = name.split("\\.");
                name = System.currentTimeMillis() + (split.length > 1 ? "." + split[split.length - 1] : "");
            }
            // Every picture goes under the same form field, uploadFile, with one part each.
            picBody = MultipartBody.Part.createFormData("uploadFile", name, pic);
            parts.add(picBody);
        }
        RequestBody userCode = RequestBody.create(null, Http.getUserCode());
        // The request is queued asynchronously, and both callbacks hide the loading view. Success
        // shows a message and closes the screen. Failure shows a message chosen from the error
        // code and keeps the input.
        Http.http.createApi(UserApi.class).userFeedback(userCode, bodyName, parts).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo result) {
                dismissLoading();
                showToast(getString(R.string.no));
                finish();

            }

            @Override
            public void fail(int code) {
                dismissLoading();
                ErrorToastUtils.handleErrorCode(mContext, code);
            }
        });
    }

}
