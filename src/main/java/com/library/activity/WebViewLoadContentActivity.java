/*
 * Keeps the parent's title and WebView setup and replaces only load, so the "url" extra is shown
 * as HTML text.
 */
package com.library.activity;

/**
 * Shows an article whose HTML text comes in the "url" extra, under the "title" extra.
 */
public class WebViewLoadContentActivity extends WebViewActivity {

    @Override
    protected void load() {
        if (url != null) {
            webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        }
    }
}
