/*
 * Screen for a mesh mini remote: it loads which device or group the remote's key 1 is bound to,
 * shows that target's room, icon and online status, and sends light commands when buttons are
 * pressed. Loading runs in order: init reads the current device, loadDeviceRelated fetches server
 * relations, onDeviceRelatedLoaded fetches the stored controller config through
 * RemoteConfigCallback, and applyRelatedInfo reconciles the two into bindList. bindList is the
 * shared state: bind events, unbind reports and server results change it through updateController,
 * which redraws the view and saves the config back. Commands follow isDeviceOnline and
 * isGatewayOnline.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.command.LightCommands;
import cn.welnovel.lhzm.api.command.MeshLightCommands;
import cn.welnovel.lhzm.api.gateway.GatewayShadowManager;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.ControllerConfigureInfo;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.RemoteInfo;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.SceneModelInfo;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DeviceRelatedInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.event.BluetoothStateEvent;
import cn.welnovel.lhzm.event.DeviceRenameEvent;
import cn.welnovel.lhzm.event.MeshLightRemoteEvent;
import cn.welnovel.lhzm.event.MeshLightSceneInfoEvent;
import cn.welnovel.lhzm.event.RemoteGroupBindEvent;
import cn.welnovel.lhzm.manger.MeshTaskExecutor;
import cn.welnovel.lhzm.popup.ConfirmDialog;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.util.DialogUtils;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.PromptUtils;

import com.blankj.utilcode.util.SPUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;
import com.library.util.ThreadPool;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Mini remote control: binds a device or group to the remote and sends its key commands.
 * */
public class MeshMiniRemoteControlActivity extends BaseActivity {
    /**
     * Controller entries loaded from the stored config. The view uses only the first entry, and
     * RemoteConfigCallback and the DeviceUtils helpers read and write this list directly.
     */
    ArrayList<ControllerConfigureInfo.PackageControllerInfo> bindList = new ArrayList<>();
    @BindView(R.id.aan)
    TextView name;
    @BindView(R.id.qm)
    TextView familyRoomName;
    @BindView(R.id.ae7)
    TextView prompt;
    @BindView(R.id.apv)
    TextView status;
    @BindView(R.id.my)
    SimpleDraweeView deviceIcon;
    @BindView(R.id.ab2)
    TextView nightInfo;
    @BindView(R.id.a32)
    LinearLayout llBinding;
    @BindView(R.id.a59)
    LinearLayout llNoBinding;
    @BindView(R.id.ab1)
    LinearLayout nightClick;
    @BindView(R.id.yo)
    ImageView ivLightNight;
    @BindView(R.id.a11)
    ImageView ivTiming15;
    @BindView(R.id.a36)
    LinearLayout llBrightness;
    @BindView(R.id.a68)
    LinearLayout llTemperature;
    @BindView(R.id.asv)
    LinearLayout timing15;
    @BindView(R.id.adu)
    RelativeLayout pressTemperatureLeft;
    @BindView(R.id.adv)
    RelativeLayout pressTemperatureRight;
    @BindView(R.id.ads)
    RelativeLayout pressBrightnessLeft;
    @BindView(R.id.adt)
    RelativeLayout pressBrightnessRight;
    @BindView(R.id.d8)
    ImageView allClose;
    /**
     * Server API for device relations and stored config items.
     */
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    /**
     * Current remote, read from the application in init. Its mesh address and device code identify
     * the remote in commands and requests.
     */
    private DevicelistInfo.DeviceInfo device;
    private ConfirmDialog loadingDialog;
    Gson gson = new Gson();
    /**
     * Remote's own mesh address, parsed once in init; stays 0 when no device was set.
     */
    private int meshAddress;
    /**
     * Whether the remote's product number is supported; false without a device, and passed to
     * every bindRemoteKey call.
     */
    private Boolean productSupport;
    /**
     * Entry currently shown and controlled. It is set only in refreshRemoteInfoView, when the
     * first entry is bound.
     */
    private ControllerConfigureInfo.PackageControllerInfo currentGroup;
    /**
     * Device record for currentGroup's code, looked up lazily by the online checks and kept once
     * found.
     */
    private DevicelistInfo.DeviceInfo groupDevice;
    private Dialog bluetoothDialog;
    /**
     * Existing group entries that applyRelatedInfo found still related; sendSelectedGroups rebinds
     * each of them.
     */
    private List<ControllerConfigureInfo.PackageControllerInfo> groupControllers = new ArrayList<>();

    @Override
    protected int getViewId() {
        return R.layout.cs;
    }

    /**
     * Rebinds each group entry's key to the remote on the mesh task executor, passing gateway
     * manager state and productSupport; an interrupt leaves the loop, skipping the remaining
     * groups.
     */
    final void sendSelectedGroups() {
        MeshTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (ControllerConfigureInfo.PackageControllerInfo relatedInfo : groupControllers) {
                        DeviceUtils.bindRemoteKey(relatedInfo.getGroupMeshAddress(), meshAddress, Integer.valueOf(relatedInfo.getKeymap()),
                                GatewayShadowManager.getInstance().isManagerEnabled(),
                                GatewayShadowManager.getInstance().isClientConnected(),
                                productSupport, relatedInfo);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the unbound panel when bindList is empty or its first entry is unbound. Otherwise it
     * makes that entry currentGroup and requests idle mode 241 from it; the scene report with id
     * 241 is what onLightEvent writes into nightInfo. It then fills in room, icon, name and online
     * status.
     */
    final void refreshRemoteInfoView() {
        if (bindList == null || bindList.size() == 0) {
            llNoBinding.setVisibility(View.VISIBLE);
            llBinding.setVisibility(View.GONE);
            // Clears night values left from a previously bound target.
            nightInfo.setText("");
            return;
        }
        final ControllerConfigureInfo.PackageControllerInfo controllerInfo = bindList.get(0);
        LogUtil.logError("==setRemoteInfoView===" + bindList.get(0).toString());
        if (DeviceUtils.isUnbound(controllerInfo)) {
            llNoBinding.setVisibility(View.VISIBLE);
            llBinding.setVisibility(View.GONE);
            nightInfo.setText("");
        } else {
            llNoBinding.setVisibility(View.GONE);
            llBinding.setVisibility(View.VISIBLE);
            currentGroup = controllerInfo;
            LightCommands.getInstance().sendLightIdleMode(controllerInfo.getGroupMeshAddress(),241, isDeviceOnline(), isGatewayOnline());
            FamilyRoomInfo roomInfo;
            // Groups carry their own room code, while a single device's room is resolved from its
            // device code.
            if (controllerInfo.isGroup()){
                roomInfo = DBHelper.getInstance().getRoomInfo(currentGroup.getRoomCode());
            }else {
                roomInfo = DeviceUtils.getDeviceRoomInfo(currentGroup.getGroupCode());
            }
            // The room label keeps its previous text when no room is found.
            if (roomInfo != null)
                familyRoomName.setText(MyApplication.getInstance().getFamilyRoom().getName() + "(" + roomInfo.getName() + ")");
            if(!TextUtil.isEmpty(currentGroup.getGroupLogo())){
                deviceIcon.setImageURI(Uri.parse(currentGroup.getGroupLogo()));
            }
            name.setText(getResources().getString(R.string.a4c)+":"+currentGroup.getGroupName());
            updateStatusView(controllerInfo);
        }
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    /**
     * Reads the remote first, because meshAddress and productSupport depend on it and
     * loadDeviceRelated does nothing when it is null.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        device = MyApplication.getInstance().getDeviceInfo();
        if (device != null) {
            meshAddress = Integer.parseInt(device.getMeshAddress());
        }
        productSupport = device != null && DeviceUtils.isSupportedProduct(device.getProductNum());
        initListener();
        loadDeviceRelated();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 is the night-light screen, and any result code is accepted. This
        // re-requests scene 241 so nightInfo refreshes, and hides loading after 5 seconds even if
        // no report arrives.
        if (requestCode == 1001&&currentGroup!=null){
            showLoading();
            LightCommands.getInstance().sendLightIdleMode(currentGroup.getGroupMeshAddress(),241, isDeviceOnline(), isGatewayOnline());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                }
            },5000);
        }
    }

    /**
     * Brightness and temperature keys get both listeners. The touch listener only swaps
     * backgrounds and returns false, so the click still fires and sends the command.
     */
    private void initListener() {
        ivLightNight.setOnClickListener(clickListener);
        ivTiming15.setOnClickListener(clickListener);
        pressBrightnessLeft.setOnClickListener(clickListener);
        pressBrightnessRight.setOnClickListener(clickListener);
        pressTemperatureLeft.setOnClickListener(clickListener);
        pressTemperatureRight.setOnClickListener(clickListener);
        pressBrightnessLeft.setOnTouchListener(touchListener);
        pressBrightnessRight.setOnTouchListener(touchListener);
        pressTemperatureLeft.setOnTouchListener(touchListener);
        pressTemperatureRight.setOnTouchListener(touchListener);
    }

    /**
     * 网关是否在线
     */
    private boolean isGatewayOnline() {
        // Uses the gateway client's connection state when currentGroup is unset or no device
        // record matches its code.
        if (groupDevice == null && currentGroup != null) {
            groupDevice = DeviceUtils.getDeviceByCode(currentGroup.getGroupCode());
        }
        return groupDevice == null ? GatewayShadowManager.getInstance().isClientConnected() : groupDevice.isGatewayOnLine();
    }

    /**
     * 设备是否在线
     */
    private boolean isDeviceOnline() {
        // Without a device record, it falls back to whether the gateway shadow manager is enabled.
        if (groupDevice == null && currentGroup != null) {
            groupDevice = DeviceUtils.getDeviceByCode(currentGroup.getGroupCode());
        }
        return groupDevice == null ? GatewayShadowManager.getInstance().isManagerEnabled() : groupDevice.isDeviceOnLine();
    }

    /**
     * 获取设备关联信息
     */
    private void loadDeviceRelated() {
        // Nothing loads without a remote. The loading view shown here is hidden later by
        // LoadCompleteAction or a fail handler.
        if (device == null) return;
        showLoading();
        deviceApi.getDeviceRelated(device.getDeviceCode()).enqueue(new CallBack<DeviceRelatedInfo>() {
            @Override
            public void success(DeviceRelatedInfo deviceRelatedInfo) {
                // Results arriving while the screen is finishing are dropped.
                if (isFinishing()) return;

                onDeviceRelatedLoaded(deviceRelatedInfo);
            }

            @Override
            public void fail(int code) {
                if (isFinishing()) return;

                dismissLoading();
                ErrorToastUtils.handleErrorCode(mContext, code);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceRenameEvent(DeviceRenameEvent event) {
        // Keeps the in-memory device name in step with renames; empty names are ignored.
        if (event != null && !TextUtils.isEmpty(event.getDeviceName())) device.setDeviceName(event.getDeviceName());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBluetoothStateEvent(BluetoothStateEvent event) {
        // When Bluetooth turns off, offers a dialog that opens system Bluetooth settings. The
        // dialog is kept so that turning Bluetooth back on can dismiss it; other states are
        // ignored.
        if (isFinishing()) return;
        if (event != null) {
            if (event.getBlueState() == BluetoothAdapter.STATE_OFF) {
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
                if (bluetoothDialog != null && bluetoothDialog.isShowing()) {
                    bluetoothDialog.dismiss();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(MeshLightRemoteEvent event) {
        RemoteInfo remoteInfo = event.getInfo();
        if (remoteInfo == null) {
            return;
        }
        // Key 0 is handled as an unbind report: a keymap-1 entry is rebuilt from currentGroup and
        // its relation deleted on the server. It is skipped while currentGroup is not set.
        if (remoteInfo.getKey() == 0 && currentGroup != null) {
            ControllerConfigureInfo.PackageControllerInfo PackageControllerInfo = new ControllerConfigureInfo().new PackageControllerInfo();
            PackageControllerInfo.setGroupMeshAddress(currentGroup.getGroupMeshAddress());
            PackageControllerInfo.setKeymap(1);
            PackageControllerInfo.setGroupName(currentGroup.getGroupName());
            PackageControllerInfo.setGroupCode(currentGroup.getGroupCode());
            PackageControllerInfo.setGroupLogo(currentGroup.getGroupLogo());
            PackageControllerInfo.setRoomName(currentGroup.getRoomName());
            PackageControllerInfo.setRoomCode(currentGroup.getRoomCode());
            PackageControllerInfo.setGroup(currentGroup.isGroup());
            // isBinded is false here, so a successful delete hands this rebuilt entry to
            // updateController as an unbind.
            requestDeleteRelated(PackageControllerInfo, PackageControllerInfo.isGroup(), PackageControllerInfo.getGroupCode(), false);
        }
        // The redraw runs for every report that carries info, not only key 0. The subscriber is
        // already on the main thread, so it runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshRemoteInfoView();
            }
        });
    }

    /**
     * Every action first needs control permission. Settings, choosing a group and clearing the
     * binding also need DeviceHelper.isMainServer(device), otherwise a toast is shown.
     */
    @OnClick({R.id.d8,R.id.d_,R.id.a_o,R.id.a58,R.id.o3,R.id.a59,R.id.b5f})
    public void onViewClick(View v) {
        if (!DeviceHelper.checkControlPermission(device, this)) {
            return;
        }
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.a_o:
                if (!DeviceHelper.isMainServer(device)){
                    showToast(R.string.ft);
                    return;
                }
                startActivity(bundle, MeshLightSetActivity.class);
                break;
            case R.id.o3:
            case R.id.a59:
                if (!DeviceHelper.isMainServer(device)){
                    showToast(R.string.ft);
                    return;
                }
                chooseGroup();
                break;
            case R.id.a58:  //夜灯设置
                // Night settings need at least one entry. The list is passed along, and the return
                // arrives as request 1001 in onActivityResult.
                if (bindList.size() == 0) {
                    showToast(R.string.a5y);
                    return;
                }
                bundle.putBoolean("mini_remote",true);
                bundle.putSerializable("BUNDLE_KEY_REMOTECONTRO_BIND_LIST", bindList);
                startForResult(bundle, 1001,MeshRemoteNightLightActivity.class);
                break;
            case R.id.b5f:
                if (!DeviceHelper.isMainServer(device)){
                    showToast(R.string.ft);
                    return;
                }
                if (currentGroup == null) {
                    return;
                }
                // After confirmation, on a worker thread: calls sendLevel from the remote to the
                // target, waits 500 ms, then sends sendTimedAlt with 1 to the target. For a group,
                // the address is looked up by group code. It waits 3 s and posts message 100 to
                // hide loading; the post happens even after an interrupt.
                DialogUtils.showMessageDialog(mContext, getString(R.string.a4d), getString(R.string.il), new DialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        showLoading();
                        ThreadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    MeshLightCommands.getInstance().sendLevel(currentGroup.getGroupMeshAddress(),
                                            Integer.parseInt(device.getMeshAddress()), isDeviceOnline(), isGatewayOnline());
                                    Thread.sleep(500);
                                    int meshAddressS = currentGroup.isGroup() ? DeviceUtils.getGroupMeshAddress(currentGroup.getGroupCode()) :
                                            currentGroup.getGroupMeshAddress();
                                    MeshLightCommands.getInstance().sendTimedAlt(meshAddressS,1,
                                            Integer.parseInt(device.getMeshAddress()),  isDeviceOnline(), isGatewayOnline());
                                    Thread.sleep(3000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                handler.obtainMessage(100).sendToTarget();
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.d8:
                // The two keys differ only in the last code, 0 for d8 and 1 for d_; nothing is
                // sent until a target is shown.
                if (currentGroup != null) {
                    MeshLightCommands.getInstance().sendTimedOff(1,meshAddress, 0,
                            isDeviceOnline(), isGatewayOnline());
                }
                break;
            case R.id.d_:
                if (currentGroup != null) {
                    MeshLightCommands.getInstance().sendTimedOff(1,meshAddress, 1,
                            isDeviceOnline(), isGatewayOnline());
                }
                break;
        }
    }

    /**
     * Builds the non-cancelable dialog once and reuses it. It shows only while the activity is not
     * finishing and the dialog is not already showing, so repeated calls do not stack dialogs.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ConfirmDialog(this);
            loadingDialog.setTipText(R.string.ale);
            loadingDialog.setCancelEnabled(false);
            loadingDialog.setConfirmText(getString(R.string.a3w));
        }
        if (!isFinishing() && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Second load step: fetches the remote's stored config item and hands it with the related info
     * to RemoteConfigCallback, which fills bindList before the related info is applied.
     */
    private void onDeviceRelatedLoaded(DeviceRelatedInfo related) {
        if (device == null || TextUtil.isEmpty(device.getDeviceCode())) {
            return;
        }
        deviceApi.getDeviceConfigItem(device.getDeviceCode()).enqueue(new RemoteConfigCallback(this,related));
    }

    /**
     * Shows each step's hint at most once per device. The flag key joins a per-step prefix with
     * the device code and is stored before showing; for step 5 it is prompt_timing_click_ followed
     * by the code. Step 1 only records its flag. An unknown step has an empty prefix and no text,
     * so it only sets a flag keyed by the bare device code.
     */
    private void showPromptForStep(int step) {
        if(device == null)return;
        String promptShown = "";
        String promptOnceKey = "";
        switch (step) {
            case 1:
                promptOnceKey = "prompt_remote_operating_";
                break;
            case 2:
                promptShown = getResources().getString(R.string.rv);
                promptOnceKey = "prompt_double_rgb_";
                break;
            case 3:
                promptShown = getResources().getString(R.string.a55);
                promptOnceKey = "prompt_group_longclick_";
                break;
            case 4:
                promptShown = getResources().getString(R.string.a47);
                promptOnceKey = "prompt_group_bind_";
                break;
            case 5:
                promptShown = getResources().getString(R.string.ry);
                promptOnceKey = "prompt_timing_click_";
                break;
        }
        if (!SPUtils.getInstance().getBoolean(promptOnceKey + device.getDeviceCode(), false)) {//判断是否被执行过了
            SPUtils.getInstance().put(promptOnceKey + device.getDeviceCode(), true);//记录被执行
            if (step != 1 && !TextUtil.isEmpty(promptShown)) {
                prompt.setVisibility(View.VISIBLE);
                prompt.setText(promptShown);
                // The hint hides itself after 3 seconds.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        prompt.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        }
    }

    /**
     * Opens group selection, passing key number 1 and the current bindList.
     */
    private void chooseGroup() {
        if (!DeviceHelper.checkControlPermission(device, this)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("bundle_key_remotecontro_key_number", 1);
        bundle.putSerializable("BUNDLE_KEY_REMOTECONTRO_BIND_LIST", bindList);
        startActivity(bundle, MeshRemoteChooseGroupActivity.class);
    }

    /**
     * Builds a keymap-1 entry from the event's target details, including its group address list,
     * and forwards it to saveRelated. The event's bind flag decides between adding and deleting
     * the server relation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bindEvent(RemoteGroupBindEvent event) {
        LogUtil.logError("--------RemoteGroupBindEvent--------" + event);
        ControllerConfigureInfo.PackageControllerInfo packageControllerInfo = new ControllerConfigureInfo().new PackageControllerInfo();
        packageControllerInfo.setKeymap(1);
        packageControllerInfo.setGroupMeshAddress(event.meshAddress);
        packageControllerInfo.setGroupName(event.groupName);
        packageControllerInfo.setGroupCode(event.groupCode);
        packageControllerInfo.setGroupLogo(event.groupLogo);
        packageControllerInfo.setRoomName(event.roomName);
        packageControllerInfo.setRoomCode(event.roomCode);
        packageControllerInfo.setGroup(event.isGroup);
        packageControllerInfo.setGroupAddressList(event.groupAddressList);
        saveRelated(packageControllerInfo, event.bind);
    }

    /**
     * Sends the given key from the remote's address with code 9 for a single press, or 15 when it
     * follows the previous press within 300 ms.
     */
    private void sendRemoteKey(int key) {
        showPromptForStep(5);
        // a second press within 300 ms sends the double-click code
        if (System.currentTimeMillis()-lastClickTime<300){
            MeshLightCommands.getInstance().sendTimedOff(key,meshAddress, 15,
                    isDeviceOnline(), isGatewayOnline());
        }else {
            MeshLightCommands.getInstance().sendTimedOff(key,meshAddress, 9,
                    isDeviceOnline(), isGatewayOnline());
        }
        // Updated after every press, so the window runs from the previous press: presses at 0, 250
        // and 600 ms send 9, 15 and 9.
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Runs on an io thread. The one related target chosen by findFirstDevice is marked contained,
     * or added if missing. Each entry still not contained gets sendLevel from the remote and is
     * removed, then the list is saved back as config. It returns true when any entry was removed,
     * which makes LoadCompleteAction show the blocking dialog; null related returns false and
     * changes nothing.
     */
    final boolean applyRelatedInfo(DeviceRelatedInfo related) {
        boolean needRefreshGroup = false;
        if (related == null) {
            return needRefreshGroup;
        }
        // Rebuilt on each call; addControllerGroup adds only an already listed group entry, not a
        // newly created one.
        groupControllers.clear();
        Object object = findFirstDevice(related);
        if (object != null) {
            if (object instanceof DeviceRelatedInfo.MeshDeviceInfo) {
                DeviceRelatedInfo.MeshDeviceInfo info = (DeviceRelatedInfo.MeshDeviceInfo) object;
                addControllerGroup(false, info.getMeshAddress(), info.getDeviceCode(), info.getRoomCode(), info.getKey());
            } else if (object instanceof DeviceRelatedInfo.GroupDeviceInfo) {
                DeviceRelatedInfo.GroupDeviceInfo info = (DeviceRelatedInfo.GroupDeviceInfo) object;
                addControllerGroup(true, info.getMeshAddress(), info.getDeviceGroupCode(), info.getRoomCode(), info.getKey());
            }
        }
        Iterator<ControllerConfigureInfo.PackageControllerInfo> i = bindList.iterator();
        while (i.hasNext()) {
            ControllerConfigureInfo.PackageControllerInfo PackageControllerInfo = i.next();
            // Config entries start with contain false, so only the entry matched above survives.
            // For example, bindList holding A and B with related device B keeps only B.
            if (!PackageControllerInfo.isContain()) {
                needRefreshGroup = true;
                MeshLightCommands.getInstance().sendLevel(PackageControllerInfo.getGroupMeshAddress(),
                        Integer.parseInt(device.getMeshAddress()), isDeviceOnline(),
                        isGatewayOnline());
                i.remove();
            }
        }
        DeviceUtils.saveControllerConfig(bindList, device, deviceApi, gson);
        return needRefreshGroup;
    }

    /**
     * Time of the previous timing-key press, used for double-press detection in sendRemoteKey.
     */
    long lastClickTime = 0;
    /**
     * Created with the no-argument constructor on the UI thread, so it runs on the main looper. It
     * relays messages to dispatchMessage and also serves the delayed hides.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MeshMiniRemoteControlActivity.this.dispatchMessage(msg);
        }
    };

    /**
     * Message 100 only hides loading. Message 101 also redraws and, for the main server with
     * nothing bound, calls PromptUtils.showPromptOnce with 4.
     */
    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 100:
                dismissLoading();
                break;
            case 101:
                dismissLoading();
                refreshRemoteInfoView();
                if (!DeviceHelper.isMainServer(device)){
                    return;
                }
                if (bindList.size() == 0) {
                    PromptUtils.showPromptOnce(mContext, handler, 4, device.getDeviceCode(), prompt);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Marks the bound entry with the given code as still related, or adds a new entry for it.
     */
    private void addControllerGroup(boolean isGroup, int groupMeshAddress, String code, String roomCode, String key) {
        ControllerConfigureInfo.PackageControllerInfo found = null;
        // Matches by code only. The first match is marked contained and, if it is a group, queued
        // in groupControllers for rebinding.
        for (ControllerConfigureInfo.PackageControllerInfo controllerInfo : bindList) {
            if (code.equals(controllerInfo.getGroupCode())) {
                controllerInfo.setContain(true);
                if (isGroup) {
                    groupControllers.add(controllerInfo);
                }
                found = controllerInfo;
                break;
            }
        }
        // A new entry takes name, logo and room name from the local device or group record when
        // one exists, and its keymap from the server key string; Integer.valueOf throws on a
        // non-numeric key.
        if (found == null) {
            ControllerConfigureInfo.PackageControllerInfo newInfo = new ControllerConfigureInfo().new PackageControllerInfo();
            newInfo.setContain(true);
            DevicelistInfo.DeviceInfo deviceInfo;
            if (isGroup) {
                deviceInfo = DeviceHelper.findGroupInfo(code);
            } else {
                deviceInfo = DeviceHelper.findDeviceInfo(code);
            }
            if (deviceInfo != null) {
                newInfo.setGroupName(deviceInfo.getDeviceName());
                newInfo.setGroupLogo(deviceInfo.getLogo());
                newInfo.setRoomName(deviceInfo.getRoomName());
            }
            newInfo.setGroupCode(code);
            newInfo.setGroupMeshAddress(groupMeshAddress);
            newInfo.setRoomCode(roomCode);
            newInfo.setKeymap(Integer.valueOf(key));
            newInfo.setGroup(isGroup);
            bindList.add(newInfo);
        }
    }

    /**
     * Each key sends a fixed code from the remote's address. Brightness left and right send 2 and
     * 3, and temperature left and right send 4 and 5, all with key 1. The yo key sends key 10 with
     * code 12, and the a11 key goes through sendRemoteKey with key 11.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!DeviceHelper.checkControlPermission(device, MeshMiniRemoteControlActivity.this)){
                return;
            }
            switch (v.getId()) {
                case R.id.ads:
                    MeshLightCommands.getInstance().sendTimedOff(1,meshAddress, 2,
                            isDeviceOnline(), isGatewayOnline());
                    break;
                case R.id.adt:
                    MeshLightCommands.getInstance().sendTimedOff(1,meshAddress, 3,
                            isDeviceOnline(), isGatewayOnline());
                    break;
                case R.id.yo:
                    MeshLightCommands.getInstance().sendTimedOff(10,meshAddress, 12,
                            isDeviceOnline(), isGatewayOnline());
                    break;
                case R.id.a11:
                    sendRemoteKey(11);
                    break;
                case R.id.adu:
                    MeshLightCommands.getInstance().sendTimedOff(1,meshAddress, 4,
                            isDeviceOnline(), isGatewayOnline());
                    break;
                case R.id.adv:
                    MeshLightCommands.getInstance().sendTimedOff(1,meshAddress, 5,
                            isDeviceOnline(), isGatewayOnline());
                    break;
            }
        }
    };


    /**
     * Swaps the brightness or temperature strip between its pressed images on down and the idle
     * image on up. Returning false leaves the event to the click listener.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!DeviceHelper.checkControlPermission(device, MeshMiniRemoteControlActivity.this)){
                // Without permission the background stays unchanged.
                return false;
            }
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    //把按钮设为pressed
                    if (v.getId() == R.id.ads){
                        llBrightness.setBackgroundResource(R.mipmap.ck);
                    }
                    if (v.getId() == R.id.adt){
                        llBrightness.setBackgroundResource(R.mipmap.cl);
                    }
                    if (v.getId() == R.id.adu){
                        llTemperature.setBackgroundResource(R.mipmap.ck);
                    }
                    if (v.getId() == R.id.adv){
                        llTemperature.setBackgroundResource(R.mipmap.cl);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (v.getId() == R.id.ads){
                        llBrightness.setBackgroundResource(R.mipmap.cj);
                    }
                    if (v.getId() == R.id.adt){
                        llBrightness.setBackgroundResource(R.mipmap.cj);
                    }
                    if (v.getId() == R.id.adu){
                        llTemperature.setBackgroundResource(R.mipmap.cj);
                    }
                    if (v.getId() == R.id.adv){
                        llTemperature.setBackgroundResource(R.mipmap.cj);
                    }
                    break;
            }
            return false;
        }
    };


    /**
     * Only the scene report with id 241 ends loading and fills nightInfo. Temperature is shown as
     * value*30+2700, so 10 gives 3000.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(MeshLightSceneInfoEvent event) {
        SceneModelInfo sceneModelInfo = event.getSceneModelInfo();
        LogUtil.logError("场景列表信息=SceneModelInfo===" + sceneModelInfo.toString());
        if (sceneModelInfo.getId()==241){
            dismissLoading();
            nightInfo.setText(getResources().getString(R.string.a48)+":"+sceneModelInfo.getBrightness()+"%  "+
            (getResources().getString(R.string.a49)+":"+(sceneModelInfo.getTemperature()*30+2700))+ "KB");
        }
    }

    /**
     * Keeps one related target and asks the server to delete every other relation. The first
     * device wins, and a group is kept only when there is no device: devices D1, D2 and group G1
     * keep D1 and delete D2 and G1. The deletes pass null info, so they leave bindList alone.
     * Returns null when both lists are empty.
     */
    public Object findFirstDevice(DeviceRelatedInfo deviceInfo) {
        List<DeviceRelatedInfo.MeshDeviceInfo> meshDeviceInfos = deviceInfo.getDevice();
        List<DeviceRelatedInfo.GroupDeviceInfo> deviceGroupInfos = deviceInfo.getDeviceGroup();

        DeviceRelatedInfo.MeshDeviceInfo valid = null;
        for (DeviceRelatedInfo.MeshDeviceInfo item : meshDeviceInfos) {
            if (valid == null){
                valid = item;
            }else {
                requestDeleteRelated(null,false,item.getDeviceCode(),false);
            }
        }
        DeviceRelatedInfo.GroupDeviceInfo validGroupInfo = null;
        for (DeviceRelatedInfo.GroupDeviceInfo item2 : deviceGroupInfos) {
            if (valid == null && validGroupInfo == null){
                validGroupInfo = item2;
            }else {
                requestDeleteRelated(null,true,item2.getDeviceGroupCode(),false);
            }
        }
        if (valid != null) {
            return valid;
        }
        return validGroupInfo;
    }
    /**
     * Applies one bind change through DeviceUtils.updateBindList, then redraws and saves the whole
     * list as the remote's config.
     */
    private void updateController(int control, boolean isBinded, ControllerConfigureInfo.PackageControllerInfo relatedInfo) {
        DeviceUtils.updateBindList(control, isBinded, bindList, relatedInfo);
        refreshRemoteInfoView();
        DeviceUtils.saveControllerConfig(bindList, device, deviceApi, gson);
    }

    /**
     * For a group, shows online members over total in the rp format, counting a member online if
     * its device or gateway flag is set; 2 of 5 online gives 2 and 5. A single device gets one of
     * two texts and colors by the same rule. Nothing changes when its record is missing.
     */
    private void updateStatusView(ControllerConfigureInfo.PackageControllerInfo controllerInfo) {
        if (controllerInfo.isGroup()) {
            List<DevicelistInfo.DeviceInfo> deviceInfos = DeviceUtils.getGroupDevices(controllerInfo.getGroupCode());
            Iterator<DevicelistInfo.DeviceInfo> it = deviceInfos.iterator();
            int onlineDevices = 0;
            while (it.hasNext()) {
                DevicelistInfo.DeviceInfo deviceInfo = it.next();
                onlineDevices += (deviceInfo.isDeviceOnLine() || deviceInfo.isGatewayOnLine()) ? 1 : 0;
            }
            status.setText(TextUtil.fromHtml(String.format(mContext.getResources().getString(R.string.rp), onlineDevices, deviceInfos.size())));
        } else {
            DevicelistInfo.DeviceInfo deviceInfo = DeviceUtils.getDeviceByCode(controllerInfo.getGroupCode());
            if (deviceInfo != null) {
                status.setText(getResources().getString((deviceInfo.isDeviceOnLine() || deviceInfo.isGatewayOnLine()) ? R.string.iq : R.string.ir));
                status.setTextColor(getResources().getColor((deviceInfo.isDeviceOnLine() || deviceInfo.isGatewayOnLine()) ? R.color.ct : R.color.c9));
            }
        }
    }

    /**
     * For a bind, any entry with the same keymap supplies the code for the delete slot beside the
     * new code. Device and group codes go in separate slots by isGroup; replacing group G with
     * device D sends deviceCode D and deleteGroupCode G, with the others null. An unbind deletes
     * the given target's relation instead.
     */
    private void saveRelated(final ControllerConfigureInfo.PackageControllerInfo packageControllerInfo, final boolean bind) {
        if (packageControllerInfo == null) {
            return;
        }
        if (bind) {
            ControllerConfigureInfo.PackageControllerInfo info = null;
            if (bindList != null) {
                for (ControllerConfigureInfo.PackageControllerInfo controllerInfo :
                        bindList) {
                    if (controllerInfo.getKeymap() == packageControllerInfo.getKeymap()) {
                        info = controllerInfo;
                        break;
                    }
                }
            }
            String deviceCode, deleteDeviceCode, groupCode, deleteGroupCode;
            deviceCode = packageControllerInfo.isGroup() ? null : packageControllerInfo.getGroupCode();
            groupCode = packageControllerInfo.isGroup() ? packageControllerInfo.getGroupCode() : null;
            if (info != null) {
                deleteDeviceCode = info.isGroup() ? null : info.getGroupCode();
                deleteGroupCode = info.isGroup() ? info.getGroupCode() : null;
            } else {
                deleteDeviceCode = deleteGroupCode = null;
            }

            requestAddRelated(deviceCode, deleteDeviceCode, groupCode, deleteGroupCode, packageControllerInfo, true);
        } else {
            requestDeleteRelated(packageControllerInfo, packageControllerInfo.isGroup(), packageControllerInfo.getGroupCode(), false);
        }
    }

    /**
     * Adds the relation under the entry's keymap. On success it updates bindList through
     * updateController with isBinded; on failure it shows the error toast unless the screen is
     * finishing.
     */
    private void requestAddRelated(String deviceCode, String deleteDeviceCode, String groupCode, String deleteGroupCode, final ControllerConfigureInfo.PackageControllerInfo controllerInfo, final boolean isBinded) {
        deviceApi.addDeviceRelated(device.getDeviceCode(), deviceCode, deleteDeviceCode, groupCode, deleteGroupCode, String.valueOf(controllerInfo.getKeymap()))
                .enqueue(new CallBack<EmptyInfo>() {
                    @Override
                    public void success(EmptyInfo emptyInfo) {
                        if (isFinishing()) return;
                        updateController(1, isBinded, controllerInfo);
                    }

                    @Override
                    public void fail(int errCode) {
                        LogUtil.logError("-addDeviceRelated-code = " + errCode);
                        if (isFinishing()) return;
                        ErrorToastUtils.handleErrorCode(mContext, errCode);
                    }
                });
    }

    /**
     * Sends code in the device slot or the group slot by isGroup. Only calls that pass an entry
     * update bindList on success.
     */
    public void requestDeleteRelated(final ControllerConfigureInfo.PackageControllerInfo relatedInfo, boolean isGroup, String code, final boolean isBinded) {
        deviceApi.deleteDeviceRelated(device.getDeviceCode(), isGroup ? null : code, !isGroup ? null : code).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo emptyInfo) {
                if (relatedInfo != null) updateController(1, isBinded, relatedInfo);
            }

            @Override
            public void fail(int code) {
                ErrorToastUtils.handleErrorCode(mContext, code);
            }
        });
    }
}
