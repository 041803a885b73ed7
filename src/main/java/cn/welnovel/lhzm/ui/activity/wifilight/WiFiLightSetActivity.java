/*
 * Settings screen for one WiFi light or a group of them. It takes the current device from the
 * application, loads the stored WiFi-light record off the main thread and, when no upgrade info
 * came with the launch bundle, asks the server for a firmware update, showing a hint icon when one
 * exists. Clicks all go through UIClick to the rename, group, power, info, time zone and upgrade
 * screens, and rename and time zone results come back through onActivityResult. EventBus
 * subscribers keep the name, online state, version and upgrade hint in step with MQTT messages and
 * other screens. Removal calls the server, clears local caches and records, and closes the light
 * control screens.
 */
package cn.welnovel.lhzm.ui.activity.wifilight;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.popup.MessagePopup;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.iot.IotControlSingleton;
import cn.welnovel.lhzm.api.command.LightIcons;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.FirmwareUpdateInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.db.WiFiLightDeviceInfo;
import cn.welnovel.lhzm.db.WiFiLightTimeZone;
import cn.welnovel.lhzm.dto.TimeZoneDto;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.util.TimeZoneUtils;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.WiFiLightCommands;
import cn.welnovel.lhzm.util.LocaleUtils;
import cn.welnovel.lhzm.event.DeviceRenameEvent;
import cn.welnovel.lhzm.event.MqttWiFiLightInfoEvent;
import cn.welnovel.lhzm.event.RemoveDeviceEvent;
import cn.welnovel.lhzm.event.UpgradeHintEvent;
import cn.welnovel.lhzm.ui.activity.camera.TimeZoneChooseActivity;
import cn.welnovel.lhzm.ui.activity.gateway.GatewayFirmwareUpgradeActivity;
import cn.welnovel.lhzm.ui.activity.home.DeviceRenameActivity;
import cn.welnovel.lhzm.ui.activity.mesh.BarnLampActivity;
import cn.welnovel.lhzm.ui.activity.mesh.DeviceInfoListActivity;
import cn.welnovel.lhzm.ui.activity.mesh.HighBayLightActivity;
import cn.welnovel.lhzm.ui.activity.mesh.InductorLampActivity;
import cn.welnovel.lhzm.ui.activity.mesh.LinearLampActivity;
import cn.welnovel.lhzm.ui.activity.mesh.MeshDeviceInfoActivity;
import cn.welnovel.lhzm.ui.activity.mesh.MeshLightGroupManageActivity;
import cn.welnovel.lhzm.ui.activity.mesh.MeshLightModifyRoomNameActivity;
import cn.welnovel.lhzm.ui.activity.mesh.MeshRemoteControlActivity;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;
import com.library.http.CallBack;
import com.library.http.Http;

import com.orhanobut.logger.Logger;

import rx.Observable;
import rx.functions.Func1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * WiFi灯设置
 *
 */
public class WiFiLightSetActivity extends BaseActivity {

    /**
     * Server API proxy created once in the constructor and used for both device removal and the
     * firmware check.
     */
    private DeviceApi deviceApi;
    @BindView(R.id.au7)
    TextView toolbarTitle;
    @BindView(R.id.axc)
    TextView tvDeviceName;
    @BindView(R.id.tz)
    ImageView hintUpdateImg;
    @BindView(R.id.ah8)
    RelativeLayout rlDeviceInfoBtn;
    @BindView(R.id.a3w)
    RelativeLayout llDeviceUpdateBtn;
    @BindView(R.id.afr)
    RelativeLayout removeDeviceBtn;
    @BindView(R.id.tc)
    RelativeLayout groupManage;
    @BindView(R.id.ayt)
    TextView tvGroupManage;
    @BindView(R.id.adp)
    RelativeLayout powerState;
    @BindView(R.id.b3y)
    TextView tvTimeZoneName;

    /**
     * Pending firmware update; while it is non-null the hint icon is shown and the upgrade screen
     * receives it. It comes from the launch bundle, the server check or an UpgradeHintEvent, and
     * is cleared when an event reports a different version or a non-zero hint status.
     */
    private FirmwareUpdateInfo.VersionInfoBean firmwareVersionInfo;
    private MessagePopup removeDevicePopup;
    /**
     * Device or group this page edits, read from the application in init. The click and result
     * handlers use it without a null check, so they depend on init having found it.
     */
    private DevicelistInfo.DeviceInfo currentDevice;
    /**
     * For a group, its first member as returned by DeviceHelper. That member stands in for the
     * group when reading the stored record, querying firmware and filtering upgrade events. It
     * stays null for single devices or a group with no member, and it is written on the IO thread.
     */
    private DevicelistInfo.DeviceInfo smallGroupDevice;
    /**
     * Stored record for the device or the group's first member, null until the background load
     * finds one. updateTimeZoneName reads it unchecked and runs only after it is set; the other
     * uses check it for null.
     */
    private WiFiLightDeviceInfo wifiLightInfo;
    /**
     * Zone shown on the page, set from the stored record or the chooser's result, and handed to
     * the chooser as its starting value (possibly null).
     */
    private TimeZoneDto timeZone;

    public WiFiLightSetActivity() {
        deviceApi = Http.http.createApi(DeviceApi.class);
    }

    @Override
    protected int getViewId() {
        return R.layout.fe;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Absent when the launching screen passes no upgrade info; the page then queries the
        // server itself after the record loads.
        firmwareVersionInfo = (FirmwareUpdateInfo.VersionInfoBean) bundle.getSerializable("versionInfoBean");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        toolbarTitle.setText(R.string.a6y);

        currentDevice = MyApplication.getInstance().getCurrentDevice();
        if (currentDevice == null) {
            return;
        }

        // The loading indicator stays up until the database load finishes or, if a firmware check
        // follows, until that request returns.
        showLoading();
        refreshDeviceViews();
        loadDeviceInfoFromDb();
        initRemoveDialog();
    }

    /**
     * Shows the stored zone by its country name, Chinese or English by locale, and also sets
     * timeZone so the chooser opens on it. Nothing changes when the record has no zone.
     */
    private void updateTimeZoneName() {
        WiFiLightTimeZone dbTimeZone = wifiLightInfo.getWiFiLightTimeZone();
        if (dbTimeZone == null) return;

        timeZone = TimeZoneUtils.getTimeZoneById(dbTimeZone.getId());
        if (timeZone == null) {
            // 找不到对应时区时直接显示时区ID
            tvTimeZoneName.setText(dbTimeZone.getId());
        } else {
            tvTimeZoneName.setText(LocaleUtils.isChinese() ? timeZone.getCnCountry() : timeZone.getEnCountry());
        }
    }

    /**
     * Reads the record on an IO thread and handles it on the main thread. For a group the lookup
     * key is the first member's code, and for a single device it is its own code.
     */
    private void loadDeviceInfoFromDb() {
        Observable.just(1)
                .observeOn(rx.schedulers.Schedulers.io()).map(new Func1<Integer, WiFiLightDeviceInfo>() {
            @Override
            public WiFiLightDeviceInfo call(Integer integer) {
                String deviceCode;
                if (currentDevice.isGroup()) {
                    smallGroupDevice = DeviceHelper.getFirstGroupDevice(currentDevice.getSmallGroupCode());
                    if (smallGroupDevice != null) {
                        deviceCode = smallGroupDevice.getDeviceCode();
                    } else {
                        deviceCode = "";
                    }
                } else {
                    deviceCode = currentDevice.getDeviceCode();
                }
                // With no member or an empty code the map yields null, which RxJava 1 passes on,
                // and the subscriber then only dismisses loading.
                if (TextUtils.isEmpty(deviceCode)) {
                    return null;
                }
                return DBHelper.getInstance().getWiFiLightDeviceInfo(deviceCode);
            }
        }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<WiFiLightDeviceInfo>() {
                    @Override
                    public void call(WiFiLightDeviceInfo wiFiLightDeviceInfo) {
                        // The page may have closed while the read ran; in that case no view is
                        // updated.
                        if (isFinishing()) return;
                        if (wiFiLightDeviceInfo != null) {
                            wifiLightInfo = wiFiLightDeviceInfo;

                            updateTimeZoneName();
                            // 还没有升级信息时才向服务器查询
                            if (firmwareVersionInfo == null
                                    && !TextUtils.isEmpty(wiFiLightDeviceInfo.getVer())
                                    && !TextUtils.isEmpty(wiFiLightDeviceInfo.getFwid())) {
                                requestFirmwareUpdate(wiFiLightDeviceInfo.getVer(), wiFiLightDeviceInfo.getFwid());
                                // Returning here skips dismissLoading, because the firmware
                                // request's callbacks dismiss it, so one indicator covers both
                                // steps.
                                return;
                            }
                        }
                        dismissLoading();
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed read only logs and dismisses the indicator; the time zone label
                        // and hint keep their initial state.
                        Logger.e("--getWiFiLightDeviceInfo--" + throwable.toString(), new Object[0]);
                        if (isFinishing()) return;
                        dismissLoading();
                    }
                });
    }

    private void initRemoveDialog() {
        // The popup is created once here, shown by the remove row and released in onDestroy.
        removeDevicePopup = new MessagePopup(this);
        removeDevicePopup.setListener(new MessagePopup.MessageActionListener() {
            @Override
            public void onCancel() {
                removeDevice();
            }

            @Override
            public void onConfirm() {
            }
        });
    }

    /**
     * Fills the page from currentDevice. The update hint depends on whether upgrade info came in
     * the bundle, and a group gets no remove row.
     */
    private void refreshDeviceViews() {
        tvDeviceName.setText(currentDevice.getDeviceName());
        hintUpdateImg.setVisibility(firmwareVersionInfo != null ? View.VISIBLE : View.GONE);

        removeDeviceBtn.setVisibility(currentDevice.isGroup() ? View.GONE : View.VISIBLE);

        // The group management and power rows are made visible only for these product type codes.
        // The group row's label switches between the group and the single-device string.
        if (currentDevice.getProductType() == 4
                || currentDevice.getProductType() == 19
                || currentDevice.getProductType() == 2
                || currentDevice.getProductType() == 8
                || currentDevice.getProductType() == 20
                || currentDevice.getProductType() == 9
                || currentDevice.getProductType() == 18
                || currentDevice.getProductType() == 11) {
            tvGroupManage.setText(getResources().getString(currentDevice.isGroup() ? R.string.zo : R.string.zn));
            groupManage.setVisibility(View.VISIBLE);

            powerState.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Single handler for every clickable row, attached by the generated view binding. Each case
     * puts its extras into the shared bundle before starting a screen.
     */
    @OnClick({R.id.ah9, R.id.a3w, R.id.tc, R.id.adp, R.id.afr, R.id.ah8, R.id.au5, R.id.aju})
    public void UIClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.au5:
                onBackPressed();
                break;
            case R.id.ah9:
                // 分组或设备名称
                if (currentDevice.isGroup()) {
                    // A group is renamed as a room entry. Its name, small-group code, parent room
                    // code and grade 3 go into a FamilyRoomInfo for the room rename screen.
                    FamilyRoomInfo roomInfo = new FamilyRoomInfo();
                    roomInfo.setName(currentDevice.getDeviceName());
                    roomInfo.setCode(currentDevice.getSmallGroupCode());
                    roomInfo.setUpCode(currentDevice.getRoomCode());
                    roomInfo.setGrade(3);

                    bundle.putSerializable("family_room_info", roomInfo);
                    startActivity(bundle, MeshLightModifyRoomNameActivity.class);
                } else {
                    // Request code 1006; the new name comes back through onActivityResult.
                    startForResult(1006, DeviceRenameActivity.class);
                }
                break;
            case R.id.a3w:
                startFirmwareUpgrade(bundle);
                break;
            case R.id.tc:
                // A group opens its management screen, while a single device opens group creation
                // seeded with its own code.
                if (currentDevice.isGroup()) {
                    MeshLightGroupManageActivity.start(this, currentDevice);
                } else {
                    Bundle groupBundle = new Bundle();
                    groupBundle.putBoolean("isCreateGroup", true);
                    groupBundle.putString("device_code", currentDevice.getDeviceCode());
                    startActivity(groupBundle, CreateWiFiLightGroupActivity.class);
                }
                break;
            case R.id.adp:
                startActivity(null, WifiLightPowerStateActivity.class);
                break;
            case R.id.afr:
                // The popup is null only when init returned early for lack of a device.
                if (removeDevicePopup != null)
                    removeDevicePopup.show(view);
                break;
            case R.id.ah8:
                if (currentDevice.isGroup()) {
                    startActivity(bundle, DeviceInfoListActivity.class);
                } else {
                    // The version is passed only once the record has loaded, and the serial number
                    // is passed empty.
                    if (wifiLightInfo != null) {
                        bundle.putString("device_version", wifiLightInfo.getVer());
                        bundle.putString("serial_number", "");
                    }
                    startActivity(bundle, MeshDeviceInfoActivity.class);
                }
                break;
            case R.id.aju:
                // 时区
                if (wifiLightInfo != null && !TextUtils.isEmpty(wifiLightInfo.getConn())) {
                    bundle.putBoolean("device_online_status", Boolean.parseBoolean(wifiLightInfo.getConn()));
                }
                bundle.putSerializable("time_zone", timeZone);
                // Request code 1005; the chosen zone returns through onActivityResult.
                startForResult(bundle, 1005, TimeZoneChooseActivity.class);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceRenameEvent(DeviceRenameEvent event) {
        // Empty names are ignored, so the label never goes blank.
        if (event != null && !TextUtils.isEmpty(event.getDeviceName())) {
            currentDevice.setDeviceName(event.getDeviceName());
            tvDeviceName.setText(event.getDeviceName());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns when the result is not OK or there is no data; only an OK result with data
        // passes through to the switch.
        if (resultCode != RESULT_OK || data == null) return;
        switch (requestCode) {
            case 1006:
                // The name is applied to both the shared device model and the label.
                String name = data.getStringExtra("device_name");
                if (!TextUtils.isEmpty(name)) {
                    currentDevice.setDeviceName(name);
                    tvDeviceName.setText(name);
                }
                break;
            case 1005:
                // A result without the extra leaves timeZone null and changes nothing else.
                timeZone = (TimeZoneDto) data.getSerializableExtra("time_zone");
                if (timeZone != null) {
                    Logger.e("---timeZoneDto--" + timeZone.toString(), new Object[0]);
                    tvTimeZoneName.setText(LocaleUtils.isChinese() ? timeZone.getCnCountry() : timeZone.getEnCountry());

                    // The zone is shown and then sent to the device, but the stored record's zone
                    // is left as it was.
                    WiFiLightCommands.sendTimeZone(currentDevice, timeZone);
                }
                break;
        }
    }

    /**
     * Finishes every open WiFi light control screen and then leaves this page through
     * onBackPressed, so none remains open on the removed device.
     */
    private void closeWiFiLightPages() {
        // 关闭WiFi灯控制界面
        ActivityStack.getInstance().finishActivitiesOfClass(InductorLampActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(BarnLampActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(MeshRemoteControlActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(HighBayLightActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(LinearLampActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(WifiLightActivity.class);
        onBackPressed();
    }

    /**
     * Asks the server to unbind the device for the current user. Local cleanup runs only on
     * success; a failure shows an error toast by code and keeps the page open.
     */
    private void removeDevice() {
        showLoading();
        deviceApi.removeWifiDevice(Http.getUserCode(), currentDevice.getDeviceCode()).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo emptyInfo) {
                dismissLoading();
                showToast(R.string.j2);
                // Only product type 8 gets the extra handling in DeviceUtils.onDeviceRemoved.
                if (currentDevice.getProductType() == 8) {
                    DeviceUtils.onDeviceRemoved(currentDevice.getDeviceCode(), deviceApi);
                }

                // Clears local data tied to the device: the icon cache entry, the RGB-list flag
                // set to false, the light info and the sync records, keyed by code or device key.
                com.blankj.utilcode.util.CacheDiskUtils.getInstance().remove(LightIcons.buildIconKey(currentDevice.getDeviceCode(), false));
                com.blankj.utilcode.util.SPUtils.getInstance()
                        .put("down_light_default_rgb_list_" + currentDevice.getDeviceCode(), false);
                DBHelper.getInstance().deleteCommonLightInfo(DeviceUtils.getDeviceKey(currentDevice));

                DBHelper.getInstance().deleteDeviceSynchDevices(DeviceUtils.getDeviceKey(currentDevice));
                // After local cleanup the device is told to reset, its IoT subscription is dropped
                // and RemoveDeviceEvent is posted before the control screens close.
                WiFiLightCommands.sendReset(currentDevice.getDeviceCode());

                IotControlSingleton.getInstance().unsubscribeByDeviceCode(currentDevice.getDeviceCode());
                EventBus.getDefault().post(new RemoveDeviceEvent(currentDevice.getDeviceCode()));
                closeWiFiLightPages();
            }

            @Override
            public void fail(int code) {
                Logger.d("removeRequest--code = " + code);
                dismissLoading();
                ErrorToastUtils.handleErrorCode(mContext, code);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes any other instances of this page on the stack before the normal back handling.
        ActivityStack.getInstance().finishActivitiesOfClass(WiFiLightSetActivity.class);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the popup and detaches it from the activity when the page is destroyed.
        if (removeDevicePopup != null) {
            removeDevicePopup.dismiss();
            removeDevicePopup.clearActivity();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMqttWiFiLightInfoEvent(MqttWiFiLightInfoEvent event) {
        // Only single-device pages apply these updates; group pages and messages for other devices
        // are ignored.
        if (isFinishing() || event == null || event.getDeviceInfo() == null || currentDevice == null || currentDevice.isGroup()) {
            return;
        }

        WiFiLightDeviceInfo deviceInfo = event.getDeviceInfo();
        if (!deviceInfo.getDeviceCode().equals(currentDevice.getDeviceCode())) {
            return;
        }
        // An up value of -1 is skipped, leaving the last status in place; any other value goes to
        // both the device and the record.
        if (deviceInfo.getUp() != -1) {
            currentDevice.setUpdateStatus(deviceInfo.getUp());
            if (wifiLightInfo != null) {
                wifiLightInfo.setUp(deviceInfo.getUp());
            }
        }

        // The online flag is taken only from a non-empty conn string.
        if (!TextUtils.isEmpty(deviceInfo.getConn())) {// 设备的在线状态
            currentDevice.setDeviceOnLine(Boolean.parseBoolean(deviceInfo.getConn()));
            if (wifiLightInfo != null) {
                wifiLightInfo.setConn(deviceInfo.getConn());
            }
        }
        // A version that differs ignoring case, for example 1.0.3 against a stored 1.0.2, drops
        // the pending update and hides the hint. The new version is stored either way, but only
        // once the record exists.
        if (!TextUtils.isEmpty(deviceInfo.getVer()) && wifiLightInfo != null) {
            if (!deviceInfo.getVer().equalsIgnoreCase(wifiLightInfo.getVer())) {
                firmwareVersionInfo = null;
                hintUpdateImg.setVisibility(View.GONE);
            }
            wifiLightInfo.setVer(deviceInfo.getVer());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpgradeHintEvent(UpgradeHintEvent event) {
        // Events without a device code are ignored.
        if (isFinishing() || event == null || TextUtils.isEmpty(event.getDeviceCode())) {
            return;
        }

        // With a group, only events for its first member count; on a single device page only
        // events for that device count.
        if (smallGroupDevice != null
                && !smallGroupDevice.getDeviceCode().equals(event.getDeviceCode())) {
            return;
        }
        if (smallGroupDevice == null && currentDevice != null && !currentDevice.isGroup()
                && !event.getDeviceCode().equals(currentDevice.getDeviceCode())) {
            return;
        }

        // Status 0 shows the hint and takes the event's version info; any other status hides it
        // and clears the info.
        if (event.getCurrentStatus() == 0) {
            hintUpdateImg.setVisibility(View.VISIBLE);
            firmwareVersionInfo = event.getVersionInfo();
        } else {
            hintUpdateImg.setVisibility(View.GONE);
            firmwareVersionInfo = null;
        }
    }

    private void startFirmwareUpgrade(Bundle bundle) {
        // A group goes to the group upgrade screen without extras.
        if (currentDevice.isGroup()) {
            startActivity(WiFiLightGroupUpgradeActivity.class);
            return;
        }

        // 优先检查设备升级状态
        if (currentDevice.getUpdateStatus() == 1) {
            // An update status of 1 stops here with a toast instead of opening the upgrade screen.
            showToast(R.string.aic);
            return;
        }

        // Version and firmware id are passed only once the record is loaded, and the version info
        // only when an update is known.
        if (wifiLightInfo != null) {
            bundle.putString("ver", wifiLightInfo.getVer());
            bundle.putString("fwid", wifiLightInfo.getFwid());
        }
        // 远程升级
        if (firmwareVersionInfo != null) {
            bundle.putSerializable("versionInfo", firmwareVersionInfo);
        }
        startActivity(bundle, GatewayFirmwareUpgradeActivity.class);
    }

    /**
     * Asks the server about an update for this version and firmware id, using the group's first
     * member when one is set. With version info in the reply it stores the info, shows the hint
     * and posts UpgradeHintEvent with status 0; without it, or on failure, the hint is hidden.
     */
    private void requestFirmwareUpdate(String wifiver, String wififwid) {
        Logger.e("=version==" + wifiver + ", firmwareNum = " + wififwid, new Object[0]);
        DevicelistInfo.DeviceInfo deviceInfo = smallGroupDevice == null ? currentDevice : smallGroupDevice;
        deviceApi.firmwareUpdate(wifiver, deviceInfo.getDeviceCode(), wififwid).enqueue(new CallBack<FirmwareUpdateInfo>() {
            @Override
            public void success(FirmwareUpdateInfo firmwareUpdateInfo) {
                // If the page has already closed, both callbacks leave the views untouched.
                if (isFinishing()) return;
                dismissLoading();
                if (firmwareUpdateInfo != null && firmwareUpdateInfo.getVersionInfo() != null) {
                    firmwareVersionInfo = firmwareUpdateInfo.getVersionInfo();
                    EventBus.getDefault().post(new UpgradeHintEvent(0, firmwareVersionInfo));
                    Logger.d("checkFirmwareUpdate---versionInfoBean = " + firmwareVersionInfo);
                    hintUpdateImg.setVisibility(View.VISIBLE);
                } else {
                    hintUpdateImg.setVisibility(View.GONE);
                }
            }

            @Override
            public void fail(int code) {
                Logger.e("=code==" + code, new Object[0]);
                if (isFinishing()) return;
                dismissLoading();
                hintUpdateImg.setVisibility(View.GONE);
            }
        });
    }
}
