/*
 * Shows the socket binding screen. In init it sets the toolbar texts, loads the product series
 * picture and writes a hint that contains the bound user's name with its middle part masked. Both
 * objects are read from shared state on MyApplication. The back view, the right toolbar view and
 * the system back key all call jumpToConfigureFlow, which closes this page and every page of the
 * configuration flow through ActivityStack.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelightInfo;
import cn.welnovel.lhzm.bean.ProSeriesInfo;
import cn.welnovel.lhzm.ui.activity.home.AreaSearchDeviceActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;

/**
 * 插座绑定页面
 */
public class SmartSocketBoundActivity extends BaseActivity {

    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.au6)
    TextView toolbarRight;
    @BindView(R.id.xj)
    SimpleDraweeView ivDeviceType;

    // 设备绑定提示
    @BindView(R.id.ax3)
    TextView tvDeviceBoundHint;

    @Override
    protected int getViewId() {
        return R.layout.ej;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    /**
     * The back view goes through onBackPressed, so it clears the flow and then finishes normally.
     * The right view only clears the flow.
     */
    @OnClick({R.id.au5, R.id.au6})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.au5:
                this.onBackPressed();
                return;
            case R.id.au6:
                jumpToConfigureFlow();
                return;
            default:
                break;
        }
    }

    /**
     * Finishes this page and the pages of the configuration flow
     */
    private void jumpToConfigureFlow() {
        // Each finishActivitiesOfClass call targets every open page of the named class, so the
        // order in which the user reached those pages does not matter here.
        ActivityStack.getInstance().finishActivitySimple(this);
        ActivityStack.getInstance().finishActivitiesOfClass(ConfigureResultActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(SocketConnectWiFiActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(ApModeConnectDevActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(ConfigureDefaultModeActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(ConfigureCompatibleModeActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(ConfigurePromptActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(AreaSearchDeviceActivity.class);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(getText(R.string.adj));
        toolbarRight.setText(getText(R.string.il));

        DevicelightInfo.ResultBean mResultBean = MyApplication.getInstance().getLightResult();
        ProSeriesInfo.ProSeries proSeries = MyApplication.getInstance().getProSeries();

        // The picture is loaded only when a series is set and its picture URL is non-empty.
        // Otherwise the layout's default image stays.
        if (proSeries != null) {
            String url = "";
            if (!TextUtils.isEmpty(proSeries.getSeriesPicture())) {
                url = proSeries.getSeriesPicture();
                ivDeviceType.setImageURI(Uri.parse(url));
            }
        }

        if (mResultBean != null) {

            // The string resource is a format pattern with a slot for the masked user name.
            // getUserName must return non-null, because getPhoneEmail calls contains on it.
            String name = String.format(mContext.getString(R.string.a6h), getPhoneEmail(mResultBean.getDeviceUserInfo().getUserName()));
            tvDeviceBoundHint.setText(String.format(name));
        }
    }

    /**
     * Masks the middle part of an e-mail address or a phone number
     */
    private String getPhoneEmail(String userName) {
        if (userName.contains("@")) {
            return userName.replaceAll("(\\w?)(\\w+)(\\w)(@.+\\.[a-z]+(\\.[a-z]+)?)", "$1****$3$4");
        }
        // Phone example: 12345678901 splits into three kept digits, four masked digits and four
        // kept digits, giving 123****8901. A string without eleven digits in a row comes back
        // unchanged.
        return userName.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    @Override
    public void onBackPressed() {
        // The flow pages are closed first, and then the base class finishes this page.
        jumpToConfigureFlow();
        super.onBackPressed();
    }
}
