/*
 * Provisions a user-selected list of Wi-Fi lights over Bluetooth and records each one that later
 * reports itself connected. The selected devices are read from Hawk and their Bluetooth handles
 * from the application's shared map. Tapping a row that is not yet provisioned builds a queue
 * starting with that row. Each queued device is then connected through the BlufiManager singleton,
 * sent custom data after 500 ms, and then sent the SSID and password stored in Hawk, while a
 * 25-second timer skips a device that stalls. Separately, an MQTT event reporting a device as
 * connected sends it a time-zone command and registers it with the cloud. The success and fail
 * counters drive the progress bar and decide when the run ends.
 */
package cn.welnovel.lhzm.ui.activity.adddevice;

import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import blufi.espressif.BlufiManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.DeviceLightAdapter;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.iot.IotControlSingleton;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelightInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.ProSeriesInfo;
import cn.welnovel.lhzm.callback.BlufiCallbackAdapter;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.db.WiFiLightDeviceInfo;
import cn.welnovel.lhzm.event.AddWifiDeviceSuccessEvent;
import cn.welnovel.lhzm.event.MqttWiFiLightInfoEvent;
import cn.welnovel.lhzm.manger.MeshTaskExecutor;
import cn.welnovel.lhzm.ui.activity.mesh.ModifyDeviceNameActivity;
import cn.welnovel.lhzm.ui.activity.mesh.ResetMeshLightActivity;
import cn.welnovel.lhzm.util.BlufiDataUtils;
import cn.welnovel.lhzm.util.CountryUtil;
import cn.welnovel.lhzm.util.DialogUtils;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.util.TimeZoneUtils;
import cn.welnovel.lhzm.util.WiFiLightCommands;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Wi-Fi 灯配网结果页
 *
 * 展示待配网的 Wi-Fi 灯，依次通过蓝牙向设备发送 Wi-Fi 配置，
 * 收到 MQTT 上报设备已连接后将设备添加到云端并更新列表
 */
public class AddWiFiLightResultActivity extends BaseActivity {

    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.b3b)
    TextView tvSuccessNumber;
    @BindView(R.id.akl)
    RecyclerView rvDeviceList;
    @BindView(R.id.ayv)
    TextView tvGuide;
    @BindView(R.id.aau)
    TextView next;

    /**
     * Both are created by showProgressDialog, so progressBar stays null until the first row tap;
     * each tap replaces the dialog with a new one.
     */
    private Dialog progressDialog;
    private ProgressBar progressBar;

    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    /**
     * deviceList holds every selected device, and its indices match adapter positions. resultList
     * is the queue for the current run. addSuccessList is handed to ModifyDeviceNameActivity.
     */
    private List<DevicelightInfo.ResultBean> deviceList;
    private List<DevicelightInfo.ResultBean> resultList = new ArrayList<>();
    private ArrayList<DevicelightInfo.ResultBean> addSuccessList = new ArrayList<>();

    private DeviceLightAdapter adapter;

    /**
     * successCount includes devices already marked successful in prepareResultList and is never
     * reset. failCount is reset on each row tap. updateProgress compares their sum with
     * deviceList.size().
     */
    private int successCount;
    private int failCount;

    /**
     * timeoutSubscription watches the device currently being provisioned; delaySubscription is the
     * 100 ms gap before the next connection. The dialog's cancel button unsubscribes both.
     */
    private Subscription timeoutSubscription;
    private Subscription delaySubscription;

    /**
     * 当前正在配网的设备及其对应的蓝牙设备
     */
    private DevicelightInfo.ResultBean selectResultBean;
    private BluetoothDevice selectBluetoothDevice;

    /**
     * currentIndex indexes resultList, not deviceList. bluetoothDeviceMap is keyed by serial
     * number, or by MAC when the serial is empty.
     */
    private int currentIndex = 0;
    private Map<String, BluetoothDevice> bluetoothDeviceMap;

    @Override
    protected int getViewId() {
        return R.layout.a6;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    /** 初始化设备列表，并注册配网回调 */
    private void setupDeviceList() {
        // Hawk may have had no stored list; an empty list keeps the size() calls in
        // refreshSuccessText and updateProgress valid.
        if (deviceList == null) {
            deviceList = new ArrayList<>();
        }
        refreshSuccessText();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        rvDeviceList.setLayoutManager(layoutManager);
        adapter = new DeviceLightAdapter(deviceList, this);
        rvDeviceList.setAdapter(adapter);
        adapter.setOnItemClickListener(clickListener);
        // The callback is registered on the shared singleton, and onDestroy sets it back to null.
        BlufiManager.getInstance().setCallback(mBlufiCallback);
    }


    /**
     * 点击未配网的设备时，以该设备为首构建待配网列表并开始配网
     */
    private BaseQuickAdapter.OnItemClickListener clickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            DevicelightInfo.ResultBean resultBean = (DevicelightInfo.ResultBean) adapter.getItem(position);
            // Taps on rows that are already provisioned are ignored. A new run resets the queue
            // index and failCount but keeps successCount.
            if (resultBean != null && !resultBean.isAddMeshSuccess()) {
                currentIndex = 0;
                failCount = 0;
                showProgressDialog(0);
                buildPendingList(resultBean);
                connectDevice(0);
            }
        }
    };

    /**
     * Puts the clicked device first, then every other unprovisioned device in list order. For rows
     * A (done), B and C with C tapped, the queue is C, B. The identity check keeps C from
     * appearing twice.
     */
    private void buildPendingList(DevicelightInfo.ResultBean clickTarget) {
        resultList.clear();
        resultList.add(clickTarget);
        for (DevicelightInfo.ResultBean resultBean : deviceList) {
            if (!resultBean.isAddMeshSuccess() && resultBean != clickTarget) {
                resultList.add(resultBean);
            }
        }
    }

    /**
     * 25 秒内未完成配网时，跳过当前设备并尝试配置下一个设备
     */
    private void startTimeout() {
        // Cancels any earlier timer so that only one timeout runs per device.
        unSubscribe(timeoutSubscription);
        timeoutSubscription = Observable.timer(25000L, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (isFinishing()) {
                            return;
                        }
                        unSubscribe(timeoutSubscription);
                        // Drops the stalled device's IoT record. The run then ends if the queue is
                        // used up; otherwise the link is disconnected and the next index is
                        // scheduled.
                        clearDeviceCache(selectResultBean);
                        currentIndex++;
                        if (currentIndex >= resultList.size()) {
                            finishProvisioning();
                        } else {
                            disconnectBlufi();
                            scheduleConnect(currentIndex);
                        }
                    }
                });
    }


    private void updateProgress(){
        int progress = 0;
        int totalCount = deviceList.size();
        if (totalCount != 0) {
            // Integer percentage: with 5 devices, 2 successes and 1 failure, the result is 3*100/5
            // = 60. With 1 of 3 done, it truncates to 33.
            progress = (successCount + failCount) * 100 / totalCount;
        }
        progressBar.setProgress(progress);
        // Once every device counts as either a success or a failure, the run is closed.
        if (successCount + failCount == deviceList.size()) {
            finishProvisioning();
        }
    }

    /** 全部设备配网成功时隐藏指引，并刷新按钮文字和成功数量 */
    private void refreshSuccessText() {
        // The guide stays visible while any device in the list has not succeeded. The button text
        // depends on whether anything has succeeded so far.
        tvGuide.setVisibility(successCount < deviceList.size() ? View.VISIBLE : View.GONE);
        next.setText(successCount == 0 ? R.string.a3r : R.string.g3);
        tvSuccessNumber.setText(TextUtil.fromHtml(String.format(getString(R.string.wr), successCount)));
    }

    /**
     * Stops the timeout, fills the bar to 100 and closes the dialog if it is showing. It is
     * synchronized because both the timer and updateProgress can reach it.
     */
    private synchronized void finishProvisioning() {
        unSubscribe(timeoutSubscription);
        progressBar.setProgress(100);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    private void onDeviceFailed() {
        failCount++;
        // The failure label is shown only while no device has succeeded.
        next.setText(successCount == 0 ? R.string.agh : R.string.g3);
        updateProgress();
    }


    private void advanceToNext() {
        // Disconnects the current link before moving to the next index. scheduleConnect then waits
        // 100 ms before connecting.
        disconnectBlufi();
        currentIndex++;
        scheduleConnect(currentIndex);
    }

    private void disconnectBlufi() {
        // The disconnect call is made only when a Bluetooth handle was found for the current
        // device.
        if (selectBluetoothDevice != null) {
            BlufiManager.getInstance().disconnect();
        }
    }

    @OnClick({R.id.ayv, R.id.aau, R.id.au5})
    public void UIClick(View view) {
        switch (view.getId()) {
            default:
                break;
            case R.id.ayv:
                DialogUtils.showInfoDialog(this);
                break;
            case R.id.aau:
                // With any success, the next button opens the rename screen with addSuccessList.
                // Otherwise it opens the reset screen only when a product series exists and the
                // application reports not ready. In every case the activity then closes.
                ProSeriesInfo.ProSeries proSeries = MyApplication.getInstance().getProSeries();
                Bundle bundle = new Bundle();
                if (successCount > 0) {
                    bundle.putSerializable("add_success_list", addSuccessList);
                    startActivity(bundle, ModifyDeviceNameActivity.class);
                } else if (proSeries != null && !MyApplication.getInstance().isReady()) {
                    startActivity(bundle, ResetMeshLightActivity.class);
                }
                onBackPressed();
                break;
            case R.id.au5:
                onBackPressed();
                break;
        }
    }

    private void prepareResultList() {
        // Runs once from init, so addSuccessList starts empty. It counts devices that are already
        // successful and flags each as added or not. It marks every device as having a result so
        // the adapter shows result rows.
        successCount = 0;
        if (ListUtils.isEmpty(deviceList)) {
            return;
        }
        for (DevicelightInfo.ResultBean resultBean : deviceList) {
            if (resultBean.isAddMeshSuccess()) {
                successCount++;
                resultBean.setAdd(true);
                addSuccessList.add(resultBean);
            } else {
                resultBean.setAdd(false);
            }
            resultBean.setResult(true);
        }
    }



    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(R.string.iv);
        // This is an unchecked cast of the stored selection, which may be null. The map is the
        // application's own instance, which addDeviceToCloud removes entries from and onDestroy
        // clears.
        deviceList = (List<DevicelightInfo.ResultBean>) Hawk.get("mesh_choice_devices");
        bluetoothDeviceMap = MyApplication.getInstance().getBleDevices();
        // prepareResultList must come first so that refreshSuccessText, called from
        // setupDeviceList, sees the counted successes.
        prepareResultList();
        setupDeviceList();
    }



    @Override
    public void onBackPressed() {
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disconnects and closes the link for any selected device. It then cancels the pending
        // connect, deletes the stored selection and clears the shared map.
        disconnectBlufi();
        if (selectBluetoothDevice != null) {
            BlufiManager.getInstance().closeConnection();
        }
        unSubscribe(delaySubscription);
        Hawk.delete("mesh_choice_devices");
        if (MyApplication.getInstance().getBleDevices() != null) {
            MyApplication.getInstance().getBleDevices().clear();
            MyApplication.getInstance().setBleDevices(null);
        }
        BlufiManager.getInstance().setCallback(null);
        // The IoT records of every queued device are removed through MeshTaskExecutor.
        MeshTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (ListUtils.isEmpty(resultList)) {
                    return;
                }

                for (DevicelightInfo.ResultBean resultBean : resultList) {
                    IotControlSingleton.getInstance().removeDevice(resultBean.getDeviceInfo().getOnlyCode());
                }
            }
        });
    }

    private BlufiManager.BlufiCallback mBlufiCallback = new BlufiCallbackAdapter() {
        /**
         * 蓝牙连接结果，成功后延时发送自定义数据
         */
        @Override
        public void onConnectResult(int resultCode) {
            com.orhanobut.logger.Logger.d("--connectResult--resultCode = " + resultCode);
            if (isFinishing()) {
                return;
            }
            // A result of 0 counts as connected. The 500 ms pause comes before the custom data is
            // sent, and onNotifyData continues the sequence.
            if (resultCode == 0) {
                Observable.timer(500L, TimeUnit.MILLISECONDS)
                        .subscribe(new rx.functions.Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                BlufiManager.getInstance().sendData(BlufiDataUtils.getCustomData());
                            }
                        });
            } else {
                // A failed connection counts as a failure, and the queue moves to the next device.
                failCount++;
                advanceToNext();
            }

        }

        /**
         * Wi-Fi 配置结果，失败时计为失败，之后继续配置下一个设备
         */
        @Override
        public void onPhaseDone(int resultCode) {
            com.orhanobut.logger.Logger.d("--configureOptionsResult--resultCode = " + resultCode);
            if (isFinishing()) {
                return;
            }
            // A nonzero result drops the device's IoT record and counts a failure. In both cases
            // the queue advances. A zero result means only that the configuration was delivered,
            // because success is counted later from the MQTT report.
            if (resultCode != 0) {
                clearDeviceCache(selectResultBean);
                failCount++;
            }
            advanceToNext();
        }

        /**
         * 自定义数据发送结果，成功后向设备发送 Wi-Fi 名称和密码
         */
        @Override
        public void onNotifyData(int resultCode, byte[] data) {
            com.orhanobut.logger.Logger.d("--sendDataResult--resultCode = " + resultCode);
            if (isFinishing()) {
                return;
            }
            // On success the device's IoT state is set to 1 and the Wi-Fi credentials stored in
            // Hawk are sent. The result then arrives in onPhaseDone.
            if (resultCode == 0) {
                if (selectResultBean != null) {
                    DevicelightInfo.ResultBean.DeviceInfoBean info = selectResultBean.getDeviceInfo();
                    IotControlSingleton.getInstance().setDeviceState(info.getOnlyCode(), 1);
                }
                String ssid = (String) Hawk.get("hawk_wifi_ssid");
                String password = (String) Hawk.get("hawk_wifi_pwd");
                BlufiManager.getInstance().sendWifiConfig(ssid, password);
                com.orhanobut.logger.Logger.d("--sendDataResult--ssid = " + ssid);

            } else {
                failCount++;
                advanceToNext();
            }
        }
    } ;

    /**
     * 收到设备上报已连接后，发送同步时区指令，新增 Wi-Fi 灯设备到云端，更新本地设备列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMqttWiFiLightInfoEvent(MqttWiFiLightInfoEvent event) {
        if (isFinishing()) {
            return;
        }
        if (event == null || event.getDeviceInfo() == null) {
            return;
        }

        WiFiLightDeviceInfo info = event.getDeviceInfo();
        if (TextUtils.isEmpty(info.getConn())) {
            return;
        }

        // Only the string "true", in any letter case, passes parseBoolean. A value such as "1" is
        // ignored.
        if (Boolean.parseBoolean(info.getConn())) {
            // The index is -1 when the reported code is not in the list, and addDeviceToCloud
            // returns early in that case.
            int deviceIndex = findDeviceIndex(info.getDeviceCode());
            addDeviceToCloud(deviceIndex);
        }
    }

    private synchronized int findDeviceIndex(String onlyCode) {
        if (ListUtils.isEmpty(deviceList) || TextUtils.isEmpty(onlyCode)) {
            return -1;
        }
        for (int i = 0; i < deviceList.size(); i++) {
            DevicelightInfo.ResultBean resultBean = deviceList.get(i);
            DevicelightInfo.ResultBean.DeviceInfoBean infoBean = resultBean.getDeviceInfo();
            // Codes are compared without regard to letter case, and the first match wins.
            if (infoBean != null && !TextUtils.isEmpty(infoBean.getOnlyCode()) && onlyCode.equalsIgnoreCase(infoBean.getOnlyCode())) {
                return i;
            }
        }

        return -1;
    }

    private void onDeviceAddSuccess(int position) {
        // Marks the row successful, refreshes only that adapter position and updates the count
        // text. updateProgress may then close the run.
        successCount++;
        DevicelightInfo.ResultBean resultBean = deviceList.get(position);
        resultBean.setResult(true);
        resultBean.setAddMeshSuccess(true);
        addSuccessList.add(resultBean);
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
        tvSuccessNumber.setText(TextUtil.fromHtml(String.format(getString(R.string.wr), successCount)));
        next.setText(R.string.g3);
        updateProgress();
    }

    private synchronized void addDeviceToCloud(final int position) {
        // This bounds check also rejects the -1 from findDeviceIndex.
        if (position < 0 || position >= deviceList.size()) {
            return;
        }
        final DevicelightInfo.ResultBean resultBean = deviceList.get(position);
        FamilyRoomInfo roomInfo = MyApplication.getInstance().getFamilyRoom();
        if (roomInfo == null || resultBean == null) {
            return;
        }
        clearDeviceCache(resultBean);
        DevicelightInfo.ResultBean.DeviceInfoBean infoBean = resultBean.getDeviceInfo();
        final String onlyCode = infoBean.getOnlyCode();
        if (bluetoothDeviceMap == null || bluetoothDeviceMap.isEmpty()) {
            com.orhanobut.logger.Logger.d("---bluetoothDeviceList is null ");
            return;
        }

        // This uses the same key rule as connectDevice. Removing the entry consumes it, so a
        // repeated connected report for the same device finds nothing and returns here.
        String mapKey = TextUtils.isEmpty(infoBean.getOnlySerialNum()) ? infoBean.getMac() : infoBean.getOnlySerialNum();
        BluetoothDevice bluetoothDevice = bluetoothDeviceMap.remove(mapKey);
        if (bluetoothDevice == null) {
            com.orhanobut.logger.Logger.d("---device is null ");
            return;
        }
        // The time-zone command and the clearing of the local DB record for this code both happen
        // before the cloud request. Only the request's outcome changes the counters.
        WiFiLightCommands.sendTimeZone(onlyCode, TimeZoneUtils.getCurrentTimeZone(), false);
        DBHelper.getInstance().clearWiFiLightDeviceDBByDeviceCode(onlyCode);
        deviceApi.addWifiDevice(Http.getUserCode(), onlyCode, roomInfo.getCode()).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo emptyInfo) {
                if (isFinishing()) {
                    return;
                }
                onDeviceAddSuccess(position);
            }

            @Override
            public void fail(int code) {
                com.orhanobut.logger.Logger.e("---code = " + code , new Object[0]);
                if (isFinishing()) {
                    return;
                }
                onDeviceFailed();
            }
        });
    }

    private void connectDevice(int index) {
        // Returns without doing anything when no handles are left or the index is past the end of
        // the queue.
        if (bluetoothDeviceMap == null || bluetoothDeviceMap.size() == 0) {
            return;
        }

        if (ListUtils.isEmpty(resultList) || index >= resultList.size()) {
            return;
        }

        selectResultBean = resultList.get(index);
        // The event is posted as soon as a device is selected, before any connection is attempted.
        EventBus.getDefault().post(new AddWifiDeviceSuccessEvent(selectResultBean));
        DevicelightInfo.ResultBean.DeviceInfoBean deviceInfoBean = selectResultBean.getDeviceInfo();
        // The serial number is used as the key, falling back to the MAC when the serial is empty.
        // addDeviceToCloud looks up with the same key.
        String oneSerialNum = TextUtils.isEmpty(deviceInfoBean.getOnlySerialNum()) ? deviceInfoBean.getMac() : deviceInfoBean.getOnlySerialNum();
        selectBluetoothDevice = bluetoothDeviceMap.get(oneSerialNum);
        // A device with no Bluetooth handle returns before connecting or starting the timeout.
        if (selectBluetoothDevice == null) {
            return;
        }
        com.orhanobut.logger.Logger.d("--selectResultBean = " + selectResultBean);
        BlufiManager.getInstance().connect(selectBluetoothDevice);
        startTimeout();
    }

    private void scheduleConnect(final int index) {
        // Each call replaces delaySubscription. Errors are only logged.
        delaySubscription = Observable.timer(100L, TimeUnit.MILLISECONDS, rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(l -> connectDevice(index), e -> com.orhanobut.logger.Logger.d("--throwable = " + e.toString()));
    }

    public void showProgressDialog(int progress) {
        // Each call builds a fresh dialog at the bottom of the screen that touches outside cannot
        // dismiss. Its title depends on whether the country is China.
        progressDialog = new Dialog(mContext, R.style.v8);
        progressDialog.setCanceledOnTouchOutside(false);
        View view = LayoutInflater.from(mContext).inflate(R.layout.gj, null);
        progressBar = view.findViewById(R.id.ae2);
        TextView cancel = view.findViewById(R.id.hc);
        TextView title = view.findViewById(R.id.k3);
        title.setText(getResources().getString(CountryUtil.isChinaCountry() ? R.string.aj_ : R.string.px));
        progressBar.setProgress(progress);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel stops the current device and also cancels the timeout and the pending
                // delay, so no further device is scheduled.
                unSubscribe(timeoutSubscription);
                unSubscribe(delaySubscription);
                progressDialog.cancel();
                disconnectBlufi();
                clearDeviceCache(selectResultBean);
            }
        });
        progressDialog.setContentView(view);
        Window window = progressDialog.getWindow();
        // Zero padding with a MATCH_PARENT width makes the dialog span the full screen width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        progressDialog.show();
    }

    /**
     * 移除设备在 IoT 控制中的记录
     * @param resultBean  设备信息
     */
    private void clearDeviceCache(DevicelightInfo.ResultBean resultBean) {
        // A null bean is allowed because selectResultBean stays null until a device is chosen.
        if (resultBean == null) {
            return;
        }
        DevicelightInfo.ResultBean.DeviceInfoBean deviceInfoBean = resultBean.getDeviceInfo();
        IotControlSingleton.getInstance().removeDevice(deviceInfoBean.getOnlyCode());
    }

}
