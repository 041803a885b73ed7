/*
 * Runs the login screen. On start it fills in the saved account, picks a country from the Hawk
 * store or from the app language, and requests the server-country config. Once that config loads,
 * applyCountry looks up the chosen country's server entry, points the HTTP base URL at it and
 * reloads the agreement links. If no country was saved, location permissions are requested and the
 * detected country name is matched against the config. Login runs as a chain: field and agreement
 * checks, userLogin, getUserInfo, an EMClient login, then saving the session and opening
 * MainActivity. The fields serverCountryConfig, currentCountry and currentServerConfig are shared
 * by all of these callbacks.
 */
package cn.welnovel.lhzm.ui.activity.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.AuthApi;
import cn.welnovel.lhzm.api.UserApi;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.LoginInfo;
import cn.welnovel.lhzm.bean.UserDetailInfo;
import cn.welnovel.lhzm.event.RequestServerCountryConfigEvent;
import cn.welnovel.lhzm.event.SearchLocationEvent;
import cn.welnovel.lhzm.manger.MeshTaskExecutor;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.receiver.NetWorkChangReceiver;
import cn.welnovel.lhzm.ui.activity.user.ForgetPasswordActivity;
import cn.welnovel.lhzm.ui.activity.user.RegisterActivity;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.util.NetworkUtils;
import cn.welnovel.lhzm.util.StringUtils;

import com.blankj.utilcode.util.SPUtils;
import com.hle.mankasmart.R;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.library.activity.BaseActivity;
import com.library.api.SystemMessageApi;
import com.library.dto.ServerCountryConfigInfo;
import com.library.dto.WebInfo;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.location.LocationHelper;
import com.library.util.ActivityStack;
import com.library.util.AppUtils;
import com.library.util.LogUtil;
import com.library.util.PermissionUtils;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;
import com.library.widget.ClearEditText;
import com.library.widget.PasswordEditText;
import com.cyvelia.umenglib.UmengHelper;
import com.orhanobut.hawk.Hawk;
import com.tbruyelle.rxpermissions.Permission;
import com.tbruyelle.rxpermissions.RxPermissions;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity {


    /**
     * Built in the constructor and used for the country config request, userLogin and getUserInfo.
     */
    private final AuthApi authApi;
    @BindView(R.id.pb)
    ClearEditText mEtAccount;
    @BindView(R.id.pt)
    PasswordEditText mEtPassword;
    @BindView(R.id.uk)
    ImageView iconTitle;
    @BindView(R.id.ask)
    TextView timeZone;
    @BindView(R.id.b4u)
    TextView tvUserAgreement;
    @BindView(R.id.cb_rule)
    CheckBox mCbRule;
    @BindView(R.id.fs)
    TextView btnLogin;
    /**
     * Used only by fetchAboutInfo to load the user agreement and privacy links from whichever
     * server is current.
     */
    private SystemMessageApi systemMessageApi;

    /**
     * Set only when no country was saved, so the location permission request runs only after the
     * config request succeeds on a first launch.
     */
    private boolean needLocation;
    /**
     * Together with coarseGranted, records which location permission has been granted, because the
     * results arrive one at a time.
     */
    private boolean fineGranted;
    private NetWorkChangReceiver netWorkChangReceiver;
    /**
     * Stays null until the config request succeeds or a non-null config arrives by event; while it
     * is null, findServerConfig returns null and selectCountryByName does nothing.
     */
    private ServerCountryConfigInfo serverCountryConfig;
    private ServerCountryConfigInfo.CountryInfo currentCountry;
    /**
     * Recomputed by every applyCountry call, so it becomes null when the current country has no
     * matching server entry.
     */
    private ServerCountryConfigInfo.ConfigInfo currentServerConfig;
    /**
     * Mirrors the result of updateLoginButton; a tap on the login button is ignored while this is
     * false.
     */
    private boolean loginEnabled;
    private TextWatcher textWatcher;
    private boolean coarseGranted;

    /**
     * The APIs are created here, before any views are bound; the text watcher is created here too
     * but is attached to the fields only in initListener.
     */
    public LoginActivity() {
        authApi = Http.http.createApi(AuthApi.class);
        UserApi userApi = Http.http.createApi(UserApi.class);
        systemMessageApi = Http.http.createApi(SystemMessageApi.class);
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit to either field, so the button state always follows the
                // latest text.
                updateLoginButton();
            }
        };
    }

    /**
     * Both fields are trimmed first, so a password of only spaces counts as empty and keeps login
     * disabled. This reads the bound views, so it must not run before binding.
     */
    private void updateLoginButton() {
        String account = mEtAccount.getText().toString().trim();
        String password = mEtPassword.getText().toString().trim();
        loginEnabled = StringUtils.isNotEmpty(account) && StringUtils.isNotEmpty(password);
        btnLogin.setBackground(getResources().getDrawable(loginEnabled ? R.drawable.h_ : R.drawable.jg));
    }

    /**
     * The two flags are reset on each call so that grants from an earlier run cannot trigger
     * permissionsGranted.
     */
    private void checkPermission() {
        coarseGranted = false;
        fineGranted = false;

        if (isFinishing()) {
            return;
        }

        // requestEach emits one Permission per name, so call runs twice. For example, coarse
        // granted and then fine granted sets both flags, and only the second emission starts
        // location.
        new RxPermissions(this)
                .requestEach(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new rx.functions.Action1<Permission>() {
                    @Override
                    public void call(Permission permissionResult) {
                        if (permissionResult.granted) {
                            switch (permissionResult.name) {
                                case Manifest.permission.ACCESS_COARSE_LOCATION:
                                    coarseGranted = true;
                                    break;
                                case Manifest.permission.ACCESS_FINE_LOCATION:
                                    fineGranted = true;
                                    break;
                            }
                            if (coarseGranted && fineGranted) {
//定位初始化

                                permissionsGranted();
                            }
                        } else {
                            // Any single denial leaves the screen through onBackPressed.
                            onBackPressed();
                        }
                    }
                });
    }

    private void initListener() {
        mEtAccount.addTextChangedListener(textWatcher);
        mEtPassword.addTextChangedListener(textWatcher);
    }

    /**
     * The flag allows only one base-URL switch and one retry; a second failure of the config
     * request just stops.
     */
    private void switchBaseUrlAndRetry() {
        if (!countryConfigRequested) {
            countryConfigRequested = true;
            Http.setSwitchBaseUrl();
            requestServerCountryConfig();
        }
    }

    /**
     * 获取用户协议、隐私政策链接
     */
    private void fetchAboutInfo() {
        // A failure is ignored, so the plain text from setupAgreementText stays in place.
        systemMessageApi.getAboutInfo().enqueue(new CallBack<WebInfo>() {
            @Override
            public void fail(int code) {
            }

            @Override
            public void success(WebInfo bean) {
                if (bean != null && bean.getList() != null) {
                    List<WebInfo.ListBean> webUrlList = bean.getList();
                    setAgreementLinks(webUrlList);
                }
            }
        });
    }

    /**
     * Starts false and is set on the first fallback in switchBaseUrlAndRetry; it is never reset.
     */
    private boolean countryConfigRequested;

    /**
     * On success the config is stored first and the current country is then re-applied, because
     * only now can findServerConfig find its server and switch the base URL. A failure or an empty
     * result falls back once to the switched URL.
     */
    private void requestServerCountryConfig() {

        authApi.getServerCountryConfig().enqueue(new CallBack<ServerCountryConfigInfo>() {
            @Override
            public void success(ServerCountryConfigInfo res) {

                serverCountryConfig = res;
                applyCountry(currentCountry);
                if (needLocation) {
                    checkPermission();
                }
            }

            @Override
            public void fail(int code) {
                switchBaseUrlAndRetry();
            }

            @Override
            public void onEmpty(int errorCode) {
                super.onEmpty(errorCode);
                switchBaseUrlAndRetry();
            }
        });
    }

    /**
     * Reads the country and server last saved by a successful login. With no saved country, it
     * picks China or the USA from the app language and marks location as needed.
     */
    private void initCountry() {
        currentCountry = Hawk.get("country_info");
        currentServerConfig = Hawk.get("server_config_info");

        if (currentCountry == null) {
            needLocation = true;
            if (isChinesesLanguage()) {
                currentCountry = AppUtils.getChinaCountry();
            } else {
                currentCountry = AppUtils.getUsaCountry();
            }
        } else {
            // applyCountry recomputes currentServerConfig from serverCountryConfig; it runs again
            // when the config request succeeds.
            applyCountry(currentCountry);
        }
        // The hint is refreshed in both branches, so the country label is always set at start.
        updateCountryHint(currentCountry);
    }

    /**
     * Restores the account stored under "hawk_user_account" and puts the cursor at its end.
     */
    private void initAccountField() {
        SPUtils dataSave = SPUtils.getInstance();
        String accountValue = dataSave.getString("hawk_user_account");

        if (!TextUtils.isEmpty(accountValue)) {
            mEtAccount.setText(accountValue);
            mEtAccount.setSelection(accountValue.length());
            mEtPassword.setFocusable(true);
        }
        // The typeface is set before the password transformation, and the password stays masked
        // either way.
        mEtPassword.setTypeface(Typeface.DEFAULT);
        mEtPassword.setTransformationMethod(new PasswordTransformationMethod());
    }

    @Override
    protected int getViewId() {
        return R.layout.cc;
    }

    /**
     * Order matters: the chat session is logged out, fields and country are set up before
     * listeners are attached, and the config request goes last so its callback finds
     * currentCountry already set.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        EMClient.getInstance().logout(false);
        initAccountField();
        initCountry();
        initListener();
        setupAgreementText(tvUserAgreement);
        netWorkChangReceiver = new NetWorkChangReceiver();
        // This registration is undone in onDestroy.
        registerReceiver(netWorkChangReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        requestServerCountryConfig();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_COUNTRY is the code TimeZoneActivity is expected to return with a "countryInfo"
        // extra; data is read without a null check on this path.
        if (resultCode == TimeZoneActivity.RESULT_COUNTRY) {
            ServerCountryConfigInfo.CountryInfo countryInfo = (ServerCountryConfigInfo.CountryInfo) data.getSerializableExtra("countryInfo");
            LogUtil.logError("LoginActivity--countryInfo--" + countryInfo);
            // A null extra is ignored and the previous country is kept.
            if (countryInfo != null) {
                currentCountry = countryInfo;
                applyCountry(currentCountry);
                updateCountryHint(currentCountry);
                // Refreshes the button after the country changes, which also touches the account
                // hint.
                updateLoginButton();
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check mirrors the registration made in init.
        if (netWorkChangReceiver != null) {
            unregisterReceiver(netWorkChangReceiver);
        }
        // Stops any location request started by permissionsGranted.
        LocationHelper.getInstance().stop();

    }


    @Override
    protected void onGetBundle(Bundle bundle) {
        if (bundle != null) {
            String title = bundle.getString("force_title");
            String content = bundle.getString("force_content");

            // The dialog appears only when both force_title and force_content are non-empty.
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(content)) {
                showForceDialog(title, content);
            }
        }
    }


    /**
     * One handler serves four views; a fresh bundle is built on each tap and filled only for the
     * navigation cases.
     */
    @OnClick({R.id.ayk, R.id.b1l, R.id.ask, R.id.fs})
    public void onViewClicked(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.ask:
                putCountryExtras(bundle);
                // Request code 101 is sent, but onActivityResult branches on the result code
                // instead.
                startForResult(bundle, 101, TimeZoneActivity.class);
                break;
            case R.id.fs:
                // Checks run in this order: button enabled, agreement checked, network available,
                // then account format for the current country.
                if (!loginEnabled) {
                    return;
                }
                if (!mCbRule.isChecked()) {
                    showToast(getString(R.string.k5));
                    return;
                }

                if (!NetworkUtils.isNetworkAvailable()) {
                    showToast(R.string.sk);
                    return;
                }

                // If currentCountry is null or its abbreviation is empty, the tap does nothing at
                // all.
                if (currentCountry != null) {
                    if (StringUtils.isNotEmpty(currentCountry.getNameAbb())) {
                        String account = mEtAccount.getText().toString().trim();
                        boolean isValidaccount;
                        // An abbreviation of "CN" (any case) selects isValidCnAccount and the
                        // error string ajg; any other country uses isValidAccount and e8.
                        if (currentCountry.getNameAbb().equalsIgnoreCase("CN")) {
                            isValidaccount = StringUtils.isValidCnAccount(account);
                            if (!isValidaccount) {
                                showToast(R.string.ajg);
                                return;
                            }
                        } else {
                            isValidaccount = StringUtils.isValidAccount(account);
                            if (!isValidaccount) {
                                showToast(R.string.e8);
                                return;
                            }
                        }
                        if (isValidaccount) {
                            login(account);
                        }
                    }

                }
                break;

            case R.id.b1l:
                // Records the tap with UmengHelper before the register screen opens.
                UmengHelper.trackRegistered();
                putCountryExtras(bundle);
                startActivity(bundle, RegisterActivity.class);
                break;
            case R.id.ayk:
                putCountryExtras(bundle);
                startActivity(bundle, ForgetPasswordActivity.class);
                break;
            default:
                break;
        }
    }


    /**
     * 定位初始化
     */
    protected void permissionsGranted() {
        // Sets the helper's destroyed flag before starting; it is cleared again only once a
        // country name comes back from either location source.
        LocationHelper.getInstance().destroyed = true;
        LocationHelper.getInstance().start(MyApplication.getInstance(), new LocationHelper.LocationCallback() {
            @Override
            public void onCallback(boolean success) {
                // Loading is dismissed on every callback, whether it succeeded or not.
                dismissLoading();
                if (success) {
                    if (LocationHelper.getInstance().isMapDataAvailable()) {
                        String country = LocationHelper.getInstance().getCountry();
                        LogUtil.logError("==AMapLocationUtil=高德：" + country);
                        LocationHelper.getInstance().destroyed = false;
                        if (StringUtils.isNotEmpty(country)) {
                            selectCountryByName(country);
                        }
                    } else {
                        // A result of 0 from isGooglePlayServicesAvailable means SUCCESS; only
                        // then does it fall back to one network-provider fix, decoded by
                        // locationListener.
                        if (com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mContext) == 0) {
                            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                            // Both permissions are checked again here because requestSingleUpdate
                            // requires them.
                            if (androidx.core.content.ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                                    androidx.core.content.ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                                // A null Looper delivers the callback on the calling thread's
                                // looper.
                                locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, null);
                            }
                        }

                    }
                }


            }
        });
    }

    /**
     * Replaces the stored config when the event carries a non-null one. Unlike the request
     * callback, it does not re-apply the current country.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void serverCountryConfigEvent(RequestServerCountryConfigEvent event) {
        ServerCountryConfigInfo serverCountryConfigInfo = event.getCountryConfigInfo();
        if (serverCountryConfigInfo != null) {
            serverCountryConfig = serverCountryConfigInfo;
        }
    }


    private LocationListener locationListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            if (location == null) {
                return;
            }
            Geocoder geocoder = new Geocoder(mContext);
            try {
                // Asks for up to 10 addresses but uses only the first one's country name. An
                // IOException is printed and the country stays unchanged.
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 10);

                if (!ListUtils.isEmpty(addresses)) {
                    Address address = addresses.get(0);
                    String country = address.getCountryName();//国

                    LocationHelper.getInstance().destroyed = false;
                    if (StringUtils.isNotEmpty(country)) {
                        LogUtil.logError("---address--谷歌：" + address.toString());
                        selectCountryByName(country);
                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Runs on MeshTaskExecutor and matches countryName, ignoring case, against each entry's nameCn
     * and then its nameEn. For example, "france" matches an entry whose nameEn is "France", and
     * the first match wins. SearchLocationEvent is posted even without a match, carrying the
     * current country unchanged.
     */
    private void selectCountryByName(final String countryName) {
        MeshTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (serverCountryConfig != null) {
                    List<ServerCountryConfigInfo.CountryInfo> serverCountryList = serverCountryConfig.getServerCountryList();
                    if (serverCountryList != null) {
                        for (ServerCountryConfigInfo.CountryInfo countryInfo : serverCountryList) {
                            if (countryInfo.getNameCn().equalsIgnoreCase(countryName) || countryInfo.getNameEn().equalsIgnoreCase(countryName)) {
                                currentCountry = countryInfo;
                                applyCountry(currentCountry);
                                // updateCountryHint posts its view changes through runOnUiThread,
                                // so calling it from this worker thread is fine.
                                updateCountryHint(currentCountry);
                                break;
                            }
                        }
                    }
                    EventBus.getDefault().post(new SearchLocationEvent(serverCountryConfig, currentCountry));
                }
            }
        });
    }

    /**
     * The account arrives already trimmed and validated, while the password is read and trimmed
     * again here.
     */
    private void login(String userName) {
        final String account = userName;
        final String password = mEtPassword.getText().toString().trim();

        if (PermissionUtils.isEmpty(account)) {
            showToast(getString(R.string.ez));
            return;
        }
        if (PermissionUtils.isEmpty(password)) {
            showToast(getString(R.string.ef));
            return;
        }

        if (currentServerConfig != null) {
            LogUtil.logError("-currentServerConfig--" + currentServerConfig.toString());
        }

        showLoading();
        String countryCode;
        // With no country, AppUtils.blankText derives the country code from the language flag.
        if (currentCountry == null) {
            countryCode = AppUtils.blankText(isChinesesLanguage());
        } else {
            countryCode = currentCountry.getNameAbb();
        }
        authApi.userLogin(account, password, countryCode).enqueue(new CallBack<LoginInfo>() {
            @Override
            public void success(LoginInfo response) {
                if (response != null) {
                    Logger.d("--response = " + response);

                    // Country and server are saved only after a non-null login response, so the
                    // next initCountry restores the choice that worked.
                    if (currentCountry != null) {
                        Hawk.put("country_info", currentCountry);
                    }

                    if (currentServerConfig != null) {
                        Hawk.put("server_config_info", currentServerConfig);
                    }

                    // The token and user code are stored on Http before user info is requested;
                    // the token is also passed on for saving.
                    Http.user_token = response.getToken();
                    Http.user_code = response.getUserCode();
                    requestUserInfo(response.getToken(), response.getUserCode());
                } else {
                    dismissLoading();
                    showToast(R.string.n9);
                }
            }

            @Override
            public void fail(int code) {
                dismissLoading();
                // For this code the message depends on whether the country is CN; every other code
                // goes to ErrorToastUtils.
                if (code == 100015) {
                    boolean isZhCountry = "CN".equalsIgnoreCase(currentCountry.getNameAbb());
                    showToast(isZhCountry ? R.string.ac4 : R.string.ac5);
                } else {
                    ErrorToastUtils.handleErrorCode(mContext, code);
                }

            }
        });
    }

    /**
     * Builds a label of name and area code; for example, nameEn "Chile" with areaNum 56 gives
     * "Chile(+56)", with the Chinese name used when the language is Chinese. A CN country gets
     * hint kb and any other gets ez.
     */
    private void updateCountryHint(final ServerCountryConfigInfo.CountryInfo countryInfo) {
        String countryName = isChinesesLanguage() ? countryInfo.getNameCn() : countryInfo.getNameEn();
        final String countryInfoName = countryName + "(+" + countryInfo.getAreaNum() + ")";

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean isCnAbb = "CN".equalsIgnoreCase(countryInfo.getNameAbb());
                mEtAccount.setHint(isCnAbb ? getResources().getString(R.string.kb) : getResources().getString(R.string.ez));
                if (StringUtils.isNotEmpty(countryInfoName)) {
                    timeZone.setText(countryInfoName);
                }
            }
        });
    }

    /**
     * Shows only content and a confirm button, with no cancel; the title is accepted but never set
     * on the dialog, and confirming runs no extra code.
     */
    private void showForceDialog(String title, String content) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setContent(content);
        dialog.setShowCancel(false);
        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
            }
        });

        // Skipped while the activity is finishing, so no dialog is shown on a closing window.
        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Puts in only the non-null values under timezone_list, current_country and current_server,
     * then returns the same bundle it was given.
     */
    private Bundle putCountryExtras(Bundle bundle) {

        if (serverCountryConfig != null) {
            bundle.putSerializable("timezone_list", serverCountryConfig);
        }
        if (currentCountry != null) {
            bundle.putSerializable("current_country", currentCountry);
        }
        if (currentServerConfig != null) {
            bundle.putSerializable("current_server", currentServerConfig);
        }
        return bundle;
    }

    /**
     * When a server entry matches, the base URL switches first so that fetchAboutInfo calls the
     * new server. With no match, the base URL is left as it was.
     */
    private void applyCountry(ServerCountryConfigInfo.CountryInfo countryInfo) {
        currentServerConfig = findServerConfig(countryInfo);
        if (currentServerConfig != null) {
            Http.setBaseUrl(currentServerConfig.getAppServerUrl());
            fetchAboutInfo();
        }
    }


    /**
     * The token is carried through to loginHuanxin; a null response or a failure clears loading
     * and shows n9.
     */
    private void requestUserInfo(final String token, String userCode) {
        authApi.getUserInfo(userCode).enqueue(new CallBack<UserDetailInfo>() {
            @Override
            public void success(UserDetailInfo response) {
                if (response != null) {
                    loginHuanxin(token, response);
                } else {
                    dismissLoading();
                    showToast(R.string.n9);
                }
            }

            @Override
            public void fail(int code) {
                Logger.e("LoginActivity---fail---code = " + code, new Object[0]);
                dismissLoading();
                showToast(R.string.n9);
            }
        });
    }

    /**
     * Stops with error n9 when the user info or its HxId is empty, so every failure path dismisses
     * loading.
     */
    private void loginHuanxin(String token, UserDetailInfo response) {
        UserDetailInfo.UserInfo userInfo = response.getUserInfo();
        if (userInfo == null) {
            showToast(getString(R.string.n9));
            dismissLoading();
            return;
        }


        if (PermissionUtils.isEmpty(userInfo.getHxId())) {
            showToast(getString(R.string.n9));
            dismissLoading();
            return;
        }

        Logger.e("==判断是否登录环信=" + EMClient.getInstance().isLoggedInBefore(), new Object[0]);
        Logger.e("--userInfo.getHxId() = " + userInfo.getHxId(), new Object[0]);
        EMClient.getInstance().login(userInfo.getHxId(), "HX_LOGIN_PASSWORD", new EMCallBack() {
            @Override
            public void onSuccess() {
                Logger.d("--HXlogin success--");

                // The user info is read again from the outer response and saved along with the
                // token.
                onLoginSuccess(token, response.getUserInfo());
            }

            @Override
            public void onError(int i, String s) {
                Logger.e("--HXlogin file onError = " + s, new Object[0]);
                showToast(getString(R.string.n9));
                dismissLoading();
            }

            @Override
            public void onProgress(int i, String s) {
                Logger.e("--HXlogin file onProgress = " + s, new Object[0]);
                showToast(getString(R.string.n9));
                dismissLoading();
            }
        });
    }

    /**
     * Saves the session, opens MainActivity, and then removes this screen through ActivityStack.
     */
    private void onLoginSuccess(final String token, UserDetailInfo.UserInfo info) {
        DeviceHelper.saveLoginInfo(token, info);
        startActivity(MainActivity.class);
        ActivityStack.getInstance().finishActivitySimple(this);
    }

    /**
     * Returns the first server entry whose id equals the country's serverId; for example, serverId
     * 2 picks the entry with id 2. Returns null if any input is null or nothing matches.
     */
    private ServerCountryConfigInfo.ConfigInfo findServerConfig(ServerCountryConfigInfo.CountryInfo countryInfo) {

        if (countryInfo != null && serverCountryConfig != null && serverCountryConfig.getServerConfigList() != null) {
            for (ServerCountryConfigInfo.ConfigInfo configInfo : serverCountryConfig.getServerConfigList()) {
                if (countryInfo.getServerId() == configInfo.getId()) {
                    return configInfo;
                }
            }
        }
        return null;
    }


    /**
     * Replaces the plain agreement text with links built by TextUtil from the server's URL list,
     * and turns on LinkMovementMethod so the links respond to taps.
     */
    private void setAgreementLinks(List<WebInfo.ListBean> webUrlList) {
        SpannableStringBuilder builderAgreementLinks = TextUtil.buildArticleLinks(this,
                mContext.getResources().getString(R.string.ed),
                mContext.getResources().getString(R.string.hf),
                mContext.getResources().getString(R.string.hh),
                webUrlList);
        tvUserAgreement.setText(builderAgreementLinks);
        tvUserAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Joins five strings in order: a prefix, the agreement title in 《》, a connector, the privacy
     * title in 《》, and a suffix. Only the two bracketed titles are colored c1, and until
     * setAgreementLinks replaces it this text holds color spans only.
     */
    private void setupAgreementText(TextView textView) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString userAgreement = new SpannableString(this.getResources().getString(R.string.ed));
        SpannableString userAgreement2 = new SpannableString("《" + this.getResources().getString(R.string.hg) + "》");
        SpannableString and = new SpannableString(this.getResources().getString(R.string.hf));
        SpannableString privatePolicy = new SpannableString("《" + this.getResources().getString(R.string.he) + "》");
        SpannableString userHandbook = new SpannableString(this.getResources().getString(R.string.hh));

        userAgreement2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c1)), 0, userAgreement2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privatePolicy.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c1)), 0, privatePolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        builder.append(userAgreement);
        builder.append(userAgreement2);
        builder.append(and);
        builder.append(privatePolicy);
        builder.append(userHandbook);
        //设置给TextView
        textView.setText(builder);

        //设置该步后，点击movement method才会回调ClickableSpan的onClick事件
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
