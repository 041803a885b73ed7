/*
 * Reads "title" and "url" from the launch bundle, then builds a WebView with JavaScript on.
 * Loading is handed to load, which subclasses override to show other content from the same extras.
 */
package com.library.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.library.R;

/**
 * Shows the page at the "url" extra under the "title" extra.
 */
public class WebViewActivity extends BaseActivity {
    protected WebView webView;
    protected String title;
    protected String url;

    @Override
    protected int getViewId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // A missing key gives null, and init then leaves the title or the page untouched.
        title = bundle.getString("title");
        url = bundle.getString("url");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        if (title != null) {
            setTitle(title);
        }
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        load();
    }

    protected void load() {
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
