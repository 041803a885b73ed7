/*
 * Shows the signed-in user's profile, read from the Hawk key "hawk_user", and lets the user open
 * editors for nickname, phone, gender and hobby, view a QR code, or replace the avatar. init fills
 * the account area from cached country info, binds the profile views and builds the image-picker
 * config that the avatar flow later needs. Editors are started for a result, and onActivityResult
 * updates the matching view by request code. Code 104 carries the picked image path, which
 * uploadAvatar sends as a multipart upload and, on success, writes into the cached profile.
 */
package cn.welnovel.lhzm.ui.activity.user.userinfo;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.UserApi;
import cn.welnovel.lhzm.base.StoragePaths;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.UserDetailInfo;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.ui.activity.user.album.MyAlbumActivity;
import cn.welnovel.lhzm.widget.SquareCircleImageView;

import com.blankj.utilcode.util.SPUtils;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.dto.ServerCountryConfigInfo;
import com.library.glide.GlideUtil;
import com.library.util.ActivityStack;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;
import com.library.http.CallBack;
import com.library.http.Http;
import com.orhanobut.hawk.Hawk;
import com.yuyh.library.imgsel.ImgSelActivity;

import java.io.File;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

/**
 * @Description 用户信息界面
 **/
public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.b4y)
    TextView mTvUsername;
    @BindView(R.id.vz)
    SquareCircleImageView mIvAvatar;
    @BindView(R.id.b0j)
    TextView mTvNickname;
    @BindView(R.id.b14)
    TextView mTvPhoneNumber;
    @BindView(R.id.axx)
    TextView mTvEmailAddress;
    @BindView(R.id.zb)
    ImageView mIvQCode;
    @BindView(R.id.aym)
    TextView mTvGender;
    @BindView(R.id.av5)
    TextView mTvArea;
    @BindView(R.id.az7)
    TextView mTvHobby;
    @BindView(R.id.auu)
    TextView tvAccountArea;

    /**
     * API proxy, created with the activity; only uploadAvatar calls it.
     */
    private UserApi userApi = Http.http.createApi(UserApi.class);
    /**
     * Profile loaded by loadUserInfo; while it is null, onViewClicked refuses every action with a
     * toast.
     */
    private UserDetailInfo.UserInfo userInfo;


    /**
     * Built in setupImagePicker during init and handed to the picker once both storage permissions
     * are granted.
     */
    private com.yuyh.library.imgsel.ImgSelConfig imgSelConfig;

    /**
     * Set per permission result; checkPermission resets both flags at each call, so grants from an
     * earlier tap do not count.
     */
    private boolean writePermissionGranted;
    private boolean readPermissionGranted;


    /**
     * Requests write and read storage permissions; requestEach reports each permission separately,
     * so the flags record which grants have arrived, and the picker opens with request code 104
     * when the second one does.
     */
    private void checkPermission() {
        writePermissionGranted = false;
        readPermissionGranted = false;
        new com.tbruyelle.rxpermissions.RxPermissions(this)
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .subscribe(permission -> {
                    if (permission.granted) {
                        // permission granted
                        switch (permission.name) {
                            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                                writePermissionGranted = true;
                                break;
                            case Manifest.permission.READ_EXTERNAL_STORAGE:
                                readPermissionGranted = true;
                                break;
                        }
                        // Example: if write arrives granted first, only writePermissionGranted is
                        // true and nothing opens; when read arrives granted next, both are true
                        // and the picker starts.
                        if (writePermissionGranted && readPermissionGranted) {
                            //读写存储权限都通过后才进入图片选择界面
                            ImgSelActivity.startActivity(mContext, imgSelConfig, 104);
                        }
                    } else {
                        // Runs once for each denied permission, so two denials make this call
                        // twice.
                        ActivityStack.getInstance().finishActivitiesOfClass(MyAlbumActivity.class);
                    }
                });
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Builds the screen once: account area, then profile views, then the picker config that an
        // avatar tap relies on.
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.ev);

        showAccountArea();
        loadUserInfo();
        setupImagePicker();
    }

    /**
     * Copies the cached profile into the views; onActivityResult calls it again for request 102 to
     * re-read Hawk.
     */
    private void loadUserInfo() {
        userInfo = Hawk.get("hawk_user");
        // Returns early when no profile is cached or the views are not bound, leaving the layout's
        // own texts.
        if (userInfo == null || mIvAvatar == null) {
            return;
        }
        GlideUtil.loadWithPlaceholder(userInfo.getHeadImage(), mIvAvatar, R.mipmap.gj);
        mTvNickname.setText(userInfo.getNickName());
        mTvUsername.setText(userInfo.getUserName());
        // Null or empty phone shows the R.string.kc placeholder; the email below follows the same
        // rule.
        if (TextUtils.isEmpty(userInfo.getPhone())) {
            mTvPhoneNumber.setText(R.string.kc);
        } else {
            mTvPhoneNumber.setText(userInfo.getPhone());
        }
        if (TextUtils.isEmpty(userInfo.getEmail())) {
            mTvEmailAddress.setText(R.string.kc);
        } else {
            mTvEmailAddress.setText(userInfo.getEmail());
        }
        if (!TextUtils.isEmpty(userInfo.getHobby())) {
            mTvHobby.setText(userInfo.getHobby());
        } else {
            // An empty hobby shows R.string.n1 only as a hint with blank text, whereas an empty
            // area below puts the same string in as real text.
            mTvHobby.setHint(R.string.n1);
            mTvHobby.setText("");
        }
        if (!TextUtils.isEmpty(userInfo.getArea())) {
            mTvArea.setText(userInfo.getArea());
        } else {
            mTvArea.setText(R.string.n1);
        }
        // The numeric sex value is turned into a label here and again for request 107 in
        // onActivityResult.
        mTvGender.setText(StoragePaths.getLabel(mContext, userInfo.getSex()));

    }

    @Override
    protected void onGetBundle(Bundle savedInstanceState) {

    }

    @Override
    protected int getViewId() {
        return R.layout.f8;
    }

    //设置头像选择相关内容
    private void setupImagePicker() {
        // The loader lambda lets the picker draw its thumbnails through GlideUtil.
        com.yuyh.library.imgsel.ImgSelConfig.Builder builder = new com.yuyh.library.imgsel.ImgSelConfig.Builder(mContext,
                (context, path, imageView) -> {
                    GlideUtil.load(path, imageView);
                });
        builder.multiSelect(false);
        builder.rememberSelected(false);
        // Colour ints are ARGB: 0 is fully transparent, -1 is opaque white.
        builder.btnBgColor(0);
        builder.btnTextColor(-1);
        builder.statusBarColor(ContextCompat.getColor(mContext, R.color.c1));
        builder.backResId(R.drawable.a11);
        builder.title(getString(R.string.ff));
        builder.titleColor(-1);
        builder.titleBgColor(ContextCompat.getColor(mContext, R.color.c1));
        // Crop arguments 1, 1, 200, 200 describe a square crop, which needCrop below turns on.
        builder.cropSize(1, 1, 200, 200);
        builder.needCrop(true);
        builder.needCamera(true);
        builder.maxNum(9);
        imgSelConfig = builder.build();
        //清空上次选择的图片
        com.yuyh.library.imgsel.common.Constant.imageList.clear();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancel, changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 101:
                mTvNickname.setText(data.getStringExtra("name"));
                break;
            case 102:
                // 重新加载用户信息并清除缓存的账号
                loadUserInfo();
                SPUtils.getInstance().put("hawk_user_account", "");
                break;
            case 106:
                mTvUsername.setText(data.getStringExtra("username"));
                break;
            case 107:
                // A missing "gender" extra falls back to 0 before the label lookup.
                mTvGender.setText(StoragePaths.getLabel(mContext, data.getIntExtra("gender", 0)));
                break;
            case 103:
                mTvHobby.setText(data.getStringExtra("hobby"));
                break;
            case 104:
                List<String> pathList = data.getStringArrayListExtra("result");
                for (String path : pathList) {
                    LogUtil.logError(path + "\n");
                }
                // Only the first path is used, matching the single-select picker config.
                if (pathList == null || pathList.size() <= 0) {
                    break;
                }
                String path = pathList.get(0);
                uploadAvatar(path);
                break;
        }
    }

    /**
     * Every action needs the cached profile; with none, the R.string.n4 toast is shown and no
     * screen opens.
     */
    @OnClick(
            {
                    R.id.a31,
                    R.id.a6o,
                    R.id.a57,
                    R.id.a5c,
                    R.id.a41,
                    R.id.a55,
                    R.id.a4c,
                    R.id.a2v,
                    R.id.a4m
            }
    )
    public void onViewClicked(View view) {
        if (userInfo == null) {
            showToast(getString(R.string.n4));
            return;
        }
        Bundle bundle;
        String account;
        switch (view.getId()) {
            case R.id.a31:
                //头像
                checkPermission();
                break;
            case R.id.a57:
                //昵称
                bundle = new Bundle();
                // Type 1 plus the current text go to UpdateUserNameActivity; its answer returns as
                // request 101 with a "name" extra.
                bundle.putInt("type", 1);
                bundle.putString("content", mTvNickname.getText().toString().trim());
                startForResult(bundle, 101, UpdateUserNameActivity.class);
                break;
            case R.id.a5c:
                //手机号码

                bundle = new Bundle();
                // Passes the phone only when one is set, so the screen may start with no "account"
                // extra.
                if (userInfo != null && userInfo.getPhone() != null) {
                    bundle.putString("account", userInfo.getPhone());
                }
                startForResult(bundle, 102, PhoneOrEmailActivity.class);
                break;
            case R.id.a55:
                //我的二维码
                account = TextUtil.isEmpty(userInfo.getPhone()) ? userInfo.getEmail() : userInfo.getPhone();
                bundle = new Bundle();
                bundle.putString("nickname", userInfo.getNickName());
                bundle.putString("avatar", userInfo.getHeadImage());
                bundle.putString("uuid", userInfo.getOnlyCode());
                bundle.putString("account", account);
                startActivity(bundle, MyQRCodeActivity.class);
                break;
            case R.id.a4c:
                //性别
                bundle = new Bundle();
                // Gender is read fresh from Hawk rather than from userInfo and passed under the
                // key "gendle".
                UserDetailInfo.UserInfo userInfoLocal = Hawk.get("hawk_user");
                if (userInfoLocal != null) {
                    bundle.putInt("gendle", userInfoLocal.getSex());
                }
                startForResult(bundle, 107, UpdateUserGenderActivity.class);
                break;
            case R.id.a4m:
                //兴趣爱好
                bundle = new Bundle();
                // When no hobby is set the view holds only a hint, so an empty string is passed.
                bundle.putString("hobby", mTvHobby.getText().toString().trim());
                startForResult(bundle, 103, HobbyActivity.class);
                break;
        }
    }

    /**
     * Shows the cached "country_info" name, Chinese or English by isChinesesLanguage; with nothing
     * cached the view keeps its layout text.
     */
    private void showAccountArea() {

        ServerCountryConfigInfo.CountryInfo countryInfo = Hawk.get("country_info");
        if (countryInfo == null) {
            return;
        }
        tvAccountArea.setText(isChinesesLanguage() ? countryInfo.getNameCn() : countryInfo.getNameEn());
    }

    /**
     * 上传用户头像
     */
    private void uploadAvatar(final String path) {

        // Loading is shown before the request and dismissed in both callbacks.
        showLoading();
        final File file = new File(path);
        // The file goes out as a form part named "uploadFile" with its own file name, beside the
        // user code sent as a plain body.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("uploadFile", file.getName(), requestBody);
        userApi.uploadUserPicture(RequestBody.create(null, Http.getUserCode()), body).enqueue(new CallBack<EmptyInfo>() {

            @Override
            public void success(EmptyInfo data) {
                dismissLoading();
                // unbind sets mIvAvatar to null, so a response that arrives after teardown skips
                // the image load.
                if (mIvAvatar != null) {
                    GlideUtil.loadWithPlaceholder(path, mIvAvatar, R.mipmap.gj);
                }
                UserDetailInfo.UserInfo userInfoLocal = Hawk.get("hawk_user");
                if (userInfoLocal != null) {
                    // Stores the local file path as the head image, so loadUserInfo on a later
                    // visit loads that local file.
                    userInfoLocal.setHeadImage(path);
                    Hawk.put("hawk_user", userInfoLocal);
                }
            }

            @Override
            public void fail(int code) {
                dismissLoading();
                // The failure code is handed to ErrorToastUtils to show a message.
                ErrorToastUtils.handleErrorCode(mContext, code);
            }
        });

    }
}
