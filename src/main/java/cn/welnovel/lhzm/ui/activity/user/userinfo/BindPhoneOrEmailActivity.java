/*
 * Lets the user attach a phone number or an email address to the profile. The isEmail extra sets
 * the mode, and the mode decides the hint, the tip text and which format validateAccount accepts.
 * The get-code button validates the input, asks the server to send a code and starts the countdown
 * on that button. The confirm button runs submitCheck, which has the server check the code. Only
 * on success does submitBinding send the new value through the profile update call, write it into
 * the profile cached under hawk_user and finish with the account as the result.
 */
package cn.welnovel.lhzm.ui.activity.user.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.AuthApi;
import cn.welnovel.lhzm.api.UserApi;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.UserDetailInfo;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.widget.CountDownTextView;

import com.blankj.utilcode.util.SPUtils;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.dto.ServerCountryConfigInfo;
import com.library.util.PermissionUtils;
import com.library.util.StatusBarUtils;
import com.library.http.CallBack;
import com.library.http.Http;
import com.orhanobut.hawk.Hawk;

public class BindPhoneOrEmailActivity extends BaseActivity
{

  @BindView(R.id.avd)
  TextView mTvBindTip;
  @BindView(R.id.pb)
  EditText mEtAccount;
  @BindView(R.id.pr)
  EditText mEtNumCode;
  @BindView(R.id.ayn)
  CountDownTextView mTvGetCode;
  @BindView(R.id.awc)
  TextView mBtnConfirm;
  @BindView(R.id.a56)
  LinearLayout mLlNextStep;
  /**
   * Read from the bundle; false when the extra is absent, so phone mode is the default.
   */
  private boolean isEmail;
// 手机或者邮箱和验证码是否通过了所有的验证
  private boolean codeVerified;
  /**
   * Both API clients are created when the activity object is constructed and are shared by every
   * request this screen makes.
   */
  private AuthApi authApi = Http.http.createApi(AuthApi.class);
  private UserApi userApi = Http.http.createApi(UserApi.class);


  @Override
  protected int getViewId() {
    return R.layout.ag;
  }

  @Override
  protected void onGetBundle(Bundle bundle) {
    boolean isFirstBind = bundle.getBoolean("isFirstBind", true);
    isEmail = bundle.getBoolean("isEmail");

    String account = bundle.getString("account");

  }


  @Override
  protected void init(Bundle savedInstanceState) {
    StatusBarUtils.setStatusBarDarkMode(this);
    setTitle(R.string.kk);
    // Reads isEmail to choose the texts, so the mode must already be set; it also empties both
    // input fields.
    refreshHints();
  }

  @Override
  public void onDestroy() {
    // Stops any running countdown before the screen is torn down.
    mTvGetCode.resetCountDown();
    super.onDestroy();
  }

  @OnClick({R.id.awc, R.id.ayn, R.id.a56})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.awc:
        submitCheck();
        break;
      case R.id.ayn:
        String account = mEtAccount.getText().toString().trim();
        // An invalid account has already shown its own toast, so no code is requested and the
        // countdown does not start.
        if (!validateAccount(account)) {
          return;
        }

        requestValidateCode(account);
        // The countdown starts at once without waiting for the reply; the fail callback resets it
        // so the user can ask for a code again.
        mTvGetCode.startCountDown();
        break;
    }
  }

  /**
   * Returns true only for non-empty input that matches the current mode. An empty field shows the
   * field's own hint as the message, and a badly formed email or phone number shows the same
   * format error in both modes.
   */
  private boolean validateAccount(String account) {
    if (PermissionUtils.isEmpty(account)) {
      showToast(mEtAccount.getHint().toString().trim());
      return false;
    }

    if (isEmail) {
      if (!PermissionUtils.isEmail(account)) {
        showToast(getString(R.string.k3));
        return false;
      }
    } else {
      if (!PermissionUtils.isPhoneNumber(account)) {
        showToast(getString(R.string.k3));
        return false;
      }
    }
    return true;
  }

  private void requestValidateCode(final String account) {
    // Language and area code come from local storage. With no stored country the area code
    // is sent as an empty string.
    String shortCode = SPUtils.getInstance("language").getString("system_language");
    ServerCountryConfigInfo.CountryInfo countryInfo = Hawk.get("country_info");
    String phoneAreaCode = "";
    if (null != countryInfo) {
      phoneAreaCode = countryInfo.getNameAbb();
    }
    authApi.getValidateCode(3, shortCode, account, "123", phoneAreaCode).enqueue(new CallBack<EmptyInfo>() {
      @Override
      public void success(EmptyInfo emptyInfo) {
      }

      @Override
      public void fail(int errorCode) {
        // The reply can arrive after unbind has nulled the view, hence the null check before
        // resetting it.
        if (mTvGetCode != null) {
          mTvGetCode.resetCountDown();
        }
        ErrorToastUtils.handleErrorCode(mContext, errorCode);
      }
    });
  }

  /**
   * Validates both fields locally, then asks the server whether the code matches the account and
   * area code; the binding step is started only from the success callback.
   */
  private void submitCheck() {
    final String account = mEtAccount.getText().toString().trim();
    String code = mEtNumCode.getText().toString().trim();

    if (!validateAccount(account)) {
      return;
    }
    if (PermissionUtils.isEmpty(code)) {
      showToast(mEtNumCode.getHint().toString().trim());
      return;
    }

    showLoading();
    ServerCountryConfigInfo.CountryInfo countryInfo = Hawk.get("country_info");
    String phoneAreaCode = "";
    if (null != countryInfo) {
      phoneAreaCode = countryInfo.getNameAbb();
    }
    authApi.checkValidateCode(account, code, phoneAreaCode).enqueue(new
                                                                      CallBack<EmptyInfo>() {
                                                                        @Override
                                                                        public void success(EmptyInfo emptyInfo) {
                                                                          dismissLoading();
                                                                          // With the view already unbound, the flag is not set
                                                                          // and the binding step is not started.
                                                                          if (mTvGetCode != null) {
                                                                            mTvGetCode.resetCountDown();
                                                                            codeVerified = true;
                                                                            // submitBinding reads and validates the fields again
                                                                            // rather than reusing the values checked here.
                                                                            submitBinding();
                                                                          }
                                                                        }

                                                                        @Override
                                                                        public void fail(int errorCode) {
                                                                          dismissLoading();
                                                                          ErrorToastUtils.handleErrorCode(mContext, errorCode);
                                                                        }
                                                                      });
  }

  /**
   * 按钮文字标题的显示
   */
  private void refreshHints() {
    // Example: with isEmail false, the account hint and the tip use the phone strings; with true,
    // they use the email strings.
    mBtnConfirm.setText(R.string.il);
    if (isEmail) {
      mEtAccount.setHint(R.string.ks);
      mTvBindTip.setText(R.string.ko);
    } else {
      mEtAccount.setHint(R.string.kt);
      mTvBindTip.setText(R.string.kk);
    }
    // Both fields are emptied each time this runs, so any text typed earlier is dropped.
    mEtNumCode.getText().clear();
    mEtAccount.getText().clear();
    mEtNumCode.clearFocus();
    mEtAccount.clearFocus();
  }

  private void submitBinding() {
    final String account = mEtAccount.getText().toString().trim();
    String code = mEtNumCode.getText().toString().trim();

    if (!validateAccount(account)) {
      return;
    }
    if (PermissionUtils.isEmpty(code)) {
      showToast(mEtNumCode.getHint().toString().trim());
      return;
    }

    String email = null;
    String phoneNo = null;
    // Exactly one of email and phoneNo gets the account, so the update call sends only the value
    // for the current mode; every other profile argument is null.
    if (isEmail) {
      email = account;
    } else {
      phoneNo = account;
    }

    showLoading();

    userApi.updateUserInfoNew(Http.getUserCode(), null, null, phoneNo, email, null, null, null,
      null, null, null, null)
      .enqueue(new CallBack<EmptyInfo>() {

        @Override
        public void success(EmptyInfo emptyInfo) {
          dismissLoading();
          // the profile screen reloads the cached profile
          UserDetailInfo.UserInfo userInfo = Hawk.get("hawk_user");
          // The cached profile is patched only when one is stored; the server update stands either
          // way.
          if (userInfo != null) {
            if (isEmail) userInfo.setEmail(account); else userInfo.setPhone(account);
            Hawk.put("hawk_user", userInfo);
          }
// 注意这里返回account
          Intent intent = new Intent();
          intent.putExtra("account", account);
          finishResult(intent);
        }

        @Override
        public void fail(int errorCode) {
          dismissLoading();
          ErrorToastUtils.handleErrorCode(mContext, errorCode);
        }
      });
  }

}
