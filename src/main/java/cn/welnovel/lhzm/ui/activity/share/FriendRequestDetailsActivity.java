/*
 * Screen that shows one friend request, passed in as a serialized MessageInfo, with buttons to
 * approve or refuse it. init fills the avatar, name and content from messageInfo. Each button
 * sends the request id to UserApi, with both buttons disabled and a loading indicator shown while
 * the request runs. Success ends the screen through finishWithStatus with shareStatus 1 or 2 and
 * RESULT_OK. Failure re-enables the buttons and shows a toast so the user can retry.
 */
package cn.welnovel.lhzm.ui.activity.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.UserApi;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.FamilyShareOrFriendMassage;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.glide.GlideUtil;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.widget.SelectableRoundedImageView;

import com.orhanobut.logger.Logger;

/**
 * 好友申请详情界面
 */
public class FriendRequestDetailsActivity extends BaseActivity {

    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.a1c)
    SelectableRoundedImageView ivUserAvatar;
    @BindView(R.id.b4v)
    TextView tvUserName;
    @BindView(R.id.ax0)
    TextView tvDetails;
    @BindView(R.id.dr)
    RelativeLayout approvedBtn;
    @BindView(R.id.afl)
    RelativeLayout refuseAddBtn;

    /**
     * Stays null when the bundle has no messageInfo entry. Both actions then only show a toast,
     * and init leaves the layout text as it is.
     */
    private FamilyShareOrFriendMassage.MessageInfo messageInfo;
    private UserApi userApi = Http.http.createApi(UserApi.class);

    /**
     * Both buttons are disabled together while a request runs, so approve and refuse cannot both
     * be sent.
     */
    private void setButtonsClickable(boolean clickable) {
        approvedBtn.setClickable(clickable);
        refuseAddBtn.setClickable(clickable);
    }

    // shareStatus: 1 accepted, 2 rejected
    private void finishWithStatus(int shareStatus) {
        // The finishing check lives here because the success callbacks call this method without
        // checking first. It also dismisses the loading indicator before leaving.
        if (isFinishing()) {
            return;
        }
        dismissLoading();
        Intent intent = new Intent();
        intent.putExtra("shareStatus", shareStatus);
        // The result is set before onBackPressed finishes the screen, which Android requires for
        // the result to reach the caller.
        setResult(Activity.RESULT_OK, intent);
        onBackPressed();
    }

    private void agreeRequest() {
        if (messageInfo == null) {
            showToast(R.string.h3);
            return;
        }
        setButtonsClickable(false);
        showLoading();
        userApi.agreeFriend(messageInfo.getId()).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo o) {
                finishWithStatus(1);
            }

            @Override
            public void fail(int code) {
                if (FriendRequestDetailsActivity.this.isFinishing()) {
                    return;
                }
                dismissLoading();
                // The buttons are re-enabled only on failure. After success the screen closes, so
                // they stay disabled.
                setButtonsClickable(true);
                showToast(R.string.h3);
                Logger.e("--acceptFriend--code = " + code, new Object[0]);
            }
        });
    }

    private void rejectRequest() {
        if (messageInfo == null) {
            showToast(R.string.h4);
            return;
        }
        setButtonsClickable(false);
        showLoading();
        userApi.rejectFriend(messageInfo.getId()).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo o) {
                finishWithStatus(2);
            }

            @Override
            public void fail(int code) {
                if (FriendRequestDetailsActivity.this.isFinishing()) {
                    return;
                }
                dismissLoading();
                setButtonsClickable(true);
                showToast(R.string.h4);
                Logger.e("--rejectShare--code = " + code, new Object[0]);
            }
        });
    }



    @OnClick({R.id.dr, R.id.afl, R.id.au5})
    public void UIClick(View view) {
        // Dispatches on view id for the clicks wired in the generated binding. au5 has no field in
        // this class.
        switch (view.getId()) {
            case R.id.dr:// 同意好友请求
                agreeRequest();
                break;
            case R.id.afl:// 拒绝好友请求
                rejectRequest();
                break;
            case R.id.au5:// 上一个界面
                onBackPressed();
                break;

        }
    }

    @Override
    protected int getViewId() {
        return R.layout.bx;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(getText(R.string.mu));
        // The avatar is loaded with mipmap bj as its placeholder. Name and content replace the
        // layout text only when they are non-empty.
        if (messageInfo != null) {
            GlideUtil.loadImage(messageInfo.getUserHeadImg(), ivUserAvatar, R.mipmap.bj);
            if (!TextUtils.isEmpty(messageInfo.getUserName())) {
                tvUserName.setText(messageInfo.getUserName());
            }
            if (!TextUtils.isEmpty(messageInfo.getContent())) {
                tvDetails.setText(messageInfo.getContent());
            }
        }
    }

    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // userApi is cleared after super.onDestroy. The callbacks of a request still running check
        // isFinishing before they touch any views.
        super.onDestroy();
        userApi = null;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // A missing key gives null here, which leaves both actions limited to their toasts.
        messageInfo = (FamilyShareOrFriendMassage.MessageInfo) bundle.getSerializable("messageInfo");
    }


}
