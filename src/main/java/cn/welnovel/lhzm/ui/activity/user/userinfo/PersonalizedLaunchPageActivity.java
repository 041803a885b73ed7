/*
 * Lets the user choose the image shown at launch, from built-in defaults, server images, album
 * picks and camera shots. All entries live in launchImages, which the grid adapter shares: index 0
 * is the add tile, index 1 is the current launch image, and the rest follow. loadGuidePages fills
 * the list at start. Taps lead to the picker popup, the selector (request 6), the camera (request
 * 5) or the crop screen (request 7), and onActivityResult inserts or moves entries and refreshes
 * the grid. The tvRight toggle shows delete buttons, and deleteLaunchImage removes entries either
 * through a local Hawk flag or through the server.
 */
package cn.welnovel.lhzm.ui.activity.user.userinfo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.user.LaunchImageAdapter;
import cn.welnovel.lhzm.api.UserApi;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.GuidePageInfos;
import cn.welnovel.lhzm.bean.LaunchImageInfo;
import cn.welnovel.lhzm.ui.activity.user.album.MyAlbumActivity;
import cn.welnovel.lhzm.widget.ActionPopup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.blankj.utilcode.util.NetworkUtils;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.AppUtils;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;
import com.library.glide.GlideUtil;
import com.orhanobut.hawk.Hawk;

import com.bumptech.glide.BitmapTypeRequest;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PersonalizedLaunchPageActivity extends BaseActivity {
    @BindView(R.id.ahz)
    RecyclerView rlLaunchImages;
    @BindView(R.id.b21)
    TextView tvRight;

    /**
     * Set by the per-permission callbacks in openAlbum; the selector opens only once both are
     * true.
     */
    private boolean hasWritePermission;
    private boolean hasReadPermission;
    private Context context;
    /**
     * Same list instance the adapter was given, so each change here needs a notify call before the
     * grid shows it.
     */
    ArrayList<LaunchImageInfo> launchImages;
    private com.yuyh.library.imgsel.ImgSelConfig imgSelector;
    private LaunchImageAdapter launchImageAdapter;
    private UserApi userApi;
    /**
     * Target file for the camera's full-size photo; it is deleted again if the capture is
     * cancelled.
     */
    private File cameraFile;
    /**
     * Crop output path. Null means the crop result refers to an existing entry (a local default);
     * non-null means a new entry is added with this file.
     */
    String pendingCropPath;
    private ActionPopup pickerPopup;
    /**
     * Grid position last tapped outside the add tile; after a successful crop with no pending
     * path, the entry at this index is moved to position 1.
     */
    private int selectedIndex;
    /**
     * While true, item taps are ignored and tvRight acts as the way out of edit mode.
     */
    private boolean isEditing = false;

    public PersonalizedLaunchPageActivity() {
        // The API proxy is built in the constructor, before onCreate, so it exists when init
        // starts the first request.
        userApi = Http.http.createApi(UserApi.class);
    }

    private void initPopup() {
        pickerPopup = new ActionPopup(this);
        // The popup's first action opens the album and the second opens the camera.
        pickerPopup.setListener(new ActionPopup.ActionListener() {
            @Override
            public void onFirstAction() {
                openAlbum();
            }

            @Override
            public void onSecondAction() {
                openCamera();
            }
        });
    }


    private void initRecyclerView() {
        // Two columns. launchImages must already exist here, because the adapter keeps this
        // reference.
        rlLaunchImages.setLayoutManager(new GridLayoutManager(context, 2));
        launchImageAdapter = new LaunchImageAdapter(launchImages);
        ((SimpleItemAnimator) rlLaunchImages.getItemAnimator()).setSupportsChangeAnimations(false);
        rlLaunchImages.setAdapter(launchImageAdapter);
        launchImageAdapter.setOnItemChildClickListener(onItemChildClickListener);
        launchImageAdapter.setOnItemClickListener(onItemClickListener);
        // The selector config and the popup are built here, so initRecyclerView must run before
        // any item tap.
        initImageSelector();
        initPopup();
    }

    private void openCamera() {
        // requestEach emits one result for the camera permission; a denial only closes the popup.
        new com.tbruyelle.rxpermissions.RxPermissions(this).requestEach(Manifest.permission.CAMERA).subscribe((rx.functions.Action1<com.tbruyelle.rxpermissions.Permission>) result -> {
            if (!result.granted) {
                if (pickerPopup != null) {
                    pickerPopup.dismissPopup();
                }
            } else {
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // If no app can handle the capture intent, nothing happens.
                if (captureIntent.resolveActivity(context.getPackageManager()) != null) {
                    // The empty file is created first so FileProvider can map it to a content URI
                    // under this package's ".fileProvider" authority.
                    cameraFile = new File(com.yuyh.library.imgsel.utils.FileUtils.createRootPath(context) + "/" + System.currentTimeMillis() + ".jpg");
                    com.yuyh.library.imgsel.utils.LogUtils.e(cameraFile.getAbsolutePath());
                    com.yuyh.library.imgsel.utils.FileUtils.createFile(cameraFile);
                    Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", cameraFile);
                    List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(captureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    // Each app that resolves the capture intent gets read and write access to the
                    // URI, because it writes the photo there.
                    for (ResolveInfo resolveInfo : resInfoList) {
                        String packageName = resolveInfo.activityInfo.packageName;
                        context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                                Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    // Request code 5 returns to onActivityResult, which passes the photo on to the
                    // crop screen.
                    startActivityForResult(captureIntent, 5);
                }
            }
        });
    }

    private void openAlbum() {
        // Reset before each request so grants from an earlier attempt do not count; requestEach
        // emits once per permission.
        hasWritePermission = false;
        hasReadPermission = false;
        new com.tbruyelle.rxpermissions.RxPermissions(this).requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new rx.functions.Action1<com.tbruyelle.rxpermissions.Permission>() {
            @Override
            public void call(com.tbruyelle.rxpermissions.Permission permission) {
                if (!permission.granted) {
                    // A refused storage permission closes any open MyAlbumActivity instances
                    // instead of opening the selector.
                    ActivityStack.getInstance().finishActivitiesOfClass(MyAlbumActivity.class);
                } else {
                    switch (permission.name) {
                        case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                            hasWritePermission = true;
                            break;
                        case Manifest.permission.READ_EXTERNAL_STORAGE:
                            hasReadPermission = true;
                            break;
                        default:
                            break;
                    }
                    // Example: the write grant sets only one flag; the read result then sets the
                    // second, and the selector opens with request code 6.
                    if (hasWritePermission && hasReadPermission) {
                        ImgFullSelActivity.start(mContext, imgSelector, 6);
                    }
                }
            }
        });
    }

    private void loadGuidePages() {
        // When offline, the list stays empty, so not even the add tile is shown.
        if (!NetworkUtils.isConnected()) {
            dismissLoading();
            showToast(R.string.sk);
            return;
        }
        userApi.getGuidePageList(Http.getUserCode()).enqueue(new CallBack<GuidePageInfos>() {
            @Override
            public void success(GuidePageInfos guidePagesInfo) {
                // Defaults go in first so that index 0 is the add tile before any server entries
                // are placed.
                addDefaultLaunchImages();
                if (guidePagesInfo != null && guidePagesInfo.getList() != null
                        && guidePagesInfo.getList().size() > 0) {
                    for (int i = 0; i < guidePagesInfo.getList().size(); i++) {
                        LaunchImageInfo zipArgumentsData = new LaunchImageInfo(true, guidePagesInfo.getList().get(i).getImageUrl(),
                                guidePagesInfo.getList().get(i).getOnlyCode() );
                        // The server entry marked as top becomes the current splash: it is saved
                        // under the user-code keys and inserted at index 1. Example: [add, 1111,
                        // 0000] plus a top entry T gives [add, T, 1111, 0000].
                        if (guidePagesInfo.getList().get(i).isTop()) {
                            Hawk.put(Http.getUserCode() + "SplashCode", guidePagesInfo.getList().get(i).getOnlyCode());
                            Hawk.put(Http.getUserCode() + "SplashUrl", guidePagesInfo.getList().get(i).getImageUrl());
                            launchImages.add(1, zipArgumentsData);
                        } else {
                            launchImages.add(zipArgumentsData);
                        }
                        // The bitmap is preloaded with full disk caching; the callback fills the
                        // entry later without notifying the adapter.
                        if (zipArgumentsData.getBitmap() == null) {
                            BitmapTypeRequest<String> glideRequest = Glide.
                                    with(mContext).
                                    load(zipArgumentsData.getImgUrl()).asBitmap();
                            glideRequest.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                            glideRequest.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
                                    zipArgumentsData.setBitmap(bitmap);
                                }
                            });
                        }
                    }
                }
                // Only index 1 is marked as selected, which matches the rule that index 1 is the
                // current launch image.
                for (int i = 0; i < launchImages.size(); i++) {
                    if (i == 1) {
                        launchImages.get(i).setShowSelect(true);
                    } else {
                        launchImages.get(i).setShowSelect(false);
                    }
                }
                // With fewer than three entries nothing can be deleted (positions 0 and 1 are
                // protected), so edit mode ends and the button is hidden.
                if (launchImages != null && launchImages.size() < 3 && isEditing) {
                    tvRight.setVisibility(View.GONE);
                    tvRight.setText(getString(R.string.fi));
                    isEditing = false;
                }
                dismissLoading();
                launchImageAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail(int errorCode) {
                dismissLoading();
                // On failure only the defaults are listed, with the same selection marking.
                addDefaultLaunchImages();
                for (int i = 0; i < launchImages.size(); i++) {
                    if (i == 1) {
                        launchImages.get(i).setShowSelect(true);
                    } else {
                        launchImages.get(i).setShowSelect(false);
                    }
                }
                launchImageAdapter.notifyDataSetChanged();
                showToast(R.string.qf);
            }
        });
    }

    /**
     * Builds the single-image selector config that openAlbum passes to ImgFullSelActivity.
     */
    private void initImageSelector() {
        // 图片选择及裁剪配置
        com.yuyh.library.imgsel.ImgSelConfig.Builder imgSelBuilder = new com.yuyh.library.imgsel.ImgSelConfig.Builder(mContext,
                new com.yuyh.library.imgsel.ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                GlideUtil.loadImage(path, imageView);
            }
        });
        // The picker allows a single selection with a 1:1 crop at 200 by 200. The selector's own
        // camera button is off because the popup offers the camera separately.
        imgSelBuilder.multiSelect(false);
        imgSelBuilder.rememberSelected(false);
        imgSelBuilder.btnBgColor(0);
        // As ARGB ints, -1 is opaque white and 0 is transparent.
        imgSelBuilder.btnTextColor(-1);
        imgSelBuilder.statusBarColor(ContextCompat.getColor(mContext, R.color.c1));
        imgSelBuilder.backResId(R.drawable.a11);
        imgSelBuilder.title(getString(R.string.ff));
        imgSelBuilder.titleColor(-1);
        imgSelBuilder.titleBgColor(ContextCompat.getColor(mContext, R.color.c1));
        imgSelBuilder.cropSize(1, 1, 200, 200);
        imgSelBuilder.needCrop(true);
        imgSelBuilder.needCamera(false);
        imgSelBuilder.maxNum(9);
        imgSelector = imgSelBuilder.build();
        // Clears the selector library's shared static list so earlier picks do not carry into this
        // screen.
        com.yuyh.library.imgsel.common.Constant.imageList.clear();
    }

    private BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Only the delete button triggers removal, and deleteLaunchImage itself refuses
            // positions 0 and 1.
            if (view.getId() == R.id.yi) {
                if (launchImages != null && launchImages.get(position) != null) {
                    deleteLaunchImage(launchImages.get(position).getOnlyCode(), position);
                }
            }
        }
    };

    private BaseQuickAdapter.OnItemClickListener onItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Taps are ignored in edit mode, so only the delete buttons act.
            if (isEditing) {
                return;
            }
            // Position 0 is the add tile. Net-resource entries are counted, and exactly ten blocks
            // adding with a toast; otherwise the album/camera popup opens anchored on the grid.
            if (position == 0) {
                if (launchImages != null) {
                    int size = 0;
                    for (int i = 0; i < launchImages.size(); i++) {
                        if (launchImages.get(i).isNetRes()) {
                            size = size + 1;
                        }
                    }
                    if (size == 10) {
                        showToast(getString(R.string.aje));
                        return;
                    }
                }
                if (pickerPopup != null) {
                    pickerPopup.show(rlLaunchImages);
                }
            } else {
                selectedIndex = position;
                // Server and user images are loaded as a bitmap and handed to
                // LaunchImageBitmapTarget with the position; the loading indicator is shown here
                // and is not dismissed in this method.
                if (launchImages.get(position).isNetRes()) {
                    showLoading();
                    BitmapTypeRequest<String> glideRequest = Glide.
                            with(mContext).
                            load(launchImages.get(position).getImgUrl()).asBitmap();
                    glideRequest.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                    glideRequest.into(new LaunchImageBitmapTarget(PersonalizedLaunchPageActivity.this,position));
                } else {
                    // Local defaults go to the crop screen by resource id with pendingCropPath
                    // null, so the request-7 result moves this entry rather than adding one. The
                    // code at index 1 and this entry's code are passed along.
                    pendingCropPath = null;
                    if (launchImages.size() > 1) {
                        ImgFullCropActivity.startWithResId(PersonalizedLaunchPageActivity.this,
                                launchImages.get(position).getBigResId(),launchImages.get(1).getOnlyCode() ,launchImages.get(position).getOnlyCode(), pendingCropPath,
                                7);
                    }
                }
            }
        }
    };

    @OnClick({R.id.b21})
    public void click(View view) {
        if (view.getId() == R.id.b21) {
            // The toggle does nothing until there are at least three entries, so that something is
            // deletable, unless edit mode is already on and needs to be left.
            if (launchImages != null && launchImages.size() < 3 && !isEditing) {
                return;
            }
            // updateEditMode gets the old value before the flag flips, because it acts on the mode
            // being left.
            updateEditMode(isEditing);
            isEditing = !isEditing;
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.dl;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The order matters: the list is created before initRecyclerView hands it to the adapter,
        // and showLoading runs before loadGuidePages, which dismisses it on each path.
        context = this;
        StatusBarUtils.setStatusBarDarkMode(this);
        launchImages = new ArrayList<>();
        showLoading();
        initRecyclerView();
        loadGuidePages();
        tvRight.setText(getString(R.string.fi));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera result. On success the photo goes to crop with a new timestamped output path kept
        // in pendingCropPath; on cancel, the empty file made in openCamera is deleted.
        if (requestCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                if (cameraFile != null) {
                    pendingCropPath = new File(com.yuyh.library.imgsel.utils.FileUtils.createRootPath(PersonalizedLaunchPageActivity.this) + "/" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
                    ImgFullCropActivity.startWithUri(PersonalizedLaunchPageActivity.this, Uri.fromFile(cameraFile), pendingCropPath, 7);
                }
            } else {
                if (cameraFile != null && cameraFile.exists()) {
                    cameraFile.delete();
                }
            }
        } else if (requestCode == 6) {
            if (data == null) {
                return;
            }
            // The list is only logged when the "result" extra is present.
            ArrayList<String> mImageList = data.getStringArrayListExtra("result");
            for (String path : mImageList != null ? mImageList : new ArrayList<String>()) {
                LogUtil.logError(path + "\n");
            }
            if (mImageList != null && mImageList.size() > 0) {
                // nowCode supplies the new entry's code. RESULT_OK inserts the pick at index 1 as
                // the current image, and result 1 appends it unselected; any other code adds
                // nothing but still refreshes.
                String launchImageOnlyCode = data.getStringExtra("nowCode");
                if (resultCode == Activity.RESULT_OK) {
                    launchImages.add(1, new LaunchImageInfo(true, new File(mImageList.get(0)).toURI().toString(), launchImageOnlyCode));
                } else if (resultCode == 1) {
                    launchImages.add(new LaunchImageInfo(true, new File(mImageList.get(0)).toURI().toString(), launchImageOnlyCode));
                }
                for (int i = 0; i < launchImages.size(); i++) {
                    if (i == 1) {
                        launchImages.get(i).setShowSelect(true);
                    } else {
                        launchImages.get(i).setShowSelect(false);
                    }
                }
                // Three or more entries means something can be deleted, so the edit button is
                // shown.
                if (launchImages != null && launchImages.size() > 2) {
                    tvRight.setVisibility(View.VISIBLE);
                }
                launchImageAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == 7) {
            if (data == null) {
                return;
            }
            // Crop result. Result 1 with a pending path appends the cropped image unselected and
            // returns before the selection loop.
            String launchImageOnlyCode = data.getStringExtra("nowCode");
            if (resultCode == 1 &&
                    pendingCropPath != null) {
                launchImages.add(new LaunchImageInfo(true,
                        new File(pendingCropPath).toURI().
                                toString(), launchImageOnlyCode));
                if (launchImages != null && launchImages.size() > 2) {
                    tvRight.setVisibility(View.VISIBLE);
                }
                launchImageAdapter.notifyDataSetChanged();
                return;
            } else if (resultCode == Activity.RESULT_OK) {
                if (pendingCropPath == null) {
                    if (selectedIndex != -1) {
                        LaunchImageInfo selectedLaunchImage = launchImages.get(selectedIndex);
                        launchImages.remove(selectedLaunchImage);
                        launchImages.add(1, selectedLaunchImage);
                    }
                } else {
                    launchImages.add(1, new LaunchImageInfo(true,
                            new File(pendingCropPath).toURI().
                                    toString(), launchImageOnlyCode));
                }
                for (int i = 0; i < launchImages.size(); i++) {
                    if (i == 1) {
                        launchImages.get(i).setShowSelect(true);
                    } else {
                        launchImages.get(i).setShowSelect(false);
                    }
                }
                if (launchImages != null && launchImages.size() > 2) {
                    tvRight.setVisibility(View.VISIBLE);
                }
                launchImageAdapter.notifyDataSetChanged();

            }
        }
        // super runs for every request code, after the handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The popup is dismissed and released so it does not outlive the activity.
        if (pickerPopup != null) {
            pickerPopup.dismissPopup();
            pickerPopup.release();
        }
    }

    /**
     * 加载本地默认启动图
     * 与当前闪屏编号相同的预设图放在第二位
     */
    public void addDefaultLaunchImages() {
        // The first entry is the add tile; its empty code marks it as neither a default nor a
        // server image.
        launchImages.add(new LaunchImageInfo(false, R.mipmap.a4, R.mipmap.a4, ""));
        // The per-user flags default to true; deleting a default sets its flag to false, so it is
        // left out here afterwards.
        boolean splash00 = Hawk.get(Http.getUserCode() + "0000", true);
        boolean splash11 = Hawk.get(Http.getUserCode() + "1111", true);
        // With no stored code, "0000" counts as current. Example: both flags true and code "1111"
        // give [add, 1111, 0000].
        String currentSplashCode = Hawk.get(Http.getUserCode() + "SplashCode", "0000");
        if (splash00) {
            LaunchImageInfo chosenLocalImg;
            // The "0000" default uses different images depending on AppUtils.isRegionEmpty.
            if (AppUtils.isRegionEmpty()) {
                chosenLocalImg = new LaunchImageInfo(false, R.mipmap.a0, R.mipmap.w, "0000");
            } else {
                chosenLocalImg = new LaunchImageInfo(false, R.mipmap.z, R.drawable.a08, "0000");
            }
            if ("0000".equals(currentSplashCode)) {
                launchImages.add(1, chosenLocalImg);
            } else {
                launchImages.add(chosenLocalImg);
            }
        }
        if (splash11) {
            LaunchImageInfo chosenLocalImg = new LaunchImageInfo(false, R.mipmap.a1, R.mipmap.x, "1111");
            if ("1111".equals(currentSplashCode)) {
                launchImages.add(1, chosenLocalImg);
            } else {
                launchImages.add(chosenLocalImg);
            }
        }
    }

    /**
     * Receives the mode being left. Leaving hides the delete button on every entry from index 1
     * on. Entering shows it on each entry not marked selected, so the add tile is skipped and the
     * current image gets none.
     */
    private void updateEditMode(boolean isEditing) {
        if (isEditing) {
            tvRight.setText(getString(R.string.fi));
        } else {
            tvRight.setText(getString(R.string.ik));
        }
        for (int i = 1; i < launchImages.size(); i++) {
            LaunchImageInfo launchImageInfo = launchImages.get(i);
            if (isEditing) {
                launchImageInfo.setShowDelete(false);
            } else {
                if (!launchImageInfo.isShowSelect()) {
                    launchImageInfo.setShowDelete(true);
                }
            }
        }
        launchImageAdapter.notifyDataSetChanged();
    }


    /**
     * 判断对应onlyCode的闪屏图是不是系统预设图
     * 系统预设图删除时只在本地记录，不向服务器请求
     *
     * @param onlyCode 当前闪屏唯一编号
     * @return true是系统预设图 false是服务器图
     */
    public boolean isDefaultCode(String onlyCode) {
        return "0000".equals(onlyCode) ||
                "1111".equals(onlyCode);
    }

    private void deleteLaunchImage(String onlyCode, int position) {
        // Positions 0 and 1, the add tile and the current image, cannot be deleted.
        if (position < 2) {
            return;
        }
        showLoading();

        // Defaults are removed only locally, by setting the per-user flag that
        // addDefaultLaunchImages reads. Server entries are removed from the list only after
        // delGuidePage succeeds.
        if (isDefaultCode(onlyCode)) {
            Hawk.put(Http.getUserCode() + onlyCode, false);
            launchImages.remove(position);

            // Same rule as in loadGuidePages: below three entries, edit mode ends and the button
            // is hidden.
            if (launchImages != null && launchImages.size() < 3 && isEditing) {
                tvRight.setVisibility(View.GONE);
                tvRight.setText(getString(R.string.fi));
                isEditing = false;
            }
            launchImageAdapter.notifyItemRemoved(position);
            showToast(R.string.j2);
            dismissLoading();
        } else {
            userApi.delGuidePage(onlyCode).enqueue(new CallBack<EmptyInfo>() {
                @Override
                public void success(EmptyInfo emptyInfo) {
                    launchImages.remove(position);
                    if (launchImages != null && launchImages.size() < 3 && isEditing) {
                        tvRight.setVisibility(View.GONE);
                        tvRight.setText(getString(R.string.fi));
                        isEditing = false;
                    }
                    launchImageAdapter.notifyItemRemoved(position);
                    dismissLoading();
                    showToast(R.string.j2);
                }

                @Override
                public void fail(int errorCode) {
                    // On failure the list is left unchanged.
                    dismissLoading();
                    showToast(R.string.r1);
                }
            });
        }
    }
}
