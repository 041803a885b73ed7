package cn.welnovel.lhzm.ui.activity.home;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import cn.welnovel.lhzm.api.UserApi;
import cn.welnovel.lhzm.bean.UserDetailInfo;
import cn.welnovel.lhzm.util.ErrorToastUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.dto.EmptyDto;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.StatusBarUtils;

/**
 * 添加好友：显示扫码或搜索找到的用户（user_info），附言后发送好友请求。
 */
public class AddFriendActivity extends BaseActivity {

    private final UserApi userApi = Http.http.createApi(UserApi.class);
    private UserDetailInfo.UserInfo userInfo;

    @Override
    protected int getViewId() {
        return R.layout.activity_add_friend;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        userInfo = (UserDetailInfo.UserInfo) bundle.getSerializable("user_info");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.add_friend);
        if (userInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(userInfo.getHeadImage())) {
            ((SimpleDraweeView) findViewById(R.id.iv_friend_head)).setImageURI(Uri.parse(userInfo.getHeadImage()));
        }
        ((TextView) findViewById(R.id.tv_friend_name)).setText(TextUtils.isEmpty(userInfo.getNickName()) ? userInfo.getUserName() : userInfo.getNickName());
        ((TextView) findViewById(R.id.tv_friend_account)).setText(TextUtils.isEmpty(userInfo.getPhone()) ? userInfo.getEmail() : userInfo.getPhone());
        findViewById(R.id.tv_add_friend).setOnClickListener(v -> sendRequest());
    }

    private void sendRequest() {
        String content = ((EditText) findViewById(R.id.et_friend_message)).getText().toString().trim();
        showLoading();
        userApi.addFriend(Http.getUserCode(), userInfo.getOnlyCode(), content).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto emptyDto) {
                dismissLoading();
                showToast(R.string.friend_request_sent);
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
