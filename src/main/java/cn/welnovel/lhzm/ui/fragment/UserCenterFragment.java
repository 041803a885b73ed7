/*
 * Drives the user center screen. It shows the cached profile read from Hawk and routes menu taps
 * to other activities. It also opens customer service chat, fetching the service list only once
 * per view and caching it, and checks for app updates. While the user is logged out, every listed
 * tap except version update clears local data and sends the user to login. The profile is reloaded
 * on every resume, and this reload also decides whether the nickname or the logged-out prompt is
 * shown.
 */
package cn.welnovel.lhzm.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.UserApi;
import cn.welnovel.lhzm.bean.CustomerServiceInfo;
import cn.welnovel.lhzm.bean.UserDetailInfo;
import cn.welnovel.lhzm.bean.VersionUpdateInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.popup.CustomerServicePopup;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.util.AppUpdateManager;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.service.MoveDetectionVideoDownloadService;
import cn.welnovel.lhzm.ui.activity.camera.DownloadManageActivity;
import cn.welnovel.lhzm.ui.activity.main.LoginActivity;
import cn.welnovel.lhzm.ui.activity.message.ChatActivity;
import cn.welnovel.lhzm.ui.activity.payment.CloudServiceActivity;
import cn.welnovel.lhzm.ui.activity.share.MyShareActivity;
import cn.welnovel.lhzm.ui.activity.user.ChangePasswordActivity;
import cn.welnovel.lhzm.ui.activity.user.HelpAndFeedbackActivity;
import cn.welnovel.lhzm.ui.activity.user.PhotoScannedActivity;
import cn.welnovel.lhzm.ui.activity.user.SettingActivity;
import cn.welnovel.lhzm.ui.activity.user.album.CameraAlbumActivity;
import cn.welnovel.lhzm.ui.activity.user.userinfo.PersonalizedLaunchPageActivity;
import cn.welnovel.lhzm.ui.activity.user.userinfo.UserInfoActivity;

import com.hle.mankasmart.R;
import com.hyphenate.easeui.cache.ContactsCacheUtils;
import com.hyphenate.easeui.domain.EaseUser;
import com.library.activity.BaseFragment;
import com.library.glide.GlideUtil;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.cyvelia.umenglib.UmengHelper;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class UserCenterFragment extends BaseFragment {
    @BindView(R.id.x3)
    ImageView mIvCsc;
    @BindView(R.id.vz)
    ImageView mIvAvatar;
    @BindView(R.id.b0j)
    TextView mTvNickname;
    @BindView(R.id.ae0)
    TextView profile;
    @BindView(R.id.a8a)
    TextView immediately;
    /**
     * Guards the version check. It is set on a tap and reset by the handler one second later, so
     * repeat taps within that second are ignored.
     */
    private boolean updateChecking;
    private Handler handler = new Handler();
    /**
     * Holds the avatar URL, or nothing if the user has no avatar. It is handed to the photo viewer
     * as its image list.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    private UserApi userApi = Http.http.createApi(UserApi.class);
    /**
     * Customer service entries after the first successful fetch. The list is cleared when the view
     * is destroyed, so the next view fetches again.
     */
    private List<CustomerServiceInfo.ListBean> customerServiceList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.kt;
    }

    @Override
    protected void initView(Bundle bundle) {
        // Sets the logged-out prompt. refreshUserInfo on resume then hides the nickname if no user
        // is cached.
        if (!DeviceHelper.isLoggedIn()) {
            mTvNickname.setText(getText(R.string.a8n));
        }
    }

    /**
     * 刷新用户信息
     */
    private void refreshUserInfo() {
        // A null value means no user is cached under "hawk_user". The profile views are then left
        // as they are and only the visibility changes.
        UserDetailInfo.UserInfo userInfo = Hawk.get("hawk_user");
        if (userInfo != null) {
            GlideUtil.loadImage(userInfo.getHeadImage(), mIvAvatar, R.mipmap.gj);
            mTvNickname.setText(userInfo.getNickName());
            imageUrls.clear();
            if (!TextUtils.isEmpty(userInfo.getHeadImage())) {
                imageUrls.add(userInfo.getHeadImage());
            }
            // Registers the user in the chat contacts cache under the hx id, with user name and
            // avatar, so chat screens can show them.
            EaseUser easeUser = new EaseUser(userInfo.getHxId());
            easeUser.setNickname("" + userInfo.getUserName());
            easeUser.setAvatar(userInfo.getHeadImage());
            easeUser.setHxId(userInfo.getHxId());
            ContactsCacheUtils.getInstance().addUser(userInfo.getHxId(), easeUser);
        }
        // Visibility depends on whether a cached user exists, not on the login check.
        setNicknameVisible(userInfo != null);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Forces a new customer service fetch after the view is recreated.
        customerServiceList.clear();
    }

    @OnClick({R.id.x3, R.id.vz, R.id.ad2, R.id.ag7, R.id.aal, R.id.aam, R.id.b5p, R.id.ad3, R.id.nq, R.id.tu, R.id.anv, R.id.anp})
    public void onViewClicked(View view) {
        // While logged out, any listed button other than version update stops the download
        // service, clears the database, opens login and finishes the host activity.
        if (!DeviceHelper.isLoggedIn() && view.getId() != R.id.b5p) {
            stopService(null, MoveDetectionVideoDownloadService.class);
            DBHelper.getInstance().deleteFamilyRoomInfo();
            DBHelper.getInstance().clearDb();
            openActivity(null, LoginActivity.class);
            ActivityStack.getInstance().finishActivity(getActivity());
            return;
        }
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.x3:
                // Uses the cached list when present. Otherwise it fetches, and the popup opens
                // only after a successful fetch.
                if (!ListUtils.isEmpty(customerServiceList)) {
                    showCustomerService();
                } else {
                    requestCustomerService();
                }
                break;
            case R.id.vz: //查看大头像
                // The viewer opens at the first URL. USER_HEAD marks the image as the user's
                // avatar.
                bundle.putStringArrayList("image_list", imageUrls);
                bundle.putInt("current_index", 0);
                bundle.putBoolean("USER_HEAD", true);
                openActivity(bundle, PhotoScannedActivity.class);
                break;
            case R.id.ad2: //用户资料
                openActivity(null, UserInfoActivity.class);
                break;
            case R.id.ag7: //修改密码
                openActivity(null, ChangePasswordActivity.class);
                break;
            case R.id.aal: //相册
                openActivity(null, CameraAlbumActivity.class);
                break;
            case R.id.aam: //云服务
                UmengHelper.reportCloudServiceClick();
                openActivity(null, CloudServiceActivity.class);
                break;
            case R.id.b5p: //版本更新
                // Debounce: only the first tap in each one-second window starts a check.
                if (!updateChecking) {
                    updateChecking = true;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateChecking = false;
                        }
                    }, 1000);
                    checkAppUpdate();
                }
                break;
            case R.id.ad3://个性化开机页
                openActivity(null, PersonalizedLaunchPageActivity.class);
                break;
            case R.id.nq:
                openActivity(null, DownloadManageActivity.class);
                break;
            case R.id.tu://帮助与反馈
                openActivity(null, HelpAndFeedbackActivity.class);
                break;
            case R.id.anv:
                openActivity(null, MyShareActivity.class);
                break;
            case R.id.anp:
                openActivity(null, SettingActivity.class);
                break;
        }
    }

    /**
     * 获取客服列表
     */
    public void requestCustomerService() {
        userApi.getCustomerServiceInfo().enqueue(new CallBack<CustomerServiceInfo>() {
            @Override
            public void success(CustomerServiceInfo customerServiceInfo) {
                // A null response or an empty list does nothing, and the fail callback is empty
                // too, so the user sees no feedback.
                if (customerServiceInfo != null && !ListUtils.isEmpty(customerServiceInfo.getList())) {
                    customerServiceList.clear();
                    customerServiceList.addAll(customerServiceInfo.getList());
                    showCustomerService();
                    // The list is shown and also saved through DeviceHelper.
                    DeviceHelper.saveCustomerServiceList(customerServiceInfo.getList());
                }
            }

            @Override
            public void fail(int code) {
            }
        });
    }

    /**
     * 显示客服列表
     */
    private void showCustomerService() {
        CustomerServicePopup customerServicePopup = new CustomerServicePopup(mActivity, customerServiceList, true);
        customerServicePopup.setListener(new CustomerServicePopup.OnItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                // position indexes customerServiceList, the same list the popup was built from.
                CustomerServiceInfo.ListBean listBean = customerServiceList.get(position);
                if (listBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("hx_id", listBean.getCsHxId());
                    bundle.putString("title", listBean.getCsName());
                    openActivity(bundle, ChatActivity.class);
                }
            }
        });
        // Anchored above the customer service icon.
        customerServicePopup.showAbove(mIvCsc);

    }

    /**
     * 检查应用版本是否有更新
     */
    public void checkAppUpdate() {
        showLoading();
        // Sends the user code and the fixed version string "1.3.6". The loading shown here is
        // dismissed in both callbacks.
        deviceApi.checkSystemUpdate(Http.getUserCode(), "1.3.6").enqueue(new CallBack<VersionUpdateInfo>() {
            @Override
            public void success(VersionUpdateInfo versionUpdateInfo) {
                dismissLoading();
                // A null version info shows the same toast as the failure path.
                if (versionUpdateInfo.getVersionInfo() != null)
                    new AppUpdateManager().showUpdateDialog(mActivity, versionUpdateInfo.getVersionInfo());
                else
                    showToast(getString(R.string.jo));
            }

            @Override
            public void fail(int code) {
                dismissLoading();
                showToast(getString(R.string.jo));
            }
        });
    }

    /**
     * Nickname and profile share visibility, and the immediately view takes the opposite state.
     */
    private void setNicknameVisible(boolean visible) {
        mTvNickname.setVisibility(visible ? View.VISIBLE : View.GONE);
        profile.setVisibility(visible ? View.VISIBLE : View.GONE);
        immediately.setVisibility(visible ? View.GONE : View.VISIBLE);
    }
}
