/*
 * Takes the account and verification code passed in from the previous step, reads a new password
 * twice, and sends all three with the country abbreviation to the server.
 * EnterPasswordActivity.checkPasswords alone decides whether the two fields are acceptable,
 * returning the password or null, so this screen keeps no password rules of its own. On success it
 * leaves through EnterPasswordActivity.openLogin with the account.
 */
package cn.welnovel.lhzm.ui.activity.user;

import android.os.Bundle;
import android.view.View;

import cn.welnovel.lhzm.api.AuthApi;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.util.ErrorToastUtils;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.dto.ServerCountryConfigInfo;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.StatusBarUtils;
import com.library.widget.PasswordEditText;

/**
 * 找回密码第二步：帐号和验证码来自 ForgetPasswordActivity，两次输入新密码后重设，成功后回到登录页。
 */
public class ResetPasswordActivity extends BaseActivity {

    private final AuthApi authApi = Http.http.createApi(AuthApi.class);
    private PasswordEditText etFirstPwd;
    private PasswordEditText etSecondPwd;
    private String account;
    private String code;
    private ServerCountryConfigInfo.CountryInfo currentCountry;

    @Override
    protected int getViewId() {
        return R.layout.activity_reset_password;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        account = bundle.getString("account");
        code = bundle.getString("code");
        // Only the country's abbreviation is used, as the last request argument; with no country
        // an empty string is sent.
        currentCountry = (ServerCountryConfigInfo.CountryInfo) bundle.getSerializable("current_country");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        etFirstPwd = findViewById(R.id.pk);
        etSecondPwd = findViewById(R.id.py);
        findViewById(R.id.aca).setOnClickListener(v -> finish());
        findViewById(R.id.fy).setOnClickListener(v -> {
            // Null means checkPasswords rejected the input, so no request is made.
            String password = EnterPasswordActivity.checkPasswords(this, etFirstPwd, etSecondPwd);
            if (password != null) {
                resetPassword(password);
            }
        });
    }

    private void resetPassword(String password) {
        showLoading();
        // The same country abbreviation that the earlier steps sent goes here as the area code.
        String areaCode = currentCountry == null ? "" : currentCountry.getNameAbb();
        authApi.resetPassword(account, password, code, areaCode).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo emptyInfo) {
                dismissLoading();
                showToast(R.string.password_reset);
                EnterPasswordActivity.openLogin(ResetPasswordActivity.this, account);
            }

            @Override
            public void fail(int errCode) {
                dismissLoading();
                // On failure the screen stays open with its fields filled, so the user can try
                // again.
                ErrorToastUtils.handleErrorCode(mContext, errCode);
            }
        });
    }
}
