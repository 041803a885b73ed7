/*
 * Collects the Wi-Fi network name and password that a device should join, then passes them to the
 * next setup screen. init fills the SSID row and keeps the connect button disabled until the
 * password field has text. Each onResume either shows a dialog that leads to the system Wi-Fi
 * settings, or reads the current SSID through onFailed. On newer Android versions it first asks
 * once for coarse location. Network change events show or dismiss the same dialog. On connect,
 * isWifiReady checks the input, the pair is saved in Hawk, and deviceType from the launch bundle
 * picks the next activity.
 */
package cn.welnovel.lhzm.ui.activity.shangyun;

import android.Manifest;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.callback.StringActionListener;
import cn.welnovel.lhzm.manger.PermissionManager;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.util.ActivityUtils;
import cn.welnovel.lhzm.util.AndroidUtils;
import cn.welnovel.lhzm.util.NetworkUtils;
import cn.welnovel.lhzm.event.NetWorkChangEvent;
import cn.welnovel.lhzm.ui.activity.adddevice.AddWiFiLightActivity;
import cn.welnovel.lhzm.ui.activity.camera.VoiceRecogActivity;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.widget.PasswordEditText;
import com.orhanobut.hawk.Hawk;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CameraConfigureWifiActivity extends BaseActivity implements StringActionListener {

    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.awb)
    TextView tvConfigureWifi;
    @BindView(R.id.b57)
    TextView tvWifiSsid2;
    @BindView(R.id.of)
    PasswordEditText editWifiPassword;
    @BindView(R.id.ak5)
    RelativeLayout rlWifiPswBtn;
    @BindView(R.id.kn)
    TextView configureWifiHintBtn;
    @BindView(R.id.kx)
    TextView connectionBtn;

    /**
     * Current network name with the quote marks stripped; empty when the platform reports no
     * readable SSID.
     */
    private String wifiSsid;
    /**
     * Becomes true on the first location request, so later resumes read the SSID directly instead
     * of prompting again.
     */
    private boolean locationPermissionRequested;
    /**
     * Created lazily by showWifiDialog and reused, so repeated triggers never stack several
     * dialogs.
     */
    private ConfirmDialog wifiDialog;
    /**
     * Read from the launch bundle's "type" key; only the value "wifi_light" changes where
     * connectWifi goes.
     */
    private String deviceType;

    @OnClick({R.id.au5, R.id.kn, R.id.kx})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.au5:
                onBackPressed();
                break;
            case R.id.kn:
                openWifiSettings();
                break;
            case R.id.kx:
                connectWifi();
                break;
        }
    }

    /**
     * Saves the pair in Hawk before leaving, so onFailed can refill the password the next time the
     * same SSID is shown. Example: deviceType "wifi_light" opens AddWiFiLightActivity with no
     * bundle, while null or any other value sends wifi_ssid and wifi_psw to VoiceRecogActivity.
     */
    private void connectWifi() {
        if (isWifiReady()) {
            String psw = editWifiPassword.getText().toString().trim();
            Hawk.put("hawk_wifi_ssid", wifiSsid);
            Hawk.put("hawk_wifi_pwd", psw);
            if (!TextUtils.isEmpty(deviceType) && deviceType.equals("wifi_light")){
                startActivity(AddWiFiLightActivity.class);
            }else {
                Bundle bundle = new Bundle();
                bundle.putString("wifi_ssid", wifiSsid);
                bundle.putString("wifi_psw", psw);
                startActivity(bundle, VoiceRecogActivity.class);
            }
        }
    }

    private void openWifiSettings() {
        AndroidUtils.openWifiSettings(this);
    }

    /**
     * Of the three permission callbacks only onFailed changes the screen; this one and onRemoved
     * leave it as it is.
     */
    @Override
    public void onSelected(String permission) {

    }

    @Override
    public void onRemoved(String permission) {

    }

    /**
     * Serves as the SSID refresh path, both from the permission callback and directly from
     * onResume. It acts only for coarse location and only when an SSID is known. On a secured
     * network the password row is shown and refilled from Hawk if the saved SSID matches: saved
     * "Home" with current "Home" restores the saved password, while current "Office" clears the
     * field. On an open network the row is hidden and connect is enabled at once, because
     * isWifiReady then skips the password check.
     */
    @Override
    public void onFailed(String permission) {
        if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            wifiSsid = NetworkUtils.getSsid(this);
            wifiSsid = wifiSsid.replaceAll("\"", "");
            if (wifiSsid.equalsIgnoreCase("<unknown ssid>")) {
                wifiSsid = "";
            }
            if (!TextUtils.isEmpty(wifiSsid)) {
                tvWifiSsid2.setTextColor(ContextCompat.getColor(this, R.color.gg));
                tvWifiSsid2.setText(wifiSsid.replaceAll("\"", ""));
                boolean savedNetworkSecured = NetworkUtils.isSavedNetworkSecured(this, tvWifiSsid2.getText().toString().trim());
                if (savedNetworkSecured) {
                    rlWifiPswBtn.setVisibility(View.VISIBLE);
                    String ssid = Hawk.get("hawk_wifi_ssid");
                    if (!TextUtils.isEmpty(ssid) && wifiSsid.replaceAll("\"", "").equals(ssid)) {
                        String pwd = Hawk.get("hawk_wifi_pwd", "");
                        editWifiPassword.setText(pwd);
                    } else {
                        editWifiPassword.setText("");
                    }
                } else {
                    rlWifiPswBtn.setVisibility(View.GONE);
                    connectionBtn.setEnabled(true);
                }
            }
        }
    }

    /**
     * Checks run in order. A 5 GHz connection is refused with a toast first. Then a hidden
     * password row, meaning an open network, passes without a password. Otherwise a blank or
     * whitespace-only password is refused with a toast.
     */
    private boolean isWifiReady() {
        if (NetworkUtils.is5GHzWifi(this)) {
            showToast(R.string.a6x);
            return false;
        } else if (rlWifiPswBtn.getVisibility() == View.GONE) {
            return true;
        } else if (TextUtils.isEmpty(editWifiPassword.getText().toString().trim())) {
            showToast(R.string.tq);
            return false;
        }
        return true;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(R.string.a92);
        wifiSsid = NetworkUtils.getSsid(this);
        wifiSsid = wifiSsid.replaceAll("\"", "");
        Logger.d("NetUtils.getWiFiSSID = " + wifiSsid);
        // Android reports "<unknown ssid>" when the name cannot be read; treating it as empty
        // shows the placeholder text and color instead of that string.
        if (!TextUtils.isEmpty(wifiSsid) && wifiSsid.equalsIgnoreCase("<unknown ssid>")) {
            wifiSsid = "";
        }
        if (TextUtils.isEmpty(wifiSsid)) {
            tvWifiSsid2.setText(getText(R.string.a95));
            tvWifiSsid2.setTextColor(ContextCompat.getColor(this, R.color.ch));
        } else {
            tvWifiSsid2.setTextColor(ContextCompat.getColor(this, R.color.gg));
            tvWifiSsid2.setText(wifiSsid.replaceAll("\"", ""));
        }
        setHtmlText(configureWifiHintBtn, getString(R.string.a94));
        setHtmlText(tvConfigureWifi, getString(R.string.a93));
        // Pairs with the empty-state listener below, so the button is enabled only while the
        // password has text, or after onFailed finds an open network.
        connectionBtn.setEnabled(false);
        editWifiPassword.setTypeface(Typeface.DEFAULT);
        editWifiPassword.setTransformationMethod(new PasswordTransformationMethod());
        editWifiPassword.setonTextChangedListener(new PasswordEditText.OnEmptyStateListener() {
            @Override
            public void onEmptyStateChanged(boolean empty) {
                connectionBtn.setEnabled(!empty);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Hands this activity to ActivityStack's finishActivitySimple before the default back
        // handling runs.
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Clears the activity that onResume gave the shared PermissionManager, so the singleton
        // does not keep holding this destroyed screen.
        PermissionManager.getInstance().setActivity((Activity) null);
        super.onDestroy();
    }

    @Override
    protected int getViewId() {
        return R.layout.al;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        deviceType = bundle.getString("type");
    }

    /**
     * Delivered on the main thread. A restored connection dismisses an open dialog. A lost one
     * raises the dialog only while this screen is on top, so a screen further back does not pop it
     * up.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChangEvent(NetWorkChangEvent n) {
        if (n != null && !isFinishing()) {
            if (n.isNetWorkStatus()) {
                if (wifiDialog != null && wifiDialog.isShowing()) {
                    wifiDialog.dismiss();
                }
            } else {
                if (ActivityUtils.isActivityOnTop(CameraConfigureWifiActivity.class, this)) {
                    showWifiDialog();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!NetworkUtils.isWifiConnected(this)) {
            showWifiDialog();
        } else {
            // Above Oreo, reading the SSID needs coarse location, so it is requested once first;
            // when it is already granted or was asked for before, the SSID is read at once.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                PermissionManager pm = PermissionManager.getInstance();
                pm.setActivity(this);
                // The flag is tested after hasPermission, so a refused request is not repeated on
                // later resumes; those resumes fall through to onFailed and read whatever SSID is
                // available.
                if (!pm.hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION) && !locationPermissionRequested) {
                    locationPermissionRequested = true;
                    pm = PermissionManager.getInstance();
                    pm.setActivity(this);
                    pm.requestPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
                } else {
                    onFailed(Manifest.permission.ACCESS_COARSE_LOCATION);
                }
            } else {
                // The test is strictly greater than O, so API 26 itself also takes this branch and
                // reads the SSID without asking for location.
                onFailed(Manifest.permission.ACCESS_COARSE_LOCATION);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Confirming opens the system Wi-Fi settings. The finishing check avoids showing a window on
     * an activity being torn down, and the isShowing check keeps calls from onResume and network
     * events down to one visible dialog.
     */
    public synchronized void showWifiDialog() {
        if (wifiDialog == null) {
            wifiDialog = new ConfirmDialog(this);
            wifiDialog.setDialogTitle(R.string.a9t);
            wifiDialog.setDialogMessage(getString(R.string.a6y));
            wifiDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    openWifiSettings();
                }
            });
        }
        if (!isFinishing()) {
            if (!wifiDialog.isShowing()) {
                wifiDialog.show();
            }
        }
    }

    /**
     * From Android N the separator flags join paragraphs, divs, headings, lists, list items and
     * blockquotes with single line breaks. Older versions fall back to the one-argument fromHtml.
     */
    private void setHtmlText(TextView textView, String html) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY | Html.FROM_HTML_SEPARATOR_LINE_BREAK_BLOCKQUOTE | Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV | Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST |
                    Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH | Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM));
        } else {
            textView.setText(Html.fromHtml(html));
        }
    }
}
