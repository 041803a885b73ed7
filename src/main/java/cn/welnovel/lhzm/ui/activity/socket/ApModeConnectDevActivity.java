/*
 * Guides the user to join the device's own Wi-Fi hotspot for soft-AP setup, then moves on to the
 * Wi-Fi configuration screen. The current SSID is read in init and again in onFailed. Its quotes
 * are stripped, and it is shown with an icon and button text chosen by whether
 * SmartSocketUtil.isHomeLinkingName accepts it. On newer Android, onResume asks once for coarse
 * location before refreshing, because reading the SSID can need that permission. The button then
 * either opens SocketConnectWiFiActivity with index 1 stored in MyApplication, or opens the system
 * Wi-Fi settings.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.ApiSocketClient;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.ProSeriesInfo;
import cn.welnovel.lhzm.callback.StringActionListener;
import cn.welnovel.lhzm.manger.PermissionManager;
import cn.welnovel.lhzm.util.AndroidUtils;
import cn.welnovel.lhzm.util.NetworkUtils;
import cn.welnovel.lhzm.util.SmartSocketUtil;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;

import com.orhanobut.logger.Logger;

/**
 * 软AP模式配网引导页，需要先连接到设备热点
 */
public class ApModeConnectDevActivity
        extends BaseActivity
        implements StringActionListener {


    @BindView(R.id.au5)
    ImageView toolbarBack;
    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.az3)
    TextView tvHint;
    @BindView(R.id.yd)
    ImageView ivHint;
    @BindView(R.id.awo)
    TextView tvCurrentWifi;
    @BindView(R.id.ani)
    TextView setWifiBtn;

    /**
     * Holds the current Wi-Fi name without quotes, or an empty string when Android reports
     * "<unknown ssid>". refreshWifiState and the delayed check in connectWifi both read this field
     * rather than the live network.
     */
    private String ssid;

    /**
     * Set once the location request has been made, so later resumes of this instance never ask
     * again.
     */
    private boolean locationPermissionRequested;

    /**
     * Picks the label's left icon and the button text: the first pair when the SSID passes the
     * name check, otherwise the second pair. setBounds is needed because setCompoundDrawables,
     * unlike the WithIntrinsicBounds variant, draws nothing for a drawable with empty bounds.
     */
    private void refreshWifiState(){
        if (SmartSocketUtil.isHomeLinkingName(ssid)){
            Drawable drawable = getResources().getDrawable(R.drawable.zn);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvCurrentWifi.setCompoundDrawables(drawable, null, null, null);
            setWifiBtn.setText(getText(R.string.g3));
        }else {
            Drawable drawable = getResources().getDrawable(R.drawable.zm);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvCurrentWifi.setCompoundDrawables(drawable, null, null, null);
            setWifiBtn.setText(getText(R.string.se));
        }
    }


    private void connectWifi() {
        // The check runs 100 ms later on the current thread's looper. It uses the ssid field as
        // last refreshed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (SmartSocketUtil.isHomeLinkingName(ssid)) {
                    // Index 1 goes into the application singleton before the next screen starts.
                    // ConfigureCompatibleModeActivity also stores 1.
                    MyApplication.getInstance().setIndex(1);
                    startActivity(new Intent(ApModeConnectDevActivity.this, SocketConnectWiFiActivity.class));
                } else {
                    // When the phone is not on the device hotspot, the user is sent to system
                    // Wi-Fi settings. Coming back resumes this activity, and onResume refreshes
                    // the SSID.
                    AndroidUtils.openWifiSettings(ApModeConnectDevActivity.this);
                }
            }
        }, 100);
    }

    @OnClick({R.id.au5, R.id.ani})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.ani:
                connectWifi();
                break;
            case R.id.au5:
                onBackPressed();
                break;
        }
    }


    @Override
    protected int getViewId() {
        return R.layout.a8;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);

        toolbarTitle.setText(getText(R.string.sd));

        // The SSID is normalised the same way as in onFailed: quotes are removed and Android's
        // placeholder for an unreadable SSID becomes empty.
        ssid = NetworkUtils.getSsid(this);
        ssid = ssid.replaceAll("\"", "");
        if (ssid.equalsIgnoreCase("<unknown ssid>")) {
            ssid = "";
        }

        Logger.d("NetUtils.getWiFiSSID = " + ssid);
        // When the SSID is empty, the label keeps its layout text.
        if (!TextUtils.isEmpty(ssid)) {
            String ssidTrim = ssid.replaceAll("\"", "");
            String currWifi = getString(R.string.sj).concat(ssidTrim);
            tvCurrentWifi.setText(currWifi);
        }

        ProSeriesInfo.ProSeries proSeries = MyApplication.getInstance().getProSeries();
        if (proSeries != null) {
            // Product type 13 and a socket flagged as new version share one hint image and text.
            // Otherwise series categories 4 and 5 get their own images with a common text. Any
            // other category, or a null series, keeps the layout's hint.
            boolean isAlexaSocket = proSeries.getProductType() == 13;
            boolean isNewVersionSocket = ApiSocketClient.getInstance().isNewVersionSocket();
            if (isAlexaSocket || isNewVersionSocket) {
                ivHint.setImageResource(R.drawable.a1k);
                tvHint.setText(getText(R.string.ya));
            } else {
                switch (proSeries.getSeriesCategory()) {
                    case 4:
                        ivHint.setImageResource(R.drawable.a1m);
                        tvHint.setText(getText(R.string.adp));
                        break;
                    case 5:
                        ivHint.setImageResource(R.drawable.a1l);
                        tvHint.setText(getText(R.string.adp));
                        break;
                }
            }
        }
        refreshWifiState();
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

    @Override
    public void onResume() {
        super.onResume();
        // Only API levels above 26 take this branch. Older releases go straight to the refresh.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) { // 如果 API level 大于 26 时
            //判断是否具有权限
            PermissionManager manager = PermissionManager.getInstance();
            manager.attach(this);
            // The first resume without the permission starts the request and returns without
            // refreshing. On the next resume locationPermissionRequested is set, so the code falls
            // through to the refresh whether or not the user granted the permission.
            if (!manager.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    && !locationPermissionRequested) {
                locationPermissionRequested = true;
                PermissionManager requestManager = PermissionManager.getInstance();
                requestManager.attach(this);
                requestManager.requestPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
                return;
            }
        }
        // onFailed doubles as the refresh routine. Passing the coarse-location string makes it
        // re-read the SSID and update the views.
        this.onFailed(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public void onSelected(String action) {
    }

    @Override
    public void onRemoved(String action) {
    }

    @Override
    public void onFailed(String action) {
        // Only the coarse-location action triggers a refresh; any other action string is ignored.
        if (action.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            ssid = NetworkUtils.getSsid(this);
            ssid = ssid.replaceAll("\"", "");
            if (ssid.equalsIgnoreCase("<unknown ssid>")) {
                ssid = "";
            }

            if (!TextUtils.isEmpty(ssid)) {
                String ssidTrim = ssid.replaceAll("\"", "");
                String currWifi = getString(R.string.sj).concat(ssidTrim);
                tvCurrentWifi.setText(currWifi);
            }
            refreshWifiState();
        }
    }
}
