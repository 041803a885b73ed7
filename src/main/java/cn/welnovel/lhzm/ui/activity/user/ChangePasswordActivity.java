/*
 * Changes the signed-in user's password. The confirm button checks that the old password is filled
 * in and that the two new entries pass EnterPasswordActivity.checkPasswords, then sends all of
 * them to the server. Success shows a toast and closes the page; failure leaves it open with an
 * error toast for the returned code.
 */
package cn.welnovel.lhzm.ui.activity.user;

import android.os.Bundle;

import cn.welnovel.lhzm.api.UserApi;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.util.ErrorToastUtils;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.StatusBarUtils;
import com.library.widget.PasswordEditText;

/**
 * 修改密码（从“我的”进入）：原密码加两次新密码。
 */
public class ChangePasswordActivity extends BaseActivity {

    private final UserApi userApi = Http.http.createApi(UserApi.class);
    private PasswordEditText etOldPwd;
    private PasswordEditText etFirstPwd;
    private PasswordEditText etSecondPwd;

    @Override
    protected int getViewId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.change_password);
        etOldPwd = findViewById(R.id.et_old_pwd);
        etFirstPwd = findViewById(R.id.pk);
        etSecondPwd = findViewById(R.id.py);
        findViewById(R.id.fy).setOnClickListener(v -> {
            // The entry is trimmed, so an old password made only of spaces counts as empty.
            String oldPassword = etOldPwd.getText().toString().trim();
            if (oldPassword.isEmpty()) {
                showToast(R.string.ef);
                return;
            }
            // Null means a toast has already been shown, and nothing is sent.
            String password = EnterPasswordActivity.checkPasswords(this, etFirstPwd, etSecondPwd);
            if (password != null) {
                changePassword(oldPassword, password);
            }
        });
    }

    private void changePassword(String oldPassword, String newPassword) {
        showLoading();
        // The request is made for the current user code that Http holds.
        userApi.updateUserPassword(Http.getUserCode(), oldPassword, newPassword).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo emptyInfo) {
                dismissLoading();
                showToast(R.string.password_changed);
                finish();
            }

            @Override
            public void fail(int errCode) {
                dismissLoading();
                // The typed entries stay in place, so the user can correct them and try again.
                ErrorToastUtils.handleErrorCode(mContext, errCode);
            }
        });
    }
}
