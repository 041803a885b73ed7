/*
 * Shows the Wi-Fi network a device should join, collects its password and forwards both to the
 * next setup screen. init reads the current SSID, BSSID and the mode index from the application
 * singleton. On each resume, once the location-permission step is done, onFailed re-reads the
 * network, decides whether the password row shows and refills a stored password from Hawk. In mode
 * 1 the SSID row opens WiFiListActivity for a result, and pickingWifi keeps the next resume from
 * overwriting the picked name. Confirm validates the input, stores SSID and password in Hawk, then
 * starts one of two activities chosen by product type.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import android.Manifest;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.callback.StringActionListener;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.manger.PermissionManager;
import cn.welnovel.lhzm.ui.activity.gateway.GatewayConfigureNetworkActivity;
import cn.welnovel.lhzm.ui.activity.home.WiFiListActivity;
import cn.welnovel.lhzm.util.AndroidUtils;
import cn.welnovel.lhzm.util.NetworkUtils;
import cn.welnovel.lhzm.util.SmartSocketUtil;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;
import com.library.widget.PasswordEditText;
import com.orhanobut.hawk.Hawk;

import com.orhanobut.logger.Logger;

/**
 * @Description :智能插座 连接的wifi
 */
public class SocketConnectWiFiActivity extends BaseActivity implements StringActionListener {


    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.b57)
    TextView tvWifiSsid2;
    @BindView(R.id.ak6)
    RelativeLayout rlWifiSsidBtn;
    @BindView(R.id.ak5)
    RelativeLayout rlWifiPswBtn;
    @BindView(R.id.of)
    PasswordEditText editWifiPassword;
    @BindView(R.id.kx)
    TextView connectionBtn;
    @BindView(R.id.kw)
    TextView connectWifiPrompt;

    private String wifiSsid; //Wi-FI名称
    private String wifiBssid; //Wi-FI wifiBssid--MAC
    /**
     * Copied from the application's index in init; 1 makes the SSID row open the in-app network
     * list and show a fixed label, any other value opens system Wi-Fi settings.
     */
    private int connectMode = 0;
    /**
     * Set true only when the SSID row is tapped in mode 1, reset on the next click; while true,
     * onFailed returns early so a name picked from the list survives the resume that follows the
     * result.
     */
    private boolean pickingWifi = false;
    /**
     * Stays true for the life of this instance, so the permission request is made at most once and
     * later resumes go straight to the refresh even if it was denied.
     */
    private boolean locationPermissionRequested;

    /**
     * Handles the confirm button, the back button and the SSID row; the binding class routes
     * clicks on these three views here.
     */
    @OnClick({R.id.kx, R.id.ak6, R.id.au5})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.kx://确认
                // Cleared so the resume after returning from the next screen refreshes the network
                // again.
                pickingWifi = false;
                startConnect();
                break;
            case R.id.au5://返回
                finish();
                break;
            case R.id.ak6://点击输入Wi-Fi名称

                pickingWifi = false;
                if (isConnectMode()) {
                    pickingWifi = true;
                    // Request code 1002 is the one onActivityResult matches to read the chosen
                    // name.
                    startForResult(null, 1002, WiFiListActivity.class);
                } else {
                    // On return from system settings, onResume re-reads the connected network and
                    // refreshes the label.
                    AndroidUtils.openWifiSettings(this);
                }

                break;
        }
    }

    private void startConnect() {
        if (validateInput()) {
            // The trimmed password is both forwarded and stored next to the SSID, so onFailed can
            // refill it the next time the same SSID is connected.
            String pwd = editWifiPassword.getText().toString().trim();
            // 保存配置
            Hawk.put("hawk_wifi_ssid", wifiSsid);
            Hawk.put("hawk_wifi_pwd", pwd);
            Bundle bundle = new Bundle();
            bundle.putString("wifi_ssid", wifiSsid);
            // In mode 1 this is still the BSSID of the current connection, because
            // onActivityResult replaces only the SSID.
            bundle.putString("wifi_bssid", wifiBssid);
            bundle.putString("wifi_psw", pwd);
            // Product type 13 goes to the gateway setup screen; every other type goes to
            // ConfigureResultActivity, with the same bundle keys.
            if (MyApplication.getInstance().getProSeries().getProductType() == 13) {
                startActivity(bundle, GatewayConfigureNetworkActivity.class);
            } else {
                startActivity(bundle, ConfigureResultActivity.class);
            }
        }
    }

    /**
     * @return 配网模式
     */
    private boolean isConnectMode() {
        return connectMode == 1;
    }

    /**
     * 配网
     */
    private boolean validateInput() {

        if (NetworkUtils.is5GHzWifi(this)) {
            showToast(R.string.a6x);
            return false;
        }
        if (rlWifiPswBtn.getVisibility() == View.GONE) {
            return true;
        }
        if (TextUtils.isEmpty(editWifiPassword.getText().toString().trim())) {
            showToast(R.string.tq);
            return false;
        }
        if (isConnectMode()) {
            if (SmartSocketUtil.isHomeLinkingName(wifiSsid)) {
                showToast(R.string.q7);
                return false;
            }
        }

        return true;

    }

    @Override
    protected void init(Bundle savedInstanceState) {

        //模式修改状态栏颜色
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(getText(R.string.tr));

        // Surrounding quotes are stripped, and the platform placeholder "<unknown ssid>" becomes
        // empty, so the label is not set to it.
        wifiSsid = NetworkUtils.getSsid(this);
        wifiSsid = wifiSsid.replaceAll("\"", "");
        if (wifiSsid.equalsIgnoreCase("<unknown ssid>")) {
            wifiSsid = "";
        }

        wifiBssid = NetworkUtils.getBssid(this);

        Logger.d("NetUtils.getWiFiSSID = " + wifiSsid + ", mWiFiBssid = " + wifiBssid);

        connectMode = MyApplication.getInstance().getIndex();

        // Mode 1 shows a fixed prompt instead of the SSID until the user picks one from the list.
        if (connectMode == 1) {
            tvWifiSsid2.setText(getText(R.string.ado));
        } else {
            if (!TextUtils.isEmpty(wifiSsid)) {
                tvWifiSsid2.setText(wifiSsid.replaceAll("\"", ""));
            }
        }
        editWifiPassword.setTypeface(Typeface.DEFAULT);
        editWifiPassword.setTransformationMethod(new PasswordTransformationMethod());
        connectWifiPrompt.setText(TextUtil.fromHtml(String.format(getString(R.string.a93))));


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent means no network was picked, so the current SSID and label stay; an empty
        // name still replaces wifiSsid but leaves the label unchanged.
        if (requestCode == 1002) {
            if (data == null) {
                return;
            }
            wifiSsid = data.getExtras().getString("wifi_name");
            Logger.d("SocketConnectWiFiActivity---mWiFiSsid = " + wifiSsid);
            if (!TextUtils.isEmpty(wifiSsid)) {
                tvWifiSsid2.setText(wifiSsid);
            }
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.ep;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
    }


    @Override
    public void onResume() {
        super.onResume();

        // Only above API 26 is the coarse location permission checked; if it is missing, a request
        // is made once and the refresh is skipped for that resume.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.O) {
            PermissionManager permissionManager = PermissionManager.getInstance();
            permissionManager.attach(this);
            boolean hasPermission = permissionManager.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
            if (!hasPermission && !locationPermissionRequested) {
                locationPermissionRequested = true;
                PermissionManager managerPer = PermissionManager.getInstance();
                managerPer.attach(this);
                managerPer.requestPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
                return;
            }
        }
        // Reached when the permission is held, was already requested once, or the version check is
        // not met; the refresh reuses onFailed with the one permission name it acts on.
        onFailed(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    public void onFailed(String permission) {
        if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            // Keeps a name just picked from the list from being replaced by the connected SSID.
            if (pickingWifi)
                return;
            wifiSsid = NetworkUtils.getSsid(SocketConnectWiFiActivity.this);
            wifiSsid = wifiSsid.replaceAll("\"", "");
            if (wifiSsid.equalsIgnoreCase("<unknown ssid>")) {
                wifiSsid = "";
            }
            wifiBssid = NetworkUtils.getBssid(SocketConnectWiFiActivity.this);
            if (connectMode == 1) {
                tvWifiSsid2.setText(getText(R.string.ado));
            } else {
                if (!TextUtils.isEmpty(wifiSsid)) {
                    tvWifiSsid2.setText(wifiSsid.replaceAll("\"", ""));

                    // The password row shows only when the saved network is secured, and the field
                    // is refilled only when the stored SSID matches: stored "Home" and connected
                    // "Home" shows the stored password, while connected "Cafe" clears the field.
                    // An empty SSID leaves the row as it was.
                    boolean isSaveSec = NetworkUtils.isSavedNetworkSecured(SocketConnectWiFiActivity.this, tvWifiSsid2.getText().toString().trim());
                    if (isSaveSec) {
                        rlWifiPswBtn.setVisibility(View.VISIBLE);
                        String pwdSsid = (String) Hawk.get("hawk_wifi_ssid");
                        if (!TextUtils.isEmpty(pwdSsid) && wifiSsid.replaceAll("\"", "").equals(pwdSsid)) {
                            editWifiPassword.setText(Hawk.get("hawk_wifi_pwd", ""));
                        } else {
                            editWifiPassword.setText("");
                        }

                    } else {
                        if (!isConnectMode()) {
                            rlWifiPswBtn.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onSelected(String permission) {

    }

    @Override
    public void onRemoved(String permission) {

    }

}
