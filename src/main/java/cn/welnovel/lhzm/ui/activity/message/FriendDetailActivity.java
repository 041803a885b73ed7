/*
 * Shows one friend's details, starting from a MyFriendsInfo.ListBean passed in the bundle under
 * CONTACT_DTO. init fetches the friend's profile through AuthApi and bindViewData fills phone,
 * email and avatar from it. The nickname comes from the local friend object, using the remark when
 * set and the name otherwise. Clicks open the chat, the avatar viewer or the remark editor
 * (request 101), or confirm a delete through UserApi; an edited remark comes back through
 * onActivityResult.
 */
package cn.welnovel.lhzm.ui.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.AuthApi;
import cn.welnovel.lhzm.api.UserApi;
import cn.welnovel.lhzm.bean.MyFriendsInfo;
import cn.welnovel.lhzm.bean.UserDetailInfo;
import cn.welnovel.lhzm.popup.ConfirmDialog2;
import cn.welnovel.lhzm.ui.activity.camera.UpdateFriendRemarkActivity;
import cn.welnovel.lhzm.ui.activity.user.PhotoScannedActivity;
import cn.welnovel.lhzm.util.ErrorToastUtils;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.dto.EmptyDto;
import com.library.glide.GlideUtil;
import com.library.util.ActivityStack;
import com.library.util.LogUtil;
import com.library.util.PermissionUtils;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.widget.SelectableRoundedImageView;

import java.util.ArrayList;

/**
 * 好友详情页
 */
public class FriendDetailActivity extends BaseActivity {

    @BindView(R.id.zp)
    ImageView mIvRight;
    @BindView(R.id.vz)
    SelectableRoundedImageView mIvAvatar;
    @BindView(R.id.b0j)
    TextView mTvNickname;
    @BindView(R.id.b1n)
    TextView mTvRemarks;
    @BindView(R.id.g3)
    Button mBtnSend;
    @BindView(R.id.b14)
    TextView tvPhoneNumber;
    @BindView(R.id.axx)
    TextView tvEmailAddress;
    /**
     * Hidden in init, so its delete click cannot be reached while it stays GONE.
     */
    @BindView(R.id.b21)
    TextView tvRight;

    private AuthApi authApi = Http.http.createApi(AuthApi.class);
    private UserApi userApi = Http.http.createApi(UserApi.class);
    /**
     * Read from the bundle's "from" flag, false when absent. When true, the send button only
     * closes the detail screens.
     */
    private boolean fromChat;
    private MyFriendsInfo.ListBean friendInfo;
    private ArrayList<String> imageList = new ArrayList<>();

    @Override
    protected int getViewId() {
        return R.layout.bw;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBar(this);
        setTitle(getString(R.string.mu));
        tvRight.setText(getString(R.string.wh));
        tvRight.setVisibility(View.GONE);
        // No profile request is made unless onGetBundle has stored a friend.
        if (friendInfo != null) {
            loadUserInfo(friendInfo.getFriendCode());
        }
    }

    /**
     * A failed request is ignored, so the page keeps its layout defaults; a null response is
     * skipped.
     */
    private void loadUserInfo(String friendCode) {
        authApi.getUserInfo(friendCode).enqueue(new CallBack<UserDetailInfo>() {
            @Override
            public void success(UserDetailInfo response) {
                if (response != null) {
                    bindViewData(response.getUserInfo());
                }
            }

            @Override
            public void fail(int code) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 101:
                        String remarkName = data.getStringExtra("name");
                        friendInfo.setFriendRemark(remarkName);
                        mTvNickname.setText(remarkName);
                        break;
                }
                break;
        }
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // getSerializable returns null when CONTACT_DTO is absent, which the later null checks
        // guard against.
        fromChat = bundle.getBoolean("from");
        friendInfo = (MyFriendsInfo.ListBean) bundle.getSerializable("CONTACT_DTO");
    }

    @OnClick({R.id.g3, R.id.vz, R.id.aiq, R.id.b21})
    public void onViewClicked(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.b21:
                showDeleteDialog();
                break;
            case R.id.g3:
                // Coming from a chat, closing every FriendDetailActivity returns the user to that
                // chat.
                if (fromChat) {
                    ActivityStack.getInstance().finishActivitiesOfClass(FriendDetailActivity.class);
                    return;
                }
                if (friendInfo == null) {
                    return;
                }
                // The chat opens only when the friend has an hx_id. Its title uses the remark if
                // set and the name otherwise, and afterwards all detail screens are closed.
                if (!PermissionUtils.isEmpty(friendInfo.getFriendHxId())) {
                    bundle.putString("hx_id", friendInfo.getFriendHxId());
                    if (!PermissionUtils.isEmpty(friendInfo.getFriendRemark())) {
                        bundle.putString("title", friendInfo.getFriendRemark());
                    } else {
                        bundle.putString("title", friendInfo.getFriendName());
                    }
                    startActivity(bundle, ChatActivity.class);
                    ActivityStack.getInstance().finishActivitiesOfClass(FriendDetailActivity.class);
                }
                break;
            case R.id.vz:
                imageList.clear();
                // An empty avatar URL sends an empty list to the viewer. Without a friend, the
                // viewer is not opened.
                if (friendInfo == null) {
                    return;
                }
                if(!TextUtil.isEmpty(friendInfo.getFriendHeadImg())){
                    imageList.add(friendInfo.getFriendHeadImg());
                }
                bundle.putStringArrayList("image_list",imageList);
                bundle.putInt("current_index",0);
                bundle.putBoolean("USER_HEAD",true);
                startActivity(bundle,PhotoScannedActivity.class);
                break;
            case R.id.aiq:
                if (friendInfo == null) {
                    return;
                }
                bundle.putString("uid", friendInfo.getFriendCode());
                // Same preference as the nickname: the remark if non-empty, otherwise the name.
                bundle.putString("name", TextUtils.isEmpty(friendInfo.getFriendRemark()) ? friendInfo.getFriendName() : friendInfo.getFriendRemark());
                startForResult(bundle, 101, UpdateFriendRemarkActivity.class);
                break;
        }
    }

    /**
     * Does nothing when there is no friend or friend code. On success it shows the j2 toast and
     * returns via finishResult.
     */
    private void deleteFriend() {
        if (friendInfo == null) {
            return;
        }
        if (PermissionUtils.isEmpty(friendInfo.getFriendCode())) {
            return;
        }
        showLoading();
        userApi.delFriend(friendInfo.getFriendCode()).enqueue(new CallBack<EmptyDto>() {

            @Override
            public void success(EmptyDto response) {
                dismissLoading();
                showToast(getString(R.string.j2));
                finishResult();
            }

            @Override
            public void fail(int code) {
                dismissLoading();
                ErrorToastUtils.handleErrorCode(mContext, code);
            }
        });
    }

    /**
     * Only button index 0 triggers the delete; any other index closes the dialog with no request.
     */
    private void showDeleteDialog() {
        ConfirmDialog2 dialog = new ConfirmDialog2(mContext);
        dialog.setContent(getString(R.string.n6), null);
        dialog.setListener(new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onButtonClick(int which) {
                switch (which) {
                    case 0:
                        deleteFriend();
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * The nickname comes from friendInfo, while phone, email and avatar come from the fetched
     * userInfo. Empty phone or email leaves that view as it was; otherwise the value is shown
     * after ": ". The avatar falls back to the bj image.
     */
    private void bindViewData(UserDetailInfo.UserInfo userInfo) {
        if (friendInfo == null) {
            return;
        }
        LogUtil.log("=setViewData=" + friendInfo.toString());
        if (!PermissionUtils.isEmpty(friendInfo.getFriendRemark())) {
            mTvNickname.setText(friendInfo.getFriendRemark());
        } else {
            mTvNickname.setText("" + friendInfo.getFriendName());
        }
        String phone = userInfo.getPhone();
        if (!TextUtil.isEmpty(phone)){
            tvPhoneNumber.setText(": " + phone);
        }
        String email = userInfo.getEmail();
        if (!TextUtil.isEmpty(email)){
            tvEmailAddress.setText(": "+email);
        }
        GlideUtil.loadImage(userInfo.getHeadImage(), mIvAvatar,R.mipmap.bj);
    }

}
