/*
 * Lists the devices that share the current device's small group and visits them one at a time to
 * learn which have a firmware update. queryDevice(null) picks the next unvisited item, sends it a
 * power-state query and arms a 5-second queryRunnable. A MeshLightDeviceInfoEvent cancels that
 * timer and goes to onStatusNotify, which stores the parsed mesh info and asks the server about
 * firmware; every outcome then reaches queryDevice(null) again to move on. A tap on a row without
 * mesh info sends its own query with upgrading set, so the reply opens MeshNetworkUpgradeActivity
 * instead of checking firmware.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.welnovel.lhzm.adapter.DeviceUpgradeAdapter;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.command.LightCommands;
import cn.welnovel.lhzm.api.command.MeshDeviceUtils;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.FirmwareUpdateInfo;
import cn.welnovel.lhzm.bean.MeshLightDeviceInfo;
import cn.welnovel.lhzm.event.FirmwareUpgradeEvent;
import cn.welnovel.lhzm.event.MeshLightDeviceInfoEvent;
import cn.welnovel.lhzm.event.OffLineNotifyEvent;
import cn.welnovel.lhzm.event.OnlineStatusEvent;
import cn.welnovel.lhzm.util.DeviceUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceUpgradeListActivity extends BaseActivity {
    /**
     * Both timers below are posted here, so removeCallbacksAndMessages(null) cancels queryRunnable
     * and timeoutRunnable together.
     */
    private Handler handler = new Handler();
    @BindView(R.id.akp)
    RecyclerView rvList;
    /**
     * Device taken from MyApplication; its small group code decides which devices are listed.
     */
    private DevicelistInfo.DeviceInfo currentDevice;
    private ArrayList<DevicelistInfo.DeviceInfo> deviceInfos;
    /**
     * Rows shown by the adapter. init replaces this list, so when no current device is set it
     * stays empty and adapter stays null.
     */
    private ArrayList<DeviceUpgradeItem> items = new ArrayList<>();
    private DeviceUpgradeAdapter adapter;
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    /**
     * Item whose reply is awaited; onStatusNotify accepts a reply only when its mesh address
     * equals this item's address.
     */
    private DeviceUpgradeItem currentItem;
    /**
     * True from a user tap until the matching reply or the timeout; it steers onStatusNotify to
     * open the upgrade screen instead of checking firmware.
     */
    private boolean upgrading;
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            DeviceUpgradeItem item = (DeviceUpgradeItem) adapter.getItem(position);
            if (item == null) return;
            // online is the visited mark that queryDevice sets when it reaches an item, so rows
            // the scan has not reached yet only get a toast.
            if (!item.online) {
                showToast(R.string.sr);
                return;
            }
            // ready means mesh info has already arrived, so the upgrade screen can open without a
            // new query.
            if (item.ready) {
                openUpgradeActivity(item);
                return;
            }
            showLoading(5000);//5秒超时
            upgrading = true;
            // Cancels the scan's pending queryRunnable and any earlier timeout before the tap's
            // own query is sent.
            handler.removeCallbacksAndMessages(null);
            queryDevice(item);
        }
    };
    private Runnable queryRunnable = new Runnable() {
        @Override
        public void run() {
            // Fires when a scanned device gives no reply within 5 seconds; passing null only
            // advances the scan to the next item.
            setUpgradeStatus(null, false);
        }
    };
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs when a tapped device stays silent: it ends tap mode and resumes the scan from
            // the next unvisited item.
            dismissLoading();
            showToast(R.string.nl);
            upgrading = false;
            queryDevice(null);
        }
    };

    @Override
    protected int getViewId() {
        return R.layout.bl;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.a4p);
        currentDevice = MyApplication.getInstance().getDeviceInfo();
        if (currentDevice != null) {
            deviceInfos = DeviceUtils.getDevicesByGroupCode(currentDevice.getSmallGroupCode());
            items = new ArrayList<>();
            for (DevicelistInfo.DeviceInfo deviceInfo : deviceInfos) {
                // Each row starts with online and ready false, so the scan visits it exactly once.
                items.add(new DeviceUpgradeItem(deviceInfo, null, false));
            }
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(RecyclerView.VERTICAL);
            rvList.setLayoutManager(manager);
            adapter = new DeviceUpgradeAdapter(items);
            rvList.setAdapter(adapter);
            adapter.setOnItemClickListener(itemClickListener);
            // Starts the sequential scan at the first item.
            queryDevice(null);
        }
    }

    /**
     * Without meshInfo the bundle stays empty and the upgrade screen still opens.
     */
    private void openUpgradeActivity(DeviceUpgradeItem item) {
        Bundle bundle = new Bundle();
        if (item.meshInfo != null) {
            bundle.putSerializable("device_code", item.deviceInfo);
            bundle.putString("device_version", item.meshInfo.getDeviceVersion());
            bundle.putString("serial_number", item.meshInfo.getSerialNumber());
            bundle.putString("device_meshid", item.meshInfo.getDeviceMeshId());
        }
        startActivity(bundle, MeshNetworkUpgradeActivity.class);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void meshLightDeviceInfo(MeshLightDeviceInfoEvent event) {
        // Drops both timers so that a reply arriving in time does not also run the timeout path.
        handler.removeCallbacksAndMessages(null);
        onStatusNotify(event.getMeshAddress(), event.getDeviceInfo());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(OnlineStatusEvent event) {
        // The labelled loop stops at the first item whose mesh address matches the event. Items
        // without an address are skipped, and a later item with the same address is not updated.
        out:
        for (DeviceUpgradeItem item : items) {
            DevicelistInfo.DeviceInfo deviceInfo = item.deviceInfo;
            if (deviceInfo == null) continue;
            if (TextUtils.isEmpty(deviceInfo.getMeshAddress())) continue;
            if (event.getMeshAddress() != Integer.parseInt(deviceInfo.getMeshAddress()))
                continue;
            if (event.isGateway()) {
                // The online flag is written to the matching item's own device.
                deviceInfo.setGatewayOnLine(event.isConnected());
            } else {
                deviceInfo.setDeviceOnLine(event.isConnected());
            }
            break out;
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upgradeSuccess(FirmwareUpgradeEvent event) {
        DevicelistInfo.DeviceInfo deviceInfo = event.getDeviceInfo();
        // Only a successful upgrade clears the row's upgrading mark, matched by device code; the
        // first match wins.
        if (event.isUpgradeState() && deviceInfo != null) {
            for (DeviceUpgradeItem item : items) {
                if (item.deviceInfo.getDeviceCode().equals(deviceInfo.getDeviceCode())) {
                    item.upgrading = false;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }

    public void queryDevice(DeviceUpgradeItem item) {
        // Scan mode: finds the first item not yet visited, marks it, and returns after handling
        // just that one. Once all items are visited the loop finds nothing and the scan ends.
        if (item == null) {
            for (DeviceUpgradeItem item1 : items) {
                if (!item1.online) {
                    item1.online = true;
                    // A device reachable neither directly nor through a gateway is skipped at once
                    // through setUpgradeStatus, which calls back here. With n such devices in a
                    // row this recurses n levels deep.
                    if (item1.deviceInfo != null && (item1.deviceInfo.isDeviceOnLine() || item1.deviceInfo.isGatewayOnLine())) {
                        handler.postDelayed(queryRunnable, 5000);
                        currentItem = item1;
                        // Queries the device at its numeric mesh address, passing its direct and
                        // gateway online flags.
                        LightCommands.getInstance().sendPowerState(Integer.parseInt(currentItem.deviceInfo.getMeshAddress()), 0, currentItem.deviceInfo.isDeviceOnLine(), currentItem.deviceInfo.isGatewayOnLine());
                    } else {
                        setUpgradeStatus(null, false);
                    }
                    return;
                }
            }
        } else {
            // A user tap arms the toast timeout instead of queryRunnable; that timeout then moves
            // the scan on when the device stays silent.
            handler.postDelayed(timeoutRunnable, 5000);
            // Setting online also stops the scan from querying this item again later.
            item.online = true;
            currentItem = item;
            LightCommands.getInstance().sendPowerState(Integer.parseInt(currentItem.deviceInfo.getMeshAddress()), 0, currentItem.deviceInfo.isDeviceOnLine(), currentItem.deviceInfo.isGatewayOnLine());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(OffLineNotifyEvent event) {
        for (DeviceUpgradeItem item : items) {
            // Only the direct online flag is cleared; gateway flags keep their values.
            item.deviceInfo.setDeviceOnLine(false);
        }
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    public void onStatusNotify(int meshAddress, byte[] data) {
        // A null parse result, or a reply from a device other than currentItem, only advances the
        // scan.
        MeshLightDeviceInfo info = MeshDeviceUtils.parseShortDeviceInfo(data);
        if (info != null) {
            LogUtil.logErrorChunked("DeviceUpgradeListActivity", "-onStatusNotify-" + info.toString());
            if (currentItem != null && currentItem.deviceInfo.getMeshAddress().equals(String.valueOf(meshAddress))) {
                // Storing meshInfo and ready lets a later tap on this row open the upgrade screen
                // directly.
                currentItem.ready = true;
                currentItem.meshInfo = info;
                // upgrading is set by a user tap and reset here, so later replies check for
                // firmware again.
                if (upgrading) {
                    upgrading = false;
                    openUpgradeActivity(currentItem);
                    // After opening the upgrade screen, the scan continues with the next unvisited
                    // item.
                    queryDevice(null);
                } else {
                    checkFirmwareUpdate(currentItem);
                }
            } else {
                setUpgradeStatus(null, false);
            }
        } else {
            setUpgradeStatus(null, false);
        }
    }

    private void checkFirmwareUpdate(final DeviceUpgradeItem item) {
        // Needs at least three characters: "1234" becomes "12.3.4", and "123" becomes "12.3.".
        String deviceVersion = item.meshInfo.getDeviceVersion();
        // 转换为点分格式的版本号
        String versionName = deviceVersion.substring(0, 2) + "." + deviceVersion.substring(2, 3) + "." + deviceVersion.substring(3);
        deviceApi.firmwareUpdate(versionName, item.deviceInfo.getDeviceCode(), item.meshInfo.getDeviceMeshId())
                .enqueue(new CallBack<FirmwareUpdateInfo>() {
                    @Override
                    public void success(FirmwareUpdateInfo firmwareUpdateInfo) {
                        // Non-null version info marks the row as upgradable. A null body, missing
                        // version info or failed call leaves the row unmarked; every path
                        // continues the scan.
                        if (firmwareUpdateInfo != null && firmwareUpdateInfo.getVersionInfo() != null) {
                            LogUtil.logErrorChunked("DeviceUpgradeListActivity", "-checkFirmwareUpdate-");
                            setUpgradeStatus(item, true);
                            return;
                        }
                        setUpgradeStatus(item, false);
                    }

                    @Override
                    public void fail(int code) {
                        setUpgradeStatus(item, false);
                    }
                });
    }

    /**
     * Single place where the scan advances. It marks and redraws the row only when upgrading is
     * true and an item is given, then always calls queryDevice(null).
     */
    private void setUpgradeStatus(DeviceUpgradeItem item, boolean upgrading) {
        LogUtil.logError("-setDeviceUpgradeStatus-" + item);
        if (upgrading && item != null) {
            item.upgrading = true;
            adapter.notifyDataSetChanged();
        }
        queryDevice(null);
    }

    /**
     * State of one row. upgrading marks an available update and is cleared after a successful
     * upgrade. online marks that the scan has visited the row, and ready that its mesh info has
     * arrived.
     */
    public class DeviceUpgradeItem {
        public DevicelistInfo.DeviceInfo deviceInfo;
        public MeshLightDeviceInfo meshInfo;
        public boolean upgrading;
        public boolean online;
        public boolean ready;

        public DeviceUpgradeItem(DevicelistInfo.DeviceInfo deviceInfo, MeshLightDeviceInfo meshInfo, boolean upgrading) {
            this.deviceInfo = deviceInfo;
            this.meshInfo = meshInfo;
            this.upgrading = upgrading;
        }
    }
}
