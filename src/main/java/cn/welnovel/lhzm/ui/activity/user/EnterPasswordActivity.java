/*
 * Second step of registration, and also the home of two helpers that other account screens share.
 * At first the button registers, using the account and code from the bundle and the checked
 * password. After a success, the registered flag makes the same button open the login screen
 * instead. checkPasswords and openLogin are static, so ChangePasswordActivity applies the same
 * password checks.
 */
package cn.welnovel.lhzm.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.AuthApi;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.ui.activity.main.LoginActivity;
import cn.welnovel.lhzm.util.ErrorToastUtils;

import com.blankj.utilcode.util.SPUtils;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.dto.ServerCountryConfigInfo;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.widget.PasswordEditText;

/**
 * 注册第二步：两次输入密码后注册（帐号和验证码来自 RegisterActivity）。成功后按钮改为去登录，
 * 登录页带着新帐号重新打开。
 */
public class EnterPasswordActivity extends BaseActivity {

    /**
     * The length is counted after trimming, so six characters with spaces around them still pass.
     */
    static final int MIN_PASSWORD_LENGTH = 6;

    @BindView(R.id.pk)
    PasswordEditText etFirstPwd;
    @BindView(R.id.py)
    PasswordEditText etSecondPwd;
    @BindView(R.id.fy)
    TextView btnRegister;
    @BindView(R.id.aj2)
    RelativeLayout rlResultSuccess;
    @BindView(R.id.aj1)
    RelativeLayout rlResultFailed;

    private final AuthApi authApi = Http.http.createApi(AuthApi.class);
    private String account;
    private String code;
    /**
     * May be absent from the bundle; register then sends an empty area code.
     */
    private ServerCountryConfigInfo.CountryInfo currentCountry;
    /**
     * Set only when registration succeeds, and it decides what the main button does.
     */
    private boolean registered;

    @Override
    protected int getViewId() {
        return R.layout.activity_enter_password;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        account = bundle.getString("account");
        code = bundle.getString("code");
        currentCountry = (ServerCountryConfigInfo.CountryInfo) bundle.getSerializable("current_country");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
    }

    @OnClick({R.id.fy, R.id.aca})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fy:
                if (registered) {
                    openLogin(this, account);
                } else {
                    String password = checkPasswords(this, etFirstPwd, etSecondPwd);
                    if (password != null) {
                        register(password);
                    }
                }
                break;
            case R.id.aca:
                finish();
                break;
            default:
                break;
        }
    }

    private void register(String password) {
        showLoading();
        // The area code is the country's abbreviation, or empty when no country was passed.
        String areaCode = currentCountry == null ? "" : currentCountry.getNameAbb();
        authApi.toRegister(account, password, code, areaCode).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo emptyInfo) {
                dismissLoading();
                registered = true;
                // Success hides any failure panel left from an earlier try before it shows the
                // success panel.
                rlResultFailed.setVisibility(View.GONE);
                rlResultSuccess.setVisibility(View.VISIBLE);
                btnRegister.setText(R.string.login);
            }

            @Override
            public void fail(int errCode) {
                dismissLoading();
                // The failure panel stays until a later success hides it, and the button keeps
                // registering.
                rlResultFailed.setVisibility(View.VISIBLE);
                ErrorToastUtils.handleErrorCode(mContext, errCode);
            }
        });
    }

    /**
     * Both fields non-empty, at least MIN_PASSWORD_LENGTH characters and the same; otherwise a
     * toast and null.
     */
    static String checkPasswords(BaseActivity activity, PasswordEditText first, PasswordEditText second) {
        // Checks run in order and stop at the first failure, so at most one toast appears. For
        // example, "abc12" fails as too short before the two entries are compared.
        String password = first.getText().toString().trim();
        if (password.isEmpty()) {
            activity.showToast(R.string.ef);
            return null;
        }
        if (password.length() < MIN_PASSWORD_LENGTH) {
            activity.showToast(R.string.password_too_short);
            return null;
        }
        // The second entry is trimmed too, so surrounding spaces do not cause a mismatch.
        if (!password.equals(second.getText().toString().trim())) {
            activity.showToast(R.string.password_not_same);
            return null;
        }
        return password;
    }

    /**
     * Back to the login screen, opened again so that it shows the account; the screens of the
     * register or reset flow above it close.
     */
    static void openLogin(BaseActivity activity, String account) {
        // The account is stored before the login screen is started.
        SPUtils.getInstance().put("hawk_user_account", account);
        ActivityStack.getInstance().finishActivitiesOfClass(RegisterActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(ForgetPasswordActivity.class);
        // CLEAR_TOP closes any screens above an existing login screen in the task. Without
        // SINGLE_TOP, that login instance is also recreated instead of reused.
        activity.startActivity(new Intent(activity, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        // This page finishes last, after the login screen has been launched.
        ActivityStack.getInstance().finishActivitySimple(activity);
    }
}
