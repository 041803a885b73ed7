/*
 * Drives the first step of password recovery: the user enters a phone number or email, requests a
 * verification code, types it in, and once the server confirms it moves to ResetPasswordActivity
 * with the account and code. The selected country decides which kind of account is accepted (CN
 * means phone, any other means email). It also sets the account field's hint and, through its
 * matching server entry, the HTTP base URL. Text watchers keep accountValid and nextEnabled
 * current, and those flags gate the get-code and next clicks. Country and server config can come
 * from the launching bundle, a network request, EventBus events or the TimeZoneActivity result,
 * and each source writes into the same three fields.
 */
package cn.welnovel.lhzm.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.AuthApi;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.NetworkUtils;
import cn.welnovel.lhzm.util.StringUtils;
import cn.welnovel.lhzm.event.RequestServerCountryConfigEvent;
import cn.welnovel.lhzm.event.SearchLocationEvent;
import cn.welnovel.lhzm.ui.activity.main.TimeZoneActivity;
import cn.welnovel.lhzm.widget.CountDownTextView;

import com.blankj.utilcode.util.SPUtils;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.dto.ServerCountryConfigInfo;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.http.CallBack;
import com.library.http.Http;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForgetPasswordActivity extends BaseActivity {


    @BindView(R.id.pb)
    EditText mEtAccount;
    @BindView(R.id.pr)
    EditText mEtNumCode;
    @BindView(R.id.ayn)
    CountDownTextView mTvGetCode;
    @BindView(R.id.a56)
    TextView llNextStep;
    @BindView(R.id.ask)
    TextView timeZone;

    /**
     * Created in the constructor and used for the config, code-sending and code-checking requests.
     */
    private AuthApi authApi;
    /**
     * True when the trimmed account is non-empty and, if a country with an abbreviation is
     * selected, is a phone number for CN or an email otherwise; only the account watcher sets it,
     * and it drives the get-code button's look and whether a click sends a code.
     */
    private boolean accountValid;
    /**
     * Set by refreshNextButton; the next click goes ahead only while it is true, on top of the
     * button being made unclickable.
     */
    private boolean nextEnabled;
    /**
     * Country and server lists, filled from the bundle, the config request or events, and passed
     * on to TimeZoneActivity.
     */
    private ServerCountryConfigInfo countryConfigInfo;
    private ServerCountryConfigInfo.CountryInfo currentCountry;
    /**
     * Server entry matching currentCountry, written as a side effect of findServerConfig and
     * forwarded to ResetPasswordActivity.
     */
    private ServerCountryConfigInfo.ConfigInfo currentServer;

    public ForgetPasswordActivity() {
        authApi = Http.http.createApi(AuthApi.class);
    }

    @Override
    protected int getViewId() {
        return R.layout.bv;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        StatusBarUtils.setStatusBarDarkMode(this);
        initListener();
        // Prefills the last saved account and puts the cursor after its last character.
        String account = SPUtils.getInstance().getString("hawk_user_account");
        if (!TextUtils.isEmpty(account)){
            mEtAccount.setText(account);
            mEtAccount.setSelection(account.length());
            mEtNumCode.setFocusable(true);
        }
        // Requests the config only if it is not already set, for example from the bundle.
        if(countryConfigInfo == null) {
            loadServerCountryConfig();
        }
        // Applies a country that is already known so the hint, label and base URL match it.
        if(currentCountry != null) {
            updateCountryInfo(currentCountry);
        }
    }

    private void initListener() {

        mEtAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // While the countdown runs, edits neither restyle the get-code button nor refresh
                // the next button, so the grey look set when the countdown starts is kept.
                if (mTvGetCode.isCounting()) {
                    return;
                }
                boolean accountExist = StringUtils.isNotEmpty(mEtAccount.getText().toString().trim());
                accountValid = false;
                if (accountExist) {
                    accountValid = true;
                    if (currentCountry != null && StringUtils.isNotEmpty(currentCountry.getNameAbb())) {
                        accountValid = currentCountry.getNameAbb().equalsIgnoreCase("CN") ? StringUtils.isPhoneNumber(mEtAccount.getText().toString().trim()) : StringUtils.isEmail(mEtAccount.getText().toString().trim());
                    }
                }
                // Valid accounts get the active drawable and colour; invalid ones get the grey
                // pair that is also used during the countdown.
                mTvGetCode.setBackground(getResources().getDrawable(accountValid ? R.drawable.a1c : R.drawable.a1b));
                mTvGetCode.setTextColor(getResources().getColor(accountValid ? R.color.oc : R.color.c9));
                refreshNextButton();
            }
        });

        mEtNumCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                refreshNextButton();
            }
        });

        mTvGetCode.setCountDownListener(new CountDownTextView.CountDownListener() {
            @Override
            public void start() {
                // Greys the button for the whole count, whatever the account's validity.
                mTvGetCode.setTextColor(getResources().getColor(R.color.c9));
                mTvGetCode.setBackground(getResources().getDrawable(R.drawable.a1b));
            }

            @Override
            public void stop() {
                // Restores the look from accountValid as it stood when the countdown ends, since
                // edits made during the count did not recompute it.
                mTvGetCode.setTextColor(getResources().getColor(accountValid ? R.color.oc : R.color.c9));
                mTvGetCode.setBackground(getResources().getDrawable(accountValid ? R.drawable.a1c : R.drawable.a1b));
            }
        });
    }

    private void loadServerCountryConfig() {

        // On failure the config stays null, so TimeZoneActivity opens without a list until an
        // event or result supplies one.
        authApi.getServerCountryConfig().enqueue(new CallBack<ServerCountryConfigInfo>() {
            @Override
            public void success(ServerCountryConfigInfo serverCountryConfigInfo) {
                countryConfigInfo = serverCountryConfigInfo;
            }

            @Override
            public void fail(int errCode) {
            }
        });
    }

    private void goToNextStep() {
        // Sends the trimmed values, and the same strings are handed to the next screen on success.
        verifyValidateCode(mEtAccount.getText().toString().trim(), mEtNumCode.getText().toString().trim());
    }

    @OnClick({R.id.aca, R.id.ask, R.id.ayn, R.id.a56})
    public void onViewClicked(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.a56:
                // Without a network, both the next and get-code clicks stop here with a toast,
                // before any other check.
                if(!NetworkUtils.isNetworkAvailable()) {
                    showToast(R.string.sk);
                    return;
                }
                if(nextEnabled) {
                    goToNextStep();
                }
                break;
            case R.id.ayn:
                if(!NetworkUtils.isNetworkAvailable()) {
                    showToast(R.string.sk);
                    return;
                }
                final String account = mEtAccount.getText().toString().trim();
                // An invalid account or a running countdown makes the click do nothing, with no
                // toast.
                if (!accountValid) {
                    return;
                }
                if (mTvGetCode.isCounting()) {
                    return;
                }
                boolean valid = true;
                if (currentCountry != null && StringUtils.isNotEmpty(currentCountry.getNameAbb())) {
                    // Reject an account of the other kind for the selected country
                    valid = currentCountry.getNameAbb().equalsIgnoreCase("CN") ? !StringUtils.isEmail(account) : !StringUtils.isPhoneNumber(account);
                } else {
                    // With no country chosen, the app language decides: a Chinese language needs a
                    // phone number, any other needs an email; for example, an email typed under
                    // Chinese is refused with the k3 toast.
                    valid = isChinesesLanguage() ? StringUtils.isPhoneNumber(account) : StringUtils.isEmail(account);
                }
                if(!valid) {
                    showToast(getString(R.string.k3));
                    return;
                }
                sendValidateCode(account);
                break;
            case R.id.ask:
                // Passes whatever config and country are known so the picker can show them; the
                // choice comes back through onActivityResult.
                if(countryConfigInfo !=null) {
                    bundle.putSerializable("timezone_list", countryConfigInfo);
                }
                if(currentCountry != null) {
                    bundle.putSerializable("current_country", currentCountry);
                }
                // Request code 103; onActivityResult matches only on the result code.
                startForResult(bundle, 103, TimeZoneActivity.class);
                break;
            case R.id.aca:
                // Closes every instance of this activity in the stack, not only the current one.
                ActivityStack.getInstance().finishActivitiesOfClass(ForgetPasswordActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Stops the countdown before the activity is torn down.
        mTvGetCode.resetCountDown();
        super.onDestroy();
    }

    private void refreshNextButton() {

        final String account = mEtAccount.getText().toString().trim();
        String code = mEtNumCode.getText().toString().trim();
        nextEnabled = false;
        // The code must be at least six characters after trimming; "12345" keeps the button
        // disabled even with a valid account.
        if(StringUtils.isNotEmpty(account) && StringUtils.isNotEmpty(code) && code.length() >= 6) {
            nextEnabled = true;
            // Uses the same country rule as the account watcher, recomputed here so that a change
            // of country alone can update the button.
            if (currentCountry != null && StringUtils.isNotEmpty(currentCountry.getNameAbb())) {
                nextEnabled = currentCountry.getNameAbb().equalsIgnoreCase("CN") ? StringUtils.isPhoneNumber(account) : StringUtils.isEmail(account);
            }
        }
        llNextStep.setClickable(nextEnabled);
        llNextStep.setBackground(getResources().getDrawable(nextEnabled ? R.drawable.h_ : R.drawable.jg));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void searchLocationEvent(SearchLocationEvent event) {
        // Events that arrive while the activity is finishing are dropped.
        if(isFinishing()){
            return;
        }
        if(event != null) {

            // Both fields take the event's values, and then the hint, label and base URL are
            // applied.
            countryConfigInfo = event.getCountryConfigInfo();
            currentCountry = event.getCurrentCountryInfo();
            updateCountryInfo(currentCountry);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void serverCountryConfigEvent(RequestServerCountryConfigEvent event) {
        ServerCountryConfigInfo configInfo = event.getCountryConfigInfo();
        // A null config leaves the previous one in place.
        if(configInfo != null) {
            countryConfigInfo = configInfo;
        }
    }

    private String getCountryString(String nameCn, String nameEn, String areaNumber) {

        StringBuilder builder = new StringBuilder();
        // Picks the Chinese name under a Chinese language; for example, English name "Japan" with
        // area number "81" gives "Japan(+81)".
        builder.append(isChinesesLanguage() ? nameCn : nameEn);
        builder.append("(+");
        builder.append(areaNumber);
        builder.append(")");
        return builder.toString();
    }

    private void updateCountryInfo(final ServerCountryConfigInfo.CountryInfo countryInfo) {

        // Also sets currentServer when a match is found; with no match the base URL is left as it
        // was.
        ServerCountryConfigInfo.ConfigInfo configInfo = findServerConfig(countryInfo);
        if(configInfo != null) {
            Http.setBaseUrl(configInfo.getAppServerUrl());
        }
        final String str = getCountryString(countryInfo.getNameCn(), countryInfo.getNameEn(), countryInfo.getAreaNum());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The hint uses the phone wording for CN and the email wording for any other
                // abbreviation, null included.
                boolean isChinese = "CN".equalsIgnoreCase(countryInfo.getNameAbb());
                mEtAccount.setHint(isChinese ? getResources().getString(R.string.kb) :
                        getResources().getString(R.string.ez));
                if(StringUtils.isNotEmpty(str)) {
                    timeZone.setText(str);
                }
            }
        });
    }

    private void sendValidateCode(final String account) {
        // Only a successful send starts the countdown, which then blocks further sends and greys
        // the button; a failure shows the error toast for errCode.
        showLoading();
        String countryAbb = "";
        // Sends an empty country abbreviation when no country is selected.
        if(currentCountry != null) {
            countryAbb = currentCountry.getNameAbb();
        }
        // The language comes from the "language" preferences file.
        String language = SPUtils.getInstance("language").getString("system_language");
        authApi.getValidateCode(2, language, account, "123", countryAbb).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo emptyInfo) {
                dismissLoading();
                mTvGetCode.startCountDown();
            }

            @Override
            public void fail(int errCode) {
                dismissLoading();
                ErrorToastUtils.handleErrorCode(mContext, errCode);
            }
        });
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Keys missing from the bundle leave the matching field null.
        countryConfigInfo = (ServerCountryConfigInfo) bundle.getSerializable("timezone_list");
        currentCountry = (ServerCountryConfigInfo.CountryInfo) bundle.getSerializable("current_country");
        currentServer = (ServerCountryConfigInfo.ConfigInfo) bundle.getSerializable("current_server");
    }

    private void verifyValidateCode(final String account, final String code) {
        showLoading();
        String countryAbb = "";
        if(currentCountry != null) {
            countryAbb = currentCountry.getNameAbb();
        }
        // On success the next screen gets the account, the code and whichever of country and
        // server are known; this activity stays on the stack.
        authApi.checkValidateCode(account, code, countryAbb).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo emptyInfo) {
                dismissLoading();
                Bundle extras = new Bundle();
                extras.putString("account", account);
                extras.putString("code", code);
                if(currentCountry != null) {
                    extras.putSerializable("current_country", currentCountry);
                }
                if(currentServer != null) {
                    extras.putSerializable("current_server", currentServer);
                }
                startActivity(extras, ResetPasswordActivity.class);
            }

            @Override
            public void fail(int errCode) {
                dismissLoading();
                ErrorToastUtils.handleErrorCode(mContext, errCode);
            }
        });
    }

    private ServerCountryConfigInfo.ConfigInfo findServerConfig(ServerCountryConfigInfo.CountryInfo countryInfo) {

        // Returns the first server whose id equals the country's server id, or null if any input
        // is missing or nothing matches.
        if(countryInfo != null && countryConfigInfo !=null && countryConfigInfo.getServerConfigList() != null) {
            for(ServerCountryConfigInfo.ConfigInfo configInfo: countryConfigInfo.getServerConfigList()) {
                if(countryInfo.getServerId() == configInfo.getId()) {
                    currentServer = configInfo;
                    return configInfo;
                }
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying RESULT_COUNTRY is handled; a null country extra changes nothing.
        if (resultCode == TimeZoneActivity.RESULT_COUNTRY) {
            ServerCountryConfigInfo.CountryInfo countryInfo = (ServerCountryConfigInfo.CountryInfo)data.getSerializableExtra("countryInfo");
            if(countryInfo != null) {
                currentCountry = countryInfo;
                updateCountryInfo(countryInfo);
                // Re-evaluates the next button against the new country's account rule.
                refreshNextButton();
            }
        }
    }
}
