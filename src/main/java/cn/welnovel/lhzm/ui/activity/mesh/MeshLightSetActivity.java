/*
 * Settings screen for one mesh light or a light group, taken from the application's current
 * device. init fills the view and, for most product types, starts a firmware-info read:
 * requestMeshInfo schedules timeoutRunnable, which resolves a reachable target device and asks the
 * gateway for the first of three info segments. Each MeshLightDeviceInfoEvent then feeds
 * onFirmwareChunk, which requests the next segment and, after the third, parses all three and asks
 * the server whether an update exists. readStep, awaitingInfo and the three response arrays hold
 * the state of that read. Removal starts from a popup, may push related-device commands first,
 * then deletes the device on the server and clears local caches, database rows and open light
 * screens.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.command.LightIcons;
import cn.welnovel.lhzm.api.command.MeshDeviceUtils;
import cn.welnovel.lhzm.api.command2.CommandQueue;
import cn.welnovel.lhzm.api.command2.SmartPanelUtils;
import cn.welnovel.lhzm.api.gateway.GatewayCommand;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DeviceRelatedInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.FirmwareUpdateInfo;
import cn.welnovel.lhzm.bean.MeshLightDeviceInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.event.DeviceRenameEvent;
import cn.welnovel.lhzm.event.FirmwareUpgradeEvent;
import cn.welnovel.lhzm.event.MeshLightDeviceInfoEvent;
import cn.welnovel.lhzm.event.RemoveDeviceEvent;
import cn.welnovel.lhzm.popup.MessagePopup;
import cn.welnovel.lhzm.ui.activity.home.DeviceRenameActivity;
import cn.welnovel.lhzm.ui.activity.home.MeshFirmwareUpdateActivity;
import cn.welnovel.lhzm.ui.activity.mesh.panel.SmartPanelActivity;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.PromptUtils;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.activity.WebViewNoTitleActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.ActivityStack;
import com.library.util.StatusBarUtils;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class MeshLightSetActivity extends BaseActivity {
    @BindView(R.id.tz)
    ImageView hintUpdateImg;
    @BindView(R.id.axc)
    TextView tvDeviceName;
    @BindView(R.id.ah8)
    RelativeLayout rlDeviceInfoBtn;
    @BindView(R.id.a3w)
    RelativeLayout llDeviceUpdateBtn;
    @BindView(R.id.kl)
    RelativeLayout configDetailsBtn;
    @BindView(R.id.afr)
    RelativeLayout removeDeviceBtn;
    @BindView(R.id.a3h)
    RelativeLayout mLlConfigurationGuide;
    @BindView(R.id.tc)
    RelativeLayout groupManage;
    @BindView(R.id.a2d)
    View line2;
    @BindView(R.id.ayt)
    TextView tvGroupManage;
    @BindView(R.id.adp)
    RelativeLayout powerState;
    @BindView(R.id.amf)
    RelativeLayout seasonSwitch;
    /**
     * Confirmation popup built in initRemoveDialog, and only when a current device exists; the
     * click handler and onDestroy both check it for null.
     */
    private MessagePopup removeDialog;

    private DevicelistInfo.DeviceInfo currentDevice;
    /**
     * Whether the update hint starts visible, read from the bundle key "upgradable";
     * checkFirmwareUpdate or an upgrade event can later change it.
     */
    private boolean upgradable;
    /**
     * Member devices of a group, taken from the bundle; when null, resolveTargetDevice looks the
     * device up by small group code instead.
     */
    private ArrayList<DevicelistInfo.DeviceInfo> groupDeviceList;
    private Handler handler = new Handler();
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    /**
     * Device that the firmware read and the update check talk to: the current device itself, or
     * one member of a group. It also supplies the mesh address for the season-switch screen.
     */
    private DevicelistInfo.DeviceInfo targetDevice;
    /**
     * True from when the timeout starts a read until the third segment arrives; info events are
     * ignored while it is false.
     */
    private boolean awaitingInfo;
    private MeshLightDeviceInfo firmwareInfo;
    /**
     * Set in checkDeviceFeatures for product type 7 and for type 17 panels whose series category
     * is special. Such devices never request firmware info, so the upgrade button goes ahead
     * without it, and type 17 removal fetches related info first.
     */
    private boolean skipInfoRequest = false;
    /**
     * Raw bytes of segments 0, 1 and 2; they are cleared at the start of each read, and all three
     * must be non-null before parsing.
     */
    private byte[] firstResponse;
    private byte[] secondResponse;
    private byte[] thirdResponse;
    /**
     * Index of the segment currently awaited: 0, 1 or 2.
     */
    private int readStep;

    /**
     * Runs three seconds after requestMeshInfo. It marks the read as waiting before sending the
     * first request, so that the first reply is accepted. If no target can be resolved,
     * startFirmwareRead returns and awaitingInfo stays true.
     */
    public Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            awaitingInfo = true;
            startFirmwareRead(resolveTargetDevice());
        }
    };

    /**
     * Rebuilds row visibility from currentDevice. Groups cannot be removed here, so the remove row
     * is hidden for them.
     */
    private void refreshDeviceView() {
        mLlConfigurationGuide.setVisibility(View.GONE);
        tvDeviceName.setText(currentDevice.getDeviceName());
        hintUpdateImg.setVisibility(upgradable ? View.VISIBLE : View.GONE);
        removeDeviceBtn.setVisibility(currentDevice.isGroup() ? View.GONE : View.VISIBLE);
        // Only the listed product types get the power-state row and the group-management row; the
        // label picks one string for a group and another for a single device.
        if (currentDevice.getProductType() == 4
                || currentDevice.getProductType() == 19
                || currentDevice.getProductType() == 2
                || currentDevice.getProductType() == 8
                || currentDevice.getProductType() == 20
                || currentDevice.getProductType() == 9
                || currentDevice.getProductType() == 18
                || currentDevice.getProductType() == 11) {
            powerState.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
            tvGroupManage.setText(getResources().getString(currentDevice.isGroup() ? R.string.zo : R.string.zn));
            groupManage.setVisibility(View.VISIBLE);
        }
        // Product type 16 alone shows the season-switch row.
        if (currentDevice.getProductType() == 16) {
            seasonSwitch.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows loading, then decides whether related-device commands must be sent before the server
     * delete. Type 7 always sends them, type 17 sends them only when skipInfoRequest is set, and
     * every other type deletes directly.
     */
    private void requestRemove() {
        showLoading();
        switch (currentDevice.getProductType()) {
            case 7:
                fetchRelatedInfo();
                break;
            case 17:
                if (!skipInfoRequest)
                    sendRemoveRequest();
                else
                    fetchRelatedInfo();
                break;
            default:
                sendRemoveRequest();
                break;
        }
    }

    /**
     * Deletes the device on the server by user code and device code; when no family room is
     * selected it returns before making the call.
     */
    private void sendRemoveRequest() {
        Logger.d("----removeRequest--meshId = " + currentDevice.getMeshId());
        if (MyApplication.getInstance().getFamilyRoom() == null) return;
        deviceApi.removeMeshDevice(Http.getUserCode(), currentDevice.getDeviceCode()).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo response) {
                dismissLoading();
                showToast(R.string.j2);
                // The mesh address is a decimal string; parseInt throws if it is not numeric.
                GatewayCommand.sendRefresh(Integer.parseInt(currentDevice.getMeshAddress())
                        , currentDevice.isDeviceOnLine(), currentDevice.isGatewayOnLine());
                // The follow-up gateway command depends on the type. Type 7 resets its prompts,
                // type 8 syncs the removal through the API, and other types get an open command
                // only when their mesh address passes isValidMeshAddress.
                if (currentDevice.getProductType() == 7) {
                    PromptUtils.resetPrompts(currentDevice.getDeviceCode(), Integer.parseInt(currentDevice.getMeshAddress()), true, currentDevice.isDeviceOnLine(), currentDevice.isGatewayOnLine());
                } else if (currentDevice.getProductType() == 8) {
                    DeviceUtils.syncRemoval(currentDevice.getDeviceCode(), deviceApi);
                } else if (DeviceHelper.isValidMeshAddress(currentDevice.getMeshAddress())) {
                    GatewayCommand.sendOpen(Integer.parseInt(currentDevice.getMeshAddress())
                            , currentDevice.isDeviceOnLine(), currentDevice.isGatewayOnLine());
                }
                // Drops the per-device local state keyed by device code: cached icon, stored
                // RGB-list flag, common light info and synced-device rows. Then RemoveDeviceEvent
                // tells subscribers.
                com.blankj.utilcode.util.CacheDiskUtils.getInstance().remove(LightIcons.buildIconKey(currentDevice.getDeviceCode(), false));
                com.blankj.utilcode.util.SPUtils.getInstance().put("down_light_default_rgb_list_" + currentDevice.getDeviceCode(), false);
                DBHelper.getInstance().deleteCommonLightInfo(DeviceUtils.getDbKey(currentDevice));
                DBHelper.getInstance().deleteDeviceSynchDevices(DeviceUtils.getDbKey(currentDevice));
                EventBus.getDefault().post(new RemoveDeviceEvent(currentDevice.getDeviceCode()));
                //关闭灯光界面
                ActivityStack.getInstance().finishActivitiesOfClass(InductorLampActivity.class);
                ActivityStack.getInstance().finishActivitiesOfClass(BarnLampActivity.class);
                ActivityStack.getInstance().finishActivitiesOfClass(MeshRemoteControlActivity.class);
                ActivityStack.getInstance().finishActivitiesOfClass(MeshMiniRemoteControlActivity.class);
                ActivityStack.getInstance().finishActivitiesOfClass(HighBayLightActivity.class);
                ActivityStack.getInstance().finishActivitiesOfClass(LinearLampActivity.class);
                ActivityStack.getInstance().finishActivitiesOfClass(SmartPanelActivity.class);
                ActivityStack.getInstance().finishActivitiesOfClass(CommonMeshLightActivity.class);
                // onBackPressed also finishes every instance of this settings screen.
                onBackPressed();
            }

            @Override
            public void fail(int code) {
                Logger.d("removeRequest--code = " + code);
                dismissLoading();
                ErrorToastUtils.handleErrorCode(mContext, code);
            }
        });
    }

    /**
     * Builds the guide page address. Language "zh" maps to 1, "ja" to 3 and any other to 2; for
     * example, "en" gives languageType=2. The switch subject is a constant, so odmType is always
     * 3.
     */
    private String getGuideUrl() {
        String languageType = language.equals("zh") ? "1" : language.equals("ja") ? "3" : "2";
        String odmType = "";
        // odmType follows the app flavor
        switch ("homelightapp") {
            case "homelightapp":
                odmType = "3";
                break;
        }
        return "http://www.lightguide.example/app/voide/guide/index?languageType=" + languageType + "&odmType=" + odmType;
    }

    /**
     * 请求子设备的固件升级信息
     */
    private void requestMeshInfo() {
        // Empties the command queue, then shows loading that ends by itself after six seconds. The
        // read itself starts three seconds later through timeoutRunnable.
        CommandQueue.getInstance().clearQueue();
        showLoading(6000);//六秒超时
        handler.postDelayed(timeoutRunnable, 3000);//三秒处理超时
    }

    /**
     * Fetches the device's related info, sends it as commands through SmartPanelUtils, and only
     * then deletes the device; if the fetch fails, the delete is not attempted.
     */
    private void fetchRelatedInfo() {
        deviceApi.getDeviceRelated(currentDevice.getDeviceCode()).enqueue(new CallBack<DeviceRelatedInfo>() {
            @Override
            public void success(DeviceRelatedInfo response) {
                Logger.d("--response = " + response);
                SmartPanelUtils.sendDeviceRelatedCommands(response, currentDevice);
                sendRemoveRequest();
            }

            @Override
            public void fail(int code) {
                Logger.d("--code = " + code);
                // Skips UI work when the screen is already closing.
                if (isFinishing()) return;
                dismissLoading();
                ErrorToastUtils.handleErrorCode(mContext, code);
            }
        });
    }

    /**
     * For a group, picks the first member whose device or gateway is online; if none is online,
     * targetDevice keeps its previous value, which may be null. Without a member list it asks
     * DeviceUtils by small group code. The result is stored in targetDevice for the later segment
     * requests and the update check.
     */
    private DevicelistInfo.DeviceInfo resolveTargetDevice() {
        if (currentDevice.isGroup()) {
            if (groupDeviceList != null) {
                for (DevicelistInfo.DeviceInfo device : groupDeviceList) {
                    if (device.isDeviceOnLine() || device.isGatewayOnLine()) {
                        targetDevice = device;
                        break;
                    }
                }
            } else {
                targetDevice = DeviceUtils.findGroupDevice(currentDevice.getSmallGroupCode());
            }
        } else {
            targetDevice = currentDevice;
        }
        return targetDevice;
    }

    private void initRemoveDialog() {
        removeDialog = new MessagePopup(this);
        // Removal runs from the popup's onCancel callback; onConfirm does nothing.
        removeDialog.setListener(new MessagePopup.MessageActionListener() {
            @Override
            public void onConfirm() {
            }

            @Override
            public void onCancel() {
                requestRemove();
            }
        });
    }

    /**
     * Decides whether this device reads firmware info. Type 7 never does. Type 17 does only when
     * its series category is not special; otherwise it is marked skipInfoRequest. Every other type
     * does. Types that read also show the config-details row when isSupportedDevice accepts the
     * connect model and product type, and the read is skipped when firmwareInfo is already set.
     */
    private void checkDeviceFeatures() {
        switch (currentDevice.getProductType()) {
            case 7:
                skipInfoRequest = true;
                break;
            case 17:
                if (SmartPanelUtils.isNotSpecialType(currentDevice.getSeriesCategory())) {
                    if (DeviceHelper.isSupportedDevice(currentDevice.getConnectModel(), currentDevice.getProductType())) {
                        configDetailsBtn.setVisibility(View.VISIBLE);
                    }
                    if (firmwareInfo == null) requestMeshInfo();
                } else {
                    skipInfoRequest = true;
                }
                break;
            default:
                if (DeviceHelper.isSupportedDevice(currentDevice.getConnectModel(), currentDevice.getProductType())) {
                    configDetailsBtn.setVisibility(View.VISIBLE);
                }
                if (firmwareInfo == null) requestMeshInfo();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceRenameEvent(DeviceRenameEvent event) {
        // Empty names are ignored, so the label is never blanked.
        if (event != null && !TextUtils.isEmpty(event.getDeviceName())) {
            currentDevice.setDeviceName(event.getDeviceName());
            tvDeviceName.setText(event.getDeviceName());
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.cq;
    }

    @Override
    protected void init(Bundle bundle) {
        StatusBarUtils.setStatusBarDarkMode(this);
        setTitle(R.string.a6y);
        // Without a current device, the view refresh, the feature check and the remove dialog are
        // all skipped.
        currentDevice = MyApplication.getInstance().getDeviceInfo();
        if (currentDevice != null) {
            refreshDeviceView();
            checkDeviceFeatures();
            initRemoveDialog();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void meshLightDeviceInfo(MeshLightDeviceInfoEvent event) {
        // Each info event is the next segment of the read that the timeout started; it is taken
        // only while the screen is in front and that read is waiting (awaitingInfo).
        handler.removeCallbacksAndMessages(timeoutRunnable);
        if (event != null && isFront && awaitingInfo) {
            onFirmwareChunk(event.getDeviceInfo());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result carrying a non-empty "device_name" renames the label; the request code is
        // not checked.
        if (resultCode == RESULT_OK && data != null) {
            String deviceName = data.getStringExtra("device_name");
            if (!TextUtils.isEmpty(deviceName)) {
                currentDevice.setDeviceName(deviceName);
                tvDeviceName.setText(deviceName);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes every instance of this screen in the activity stack, not just this one, before
        // the normal back handling.
        ActivityStack.getInstance().finishActivitiesOfClass(MeshLightSetActivity.class);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the popup and releases its activity reference, so it does not outlive the
        // screen.
        if (removeDialog != null) {
            removeDialog.dismiss();
            removeDialog.clearActivity();
        }
    }


    @Override
    protected void onGetBundle(Bundle bundle) {
        // Reads the group member list, any firmware info already parsed, and the initial
        // update-hint flag.
        groupDeviceList = (ArrayList<DevicelistInfo.DeviceInfo>) bundle.get("group_device_list_info");
        firmwareInfo = (MeshLightDeviceInfo) bundle.getSerializable("upgradable_info");
        upgradable = bundle.getBoolean("upgradable");
    }

    @OnClick({R.id.ah8, R.id.a3w, R.id.afr, R.id.kl, R.id.ah9, R.id.a3h, R.id.tc, R.id.adp, R.id.amf})
    public void onViewClicked(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            // Device-info row: a group opens the member list; a single device passes its version
            // and serial number when firmware info has been read.
            case R.id.ah8:
                if (currentDevice.isGroup()) {
                    startActivity(bundle, DeviceInfoListActivity.class);
                } else {
                    if (firmwareInfo != null) {
                        bundle.putString("device_version", firmwareInfo.getDeviceVersion());
                        bundle.putString("serial_number", firmwareInfo.getSerialNumber());
                    }
                    startActivity(bundle, MeshDeviceInfoActivity.class);
                }
                break;
            case R.id.a3w:
                if (currentDevice == null) return;
                if (currentDevice.isGroup()) {
                    startActivity(bundle, DeviceUpgradeListActivity.class);
                } else {
                    // A single device opens an upgrade screen only when its info has been read or
                    // it never needs it; otherwise a toast is shown and a new read starts.
                    // isSupportedProduct picks the firmware update screen, which gets the device
                    // and any firmware info; the other screen gets the version and mesh id
                    // strings.
                    if (skipInfoRequest || firmwareInfo != null) {
                        if (DeviceHelper.isSupportedProduct(currentDevice)) {
                            bundle.putSerializable("bundle_key_device_item_info", currentDevice);
                            if (firmwareInfo != null) {
                                bundle.putSerializable("bundle_key_firmware_info", firmwareInfo);
                            }
                            startActivity(bundle, MeshFirmwareUpdateActivity.class);
                        } else {
                            if (firmwareInfo != null) {
                                bundle.putString("device_version", firmwareInfo.getDeviceVersion());
                                bundle.putString("device_meshid", firmwareInfo.getDeviceMeshId());
                            }
                            startActivity(bundle, MeshNetworkUpgradeActivity.class);
                        }
                    } else {
                        showToast(R.string.sr);
                        requestMeshInfo();
                    }
                }
                break;
            case R.id.a3h: {
                bundle.putString("url", getGuideUrl());
                startActivity(bundle, WebViewNoTitleActivity.class);
            }
            break;
            case R.id.afr: {
                if (removeDialog != null) removeDialog.show(view);
            }
            break;
            case R.id.kl:
                startActivity(MeshLightConfigDetailsActivity.class);
                break;
            // Rename row: a group is renamed as a room entry with grade 3, its small group code as
            // code and its room code as parent. A single device opens the rename screen with
            // request code 1, and the result is handled in onActivityResult.
            case R.id.ah9:
                if (currentDevice.isGroup()) {
                    FamilyRoomInfo familyRoomInfo = new FamilyRoomInfo();
                    familyRoomInfo.setName(currentDevice.getDeviceName());
                    familyRoomInfo.setCode(currentDevice.getSmallGroupCode());
                    familyRoomInfo.setUpCode(currentDevice.getRoomCode());
                    familyRoomInfo.setGrade(3);
                    bundle.putSerializable("family_room_info", familyRoomInfo);
                    startActivity(bundle, MeshLightModifyRoomNameActivity.class);
                } else {
                    startForResult(1, DeviceRenameActivity.class);
                }
                break;
            // Group-management row: an existing group opens management; a single device opens
            // group creation, passing its own code and 102.
            case R.id.tc:
                if (currentDevice.isGroup()) {
                    MeshLightGroupManageActivity.start(this, currentDevice);
                } else {
                    MeshLightCreateGroupOrAddDeviceActivity.launch(this, currentDevice, currentDevice.getDeviceCode(), 102);
                }
                break;
            case R.id.adp:
                startActivity(null, CommonLightPowerStateActivity.class);
                break;
            case R.id.amf:
                // The season switch receives mesh address 0 when no target device has been
                // resolved.
                SeasonSwitchActivity.start(this, currentDevice, targetDevice == null ? 0 : Integer.parseInt(targetDevice.getMeshAddress()));
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upgradeSuccess(FirmwareUpgradeEvent event) {
        DevicelistInfo.DeviceInfo deviceInfo = event.getDeviceInfo();
        if (event.isUpgradeState() && deviceInfo != null) {
            if (currentDevice.isGroup() && groupDeviceList != null) {
                for (DevicelistInfo.DeviceInfo item : groupDeviceList) {
                    if (item.getDeviceCode().equals(deviceInfo.getDeviceCode())) {
                        hintUpdateImg.setVisibility(View.GONE);
                        break;
                    }
                }
            } else if (currentDevice != null && currentDevice.getDeviceCode().equals(deviceInfo.getDeviceCode())) {
                hintUpdateImg.setVisibility(View.GONE);
                String version = event.getVersion().replace(".", "");
                if (firmwareInfo != null) {
                    firmwareInfo.setDeviceVersion("V" + version);
                }
            }
        }
    }

    /**
     * Resets the three segment buffers and readStep, then requests segment 0 from the given
     * device's mesh address; the online flags come from currentDevice. A null device starts
     * nothing.
     */
    public void startFirmwareRead(DevicelistInfo.DeviceInfo deviceInfo) {
        if (deviceInfo == null) return;
        firstResponse = null;
        secondResponse = null;
        thirdResponse = null;
        readStep = 0;
        //获取设备基本信息片段1
        GatewayCommand.sendSegment(Integer.parseInt(deviceInfo.getMeshAddress()), readStep, currentDevice.isDeviceOnLine(), currentDevice.isGatewayOnLine());
    }

    /**
     * Stores each reply in the buffer for readStep and requests the next segment from
     * targetDevice, so replies must arrive in order, one per request.
     */
    public void onFirmwareChunk(byte[] receivedBytes) {
        switch (readStep) {
            case 0:
                firstResponse = receivedBytes;
                readStep = 1;
                //获取设备基本信息片段2
                GatewayCommand.sendSegment(Integer.parseInt(targetDevice.getMeshAddress()), readStep
                        , currentDevice.isDeviceOnLine(), currentDevice.isGatewayOnLine());
                break;
            case 1:
                secondResponse = receivedBytes;
                readStep = 2;
                //获取设备基本信息片段3
                GatewayCommand.sendSegment(Integer.parseInt(targetDevice.getMeshAddress()), readStep
                        , currentDevice.isDeviceOnLine(), currentDevice.isGatewayOnLine());
                break;
            // The third segment ends the read. Loading is hidden and awaitingInfo is cleared
            // before parsing, so a failed parse still stops further events from being taken.
            case 2:
                dismissLoading();
                awaitingInfo = false;
                thirdResponse = receivedBytes;
                if (firstResponse == null || secondResponse == null || thirdResponse == null)
                    return;
                firmwareInfo = MeshDeviceUtils.parseDeviceInfo(firstResponse, secondResponse, thirdResponse);
                if (firmwareInfo == null) return;
                String deviceVersion = firmwareInfo.getDeviceVersion();
                // The version string is split into two characters, one character and the rest; for
                // example, "1234" becomes "12.3.4". It needs at least three characters.
                checkFirmwareUpdate(deviceVersion.substring(0, 2) + "." + deviceVersion.substring(2, 3) + "." + deviceVersion.substring(3), firmwareInfo.getDeviceMeshId());
                break;
        }
    }

    /**
     * Asks the server whether an update exists for the given dotted version and mesh id on
     * targetDevice. A non-null versionInfo shows the update hint, while an empty answer or a
     * failure hides it. Without a target device code nothing is sent.
     */
    private void checkFirmwareUpdate(String deviceVersion, String meshId) {
        if (targetDevice == null || TextUtils.isEmpty(targetDevice.getDeviceCode())) return;
        Logger.e("=version==" + deviceVersion + ", firmwareNum = " + meshId);
        deviceApi.firmwareUpdate(deviceVersion, targetDevice.getDeviceCode(), meshId).enqueue(new CallBack<FirmwareUpdateInfo>() {
            @Override
            public void success(FirmwareUpdateInfo firmwareUpdateBean) {
                if (firmwareUpdateBean != null && firmwareUpdateBean.getVersionInfo() != null) {
                    Logger.d("checkFirmwareUpdate---versionInfoBean = " + firmwareUpdateBean.getVersionInfo());
                    hintUpdateImg.setVisibility(View.VISIBLE);
                } else {
                    hintUpdateImg.setVisibility(View.GONE);
                }
            }

            @Override
            public void fail(int code) {
                Logger.e("=code==" + code);
                hintUpdateImg.setVisibility(View.GONE);
            }
        });
    }
}
