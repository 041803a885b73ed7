/*
 * Settings screen for the current gateway or Wi-Fi light device: renaming, device info, time zone,
 * the indicator light switch, firmware upgrade and removal. Device state comes from two places.
 * For product type 13 it comes from shadow info, first from the intent bundle and then merged from
 * MqttGatewayInfoEvent. For other types it comes from a database record. Both paths end in
 * checkFirmwareUpdate, which sets hasNewFirmware and versionInfo and shows or hides the update
 * badge. startFirmwareUpgrade later passes these values to the upgrade screen. Changes to the
 * indicator or time zone are sent together as one shadow update built by GatewayShadowManager.
 */
package cn.welnovel.lhzm.ui.activity.gateway;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.gateway.GatewayShadowManager;
import cn.welnovel.lhzm.api.iot.IotControlSingleton;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.base.StoragePaths;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.FirmwareUpdateInfo;
import cn.welnovel.lhzm.bean.GatewayShadowInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.db.WiFiLightDeviceInfo;
import cn.welnovel.lhzm.dto.TimeZoneDto;
import cn.welnovel.lhzm.event.DeviceRenameEvent;
import cn.welnovel.lhzm.event.MqttGatewayInfoEvent;
import cn.welnovel.lhzm.event.RemoveDeviceEvent;
import cn.welnovel.lhzm.event.UpgradeHintEvent;
import cn.welnovel.lhzm.popup.MessagePopup;
import cn.welnovel.lhzm.ui.activity.camera.TimeZoneChooseActivity;
import cn.welnovel.lhzm.ui.activity.home.DeviceRenameActivity;
import cn.welnovel.lhzm.ui.activity.mesh.MeshDeviceInfoActivity;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.LocaleUtils;
import cn.welnovel.lhzm.util.StringUtils;
import cn.welnovel.lhzm.util.TimeZoneUtils;
import cn.welnovel.lhzm.widget.SettingDeviceButton;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;

import com.orhanobut.logger.Logger;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GatewaySetupActivity extends BaseActivity {
    @BindView(R.id.axc)
    TextView tvDeviceName;
    @BindView(R.id.ah9)
    RelativeLayout rlDeviceNameBtn;
    @BindView(R.id.ah8)
    RelativeLayout rlDeviceInfoBtn;
    @BindView(R.id.b3y)
    TextView tvTimeZoneName;
    @BindView(R.id.aju)
    RelativeLayout rlTimeZoneBtn;
    @BindView(R.id.v_)
    SettingDeviceButton indicatorSwitch;
    @BindView(R.id.ahx)
    RelativeLayout rlIndicatorBtn;
    @BindView(R.id.a1a)
    ImageView ivUpgradeArrowRight;
    @BindView(R.id.tz)
    ImageView hintUpdateImg;
    @BindView(R.id.a3w)
    RelativeLayout llDeviceUpdateBtn;
    private MessagePopup popupMenu;
    private boolean hasNewFirmware;
    /**
     * Created when the activity is constructed; it is used for device removal and for the firmware
     * update query.
     */
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    /**
     * The application's current device, read in init. Most methods dereference it without a null
     * check, so they rely on init not having returned early.
     */
    private DevicelistInfo.DeviceInfo deviceInfo;
    /**
     * Set by a time-zone id in a shadow event or by the chooser result. It stays null until one of
     * these arrives, and sendTimeZoneSetting passes it on in either case.
     */
    private TimeZoneDto timeZone;

    private WiFiLightDeviceInfo wifiLightInfo;
    /**
     * The pending firmware version, set by a successful update check or a status-0
     * UpgradeHintEvent and cleared by any other status.
     */
    private FirmwareUpdateInfo.VersionInfoBean versionInfo;

    /**
     * Starts as the "GatewayShadowInfo" bundle extra. Each MQTT shadow event merges its data into
     * this value instead of replacing it.
     */
    private GatewayShadowInfo shadowInfo;


    @Override
    protected int getViewId() {
        return R.layout.c1;
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        // Without a current device there is nothing to show, so views, device loading and the
        // popup are all skipped.
        deviceInfo = MyApplication.getInstance().getCurrentDevice();
        if (deviceInfo == null) return;
        initViews();
        loadDeviceInfo();
        initPopupMenu();

    }

    private void loadWifiLightInfo() {
        // Observable.just(1) only starts the chain. The database read runs on the io scheduler and
        // the result is handled on the main thread, where views may be touched.
        Observable.just(1)
                .observeOn(Schedulers.io())
                .map(new Func1<Integer, WiFiLightDeviceInfo>() {
                    @Override
                    public WiFiLightDeviceInfo call(Integer i) {
                        return DBHelper.getInstance().getWiFiLightDeviceInfo(deviceInfo.getDeviceCode());
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<WiFiLightDeviceInfo>() {
                    @Override
                    public void call(WiFiLightDeviceInfo wiFiLightDeviceInfo) {
                        Logger.e("---wiFiLightDeviceInfo--" + wiFiLightDeviceInfo, new Object[0]);
                        if (wiFiLightDeviceInfo == null) return;
                        wifiLightInfo = wiFiLightDeviceInfo;

                        // The update check needs both values. A record that has only one of them
                        // leaves the badge as it is.
                        if (!TextUtils.isEmpty(wifiLightInfo.getVer()) &&
                                !TextUtils.isEmpty(wifiLightInfo.getFwid())) {
                            checkFirmwareUpdate(wifiLightInfo.getVer(), wifiLightInfo.getFwid());
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e("--getWiFiLightDeviceInfo--" + throwable.toString(), new Object[0]);
                    }
                });
    }

    private void initPopupMenu() {
        popupMenu = new MessagePopup(this);
        // Only the cancel action acts: it removes the device. Confirm does nothing.
        popupMenu.setListener(new MessagePopup.MessageActionListener() {
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
                removeDevice();
            }

        });
    }

    private void initViews() {

        setTitle(R.string.a6y);
        tvDeviceName.setText("" + deviceInfo.getDeviceName());
        // Shows the badge according to hasNewFirmware at this point, which onGetBundle sets from
        // the "newFirmware" extra.
        hintUpdateImg.setVisibility(hasNewFirmware ? View.VISIBLE : View.GONE);
    }

    private void removeDevice() {
        showLoading();
        // The loading indicator is already showing when this check runs, so a null family room
        // returns with it still visible.
        if (MyApplication.getInstance().getCurrentFamilyRoom() == null) return;
        deviceApi.removeMeshDevice(Http.getUserCode(), deviceInfo.getDeviceCode())
                .enqueue(new CallBack<EmptyInfo>() {
                    @Override
                    public void success(EmptyInfo emptyInfo) {
                        dismissLoading();
                        showToast(R.string.j2);
                        //取消订阅
                        IotControlSingleton.getInstance()
                                .unsubscribeByDeviceCode(deviceInfo.getDeviceCode());
                        EventBus.getDefault().post(new RemoveDeviceEvent(deviceInfo.getDeviceCode()));
                        ActivityStack.getInstance().finishActivitiesOfClass(GatewayActivity.class);
                        onBackPressed();
                    }

                    @Override
                    public void fail(int code) {
                        dismissLoading();
                        ErrorToastUtils.handleErrorCode(mContext, code);
                    }
                });
    }

    @OnClick({R.id.v_, R.id.afr, R.id.ah8, R.id.ah9, R.id.a3w, R.id.aju})
    public void UIClick(View v) {
        Bundle bundle = new Bundle();
        // Every branch of the switch is a view id listed in @OnClick above. A view added to that
        // list without a case here does nothing.
        switch (v.getId()) {
            case R.id.v_:
                if (deviceInfo == null) return;
                indicatorSwitch.startLoading();
                // Sends the opposite of the switch's current state, for example "off" when it
                // shows on. The switch stays in loading until thingsShadowInfo reports the new led
                // value through setLoadingComplete.
                sendTimeZoneSetting(indicatorSwitch.getButtonState() ? "off" : "on", timeZone, false);

                break;
            case R.id.afr:
                if (popupMenu != null) {
                    popupMenu.show(v);
                }
                break;
            case R.id.ah8:
                if (shadowInfo != null)
                    bundle.putString("device_version", shadowInfo.getVer());
                startActivity(bundle, MeshDeviceInfoActivity.class);
                break;
            case R.id.ah9:
                startActivity(DeviceRenameActivity.class);
                break;
            case R.id.a3w:
                startFirmwareUpgrade(bundle);
                break;
            case R.id.aju:
                if (shadowInfo != null) {
                    if (StringUtils.isNotEmpty(shadowInfo.getConn())) {
                        // Boolean.parseBoolean turns "true" (case-insensitive) into true and any
                        // other non-empty conn string into false, so the chooser always gets an
                        // explicit online flag when conn is present.
                        bundle.putBoolean("device_online_status", Boolean.parseBoolean(shadowInfo.getConn()));
                    }
                }
                bundle.putSerializable("time_zone", timeZone);
                // Request code 1001 is matched in onActivityResult to apply the chosen zone.
                startForResult(bundle, 1001, TimeZoneChooseActivity.class);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceRenameEvent(DeviceRenameEvent event) {

        // Events with no name are ignored, so the label never goes blank.
        if (event == null || TextUtils.isEmpty(event.getDeviceName())) return;
        deviceInfo.setDeviceName(event.getDeviceName());
        tvDeviceName.setText(event.getDeviceName());
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // A missing "newFirmware" extra reads as false, and a missing shadow extra leaves
        // shadowInfo null until the first MQTT event.
        hasNewFirmware = bundle.getBoolean("newFirmware");
        shadowInfo = (GatewayShadowInfo) bundle.getSerializable("GatewayShadowInfo");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (popupMenu != null) {
            popupMenu.dismiss();
            // Releases the popup's hold on this activity so it does not outlive the screen.
            popupMenu.clearActivity();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser leaves the time zone and the device unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1001:
                timeZone = (TimeZoneDto) data.getSerializableExtra("time_zone");
                if (timeZone != null) {
                    LogUtil.logError("---timeZoneDto--" + timeZone.toString());
                    tvTimeZoneName.setText(LocaleUtils.isChinese() ? timeZone.getCnCountry() : timeZone.getEnCountry());
                    // Unlike the switch click, this sends the switch's current state, so only the
                    // time zone changes. For example, a switch showing on sends "on" with the new
                    // zone.
                    sendTimeZoneSetting(indicatorSwitch.getButtonState() ? "on" : "off", timeZone, false);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Removes this activity from the app's own ActivityStack before the normal back handling
        // finishes it.
        ActivityStack.getInstance().finishActivitySimple(this);
        super.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpgradeHintEvent(UpgradeHintEvent event) {
        // Status 0 means an update is available and carries its version info. Any other status
        // clears the badge and the stored version.
        if (event.getCurrentStatus() == 0) {
            hasNewFirmware = true;
            hintUpdateImg.setVisibility(View.VISIBLE);
            versionInfo = event.getVersionInfo();
        } else {
            hasNewFirmware = false;
            hintUpdateImg.setVisibility(View.GONE);
            versionInfo = null;
        }
    }


    /** 获取设备的影子信息*/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void thingsShadowInfo(MqttGatewayInfoEvent event) {
        if (isFinishing()) return;
        GatewayShadowInfo shadowInfo = event.getShadowInfo();
        // Merging keeps fields that earlier events supplied but this event leaves out, which is
        // why this.shadowInfo is read after the merge instead of using the event's partial info.
        this.shadowInfo = GatewayShadowManager.getInstance().mergeShadow(this.shadowInfo, shadowInfo);

        // The firmware check runs only for events flagged isGetShadow, and only when the merged
        // info has both a version and a firmware id.
        if (event.isGetShadow() && StringUtils.isNotEmpty(this.shadowInfo.getVer()) && StringUtils.isNotEmpty(this.shadowInfo.getFwid())) {
            checkFirmwareUpdate(this.shadowInfo.getVer(), this.shadowInfo.getFwid());
        }
        if (this.shadowInfo.getTz() != null && StringUtils.isNotEmpty(this.shadowInfo.getTz().getId())) {
            timeZone = TimeZoneUtils.getTimeZoneById(this.shadowInfo.getTz().getId());
            // If the id has no known TimeZoneDto, the raw id is shown and timeZone becomes null.
            if (timeZone == null)
                tvTimeZoneName.setText(this.shadowInfo.getTz().getId());
            else
                tvTimeZoneName.setText(LocaleUtils.isChinese() ? timeZone.getCnCountry() : timeZone.getEnCountry());
        }
        if (StringUtils.isNotEmpty(this.shadowInfo.getLed())) {
            // Any led value other than "on" (case-insensitive) sets the switch to off. This call
            // also ends the loading state that UIClick started.
            indicatorSwitch.setLoadingComplete(this.shadowInfo.getLed().equalsIgnoreCase("on"));
        }

    }


    public void loadDeviceInfo() {
        // Product types other than 13 read their version data from the database. Type 13 only
        // calls unsubscribe here and gets its version data from shadow events in thingsShadowInfo.
        if (deviceInfo.getProductType() != 13) {
            loadWifiLightInfo();
        } else {
            GatewayShadowManager.getInstance().unsubscribe(deviceInfo.getDeviceCode());
        }
    }

    private void startFirmwareUpgrade(Bundle bundle) {
        // Takes ver and fwid from the same source loadDeviceInfo uses for this product type. The
        // extras are left out when that source has not loaded yet.
        if (deviceInfo.getProductType() != 13) {
            if (wifiLightInfo != null) {
                bundle.putString("ver", wifiLightInfo.getVer());
                bundle.putString("fwid", wifiLightInfo.getFwid());
            }
        } else {
            if (shadowInfo != null) {
                bundle.putString("ver", shadowInfo.getVer());
                bundle.putString("fwid", shadowInfo.getFwid());
            }
        }

        if (versionInfo != null) {
            bundle.putSerializable("versionInfo", versionInfo);
        }

        startActivity(bundle, GatewayFirmwareUpgradeActivity.class);
    }

    /** 发送指示灯开关与时区设置 */
    private void sendTimeZoneSetting(String switchStatus, TimeZoneDto tz, boolean clock) {
        FamilyRoomInfo familyRoom = MyApplication.getInstance().getCurrentFamilyRoom();
        if (familyRoom == null) return;

        // Every update gets a new id from generateId. The JSON carries the family room's mesh
        // account and password along with the switch state, time zone and clock flag.
        String id = StringUtils.generateId(StoragePaths.KEY_BYTES);
        // Both callers pass clock as false, and tz may still be null if no zone has been received
        // yet.
        String json = GatewayShadowManager.getInstance().buildShadowJson(familyRoom.getUserMeshAccount(), familyRoom.getUserMeshPassword(), id, switchStatus, tz, clock);
        GatewayShadowManager.getInstance().updateThingShadow(deviceInfo.getDeviceCode(), json);
    }


    /**
     * The server's answer decides the badge: any non-null versionInfo means an update exists.
     * Empty responses and failures both hide the badge.
     */
    private void checkFirmwareUpdate(String version, String fwid) {

        deviceApi.firmwareUpdate(version, deviceInfo.getDeviceCode(), fwid)
                .enqueue(new CallBack<FirmwareUpdateInfo>() {
                    @Override
                    public void success(FirmwareUpdateInfo firmwareUpdateInfo) {
                        if (firmwareUpdateInfo != null && firmwareUpdateInfo.getVersionInfo() != null) {
                            versionInfo = firmwareUpdateInfo.getVersionInfo();
                            hintUpdateImg.setVisibility(View.VISIBLE);
                            hasNewFirmware = true;
                            // Posts status 0 so other subscribers learn about the update. If this
                            // activity is registered, its own onUpgradeHintEvent receives it too
                            // and sets the same state again.
                            EventBus.getDefault().post(new UpgradeHintEvent(0, versionInfo));
                            LogUtil.logError("checkFirmwareUpdate---" + versionInfo);
                        } else {
                            hintUpdateImg.setVisibility(View.GONE);
                            hasNewFirmware = false;
                        }
                    }

                    @Override
                    public void fail(int i) {
                        hintUpdateImg.setVisibility(View.GONE);
                        hasNewFirmware = false;
                    }
                });

    }


}
