/*
 * Upgrades the firmware of a gateway or a Wi-Fi light. While no new firmware is known, the main
 * button asks the server for one; once it is known, the button sends the upgrade command through
 * WiFiLightCommands. upgradeState moves from 0 to 1 when the command goes out, then to 2 on the
 * device's report or to 3 after a 180-second timer. Both MQTT event handlers feed the same
 * onProgress, which acts only while the state is 1 and the report names this device.
 * UpgradeHintEvent tells subscribers when new firmware is found (type 0) and when the upgrade
 * succeeded (type 2).
 */
package cn.welnovel.lhzm.ui.activity.gateway;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.FirmwareUpdateInfo;
import cn.welnovel.lhzm.bean.GatewayShadowInfo;
import cn.welnovel.lhzm.db.WiFiLightDeviceInfo;
import cn.welnovel.lhzm.event.MqttGatewayInfoEvent;
import cn.welnovel.lhzm.event.MqttWiFiLightInfoEvent;
import cn.welnovel.lhzm.event.UpgradeHintEvent;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.WiFiLightCommands;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.StatusBarUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 网关 / Wi-Fi 灯固件升级页面
 *
 * Started with the device's "ver" and "fwid" and, once a newer firmware is known, "versionInfo";
 * a group upgrade also passes the member as "device_info". The upgrade is asked for through the
 * device shadow ("up":1); the device reports its progress in up_st (100 = done) and then its new
 * version.
 */
public class GatewayFirmwareUpgradeActivity extends BaseActivity {

    @BindView(R.id.ul)
    ImageView iconUpgrade;
    @BindView(R.id.um)
    ImageView iconUpgrading;
    @BindView(R.id.b38)
    TextView tvStatus;
    @BindView(R.id.awz)
    TextView tvDescription;
    @BindView(R.id.b5r)
    TextView upgradeBut;
    @BindView(R.id.af6)
    TextView reUpgradeBtn;

    /**
     * Created with the field, before init runs; the firmware check of this screen goes through it.
     */
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    /**
     * Comes from the Bundle for a group member, else from the application's current device.
     * isThisDevice matches reports against its code.
     */
    private DevicelistInfo.DeviceInfo deviceInfo;
    /**
     * The version the device had when the screen opened. It is never updated, so onProgress
     * compares every new report against it.
     */
    private String version;
    private String fwid;
    private FirmwareUpdateInfo.VersionInfoBean versionInfo;
    // 0:未升级  1:升级中  2:升级成功  3:升级失败
    private int upgradeState = 0;
    /**
     * The pending timeout of the current upgrade. It is replaced on each start and cancelled on
     * success or on destroy.
     */
    private Subscription timeoutSubscription;

    @Override
    protected int getViewId() {
        return R.layout.activity_gateway_firmware_upgrade;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        version = bundle.getString("ver");
        fwid = bundle.getString("fwid");
        versionInfo = (FirmwareUpdateInfo.VersionInfoBean) bundle.getSerializable("versionInfo");
        deviceInfo = (DevicelistInfo.DeviceInfo) bundle.getSerializable("device_info");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBar(this);
        if (deviceInfo == null) {
            // If there is still no device, deviceInfo stays null. The check then does nothing, and
            // the upgrade only shows a failure toast.
            deviceInfo = MyApplication.getInstance().getCurrentDeviceInfo();
        }
        showIdle();
    }

    @OnClick({R.id.b5r, R.id.af6, R.id.w8})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.b5r:
                // The same button first checks and, once versionInfo is known, upgrades. A
                // successful check calls showIdle, which relabels the button.
                if (versionInfo == null) {
                    checkFirmwareUpdate();
                } else {
                    startUpgrade();
                }
                break;
            case R.id.af6:
                // The retry button is shown only after a failure, and it goes straight to the
                // upgrade without a new check.
                startUpgrade();
                break;
            case R.id.w8:
                onBackPressed();
                break;
        }
    }

    private void showIdle() {
        iconUpgrade.setVisibility(View.VISIBLE);
        iconUpgrading.setVisibility(View.GONE);
        reUpgradeBtn.setVisibility(View.GONE);
        upgradeBut.setVisibility(View.VISIBLE);
        // Example: version "1.0.3" shows the a4z text followed by "V1.0.3"; a missing version
        // shows just "V".
        tvDescription.setText(getString(R.string.a4z) + "V" + (version == null ? "" : version));
        if (versionInfo != null) {
            tvStatus.setText(getString(R.string.mg) + versionInfo.getVersion());
            upgradeBut.setText(R.string.a51);
        } else {
            tvStatus.setText(R.string.jo);
            upgradeBut.setText(R.string.alj);
        }
    }

    /**
     * 检查是否有新固件
     */
    private void checkFirmwareUpdate() {
        // Returns without any toast, so without a device code the button does nothing visible.
        if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getDeviceCode())) {
            return;
        }
        showLoading();
        deviceApi.firmwareUpdate(version, deviceInfo.getDeviceCode(), fwid).enqueue(new CallBack<FirmwareUpdateInfo>() {
            @Override
            public void success(FirmwareUpdateInfo info) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                // A reply without version info means there is no newer firmware. Only a toast is
                // shown, and the button keeps its check label.
                if (info == null || info.getVersionInfo() == null) {
                    showToast(R.string.jo);
                    return;
                }
                versionInfo = info.getVersionInfo();
                // Posts type 0 with the found version and the device code for any subscribers.
                EventBus.getDefault().post(new UpgradeHintEvent(0, versionInfo, deviceInfo.getDeviceCode()));
                showIdle();
            }

            @Override
            public void fail(int code) {
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                // Failure codes go to the shared error toast. versionInfo stays null, so the next
                // tap checks again.
                ErrorToastUtils.showErrorToast(GatewayFirmwareUpgradeActivity.this, code);
            }
        });
    }

    private void startUpgrade() {
        if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getDeviceCode())) {
            showToast(R.string.a52);
            return;
        }
        // Set before the command is sent, so reports that arrive at once already pass
        // isThisDevice.
        upgradeState = 1;
        iconUpgrade.setVisibility(View.GONE);
        iconUpgrading.setVisibility(View.VISIBLE);
        upgradeBut.setVisibility(View.GONE);
        reUpgradeBtn.setVisibility(View.GONE);
        tvStatus.setText(R.string.x6);
        tvDescription.setText(R.string.ai9);
        // No reply is awaited here; the outcome arrives only through the MQTT handlers below or
        // through the timeout.
        WiFiLightCommands.sendUp(deviceInfo.getDeviceCode());
        startTimeout();
    }

    /**
     * 3 分钟内没有收到升级完成则视为失败
     */
    private void startTimeout() {
        // A retry cancels the previous timer, so only one 180-second window runs at a time.
        unSubscribe(timeoutSubscription);
        timeoutSubscription = Observable.timer(180L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    // The state check makes a timer that fires after success, or while the screen
                    // is closing, do nothing.
                    if (!isFinishing() && upgradeState == 1) {
                        showUpgradeFailure();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void thingsShadowInfo(MqttGatewayInfoEvent event) {
        // Null events and events without a shadow are ignored.
        GatewayShadowInfo shadowInfo = event == null ? null : event.getShadowInfo();
        if (shadowInfo != null && isThisDevice(shadowInfo.getDeviceCode())) {
            // Gateway reports arrive here and Wi-Fi light reports below; both pass the same three
            // values to onProgress.
            onProgress(shadowInfo.up, shadowInfo.up_st, shadowInfo.ver);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMqttWiFiLightInfoEvent(MqttWiFiLightInfoEvent event) {
        WiFiLightDeviceInfo info = event == null ? null : event.getDeviceInfo();
        if (info != null && isThisDevice(info.getDeviceCode())) {
            onProgress(info.getUp(), info.getUp_st(), info.getVer());
        }
    }

    private boolean isThisDevice(String deviceCode) {
        // Reports are used only during an upgrade and only for this exact device code. Anything
        // after success or failure is dropped, because the state is no longer 1.
        return !isFinishing() && upgradeState == 1 && deviceInfo != null
                && !TextUtils.isEmpty(deviceCode) && deviceCode.equals(deviceInfo.getDeviceCode());
    }

    /**
     * up_st 为升级进度，100 为完成；未报进度时以版本号变化为准
     */
    private void onProgress(int up, int upSt, String newVersion) {
        boolean versionChanged = !TextUtils.isEmpty(newVersion) && !newVersion.equals(version);
        // Worked cases with version "1.0": up_st 100 succeeds; up 0 with ver "1.1" succeeds even
        // without progress; up_st 40 shows the upgrading text followed by " 40%"; a negative up_st
        // with the same version changes nothing.
        if (upSt >= 100 || (up == 0 && versionChanged)) {
            showUpgradeSuccess();
        } else if (upSt >= 0) {
            tvDescription.setText(getString(R.string.ai9) + " " + upSt + "%");
        }
    }

    private void showUpgradeSuccess() {
        // Leaving state 1 makes isThisDevice drop further reports and allows back again.
        upgradeState = 2;
        // Also cancelled here, although the timer's state check would already ignore it.
        unSubscribe(timeoutSubscription);
        iconUpgrading.setVisibility(View.GONE);
        iconUpgrade.setVisibility(View.VISIBLE);
        tvStatus.setText(R.string.a53);
        tvDescription.setText("");
        showToast(R.string.a53);
        // Type 2 with no version info tells subscribers that this device finished upgrading.
        EventBus.getDefault().post(new UpgradeHintEvent(2, null, deviceInfo.getDeviceCode()));
    }

    private void showUpgradeFailure() {
        // Reached only from the timer. The retry button is shown so startUpgrade can run again.
        upgradeState = 3;
        iconUpgrading.setVisibility(View.GONE);
        iconUpgrade.setVisibility(View.VISIBLE);
        tvStatus.setText(R.string.a52);
        tvDescription.setText("");
        reUpgradeBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // 升级中不允许退出
        if (upgradeState == 1) {
            // Both the system back key and the title's back button, which calls this method, are
            // refused.
            showToast(R.string.ai_);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Cancels a pending timer so it never fires after the activity is gone.
        unSubscribe(timeoutSubscription);
        super.onDestroy();
    }
}
