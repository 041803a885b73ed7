/*
 * Shows the default-mode setup guide and stores setup index 0 in MyApplication before moving on.
 * init sets the toolbar title, puts a label on the right-hand toolbar view that opens the
 * compatible-mode guide, and, for product type 13, swaps the icon and prompt text. The next-step
 * button goes to SocketConnectWiFiActivity, and the light-not-flashing button goes to
 * ConfigurePromptActivity. Both buttons store the index before starting the next screen.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.ProSeriesInfo;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;

/**
 * 默认模式配网引导页
 */
public class ConfigureDefaultModeActivity extends BaseActivity {


    @BindView(R.id.au5)
    ImageView toolbarBack;
    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.au6)
    TextView toolbarRight;
    @BindView(R.id.b1e)
    TextView tvPrompt;
    @BindView(R.id.atf)
    ImageView titleIcon;
    @BindView(R.id.aay)
    TextView nextStepBtn;
    @BindView(R.id.a28)
    TextView lightNotFlashingBtn;

    /**
     * Set to 0 on every forward click. ConfigureCompatibleModeActivity uses 1 for the same shared
     * index.
     */
    private int mode = 0;

    private void updatePrompt(){
        ProSeriesInfo.ProSeries proSeries = MyApplication.getInstance().getProSeries();
        // With no product series, or a product type other than 13, the layout's icon and prompt
        // stay unchanged.
        if (proSeries != null){
            boolean isAlexaSocket = proSeries.getProductType() == 13;
            if(isAlexaSocket){
                titleIcon.setImageResource(R.mipmap.ee);
                tvPrompt.setText(getResources().getString(R.string.yn));
            }
        }
    }


    @OnClick({R.id.au5, R.id.au6, R.id.a28, R.id.aay})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.au5:
                onBackPressed();
                break;
            case R.id.au6:
                //显示兼容模式
                startActivity(new Intent(ConfigureDefaultModeActivity.this, ConfigureCompatibleModeActivity.class));
                break;
            case R.id.a28:
                // The index is written before startActivity, so it is in the shared singleton when
                // the next screen starts.
                mode = 0;
                MyApplication.getInstance().setIndex(mode);
                startActivity(new Intent(ConfigureDefaultModeActivity.this, ConfigurePromptActivity.class));
                break;
            case R.id.aay:
                mode = 0;
                MyApplication.getInstance().setIndex(mode);
                // Unlike the compatible-mode path, default mode goes straight to the Wi-Fi
                // configuration screen without joining the device hotspot first.
                startActivity(new Intent(ConfigureDefaultModeActivity.this, SocketConnectWiFiActivity.class));
                break;
        }
    }


    @Override
    protected int getViewId() {
        return R.layout.b4;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {


    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);

        toolbarTitle.setText(getText(R.string.em));
        // The right-hand toolbar view is labelled with the same string that
        // ConfigureCompatibleModeActivity uses as its title.
        toolbarRight.setText(getText(R.string.ad_));

        updatePrompt();
    }

    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
