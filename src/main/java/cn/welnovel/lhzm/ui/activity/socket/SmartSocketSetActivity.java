/*
 * Shows and edits the settings of the smart socket held as the application's current device. init
 * loads that socket's cached info from the local database on an IO thread, then on the main thread
 * sets the connected flag and the power-off mode label and starts a firmware check, which shows or
 * hides the update hint. UIClick opens sub-screens; the mode, upgrade and reset actions need
 * connected to be true, and the mode and rename screens return their results through
 * onActivityResult under request codes 106 and 101. A reset sends a shadow-clear request, and its
 * progress arrives as MQTT update events handled by handleResetResult, which uses the resetting
 * flag and a progress dialog. Removal calls the server and, on success, unsubscribes the device,
 * posts a RemoveDeviceEvent and closes the open USBSocketActivity screens.
 */
package cn.welnovel.lhzm.ui.activity.socket;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.api.iot.IotControlSingleton;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.FirmwareUpdateInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.SmartSocketInfo;
import cn.welnovel.lhzm.event.MqttUpdateEvent;
import cn.welnovel.lhzm.event.RemoveDeviceEvent;
import cn.welnovel.lhzm.event.UpgradeHintEvent;
import cn.welnovel.lhzm.popup.MessagePopup;
import cn.welnovel.lhzm.ui.activity.home.DeviceRenameActivity;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.SmartSocketUtil;
import cn.welnovel.lhzm.widget.RingProgressView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;

import com.orhanobut.logger.Logger;

import rx.Observable;
import rx.functions.Func1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SmartSocketSetActivity extends BaseActivity {

    @BindView(R.id.au5)
    ImageView toolbarBack;
    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.tz)
    ImageView hintUpdateImg;
    @BindView(R.id.ah8)
    RelativeLayout rlDeviceInfoBtn;
    @BindView(R.id.vu)
    ImageView ivAmazonAlexa;
    @BindView(R.id.y5)
    ImageView ivGoogleAssistant;

    @BindView(R.id.ah9)
    RelativeLayout rlDeviceNameBtn;
    @BindView(R.id.axc)
    TextView tvDeviceName;
    @BindView(R.id.ah_)
    RelativeLayout rlDeviceUpgradeBtn;

    @BindView(R.id.ahg)
    RelativeLayout rlExecuteAfterPowerOffBtn;
    @BindView(R.id.ay2)
    TextView tvExecuteAfterPowerOff;
    @BindView(R.id.aiz)
    RelativeLayout rlResetBtn;
    @BindView(R.id.ajl)
    RelativeLayout rlShareManagerBtn;

    @BindView(R.id.afr)
    TextView removeDeviceBtn;

    /**
     * The power-off mode value, as a string. It is read from the database or from the mode
     * screen's result, and it is sent to that screen under the key "safe".
     */
    private String safeMode;

    /**
     * The reset progress dialog built by showResetDialog; it is separate from the base class's
     * loading indicator.
     */
    private MaterialDialog loadingDialog;
    /**
     * True while a reset is in progress. handleResetResult uses it to tell the first non-zero
     * reset value, which opens the dialog, from a later one, which ends the reset as failed.
     */
    private boolean resetting = false;

    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);

    private DevicelistInfo.DeviceInfo deviceInfo;

    private boolean upgradeAvailable = false;
    /**
     * Starts as true, so the actions that need a connection are allowed until the database says
     * otherwise.
     */
    private boolean connected = true;
    /**
     * Stays empty until a firmware check or an UpgradeHintEvent supplies a version; it is passed
     * to the upgrade screen.
     */
    private String latestVersion = "";

    /**
     * Clears the flag as well as closing the dialog, so the next non-zero reset value starts a new
     * dialog instead of being read as a failure.
     */
    private void dismissResetDialog() {
        resetting = false;
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The database read runs on an IO thread and the view updates run on the main thread. The
     * emitted 1 only starts the chain and is ignored.
     */
    private void loadSmartSocketInfo() {
        Observable.just(1)
                .observeOn(rx.schedulers.Schedulers.io())
                .map(new Func1<Integer, SmartSocketInfo>() {
                    @Override
                    public SmartSocketInfo call(Integer integer) {
                        return DBHelper.getInstance().getSmartSocketInfo(deviceInfo.getDeviceCode());
                    }
                }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<SmartSocketInfo>() {
                    @Override
                    public void call(SmartSocketInfo smartSocketInfo) {
                        Logger.e("---smartSocketInfo--" + smartSocketInfo, new Object[0]);
                        if (smartSocketInfo != null) {

                            // An empty value keeps the current flag. Boolean.parseBoolean gives
                            // true only for "true", ignoring case, so for example "1" gives false.
                            if (!TextUtils.isEmpty(smartSocketInfo.getConnected())) {
                                connected = Boolean.parseBoolean(smartSocketInfo.getConnected());
                            }

                            if (!TextUtils.isEmpty(smartSocketInfo.getSafe())) {
                                safeMode = smartSocketInfo.getSafe();
                                tvExecuteAfterPowerOff.setText(getSafeModeText(smartSocketInfo.getSafe()));
                            }

                            // The firmware check needs both the device version and the firmware
                            // number, so it is skipped if either one is empty.
                            if (!TextUtils.isEmpty(smartSocketInfo.getVer()) && !TextUtils.isEmpty(smartSocketInfo.getFver())) {
                                //检测固件升级
                                checkFirmwareUpdate(smartSocketInfo.getVer(), smartSocketInfo.getFver());
                            }
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    // Errors are only logged; the screen keeps its default flag and labels.
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e("SmartSocketInfoActivity--" + throwable.toString(), new Object[0]);
                    }
                });
    }

    /**
     * Shows the R.string.ut toast and sends no request if there is no device or no device code.
     */
    private void removeDevice() {
        if (null == deviceInfo || TextUtils.isEmpty(deviceInfo.getDeviceCode())) {
            showToast(R.string.ut);
            return;
        }
        showLoading();
        deviceApi.removeWifiDevice(Http.getUserCode(), deviceInfo.getDeviceCode())
                .enqueue(new CallBack<EmptyInfo>() {
                    @Override
                    public void success(EmptyInfo emptyInfo) {
                        // If the activity is already finishing, the whole success path is skipped,
                        // including the unsubscribe and the removal event.
                        if (isFinishing()) return;
                        dismissLoading();
                        showToast(R.string.j2);

                        //取消订阅
                        IotControlSingleton.getInstance().unsubscribeByDeviceCode(deviceInfo.getDeviceCode());

                        //发送移除设备通知
                        EventBus.getDefault().post(new RemoveDeviceEvent(deviceInfo.getDeviceCode()));
                        // USBSocketActivity instances are closed before this screen goes back, so
                        // the user does not return to the page of the removed device.
                        ActivityStack.getInstance().finishActivitiesOfClass(USBSocketActivity.class);


                        onBackPressed();
                    }

                    @Override
                    public void fail(int code) {
                        dismissLoading();
                        ErrorToastUtils.handleErrorCode(mContext, code);
                    }
                });

    }

    /**
     * The request result is not handled here. The loading indicator shown here is dismissed by
     * handleResetResult once an MQTT update carrying a reset value arrives.
     */
    private void resetDevice() {
        if (null == deviceInfo || TextUtils.isEmpty(deviceInfo.getDeviceCode())) {
            showToast(R.string.qg);
            return;
        }

        showLoading();
        //构建初始化恢复数据
        String resetJson = JsonParser.packageDeviceReset();
        Logger.d("SmartSocketSetActivity---resetShadow = " + resetJson);
        SmartSocketUtil.getInstance().clearDeviceShadow(deviceInfo.getDeviceCode(), resetJson);
    }

    /**
     * Builds a dialog that cannot be cancelled, with a progress ring. If the custom view is
     * missing, the method returns without showing the dialog.
     */
    private void showResetDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.cancelable(false);
        builder.customView(R.layout.ho, true);
        loadingDialog = builder.build();

        View root = loadingDialog.getCustomView();
        if (null == root) return;

        RingProgressView progressView = root.findViewById(R.id.afy);

        progressView.setOnProgressListener(new RingProgressView.OnProgressListener() {
            @Override
            public void onProgress(int process) {
                // When the ring reports 120, the reset is treated as having failed: the dialog
                // closes, resetting is cleared and the R.string.qg toast appears.
                if (process == 120) {
                    dismissResetDialog();
                    showToast(R.string.qg);
                }
            }
        });

        // The dialog is shown only while the activity is alive and not already showing it, and the
        // ring's delay is set only when the dialog is shown.
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
            progressView.setDelayTime(120);
        }
    }

    /**
     * Handles clicks by view id. R.id.ahg, R.id.ah_ and R.id.aiz show the R.string.nq toast
     * instead of acting when connected is false. R.id.vu and R.id.y5 open the same screen with
     * use_desc_style set to 0 and 1.
     */
    @OnClick({R.id.vu, R.id.y5, R.id.ah8, R.id.ah9, R.id.ah_, R.id.ahg, R.id.aiz, R.id.ajl, R.id.au5, R.id.afr})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.ah8: {
                startActivity(SmartSocketInfoActivity.class);
            }
            break;
            case R.id.vu: {
                Bundle bundle = new Bundle();
                bundle.putInt("use_desc_style", 0);
                startActivity(bundle, AlexaUseDescActivity.class);
            }
            break;
            case R.id.y5: {
                Bundle bundle = new Bundle();
                bundle.putInt("use_desc_style", 1);
                startActivity(bundle, AlexaUseDescActivity.class);
            }
            break;
            case R.id.au5:
                onBackPressed();
                break;
            case R.id.afr:
                showRemoveConfirm(view);
                break;
            case R.id.ahg: {
                if (connected) {
                    Bundle bundle = new Bundle();
                    bundle.putString("safe", safeMode);
                    // Request code 106 is matched in onActivityResult, which reads the chosen mode
                    // back from "safe".
                    startForResult(bundle, 106, SmartSocketModeActivity.class);
                } else {
                    showToast(R.string.nq);
                }
            }
            break;
            case R.id.ajl: {
                if (null != deviceInfo) {
                    Bundle bundle = new Bundle();
                    bundle.putString("deviceId", deviceInfo.getDeviceCode());
                    bundle.putInt("productType", deviceInfo.getProductType());
                }
            }
            break;
            case R.id.ah_: {
                if (connected) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("upgrade", upgradeAvailable);
                    bundle.putString("version", latestVersion);
                    bundle.putInt("from_where", 1);
                    startActivity(bundle, SocketUpgradeActivity.class);
                } else {
                    showToast(R.string.nq);
                }
            }
            break;
            case R.id.ah9: {
                // Request code 101 is matched in onActivityResult, which reads the new name from
                // "device_name".
                startForResult(101, DeviceRenameActivity.class);
            }
            break;

            case R.id.aiz: {
                if (connected) {
                    showResetConfirm(view);
                } else {
                    showToast(R.string.nq);
                }
            }
            break;
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.el;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    @Override
    protected void init(Bundle bundle) {
        StatusBarUtils.setStatusBarDarkMode(this);

        // If there is no device, the name label and the database load are skipped. Removal and
        // reset then stop at their checks with a toast.
        deviceInfo = MyApplication.getInstance().getDeviceInfo();

        toolbarTitle.setText(getText(R.string.a6y));

        if (null != deviceInfo) {
            tvDeviceName.setText(deviceInfo.getDeviceName());
            loadSmartSocketInfo();
        }
    }

    /**
     * Reacts only to updates for this device that were not produced by a user get request, and
     * passes the accepted payload on for reset handling.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mqttUpdateEvent(MqttUpdateEvent event) {
        if (isFinishing()) return;
        if (null == event) return;
        if (!TextUtils.isEmpty(event.getDeviceCode()) && !TextUtils.isEmpty(deviceInfo.getDeviceCode())) {
            if (deviceInfo.getDeviceCode().equals(event.getDeviceCode()) && !event.isUserGetRequest()) {
                handleResetResult(event.getUpdateAccepted());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both RESULT_OK and a non-null intent are required, so a cancelled sub-screen leaves the
        // current values unchanged.
        if (resultCode == RESULT_OK && null != data) {
            if (requestCode == 106) {
                safeMode = data.getStringExtra("safe");
                tvExecuteAfterPowerOff.setText(getSafeModeText(safeMode));
            } else if (requestCode == 101) {
                String name = data.getStringExtra("device_name");
                // An empty name is ignored, which keeps the label and deviceInfo unchanged.
                if (!TextUtils.isEmpty(name)) {
                    tvDeviceName.setText(name);
                    deviceInfo.setDeviceName(name);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Removes this activity from ActivityStack before the default back handling finishes it.
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpgradeHintEvent(UpgradeHintEvent event) {
        // A status of 0 means an upgrade is available; any other status hides the hint. The
        // version is updated only when the event has version info.
        if (event.getCurrentStatus() == 0) {
            upgradeAvailable = true;
            hintUpdateImg.setVisibility(View.VISIBLE);

            if (null != event.getVersionInfo()) {
                latestVersion = event.getVersionInfo().getVersion();
            }
        } else {
            upgradeAvailable = false;
            hintUpdateImg.setVisibility(View.GONE);
        }
    }

    /**
     * Maps "1" to R.string.aer. "0" and any other value map to R.string.aeq; for example, "2"
     * shows the same text as "0".
     */
    private String getSafeModeText(String value) {
        String modeText;
        switch (value) {
            case "0":
                modeText = getString(R.string.aeq);
                break;
            case "1":
                modeText = getString(R.string.aer);
                break;
            default:
                modeText = getString(R.string.aeq);
                break;
        }
        return modeText;
    }

    /**
     * Acts only when the payload has a reset value, and then always dismisses the loading
     * indicator. Example: values 1 and then 0 open the dialog and then close it with the
     * R.string.qh toast. Values 1 and then 1 open the dialog and then close it with the
     * R.string.qg toast. A 0 that arrives with no reset in progress only dismisses the loading
     * indicator.
     */
    private void handleResetResult(String value) {
        if (JsonParser.isExistReset(value)) {
            dismissLoading();
            int reset = JsonParser.parseReset(value);
            Logger.d("SmartSocketSetActivity---reset = " + reset);
            if (reset == 0) {
                if (resetting) {
                    dismissResetDialog();
                    showToast(R.string.qh);
                }
            } else {
                if (!resetting) {
                    resetting = true;
                    showResetDialog();
                } else {
                    dismissResetDialog();
                    showToast(R.string.qg);
                }
            }
        }
    }

    private void showResetConfirm(View view) {
        MessagePopup messagePopup = new MessagePopup(this);
        messagePopup.setMessage(getString(R.string.a4q));
        messagePopup.setListener(new MessagePopup.MessageActionListener() {
            @Override
            public void onConfirm() {
                // connected is read again on confirm, so a database load that finishes while the
                // popup is open is taken into account.
                if (connected) {
                    resetDevice();
                } else {
                    showToast(R.string.nq);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        if (!isFinishing()) {
            messagePopup.show(view);
        }
    }

    /**
     * Unlike reset, removal does not depend on connected, because it goes through the server, not
     * the device.
     */
    private void showRemoveConfirm(View view) {
        MessagePopup messagePopup = new MessagePopup(this);
        messagePopup.setMessage(getString(R.string.wh));
        messagePopup.setListener(new MessagePopup.MessageActionListener() {
            @Override
            public void onConfirm() {
                removeDevice();
            }

            @Override
            public void onCancel() {

            }
        });
        if (!isFinishing()) {
            messagePopup.show(view);
        }
    }

    /**
     * 检测固件升级
     */
    private void checkFirmwareUpdate(String deviceVer, String firmwareNum) {
        // Without a device code there is nothing to check, so no request is sent and the hint
        // stays as it is.
        if (null == deviceInfo || TextUtils.isEmpty(deviceInfo.getDeviceCode())) {
            return;
        }

        // The version is normalized with SmartSocketUtil.ensureVersionPrefix before it is sent.
        deviceVer = SmartSocketUtil.ensureVersionPrefix(deviceVer);

        Logger.e("=firmwareVersion==" + deviceVer + ", firmwareNum = " + firmwareNum, new Object[0]);
        deviceApi.firmwareUpdate(deviceVer, deviceInfo.getDeviceCode(), firmwareNum)
                .enqueue(new CallBack<FirmwareUpdateInfo>() {
                    @Override
                    public void success(FirmwareUpdateInfo firmwareUpdateInfo) {
                        // A response that carries version info means an update exists. Anything
                        // else, including a null body, hides the hint.
                        if (null != firmwareUpdateInfo && firmwareUpdateInfo.getVersionInfo() != null) {
                            FirmwareUpdateInfo.VersionInfoBean versionInfoBean = firmwareUpdateInfo.getVersionInfo();
                            Logger.d("checkFirmwareUpdate---versionInfoBean = " + versionInfoBean);
                            upgradeAvailable = true;
                            hintUpdateImg.setVisibility(View.VISIBLE);
                            latestVersion = versionInfoBean.getVersion();
                            // The result is posted as an UpgradeHintEvent with status 0, which
                            // onUpgradeHintEvent reads as an upgrade being available.
                            EventBus.getDefault().post(new UpgradeHintEvent(0, versionInfoBean));
                        } else {
                            upgradeAvailable = false;
                            hintUpdateImg.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void fail(int code) {
                        // A failed request is treated the same as having no update.
                        Logger.e("=code==" + code, new Object[0]);
                        upgradeAvailable = false;
                        hintUpdateImg.setVisibility(View.GONE);
                    }
                });
    }

}
