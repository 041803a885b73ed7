/*
 * Runs a timed Bluetooth search for new lights and decides whether it found anything. init calls
 * setupScan, which calls beginSearch and then startBleScan. Devices reported by bleCallback build
 * up in devicesBySerial, keyed by serial number, while MeshLightScanEvent results build up in
 * scannedDevices. Scan code 3 ends the search. If either collection holds a device, the map goes
 * to MyApplication, the list goes in a Bundle to MeshLightToPrivateNetActivity, and onBackPressed
 * closes this screen and the earlier setup screens. BluetoothStateEvent shows a dialog when the
 * adapter turns off and dismisses it when the adapter turns on.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import blufi.espressif.BlufiManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.command.LightIcons;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.Mesh;
import cn.welnovel.lhzm.callback.BlufiCallbackAdapter;
import cn.welnovel.lhzm.event.BluetoothStateEvent;
import cn.welnovel.lhzm.event.MeshLightScanEvent;
import cn.welnovel.lhzm.event.OffLineNotifyEvent;
import cn.welnovel.lhzm.manger.AppSettings;
import cn.welnovel.lhzm.service.TelinkLightService;
import cn.welnovel.lhzm.ui.activity.home.AreaSearchDeviceActivity;
import cn.welnovel.lhzm.ui.activity.home.ConnectPowerActivity;
import cn.welnovel.lhzm.ui.activity.home.OpenBluetoothActivity;
import cn.welnovel.lhzm.ui.activity.home.ResetRemoteControlActivity;
import cn.welnovel.lhzm.util.DialogUtils;
import cn.welnovel.lhzm.util.WiFiLightCommands;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;
import com.telink.bluetooth.light.DeviceInfo;
import com.telink.bluetooth.light.LeScanParameters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Scans over Bluetooth for lights, first through the BlufiManager singleton and also, when a mesh exists,
 * through TelinkLightService, then hands both result sets to MeshLightToPrivateNetActivity.
 */
public class MeshDeviceScanActivity extends BaseActivity {

    /**
     * These views are filled in by MeshDeviceScanActivity_ViewBinding before init runs; rlSearch
     * and rlFailed are the two panels that beginSearch and showSearchFailed swap between.
     */
    @BindView(R.id.b4e)
    TextView tvTitle;
    @BindView(R.id.dl)
    ImageView animLoading;
    @BindView(R.id.ajc)
    RelativeLayout rlSearch;
    @BindView(R.id.ahj)
    RelativeLayout rlFailed;
    @BindView(R.id.am9)
    TextView searchFailed;
    @BindView(R.id.ky)
    TextView connectionGuide;
    @BindView(R.id.amc)
    TextView searchRestart;


    /**
     * Kept so that a later STATE_ON event can dismiss the dialog shown on STATE_OFF; each
     * STATE_OFF replaces it with a new dialog.
     */
    private Dialog bluetoothDialog;
    private Handler handler = new Handler();

    /**
     * Holds the Telink results, one entry per serial number, and is passed on whole as a
     * parcelable list under "list_device_info".
     */
    private ArrayList<DeviceInfo> scannedDevices = new ArrayList<>();
    /**
     * Keeps the first BluetoothDevice seen for each serial number; the synchronized wrapper makes
     * each single map call synchronized, and the map object itself is later handed to
     * MyApplication.
     */
    private Map<String, BluetoothDevice> devicesBySerial = Collections.synchronizedMap(new HashMap<String, BluetoothDevice>());
    /**
     * 蓝牙扫描回调
     */

    private BlufiManager.BlufiCallback bleCallback = new BlufiCallbackAdapter() {
        @Override
        public void onDeviceFound(BluetoothDevice device, String serialNumber) {
            com.orhanobut.logger.Logger.d("--onBleCallback-name = " + device.getName() + ", address = " + device.getAddress() + ", serialNumber = " + serialNumber);
            // TextUtils.isEmpty is true for both null and "", so devices without a serial are
            // dropped; for a serial already present the earlier device stays, for example a second
            // report of the same serial from another address is ignored.
            if (!TextUtils.isEmpty(serialNumber)) {
                if (!devicesBySerial.containsKey(serialNumber)) {
                    devicesBySerial.put(serialNumber, device);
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
     * Runs on the main thread; returns early while the activity is finishing so that no dialog is
     * opened on a closing window.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothStateEvent(BluetoothStateEvent event) {
        if (isFinishing()) {
            return;
        }
        if (event != null) {
            if (event.getBlueState() == BluetoothAdapter.STATE_OFF) {
                // Confirming opens the system Bluetooth settings, and cancelling just closes the
                // dialog.
                bluetoothDialog = DialogUtils.showConfirmDialog(mContext, getString(R.string.a5_), getString(R.string.a3w), new DialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } else if (event.getBlueState() == BluetoothAdapter.STATE_ON) {
                if (null != bluetoothDialog && bluetoothDialog.isShowing()) {
                    bluetoothDialog.dismiss();
                }
            }
        }
    }


    /**
     * setupScan binds the texts and starts scanning; LightIcons.setReserved(true) is set for the
     * add flow and is reset to false by MeshLightAddResultActivity once a light logs in.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setupScan();
        LightIcons.setReserved(true);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.ch;
    }


    /**
     * The timeout flag does not change the outcome: both timeout and empty results show the failed
     * panel and stop the spinner, and the work is posted to the UI thread.
     */
    private void showSearchFailed(boolean timeout) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            rlFailed.setVisibility(View.VISIBLE);
            rlSearch.setVisibility(View.GONE);
            animLoading.clearAnimation();
            }
        });
    }

    /**
     * Sets the BlufiManager name prefix to the brand name before the first scan, then starts the
     * search.
     */
    private void setupScan() {
        tvTitle.setText(R.string.a3h);
        searchRestart.setText(TextUtil.
                fromHtml(String.format(getString(R.string.x2))));
        BlufiManager.getInstance().setNamePrefix(WiFiLightCommands.getBrandName());
        BlufiManager.getInstance().setCallback(bleCallback);
        beginSearch();
    }

    /**
     * Closes this screen and the setup screens before the normal back handling runs.
     */
    @Override
    public void onBackPressed() {
        registerActivityCallbacks();
        super.onBackPressed();
    }

    /**
     * Finishes this activity and every open instance of the listed setup activities through
     * ActivityStack, so that leaving the scan also leaves the pairing flow behind it.
     */
    private void registerActivityCallbacks() {
        ActivityStack.getInstance().finishActivitySimple(this);
        ActivityStack.getInstance().finishActivitiesOfClass(OpenBluetoothActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(ConnectPowerActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(AreaSearchDeviceActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(ResetRemoteControlActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(ResetMeshLightActivity.class);
    }

    /**
     * Only the retry and close views get listeners from the binding, so these are the ids that
     * reach this method.
     */
    @OnClick({R.id.am0, R.id.aca})
    public void onViewClick(View source) {
        switch (source.getId()) {
            //搜索不到时的点击重新搜索按钮
            case R.id.am0:
                beginSearch();
                break;
            //关闭按钮
            case R.id.aca:
                // Close finishes the flow through ActivityStack without calling
                // super.onBackPressed.
                registerActivityCallbacks();
                break;
            case R.id.ky:
                DialogUtils.showInfoDialog(this);
                break;
        }
    }

    /**
     * Resets the screen to the searching state before each scan, so a retry from the failed panel
     * shows the spinner again.
     */
    private void beginSearch() {
        rlFailed.setVisibility(View.GONE);
        rlSearch.setVisibility(View.VISIBLE);
        Animation ra = AnimationUtils.loadAnimation(mContext, R.anim.n);
        animLoading.startAnimation(ra);
        startBleScan();
    }

    /**
     * BlufiManager gets 10 * 1000 = 10000 ms and the Telink scan 10 seconds, so both searches end
     * at about the same time. The callback is set again here because onStop may have cleared it
     * before a retry.
     */
    private void startBleScan() {
        BlufiManager.getInstance().setScanDuration(10 * 1000L);
        BlufiManager.getInstance().setCallback(bleCallback);
        BlufiManager.getInstance().startScan();
        Mesh mesh = MyApplication.getInstance().getMesh();
        // Without a current mesh only the BlufiManager scan runs, and any Telink scan events still come
        // through onLightEvent.
        if (mesh != null) {
            com.orhanobut.logger.Logger.e("---startScan---" + mesh.name);
            // The Telink service is put into idle mode before its scan starts, and the scan covers
            // both the current mesh name and "out_of_mesh".
            TelinkLightService.getInstance().idleMode(true);
            LeScanParameters params = LeScanParameters.create();
            params.setMeshName(mesh.name);
            params.setOutOfMeshName("out_of_mesh");
            params.setTimeoutSeconds(10);
            params.setScanMode(false);
            TelinkLightService.getInstance().startScan(params);
        }
    }

    /**
     * Detaching the callback before stopping means no late onDeviceFound calls reach a stopped
     * screen.
     */
    @Override
    public void onStop() {
        super.onStop();
        // The BlufiManager scan is stopped on onStop only when Blufi is enabled; otherwise it keeps running
        // until its own timeout.
        if (AppSettings.isBlufiEnabled()) {
            BlufiManager.getInstance().setCallback(null);
            BlufiManager.getInstance().stopScan();
        }
    }

    /**
     * Scans the list linearly by serialNumber and keeps the first entry: if "A" is already stored,
     * a second "A" returns early and the list size stays 1.
     */
    private void addScannedDevice(DeviceInfo deviceInfo) {
        for (DeviceInfo dev : this.scannedDevices) {
            if (dev.serialNumber.equals(deviceInfo.serialNumber)) {
                return;
            }
        }
        com.orhanobut.logger.Logger.e("=Scanning Device=" + deviceInfo.macAddress + "===" + deviceInfo.meshAddress + "===" + deviceInfo.serialNumber);
        this.scannedDevices.add(deviceInfo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(MeshLightScanEvent event) {
        // 1 adds one device, 2 is a timeout that shows the failed panel, and 3 is the end of the
        // scan; any other code is ignored.
        switch (event.getScanResult()) {
            case 1:
                addScannedDevice(event.getDeviceInfo());
                break;
            case 2:
                com.orhanobut.logger.Logger.e("搜索到超时");
                showSearchFailed(true);
                break;
            case 3:
                com.orhanobut.logger.Logger.e("搜索完毕");
                // Failure only when both the Telink list and the BlufiManager map are empty; either source
                // alone is enough to continue.
                if (scannedDevices.isEmpty() && devicesBySerial.isEmpty()) {
                    showSearchFailed(false);
                } else {
                    // Hands the Blufi results over through the application object, because only
                    // the Telink list fits in the Bundle; the callback is detached before leaving.
                    MyApplication.getInstance().setBleDevices(devicesBySerial);
                    BlufiManager.getInstance().setCallback(null);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("list_device_info", scannedDevices);
                    startActivity(bundle, MeshLightToPrivateNetActivity.class);
                    // Goes back right after starting the next screen, so this scan and the earlier
                    // setup screens are closed.
                    onBackPressed();
                }
                break;
        }
    }

    /**
     * Stops the spinner animation when the activity is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        animLoading.clearAnimation();
    }

    /**
     * An offline notice only shows a toast; it leaves the scan and the panels unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(OffLineNotifyEvent event) {
        com.orhanobut.logger.Logger.e("搜索到失败");
        showToast(R.string.oz);
    }


}
