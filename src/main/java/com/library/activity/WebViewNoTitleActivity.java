/*
 * Loads pages just as WebViewActivity does; only the layout differs, being one without a title
 * bar.
 */
package com.library.activity;

import com.library.R;

/**
 * Shows the page at the "url" extra over the whole screen, with no title bar.
 */
public class WebViewNoTitleActivity extends WebViewActivity {

    @Override
    protected int getViewId() {
        return R.layout.activity_web_view_no_title;
    }
}
