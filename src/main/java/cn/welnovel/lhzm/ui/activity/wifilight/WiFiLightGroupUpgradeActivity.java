/*
 * Lists the lights in the current device's small group so the user can open a firmware upgrade
 * page for each one. init wraps each device in a row, attaches the adapter and calls
 * refreshWiFiLightInfo. That method loads each light's stored info from the database on an IO
 * thread and requests firmware update info; replies that carry version info mark their rows as
 * needing an upgrade. Two event handlers keep rows current: MQTT reports update connection,
 * upgrade status and version, and upgrade hints set or clear the version offered to a row. Rows
 * are matched by device code.
 */
package cn.welnovel.lhzm.ui.activity.wifilight;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.welnovel.lhzm.adapter.WiFiLightGroupAdapter;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.FirmwareUpdateInfo;
import cn.welnovel.lhzm.bean.WiFiLightGroupDeviceInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.WiFiLightDeviceInfo;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.event.MqttWiFiLightInfoEvent;
import cn.welnovel.lhzm.event.UpgradeHintEvent;
import cn.welnovel.lhzm.ui.activity.gateway.GatewayFirmwareUpgradeActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.StatusBarUtils;
import com.library.http.CallBack;
import com.library.http.Http;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WiFiLightGroupUpgradeActivity extends BaseActivity {
    @BindView(R.id.akp)
    RecyclerView rvList;

    private DevicelistInfo.DeviceInfo device;
    private List<WiFiLightGroupDeviceInfo> deviceList = new ArrayList<>();
    private WiFiLightGroupAdapter adapter;
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    /**
     * Index of the last row whose upgrade page was opened, starting at 0; onUpgradeHintEvent tries
     * this row before scanning all rows.
     */
    private int clickedPosition;

    /**
     * Rows without device info are ignored. A device whose update status is 1 only gets a toast.
     * Any other status opens the upgrade page with the device and, when present, its stored
     * version, firmware id and offered version info.
     */
    private BaseQuickAdapter.OnItemClickListener itemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            WiFiLightGroupDeviceInfo bbDevice = (WiFiLightGroupDeviceInfo) adapter.getItem(position);
            DevicelistInfo.DeviceInfo device = bbDevice.getDeviceInfo();
            if (device == null) {
                return;
            }
            if (device.getUpdateStatus() == 1) {
                showToast(R.string.aic);
            } else {
                // Remembered before the page starts so that a later upgrade hint can be matched to
                // this row first.
                clickedPosition = position;
                Bundle bundle = new Bundle();
                bundle.putSerializable("device_info", device);

                WiFiLightDeviceInfo wiFiLightDeviceInfo = bbDevice.getWiFiLightDeviceInfo();
                if (wiFiLightDeviceInfo != null) {
                    bundle.putString("ver", wiFiLightDeviceInfo.getVer());
                    bundle.putString("fwid", wiFiLightDeviceInfo.getFwid());
                }
                FirmwareUpdateInfo.VersionInfoBean bean = bbDevice.getVersionInfoBean();
                if (bean != null) {
                    bundle.putSerializable("versionInfo", bean);
                }

                startActivity(bundle, GatewayFirmwareUpgradeActivity.class);
            }
        }
    };

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.bl;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.a4p);
        device = MyApplication.getInstance().getDeviceInfo();
        // With no current device, or a group with no devices, the list is never set up and adapter
        // stays null, so later code checks adapter for null.
        if (device != null) {
            String smallGroupCode = device.getSmallGroupCode();
            List<DevicelistInfo.DeviceInfo> list = DeviceUtils.getSmallGroupDevices(smallGroupCode);
            if (!ListUtils.isEmpty(list)) {
                for (int i = 0; i < list.size(); i++) {
                    DevicelistInfo.DeviceInfo deviceInfo = list.get(i);
                    // Each row starts from the device alone; refreshWiFiLightInfo attaches the
                    // stored light info afterwards.
                    deviceList.add(new WiFiLightGroupDeviceInfo(deviceInfo, null,false));
                }
                rvList.setLayoutManager(new LinearLayoutManager(this));
                adapter = new WiFiLightGroupAdapter(deviceList);
                rvList.setAdapter(adapter);
                adapter.setOnItemClickListener(itemClickListener);
                refreshWiFiLightInfo();
            }
        }
    }

    /**
     * The single value only starts the chain. The map step does the database reads and starts the
     * firmware requests on an IO thread, and the main-thread subscriber then redraws the whole
     * list.
     */
    private void refreshWiFiLightInfo() {
        Observable.just(Integer.valueOf(1)).observeOn(rx.schedulers.Schedulers.io())
                .map(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        for (int i = 0; i < deviceList.size(); i++) {
                            WiFiLightGroupDeviceInfo bbDevice = deviceList.get(i);
                            DevicelistInfo.DeviceInfo deviceInfo = bbDevice.getDeviceInfo();
                            WiFiLightDeviceInfo wiFiLightDeviceInfo = DBHelper.getInstance().getWiFiLightDeviceInfo(deviceInfo.getDeviceCode());
                            bbDevice.setWiFiLightDeviceInfo(wiFiLightDeviceInfo);
                            // Passes the row index so the asynchronous reply updates the right
                            // row; lights with no stored info are skipped inside
                            // requestFirmwareInfo.
                            requestFirmwareInfo(i, wiFiLightDeviceInfo, deviceInfo.getDeviceCode());
                        }
                        return true;
                    }
                }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (adapter != null) {
                            // This full redraw can run before the firmware replies arrive, and
                            // each reply refreshes its own row later.
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMqttWiFiLightInfoEvent(MqttWiFiLightInfoEvent event) {
        if (isFinishing()) {
            return;
        }
        if (event != null) {
            if (event.getDeviceInfo() != null) {
                applyDeviceStatus(event.getDeviceInfo());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpgradeHintEvent(UpgradeHintEvent event) {
        if (isFinishing()) {
            return;
        }

        if (event != null && !TextUtils.isEmpty(event.getDeviceCode())) {
            // The remembered row is tried first. If its code differs, all rows are scanned and the
            // first row with the event's code is updated. An event with an unknown code changes
            // nothing.
            if (clickedPosition < deviceList.size()) {
                if (applyUpgradeInfo(clickedPosition, event.getDeviceCode(), event.getVersionInfo())) {
                    return;
                }
            }

            for (int i = 0; i < deviceList.size(); i++) {
                if (applyUpgradeInfo(i, event.getDeviceCode(), event.getVersionInfo())) {
                    return;
                }
            }
        }
    }

    /**
     * Skipped when there is no stored info, since the request needs its version and firmware id. A
     * reply with version info marks the row at position as needing an upgrade. A reply without it
     * leaves the row as it was, and failures are only logged.
     */
    private void requestFirmwareInfo(final int position, WiFiLightDeviceInfo wiFiLightDeviceInfo, String deviceCode) {
        if (wiFiLightDeviceInfo == null) {
            return;
        }
        deviceApi.firmwareUpdate(wiFiLightDeviceInfo.getVer(), deviceCode, wiFiLightDeviceInfo.getFwid())
                .enqueue(new CallBack<FirmwareUpdateInfo>() {
                    @Override
                    public void success(FirmwareUpdateInfo info) {
                        if (info != null && info.getVersionInfo() != null) {
                            WiFiLightGroupDeviceInfo bbDevice = deviceList.get(position);
                            if (bbDevice != null) {
                                bbDevice.setVersionInfoBean(info.getVersionInfo());
                                bbDevice.setNeedUpgrade(true);
                                if (adapter != null) {
                                    adapter.notifyItemChanged(position);
                                }
                            }
                        }
                    }

                    @Override
                    public void fail(int code) {
                        Logger.d("--code = " + code);
                    }
                });
    }

    /**
     * Applies an MQTT report to the first row whose device code matches, then stops. An up value
     * of -1 means no upgrade status was reported, and an empty conn means no connection state.
     */
    private void applyDeviceStatus(WiFiLightDeviceInfo bbDeviceInfo) {
        //连接状态和升级状态都没有上报时不处理
        if (TextUtils.isEmpty(bbDeviceInfo.getConn()) && bbDeviceInfo.getUp() == -1) {
            return;
        }
        if (ListUtils.isEmpty(deviceList)) {
            return;
        }

        for (int i = 0; i < deviceList.size(); i++) {
            WiFiLightGroupDeviceInfo info = deviceList.get(i);
            DevicelistInfo.DeviceInfo deviceInfo = info.getDeviceInfo();
            WiFiLightDeviceInfo wiFiLightDeviceInfo = info.getWiFiLightDeviceInfo();

            if (deviceInfo.getDeviceCode().equals(bbDeviceInfo.getDeviceCode())) {
                // The upgrade status is written to the device record and, when present, to the
                // stored info.
                if (bbDeviceInfo.getUp() != -1) {
                    deviceInfo.setUpdateStatus(bbDeviceInfo.getUp());
                    // A row whose device had no database entry has no stored info to update.
                    if (wiFiLightDeviceInfo != null) {
                        wiFiLightDeviceInfo.setUp(bbDeviceInfo.getUp());
                    }
                }
                if (wiFiLightDeviceInfo != null && !TextUtils.isEmpty(bbDeviceInfo.getVer())) {
                    //先比较版本号，后设置
                    if (!bbDeviceInfo.getVer().equalsIgnoreCase(wiFiLightDeviceInfo.getVer())) {
                        info.setVersionInfoBean(null);
                        info.setNeedUpgrade(false);
                    }
                    wiFiLightDeviceInfo.setVer(bbDeviceInfo.getVer());
                }

                // Boolean.parseBoolean treats only "true", in any letter case, as online; any
                // other text sets the device offline.
                if (!TextUtils.isEmpty(bbDeviceInfo.getConn())) {
                    deviceInfo.setDeviceOnLine(Boolean.parseBoolean(bbDeviceInfo.getConn()));
                    if (wiFiLightDeviceInfo != null) {
                        wiFiLightDeviceInfo.setConn(bbDeviceInfo.getConn());
                    }

                    // The row is redrawn only in this branch, so a report without conn changes the
                    // row's data without refreshing it on screen.
                    if (adapter != null) {
                        adapter.notifyItemChanged(i);
                    }
                }
                // Returns at the first matching row, so if two rows share a device code only the
                // first is updated.
                return;
            }
        }
    }

    /**
     * Returns true when the row at position has the given device code. It then sets the row's
     * offered version to bean and its upgrade flag to whether bean is non-null. A false result
     * leaves the row untouched. position must lie inside deviceList.
     */
    private boolean applyUpgradeInfo(int position, String deviceCode, FirmwareUpdateInfo.VersionInfoBean bean) {
        final WiFiLightGroupDeviceInfo info = deviceList.get(position);
        if (info.getDeviceInfo().getDeviceCode().equals(deviceCode)) {
            if (bean == null) {
                info.setNeedUpgrade(false);
            } else {
                info.setNeedUpgrade(true);
            }
            info.setVersionInfoBean(bean);
            if (adapter != null) {
                adapter.notifyItemChanged(position);
            }
            return true;
        }
        return false;
    }
}
