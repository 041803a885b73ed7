/*
 * Offers cloud-storage packages for a device that was just added. The buy button opens
 * CloudSetmealListActivity with the same device_code and closes this screen; the later button only
 * closes it.
 */
package cn.welnovel.lhzm.ui.activity.payment;

import android.os.Bundle;
import android.widget.ImageView;

import cn.welnovel.lhzm.util.CountryUtil;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.StatusBarUtils;

/**
 * 引导购买云服务：shown once a camera has been added (ChooseRoomActivity). It offers the cloud-storage
 * packages of the new device ("device_code"), or leaves the offer for later.
 */
public class GuidePayCloudServicesActivity extends BaseActivity {

    private String deviceCode;

    @Override
    protected int getViewId() {
        return R.layout.activity_guide_pay_cloud_services;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        deviceCode = bundle.getString("device_code");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.aaw);
        // The same banner as the cloud service list.
        ((ImageView) findViewById(R.id.eh)).setImageResource(CountryUtil.isChinaCountry() ? R.mipmap.j9 : R.mipmap.j_);
        findViewById(R.id.tv_buy_cloud).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putString("device_code", deviceCode);
            startActivity(bundle, CloudSetmealListActivity.class);
            // Finishing after starting the list keeps this offer off the back stack, so going back
            // from the package list does not return here.
            finish();
        });
        findViewById(R.id.tv_buy_later).setOnClickListener(v -> finish());
    }
}
