/*
 * Walks a list of selected Wi-Fi lights through BluFi provisioning one at a time, registers each
 * light that reports an MQTT connection with the cloud under the current family, and opens the
 * result screen once every light is counted. The device list comes from Hawk, and the Bluetooth
 * devices come from the application, keyed by serial number or MAC. For each index,
 * connectDeviceAt connects over BluFi and arms a 25-second timeout. The callback sends area data,
 * then the Wi-Fi credentials, and nextDevice schedules the following index. Cloud registration
 * runs separately, driven by MqttWiFiLightInfoEvent, and successCount plus failedCount, which both
 * paths increment, decide progress and completion.
 */
package cn.welnovel.lhzm.ui.activity.adddevice;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import blufi.espressif.BlufiManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.command.LightIcons;
import cn.welnovel.lhzm.api.iot.IotControlSingleton;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelightInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.callback.BlufiCallbackAdapter;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.db.WiFiLightDeviceInfo;
import cn.welnovel.lhzm.event.AddWifiDeviceSuccessEvent;
import cn.welnovel.lhzm.event.MqttWiFiLightInfoEvent;
import cn.welnovel.lhzm.manger.MeshTaskExecutor;
import cn.welnovel.lhzm.ui.activity.shangyun.CameraConfigureWifiActivity;
import cn.welnovel.lhzm.util.CountryUtil;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.util.TimeZoneUtils;
import cn.welnovel.lhzm.util.WiFiLightCommands;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;
import com.orhanobut.hawk.Hawk;

import com.orhanobut.logger.Logger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddWiFiLightActivity extends BaseActivity {

    @BindView(R.id.b4e)
    TextView tvTitle;
    @BindView(R.id.b1d)
    TextView tvProgress;
    @BindView(R.id.ct)
    TextView tvAddSuccessNum;
    @BindView(R.id.xa)
    ImageView ivDeviceConfigureNetwork;
    @BindView(R.id.xc)
    ImageView ivDeviceConnectionToAws;
    @BindView(R.id.x_)
    ImageView ivDeviceBinding;
    @BindView(R.id.mw)
    TextView deviceConnectService;
    @BindView(R.id.k3)
    TextView cloudService;

    /**
     * Selected lights, read from Hawk under mesh_choice_devices and indexed by currentIndex; the
     * list is written back to the same key when the flow ends, with each entry's result flags set.
     */
    private List<DevicelightInfo.ResultBean> deviceList;

    /**
     * Scanned BLE devices keyed by serial number, or by MAC when the serial number is empty;
     * addDeviceToCloud removes an entry once it is used, so a repeat connection event for the same
     * light finds nothing and returns early.
     */
    private Map<String, BluetoothDevice> bluetoothDevices;
    private BluetoothDevice currentBluetoothDevice;

    /**
     * Remainder of 100 divided by the list size, added so progress reaches 100 despite integer
     * truncation; with 3 lights it is 1 and the step is 33.33, giving 34, 67, then 101 capped to
     * 100.
     */
    private int progressOffset;
    private double progressStep;
    private Animation loadingAnimation;

    private DeviceApi addDeviceApi = Http.http.createApi(DeviceApi.class);
    /**
     * Pending 25-second timeout for the current device; it is cancelled before each new one is
     * armed and once all lights are counted.
     */
    private Subscription timeoutSubscription;
    private Subscription scheduleSubscription;
    private int failedCount = 0;
    private int successCount = 0;
    private int currentIndex = 0;

    private DevicelightInfo.ResultBean currentDevice;

    /**
     * Counts connect attempts on the current index since the last BluFi callback; connectDeviceAt
     * increments it and every callback resets it to 0, so a value of 1 at timeout means the first
     * attempt got no answer.
     */
    private int connectState = 0;

    private DeviceApi configDeviceApi = Http.http.createApi(DeviceApi.class);

    @Override
    protected int getViewId() {
        return R.layout.cl;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @OnClick({R.id.w1})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.w1:
                closeAddWifiPages();
                break;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        tvTitle.setText(R.string.lj);
        // Both sources are filled by earlier screens; with an empty or missing list, no
        // provisioning starts.
        bluetoothDevices = MyApplication.getInstance().getBleDevices();
        deviceList = (List<DevicelightInfo.ResultBean>) Hawk.get("mesh_choice_devices");
        updateNetworkTexts();

        if (!ListUtils.isEmpty(deviceList)) {
            startConfigure();
        }
    }

    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishTopActivity();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Timers are cancelled first so neither fires into a destroyed activity; MQTT
        // unsubscription for every listed device runs on MeshTaskExecutor rather than the main
        // thread.
        super.onDestroy();
        unSubscribe(timeoutSubscription);
        unSubscribe(scheduleSubscription);
        finishCurrentDevice();
        if (currentBluetoothDevice != null) {
            // close the BluFi connection
            BlufiManager.getInstance().closeConnection();
        }
        MeshTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (ListUtils.isEmpty(deviceList)) {
                    return;
                }
                for (DevicelightInfo.ResultBean resultBean : deviceList) {
                    DevicelightInfo.ResultBean.DeviceInfoBean deviceInfoBean = resultBean.getDeviceInfo();
                    IotControlSingleton.getInstance().unsubscribeByDeviceCode(deviceInfoBean.getOnlyCode());
                }
            }
        });
    }

    /**
     * Only a conn value that parses as true (case-insensitive "true") advances the flow; any other
     * non-empty value is ignored. If no entry matches the code, addDeviceToCloud receives null and
     * returns.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMqttWiFiLightInfoEvent(MqttWiFiLightInfoEvent event) {
        if (isFinishing() || event == null) {
            return;
        }
        WiFiLightDeviceInfo wiFiLightDeviceInfo = event.getDeviceInfo();
        if (wiFiLightDeviceInfo == null || TextUtils.isEmpty(wiFiLightDeviceInfo.getConn())) {
            return;
        }
        if (Boolean.parseBoolean(wiFiLightDeviceInfo.getConn())) {
            showAwsConnectionDone();
            DevicelightInfo.ResultBean resultBean = findDeviceByCode(wiFiLightDeviceInfo.getDeviceCode());
            addDeviceToCloud(resultBean);
        }
    }

    private void releaseDevice(DevicelightInfo.ResultBean resultBean) {
        if (resultBean != null) {
            DevicelightInfo.ResultBean.DeviceInfoBean deviceInfoBean = resultBean.getDeviceInfo();
            IotControlSingleton.getInstance().unsubscribeByDeviceCode(deviceInfoBean.getOnlyCode());
        }
    }

    /**
     * Compares the event's device code with each entry's only code, ignoring case; returns null
     * for an empty list, an empty code or no match.
     */
    private synchronized DevicelightInfo.ResultBean findDeviceByCode(String deviceCode) {
        if (ListUtils.isEmpty(deviceList) || TextUtils.isEmpty(deviceCode)) {
            return null;
        }
        for (DevicelightInfo.ResultBean resultBean : deviceList) {
            DevicelightInfo.ResultBean.DeviceInfoBean deviceInfoBean = resultBean.getDeviceInfo();
            if (deviceInfoBean != null && !TextUtils.isEmpty(deviceInfoBean.getOnlyCode()) && deviceCode.equalsIgnoreCase(deviceInfoBean.getOnlyCode())) {
                return resultBean;
            }
        }
        return null;
    }

    /**
     * Clears earlier stored settings for the light: the local common-light record and, on the
     * server, the LightIcons.specialIdOne item set to null. Both callbacks ignore the outcome, so
     * provisioning does not wait for it.
     */
    private void deleteDeviceConfig(String onlyCode) {
        if (TextUtil.isEmpty(onlyCode)) {
            return;
        }
        DBHelper.getInstance().deleteCommonLightInfo(onlyCode);
        configDeviceApi.setDeviceConfigItem(onlyCode, LightIcons.specialIdOne, null).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo userInfo) {

            }

            @Override
            public void fail(int errorCode) {

            }
        });
    }

    /**
     * Returns without action when the map or list is empty or the index is past the end. Otherwise
     * it records the entry as current, posts AddWifiDeviceSuccessEvent, clears old settings, and
     * connects only if a BLE device is found under the serial number, or the MAC when that is
     * empty. With no BLE match, neither a connection nor a timeout is started.
     */
    private void connectDeviceAt(int deviceIndex) {
        if (bluetoothDevices == null || bluetoothDevices.size() == 0 || ListUtils.isEmpty(deviceList)) {
            return;
        }
        if (deviceIndex >= deviceList.size()) {
            return;
        }
        this.connectState++;
        currentDevice = deviceList.get(deviceIndex);
        EventBus.getDefault().post(new AddWifiDeviceSuccessEvent(currentDevice));
        DevicelightInfo.ResultBean.DeviceInfoBean deviceInfo = currentDevice.getDeviceInfo();
        String serialNum = !TextUtils.isEmpty(deviceInfo.getOnlySerialNum()) ? deviceInfo.getOnlySerialNum() : deviceInfo.getMac();
        deleteDeviceConfig(deviceInfo.getOnlyCode());
        Logger.d("--connectBluetoothDevice--serialNum = " + serialNum);
        currentBluetoothDevice = bluetoothDevices.get(serialNum);
        if (currentBluetoothDevice != null) {
            // connect to the device over BluFi
            BlufiManager.getInstance().connect(currentBluetoothDevice);
            startTimeout();
        }

    }

    /**
     * Drives the BluFi steps for the current device: connect, area data, Wi-Fi credentials, then
     * the phase result. Each callback resets connectState to 0, and a failure at connect or data
     * step counts once and moves to the next index.
     */
    private BlufiManager.BlufiCallback configCallback = new BlufiCallbackAdapter() {

        // connect result
        @Override
        public void onConnectResult(int result) {
            Logger.d("--connectResult--resultCode = " + result);
            if (isFinishing()) {
                return;
            }
            connectState = 0;
            if (result == 0) {
                // The area data is sent 500 ms after a successful connect rather than at once.
                Observable.timer(500L, TimeUnit.MILLISECONDS).subscribe(new rx.functions.Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        BlufiManager.getInstance().sendData(DeviceHelper.buildAreaData());
                    }
                });
            } else {
                failedCount++;
                nextDevice();
            }
        }

        // configure options result
        @Override
        public void onPhaseDone(int result) {
            Logger.d("--configureOptionsResult--resultCode = " + result);
            if (isFinishing()) {
                return;
            }
            connectState = 0;
            // Success or failure, the phase result ends BluFi work on this device and moves on; a
            // failure also drops the light's subscription, while success keeps it so the MQTT
            // connection event can still arrive.
            if (result == 0) {
                showConfigureNetworkDone();
            } else {
                failedCount++;
                releaseDevice(currentDevice);
            }
            nextDevice();
        }

        // send data result
        @Override
        public void onNotifyData(int result, byte[] data) {
            Logger.d("--sendDataResult--resultCode = " + result);
            if (isFinishing()) {
                return;
            }
            connectState = 0;
            if (result == 0) {
                if (currentDevice != null) {
                    DevicelightInfo.ResultBean.DeviceInfoBean deviceInfoBean = currentDevice.getDeviceInfo();
                    // Subscribes by the light's code before the credentials are sent;
                    // releaseDevice undoes this by the same code.
                    IotControlSingleton.getInstance().subscribeByType(deviceInfoBean.getOnlyCode(), 1);
                }
                String ssid = (String) Hawk.get("hawk_wifi_ssid");
                String password = (String) Hawk.get("hawk_wifi_pwd");
                // When no SSID is stored, no credentials are sent and this device waits for its
                // timeout.
                if (!TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(ssid)) {
                    // send the Wi-Fi credentials to the device
                    BlufiManager.getInstance().sendWifiConfig(ssid, password);
                }
                Logger.d("--sendDataResult--ssid = " + ssid);
            } else {
                failedCount++;
                nextDevice();
            }
        }
    };

    /**
     * Defers the next connect by 100 ms on the main thread, after finishCurrentDevice has issued
     * its disconnect; errors are only logged.
     */
    private void scheduleConnect(final int deviceIndex) {
        scheduleSubscription = Observable.timer(100L, TimeUnit.MILLISECONDS, rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Long>() {
            @Override
            public void call(Long aLong) {
                connectDeviceAt(deviceIndex);
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Logger.d("--throwable = " + throwable.toString());
            }
        });
    }


    /**
     * On expiry, the current device is released. If connectState is 1, the same index is retried;
     * otherwise a failure is counted and the index advances. Example: index 0 gets no callback, so
     * connectState is 1 and index 0 is reconnected, raising it to 2; if that also times out, the
     * index moves to 1 and failedCount rises. Past the last index, it saves the list and finishes
     * instead.
     */
    private void startTimeout() {
        unSubscribe(timeoutSubscription);

        // give up on the current device after 25 seconds
        timeoutSubscription = Observable.timer(25000L, TimeUnit.MILLISECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (isFinishing()) {
                    return;
                }
                unSubscribe(timeoutSubscription);
                releaseDevice(currentDevice);

                if (connectState != 1) {
                    connectState = 0;
                    currentIndex++;
                }
                if (currentIndex >= deviceList.size()) {
                    Hawk.put("mesh_choice_devices", deviceList);
                    finishAddingDevices();
                } else {
                    if (connectState != 1) {
                        failedCount++;
                    }
                    finishCurrentDevice();
                    scheduleConnect(currentIndex);
                }
            }
        });
    }

    private void startConfigure() {
        loadingAnimation = AnimationUtils.loadAnimation(mContext, R.anim.n);
        ivDeviceConfigureNetwork.startAnimation(loadingAnimation);

        // Called only with a non-empty list, so neither division sees zero.
        progressOffset = 100 % deviceList.size();
        progressStep = 100.0D / deviceList.size();

        // The callback is registered before the first connect so no BluFi result is missed.
        BlufiManager.getInstance().setCallback(configCallback);

        connectDeviceAt(0);
    }

    private void showConfigureNetworkDone() {
        ivDeviceConfigureNetwork.clearAnimation();
        ivDeviceConfigureNetwork.setImageResource(R.mipmap.hh);
        // The cloud-connection spinner is started only before the first cloud success, since later
        // lights share the same icons.
        if (successCount <= 0) {
            ivDeviceConnectionToAws.startAnimation(loadingAnimation);
        }
    }

    private void showAwsConnectionDone() {
        ivDeviceConnectionToAws.clearAnimation();
        ivDeviceConnectionToAws.setImageResource(R.mipmap.hh);
        ivDeviceBinding.startAnimation(loadingAnimation);
    }

    private synchronized void finishAddingDevices() {
        ivDeviceBinding.clearAnimation();
        dismissLoading();
        closeAddWifiPages();
        startActivity(AddWiFiLightResultActivity.class);
    }

    /**
     * The running timeout is not cancelled here; the next connect replaces it through
     * startTimeout. After the last index, connectDeviceAt returns early, so that timeout is what
     * ends the flow if cloud results are still incomplete.
     */
    private void nextDevice() {
        finishCurrentDevice();
        currentIndex++;
        scheduleConnect(currentIndex);
    }

    /**
     * Marks the entry as handled and disconnects BluFi; it runs before every move to another index
     * and on destroy.
     */
    private void finishCurrentDevice() {
        if (currentDevice != null) {
            currentDevice.setResult(true);
        }
        if (currentBluetoothDevice != null) {
            BlufiManager.getInstance().disconnect();
        }
    }

    private void updateNetworkTexts() {
        boolean isChina = CountryUtil.isChinaCountry();
        deviceConnectService.setText(getString(isChina ? R.string.ajh : R.string.a3n));
        cloudService.setText(getString(isChina ? R.string.aj_ : R.string.px));
    }

    /**
     * Finishes the earlier screens of the add flow, then goes back through onBackPressed, which
     * also finishes this screen.
     */
    private void closeAddWifiPages() {
        ActivityStack.getInstance().finishActivitiesOfClass(CameraConfigureWifiActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(SelectWifiDeviceListActivity.class);
        onBackPressed();
    }

    /**
     * Returns early without a family, an entry or a remaining BLE device; removing the BLE entry
     * makes this run at most once per light. It then sends the current time zone, clears the
     * light's stored Wi-Fi state and calls addWifiDevice, whose result counts a success or a
     * failure.
     */
    private synchronized void addDeviceToCloud(final DevicelightInfo.ResultBean resultBean) {
        FamilyRoomInfo family = MyApplication.getInstance().getFamilyRoom();
        if (family == null || resultBean == null) {
            return;
        }
        DevicelightInfo.ResultBean.DeviceInfoBean deviceInfo = resultBean.getDeviceInfo();
        String deviceCode = deviceInfo.getOnlyCode();
        if (bluetoothDevices == null || bluetoothDevices.isEmpty()) {
            Logger.d("---bluetoothDeviceList is null ");
            return;
        }
        BluetoothDevice bluetoothDevice = bluetoothDevices.remove(!TextUtils.isEmpty(deviceInfo.getOnlySerialNum()) ? deviceInfo.getOnlySerialNum() : deviceInfo.getMac());
        if (bluetoothDevice == null) {
            Logger.d("---device is null ");
            return;
        }
        WiFiLightCommands.sendTimeZone(deviceCode, TimeZoneUtils.getCurrentTimeZone(), false);
        DBHelper.getInstance().clearWiFiLightDeviceDBByDeviceCode(deviceCode);
        addDeviceApi.addWifiDevice(Http.getUserCode(), deviceCode, family.getCode()).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo response) {
                if (isFinishing()) {
                    return;
                }
                onCloudAddSuccess(resultBean);
            }

            @Override
            public void fail(int errorCode) {
                Logger.e("AddWiFiLightActivity---code = " + errorCode, new Object[0]);
                if (isFinishing()) {
                    return;
                }
                onCloudAddFailure(resultBean);
            }
        });
    }

    private void onCloudAddSuccess(DevicelightInfo.ResultBean resultBean) {
        successCount++;
        resultBean.setResult(true);
        resultBean.setAddMeshSuccess(true);
        updateProgress(resultBean);
    }

    private void onCloudAddFailure(DevicelightInfo.ResultBean resultBean) {
        failedCount++;
        resultBean.setResult(true);
        resultBean.setAddMeshSuccess(false);
        updateProgress(resultBean);
    }

    private void updateProgress(DevicelightInfo.ResultBean resultBean) {
        // Progress counts every finished light, success or failure; completion needs the two
        // counters to equal the list size exactly.
        int value = (int) ((successCount + failedCount) * progressStep + progressOffset);
        tvProgress.setText("" + (value >= 100 ? 100 : value));
        tvAddSuccessNum.setText(String.valueOf(successCount));
        if (successCount + failedCount == deviceList.size()) {
            unSubscribe(timeoutSubscription);
            Hawk.put("mesh_choice_devices", deviceList);
            finishAddingDevices();
        }
        releaseDevice(resultBean);
    }


}
