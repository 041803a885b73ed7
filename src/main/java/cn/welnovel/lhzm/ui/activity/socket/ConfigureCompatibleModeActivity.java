/*
 * Shows the compatible-mode setup guide and stores setup index 1 in MyApplication before moving
 * on. init sets the toolbar title. updatePrompt swaps the icon and prompt text when the product
 * type is 13. The next-step button opens ApModeConnectDevActivity, and the light-not-flashing
 * button opens ConfigurePromptActivity. Both buttons store the index before starting the next
 * screen.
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
 * 兼容模式配网引导页
 */
public class ConfigureCompatibleModeActivity extends BaseActivity {


    @BindView(R.id.au5)
    ImageView toolbarBack;
    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.b1e)
    TextView tvPrompt;
    @BindView(R.id.atf)
    ImageView titleIcon;
    @BindView(R.id.aay)
    TextView nextStepBtn;
    @BindView(R.id.a28)
    TextView lightNotFlashingBtn;

    /**
     * Set to 1 on every forward click and written to MyApplication's index.
     * ConfigureDefaultModeActivity uses 0 instead.
     */
    private int mode = 1;

    private void updatePrompt(){
        ProSeriesInfo.ProSeries proSeries = MyApplication.getInstance().getProSeries();
        // With no product series, or a product type other than 13, the layout's icon and prompt
        // stay unchanged.
        if (proSeries != null){
            boolean isAlexaSocket = proSeries.getProductType() == 13;
            if(isAlexaSocket){
                titleIcon.setImageResource(R.mipmap.ee);
                tvPrompt.setText(getResources().getString(R.string.yo));
            }
        }
    }


    @OnClick({R.id.au5, R.id.a28, R.id.aay})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.au5:
                onBackPressed();
                break;
            case R.id.a28:
                // The index is written before startActivity, so it is already in the shared
                // singleton when the next screen starts.
                mode = 1;
                MyApplication.getInstance().setIndex(mode);
                startActivity(new Intent(ConfigureCompatibleModeActivity.this, ConfigurePromptActivity.class));
                break;
            case R.id.aay:
                mode = 1;
                MyApplication.getInstance().setIndex(mode);
                // This path skips ConfigurePromptActivity and goes to the hotspot-joining screen.
                startActivity(new Intent(ConfigureCompatibleModeActivity.this, ApModeConnectDevActivity.class));
                break;
        }
    }


    @Override
    protected int getViewId() {
        return R.layout.b3;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {


    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);

        toolbarTitle.setText(getText(R.string.ad_));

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
