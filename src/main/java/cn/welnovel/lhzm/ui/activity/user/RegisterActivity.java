/*
 * Collects an account and a verification code, checks them with the server, and passes both to the
 * password step. The country list, the chosen country and the server come from the start bundle.
 * The country picker's result or event-bus events can replace them, and all of it goes through
 * updateCountry, which also points Http's base URL at the country's server. Every request carries
 * the country's abbreviation, or an empty string when no country is set. The countdown on the code
 * button blocks repeat requests and is reset when the screen is destroyed.
 */
package cn.welnovel.lhzm.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.welnovel.lhzm.api.AuthApi;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.event.RequestServerCountryConfigEvent;
import cn.welnovel.lhzm.event.SearchLocationEvent;
import cn.welnovel.lhzm.ui.activity.main.TimeZoneActivity;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.NetworkUtils;
import cn.welnovel.lhzm.util.StringUtils;
import cn.welnovel.lhzm.widget.CountDownTextView;

import com.blankj.utilcode.util.SPUtils;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.dto.ServerCountryConfigInfo;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 注册第一步：选国家，填手机号（中国）或邮箱（其他国家），取验证码并校验；通过后到
 * EnterPasswordActivity 设密码。与 ForgetPasswordActivity 同一布局。
 */
public class RegisterActivity extends BaseActivity {

    private final AuthApi authApi = Http.http.createApi(AuthApi.class);
    private EditText etAccount;
    private EditText etCode;
    private CountDownTextView tvGetCode;
    private TextView tvNext;
    private TextView tvCountry;
    /**
     * The whole country and server list, kept so the picker can be opened with it and so
     * updateCountry can find a country's server.
     */
    private ServerCountryConfigInfo countryConfig;
    /**
     * Null until a country arrives from the bundle, the picker or an event; while it is null,
     * checkAccount falls back to the app language and requests send an empty abbreviation.
     */
    private ServerCountryConfigInfo.CountryInfo currentCountry;
    /**
     * Passed on to EnterPasswordActivity; updateCountry replaces it only when the list holds the
     * country's server id, otherwise the previous value stays.
     */
    private ServerCountryConfigInfo.ConfigInfo currentServer;

    @Override
    protected int getViewId() {
        return R.layout.bv;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Any of these may be absent, leaving the field null; init then skips updateCountry.
        countryConfig = (ServerCountryConfigInfo) bundle.getSerializable("timezone_list");
        currentCountry = (ServerCountryConfigInfo.CountryInfo) bundle.getSerializable("current_country");
        currentServer = (ServerCountryConfigInfo.ConfigInfo) bundle.getSerializable("current_server");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        etAccount = findViewById(R.id.pb);
        etCode = findViewById(R.id.pr);
        tvGetCode = findViewById(R.id.ayn);
        tvNext = findViewById(R.id.a56);
        tvCountry = findViewById(R.id.ask);
        View.OnClickListener listener = this::onViewClicked;
        // One listener serves all four views, and onViewClicked tells them apart by id.
        for (View view : new View[]{findViewById(R.id.aca), tvCountry, tvGetCode, tvNext}) {
            view.setOnClickListener(listener);
        }
        // This has to come after the views are looked up, because updateCountry writes the hint
        // into etAccount and the label into tvCountry.
        if (currentCountry != null) {
            updateCountry(currentCountry);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.aca:
                // Closes every open RegisterActivity, not only this one.
                ActivityStack.getInstance().finishActivitiesOfClass(RegisterActivity.class);
                break;
            case R.id.ask:
                Bundle bundle = new Bundle();
                if (countryConfig != null) {
                    bundle.putSerializable("timezone_list", countryConfig);
                }
                if (currentCountry != null) {
                    bundle.putSerializable("current_country", currentCountry);
                }
                // The answer is handled in onActivityResult, which checks the result code
                // TimeZoneActivity.RESULT_COUNTRY rather than this request code.
                startForResult(bundle, 102, TimeZoneActivity.class);
                break;
            case R.id.ayn:
                if (!NetworkUtils.isNetworkAvailable()) {
                    showToast(R.string.sk);
                } else if (!tvGetCode.isCounting() && checkAccount()) {
                    sendValidateCode(getAccount());
                }
                break;
            case R.id.a56:
                if (!NetworkUtils.isNetworkAvailable()) {
                    showToast(R.string.sk);
                } else if (checkAccount() && etCode.getText().toString().trim().length() >= 6) {
                    verifyValidateCode(getAccount(), etCode.getText().toString().trim());
                }
                break;
            default:
                break;
        }
    }

    private String getAccount() {
        return etAccount.getText().toString().trim();
    }

    private String getCountryAbb() {
        return currentCountry == null ? "" : currentCountry.getNameAbb();
    }

    /**
     * China registers with a phone number, every other country with an email; with no country the
     * app language decides, as in ForgetPasswordActivity.
     */
    private boolean checkAccount() {
        String account = getAccount();
        // Example: a country with abbreviation "cn" counts as China and one with "US" does not; a
        // country whose abbreviation is empty is treated like no country, and the app language
        // decides.
        boolean chinese = currentCountry != null && StringUtils.isNotEmpty(currentCountry.getNameAbb())
                ? currentCountry.getNameAbb().equalsIgnoreCase("CN") : isChinesesLanguage();
        if (chinese ? StringUtils.isPhoneNumber(account) : StringUtils.isEmail(account)) {
            return true;
        }
        showToast(getString(R.string.k3));
        return false;
    }

    private void sendValidateCode(String account) {
        showLoading();
        String language = SPUtils.getInstance("language").getString("system_language");
        // The countdown starts only after the server accepts the request, so a failed send can be
        // retried at once.
        authApi.getValidateCode(1, language, account, "123", getCountryAbb()).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo emptyInfo) {
                dismissLoading();
                tvGetCode.startCountDown();
            }

            @Override
            public void fail(int errCode) {
                dismissLoading();
                ErrorToastUtils.handleErrorCode(mContext, errCode);
            }
        });
    }

    private void verifyValidateCode(final String account, final String code) {
        showLoading();
        // On success the account and the code both travel on, because the password step needs
        // them; the country and server are added only when known.
        authApi.checkValidateCode(account, code, getCountryAbb()).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo emptyInfo) {
                dismissLoading();
                Bundle extras = new Bundle();
                extras.putString("account", account);
                extras.putString("code", code);
                if (currentCountry != null) {
                    extras.putSerializable("current_country", currentCountry);
                }
                if (currentServer != null) {
                    extras.putSerializable("current_server", currentServer);
                }
                startActivity(extras, EnterPasswordActivity.class);
            }

            @Override
            public void fail(int errCode) {
                dismissLoading();
                ErrorToastUtils.handleErrorCode(mContext, errCode);
            }
        });
    }

    /**
     * The country's server becomes the base URL, as on the login screen.
     */
    private void updateCountry(ServerCountryConfigInfo.CountryInfo country) {
        currentCountry = country;
        // The loop stops at the first server with a matching id; if none matches, both
        // currentServer and the base URL stay as they were.
        if (countryConfig != null && countryConfig.getServerConfigList() != null) {
            for (ServerCountryConfigInfo.ConfigInfo configInfo : countryConfig.getServerConfigList()) {
                if (configInfo.getId() == country.getServerId()) {
                    currentServer = configInfo;
                    Http.setBaseUrl(configInfo.getAppServerUrl());
                    break;
                }
            }
        }
        // The hint switches on the same China-or-not test that checkAccount uses for phone number
        // versus email.
        boolean chinese = "CN".equalsIgnoreCase(country.getNameAbb());
        etAccount.setHint(chinese ? R.string.kb : R.string.ez);
        // Example: with the app in Chinese and area number 86, the label is the country's Chinese
        // name followed by "(+86)".
        tvCountry.setText((isChinesesLanguage() ? country.getNameCn() : country.getNameEn()) + "(+" + country.getAreaNum() + ")");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying this code is taken, whichever request produced it; a result without
        // the extra is ignored.
        if (resultCode == TimeZoneActivity.RESULT_COUNTRY && data != null) {
            ServerCountryConfigInfo.CountryInfo country = (ServerCountryConfigInfo.CountryInfo) data.getSerializableExtra("countryInfo");
            if (country != null) {
                updateCountry(country);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchLocationEvent(SearchLocationEvent event) {
        // The guard keeps a closing screen from changing Http's base URL through updateCountry.
        if (isFinishing() || event == null) {
            return;
        }
        // The list is replaced even when the event carries null, unlike serverCountryConfigEvent,
        // which keeps the old list in that case.
        countryConfig = event.getCountryConfigInfo();
        if (event.getCurrentCountryInfo() != null) {
            updateCountry(event.getCurrentCountryInfo());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void serverCountryConfigEvent(RequestServerCountryConfigEvent event) {
        if (event.getCountryConfigInfo() != null) {
            countryConfig = event.getCountryConfigInfo();
        }
    }

    @Override
    public void onDestroy() {
        // The countdown is reset before super.onDestroy, while the widget still belongs to a live
        // activity.
        tvGetCode.resetCountDown();
        super.onDestroy();
    }
}
