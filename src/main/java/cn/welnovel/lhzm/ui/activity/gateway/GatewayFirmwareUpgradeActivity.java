package cn.welnovel.lhzm.ui.activity.gateway;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.FirmwareUpdateInfo;
import cn.welnovel.lhzm.bean.GatewayShadowInfo;
import cn.welnovel.lhzm.db.WiFiLightDeviceInfo;
import cn.welnovel.lhzm.event.MqttGatewayInfoEvent;
import cn.welnovel.lhzm.event.MqttWiFiLightInfoEvent;
import cn.welnovel.lhzm.event.UpgradeHintEvent;
import cn.welnovel.lhzm.util.WiFiLightCommands;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Firmware upgrade of a device that the cloud reaches (a mesh gateway or a Wi-Fi light): the
 * version it runs ("ver") and the newer one ("versionInfo") are shown, the upgrade is asked for on
 * the device's shadow ({"up":1}), and the device's shadow reports its progress (up_st, 100 when
 * done).
 */
public class GatewayFirmwareUpgradeActivity extends BaseActivity {

    ImageView iconUpgrade;
    ImageView iconUpgrading;
    TextView tvStatus;
    TextView tvDescription;
    TextView upgradeBut;
    TextView reUpgradeBtn;

    private DevicelistInfo.DeviceInfo deviceInfo;
    private String version;
    private FirmwareUpdateInfo.VersionInfoBean versionInfo;
    private boolean upgrading;

    @Override
    protected int getViewId() {
        return R.layout.activity_gateway_firmware_upgrade;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        deviceInfo = (DevicelistInfo.DeviceInfo) bundle.getSerializable("device_info");
        version = bundle.getString("ver");
        versionInfo = (FirmwareUpdateInfo.VersionInfoBean) bundle.getSerializable("versionInfo");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        tvDescription.setText(version == null ? "" : version);
        if (versionInfo == null) {
            tvStatus.setText(R.string.jo);
            upgradeBut.setVisibility(View.GONE);
        } else {
            tvStatus.setText(getString(R.string.mg) + versionInfo.getVersion());
            upgradeBut.setText(R.string.a51);
            upgradeBut.setVisibility(View.VISIBLE);
        }
        reUpgradeBtn.setVisibility(View.GONE);
        iconUpgrading.setVisibility(View.GONE);
    }

    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.w8:
                onBackPressed();
                break;
            case R.id.b5r:
            case R.id.af6:
                startUpgrade();
                break;
            default:
                break;
        }
    }

    private void startUpgrade() {
        if (deviceInfo == null || versionInfo == null) return;
        upgrading = true;
        WiFiLightCommands.sendUp(deviceInfo.getDeviceCode());
        upgradeBut.setVisibility(View.GONE);
        reUpgradeBtn.setVisibility(View.GONE);
        iconUpgrade.setVisibility(View.GONE);
        iconUpgrading.setVisibility(View.VISIBLE);
        tvStatus.setText(R.string.x6);
    }

    /** The progress the device reports while upgrading; 100 is done. */
    private void showProgress(String deviceCode, int up, int progress) {
        if (!upgrading || deviceInfo == null || !deviceInfo.getDeviceCode().equals(deviceCode)) return;
        if (progress >= 100) {
            upgrading = false;
            iconUpgrading.setVisibility(View.GONE);
            iconUpgrade.setVisibility(View.VISIBLE);
            tvStatus.setText(R.string.a53);
            tvDescription.setText(versionInfo.getVersion());
            EventBus.getDefault().post(new UpgradeHintEvent(2, null));
        } else if (up == 0 && progress > 0) {
            upgrading = false;
            iconUpgrading.setVisibility(View.GONE);
            tvStatus.setText(R.string.a52);
            reUpgradeBtn.setVisibility(View.VISIBLE);
        } else {
            tvStatus.setText(getString(R.string.x6) + " " + progress + "%");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void thingsShadowInfo(MqttGatewayInfoEvent event) {
        GatewayShadowInfo info = event.getShadowInfo();
        if (info != null) showProgress(info.getDeviceCode(), info.getUp(), info.getUp_st());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMqttWiFiLightInfoEvent(MqttWiFiLightInfoEvent event) {
        WiFiLightDeviceInfo info = event.getDeviceInfo();
        if (info != null) showProgress(info.getDeviceCode(), info.getUp(), info.getUp_st());
    }
}
