/*
 * Fills the shared result layout with the failure picture and text, and handles the retry and done
 * buttons.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;

/**
 * 配网失败页
 *
 * Retry goes back to the step before the configuring page (the Wi-Fi entry screen, still on the
 * stack); done closes every add-device screen.
 */
public class SocketConfigureFailedActivity extends BaseActivity {

    @BindView(R.id.iv_configure_result)
    ImageView ivResult;
    @BindView(R.id.tv_configure_result)
    TextView tvResult;

    @Override
    protected int getViewId() {
        // This is the same layout the success page uses; the success page hides the retry button.
        return R.layout.activity_socket_configure_result;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        mTvTitle.setText(R.string.configure_failed);
        ivResult.setImageResource(R.mipmap.ex);
        tvResult.setText(R.string.configure_failed);
    }

    @OnClick({R.id.tv_configure_retry, R.id.tv_configure_done})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.tv_configure_retry:
                // Finishes only this page.
                ActivityStack.getInstance().finishActivitySimple(this);
                break;
            case R.id.tv_configure_done:
                // Reuses the success page's cleanup, which also finishes this page. Unlike leaving
                // the success page, no FamilyShareMessageEvent is posted here.
                SocketConfigureSuccessActivity.finishConfigureActivities(this);
                break;
        }
    }
}
