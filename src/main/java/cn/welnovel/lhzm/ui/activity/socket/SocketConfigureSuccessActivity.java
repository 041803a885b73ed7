/*
 * Fills the shared result layout with the success picture and text, hides the retry button, and
 * makes done and back follow one exit path. That exit posts a FamilyShareMessageEvent, then
 * finishes this page together with every open add-device screen. The failure page calls the same
 * cleanup.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.event.FamilyShareMessageEvent;
import cn.welnovel.lhzm.ui.activity.home.AreaSearchDeviceActivity;
import cn.welnovel.lhzm.ui.activity.home.SearchDeviceOrFriendActivity;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 配网成功页（插座、网关、摄像头）
 *
 * The device is already saved to the family when this page opens; leaving it closes the
 * add-device screens and has the home list load the new device.
 */
public class SocketConfigureSuccessActivity extends BaseActivity {

    @BindView(R.id.iv_configure_result)
    ImageView ivResult;
    @BindView(R.id.tv_configure_result)
    TextView tvResult;
    @BindView(R.id.tv_configure_retry)
    TextView tvRetry;

    @Override
    protected int getViewId() {
        return R.layout.activity_socket_configure_result;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        mTvTitle.setText(R.string.configure_success);
        ivResult.setImageResource(R.drawable.tc);
        tvResult.setText(R.string.configure_success);
        // Retry only applies to the failure page that shares this layout.
        tvRetry.setVisibility(View.GONE);
    }

    @OnClick({R.id.tv_configure_done})
    public void UIClick(View view) {
        // Done takes the same path as the back button.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The event is posted before any screen closes. super.onBackPressed is not called, because
        // finishConfigureActivities finishes this page itself.
        EventBus.getDefault().post(new FamilyShareMessageEvent(0));
        finishConfigureActivities(this);
    }

    /**
     * 结束配网相关Activity
     */
    static void finishConfigureActivities(BaseActivity activity) {
        ActivityStack.getInstance().finishActivitySimple(activity);
        // Screens are named by class instead of being held as references, so this works from
        // either result page whatever path led to it.
        ActivityStack.getInstance().finishActivitiesOfClass(SocketConnectWiFiActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(ApModeConnectDevActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(ConfigureDefaultModeActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(ConfigureCompatibleModeActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(ConfigurePromptActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(SearchDeviceOrFriendActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(AreaSearchDeviceActivity.class);
    }
}
