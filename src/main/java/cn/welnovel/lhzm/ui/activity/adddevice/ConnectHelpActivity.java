/*
 * Shows a network-configuration help web page for the current user in a WebView with JavaScript
 * enabled. The base loading indicator is shown while each page loads.
 */
package cn.welnovel.lhzm.ui.activity.adddevice;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.dto.ServerCountryConfigInfo;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;
import com.library.http.Http;
import com.orhanobut.hawk.Hawk;

public class ConnectHelpActivity extends BaseActivity{

    @BindView(R.id.b76)
    WebView webView;

    /**
     * Each page load in this WebView shows the loading indicator when it starts and hides it when
     * it finishes.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissLoading();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showLoading();
        }
    };

    @Override
    protected int getViewId() {
        return R.layout.b7;
    }

    @Override
    protected void onGetBundle(Bundle savedInstanceState) {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.aat);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(webViewClient);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // The default base URL is used only when nothing is stored under "server_config_info". A
        // stored config replaces the host part with its app server URL and keeps the same path and
        // user code.
        String url = Http.baseUrl + "/public/config-network/index?userCode=" + Http.getUserCode();
        ServerCountryConfigInfo.ConfigInfo configInfo = (ServerCountryConfigInfo.ConfigInfo) Hawk.get("server_config_info");
        if(configInfo != null){
            url = configInfo.getAppServerUrl() + "/public/config-network/index?userCode=" + Http.getUserCode();
        }
        LogUtil.logError("-----loadUrl-----" + url);
        webView.loadUrl(url);
    }

}
