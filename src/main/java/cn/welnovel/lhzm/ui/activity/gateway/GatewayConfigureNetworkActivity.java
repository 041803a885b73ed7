/*
 * Drives the gateway network-configuration screen, from the Wi-Fi credentials to a device bound to
 * the user's room. When configureMode is 1, it sends the SSID, password, country code and
 * device-server URL as JSON over a socket, stores the BSSID the socket returns, rejoins the Wi-Fi,
 * and queries device info on the next network-up event. Otherwise it broadcasts the credentials
 * with an Esptouch task, sends area data to the found device's IP, and then queries device info
 * with the collected BSSIDs. DeviceInfoCallBack sets deviceCode and calls startDeviceBinding; a
 * shadow reporting the device connected then saves it to the room, writes mesh details to the
 * shadow and shows success. A progress counter with a final timeout runs alongside, and every
 * failure path opens the failure activity.
 */
package cn.welnovel.lhzm.ui.activity.gateway;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.ApiSocketClient;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.api.gateway.GatewayShadowManager;
import cn.welnovel.lhzm.api.iot.IotControlSingleton;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.base.StoragePaths;
import cn.welnovel.lhzm.bean.DevicelightInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.GatewayShadowInfo;
import cn.welnovel.lhzm.bean.ProSeriesInfo;
import cn.welnovel.lhzm.callback.StringResultCallback;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.event.MqttConnectEvent;
import cn.welnovel.lhzm.event.MqttGatewayInfoEvent;
import cn.welnovel.lhzm.event.NetWorkChangEvent;
import cn.welnovel.lhzm.manger.MeshTaskExecutor;
import cn.welnovel.lhzm.ui.activity.home.AreaSearchDeviceActivity;
import cn.welnovel.lhzm.ui.activity.home.SearchDeviceOrFriendActivity;
import cn.welnovel.lhzm.ui.activity.socket.ApModeConnectDevActivity;
import cn.welnovel.lhzm.ui.activity.socket.ConfigureCompatibleModeActivity;
import cn.welnovel.lhzm.ui.activity.socket.ConfigureDefaultModeActivity;
import cn.welnovel.lhzm.ui.activity.socket.ConfigurePromptActivity;
import cn.welnovel.lhzm.ui.activity.socket.SocketConfigureSuccessActivity;
import cn.welnovel.lhzm.ui.activity.socket.SocketConnectWiFiActivity;
import cn.welnovel.lhzm.util.CountryUtil;
import cn.welnovel.lhzm.util.StringUtils;
import cn.welnovel.lhzm.util.WifiUtils;
import cn.welnovel.lhzm.widget.esptouch.EsptouchClient;
import cn.welnovel.lhzm.widget.esptouch.EsptouchResult;
import cn.welnovel.lhzm.widget.esptouch.EsptouchResultListener;
import cn.welnovel.lhzm.widget.esptouch.EsptouchTask;
import cn.welnovel.lhzm.widget.esptouch.util.BssidEncoder;
import cn.welnovel.lhzm.widget.esptouch.util.ByteEncoder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.dto.ServerCountryConfigInfo;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;
import com.cyvelia.umenglib.UmengHelper;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GatewayConfigureNetworkActivity extends BaseActivity {

    private String wifi_ssid;
    private String wifi_bssid;
    private String wifi_pwd;
    /**
     * The BSSID used for the device-info query, set from the socket reply or restored by
     * RetryDeviceInfoAction; while it is empty, netWorkChangEvent ignores network changes.
     */
    String bssid;
    /**
     * Unique code of the matched device, written by DeviceInfoCallBack; binding, shadow matching
     * and the unsubscribe in onDestroy all key off it.
     */
    String deviceCode;

    @BindView(R.id.iv_device_binding)
    ImageView ivDeviceBinding;
    @BindView(R.id.iv_device_configure_network)
    ImageView ivDeviceConfigureNetwork;
    @BindView(R.id.iv_device_connection_to_aws)
    ImageView ivDeviceConnectionToAws;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    private DeviceApi deviceApi;
    private Handler handler;
    /**
     * Allows a single retry of a failed device-info request; DeviceInfoCallBack clears it on the
     * first failure.
     */
    boolean canRetry = true;
    /**
     * Candidate BSSIDs that the device-info reply is matched against; refilled by
     * prepareDeviceInfo or by the Esptouch results in sendData.
     */
    List<String> mBssidList;
    @BindView(R.id.device_connect_service)
    TextView deviceConnectService;
    @BindView(R.id.cloud_service)
    TextView cloudService;
    /**
     * Advanced by progressRunnable up to 99; only showSuccessPage displays 100.
     */
    private int progress = 0;//进度

    private Subscription sendDataSubscription;
    private Subscription netWorkSubscription;
    private EsptouchTask esptouchTask;
    /**
     * Copied from the application's index in onGetBundle; 1 selects the socket path in init and
     * the extra shadow steps in startDeviceBinding, and any other value selects the Esptouch path.
     */
    private int configureMode;
    private Animation rotateAnimation;
    /**
     * Makes the save-and-bind step in mqttGatewayInfoEvent run once, even if several connected
     * shadows arrive.
     */
    private boolean deviceConnected = false;
    /**
     * Number of results requested from the Esptouch task, or -1 when the encoded count is empty.
     */
    private int sendCount;

    /**
     * The API client, handler and list are created at construction, so init and the event handlers
     * can use them; the Handler binds to the main looper because activities are constructed on the
     * main thread.
     */
    public GatewayConfigureNetworkActivity() {
        deviceApi = Http.http.createApi(DeviceApi.class);
        handler = new Handler();
        mBssidList = new ArrayList<>();
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_gateway_configure_network;
    }

    /**
     * An empty SSID or password fails the whole flow at once; callers continue only when this
     * returns true.
     */
    private boolean checkWifiInfo() {
        if (TextUtils.isEmpty(wifi_ssid) || TextUtils.isEmpty(wifi_pwd)) {
            UmengHelper.trackAddDeviceFail(GatewayConfigureNetworkActivity.class.getName(), "prepareSocketConnect", "添加网关ssid、pwd为空!");
            showFailedPage();
            return false;
        }
        return true;
    }

    /**
     * Advances the counter once a second until it reaches 90, then every five seconds. For
     * example, 90 appears at 90 s and 99 at 135 s; the run at 140 s stops ticking and schedules a
     * 60 s timeout, so the failure page opens about 200 s after start unless showSuccessPage
     * clears the handler first.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (progress < 99) {
                progress++;
                tvProgress.setText(String.valueOf(progress));
                int delayMillis = 1000;
                if (progress < 90) {
                    delayMillis = 1000;
                } else {
                    delayMillis = 5000;
                }
                handler.postDelayed(progressRunnable, delayMillis);
            } else {
                handler.removeCallbacks(this);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UmengHelper.trackAddDeviceFail(getClass().getName(), "null", "添加秒网关超时!");
                        showFailedPage();
                    }
                }, 60 * 1000);
            }
        }
    };


    /**
     * Assumes the Wi-Fi fields and configureMode are already set from the bundle; the progress UI
     * starts before either path, so its timeout covers both.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        mTvTitle.setText(getText(R.string.gateway_configure_network));
        deviceConnectService.setText(getResources().getString(CountryUtil.isChinaCountry() ? R.string.device_connect_service_cn : R.string.device_connect_service));
        cloudService.setText(getResources().getString(CountryUtil.isChinaCountry() ? R.string.cloud_service_cn : R.string.cloud_service));
        startProgress();
        if (configureMode == 1) {
            connectSocket();
        } else {
            // The Esptouch path is asked for a single device.
            sendData(wifi_ssid, wifi_bssid, wifi_pwd, 1);
        }
    }


    @Override
    protected void onGetBundle(Bundle bundle) {
        if (bundle != null) {
            wifi_ssid = bundle.getString("wifi_ssid");
            wifi_bssid = bundle.getString("wifi_bssid");
            wifi_pwd = bundle.getString("wifi_psw");
            LogUtil.logError("GatewayConfigureNetworkActivitywifi_ssid = " + wifi_ssid + ", wifi_bssid = " + wifi_bssid);
            configureMode = MyApplication.getInstance().getIndex();
            LogUtil.logError("GatewayConfigureNetworkActivity---configureMode = " + configureMode);
        }
    }


    @OnClick({R.id.title_back})
    public void UIClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mqttConnectEvent(MqttConnectEvent event) {
        if (isFinishing()) {
            return;
        }
        if (event != null) {
            LogUtil.logError("GatewayConfigureNetworkActivity--mqttConnectEvent----");
            startDeviceBinding();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mqttGatewayInfoEvent(MqttGatewayInfoEvent event) {
        if (isFinishing()) {
            return;
        }
        GatewayShadowInfo shadowInfo = event.getShadowInfo();
        if (shadowInfo != null && !TextUtils.isEmpty(shadowInfo.getDeviceCode()) && !TextUtils.isEmpty(deviceCode) && deviceCode.equals(shadowInfo.getDeviceCode())) {
            LogUtil.logError("GatewayConfigureNetworkActivity--mqttUpdateEvent----DeviceCode:" + shadowInfo.getDeviceCode() + "==message:" + shadowInfo.toString());
            if (StringUtils.isNotEmpty(shadowInfo.getConn()) && Boolean.parseBoolean(shadowInfo.getConn()) && !deviceConnected) {
                deviceConnected = true;
                showBindingStep();
                // This is the entry DeviceInfoCallBack stored on the application before binding
                // started.
                DevicelightInfo.ResultBean lightResult = MyApplication.getInstance().getLightResult();
                saveDeviceToServer(lightResult);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netWorkChangEvent(NetWorkChangEvent eventMessage) {
        if (isFinishing()) {
            return;
        }
        if (eventMessage != null && eventMessage.isNetWorkStatus() && !TextUtils.isEmpty(bssid)) {
            LogUtil.logError("GatewayConfigureNetworkActivity----netWorkChangEvent-----");
            netWorkSubscription = Observable.timer(5000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    prepareDeviceInfo();
                }
            });
        }

    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    /**
     * Closes this screen and every earlier add-device step activity still on the stack, so
     * confirming the exit leaves the whole flow.
     */
    private void finishConfigActivities() {
        ActivityStack.getInstance().finishActivitySimple(this);
        ActivityStack.getInstance().finishActivitiesOfClass(SocketConnectWiFiActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(ApModeConnectDevActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(ConfigureDefaultModeActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(ConfigureCompatibleModeActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(ConfigurePromptActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(SearchDeviceOrFriendActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(AreaSearchDeviceActivity.class);
    }

    private void showExitDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.content(getString(R.string.exit_configure_prompt));
        builder.positiveText(getString(R.string.dialog_confirm));
        builder.positiveColor(ContextCompat.getColor(this, R.color.dialog_confirm_text));
        builder.negativeText(getString(R.string.dialog_cancel));
        builder.negativeColor(ContextCompat.getColor(this, R.color.dialog_cancel_text));
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                finishConfigActivities();
            }
        });
        builder.build().show();
    }


    /**
     * Only the first step icon is shown and spinning; the other two stay invisible until
     * showAwsConnected and then showBindingStep reveal them. Both reuse this rotateAnimation, so
     * startProgress must run first.
     */
    private void startProgress() {
        tvProgress.setText(String.valueOf(progress));
        handler.postDelayed(progressRunnable, 1000);
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        ivDeviceConfigureNetwork.startAnimation(rotateAnimation);
        ivDeviceConnectionToAws.setVisibility(View.INVISIBLE);
        ivDeviceBinding.setVisibility(View.INVISIBLE);
    }

    private void showAwsConnected() {
        ivDeviceConfigureNetwork.clearAnimation();
        ivDeviceConfigureNetwork.setImageResource(R.drawable.ic_step_done);
        ivDeviceConnectionToAws.setVisibility(View.VISIBLE);
        ivDeviceConnectionToAws.startAnimation(rotateAnimation);
    }

    private void showBindingStep() {
        ivDeviceConnectionToAws.clearAnimation();
        ivDeviceConnectionToAws.setImageResource(R.drawable.ic_step_done);
        ivDeviceBinding.setVisibility(View.VISIBLE);
        ivDeviceBinding.startAnimation(rotateAnimation);
    }

    /**
     * Subscribes to the device's topics by code and does nothing when deviceCode is empty. In
     * socket mode it also subscribes to the shadow, then on MeshTaskExecutor sleeps 2 s and calls
     * GatewayShadowManager.unsubscribe for the same code.
     */
    final void startDeviceBinding() {
        if (!TextUtils.isEmpty(deviceCode)) {
            IotControlSingleton.getInstance().subscribeByType(deviceCode, 1);
            if (configureMode == 1) {
                IotControlSingleton.getInstance().subscribeShadow(deviceCode);
                MeshTaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                            GatewayShadowManager.getInstance().unsubscribe(deviceCode);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }


    /**
     * Does nothing once the activity is finishing. Otherwise it stops the progress ticks, closes
     * this screen and opens the failure screen.
     */
    final void showFailedPage() {
        if (isFinishing()) {
            return;
        }
        handler.removeCallbacks(progressRunnable);
        ActivityStack.getInstance().finishActivitySimple(this);
        startActivity(new Intent(this, GatewayConfigureFailedActivity.class));
    }

    /**
     * removeCallbacksAndMessages(null) also cancels the 60 s timeout scheduled by
     * progressRunnable. The last step is shown as done at 100, and one second later this screen
     * closes and the success screen opens.
     */
    private void showSuccessPage() {
        if (isFinishing()) {
            return;
        }
        UmengHelper.trackAddDeviceSuccess();
        handler.removeCallbacksAndMessages(null);
        tvProgress.setText(String.valueOf(100));
        ivDeviceBinding.clearAnimation();
        ivDeviceBinding.setImageResource(R.drawable.ic_step_done);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityStack.getInstance().finishActivitySimple(GatewayConfigureNetworkActivity.this);
                startActivity(new Intent(GatewayConfigureNetworkActivity.this, SocketConfigureSuccessActivity.class));
            }
        }, 1000);

    }

    /**
     * Reconnects the phone to the configured network; the network-up event that follows is what
     * netWorkChangEvent waits for in socket mode.
     */
    private void saveWifiInfo() {
        WifiUtils.getInstance().init(getApplicationContext());
        WifiUtils.getInstance().connect(wifi_ssid, wifi_pwd);
    }


    /**
     * Socket work runs on MeshTaskExecutor, and the listener is set before connect so the reply
     * reaches socketResponseListener.
     */
    private void connectSocket() {
        if (checkWifiInfo()) {
            MeshTaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ApiSocketClient.getInstance().setSocketClientDelegate(socketResponseListener);
                    ApiSocketClient.getInstance().connect(buildConfigJson(true));
                }
            });
        }
    }

    /**
     * The socket's reply string is taken as the device BSSID; it is stored for netWorkChangEvent
     * before the phone rejoins the Wi-Fi.
     */
    private StringResultCallback socketResponseListener = new StringResultCallback() {
        @Override
        public void onResult(String responseData) {
            LogUtil.logError("GatewayConfigureNetworkActivity---responseData = " + responseData);
            bssid = responseData;
            saveWifiInfo();
        }
    };

    /**
     * Resets the candidate list to just the current bssid, so DeviceInfoCallBack matches only
     * against that value.
     */
    final void prepareDeviceInfo() {
        LogUtil.logError("GatewayConfigureNetworkActivity--prepareDeviceInfo--bssid = " + bssid);
        mBssidList.clear();
        mBssidList.add(bssid);
        sendDeviceInfoRequest(MyApplication.getInstance().getProSeries(), bssid);

    }


    /**
     * Reads the saved country and server config from Hawk; a missing entry leaves countryCode or
     * url null in the JSON. true adds the SSID and password (socket mode), and false packs only
     * the area data (setAreaData).
     */
    private String buildConfigJson(boolean isNeedPwd) {
        ServerCountryConfigInfo.CountryInfo countryInfo = (ServerCountryConfigInfo.CountryInfo) Hawk.get("country_info");
        ServerCountryConfigInfo.ConfigInfo configInfo = (ServerCountryConfigInfo.ConfigInfo) Hawk.get("server_config_info");
        String countryCode = null;
        String url = null;
        if (countryInfo != null) {
            countryCode = countryInfo.getNameAbb();
        }
        if (configInfo != null) {
            url = configInfo.getDeviceServerUrl();
        }
        if (isNeedPwd) {
            return JsonParser.packageWiFiSsidPwd(wifi_ssid, wifi_pwd, countryCode, url, "HomeLinking");
        } else {
            return JsonParser.packageAreaData(countryCode, url, "HomeLinking");
        }
    }


    /**
     * Moves the UI to the cloud step and asks the server for devices of the given series under
     * this BSSID. On the Esptouch path the string is comma-joined, e.g. "b1,b2" for two results.
     */
    void sendDeviceInfoRequest(ProSeriesInfo.ProSeries series, String bssid) {
        showAwsConnected();
        deviceApi.returnDeviceInfo(series.getSeriesCode(), 2, bssid, Http.getUserCode())
                .enqueue(new DeviceInfoCallBack(this, bssid));
    }


    /**
     * Writes the room's mesh account and password, an encoded key and the state "on" into the
     * gateway's shadow.
     */
    private void bindMeshToGateway(String deviceCode, FamilyRoomInfo familyRoomInfo) {
        String key = StringUtils.encode(StoragePaths.KEY_BYTES);
        String thingShadow = GatewayShadowManager.getInstance().buildShadowJson(familyRoomInfo.getUserMeshAccount(),
                familyRoomInfo.getUserMeshPassword(), key, "on",
                null, false);
        GatewayShadowManager.getInstance().updateThingShadow(deviceCode, thingShadow);
    }


    /**
     * Registers the device under the current family room. With no room it returns silently,
     * leaving only the progress timeout to end the flow; on success the mesh details go to the
     * shadow before the success page.
     */
    private void saveDeviceToServer(DevicelightInfo.ResultBean bean) {
        FamilyRoomInfo familyRoomInfo = MyApplication.getInstance().getFamilyRoom();
        LogUtil.logError("GatewayConfigureNetworkActivity---familyRoomInfo----" + familyRoomInfo);
        if (familyRoomInfo == null) {
            return;
        }
        deviceApi.addWifiDevice(Http.getUserCode(), bean.getDeviceInfo().getOnlyCode(), familyRoomInfo.getCode())
                .enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo deviceInfo) {
                bindMeshToGateway(bean.getDeviceInfo().getOnlyCode(), familyRoomInfo);
                showSuccessPage();
            }

            @Override
            public void fail(int code) {
                UmengHelper.trackAddDeviceFail(getClass().getName(), "addWifiDevice", "网关添加保存服务器失败!");
                LogUtil.logError("GatewayConfigureNetworkActivity---code = " + code);
                showFailedPage();
            }
        });
    }

    @Override
    public void onDestroy() {
        unSubscribe(sendDataSubscription);
        unSubscribe(netWorkSubscription);
        super.onDestroy();
        IotControlSingleton.getInstance().unsubscribeByDeviceCode(deviceCode);
    }


    /**
     * Each device the Esptouch task reports is only logged here; the BSSIDs used later come from
     * the final result list in sendData.
     */
    private EsptouchResultListener wifiConnectListener = new EsptouchResultListener() {
        @Override
        public void onResult(EsptouchResult result) {
            onWifiConnected(result);
        }
    };

    /**
     * 设备连上wifi后，记录设备的BSSID
     *
     * @param result WiFi连接结果
     */
    private void onWifiConnected(final EsptouchResult result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.logErrorChunked("GatewayConfigureNetworkActivity",
                        result.getBssid() + " is connected to the wifi");
            }
        });
    }

    /**
     * Waits 3 s on a worker thread before sending area data to the device at its IP; any
     * exception, including interruption, ends at the failure page.
     */
    private void setAreaDataDelayed(ProSeriesInfo.ProSeries series, String deviceId, String bssid) {
        if (isFinishing()) {
            return;
        }
        MeshTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                    setAreaData(deviceId, series, bssid);
                } catch (Exception e) {
                    UmengHelper.trackAddDeviceFail(getClass().getName(), "setArearDataToDevice", "网关设置区域服务器数据失败!");
                    showFailedPage();
                }
            }
        });
    }

    /**
     * The reply arrives in SetAreaDataCallback, which carries the series and BSSIDs on to the
     * device-info query.
     */
    private void setAreaData(String deviceId, ProSeriesInfo.ProSeries series, String bssid) {
        ApiSocketClient.getInstance().setArear(deviceId, buildConfigJson(false), new SetAreaDataCallback(this, series, bssid));

    }


    /**
     * Runs the Esptouch broadcast on the io scheduler and handles the results on the main thread.
     * If the first result is cancelled nothing happens, and if it failed the failure page opens.
     * Otherwise up to five BSSIDs go into mBssidList and a comma-joined string, and the first
     * result's IP becomes the device id for the area-data step.
     */
    private void sendData(final String apSSID, final String apBssid, final String apPassword, final int taskCount) {
        LogUtil.logError("GatewayConfigureNetworkActivity---------------sendData-------------");
        sendDataSubscription = Observable.just(Integer.valueOf(1)).observeOn(Schedulers.io()).map(new Func1<Integer, List<EsptouchResult>>() {
            @Override
            public List<EsptouchResult> call(Integer integer) {
                byte[] ssid = ByteEncoder.stringToBytes(apSSID);
                byte[] bssid = BssidEncoder.parseBssid(apBssid);
                byte[] password = ByteEncoder.stringToBytes(apPassword);
                byte[] deviceCount = ByteEncoder.intToBytes(taskCount);
                // When the count encodes to an empty array, -1 is passed to executeForResults in
                // place of taskCount.
                sendCount = (deviceCount.length == 0 ? -1 : taskCount);
                esptouchTask = new EsptouchClient(ssid, bssid, password, null, GatewayConfigureNetworkActivity.this);
                esptouchTask.setEsptouchListener(wifiConnectListener);

                return esptouchTask.executeForResults(sendCount);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<EsptouchResult>>() {
            @Override
            public void call(List<EsptouchResult> result) {
                mBssidList.clear();
                if (esptouchTask != null) {
                    // Stops the task once its results have arrived.
                    esptouchTask.interrupt();
                }

                // The first result alone decides cancelled, success or failure for the whole list.
                EsptouchResult firstResult = result.get(0);
                LogUtil.logError("GatewayConfigureNetworkActivity---result = " + result.size() + "=" + firstResult.getBssid() + "=" + firstResult.isCancelled() + "=" + firstResult.isSuccess() + "=" + firstResult.getInetAddress());
                // check whether the task is cancelled
                if (!firstResult.isCancelled()) {
                    int count = 0;
                    // max results to be collected, if there are more,
                    // just note the count of redundant ones
                    final int maxDisplayCount = 5;
                    if (firstResult.isSuccess()) {

                        ProSeriesInfo.ProSeries proSeries = MyApplication.getInstance().getProSeries();
                        StringBuilder sb = new StringBuilder();
                        for (EsptouchResult resultInList : result) {
                            if (count != 0) {
                                sb.append(",");

                            }
                            mBssidList.add(resultInList.getBssid());
                            sb.append(resultInList.getBssid());
                            count++;
                            if (count >= maxDisplayCount) {
                                break;
                            }
                        }
                        String deviceId = firstResult.getInetAddress().toString().replace("/", "").trim();
                        LogUtil.logError("GatewayConfigureNetworkActivity---------ipAddress:" + deviceId);
                        setAreaDataDelayed(proSeries, deviceId, sb.toString());


                        if (count < result.size()) {
                            sb.append("\nthere's ").append(result.size() - count)
                                    .append(" more result(s) without showing\n");
                        }

                    } else {
                        LogUtil.logError("GatewayConfigureNetworkActivity---Esptouch fail");
                        UmengHelper.trackAddDeviceFail(getClass().getName(), "sendData", "网关配网失败!");
                        showFailedPage();

                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                LogUtil.logError("GatewayConfigureNetworkActivity-throwable--" + throwable.getMessage());
                LogUtil.logError("GatewayConfigureNetworkActivity-throwable--" + throwable.toString());
                UmengHelper.trackAddDeviceFail(getClass().getName(), "sendData", "网关配网失败!");
                showFailedPage();

            }
        });

    }


    @Override
    public void onStop() {
        super.onStop();
        if (esptouchTask != null) {
            esptouchTask.interrupt();
        }
    }
}
