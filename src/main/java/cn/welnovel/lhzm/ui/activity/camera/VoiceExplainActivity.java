/*
 * Shows a static explanation screen for the voice feature: it supplies a layout id, and its init
 * darkens the status bar and sets the toolbar title; it reads no extras.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import android.os.Bundle;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.StatusBarUtils;

/**
 * 功能：语音功能说明
 */
public class VoiceExplainActivity extends BaseActivity {
    @Override
    protected int getViewId() {
        return R.layout.f_;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        mTvTitle.setText(R.string.a6r);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
    }
}
