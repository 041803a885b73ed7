/*
 * Drives one smart-plug network setup on screen, choosing by configureMode between a direct socket
 * handshake (mode 1) and an Esptouch broadcast of the Wi-Fi credentials. Both paths lead to
 * requestDeviceInfo, whose DeviceInfoCallback matches a cloud record against bssidList and stores
 * deviceCode. MQTT events then subscribe to the device and, once the local database reports it
 * connected, bind it to the selected family room. Three image views show the stages by passing one
 * rotate animation along, and failing steps call navigateToFailed. The helper classes in this
 * package read and write the package-private fields directly, so those fields are state shared
 * with them.
 */
package cn.welnovel.lhzm.ui.activity.socket;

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
import cn.welnovel.lhzm.api.iot.IotControlSingleton;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelightInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.ProSeriesInfo;
import cn.welnovel.lhzm.callback.StringResultCallback;
import cn.welnovel.lhzm.callback.StringResultListener;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.db.SmartSocketInfo;
import cn.welnovel.lhzm.util.CountryUtil;
import cn.welnovel.lhzm.util.WifiUtils;
import cn.welnovel.lhzm.event.MqttConnectEvent;
import cn.welnovel.lhzm.event.MqttUpdateEvent;
import cn.welnovel.lhzm.event.NetWorkChangEvent;
import cn.welnovel.lhzm.manger.MeshTaskExecutor;
import cn.welnovel.lhzm.ui.activity.home.AreaSearchDeviceActivity;
import cn.welnovel.lhzm.ui.activity.home.SearchDeviceOrFriendActivity;
import cn.welnovel.lhzm.widget.RingProgressView;
import cn.welnovel.lhzm.widget.esptouch.EsptouchClient;
import cn.welnovel.lhzm.widget.esptouch.EsptouchResult;
import cn.welnovel.lhzm.widget.esptouch.EsptouchResultListener;
import cn.welnovel.lhzm.widget.esptouch.EsptouchTask;
import cn.welnovel.lhzm.widget.esptouch.util.BssidEncoder;
import cn.welnovel.lhzm.widget.esptouch.util.ByteEncoder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hle.mankasmart.R;
import com.cyvelia.umenglib.UmengHelper;
import com.library.activity.BaseActivity;
import com.library.dto.ServerCountryConfigInfo;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.http.CallBack;
import com.library.http.Http;
import com.orhanobut.hawk.Hawk;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.functions.Func1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Label:配网界面
 */
public class ConfigureResultActivity extends BaseActivity implements RingProgressView.OnProgressListener {
    /**
     * Service proxy used for both the cloud device lookup and the final bind request.
     */
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    @BindView(R.id.x_)
    ImageView ivDeviceBinding;
    @BindView(R.id.xc)
    ImageView ivDeviceConnectionToAws;
    @BindView(R.id.ae1)
    RingProgressView progress;
    @BindView(R.id.k3)
    TextView cloudService;
    @BindView(R.id.mw)
    TextView deviceConnectService;
    @BindView(R.id.xa)
    ImageView ivDeviceConfigureNetwork;
    @BindView(R.id.au5)
    TextView toolbarBack;
    @BindView(R.id.au7)
    TextView toolbarTitle;
    /**
     * Loaded once in startConnectingAnimation, which init runs first, then handed from view to
     * view as each later stage starts.
     */
    private Animation rotateAnimation;
    private String wifiSsid;
    private String wifiPassword;
    /**
     * Cloud code of the matched device, written by DeviceInfoCallback; while it is empty,
     * handleDeviceReady and mqttUpdateEvent do nothing.
     */
    String deviceCode;
    private String wifiBssid;
    /**
     * MAC reported by the device over the socket in mode 1, or the previous request's bssid on a
     * retry; prepareDeviceInfo sends it as the only bssidList entry.
     */
    String deviceBssid;
    /**
     * Read from MyApplication in onGetBundle; 1 selects the socket path and the shadow
     * subscription, any other value the Esptouch path.
     */
    private int configureMode;
    private int expectedResultCount;
    /**
     * Created on an io thread inside sendData; onStop and the result handler interrupt it, and it
     * stays null on the socket path.
     */
    private EsptouchTask esptouchTask;
    /**
     * True only between a first lookup failure and the retried request, so onProgress does not
     * fail the setup during the one-second retry wait.
     */
    boolean retrying = false;
    /**
     * Cleared on the first failed lookup and never set back, so each screen retries the cloud
     * lookup at most once.
     */
    boolean firstAttempt = true;
    /**
     * MACs the cloud record must match; DeviceInfoCallback lowercases the server MAC before
     * calling contains, so entries must be lower case to match.
     */
    List<String> bssidList = new ArrayList<>();
    /**
     * Timer started by a network-up event, cancelled in onDestroy.
     */
    private rx.Subscription delayedSubscription;
    // 是否已开始绑定逻辑标识（避免重复绑定）
    private boolean bindingStarted = false;

    /**
     * 显示退出配网弹窗
     */
    private void showExitDialog() {
        // Only the positive button has an action: it closes this screen and the earlier setup
        // screens.
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.content(getString(R.string.adn));
        builder.positiveText(getString(R.string.il));
        builder.positiveColor(ContextCompat.getColor(this, R.color.ae));
        builder.negativeText(getString(R.string.ii));
        builder.negativeColor(ContextCompat.getColor(this, R.color.lb));
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                finishConfigureActivities();
            }
        });
        builder.build().show();
    }

    /**
     * 结束配网相关Activity
     */
    private void finishConfigureActivities() {
        // Closes this screen first, then every instance of each setup screen class that can sit
        // below it, so leaving returns past the whole setup flow.
        ActivityStack.getInstance().finishActivitySimple(this);
        ActivityStack.getInstance().finishActivitiesOfClass(SocketConnectWiFiActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(ApModeConnectDevActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(ConfigureDefaultModeActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(ConfigureCompatibleModeActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(ConfigurePromptActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(SearchDeviceOrFriendActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(AreaSearchDeviceActivity.class);
    }

    /**
     * 设备就绪后执行：
     * 1.订阅上报数据
     * 2.configureMode为1时订阅Shadow并请求状态
     */
    final void handleDeviceReady() {
        // DeviceInfoCallback calls this when MQTT is already connected and mqttConnectEvent calls
        // it on a later connect, so either order of cloud match and MQTT connect reaches the
        // subscriptions.
        if (!TextUtils.isEmpty(deviceCode)) {
            // 1. 订阅设备上报数据
            IotControlSingleton.getInstance().subscribeByType(deviceCode, 1);
            // 2. configureMode为1时订阅Shadow，延时2秒后主动请求状态
            if (configureMode == 1) {
                IotControlSingleton.getInstance().subscribeShadow(deviceCode);
                // The 2-second wait before asking for the shadow sleeps on an executor thread
                // instead of the caller's; an interrupt skips the shadow request.
                MeshTaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000L);
                            IotControlSingleton.getInstance().getShadow(deviceCode);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * 跳转到配网失败页面
     */
    final void navigateToFailed() {
        // Finishes this screen before opening the failed page; callers include the progress
        // timeout and the socket, Esptouch and cloud callbacks.
        ActivityStack.getInstance().finishActivitySimple(this);
        Intent intent = new Intent(this, SocketConfigureFailedActivity.class);
        startActivity(intent);
    }

    /**
     * 绑定socket完成，跳转到配网成功页
     */
    private void navigateToSuccess() {
        // Marks the binding stage done, then keeps that state on screen for one second before
        // replacing this screen with the success page; the isFinishing check drops the jump if the
        // user left during that second.
        ivDeviceBinding.clearAnimation();
        ivDeviceBinding.setImageResource(R.drawable.tc);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return; // ✅ 跳转前判断
                }
                ActivityStack.getInstance().finishActivitySimple(ConfigureResultActivity.this);
                Intent intent = new Intent(ConfigureResultActivity.this, SocketConfigureSuccessActivity.class);
                startActivity(intent);
            }
        }, 1000);
    }

    @OnClick({R.id.au5})
    public void UIClick(View view) {
        // The toolbar back button takes the same route as system back, which opens the exit
        // dialog.
        switch (view.getId()) {
            case R.id.au5:
                this.onBackPressed();
                break;
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.b6;
    }

    /**
     * Label: 0.5 过渡页，Socket连接动画开始
     */
    private void startConnectingAnimation() {
        // Stage one: the network icon spins while the two later icons stay hidden until their
        // stages begin.
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.n);
        ivDeviceConfigureNetwork.startAnimation(rotateAnimation);
        ivDeviceConnectionToAws.setVisibility(View.INVISIBLE);
        ivDeviceBinding.setVisibility(View.INVISIBLE);
    }

    /**
     * Label: 1.5 配网完成，开始连接AWS动画
     */
    private void showAwsConnectedAnimation() {
        // Called from requestDeviceInfo, so a retried lookup sets this same state again.
        ivDeviceConfigureNetwork.clearAnimation();
        ivDeviceConfigureNetwork.setImageResource(R.drawable.tc);
        ivDeviceConnectionToAws.setVisibility(View.VISIBLE);
        ivDeviceConnectionToAws.startAnimation(rotateAnimation);
    }

    /**
     * Label: 2.0 连接AWS完成，开始绑定动画
     */
    private void showBindingAnimation() {
        // Reached once per screen, behind the bindingStarted guard in checkDeviceConnected.
        ivDeviceConnectionToAws.clearAnimation();
        ivDeviceConnectionToAws.setImageResource(R.drawable.tc);
        ivDeviceBinding.setVisibility(View.VISIBLE);
        ivDeviceBinding.startAnimation(rotateAnimation);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mqttConnectEvent(MqttConnectEvent mqttEvent) {
        if (isFinishing()) {
            return; // ✅ 避免Activity销毁后仍处理逻辑
        }
        // A non-null connect event is enough; nothing in the event itself is read.
        if (mqttEvent != null) {
            Logger.d("ConfigureResultActivity--mqttConnectEvent----");
            handleDeviceReady();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mqttUpdateEvent(MqttUpdateEvent mqttUpdateEvent) {
        if (isFinishing()) {
            return; // ✅ 避免Activity销毁后仍处理逻辑
        }
        // Events for other devices, or events arriving before deviceCode is known, are ignored.
        if (mqttUpdateEvent != null
                && !TextUtils.isEmpty(mqttUpdateEvent.getDeviceCode())
                && !TextUtils.isEmpty(deviceCode)
                && deviceCode.equals(mqttUpdateEvent.getDeviceCode())) {
            Logger.d("ConfigureResultActivity--mqttUpdateEvent----event.getDeviceCode() = " + mqttUpdateEvent.getDeviceCode());
            checkDeviceConnected(mqttUpdateEvent.getDeviceCode());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netWorkChangEvent(NetWorkChangEvent mqttUpdateEvent) {
        if (isFinishing()) {
            return; // ✅ 避免Activity销毁后仍处理逻辑
        }
        if (mqttUpdateEvent != null) {
            // Waits for the network to come back while a device BSSID is known, set by
            // socketDelegate or a retry, then after 5 seconds asks the cloud for the device on the
            // main thread.
            if (mqttUpdateEvent.isNetWorkStatus() && !TextUtils.isEmpty(deviceBssid)) {
                Logger.d("ConfigureResultActivity----netWorkChangEvent-----");
                delayedSubscription = rx.Observable.timer(5000L, TimeUnit.MILLISECONDS)
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                prepareDeviceInfo();
                            }
                        });
            }
        }
    }

    @Override
    protected void init(Bundle bundle) {
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(getText(R.string.adm));
        deviceConnectService.setText(getResources().getString(CountryUtil.isChinaCountry() ? R.string.ajh : R.string.a3n));
        cloudService.setText(getResources().getString(CountryUtil.isChinaCountry() ? R.string.aj_ : R.string.px));
        // The delay and the listener hook the progress ring to onProgress, which fails the setup
        // when the ring reaches 90.
        progress.setDelayTime(90);
        progress.setOnProgressListener(this);
        startConnectingAnimation();
        // Mode 1 talks to the device directly over ApiSocketClient; other modes broadcast the
        // credentials via Esptouch with one expected result.
        if (configureMode == 1) {
            connectSocket();
        } else {
            sendData(wifiSsid, wifiBssid, wifiPassword, 1);
        }
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // configureMode is set only when a bundle arrives; without one it keeps the int default 0,
        // which selects the Esptouch path.
        if (bundle != null) {
            wifiSsid = bundle.getString("wifi_ssid");
            wifiBssid = bundle.getString("wifi_bssid");
            wifiPassword = bundle.getString("wifi_psw");
            Logger.d("ConfigureResultActivity" + "wifi_ssid = " + wifiSsid + ", wifi_bssid = " + wifiBssid);
            // The mode comes from the app-wide index, not from the bundle.
            configureMode = MyApplication.getInstance().getIndex();
            Logger.d("ConfigureResultActivity---configureMode = " + configureMode);
        }
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Cancels the pending Esptouch and network-timer subscriptions before the base teardown,
        // then drops the IoT subscriptions for this deviceCode.
        unSubscribe(sendDataSubscription);
        unSubscribe(delayedSubscription);
        super.onDestroy();
        IotControlSingleton.getInstance().unsubscribeByDeviceCode(deviceCode);
    }

    /**
     * 进度条进度变化监听，进度到90且未在重试时判定配网失败
     *
     * @param progress 进度
     */
    @Override
    public void onProgress(int progress) {
        // Reaching 90 while no retry is pending counts as a timeout; for example, a first lookup
        // failure sets retrying, so a 90 during the one-second retry wait is ignored, but
        // requestDeviceInfo clears the flag again for the retried call.
        if (progress == 90 && !retrying) {
            UmengHelper.trackAddDeviceFail(ConfigureResultActivity.class.getName(), "onProgress", "手动中断插座添加！");
            navigateToFailed();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the Esptouch broadcast whenever the screen leaves the foreground; on the socket
        // path, or before sendData's io step has run, there is no task to stop.
        if (esptouchTask != null) {
            esptouchTask.interrupt();
        }
    }

    /**
     * 根据设备码查询设备是否连接
     *
     * @param deviceCode 设备码
     */
    private synchronized void checkDeviceConnected(final String deviceCode) {
        // The database read runs on an io thread and the result is handled on the main thread.
        rx.Observable.just(1).observeOn(rx.schedulers.Schedulers.io()).map(new Func1<Integer, String>() {
            @Override
            public String call(Integer integer) {
                // 从本地数据库查询设备是否连接
                SmartSocketInfo SmartSocketInfo = DBHelper.getInstance().getSmartSocketInfo(deviceCode);
                Logger.d("ConfigureResultActivity---smartSocketInfo = " + SmartSocketInfo);
                if (SmartSocketInfo != null) {
                    return SmartSocketInfo.getConnected();
                }
                return null;
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<String>() {
            @Override
            public void call(String connected) {
                if (isFinishing()) {
                    return; // ✅ 避免Activity销毁后仍处理逻辑
                }
                // connected is a string, so only "true" in any letter case starts binding, and a
                // missing row or empty value does nothing; bindingStarted keeps later update
                // events from binding a second time.
                if (!TextUtils.isEmpty(connected) && Boolean.parseBoolean(connected) && !bindingStarted) {
                    bindingStarted = true;
                    showBindingAnimation();
                    // The record stored by DeviceInfoCallback supplies the onlyCode for the bind
                    // request.
                    DevicelightInfo.ResultBean resultBean = MyApplication.getInstance().getLightResult();
                    addWifiDeviceToServer(resultBean);
                }
            }
        });
    }

    /**
     * 构造SSID/PWD、区域服务器包
     *
     * @param isSsid 是否为SSID/PWD包
     * @return 数据包字符串
     */
    private String buildPackageData(boolean isSsid) {
        // Country and server config are read from Hawk storage; if either is missing, a null name
        // or server is passed to the JSON packer.
        ServerCountryConfigInfo.CountryInfo countryInfo = Hawk.get("country_info");
        ServerCountryConfigInfo.ConfigInfo serverConfigInfo = Hawk.get("server_config_info");
        // 获取区域名称和区域服务器，用做区域服务器配置
        String nameAbb = null;
        String areaServer = null;
        if (countryInfo != null) {
            nameAbb = countryInfo.getNameAbb();
        }
        if (serverConfigInfo != null) {
            areaServer = serverConfigInfo.getDeviceServerUrl();
        }
        // true builds the credentials packet used by connectSocket; false builds the area-only
        // packet sent to newer sockets after Esptouch.
        if (isSsid) {
            return JsonParser.packageWiFiSsidPwd(wifiSsid, wifiPassword, nameAbb, areaServer, "HomeLinking");
        } else {
            return JsonParser.packageAreaData(nameAbb, areaServer, "HomeLinking");
        }
    }

    private void connectSocket() {
        if (!isWifiInfoValid()) return;
        // The delegate is set before connect so the device's reply reaches socketDelegate; packet
        // building and connect run off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiSocketClient.getInstance().setSocketClientDelegate(socketDelegate);
                ApiSocketClient.getInstance().connect(buildPackageData(true));
            }
        }).start();
    }

    private boolean isWifiInfoValid() {
        // Both SSID and password must be non-empty; if either is empty, a failure event is
        // recorded and the failed page opens.
        if (TextUtils.isEmpty(wifiSsid) || TextUtils.isEmpty(wifiPassword)) {
            UmengHelper.trackAddDeviceFail(ConfigureResultActivity.class.getName(), "prepareSocketConnect", "添加插座ssid、pwd为空!");
            navigateToFailed();
            return false;
        } else {
            return true;
        }
    }

    private rx.Subscription sendDataSubscription;

    /**
     * 写入SSID/PWD/BSSID 包
     *
     * @param ssid      路由器名字
     * @param bssid     路由器MAC地址
     * @param password  路由器密码
     * @param taskCount 期望的结果数量
     */
    private void sendData(final String ssid, final String bssid, final String password, final int taskCount) {
        Logger.d("ConfigureResultActivity---------------sendData-------------");
        // The Esptouch run is built and executed on an io thread, and its results are handled on
        // the main thread.
        sendDataSubscription = rx.Observable.just(1).observeOn(rx.schedulers.Schedulers.io()).map(new Func1<Integer, List<EsptouchResult>>() {
            @Override
            public List<EsptouchResult> call(Integer integer) {
                byte[] ssidBytes = ByteEncoder.stringToBytes(ssid);
                byte[] bssidBytes = BssidEncoder.bssidToBytes(bssid);
                byte[] passwordBytes = ByteEncoder.stringToBytes(password);
                byte[] taskResultCountBytes = ByteEncoder.intToBytes(taskCount);
                // When intToBytes yields no bytes the task is asked for -1 results, otherwise for
                // taskCount, which is 1 when called from init.
                expectedResultCount = taskResultCountBytes.length == 0 ? -1 : taskCount;
                esptouchTask = new EsptouchClient(ssidBytes, bssidBytes, passwordBytes, null, ConfigureResultActivity.this);
                esptouchTask.setListener(wifiConnectListener);
                return esptouchTask.executeForResults(expectedResultCount);
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<List<EsptouchResult>>() {
            @Override
            public void call(List<EsptouchResult> results) {
                // bssidList is rebuilt from this result set only.
                bssidList.clear();
                if (esptouchTask != null) {
                    esptouchTask.interrupt();
                }
                // Only the first result decides between cancel, success and failure; a cancelled
                // first result leaves the screen as it is.
                EsptouchResult firstResult = results.get(0);
                Logger.d("ConfigureResultActivity---result = " + results.size() + "=" + firstResult.getBssid() + "=" + firstResult.isCancelled() + "="
                        + firstResult.isSuccess() + "=" + firstResult.getInetAddress());
                if (!firstResult.isCancelled()) {
                    if (firstResult.isSuccess()) {
                        // series must already be set in MyApplication, because requestDeviceInfo
                        // reads its series code.
                        ProSeriesInfo.ProSeries series = MyApplication.getInstance().getProSeries();
                        StringBuilder sb = new StringBuilder();
                        int count = 0;
                        // 最多显示/传输mac个数
                        int maxDisplayCount = 5;
                        // At most five BSSIDs go into bssidList and are joined with commas; for
                        // example, seven results give "b1,b2,b3,b4,b5", and the note below reports
                        // 2 more.
                        for (final EsptouchResult resultInList : results) {
                            // 拼接mac
                            if (count != 0) {
                                sb.append(",");
                            }
                            bssidList.add(resultInList.getBssid());
                            sb.append(resultInList.getBssid());
                            count++;
                            if (count >= maxDisplayCount) {
                                break;
                            }
                        }
                        // Newer sockets first receive the area server at the first result's IP,
                        // and the cloud lookup then runs from AreaSettingSuccessTask; older
                        // sockets go straight to the lookup.
                        boolean isNewVersionSocket = ApiSocketClient.getInstance().isNewVersionSocket();
                        if (isNewVersionSocket) {
                            // 设置区域服务器信息至设备
                            String ipAddress = firstResult.getInetAddress().toString().replace("/", "").trim();
                            Logger.e("ConfigureResultActivity---------ipAddress:" + ipAddress, new Object[]{});
                            setAreaDataDelayed(series, ipAddress, sb.toString());
                        } else {
                            // 老版本插座,向服务器请求设备信息
                            Logger.d("ConfigureResultActivity" + "---mac = " + sb.toString());
                            requestDeviceInfo(series, sb.toString());
                        }
                        // The overflow note is appended after the joined BSSIDs were already sent,
                        // so it only reaches the log.
                        if (count < results.size()) {
                            sb.append("\nthere's ").append(results.size() - count).append(" more result(s) without showing\n");
                        }

                        Logger.d("ConfigureResultActivity" + sb.toString());
                    } else {
                        Logger.d("ConfigureResultActivity---Esptouch fail");
                        UmengHelper.trackAddDeviceFail(getClass().getName(),
                                "sendData", "插座配网失败!");
                        navigateToFailed();
                    }
                }
            }
        }, new rx.functions.Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // An exception anywhere in the io step, such as from encoding or the Esptouch run,
                // records a failure event and opens the failed page.
                Logger.e("ConfigureResultActivity", throwable);
                Logger.e(throwable.getMessage(), new Object[]{});
                Logger.e(throwable.toString(), new Object[]{});
                UmengHelper.trackAddDeviceFail(getClass().getName(),
                        "sendData", "插座配网失败!");
                navigateToFailed();
            }
        });
    }

    /**
     * 延时3秒后设置区域服务器
     *
     * @param series 设备系列
     * @param ip     ip地址
     * @param bssid  多个mac地址字符串
     */
    private void setAreaDataDelayed(final ProSeriesInfo.ProSeries series, final String ip, final String bssid) {
        if (isFinishing()) {
            return; // ✅ 避免Activity销毁后仍处理逻辑
        }
        // The 3-second wait runs on MeshTaskExecutor; an exception from the sleep or from the
        // socket send records a failure event and opens the failed page.
        MeshTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(3000);
                    setAreaDataToDevice(ip, series, bssid);
                } catch (Exception e) {
                    UmengHelper.trackAddDeviceFail(getClass().getName(),
                            "setArearDataToDevice", "网关设置区域服务器数据失败!");
                    navigateToFailed();
                }
            }
        });
    }

    /**
     * 设置区域服务器至设备
     *
     * @param ip     ip地址
     * @param series 设备系列
     * @param bssid  多个mac地址字符串
     */
    private void setAreaDataToDevice(String ip, final ProSeriesInfo.ProSeries series, final String bssid) {
        // Sends only the area packet; AreaSettingCallback carries series and bssid forward so its
        // success task can call requestDeviceInfo.
        String areaData = buildPackageData(false);
        StringResultListener listener = new AreaSettingCallback(this, series, bssid);
        ApiSocketClient.getInstance().setArear(ip, areaData, listener);
    }

    /**
     * 向服务器请求设备信息
     *
     * @param series 品牌信息
     * @param bssid  多个mac地址字符串
     */
    final void requestDeviceInfo(final ProSeriesInfo.ProSeries series, final String bssid) {
        // Clearing retrying re-arms the progress timeout for this request, including a retried
        // one.
        retrying = false;
        // 配网完成，显示连接AWS的加载动画
        showAwsConnectedAnimation();
        // DeviceInfoCallback keeps this bssid string so that a retry can send it again.
        deviceApi.returnDeviceInfo(series.getSeriesCode(), 2, bssid, Http.getUserCode())
                .enqueue(new DeviceInfoCallback(this, bssid));
    }

    /**
     * Label: 向云端发送添加设备,服务器绑定设备
     *
     * @param bean 设备信息
     */
    private void addWifiDeviceToServer(DevicelightInfo.ResultBean bean) {
        //获取家庭房间信息
        FamilyRoomInfo familyRoomInfo = MyApplication.getInstance().getFamilyRoom();
        Logger.d("ConfigureResultActivity---familyRoomInfo----" + familyRoomInfo);
        // With no family room selected the method returns quietly, sending no bind request and
        // opening no failed page.
        if (familyRoomInfo == null)
            return;
        // bean was stored in MyApplication by DeviceInfoCallback when deviceCode was set.
        deviceApi.addWifiDevice(Http.getUserCode(), bean.getDeviceInfo().getOnlyCode(), familyRoomInfo.getCode())
                .enqueue(new CallBack<EmptyInfo>() {
                    @Override
                    public void success(EmptyInfo info) {

                        navigateToSuccess();
                    }

                    @Override
                    public void fail(int code) {
                        Logger.d("ConfigureResultActivity---code = " + code);
                        UmengHelper.trackAddDeviceFail(getClass().getName(), "addWifiDevice", "插座添加保存服务器失败!");
                        navigateToFailed();
                    }
                });
    }

    /**
     * Only logs each device that joins the router, on the UI thread.
     */
    private void onWifiConnected(final EsptouchResult result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.d("ConfigureResultActivity", result.getBssid() + " is connected to the wifi");
            }
        });
    }

    /**
     * Given to each EsptouchTask that sendData creates and called once for each device found.
     */
    private EsptouchResultListener wifiConnectListener = new EsptouchResultListener() {
        @Override
        public void onResultAdded(EsptouchResult result) {
            onWifiConnected(result);
        }
    };
    /**
     * The device's reply in mode 1 becomes deviceBssid, then the phone rejoins the router so that
     * the next network-up event can start the cloud lookup.
     */
    private StringResultCallback socketDelegate = new StringResultCallback() {
        @Override
        public void onResult(String responseData) {
            Logger.d("ConfigureResultActivity---responseData = " + responseData);
            deviceBssid = responseData;
            saveWifiCredentials();
        }
    };

    /**
     * 保存WiFi SSID/PWD
     */
    private void saveWifiCredentials() {
        // Joins the configured router with the stored SSID and password, with WifiUtils bound to
        // the application context rather than this activity.
        WifiUtils.getInstance().init(getApplicationContext());
        WifiUtils.getInstance().connect(wifiSsid, wifiPassword);
    }

    /**
     * 准备设备信息：更新配网内容
     */
    final void prepareDeviceInfo() {
        Logger.d("ConfigureResultActivity--prepareDeviceInfo--bssid = " + deviceBssid);
        // Replaces bssidList with deviceBssid alone, so DeviceInfoCallback matches only that
        // value; called by the network timer and by RetryDeviceInfoAction.
        bssidList.clear();
        bssidList.add(deviceBssid);
        requestDeviceInfo(MyApplication.getInstance().getProSeries(), deviceBssid);
    }
}
