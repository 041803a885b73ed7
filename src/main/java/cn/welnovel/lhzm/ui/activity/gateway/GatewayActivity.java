/*
 * Shows one gateway and the mesh lights, light groups and panels it reaches. init reads the
 * current device from the application singleton and wires the list adapter. Each onResume rebuilds
 * deviceList on an IO thread from database groups plus HomeFragment's shared device items, then
 * refreshes the view and calls requestGatewayShadow. Main-thread EventBus handlers patch that same
 * list for renames, removals and per-device online events. Gateway shadow events are merged into
 * shadowInfo, which drives the firmware red dot, a one-second clock in the gateway's time zone,
 * the offline dialog and a background pass that marks list items online. Tapping an item stores it
 * as the application's current device and opens a screen chosen by product and series type.
 */
package cn.welnovel.lhzm.ui.activity.gateway;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.adapter.DeviceListAdapter2;
import cn.welnovel.lhzm.adapter.device.DeviceListItem;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.command.LightIcons;
import cn.welnovel.lhzm.api.command.MeshDeviceUtils;
import cn.welnovel.lhzm.api.gateway.GatewayShadowManager;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.FirmwareUpdateInfo;
import cn.welnovel.lhzm.bean.GatewayShadowInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.event.DeviceRenameEvent;
import cn.welnovel.lhzm.event.MqttGatewayInfoEvent;
import cn.welnovel.lhzm.event.NetWorkChangEvent;
import cn.welnovel.lhzm.event.OnlineStatusEvent;
import cn.welnovel.lhzm.event.RemoveDeviceEvent;
import cn.welnovel.lhzm.event.UpgradeHintEvent;
import cn.welnovel.lhzm.manger.WrapContentLinearLayoutManager;
import cn.welnovel.lhzm.ui.activity.mesh.BarnLampActivity;
import cn.welnovel.lhzm.ui.activity.mesh.CommonMeshLightActivity;
import cn.welnovel.lhzm.ui.activity.mesh.HighBayLightActivity;
import cn.welnovel.lhzm.ui.activity.mesh.InductorLampActivity;
import cn.welnovel.lhzm.ui.activity.mesh.LinearLampActivity;
import cn.welnovel.lhzm.ui.activity.mesh.MeshMiniRemoteControlActivity;
import cn.welnovel.lhzm.ui.activity.mesh.MeshRemoteControlActivity;
import cn.welnovel.lhzm.ui.activity.mesh.panel.SmartPanelActivity;
import cn.welnovel.lhzm.ui.fragment.HomeFragment;
import cn.welnovel.lhzm.util.DateUtils;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.util.StatusBarUtils;
import cn.welnovel.lhzm.util.StringUtils;
import cn.welnovel.lhzm.widget.dialog.SpannedTextDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.LogUtil;
import com.library.util.TextUtil;
import com.library.util.ThreadPool;

import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the list adapter's item click listener, registered in initDeviceList.
 */
public class GatewayActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.axc)
    TextView tvDeviceName;

    @BindView(R.id.axj)
    TextView tvDeviceTime;

    @BindView(R.id.tz)
    ImageView hintUpdateImg;

    /**
     * Displays deviceList through deviceAdapter and is hidden when a load yields no items.
     */
    @BindView(R.id.rc_list)
    RecyclerView rcList;//网关下的设备列表

    /**
     * Shown in place of rcList when a load finds no devices.
     */
    @BindView(R.id.a42)
    LinearLayout llEmpty;

    /**
     * Built lazily by updateOfflineDialog on the first offline signal and reused after that.
     * Confirming it, or pressing back while it shows, finishes every open GatewayActivity.
     */
    public SpannedTextDialog offlineDialog;
    /**
     * The gateway this screen shows, read from MyApplication in init. The handlers below read it
     * without a null check, so they depend on init having found one.
     */
    private DevicelistInfo.DeviceInfo currentDevice;
    private DeviceListAdapter2 deviceAdapter;
    /**
     * Backing list shared with deviceAdapter and never reassigned. loadDevicesForRoom rebuilds it
     * in place on an IO thread, and the event handlers edit it in place, so the adapter keeps
     * seeing the same instance.
     */
    private ArrayList<DevicelistInfo.DeviceInfo> deviceList = new ArrayList<>();
    /**
     * Starts true, so the first full shadow with a version and firmware id triggers a server
     * check. Once a check or an UpgradeHintEvent clears it, checkFirmwareUpdate stops calling the
     * server until a status-0 UpgradeHintEvent sets it again. It is also handed to the setup
     * screen.
     */
    private boolean hasNewFirmware = true;
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);

    /**
     * Accumulated gateway shadow, merged from each matching MQTT event. It stays null until the
     * first one arrives and is passed to the setup screen as a Serializable.
     */
    private GatewayShadowInfo shadowInfo;
    private String timeZoneId;
    /**
     * Set in thingsShadowInfo before timeTicker is first posted, since the ticker formats with it.
     */
    private SimpleDateFormat timeFormat;
    private Handler handler = new Handler();
    /**
     * Rewrites the clock in the gateway's zone and reposts itself every second. It keeps running
     * until handler callbacks are removed, either for a new time zone or in onDestroy.
     */
    private Runnable timeTicker = new Runnable() {
        @Override
        public void run() {
            tvDeviceTime.setText(timeFormat.format(new Date()));
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected int getViewId() {
        return R.layout.by;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setColor(this, getResources().getColor(R.color.c1), 0);
        // Reads the device the previous screen stored in the application singleton. With none, the
        // list and its adapter are never set up, which is why later code checks deviceAdapter for
        // null.
        currentDevice = MyApplication.getInstance().getDeviceInfo();
        if (currentDevice != null) {
            initDeviceList();
            // The offline dialog appears here only when both the device's own flag and its gateway
            // flag are false.
            if (!currentDevice.isDeviceOnLine() && !currentDevice.isGatewayOnLine()) {
                updateOfflineDialog(false);
            }
        }
    }

    /**
     * //设置适配器，点击事件
     */
    private void initDeviceList() {
        if (!StringUtils.isEmpty(currentDevice.getDeviceName()))
            tvDeviceName.setText(currentDevice.getDeviceName());
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcList.setLayoutManager(manager);
        // The adapter holds deviceList itself, so later loads only need to call
        // notifyDataSetChanged.
        deviceAdapter = new DeviceListAdapter2(deviceList, this);
        rcList.setAdapter(deviceAdapter);
        deviceAdapter.setOnItemClickListener(this);

    }


    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @OnClick({R.id.z1})
    public void UIClick(View view) {
        if (view.getId() == R.id.z1) {
            // Setup opens only for a device that DeviceHelper.isMainServer accepts; otherwise a
            // toast is shown and nothing else happens.
            if (!DeviceHelper.isMainServer(currentDevice)) {
                showToast(R.string.ft);
                return;
            }
            // Stores the gateway back as the application's current device, since item taps
            // overwrite that singleton with a child device.
            MyApplication.getInstance().setDeviceInfo(currentDevice);
            Bundle bundle = new Bundle();
            bundle.putBoolean("newFirmware", hasNewFirmware);
            // The merged shadow may still be null here if no shadow event has arrived yet.
            bundle.putSerializable("GatewayShadowInfo", shadowInfo);
            startActivity(bundle, GatewaySetupActivity.class);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceRenameEvent(DeviceRenameEvent event) {
        /*1.网关更名；2.子设备更名，把这次更名的结果反应在页面上*/
        if (event == null || TextUtils.isEmpty(event.getCode()) || TextUtils.isEmpty(event.getDeviceName()))
            return;
        //code:接收event时要处理的对象code，deviceName：接收event时要用到的数据类型
        String code = event.getCode(), deviceName = event.getDeviceName();//currentDevice:当前要处理的设备
        // A code other than the gateway's is treated as a child rename. The first list item with
        // that code gets the new name, and the whole list is redrawn even when nothing matched.
        if (!code.equals(currentDevice.getDeviceCode())) {
            //子设备更名，修改item的数据对象
            for (int i = 0; i < deviceList.size(); i++) {
                DevicelistInfo.DeviceInfo item = deviceList.get(i);
                if (item.getDeviceCode().equals(code)) {
                    item.setDeviceName(deviceName);
                    break;
                }
            }
            deviceAdapter.notifyDataSetChanged();
            return;
        }
        //网关更名
        currentDevice.setDeviceName(event.getDeviceName());
        tvDeviceName.setText(event.getDeviceName());
    }


    /**
     * 删除设备时接受到的通知
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void removeDeviceEvent(RemoveDeviceEvent event) {
        if (isFinishing()) {
            return;
        }
        if (event == null) {
            return;
        }
        if (StringUtils.isEmpty(event.getDeviceCode())) {
            return;
        }
        String deviceCode = event.getDeviceCode();
        // Removes only the first non-group item whose code matches, ignoring case.
        for (int i = 0; i < deviceList.size(); i++) {
            DevicelistInfo.DeviceInfo deviceInfo = deviceList.get(i);
            LogUtil.logError("-----removeDeviceEvent-------" + deviceInfo.getDeviceCode() + "----" + deviceCode);
            if (!deviceInfo.isGroup() && deviceInfo.getDeviceCode().equalsIgnoreCase(deviceCode)) {
                deviceList.remove(deviceInfo);
                // Breaking right after the removal keeps the index loop from running over the
                // shifted list.
                break;
            }
        }
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads on every resume, so changes made on child screens show on return.
        // Nothing loads if the application has no current family room.
        FamilyRoomInfo familyRoom = MyApplication.getInstance().getFamilyRoom();
        if (familyRoom != null) {
            loadDevicesForRoom(familyRoom);
        }
    }

    /**
     * //升级红点
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpgradeHintEvent(UpgradeHintEvent event) {
        // Status 0 shows the red dot and sets hasNewFirmware. Any other value hides the dot and
        // clears the flag, which also stops checkFirmwareUpdate from calling the server.
        if (event.getCurrentStatus() == 0) {
            hasNewFirmware = true;
            hintUpdateImg.setVisibility(View.VISIBLE);
        } else {
            hintUpdateImg.setVisibility(View.GONE);
            hasNewFirmware = false;
        }
    }

    /**
     * 设备在线状态
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onlineStatusEvent(OnlineStatusEvent event) {
        if (isFinishing()) {
            return;
        }
        if (event == null) {
            return;
        }
        // A ConcurrentModificationException from the list walk is only logged, and that event is
        // then dropped.
        try {
            onlineStatusNotify(event);
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
            Logger.e("--onlineStatusEvent--Exception = " + e.toString());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChangEvent(NetWorkChangEvent event) {
        if (isFinishing()) return;
        // Only a lost network shows the offline dialog here. Hiding it again is left to
        // applyGatewayConnState when a shadow reports a connection.
        if (!event.isNetWorkStatus()) updateOfflineDialog(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void thingsShadowInfo(MqttGatewayInfoEvent event) {
        if (isFinishing()) return;
        // Events for other gateways are ignored. The comparison comes before the merge, so another
        // gateway's shadow never touches shadowInfo.
        if (!event.getShadowInfo().getDeviceCode().equals(currentDevice.getDeviceCode())) {
            return;
        }
        // Merges the partial event into the stored shadow, so the ver, fwid, tz, conn and mesh
        // reads below see the combined state.
        shadowInfo = GatewayShadowManager.getInstance().mergeShadow(shadowInfo, event.getShadowInfo());
        /*
        * 升级红点
         */
        if (event.isGetShadow() && !StringUtils.isEmpty(shadowInfo.getVer()) && !StringUtils.isEmpty(shadowInfo.getFwid()))
            checkFirmwareUpdate(shadowInfo.getVer(), shadowInfo.getFwid());

        /*
        * 时间同步
         */
        if (shadowInfo.getTz() != null && !StringUtils.isEmpty(shadowInfo.getTz().getId())) {
            // Clears the pending tick before rescheduling, so repeated shadows with a time zone
            // never run two tickers at once. The zero delay shows the new zone's time immediately.
            handler.removeCallbacksAndMessages(null);
            timeZoneId = shadowInfo.getTz().getId();
            timeFormat = DateUtils.getDateFormat(9);
            timeFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId));
            handler.postDelayed(timeTicker, 0);
        }
        /*
         *网络状态
         */
       applyGatewayConnState(shadowInfo);
    }

    /**
     * Asks the shadow manager to unsubscribe for the current gateway's code. It runs at the end of
     * every list load.
     */
    public void requestGatewayShadow() {
          GatewayShadowManager.getInstance().unsubscribe(currentDevice.getDeviceCode());
    }


    /**
     * 根据家庭code，遍历查询数据库，把属于该家庭下，所有类型的设备添加到列表中
     *
     * @param familyRoomInfo
     */
    private void loadDevicesForRoom(FamilyRoomInfo familyRoomInfo) {
        // Observable.just emits the room code, the map step runs on the IO scheduler, and the
        // result is delivered on the main thread, where the subscriber toggles the list and empty
        // views.
        Observable.just(familyRoomInfo.getCode())
                .observeOn(Schedulers.io())
                .map(new Func1<String, ArrayList<DevicelistInfo.DeviceInfo>>() {
                    @Override
                    public ArrayList<DevicelistInfo.DeviceInfo> call(String roomCode) {
                        // Clearing first rebuilds from scratch each time, so items are not
                        // duplicated across resumes.
                        deviceList.clear();
                        /*
                        * 先添加灯组列表
                         */
                        List<FamilyRoomInfo> groups = DBHelper.getInstance().getGroupListByUpSCode(roomCode);
                        // Each light group under the room code becomes a synthetic DeviceInfo
                        // carrying the group's code, mesh address and room name.
                        for (FamilyRoomInfo group : groups) {
                            DevicelistInfo.DeviceInfo deviceTemp = new DevicelistInfo().new DeviceInfo();
                            deviceTemp.setDeviceName(group.getName());
                            deviceTemp.setFamilyCode(group.getUpSCode());
                            deviceTemp.setRoomCode(group.getUpCode());
                            FamilyRoomInfo roomInfo = DBHelper.getInstance().getRoomInfo(group.getUpCode());
                            if (roomInfo != null) {
                                deviceTemp.setRoomName(roomInfo.getName());
                            }
                            deviceTemp.setSmallGroupCode(group.getCode());
                            //关键字段，下面的逻辑中判断条件
                            deviceTemp.setMeshAddress(group.getUserMeshAddress());
                            DeviceHelper.fillGroupInfo(deviceTemp, group.getCode());
                            if (DeviceHelper.isNotModeTwo(deviceTemp.getConnectModel())) {
                                // Groups that DeviceHelper.isNotModeTwo flags by connect model are
                                // left out of the list.
                                continue;
                            }
                            // Online flags come from the group's stored status map. A null map
                            // leaves the new item's default flags.
                            Map<String, Boolean> online = DeviceHelper.getRoomGroupStatus(group.getUpCode(), group.getCode());
                            if (online != null) {
                                deviceTemp.setDeviceOnLine(online.get(LightIcons.meshOnlineKey));
                                deviceTemp.setGatewayOnLine(online.get(LightIcons.gatewayOnlineKey));
                            }
                            deviceList.add(deviceTemp);
                        }
                        /*
                        * 再添加一体设备
                         */
                        for (DeviceListItem item : HomeFragment.deviceItems) {
                            DevicelistInfo.DeviceInfo deviceInfo = item.getDeviceInfo();
                            if (deviceInfo != null
                                    && deviceInfo.getFamilyCode().equals(familyRoomInfo.getCode())
                                    && StringUtils.isEmpty(deviceInfo.getSmallGroupCode())
                                    && DeviceHelper.isValidMeshAddress(deviceInfo.getMeshAddress())) {//mesh一体设备
                                deviceList.add(item.getDeviceInfo());
                                LogUtil.logError("GatewayActivity-----" + deviceInfo.toString());
                            }
                        }
                        // Returns the same deviceList instance the adapter holds.
                        return deviceList;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ArrayList<DevicelistInfo.DeviceInfo>>() {
                    @Override
                    public void call(ArrayList<DevicelistInfo.DeviceInfo> deviceInfos) {
                        // An empty result swaps in the empty view without notifying the adapter.
                        // requestGatewayShadow runs in both cases.
                        if (deviceInfos.size() == 0) {
                            rcList.setVisibility(View.GONE);
                            llEmpty.setVisibility(View.VISIBLE);
                        } else {
                            rcList.setVisibility(View.VISIBLE);
                            llEmpty.setVisibility(View.GONE);
                            if (deviceAdapter != null) {//列表加数据或网络变化的刷新
                                deviceAdapter.notifyDataSetChanged();
                            }
                        }
                        requestGatewayShadow();
                    }
                });

    }

    /**
     * 设备列表item点击事件
     */
    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // Taps do nothing unless the gateway passes the control permission check.
        if (!DeviceHelper.checkControlPermission(currentDevice, mContext)) {
            return;
        }
        DevicelistInfo.DeviceInfo deviceInfo = (DevicelistInfo.DeviceInfo) baseQuickAdapter.getItem(position);
        if (deviceInfo != null) {
            MyApplication.getInstance().setDeviceInfo(deviceInfo);//每次点击列表对象都需要重新设置单例对象
            int productType = deviceInfo.getProductType();
            int categoryType = deviceInfo.getSeriesCategory();
            // Routes by product type, with series category refining some types. For example,
            // product 10 with category 8 opens BarnLampActivity, category 10 or 11 opens
            // HighBayLightActivity, and any other category opens nothing. Unlisted types and
            // unmatched categories still leave the tapped item set as the current device.
            switch (productType) {
                case 1:
                    if (categoryType == 3) {
                        startActivity(InductorLampActivity.class);
                    }
                    break;
                // Types 2, 4, 8, 9, 11, 18, 19 and 20 fall through to the common mesh light
                // screen.
                case 2:

                case 4:

                case 8:

                case 9:

                case 11:

                case 18:

                case 19:

                case 20:
                    startActivity(CommonMeshLightActivity.class);
                    break;
                //单品、mesh
                case 5:
                    startActivity(BarnLampActivity.class);

                    break;
                //灯组
                case 10:
                    // Types 10, 12, 16 and 17 need a non-empty mesh address before any screen
                    // opens; an empty one returns early.
                    if (TextUtil.isEmpty(deviceInfo.getMeshAddress())) return;
                    if (categoryType == 8)
                        startActivity(BarnLampActivity.class);
                    if (categoryType == 10 || categoryType == 11) {
                        startActivity(HighBayLightActivity.class);

                    }
                    break;
                //遥控
                case 7:
                    if (categoryType == 6) {
                        startActivity(MeshRemoteControlActivity.class);

                    } else if (categoryType == 7) {

                        startActivity(MeshMiniRemoteControlActivity.class);
                    }
                    break;
                case 12:
                    if (TextUtil.isEmpty(deviceInfo.getMeshAddress())) return;
                    if (categoryType == 8) {
                        startActivity(BarnLampActivity.class);
                    }
                    break;

                case 16:
                    if (TextUtil.isEmpty(deviceInfo.getMeshAddress())) return;
                    startActivity(LinearLampActivity.class);
                    break;
                case 17:
                    if (TextUtil.isEmpty(deviceInfo.getMeshAddress())) return;
                    startActivity(SmartPanelActivity.class);
                    break;
            }
        }


    }

    /**
     * A true argument cancels the dialog and false shows it; applyGatewayConnState passes the
     * gateway's connected state. The method is synchronized and does nothing once the activity is
     * destroyed.
     */
    private synchronized void updateOfflineDialog(boolean show) {
        if (isDestroyed()) return;
        if (show){
            if (offlineDialog != null) {
                offlineDialog.cancel();
            }
        }else {
            if (offlineDialog == null) {
                // The dialog is built only once. Confirming finishes every GatewayActivity on the
                // ActivityStack, and cancelling does nothing extra.
                offlineDialog = new SpannedTextDialog(GatewayActivity.this, new SpannedTextDialog.SpannedDialogListener() {
                    @Override
                    public void onConfirm() {
                        ActivityStack.getInstance().finishActivitiesOfClass(GatewayActivity.class);
                    }

                    @Override
                    public void onCancel() {

                    }
                });

                offlineDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {//监听
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        // A first back press while the dialog shows cancels it and finishes the
                        // activity. Returning false still lets the dialog handle the key itself.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                            if (offlineDialog.isShowing()) {
                                offlineDialog.cancel();
                                ActivityStack.getInstance().finishActivitiesOfClass(GatewayActivity.class);
                            }
                        }
                        return false;
                    }
                });
                String title = getResources().getString(R.string.yh);
                String content = String.format(getString(R.string.yi));
                // The text is parsed as HTML and then flattened with toString, so any markup
                // styling is dropped.
                Spanned textContent = TextUtil.fromHtml(content);
                offlineDialog.setTexts(title, textContent.toString());
            }
            if (!offlineDialog.isShowing()) {
                offlineDialog.show();
            }
        }

    }
    /**
     * 设备在线状态发生变化
     * @param event
     */
    private void onlineStatusNotify(OnlineStatusEvent event) {
        // The walk stops at the first matching item, so one event updates at most one row.
        if (ListUtils.isEmpty(deviceList)) {
            return;
        }
        for (int i = 0; i < deviceList.size(); i++) {
            DevicelistInfo.DeviceInfo item = deviceList.get(i);
            if (item == null) {
                continue;
            }
            if (item.isGroup()) {//灯组
                // For a group, the event's mesh address is resolved to a device. The group matches
                // when both have the same non-empty small group code, and the group row then takes
                // that device's reported state.
                DevicelistInfo.DeviceInfo deviceByMeshAddress = DeviceHelper.getDeviceByMeshAddress(String.valueOf(event.getMeshAddress()));
                if (deviceByMeshAddress != null) {

                    if (!TextUtils.isEmpty(item.getSmallGroupCode()) && !TextUtils.isEmpty(deviceByMeshAddress.getSmallGroupCode())) {
                        if (item.getSmallGroupCode().equals(deviceByMeshAddress.getSmallGroupCode())) {//做灯组处理
                            updateDeviceItem(event, item, i);
                            return;
                        }
                    }
                }
            } else {//跟当前设备的mesh地址做对比
                // A plain device matches when its mesh address, parsed as an int, equals the
                // event's. For example, an item with "12" matches an event with address 12.
                if (!DeviceHelper.isValidMeshAddress(item.getMeshAddress())) continue;
                if (!TextUtils.isEmpty(item.getMeshAddress())) {
                    if (event.getMeshAddress() == Integer.parseInt(item.getMeshAddress())) {
                        updateDeviceItem(event, item, i);
                        return;
                    }
                }
            }
        }
    }
    private void updateDeviceItem(OnlineStatusEvent event, DevicelistInfo.DeviceInfo item, int i) {
        // Only a connected event copies brightness, temperature, scene and timing id. RGB is
        // copied only when brightness is above zero, so a light reported off keeps its last color.
        if (event.isConnected()){
            item.setLightBrightness(event.getBrightness());
            item.setTemperature(event.getTemperature());
            item.setSceneMode(event.getSceneMode());
            item.setTenTimingId(event.getTenId());
            if (event.getBrightness() > 0)
                item.setDownLightRgb(event.getRgb());
        }
        // Online flags are applied for connected and disconnected events alike, and then only this
        // row is redrawn.
        DeviceUtils.applyOnlineStatus(event, item);
        if (deviceAdapter != null)
            deviceAdapter.notifyItemChanged(i);
    }

    /**
     * 检查网关固件是否有新版本
     * @param version
     * @param md5
     */
    private void checkFirmwareUpdate(String version, String md5) {
        // Skipped once hasNewFirmware is false. Because an empty reply or a failure clears the
        // flag, later shadows do not ask again until a status-0 UpgradeHintEvent.
        if (!hasNewFirmware) {
            return;
        }
      // Sends the version and the gateway code, and passes the shadow's firmware id in the md5
      // parameter.
      deviceApi.firmwareUpdate(version, currentDevice.getDeviceCode(), md5).enqueue(new CallBack<FirmwareUpdateInfo>() {
            @Override
            public void success(FirmwareUpdateInfo response) {
                // A reply carrying version info shows the red dot and keeps checks enabled. An
                // empty reply, like a failure, hides the dot and disables further checks.
                if (response != null && response.getVersionInfo() != null) {
                    FirmwareUpdateInfo.VersionInfoBean versionInfoBean = response.getVersionInfo();
                    hintUpdateImg.setVisibility(View.VISIBLE);
                    hasNewFirmware = true;
                    LogUtil.logError("checkFirmwareUpdate---" + versionInfoBean);
                } else {
                    hintUpdateImg.setVisibility(View.GONE);
                    hasNewFirmware = false;
                }
            }

            @Override
            public void fail(int code) {
                hintUpdateImg.setVisibility(View.GONE);
                hasNewFirmware = false;
            }
        });
    }

    //设置网关在线状态
    private void applyGatewayConnState(GatewayShadowInfo shadowInfo) {
        // Acts only when the list is non-empty and the shadow has a conn string.
        // Boolean.parseBoolean treats anything but "true", case ignored, as disconnected.
        if (shadowInfo != null && !ListUtils.isEmpty(deviceList) && !TextUtils.isEmpty(shadowInfo.getConn())) {
            final boolean connected = Boolean.parseBoolean(shadowInfo.getConn());
            // The dialog is updated on the calling thread, while the per-item pass runs on
            // ThreadPool and posts its own redraw.
            updateOfflineDialog(connected);
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {

                    updateDeviceOnlineStates(shadowInfo, connected);
                }
            });
        }
    }

    //设置网关下所有设备（含通道.灯组、一体）的在线状态（含网关）
    private void updateDeviceOnlineStates(GatewayShadowInfo shadowInfo, boolean connected) {

        // Parses the shadow's mesh string into per-address events and indexes them by mesh
        // address. A later duplicate address overwrites an earlier one.
        String meshStatus = shadowInfo.getMesh();
        List<OnlineStatusEvent> meshStatusList = null;
        if (!StringUtils.isEmpty(meshStatus)) {
            meshStatusList = MeshDeviceUtils.parseStatusEvents(meshStatus);
        }
        Map<Integer, OnlineStatusEvent> onlineMap = null;
        if (meshStatusList != null) {
            onlineMap = new HashMap<>();
            for (OnlineStatusEvent evt : meshStatusList) {
                onlineMap.put(evt.getMeshAddress(), evt);
            }
        }

        for (int i = 0; i < deviceList.size(); i++) {
            DevicelistInfo.DeviceInfo item = deviceList.get(i);
            // When connected, a group's online count is the number of its members that are found
            // in the map or already flagged online. For example, three members with one in the map
            // and one flagged online count 2. A plain device found in the map is marked
            // gateway-online; one not found keeps its flag.
            if (connected) {
                // Without parsed mesh data, or without a mesh address on the item, the item is
                // left unchanged.
                if (onlineMap == null || TextUtils.isEmpty(item.getMeshAddress())) {
                    continue;
                }
                int address = Integer.parseInt(item.getMeshAddress());
                if (item.isGroup()) {
                    int onlineDeviceNum = 0;
                    List<DevicelistInfo.DeviceInfo> deviceInfos = DeviceUtils.getGroupDevices(item.getSmallGroupCode());
                    for (DevicelistInfo.DeviceInfo groupItem : deviceInfos) {
                        int groupItemAddress = Integer.parseInt(groupItem.getMeshAddress());
                        if (onlineMap.containsKey(groupItemAddress) || groupItem.isDeviceOnLine() || groupItem.isGatewayOnLine()) {
                            onlineDeviceNum++;
                        }
                    }
                    item.setOnLineDeviceNum(onlineDeviceNum);

                } else if (onlineMap.containsKey(address)) {
                    item.setGatewayOnLine(true);
                    Log.e("jkl", "setGatewayOnLineyyyyyyyyyyyyyy");
                }

            } else {
                // When disconnected, groups drop to zero online devices and plain devices lose
                // their gateway-online flag.
                if (item.isGroup()) {
                    item.setOnLineDeviceNum(0);
                } else {
                    item.setGatewayOnLine(connected);
                    Log.e("jkl", "setGatewayOnLinemmmmmmmmmmmm");
                }
            }
        }
        // The items were changed on the pool thread, so the adapter is notified on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (deviceAdapter != null) {
                    deviceAdapter.notifyDataSetChanged();
                }
            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the clock ticker so it no longer posts after the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

}
