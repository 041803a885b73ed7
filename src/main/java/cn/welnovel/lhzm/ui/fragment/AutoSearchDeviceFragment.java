/*
 * Finds nearby devices in two ways and lists them, grouped by series. One way is a Bluetooth scan
 * that runs BlufiManager and, when the app has a mesh, TelinkLightService. The other sends the
 * Wi-Fi SSID, BSSID and password to devices through an Esptouch task. Scanned serial numbers
 * collect in buffer maps, and a 2-second handler loop uploads them to deviceApi.returnDeviceInfo
 * with type 3. Each Esptouch success is looked up on its own with type 2. Both responses go
 * through addSeriesResults into the shared seriesList that the adapter shows. One Handler carries
 * the refresh, hint, help-dialog and resend timers, EventBus events drive Bluetooth state and
 * removals, and onDestroy clears every timer and task.
 */
package cn.welnovel.lhzm.ui.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blufi.espressif.BlufiManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.SeriesSearchAdapter;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.AutoSearchSeriesInfo;
import cn.welnovel.lhzm.bean.DevicelightInfo;
import cn.welnovel.lhzm.bean.Mesh;
import cn.welnovel.lhzm.bean.ProSeriesInfo;
import cn.welnovel.lhzm.callback.BlufiCallbackAdapter;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.manger.AppSettings;
import cn.welnovel.lhzm.util.AndroidUtils;
import cn.welnovel.lhzm.util.NetworkUtils;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.WiFiLightCommands;
import cn.welnovel.lhzm.event.AddMeshDeviceSuccessEvent;
import cn.welnovel.lhzm.event.AddWifiDeviceSuccessEvent;
import cn.welnovel.lhzm.event.BluetoothStateEvent;
import cn.welnovel.lhzm.event.MeshLightScanEvent;
import cn.welnovel.lhzm.service.TelinkLightService;
import cn.welnovel.lhzm.ui.activity.adddevice.ConnectHelpActivity;
import cn.welnovel.lhzm.ui.activity.adddevice.SearchDeviceActivity;
import cn.welnovel.lhzm.ui.activity.adddevice.SelectWifiDeviceListActivity;
import cn.welnovel.lhzm.ui.activity.mesh.MeshLightToPrivateNetActivity;
import cn.welnovel.lhzm.widget.dialog.MessageDialog2;
import cn.welnovel.lhzm.widget.dialog.TwoButtonDialog;
import cn.welnovel.lhzm.widget.dialog.WifiPasswordDialog;
import cn.welnovel.lhzm.widget.esptouch.EsptouchClient;
import cn.welnovel.lhzm.widget.esptouch.EsptouchResult;
import cn.welnovel.lhzm.widget.esptouch.EsptouchResultListener;
import cn.welnovel.lhzm.widget.esptouch.EsptouchTask;
import cn.welnovel.lhzm.widget.esptouch.util.BssidEncoder;
import cn.welnovel.lhzm.widget.esptouch.util.ByteEncoder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseFragment;
import com.library.util.LogUtil;
import com.library.util.TextUtil;
import com.library.http.CallBack;
import com.library.http.Http;
import com.telink.bluetooth.light.DeviceInfo;
import com.telink.bluetooth.light.LeScanParameters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


/**
 * Child-view clicks inside the series list reach onItemChildClick through the adapter listener
 * registered in initView.
 */
public class AutoSearchDeviceFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.b7l)
    TextView wifiScanning;
    @BindView(R.id.et)
    TextView bluetoothScanning;
    @BindView(R.id.al6)
    TextView scanningWifiHint;
    @BindView(R.id.akl)
    RecyclerView rvDeviceList;
    @BindView(R.id.b6j)
    ViewFlipper viewFlipper;
    @BindView(R.id.al5)
    TextView scanningMeshHint;
    @BindView(R.id.apz)
    ImageView stillSearching;
    @BindView(R.id.apm)
    ImageView startSearching;
    @BindView(R.id.b7g)
    TextView wifiDeviceHint;

    /**
     * Read from AppSettings in checkBluetooth and updated by onBluetoothStateEvent; viewClick uses
     * it to choose between starting a scan and asking the user to turn Bluetooth on.
     */
    private boolean bluetoothEnabled;


    private SeriesSearchAdapter seriesAdapter;

    // 用于显示输入WiFi密码的弹窗
    private WifiPasswordDialog wifiPasswordDialog;
    // 用于提示用户打开蓝牙的弹窗
    private TwoButtonDialog bluetoothDialog;


    private MessageDialog2 messageDialog;

    /**
     * Set true when the password dialog opens or when the Wi-Fi hint is first shown;
     * wifiHintRunnable reads it to decide between hiding the hint and showing it.
     */
    private boolean wifiSearching;

    /**
     * True once startMeshScan has started a mesh scan and false after Bluetooth turns off;
     * updateScanningHints uses it to pick the hint text and to start the animation.
     */
    private boolean meshScanning;
    // 用户是否已经成功输入WiFi密码
    private boolean wifiPasswordEntered;

    /**
     * Once checkBluetooth has shown the Bluetooth prompt, onResume passes false, so later resumes
     * never show the prompt again.
     */
    private boolean bluetoothDialogShown;

    /**
     * Tracks setUserVisibleHint, so helpDialogRunnable shows the help dialog only while this page
     * is the one the user sees.
     */
    private boolean userVisible;

    /**
     * Stored from the password dialog; sendWifiCredentials sends only when all three are
     * non-empty.
     */
    private String ssid, bssid, password;

    /**
     * Built on an io thread inside sendData and cancelled in onDestroy.
     */
    private EsptouchTask esptouchTask;

    /**
     * Each sendData call replaces this value, so onDestroy unsubscribes the most recent send.
     */
    private rx.Subscription subscription;

    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);

    // 上传过的蓝牙设备
    private Map<String, BluetoothDevice> uploadedBleDevices = Collections.synchronizedMap(new HashMap<>());

    /**
     * Filled by bleCallback, keyed by serial number, and cleared after each upload that had
     * something new.
     */
    private Map<String, BluetoothDevice> scannedBleDevices = Collections.synchronizedMap(new HashMap<>());

    /**
     * Keys are upper-cased serial numbers. addSeriesResults looks entries up by the server's MAC
     * upper-cased, so a DeviceInfo is attached only when that MAC equals the scanned serial
     * number.
     */
    private HashMap<String, DeviceInfo> uploadedMeshDevices = new HashMap<>(); // 上传过的device

    /**
     * Buffer filled by onLightEvent between uploads; the same serial number simply overwrites its
     * entry.
     */
    private Map<String, DeviceInfo> scannedMeshDevices = Collections.synchronizedMap(new HashMap<>());

    /**
     * The adapter holds this same list instance. Copy-on-write lets the main thread iterate it
     * while the io-thread merge in addSeriesResults appends.
     */
    private CopyOnWriteArrayList<AutoSearchSeriesInfo> seriesList = new CopyOnWriteArrayList<>();

    /**
     * Every timer runnable in this class is posted here, and onDestroy removes all of them at
     * once.
     */
    private Handler handler = new Handler();

    /**
     * Set when the password dialog's back action fires; onResume consumes it and refills the Wi-Fi
     * info instead of rechecking Bluetooth.
     */
    private boolean wifiDialogCancelled;

    private EsptouchResultListener esptouchListener = new EsptouchResultListener() {

        @Override
        public void onResult(EsptouchResult result) {
            String ipAddress = result.getInetAddress().toString()
                    .replace("/", "").trim();
            LogUtil.logError("AutoSearchDeviceFragment------ipAddress:" + ipAddress + "---macAddress:" + result.getMacAddress() + " is connected to the wifi");
            // Cancelled or failed results are only logged; each successful one triggers its own
            // server lookup.
            if (!result.isCancelled()) {
                if (result.isSuccess()) {
                    queryDeviceInfo(result.getMacAddress(), ipAddress);
                }
            }
        }
    };


    /**
     * Sets wifiSearching before anything else so the pending Wi-Fi hint hides itself. If Wi-Fi is
     * off, it opens the Wi-Fi settings and returns without a dialog. The dialog is built once;
     * later calls only reload its saved password.
     */
    private void showWifiPasswordDialog() {
        wifiSearching = true;
        setWifiDeviceHintVisible(false);
        if (!NetworkUtils.isWifiEnabled(getContext())) {
            AndroidUtils.openWifiSettings(getContext());
            return;
        }
        if (wifiPasswordDialog == null) {
            wifiPasswordDialog = new WifiPasswordDialog(getContext(),
                    new WifiPasswordDialog.WifiDialogListener() {
                        @Override
                        public void onConnect(String ssid, String bssid, String password) {
                            // sendWifiCredentials posts a fresh resend each time it runs, so the
                            // pending one is removed first to keep a single 60-second resend
                            // chain.
                            handler.removeCallbacks(resendRunnable);
                            AutoSearchDeviceFragment.this.ssid = ssid;
                            AutoSearchDeviceFragment.this.bssid = bssid;
                            AutoSearchDeviceFragment.this.password = password;
                            wifiPasswordEntered = true;
                            updateScanningHints();
                            setWifiScanningText(getResources().getString(R.string.i));
                            sendWifiCredentials(); // 开始发送WiFi信息到设备端
                            // 2 × 60 × 1000 = 120000 ms. When it fires, nothing happens unless the
                            // page is visible and no series has been found.
                            handler.postDelayed(helpDialogRunnable, 2 * 60 * 1000); // 2分钟后如果还没有扫描到设备，则显示帮助弹窗
                        }

                        @Override
                        public void onBack() {
                            wifiDialogCancelled = true;
                        }
                    });
        } else {
            wifiPasswordDialog.loadSavedPassword();
        }
        wifiPasswordDialog.show();
    }

    /**
     * Reposts itself every 2000 ms with no stop condition; only removeCallbacksAndMessages in
     * onDestroy ends the loop.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            uploadScannedDevices(); // 上传每2s扫到的设备
            handler.postDelayed(refreshRunnable, 2 * 1000);
        }
    };

    /**
     * Traced from startMeshScan with no Wi-Fi entered and nothing found: at 10 s it shows the
     * hint, sets wifiSearching and reposts; at 20 s it sees wifiSearching and hides the hint. The
     * hint therefore shows for about 10 seconds, once.
     */
    private Runnable wifiHintRunnable = new Runnable() {
        @Override
        public void run() {
            if (wifiSearching) {
                if (wifiDeviceHint.getVisibility() == View.VISIBLE) {
                    setWifiDeviceHintVisible(false);
                }
            } else if (seriesList.isEmpty()) {
                wifiSearching = true;
                setWifiDeviceHintVisible(true);
                handler.postDelayed(wifiHintRunnable, 10 * 1000);
            }
        }
    };

    private Runnable helpDialogRunnable = new Runnable() {
        @Override
        public void run() {
            // 如果当前页不是静默搜索设备页，则不提示帮助弹窗
            if (userVisible) {
                showHelpDialog();
            }
        }
    };

    /**
     * sendWifiCredentials reposts this runnable, so credentials are re-sent every 60 s until the
     * chain is removed.
     */
    private Runnable resendRunnable = new Runnable() {
        @Override
        public void run() {
            sendWifiCredentials();//重发WIFI账号密码
        }
    };

    /**
     * The adapter wraps seriesList itself, so changes to that list followed by
     * notifyDataSetChanged are enough to refresh the rows.
     */
    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDeviceList.setLayoutManager(layoutManager);
        seriesAdapter = new SeriesSearchAdapter(seriesList, getContext());
        rvDeviceList.setAdapter(seriesAdapter);
        seriesAdapter.setOnItemChildClickListener(this);
    }

    // 定位服务未开启时提示用户打开，否则继续WiFi配置
    private void searchWithLocationCheck(final boolean resend) {
        if ((AndroidUtils.isAtLeastOreo() ||
                (AndroidUtils.isXiaomi() && AndroidUtils.isAtLeastNougat())) &&
                !AndroidUtils.isGpsEnabled(getActivity())) {
            ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
            confirmDialog.setContent(getString(R.string.qy));
            confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 1000);
                }
            });
            // The confirm dialog is shown only while isDestroyed() returns false.
            if (!isDestroyed()) {
                confirmDialog.show();
            }
        } else {
            if (resend) {
                fillWifiInfo();
            } else {
                showWifiPasswordDialog();
            }
        }
    }

    /**
     * Removes double quotes from the reported SSID, so "Home" in quotes becomes Home. It needs
     * wifiPasswordDialog to exist; both callers reach it only after onResume has checked it for
     * null.
     */
    private void fillWifiInfo() {
        String ssid = NetworkUtils.getSsid(getContext()).replaceAll("\"", "");
        String bssid = NetworkUtils.getBssid(getContext());
        wifiPasswordDialog.setWifiInfo(ssid, bssid);
    }


    /**
     * Does nothing once any series is listed or while the password dialog is open. The dialog is
     * built once and reused. Its first option rechecks Bluetooth with the prompt allowed, its
     * second switches the hosting SearchDeviceActivity to page 1, and its third opens the help
     * screen.
     */
    private void showHelpDialog() {
        // 当前已经扫描到了设备，则不提示弹窗
        if (!seriesList.isEmpty()) return;

        if (wifiPasswordDialog != null && wifiPasswordDialog.isShowing()) {
            return;
        }

        if (messageDialog == null) {
            messageDialog = new MessageDialog2(context,
                    new MessageDialog2.ActionListener() {
                        @Override
                        public void onFirstOption() {
                            checkBluetooth(true);
                        }

                        @Override
                        public void onSecondOption() {
                            ((SearchDeviceActivity) getActivity()).selectPage(1);
                        }

                        @Override
                        public void onThirdOption() {
                            openActivity(null, ConnectHelpActivity.class);
                        }
                    });
        }

        messageDialog.show();
    }


    /**
     * For the Wi-Fi entry, SDK_INT > O means API 27 and above go through the location check; API
     * 26 and below open the password dialog directly.
     */
    @OnClick({R.id.afw, R.id.et, R.id.b7l})
    public void viewClick(View v) {
        int i = v.getId();
        if (i == R.id.afw) {
            openActivity(null, ConnectHelpActivity.class);
        } else if (i == R.id.et) {
            if (bluetoothEnabled) {
                startMeshScan();
            } else {
                showBluetoothDialog();
            }
        } else if (i == R.id.b7l) { // 输入WiFi

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                searchWithLocationCheck(false);
            } else {
                showWifiPasswordDialog();
            }
        }
    }

    public void hideWifiHint() {
        setWifiDeviceHintVisible(false);
    }

    /**
     * Guards against the bound view being null, since timers and callbacks can call this outside
     * the view's lifetime.
     */
    private void setWifiDeviceHintVisible(boolean visible) {
        if (wifiDeviceHint != null) {
            wifiDeviceHint.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void setWifiScanningText(String text) {
        if (wifiScanning != null) {
            wifiScanning.setText(text);
        }
    }


    /**
     * INVISIBLE rather than GONE keeps the view's space in the layout while it is hidden.
     */
    private void setBluetoothScanningVisible(boolean visible) {
        if (bluetoothScanning != null) {
            bluetoothScanning.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }


    /**
     * A second prompt is not stacked while one is showing; otherwise a new dialog is built each
     * time. Confirm opens the Bluetooth settings, and cancel reveals the Bluetooth view so the
     * user can tap it and try again.
     */
    private void showBluetoothDialog() {
        if (bluetoothDialog != null && bluetoothDialog.isShowing()) {
            return;
        }

        bluetoothDialog = new TwoButtonDialog(context,
                getResources().getString(R.string.yk),
                getResources().getString(R.string.ym),
                getResources().getString(R.string.yl),
                new TwoButtonDialog.TwoButtonListener() {
                    @Override
                    public void onConfirm() {
                        startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                    }

                    @Override
                    public void onCancel() {
                        setBluetoothScanningVisible(true);
                    }
                });
        bluetoothDialog.setCanceledOnTouchOutside(false);
        bluetoothDialog.show();
    }

    /**
     * The pulse goes 1 → 0.95 → 1 in 1000 ms and repeats forever. The ring turns 360° every 3000
     * ms. Each call with true starts a new set of animators.
     */
    private void setSearchAnimation(boolean on) {
        if (on) {
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(startSearching, "scaleX", 1f, 0.95f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(startSearching, "scaleY", 1f, 0.95f, 1f);
            set.setDuration(1000);
            scaleX.setRepeatCount(ObjectAnimator.INFINITE);
            scaleY.setRepeatCount(ObjectAnimator.INFINITE);
            set.setInterpolator(new DecelerateInterpolator());
            set.play(scaleX).with(scaleY);
            set.start();

            ObjectAnimator rotate = ObjectAnimator.ofFloat(stillSearching, "rotation", 0f, 360f);
            rotate.setDuration(3000);
            rotate.setRepeatCount(ObjectAnimator.INFINITE);
            rotate.start();
        } else {
            stillSearching.clearAnimation();
            startSearching.clearAnimation();
        }
    }

    /**
     * Returns early until all three views are bound. The flipper shows while either search is
     * active. The two hints pick from the same pair of strings, in opposite order: the mesh hint
     * takes the first while scanning, and the Wi-Fi hint takes the second once a password has been
     * entered.
     */
    private void updateScanningHints() {
        if (viewFlipper == null || scanningMeshHint == null ||
                scanningWifiHint == null) return;
        setSearchAnimation(meshScanning || wifiPasswordEntered);
        viewFlipper.setVisibility((meshScanning || wifiPasswordEntered) ?
                View.VISIBLE : View.GONE);
        scanningMeshHint.setText(getResources().getString(meshScanning ?
                R.string.k : R.string.l));
        scanningWifiHint.setText(getResources().getString(wifiPasswordEntered
                ? R.string.l : R.string.k));
    }

    /**
     * Does nothing on devices without Bluetooth. With Bluetooth on, it starts a scan and, if
     * nothing is listed yet, posts the 120000 ms help timer. With Bluetooth off, it prompts only
     * when dialog is true and records that it did.
     */
    private void checkBluetooth(boolean dialog) {
        if (AppSettings.isBluetoothSupported()) {
            bluetoothEnabled = AppSettings.isBluetoothEnabled();
            if (bluetoothEnabled) {
                startMeshScan();
                if (seriesList.isEmpty()) {
                    handler.postDelayed(helpDialogRunnable, 120000);
                }
            } else if (dialog) {
                bluetoothDialogShown = true;
                showBluetoothDialog();
            }
        }
    }

    /**
     * Collects only keys that were never uploaded, from both buffers, into one comma-separated
     * list. For example, mesh {A, B} with A already uploaded and BLE {C} give "B,C". Keys are
     * marked uploaded before the request, so they are never sent again, even if the request fails.
     */
    private void uploadScannedDevices() {
        StringBuilder str = new StringBuilder();
        if (!scannedMeshDevices.isEmpty()) {
            Set<String> macSet = scannedMeshDevices.keySet();
            for (String keyStr : macSet) {
                if (uploadedMeshDevices.containsKey(keyStr)) continue;
                uploadedMeshDevices.put(keyStr, scannedMeshDevices.get(keyStr));
                // The first key goes in without a comma and every later key gets a leading one.
                if (str.toString().length() == 0) {
                    str.append(keyStr);
                } else {
                    str.append("," + keyStr);
                }
            }
        }

        if (scannedBleDevices == null || scannedBleDevices.isEmpty()) {
        } else {
            Set<String> macSet_bluetooth = scannedBleDevices.keySet();
            for (String keyStr : macSet_bluetooth) {
                if (uploadedBleDevices.containsKey(keyStr)) continue;
                uploadedBleDevices.put(keyStr, scannedBleDevices.get(keyStr));
                if (str.toString().length() == 0) {
                    str.append(keyStr);
                } else {
                    str.append("," + keyStr);
                }
            }
        }
        // With nothing new, it returns before clearing, leaving the buffers holding only keys that
        // were already uploaded.
        if (TextUtils.isEmpty(str.toString())) return;

        scannedMeshDevices.clear();
        scannedBleDevices.clear();
        // Type 3 sends the batch of scanned keys; a non-empty result is merged with scan=true so
        // the mesh DeviceInfo objects are attached.
        deviceApi.returnDeviceInfo(null, 3, str.toString(), Http.getUserCode()).enqueue(new CallBack<DevicelightInfo>() {
            @Override
            public void success(DevicelightInfo devicelightInfo) {
                dismissLoading();
                List<DevicelightInfo.ResultBean> resultList =
                        devicelightInfo.getResult();
                if (!resultList.isEmpty()) {
                    addSeriesResults(resultList, true);
                }
            }

            @Override
            public void fail(int errorCode) {
                ErrorToastUtils.handleErrorCode(context, errorCode);
            }
        });
    }


    /**
     * A device added elsewhere is taken off this list, and its series goes too when it was the
     * last device in it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ddWifiDeviceSuccessEvent(AddWifiDeviceSuccessEvent event) {
        if (isDestroyed()) return;
        removeResult(event.resultBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addMeshDeviceSuccessEvent(AddMeshDeviceSuccessEvent event) {
        LogUtil.logError("-AddMeshDeviceSuccessEvent-" + event);
        if (isDestroyed()) return;
        removeResult(event.resultBean);
    }

    //获取ip地址成功后，请求后台返回设备信息
    private void queryDeviceInfo(final String macAddress, final String ipAddress) {
        deviceApi.returnDeviceInfo(null, 2, macAddress, Http.getUserCode()).enqueue(new CallBack<DevicelightInfo>() {
            @Override
            public void success(DevicelightInfo devicelightInfo) {
                dismissLoading();
                List<DevicelightInfo.ResultBean> resultList =
                        devicelightInfo.getResult();
                if (!resultList.isEmpty()) {
                    for (DevicelightInfo.ResultBean resultBean
                            : resultList) {
                        if (resultBean.getDeviceInfo().getMac()
                                .equalsIgnoreCase(macAddress)) {
                            resultBean.setIpAddress(ipAddress);
                            break;
                        }
                    }
                    addSeriesResults(resultList, false);
                }
            }

            @Override
            public void fail(int errorCode) {
                ErrorToastUtils.handleErrorCode(context, errorCode);
            }
        });
    }

    /**
     * synchronized covers only building and subscribing the Observable; the merge itself runs
     * afterwards on an io thread, and the view update follows on the main thread.
     */
    private synchronized void addSeriesResults(List<DevicelightInfo.ResultBean> resultList,
                                               final boolean scan) {
        rx.Observable.<List<DevicelightInfo.ResultBean>>just(resultList)
                .observeOn(rx.schedulers.Schedulers.io())
                .map(new rx.functions.Func1<List<DevicelightInfo.ResultBean>, Object>() {
                    @Override
                    public Object call(List<DevicelightInfo.ResultBean> list) {
                        for (DevicelightInfo.ResultBean resultBean : list) {
                            AutoSearchSeriesInfo temp = null;
                            // Matches a series by series code, ignoring case. A result without
                            // class info joins the series whose code is null.
                            for (AutoSearchSeriesInfo seriesInfo : seriesList) {
                                // 根据seriesCode判断相同系列
                                if (resultBean.getDeviceClassInfo() == null
                                        ? seriesInfo.getSeriesCode() == null
                                        : resultBean.getDeviceClassInfo().getSeriesCode().equalsIgnoreCase(seriesInfo.getSeriesCode())) {
                                    temp = seriesInfo;
                                    break;
                                }
                            }
                            DevicelightInfo.ResultBean.DeviceClassInfoBean deviceClassInfo =
                                    resultBean.getDeviceClassInfo();
                            DevicelightInfo.ResultBean.DeviceInfoBean deviceInfo = resultBean.getDeviceInfo();

                            // A new group takes its name and logo from the first device that
                            // creates it.
                            if (temp == null) {
                                // 构建新分组
                                temp = new AutoSearchSeriesInfo(deviceClassInfo == null ?
                                        null : deviceClassInfo.getSeriesCode(),
                                        deviceInfo.getSystemName(), deviceInfo.getLogo(), new ArrayList<>(), new ArrayList<>());
                                seriesList.add(temp);
                            }

                            ArrayList<DevicelightInfo.ResultBean> resultBeanList =
                                    temp.getReturnDevicesList();
                            // Skips a device whose MAC is already in the group, ignoring case, so
                            // repeated uploads or lookups do not duplicate rows.
                            boolean duplicate = false;
                            for (DevicelightInfo.ResultBean resultBean1 : resultBeanList) {
                                if (resultBean1.getDeviceInfo().getMac().equalsIgnoreCase(deviceInfo.getMac())) {
                                    duplicate = true;
                                    break;
                                }
                            }
                            if (!duplicate) {
                                resultBeanList.add(resultBean);
                                if (scan) {
                                    temp.getScanDevicesList().add(uploadedMeshDevices.get(
                                            deviceInfo.getMac().toUpperCase()));
                                }
                            }
                        }
                        return null;
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // Once any series exists, the pending help timer is cancelled and an open
                        // help dialog is closed.
                        if (isDestroyed()) return;
                        rvDeviceList.setVisibility(seriesList.isEmpty() ? View.GONE : View.VISIBLE);
                        if (!seriesList.isEmpty()) {
                            handler.removeCallbacks(helpDialogRunnable);
                            if (messageDialog != null
                                    && messageDialog.isShowing()) {
                                messageDialog.cancel();
                            }
                        }
                        if (seriesAdapter != null)
                            seriesAdapter.notifyDataSetChanged();

                    }
                });

    }

    // 删除数据源相关联的扫描到的数据
    private void removeResult(DevicelightInfo.ResultBean resultBean) {
        for (AutoSearchSeriesInfo seriesInfo : seriesList) {
            ArrayList<DevicelightInfo.ResultBean> list =
                    seriesInfo.getReturnDevicesList();
            for (DevicelightInfo.ResultBean resultBean2 : list) {
                if (resultBean2.getDeviceInfo().getMac().equalsIgnoreCase(resultBean.getDeviceInfo().getMac())) {
                    list.remove(resultBean2); // 删除返回数据源相关联的数据
                    if (list.isEmpty()) {
                        // 如果当前系列下没有设备则删除此系列
                        seriesList.remove(seriesInfo);
                    }
                    seriesAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        rvDeviceList.setVisibility(seriesList.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * STATE_ON closes the loading shown at STATE_TURNING_ON and the Bluetooth prompt, then starts
     * scanning. STATE_OFF shows the Bluetooth view and turns the mesh hint off. All other states
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothStateEvent(BluetoothStateEvent event) {
        if (isDestroyed()) return;
        switch (event.getBlueState()) {
            case BluetoothAdapter.STATE_ON: {
                dismissLoading();
                if (bluetoothDialog != null && bluetoothDialog.isShowing()) {
                    bluetoothDialog.dismiss();
                }
                setBluetoothScanningVisible(false);
                startMeshScan();
                bluetoothEnabled = true;
                break;
            }
            case BluetoothAdapter.STATE_OFF: {
                bluetoothEnabled = false;
                setBluetoothScanningVisible(true);
                meshScanning = false;
                updateScanningHints();
                break;
            }
            case BluetoothAdapter.STATE_TURNING_ON: {
                showLoading();
                break;
            }

            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(MeshLightScanEvent event) {
        int scanResult = event.getScanResult();
        // Keys are upper-cased so that addSeriesResults can find the DeviceInfo by the server's
        // upper-cased MAC.
        if (scanResult == 1) {
            // 记录扫描到的mesh设备，由refreshRunnable统一上传
            DeviceInfo deviceInfo = event.getDeviceInfo();
            scannedMeshDevices.put(deviceInfo.serialNumber.toUpperCase(), deviceInfo);
            LogUtil.logError("AutoSearchDeviceFragment---Scanning Device---" + deviceInfo.macAddress + "---"
                    + deviceInfo.meshAddress + "---" + deviceInfo.serialNumber);
        } else if (scanResult == 2) {
            LogUtil.logError("AutoSearchDeviceFragment---搜索到超时");
            checkBluetooth(false);
        } else if (scanResult == 3) {
            LogUtil.logError("AutoSearchDeviceFragment---搜索完毕");
            checkBluetooth(false);
        }
    }

    /**
     * The BLE scan always starts, with a 60000 ms duration. The mesh scan, meshScanning and all
     * three timers start only when the app holds a Mesh. idleMode(true) comes before startScan,
     * and 3600 s equals the 60-minute limit noted below.
     */
    private void startMeshScan() {
        BlufiManager.getInstance().setScanDuration(60000L);
        BlufiManager.getInstance().startScan();
        Mesh mesh = MyApplication.getInstance().getMesh();
        if (mesh != null) {
            TelinkLightService.getInstance().idleMode(true);
            LeScanParameters params = LeScanParameters.create();
            params.setMeshName(mesh.name);
            params.setOutOfMeshName("out_of_mesh");
            params.setTimeoutSeconds(3600); // 最大扫描时间60min
            params.setScanMode(false);
            TelinkLightService.getInstance().startScan(params);
            LogUtil.logError("AutoSearchDeviceFragment------扫描蓝牙设备---" + mesh.name);
            meshScanning = true;
            updateScanningHints();

            // 每2s上传扫描到的设备
            handler.postDelayed(refreshRunnable, 2000);
            // 如果WiFi没有输入，10s后提示用户配网输入WiFi
            handler.postDelayed(wifiHintRunnable, 10000);
            // 2分钟后如果还没扫描到设备则显示帮助弹窗
            handler.postDelayed(helpDialogRunnable, 2 * 60 * 1000);//显示搜索设备帮助弹窗
        }
    }

    /**
     * Keeps the first device seen for each non-empty serial number. Scan failures are only logged,
     * and the finished-scan map is ignored.
     */
    private BlufiManager.BlufiCallback bleCallback = new BlufiCallbackAdapter() {
        @Override
        public void onDeviceFound(BluetoothDevice device, String serialNumber) {
            com.orhanobut.logger.Logger.d("--onBleCallback-name = " + device.getName()
                    + ", address = " + device.getAddress() +
                    ", serialNumber = " + serialNumber);
            if (!TextUtils.isEmpty(serialNumber)) {
                if (!scannedBleDevices.containsKey(serialNumber)) {
                    scannedBleDevices.put(serialNumber, device);
                }
            }
        }

        @Override
        public void onScanFail(int resultCode) {
            com.orhanobut.logger.Logger.d("--onBleCallback-resultCode = " + resultCode);
        }

        @Override
        public void onScanFinished(HashMap<String, BluetoothDevice> devices) {

        }
    };

    /**
     * The BLE callback is installed again on every resume because onStop removes it. A return from
     * the password dialog's back action refills Wi-Fi info; any other resume rechecks Bluetooth,
     * prompting only if it has never prompted before.
     */
    @Override
    public void onResume() {
        super.onResume();
        BlufiManager.getInstance().setCallback(bleCallback);
        // WiFi弹窗返回后重新填充WiFi信息，不重新检查蓝牙
        if (wifiDialogCancelled) {
            wifiDialogCancelled = false;
            if (wifiPasswordDialog != null) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                    searchWithLocationCheck(true);
                } else {
                    fillWifiInfo();
                }
            }
        } else {
            checkBluetooth(!bluetoothDialogShown);
        }
    }

    /**
     * Callback removal and stopScan happen only while Bluetooth is on.
     */
    @Override
    public void onStop() {
        super.onStop();
        com.orhanobut.logger.Logger.d("--onStop---");
        if (AppSettings.isBluetoothEnabled()) {
            BlufiManager.getInstance().setCallback(null);
            BlufiManager.getInstance().stopScan();
        }
    }

    /**
     * Clears every pending runnable, including the endless refresh and resend chains, then
     * unsubscribes the last send and cancels the Esptouch task.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        unsubscribe(subscription);
        if (esptouchTask != null) {
            esptouchTask.cancel();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.jp;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initView();
        // Passes the brand name from WiFiLightCommands to BlufiManager as its device name prefix.
        BlufiManager.getInstance().setNamePrefix(WiFiLightCommands.getBrandName());


    }

    // WiFi信息完整时发送，并在60s后重发
    private void sendWifiCredentials() {
        if (!TextUtil.isEmpty(ssid) && !TextUtil.isEmpty(bssid) && !TextUtil.isEmpty(password)) {
            sendData(ssid, bssid, password);
        }
        handler.postDelayed(resendRunnable, 60000);
    }

    /**
     * The emitted 100 is passed to executeForResults. The task is built and run on an io thread,
     * and each device result is delivered through esptouchListener. The final list is ignored on
     * the main thread, and errors are only logged.
     */
    private void sendData(String ssid, String bssid, String password) {
        LogUtil.logError("AutoSearchDeviceFragment---sendData---ssid:" + ssid + "---bssid:" + bssid);
        subscription = rx.Observable.just(100)
                .observeOn(rx.schedulers.Schedulers.io())
                .map(new rx.functions.Func1<Integer, List<EsptouchResult>>() {
                    @Override
                    public List<EsptouchResult> call(Integer integer) {
                        byte[] ssidBytes = ByteEncoder.encode(ssid);
                        byte[] bssidBytes = BssidEncoder.encode(bssid);
                        byte[] passwordBytes = ByteEncoder.encode(password);
                        esptouchTask = new EsptouchClient(ssidBytes, bssidBytes,
                                passwordBytes, null, context);
                        esptouchTask.setResultListener(esptouchListener);
                        return esptouchTask.executeForResults(integer);

                    }
                }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<List<EsptouchResult>>() {
                    @Override
                    public void call(List<EsptouchResult> esptouchResults) {

                    }
                }, throwable -> {
                    LogUtil.logError("AutoSearchDeviceFragment----throwable--" + throwable.getMessage());
                });
    }

    /**
     * Handles only the R.id.y4 child. The first returned device supplies the ProSeries info.
     * Product types 13 and 6 go to SelectWifiDeviceListActivity with the server list. Any other
     * type needs Bluetooth on and at least one scanned DeviceInfo, then hands uploadedBleDevices
     * to the application and opens MeshLightToPrivateNetActivity.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        int i = view.getId();
        if (i == R.id.y4) {
            MyApplication.getInstance().setReady(true);
            AutoSearchSeriesInfo temp = (AutoSearchSeriesInfo) adapter.getItem(position);
            if (temp == null) return;
            ArrayList<DevicelightInfo.ResultBean> dataList = temp.getReturnDevicesList();
            ArrayList<DeviceInfo> scanDevicesList = temp.getScanDevicesList();
            if (dataList != null && !dataList.isEmpty()) {
                Bundle bundle = new Bundle();
                DevicelightInfo.ResultBean.DeviceInfoBean deviceInfo =
                        dataList.get(0).getDeviceInfo();
                MyApplication.getInstance().setProSeries(new ProSeriesInfo().
                        new ProSeries(deviceInfo.getLogo(),
                        deviceInfo.getProductType(), deviceInfo.getSeriesCategory()));
                bundle.putSerializable("return_series_devices", dataList);
                if (deviceInfo.getProductType() == 13 ||
                        deviceInfo.getProductType() == 6) {
                    openActivity(bundle, SelectWifiDeviceListActivity.class);
                } else {
                    if (!AppSettings.isBluetoothEnabled()) {
                        showBluetoothDialog();
                        return;
                    }
                    if (scanDevicesList == null || scanDevicesList.isEmpty()) return;
                    MyApplication.getInstance().setBleDevices(uploadedBleDevices);
                    bundle.putParcelableArrayList("list_device_info", scanDevicesList);
                    openActivity(bundle, MeshLightToPrivateNetActivity.class);
                }
            }
        }
    }
}
