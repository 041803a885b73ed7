/*
 * Hosts the control screen of a mesh smart panel. It picks one of two panel fragments from the
 * device's series category, fetches the device's related data from the server and passes it to
 * that fragment, and shows an offline dialog in response to network, Bluetooth and online-status
 * events. Device-info packets arrive in three parts and are gathered here. Once parsed, a one-time
 * firmware check may reveal an update hint, which is later passed to the settings screen. It also
 * builds default scenes, switches and a countdown that fillPanelConfig merges into the panel
 * config before the config screen opens, and it runs a 5 s saving dialog around binding writes.
 */
package cn.welnovel.lhzm.ui.activity.mesh.panel;

import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.command.MeshDeviceUtils;
import cn.welnovel.lhzm.api.command2.CommandQueue;
import cn.welnovel.lhzm.api.command2.SmartPanelUtils;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.SmartPanelConfigInfo;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.SmartPanelConfigInfo.Countdown;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.SmartPanelConfigInfo.Scene;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.SmartPanelConfigInfo.SwitchInfo;
import cn.welnovel.lhzm.bean.DeviceRelatedInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.FirmwareUpdateInfo;
import cn.welnovel.lhzm.bean.MeshLightDeviceInfo;
import cn.welnovel.lhzm.event.BluetoothStateEvent;
import cn.welnovel.lhzm.event.DeviceRenameEvent;
import cn.welnovel.lhzm.event.MeshLightDeviceInfoEvent;
import cn.welnovel.lhzm.event.NetWorkChangEvent;
import cn.welnovel.lhzm.event.OnlineStatusEvent;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.ui.activity.mesh.MeshLightSetActivity;
import cn.welnovel.lhzm.ui.fragment.panel.SmartPanelFragment;
import cn.welnovel.lhzm.ui.fragment.panel.SmartPanelSwitchSyncFragment;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.widget.dialog.SpannedTextDialog;

import com.hle.mankasmart.R;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.http.CallBack;
import com.library.http.Http;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SmartPanelActivity extends PanelBaseActivity {

    @BindView(R.id.axc)
    TextView tvDeviceName;
    @BindView(R.id.a19)
    ImageView ivUpdateHint;

    private ConfirmDialog updatingDialog;
    private ConfirmDialog savingDialog;
    /**
     * Parts of a device-info reply, kept across MeshLightDeviceInfoEvent calls until all three are
     * present and cleared right after parsing.
     */
    private byte[] meshIdBytes;
    private byte[] productNumBytes;
    private byte[] versionBytes;
    /**
     * Parsed device info from the last complete packet set. It stays null until then, and while it
     * is null the settings screen gets no upgradable_info.
     */
    public MeshLightDeviceInfo meshLightInfo;
    /**
     * Config passed to the config screen. It is set through setPanelConfig or replaced by
     * fillPanelConfig, and uploadPanelConfig serializes it.
     */
    private SmartPanelConfigInfo panelConfig;

    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    /**
     * initPanelFragment creates only one of these two fields. Other methods test
     * switchPanelFragment for null to tell which panel kind is shown.
     */
    private SmartPanelFragment commonPanelFragment;
    private SmartPanelSwitchSyncFragment switchPanelFragment;
    private SpannedTextDialog offlineDialog;
    private Countdown countdown;
    /**
     * Default entries appended by buildScenes and buildSwitches. fillPanelConfig uses them only
     * where the config's own lists are empty.
     */
    private List<Scene> sceneList = new ArrayList<>();
    private List<SwitchInfo> switchList = new ArrayList<>();
    /**
     * Cleared after the first complete device-info set, so the firmware check runs once per
     * activity instance.
     */
    private boolean firstInit = true;
    /**
     * Pending 5 s timer started by startTimeout. It is cancelled by endTimeout, by a new
     * startTimeout call and by onDestroy.
     */
    private Subscription timeoutSubscription;

    /**
     * 根据数据绑定控件
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        StatusBarUtils.setStatusBarDarkMode(this);

        // Without device info, nothing is bound, no fragment is added and no request is made.
        if (deviceInfo == null) {
            return;
        }

        initPanelFragment();

        tvDeviceName.setText(deviceInfo.getDeviceName());
        // The offline dialog is shown only when neither the device nor its gateway is reported
        // online.
        if (!deviceInfo.isDeviceOnLine() && !deviceInfo.isGatewayOnLine()) {
            showOfflineDialog();
        }
        loadDeviceRelated();
    }

    /**
     * Shows the loading indicator and requests the device's related data by device code. On
     * success, the response goes to whichever panel fragment initPanelFragment created.
     */
    private void loadDeviceRelated() {
        showLoading();
        deviceApi.getDeviceRelated(deviceInfo.getDeviceCode())
                .enqueue(new CallBack<DeviceRelatedInfo>() {
                    @Override
                    public void success(DeviceRelatedInfo response) {
                        com.orhanobut.logger.Logger.d("--response = " + response);
                        if (switchPanelFragment == null) {
                            commonPanelFragment.fetchDeviceConfig(response);
                        } else {
                            switchPanelFragment.fetchDeviceConfig(response);
                        }
                    }

                    @Override
                    public void fail(int code) {
                        com.orhanobut.logger.Logger.d("--code = " + code);
                        // A failure that arrives after the activity started finishing is dropped,
                        // so no toast is shown on a closing screen.
                        if (isFinishing()) return;
                        dismissLoading();
                        ErrorToastUtils.handleErrorCode(mContext, code);
                    }
                });
    }

    /**
     * Chooses the fragment by series category: 21, 22 and 23 get the switch-sync fragment, while
     * 18 to 20 and every other value get the common fragment. Either one receives the device info
     * under device_info.
     */
    private void initPanelFragment() {

        Bundle bundle = new Bundle();
        bundle.putSerializable("device_info", deviceInfo);

        switch (deviceInfo.getSeriesCategory()) {
            case 18:
            case 19:
            case 20:
                commonPanelFragment = new SmartPanelFragment();
                commonPanelFragment.setArguments(bundle);
                break;
            case 21:
            case 22:
            case 23:
                switchPanelFragment = new SmartPanelSwitchSyncFragment();
                switchPanelFragment.setArguments(bundle);
                break;
            default:
                commonPanelFragment = new SmartPanelFragment();
                commonPanelFragment.setArguments(bundle);
                break;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace leaves only the chosen fragment in the container.
        transaction.replace(R.id.ace, switchPanelFragment != null ? switchPanelFragment : commonPanelFragment);
        transaction.commit();
    }

    /**
     * The dialog is built once and reused, and it is never shown for switch-sync panels.
     * Confirming it, or pressing back while it shows, leaves the activity through onBackPressed.
     */
    private synchronized void showOfflineDialog() {
        if (switchPanelFragment != null) {
            return;
        }
        if (offlineDialog == null) {
            offlineDialog = new SpannedTextDialog(this, new SpannedTextDialog.SpannedDialogListener() {
                @Override
                public void onConfirm() {
                    onBackPressed();
                }

                @Override
                public void onCancel() {

                }
            });
            offlineDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the first back-key event acts, so holding the key does not fire several
                    // back presses. Returning false leaves the event unconsumed.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        if (offlineDialog.isShowing()) {
                            offlineDialog.cancel();
                            onBackPressed();
                        }
                    }

                    return false;
                }
            });
        }
        // A finishing activity gets no dialog, and the isShowing test prevents a second show call.
        if (isFinishing() || offlineDialog.isShowing()) return;
        offlineDialog.show();
    }

    /**
     * Lazily builds a non-cancelable dialog and shows it at most once at a time. onDestroy
     * dismisses it if it is still up.
     */
    public void showLoadingDialog() {
        if (updatingDialog == null) {
            updatingDialog = new ConfirmDialog(this);
            updatingDialog.setTitleRes(R.string.ali);
            updatingDialog.setCancelEnabled(false);
            updatingDialog.setConfirmText(getString(R.string.a3w));
        }
        if (isFinishing() || updatingDialog.isShowing()) return;
        updatingDialog.show();
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.ea;
    }

    /**
     * Both buttons require control permission and the main server, and both are ignored while the
     * switch-sync fragment reports busy. The config button also needs the device online and fills
     * missing config parts with defaults first. The settings button clears pending commands and
     * tells the next screen whether the update hint is visible.
     */
    @OnClick({R.id.kk, R.id.ang})
    public void UIClick1(View view) {
        if (!DeviceHelper.checkControlPermission(deviceInfo, this)) {
            return;
        }

        if (!DeviceHelper.isMainServer(deviceInfo)) {
            showToast(R.string.ft);
            return;
        }

        if (switchPanelFragment != null && switchPanelFragment.isBusy()) return;
        int id = view.getId();
        if ( id == R.id.kk) {
            if (!checkOnline()) return;
            // panelConfig may be null here, in which case fillPanelConfig creates one.
            // fillPanelConfig also stores its result in panelConfig, which is what the bundle then
            // carries.
            fillPanelConfig(panelConfig);
            Bundle bundle = new Bundle();
            bundle.putSerializable("SmartPanelConfigInfo", panelConfig);
            startActivity(bundle, SmartPanelConfigActivity.class);

        } else if (id == R.id.ang) {
            // Pending panel commands are dropped before moving to the settings screen.
            CommandQueue.getInstance().clearQueue();
            Bundle bundle = new Bundle();
            // Only checkFirmwareUpdate makes the hint visible, so this flag is true only after a
            // firmware check that returned version info.
            bundle.putBoolean("upgradable", ivUpdateHint.getVisibility() == View.VISIBLE);
            if (meshLightInfo != null) {
                bundle.putSerializable("upgradable_info", meshLightInfo);
            }
            startActivity(bundle, MeshLightSetActivity.class);
        }
    }

    @OnClick(R.id.au5)
    public void UIClick(View view) {
        if (view.getId() == R.id.au5) {
            onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceRenameEvent(DeviceRenameEvent event) {
        // Empty or null names are ignored, so the title keeps its current text.
        if (isFinishing()) return;
        if (event != null) {
            String deviceName = event.getDeviceName();
            if (!TextUtils.isEmpty(deviceName)) {
                tvDeviceName.setText(deviceName);
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChangEvent(NetWorkChangEvent event) {
        super.onNetWorkChangEvent(event);
        if (deviceInfo != null) {
            if (event != null) {
                // Only a network loss is acted on, and only when the device and its gateway are
                // both offline.
                if (!event.isNetWorkStatus()) {
                    if (!deviceInfo.isDeviceOnLine() && !deviceInfo.isGatewayOnLine()) {
                        showOfflineDialog();
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothStateEvent(BluetoothStateEvent event) {
        if (isFinishing()) return;
        if (event != null) {
            com.orhanobut.logger.Logger.d("--onBluetoothStateEvent = " + event.getBlueState());
            if (deviceInfo == null) return;
            switch (event.getBlueState()) {
                // Only STATE_OFF is acted on; the device is marked offline before the shared
                // offline check runs.
                case BluetoothAdapter.STATE_OFF:
                    deviceInfo.setDeviceOnLine(false);
                    if (!deviceInfo.isDeviceOnLine() && !deviceInfo.isGatewayOnLine()) {
                        showOfflineDialog();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each event carries one packet. A packet fills the mesh-id slot if that slot is empty and its
     * parsed mesh id equals the account, which must be a decimal integer string or
     * Integer.parseInt throws. Otherwise it fills the product slot if that slot is empty and its
     * product code matches. Parsing runs only once all three slots hold data, and the slots are
     * then reset for the next set.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void meshLightDeviceInfo(MeshLightDeviceInfoEvent event) {
        if (isFinishing()) return;
        if (event != null && deviceInfo != null) {
            // Collect the three info packets before parsing them together
            if (meshIdBytes == null && MeshDeviceUtils.parseMeshId(event.getDeviceInfo()) == Integer.parseInt(deviceInfo.getAccount())) {
                meshIdBytes = event.getDeviceInfo();
            } else if (productNumBytes == null && MeshDeviceUtils.matchesProductCode(event.getDeviceInfo(), deviceInfo.getProductNum())) {
                productNumBytes = event.getDeviceInfo();
            } else {
                // Any packet that matches neither test lands here and overwrites an earlier
                // version packet. If the other two slots are not yet filled, nothing is parsed.
                versionBytes = event.getDeviceInfo();
                if (meshIdBytes != null && productNumBytes != null && versionBytes != null) {
                    meshLightInfo = MeshDeviceUtils.parseDeviceInfo(meshIdBytes, productNumBytes, versionBytes);
                    meshIdBytes = null;
                    productNumBytes = null;
                    versionBytes = null;
                    com.orhanobut.logger.Logger.d("--meshLightDeviceInfo--" + meshLightInfo);
                    if (meshLightInfo != null) {
                        if (firstInit) {
                            firstInit = false;
                            checkFirmwareUpdate(meshLightInfo);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Removes the activity from the app's activity stack before the default back handling
        // finishes it.
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    /**
     * 刷新在线状态
     *
     * @param onlineStatusEvent
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onlineStatusEvent(OnlineStatusEvent onlineStatusEvent) {
        super.onlineStatusEvent(onlineStatusEvent);
        if (isFinishing()) return;
        // Only events for this device's mesh address count. The stored address is parsed as a
        // decimal integer, so a non-numeric value throws NumberFormatException.
        if (onlineStatusEvent != null && deviceInfo != null
                && Integer.parseInt(deviceInfo.getMeshAddress()) == onlineStatusEvent.getMeshAddress()) {
            deviceInfo.setTemperature(onlineStatusEvent.getTemperature());
            deviceInfo.setTenTimingId(onlineStatusEvent.getTenId());

            // A connected report closes the offline dialog. A disconnected report reopens it only
            // if the device and gateway are both offline.
            if (onlineStatusEvent.isConnected()) {
                if (offlineDialog != null) {
                    offlineDialog.dismiss();
                }
            } else if (!deviceInfo.isDeviceOnLine() && !deviceInfo.isGatewayOnLine()) {
                showOfflineDialog();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sends the current panelConfig as JSON to the server as a device config item. Success is
     * ignored and failure is only logged, so callers get no result.
     */
    public void uploadPanelConfig() {
        String data = SmartPanelUtils.toJsonString(panelConfig);
        deviceApi.setDeviceConfigItem(deviceInfo.getDeviceCode(), data, null)
                .enqueue(new CallBack<EmptyInfo>() {
                    @Override
                    public void success(EmptyInfo response) {

                    }

                    @Override
                    public void fail(int code) {
                        com.orhanobut.logger.Logger.d("setDeviceConfigItem--code = " + code);
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled and any showing dialog is dismissed, since a dialog still
        // attached to a destroyed activity leaks its window.
        unSubscribe(timeoutSubscription);

        if (savingDialog != null && savingDialog.isShowing()) {
            savingDialog.dismiss();
        }
        if (updatingDialog != null && updatingDialog.isShowing()) {
            updatingDialog.dismiss();
        }
    }

    /**
     * Uses the same lazy, non-cancelable pattern as showLoadingDialog, and isSaving reports this
     * dialog's visibility.
     */
    public void showSavingDialog() {
        if (savingDialog == null) {
            savingDialog = new ConfirmDialog(this);
            savingDialog.setTitleRes(R.string.ale);
            savingDialog.setCancelEnabled(false);
            savingDialog.setConfirmText(getString(R.string.a3w));
        }
        if (isFinishing() || savingDialog.isShowing()) return;
        savingDialog.show();
    }

    /**
     * Shows the saving dialog while the panel takes the bindings just sent; it closes when the panel
     * answers (endTimeout), or after 5 s.
     */
    public void startTimeout() {
        showSavingDialog();
        // Cancelling first makes a repeated call restart the 5 s window instead of stacking
        // timers. The timer fires on the main thread, where the dialog may be touched.
        unSubscribe(timeoutSubscription);
        timeoutSubscription = Observable.timer(5000L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (savingDialog != null && savingDialog.isShowing()) {
                        savingDialog.dismiss();
                    }
                });
    }

    /**
     * Cancels the timer so it cannot dismiss a later saving dialog, then closes the current one.
     */
    public void endTimeout() {
        unSubscribe(timeoutSubscription);
        if (savingDialog != null && savingDialog.isShowing()) {
            savingDialog.dismiss();
        }
    }

    /**
     * True while the saving dialog is up, which lasts from startTimeout until endTimeout or until
     * the 5 s timer fires.
     */
    public boolean isSaving() {
        return savingDialog != null && savingDialog.isShowing();
    }

    /**
     * Builds five scenes with ids startIndex to startIndex+4, appends them to sceneList and
     * returns them. Ids 1 to 5 and 101 to 105 get panel keys 19 to 23, and other ids leave the key
     * unset. For example, startIndex 101 gives ids 101..105 with keys 19..23. Id 101 gets image
     * type 0 and its own name, id 104 gets image type 1, createScenes arguments 0 and 1 and its
     * own name, and the others keep image type -1 and the default name.
     */
    public List<Scene> buildScenes(int product, int startIndex, int switchStartIndex) {
        int channelCount = SmartPanelUtils.mapProductTypeToChannel(product);
        List<Scene> scenes = new ArrayList<>();
        for (int i = startIndex; i <startIndex + 5; i++) {
            Scene scene = new Scene();
            scene.setSceneId(i);
            // These are the defaults for every scene. The cases below override them for the first
            // and fourth key.
            scene.setImageType(-1);
            scene.setSceneInfo(SmartPanelUtils.createScenes(channelCount, switchStartIndex, 255, 2));
            int resId = R.string.ajl;
            switch (i) {
                case 1:
                case 101:
                    scene.setPanelKey(19);
                    scene.setImageType(0);
                    scene.setSceneInfo(SmartPanelUtils.createScenes(channelCount, switchStartIndex, 255, 2));
                    resId = R.string.ajj;
                    break;
                case 2:
                case 102:
                    scene.setPanelKey(20);
                    break;
                case 3:
                case 103:
                    scene.setPanelKey(21);
                    break;
                case 4:
                case 104:
                    scene.setPanelKey(22);
                    scene.setImageType(1);
                    scene.setSceneInfo(SmartPanelUtils.createScenes(channelCount, switchStartIndex, 0, 1));
                    resId = R.string.ajk;
                    break;
                case 5:
                case 105:
                    scene.setPanelKey(23);
                    break;
            }

            scene.setSceneName(getString(resId));
            scenes.add(scene);
        }
        sceneList.addAll(scenes);
        return scenes;
    }

    /**
     * Creates one switch per channel of the product, numbered from startIndex. For example, a
     * product mapped to 3 channels with startIndex 1 gives switches 1, 2 and 3. The switches are
     * also appended to switchList, so repeated calls accumulate.
     */
    public List<SwitchInfo> buildSwitches(int product, int startIndex) {
        int channelCount = SmartPanelUtils.mapProductTypeToChannel(product);
        List<SwitchInfo> switchInfos = new ArrayList<>();
        for (int i = startIndex; i < channelCount + startIndex; i++) {
            SwitchInfo switchInfo = SmartPanelUtils.createSwitchInfo(i);
            switchInfos.add(switchInfo);
        }
        switchList.addAll(switchInfos);
        return switchInfos;
    }

    /**
     * Replaces the countdown with a new one whose delay comes from toSeconds(0, 15) and whose
     * entries cover every channel from switchStartIndex. fillPanelConfig uses it when the config
     * has no countdown.
     */
    public void initCountdown(int product, int switchStartIndex) {
        int channelCount = SmartPanelUtils.mapProductTypeToChannel(product);
        countdown = new Countdown();
        countdown.setDelay(MeshDeviceUtils.toSeconds(0, 15));
        countdown.setCountDownInfo(SmartPanelUtils.createCountdownInfos(channelCount, switchStartIndex));
    }

    /**
     * Stores the config unchanged. fillPanelConfig later fills in whatever it lacks when the
     * config screen opens.
     */
    public void setPanelConfig(SmartPanelConfigInfo panelConfig) {
        this.panelConfig = panelConfig;
    }

    /**
     * Fills only the parts that are empty or null, using the defaults built by buildSwitches,
     * buildScenes and initCountdown, and keeps existing values. A null argument yields a new
     * config, and the result also becomes the activity's panelConfig. If the defaults were never
     * built, those parts stay as empty lists or a null countdown.
     */
    public SmartPanelConfigInfo fillPanelConfig(SmartPanelConfigInfo panelConfig) {

        if (panelConfig == null) {
            panelConfig = new SmartPanelConfigInfo();
        }

        if (ListUtils.isEmpty(panelConfig.getSwitchInfo())) {
            panelConfig.setSwitchInfo(switchList);
        }
        if (ListUtils.isEmpty(panelConfig.getScene())) {
            panelConfig.setScene(sceneList);
        }

        if (panelConfig.getCountdown() == null) {
            panelConfig.setCountdown(countdown);
        }

        this.panelConfig = panelConfig;
        return panelConfig;
    }

    /**
     * Asks the server whether newer firmware exists for the device's version, device code and mesh
     * id. A response with version info shows the update hint, and failures are only logged.
     */
    private void checkFirmwareUpdate(MeshLightDeviceInfo meshLightInfo) {
        //版本号转换：如 010100 -> 01.0.100
        String deviceVersion = meshLightInfo.getDeviceVersion();
        // deviceVersion needs at least three characters, or substring throws
        // StringIndexOutOfBoundsException.
        String subString = deviceVersion.substring(0, 2) + "." + deviceVersion.substring(2, 3) + "." + deviceVersion.substring(3);
        deviceApi.firmwareUpdate(subString, deviceInfo.getDeviceCode(), meshLightInfo.getDeviceMeshId())
                .enqueue(new CallBack<FirmwareUpdateInfo>() {
                    @Override
                    public void success(FirmwareUpdateInfo response) {
                        if (response != null && response.getVersionInfo() != null) {
                            com.orhanobut.logger.Logger.e("---checkFirmwareUpdate---" + response.getVersionInfo().toString(), new Object[0]);
                            ivUpdateHint.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void fail(int code) {
                        com.orhanobut.logger.Logger.d("--code = " + code);
                    }
                });
    }
}
