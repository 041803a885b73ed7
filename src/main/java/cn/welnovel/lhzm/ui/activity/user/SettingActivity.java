/*
 * Builds the settings screen from three independent parts: a language entry that opens
 * LanguageChoiceActivity, the version plus links loaded from the server into one text view, and a
 * logout that asks for confirmation first. Only the links and the logout use the network. A failed
 * link request leaves the view as the layout has it, while the logout goes to the login screen
 * whichever answer the server gives.
 */
package cn.welnovel.lhzm.ui.activity.user;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import java.util.List;

import cn.welnovel.lhzm.api.AuthApi;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.DialogUtils;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.api.SystemMessageApi;
import com.library.dto.WebInfo;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;

/**
 * 设置 (from the user centre): the app language, about (version, user agreement and privacy
 * policy) and logging out.
 */
public class SettingActivity extends BaseActivity {

    private final AuthApi authApi = Http.http.createApi(AuthApi.class);
    private final SystemMessageApi systemMessageApi = Http.http.createApi(SystemMessageApi.class);
    /**
     * Kept as a field because the link request fills it in its callback, after init has returned.
     */
    private TextView tvAboutLinks;

    @Override
    protected int getViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.setting);
        findViewById(R.id.setting_language).setOnClickListener(v -> {
            // "from" 1: after the change the app restarts on the main screen, still logged in.
            Bundle bundle = new Bundle();
            // The from value tells LanguageChoiceActivity where it was opened from.
            bundle.putInt("from", 1);
            startActivity(bundle, LanguageChoiceActivity.class);
        });
        ((TextView) findViewById(R.id.tv_version)).setText(com.blankj.utilcode.util.AppUtils.getAppVersionName());
        tvAboutLinks = findViewById(R.id.tv_about_links);
        // Nothing happens until the dialog is confirmed; the cancel callback is empty.
        findViewById(R.id.setting_logout).setOnClickListener(v ->
                DialogUtils.showAlertDialog(mContext, getString(R.string.logout_confirm), getString(R.string.ii),
                        getString(R.string.il), new DialogUtils.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                logout();
                            }

                            @Override
                            public void onCancel() {
                            }
                        }));
        loadAboutLinks();
    }

    private void loadAboutLinks() {
        systemMessageApi.getAboutInfo().enqueue(new CallBack<WebInfo>() {
            @Override
            public void success(WebInfo webInfo) {
                List<WebInfo.ListBean> articles = webInfo == null ? null : webInfo.getList();
                // A missing or empty list leaves the view untouched, with no links.
                if (articles == null || articles.isEmpty() || tvAboutLinks == null) {
                    return;
                }
                tvAboutLinks.setText(TextUtil.buildArticleLinks(mContext, "", getString(R.string.hf), "", articles));
                // Without LinkMovementMethod the link spans would be drawn but would not react to
                // taps.
                tvAboutLinks.setMovementMethod(LinkMovementMethod.getInstance());
            }

            @Override
            public void fail(int code) {
            }
        });
    }

    /**
     * The server ends the session; whatever it answers, the local login data goes and login opens.
     */
    private void logout() {
        showLoading();
        authApi.outLogin(Http.getUserCode()).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo emptyInfo) {
                toLogin();
            }

            @Override
            public void fail(int code) {
                toLogin();
            }
        });
    }

    /**
     * Both logout callbacks end here, so the loading indicator is dismissed and this screen closes
     * whichever answer came.
     */
    private void toLogin() {
        dismissLoading();
        DeviceHelper.logoutToLogin(mContext);
        finish();
    }
}
