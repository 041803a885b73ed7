/*
 * Drives the firmware-upgrade screen for the current smart socket, from showing the installed
 * version to reporting the result. On start it reads the socket's stored record on a background
 * thread to learn the installed version and connection flag. The upgrade button either asks the
 * server whether newer firmware exists or, once one is known, sends the upgrade command and starts
 * a 10-second timeout. Results arrive as MQTT events and are parsed against the stored version to
 * show success, failure or progress. upgradeState ties these together and decides what the back
 * button does.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.FirmwareUpdateInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.SmartSocketInfo;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.util.SmartSocketUtil;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.event.MqttUpdateEvent;
import cn.welnovel.lhzm.event.UpgradeHintEvent;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.http.CallBack;
import com.library.http.Http;

import com.orhanobut.logger.Logger;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: SmartSocket的设备升级页面
 */
public class SocketUpgradeActivity extends BaseActivity {

    @BindView(R.id.au5)
    ImageView toolbarBack;
    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.a0j)
    ImageView ivStatusHint;
    @BindView(R.id.b4q)
    TextView tvUpgradeHint;
    @BindView(R.id.b4r)
    TextView tvUpgradeHint2;
    @BindView(R.id.b5q)
    TextView upgradeBtn;
    @BindView(R.id.af6)
    TextView reUpgradeBtn;

    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    private DevicelistInfo.DeviceInfo deviceInfo;
    /**
     * Launch-bundle value; when it is 0, leaving from the idle state reports RESULT_OK to the
     * caller.
     */
    private int fromWhere;
    /**
     * Version read from the stored record, used as the baseline for judging success. It stays
     * "1.0" if the record has no version.
     */
    private String currentVersion = "1.0";
    /**
     * Starts from the bundle's "upgrade" flag and is reset by each server check. When true, the
     * buttons send the upgrade command instead of checking for one.
     */
    private boolean hasUpgrade;
    /**
     * Stays null until the background load finds a record; checkFirmwareUpdate returns silently
     * until then.
     */
    private SmartSocketInfo smartSocketInfo;
    // 0:未升级  1:升级中  2:升级成功  3:升级失败
    private int upgradeState = 0;
    // 设备是否已连接
    private boolean connected = true;
    private Subscription upgradeTimeoutSubscription;//升级大于10s

    @OnClick({R.id.au5, R.id.b5q, R.id.af6})
    public void UIClick(View view) {
        // Taps are ignored with a toast while the device is not connected. The retry button does
        // nothing unless an upgrade is already known to exist.
        switch (view.getId()) {
            case R.id.au5:
                onBackPressed();
                break;
            case R.id.b5q:
                if (connected) {
                    if (hasUpgrade) {
                        upgradeDevice();
                    } else {
                        checkFirmwareUpdate();
                    }
                } else {
                    showToast(R.string.nq);
                }
                break;
            case R.id.af6:
                if (connected) {
                    if (hasUpgrade) {
                        upgradeDevice();
                    }
                } else {
                    showToast(R.string.nq);
                }
                break;
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.es;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBar(this);
        deviceInfo = MyApplication.getInstance().getCurrentDeviceInfo();
        toolbarTitle.setText(getText(R.string.a4p));
        loadSmartSocketInfo();
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        if (bundle != null) {
            // A missing key gives 0, so the RESULT_OK path in onBackPressed also applies when the
            // caller sends no value.
            fromWhere = bundle.getInt("from_where");
            hasUpgrade = bundle.getBoolean("upgrade");
            showUpdateAvailable(bundle.getString("version"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mqttUpdateEvent(MqttUpdateEvent event) {
        // Events are only handled if they name this screen's device code and are not replies to
        // the app's own query.
        if (isFinishing()) {
            return;
        }
        if (event != null && !TextUtils.isEmpty(event.getDeviceCode()) && !TextUtils.isEmpty(deviceInfo.getDeviceCode())
                && deviceInfo.getDeviceCode().equals(event.getDeviceCode()) && !event.isUserGetRequest()) {
            handleUpdateResult(event.getUpdateAccepted());
        }
    }

    private void loadSmartSocketInfo() {
        if (deviceInfo == null) {
            return;
        }
        // The first observeOn moves the database lookup in map onto the io scheduler. The second
        // observeOn brings the result back to the main thread before any views are touched.
        Observable.just(1)
                .observeOn(rx.schedulers.Schedulers.io())
                .map(new Func1<Integer, SmartSocketInfo>() {
                    @Override
                    public SmartSocketInfo call(Integer integer) {
                        return DBHelper.getInstance().getSmartSocketInfo(deviceInfo.getDeviceCode());
                    }

                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<SmartSocketInfo>() {
                    @Override
                    public void call(SmartSocketInfo smartSocketInfo) {
                        Logger.e("---smartSocketInfo--" + smartSocketInfo, new Object[0]);
                        // Builds the second hint line as the prefix string, then "V", then the
                        // stored version, e.g. "V1.2" after the prefix for ver "1.2". If there is
                        // no record or version, the line ends at "V".
                        StringBuffer versionHintBuffer = new StringBuffer();
                        versionHintBuffer.append(getString(R.string.a4z));
                        versionHintBuffer.append("V");
                        if (smartSocketInfo != null) {
                            SocketUpgradeActivity.this.smartSocketInfo = smartSocketInfo;
                            // An empty flag leaves connected at true. Otherwise
                            // Boolean.parseBoolean gives true only for "true" in any case, and
                            // false for anything else.
                            if (!TextUtils.isEmpty(smartSocketInfo.getConnected())) {
                                connected = Boolean.parseBoolean(smartSocketInfo.getConnected());
                            }
                            if (!TextUtils.isEmpty(smartSocketInfo.getVer())) {
                                currentVersion = smartSocketInfo.getVer();
                                versionHintBuffer.append(smartSocketInfo.getVer());
                            }
                        }
                        tvUpgradeHint2.setText(versionHintBuffer.toString());
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e("SmartSocketInfoActivity--" + throwable.toString(), new Object[0]);
                    }
                });
    }

    /**
     * 显示新版本提示信息
     *
     * @param version 新固件版本号
     */
    private void showUpdateAvailable(String version) {
        // With an upgrade known, the button invites upgrading and the hint shows the new version.
        // Otherwise the screen shows the up-to-date state and the button label for checking.
        upgradeBtn.setVisibility(View.VISIBLE);
        if (hasUpgrade) {
            ivStatusHint.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.fy));
            String info = getString(R.string.mg);
            tvUpgradeHint.setText(info + version);
            upgradeBtn.setText(R.string.a51);
        } else {
            ivStatusHint.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.bc));
            tvUpgradeHint.setText(getText(R.string.jo));
            upgradeBtn.setText(R.string.alj);
        }
    }

    /**
     * 检查设备版本更新，生成各种状态UI
     */
    private void checkFirmwareUpdate() {
        if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getDeviceCode())) {
            return;
        }
        if (smartSocketInfo == null) {
            return;
        }
        showLoading();
        // The server request sends the stored firmware number, the stored version as passed
        // through ensureVersionPrefix, and the device code.
        String fver = smartSocketInfo.getFver();
        String version = SmartSocketUtil.ensureVersionPrefix(smartSocketInfo.getVer());
        Logger.e("=firmwareVersion==" + version + ", firmwareNum = " + fver, new Object[0]);
        deviceApi.firmwareUpdate(version, deviceInfo.getDeviceCode(), fver).enqueue(new CallBack<FirmwareUpdateInfo>() {
            @Override
            public void success(FirmwareUpdateInfo firmwareUpdateInfo) {
                // The response can arrive after the screen has closed, so UI work is skipped once
                // the activity is finishing.
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                if (firmwareUpdateInfo == null || firmwareUpdateInfo.getVersionInfo() == null) {
                    hasUpgrade = false;
                    showToast(R.string.jo);
                } else {
                    FirmwareUpdateInfo.VersionInfoBean versionInfoBean = firmwareUpdateInfo.getVersionInfo();
                    Logger.d("checkFirmwareUpdate---versionInfoBean = " + versionInfoBean);
                    hasUpgrade = true;
                    showUpdateAvailable(versionInfoBean.getVersion());
                    // Tells other screens that an upgrade is available, with code 0 and the
                    // version details.
                    EventBus.getDefault().post(new UpgradeHintEvent(0, versionInfoBean));
                }
            }

            @Override
            public void fail(int errorCode) {
                Logger.e("=code==" + errorCode, new Object[0]);
                if (isFinishing()) {
                    return;
                }
                dismissLoading();
                // Any failed check clears hasUpgrade, so the next tap checks again instead of
                // sending the upgrade command.
                hasUpgrade = false;
                ErrorToastUtils.showErrorToast(SocketUpgradeActivity.this, errorCode);
            }
        });
    }

    /**
     * 升级设备
     */
    private void upgradeDevice() {
        if (deviceInfo == null || TextUtils.isEmpty(deviceInfo.getDeviceCode())) {
            showToast(R.string.a52);
            return;
        }
        // The state is set before the command goes out, so a back press during the wait opens the
        // exit confirmation instead of closing.
        upgradeState = 1;
        showLoading();
        String upgradeShadow = JsonParser.packageDeviceUpgrade();
        Logger.d("SocketUpgradeActivity---upgradeShadow = " + upgradeShadow);
        SmartSocketUtil.getInstance().clearDeviceShadow(deviceInfo.getDeviceCode(), upgradeShadow);
        // The device's answer comes back through mqttUpdateEvent. The timer only hides the loading
        // indicator and toasts if no answer arrives in time.
        startUpgradeTimeout();
    }

    /**
     * 处理设备升级返回结果
     */
    private void handleUpdateResult(String result) {
        // Reads the record again on the calling thread to refresh the connection flag. Here a null
        // or empty flag parses to false.
        SmartSocketInfo socketInfo = DBHelper.getInstance().getSmartSocketInfo(deviceInfo.getDeviceCode());
        if (socketInfo == null) {
            upgradeBtn.setVisibility(View.GONE);
            reUpgradeBtn.setVisibility(View.GONE);
        } else {
            connected = Boolean.parseBoolean(socketInfo.getConnected());
            // Only in the idle state does the upgrade button come back, so an answer during or
            // after an upgrade does not show it again.
            if (hasUpgrade && upgradeState == 0) {
                upgradeBtn.setText(R.string.a51);
                upgradeBtn.setVisibility(View.VISIBLE);
            }
        }
        boolean isExistUpdate = JsonParser.isExistUpdate(result);
        Logger.d("SocketUpgradeActivity---isExistUpdate = " + isExistUpdate);
        // Results without an update field change only the buttons above. With one, loading stops,
        // both buttons hide and the timeout is cancelled.
        if (isExistUpdate) {
            dismissLoading();
            upgradeBtn.setVisibility(View.GONE);
            reUpgradeBtn.setVisibility(View.GONE);
            unSubscribe(upgradeTimeoutSubscription);
            int update = JsonParser.parseUpgrade(result);
            boolean isExistVer = JsonParser.isExistVer(result);
            Logger.d("SocketUpgradeActivity---update = " + update + ", isExistVer = " + isExistVer);
            if (isExistVer) {
                String deviceVersion = JsonParser.parseVer(result);
                Logger.d("SocketUpgradeActivity---update = " + update + ", deviceVersion = " + deviceVersion + ", currentVersion = " + currentVersion);
                // Success needs update 0 and a reported version different from the baseline. For
                // example, baseline "1.0" and a report of "1.1" count as success, while "1.0"
                // counts as failure unless the screen is idle.
                if (update == 0 && !deviceVersion.equals(currentVersion)) {
                    showUpgradeSuccess();
                } else if (upgradeState != 0) {
                    showUpgradeFailure();
                }
            } else if (update > 0) {
                ivStatusHint.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.fy));
                tvUpgradeHint.setText(getText(R.string.x6));
                tvUpgradeHint2.setVisibility(View.VISIBLE);
                tvUpgradeHint2.setText(getText(R.string.ai9));
            } else {
                showUpgradeFailure();
            }
        }
    }

    private void showUpgradeFailure() {
        // State 3 makes a back press close the screen directly. The retry button becomes the only
        // way to start another attempt.
        upgradeState = 3;
        tvUpgradeHint.setText(getText(R.string.a52));
        ivStatusHint.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.ex));
        tvUpgradeHint2.setVisibility(View.GONE);
        upgradeBtn.setVisibility(View.GONE);
        reUpgradeBtn.setVisibility(View.VISIBLE);
    }

    private void showUpgradeSuccess() {
        // State 2 is set before onBackPressed, so that call takes the direct-close branch instead
        // of opening the exit dialog. Code 2 in the posted event signals completion to other
        // screens.
        upgradeState = 2;
        tvUpgradeHint.setText(getText(R.string.a53));
        showToast(R.string.a53);
        ivStatusHint.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.bc));
        tvUpgradeHint2.setVisibility(View.GONE);
        EventBus.getDefault().post(new UpgradeHintEvent(2, null));
        onBackPressed();
    }

    private void showExitConfirmDialog() {

        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitleText(R.string.d1);
        dialog.setContentText(R.string.ai_);
        dialog.setConfirmText(getString(R.string.aia));
        dialog.setCancelText(getString(R.string.aib));

        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Confirming closes this screen together with the socket settings and USB socket
                // screens. Cancelling leaves the upgrade screen open.
                closeRelatedActivities();
            }
        });

        if (!isFinishing()) {
            dialog.show();
        }
    }

    /**
     * 关闭相关Activity
     */
    private void closeRelatedActivities() {
        ActivityStack.getInstance().finishActivity(SocketUpgradeActivity.this);
        ActivityStack.getInstance().finishActivity(SmartSocketSetActivity.class);
        ActivityStack.getInstance().finishActivity(USBSocketActivity.class);
    }

    @Override
    public void onBackPressed() {
        // Any state outside 0 to 3 makes back do nothing.
        switch (upgradeState) {
            case 0: // 未升级->查询固件更新->升级固件->升级成功/升级失败
                // The screen is taken off ActivityStack before it closes, so a later
                // finishActivity call does not target it.
                ActivityStack.getInstance().removeActivity(SocketUpgradeActivity.this);
                if (fromWhere == 0) {
                    setResult(RESULT_OK, new Intent());
                }
                super.onBackPressed();
                break;
            case 1://升级中
                showExitConfirmDialog();
                break;
            case 2://升级成功
            case 3://升级失败
                ActivityStack.getInstance().removeActivity(SocketUpgradeActivity.this);
                super.onBackPressed();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Cancels a pending timeout so it cannot fire after the screen is gone.
        unSubscribe(upgradeTimeoutSubscription);
        super.onDestroy();
    }

    public void startUpgradeTimeout() {
        // Cancels an earlier timer so that repeated upgrade taps leave only one timeout pending.
        unSubscribe(upgradeTimeoutSubscription);
        // 10s内未收到升级结果则提示超时
        upgradeTimeoutSubscription = Observable.timer(10000L, TimeUnit.MILLISECONDS)
                .subscribe(new rx.functions.Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // A timeout does not change upgradeState, so a back press after it still
                        // opens the exit confirmation.
                        if (isFinishing()) {
                            return;
                        }
                        dismissLoading();
                        showToast(R.string.qf);
                        unSubscribe(upgradeTimeoutSubscription);
                    }
                });
    }
}
