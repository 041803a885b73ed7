/*
 * Moves the devices the user picked, one at a time, from the app's default mesh network into the
 * family's private mesh, and records each one on the server. Two timed interface steps run first.
 * Then addNextDevice takes the first unprocessed entry, clears its configuration, removes it from
 * its small group if it has one, gets a mesh address from the server and calls updateMesh2. The
 * mesh result comes back through MeshDeviceEvent into handleDeviceEvent, which saves the device,
 * retries it or resets it. The success and failure paths raise processedCount and post
 * STEP_DEVICE_PROCESS, which loops until no entry is left. currentDevice and currentLight hold the
 * single device in flight.
 */
package cn.welnovel.lhzm.ui.activity.mesh;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.command.LightIcons;
import cn.welnovel.lhzm.api.command2.SmartPanelUtils;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.base.StoragePaths;
import cn.welnovel.lhzm.bean.DevicelightInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.Mesh;
import cn.welnovel.lhzm.bean.MeshAddressInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.util.CountryUtil;
import cn.welnovel.lhzm.util.DeviceUtils;
import cn.welnovel.lhzm.util.SharedPrefsUtils;
import cn.welnovel.lhzm.event.AddMeshDeviceSuccessEvent;
import cn.welnovel.lhzm.event.MeshDeviceEvent;
import cn.welnovel.lhzm.service.TelinkLightService;
import cn.welnovel.lhzm.ui.activity.home.AreaSearchDeviceActivity;
import cn.welnovel.lhzm.ui.activity.home.ConnectPowerActivity;
import cn.welnovel.lhzm.ui.activity.home.OpenBluetoothActivity;
import cn.welnovel.lhzm.ui.activity.home.ResetRemoteControlActivity;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;
import com.library.util.ThreadPool;
import com.library.http.CallBack;
import com.library.http.Http;
import com.cyvelia.umenglib.UmengHelper;
import com.orhanobut.hawk.Hawk;
import com.telink.bluetooth.event.DeviceEvent;
import com.telink.bluetooth.light.DeviceInfo;
import com.telink.bluetooth.light.LeUpdateParameters;
import com.telink.bluetooth.light.LightAdapter;
import com.telink.bluetooth.light.Parameters;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class MeshLightAddingActivity extends BaseActivity {

    @BindView(R.id.b4e)
    TextView tvTitle;
    @BindView(R.id.b1d)
    TextView tvProgress;
    @BindView(R.id.xa)    //正在配置设备到私网
    ImageView ivDeviceConfigureNetwork;
    @BindView(R.id.xc)   //正在连接云服务器
    ImageView ivDeviceConnectionToAws;
    @BindView(R.id.x_)  //正在绑定设备
    ImageView ivDeviceBinding;
    @BindView(R.id.ct)
    TextView addSuccessNum;  //添加成功的灯数量
    @BindView(R.id.k3)
    TextView cloudService;
    @BindView(R.id.mw)
    TextView deviceConnectService;

    /**
     * Read in init from the application. Its mesh account and password are the target network when
     * adding and the source network when resetting. Its code is the family sent with
     * saveMeshDevice.
     */
    private FamilyRoomInfo familyRoomInfo;
    /**
     * 扫描到的设备列表
     */
    private ArrayList<DeviceInfo> scannedList;
    /**
     * 用户选择要加入Mesh网络的设备列表
     */
    private ArrayList<DevicelightInfo.ResultBean> selectedList;
    /**
     * Persisted list of device codes, stored under "smart_panel". saveMeshDevice appends a code
     * only for saved devices with product type 17, and never appends the same code twice. It may
     * be null after init.
     */
    private List<String> smartPanelCodes;

    /**
     * 当前要添加到私有网络的设备
     */
    private DevicelightInfo.ResultBean currentDevice;
    /**
     * 用于获取Mesh Address
     */
    private DeviceInfo currentLight;

    /**
     * Devices saved on the server in this session. addedCount grows with each entry and feeds the
     * success number shown by showProgress.
     */
    private ArrayList<DevicelightInfo.ResultBean> addedDevices = new ArrayList<>();
    private int processedCount; //已处理的数量
    /**
     * Percent of progress per selected device, set once in handleStep. With 8 devices it is 100 /
     * 8 = 12.5, so after 3 processed devices the label shows (int) 37.5 = 37.
     */
    private float progressStep;
    /**
     * 记录下成功的数量，对应addedDevices加的灯数量
     */
    private int addedCount;  //添加成功的数量

    private Animation rotateAnimation;
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    /**
     * Tells handleDeviceEvent what a mesh result means. When true, a device is being moved into
     * the private mesh. When false, a device is being reset to the default mesh because the server
     * save failed.
     */
    private boolean isAddingToMesh = true;  //是否是添加灯到私网，默认是true
    /**
     * Compared with the per-device addNumTimes after it is incremented. A device starting at 0 is
     * retried after its first and second failure and given up on after its third.
     */
    private int maxRetryTimes = 3;  //最多重试几次
    /**
     * Message codes for handleStep. startAddingAnimation sends 101 and 102 once each. Code 103 is
     * sent after each device has been processed.
     */
    private static final int STEP_CONFIG_NET = 101;
    private static final int STEP_CONNECT_AWS = 102;  //连接云
    private static final int STEP_DEVICE_PROCESS = 103;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages can still arrive after destruction, since the timeouts and delayed results
            // are posted here. Dropping them keeps the views and shared fields of a dead screen
            // untouched.
            if (isDestroyed()) {
                return;
            }
            int step = msg.what;
            handleStep(step);
        }

    };

    /**
     * 添加设备到私有网络超时
     */
    private Runnable addTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Posted 60 s after an add attempt that got no mesh callback. It releases the server
            // address and records the device as failed after 2 s.
            if (!isDestroyed()) {
                LogUtil.logError("=加灯超时=" + currentLight.meshAddress);
                handler.removeCallbacks(MeshLightAddingActivity.this.addTimeoutTask);
                removeMeshAddress(String.valueOf(currentLight.meshAddress), true);
                postDeviceResult(currentDevice, 2000);
            }
        }
    };

    private Runnable resetTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (!isDestroyed()) {
                // Posted 10 s after a reset attempt that got no mesh callback. The cleanup matches
                // the add timeout: release the address, then record a failure.
                LogUtil.logError("=重置超时=" + currentLight.meshAddress);
                handler.removeCallbacks(MeshLightAddingActivity.this.resetTimeoutTask);
                removeMeshAddress(String.valueOf(currentLight.meshAddress), true);
                postDeviceResult(currentDevice, 2000);
            }
        }
    };

    @Override
    protected int getViewId() {
        return R.layout.cl;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        tvTitle.setText(R.string.lj);

        familyRoomInfo = MyApplication.getInstance().getFamilyRoom();
        // May be null when nothing is stored yet. saveMeshDevice creates the list before it first
        // appends.
        smartPanelCodes = SharedPrefsUtils.getStringList(MyApplication.getInstance(), "smart_panel");

        //刷新服务状态
        refreshServiceStatus();

        // The add loop starts only from this call, through handler messages. Nothing else starts
        // it.
        startAddingAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //移除消息队列，防止内存泄漏的情况
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Both lists come from Hawk storage, not from the bundle. selectedList must be non-null,
        // because startAddingAnimation and addNextDevice iterate it without a null check.
        selectedList = (ArrayList<DevicelightInfo.ResultBean>) Hawk.get("mesh_choice_devices");
        scannedList = (ArrayList<DeviceInfo>) Hawk.get("mesh_scan_devices");
    }

    @OnClick({R.id.w1})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.w1) {
            // Closes every open instance of this screen and abandons any device in progress.
            ActivityStack.getInstance().finishActivitiesOfClass(MeshLightAddingActivity.class);
        }
    }

    /**
     * Runs on the main thread, the same thread that handles the handler's messages. So the event
     * path and the step path never touch currentDevice or the counters at the same time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLightEvent(MeshDeviceEvent event) {
        LogUtil.logError("=EventListener=" + event.getDeviceEvent().getArgs().status);
        handleDeviceEvent(event.getDeviceEvent());
    }

    /**
     * 刷新状态
     */
    private void refreshServiceStatus() {
        // The wording of both status labels depends on the country check.
        boolean isCN = CountryUtil.isChinaCountry();
        deviceConnectService.setText(this.getString(isCN ? R.string.ajh : R.string.a3n));
        cloudService.setText(this.getString(isCN ? R.string.aj_ : R.string.px));
    }

    /**
     * 处理当前动作
     *
     * @param step
     */
    private void handleStep(int step) {
        // 101 marks the network step done and spins the cloud icon. 102 marks the cloud step done,
        // computes progressStep and starts the first device. 103 updates the progress and moves
        // on. Progress is capped at 99, so 100 appears only in navigateToResult.
        switch (step) {
            case STEP_CONFIG_NET:
                ivDeviceConfigureNetwork.clearAnimation();
                ivDeviceConfigureNetwork.setImageResource(R.mipmap.hh);
                ivDeviceConnectionToAws.startAnimation(rotateAnimation);
                break;
            case STEP_CONNECT_AWS:
                ivDeviceConnectionToAws.clearAnimation();
                ivDeviceConnectionToAws.setImageResource(R.mipmap.hh);
                ivDeviceBinding.startAnimation(rotateAnimation);
                progressStep = 100.0F / selectedList.size();
                addNextDevice();
                break;
            case STEP_DEVICE_PROCESS:
                // With 8 devices, after all 8 are processed the value is 12.5 * 8 = 100, but the
                // label shows 99 until navigateToResult writes 100.
                int process = (int) (progressStep * processedCount);  //比如100/8
                showProgress(String.valueOf(process >= 100 ? 99 : process));  //更新进度
                addNextDevice();
                break;
        }
    }

    /**
     * Asks the server to release a mesh address. If the call fails with again set to true, it
     * tries once more with false, so there are at most two requests. The outcome is not awaited
     * and does not affect the add loop.
     */
    private void removeMeshAddress(String meshAddress, boolean again) {
        LogUtil.logError("= 移除meshAddress=");
        deviceApi.delMainUserMeshAddress(Http.getUserCode(), meshAddress).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo result) {
                LogUtil.logError("= 移除meshAddress成功=");
            }

            @Override
            public void fail(int errorCode) {
                LogUtil.logError("= 移除meshAddress失败=");
                if (again) {
                    removeMeshAddress(meshAddress, false);
                }
            }
        });
    }

    /**
     * Picks the first entry whose isAdd is false. isAdd is set on success and on failure, so each
     * entry is visited once. When none are left, the result screen opens.
     */
    private void addNextDevice() {
        DevicelightInfo.ResultBean next = null;
        for (DevicelightInfo.ResultBean deviceInfo : selectedList) {
            if (!deviceInfo.isAdd()) {  //找出未添加的设备
                next = deviceInfo;
                break;
            }
        }

        if (next != null) {
            //删除设备配置
            deleteDeviceConfig(next.getDeviceInfo().getOnlyCode());

            // Devices are matched to scan results by MAC. An entry with no scanned match is
            // recorded as failed at once, with a 0 delay, because no network work was started.
            DeviceInfo light = findScannedDevice(next.getDeviceInfo().getMac());
            if (light != null) {
                removeSmallGroupAndAdd(light, next);
            } else {
                postDeviceResult(next, 0);
            }
        } else {
            navigateToResult();
        }
    }

    private void removeSmallGroupAndAdd(DeviceInfo light, DevicelightInfo.ResultBean next) {
        //移除小组
        DevicelistInfo.DeviceInfo listedDevice = DeviceUtils.findDeviceByOnlyCode(next.getDeviceInfo().getOnlyCode());
        if (listedDevice != null && !TextUtil.isEmpty(listedDevice.getSmallGroupCode())) {
            deviceApi.userRemoveSmallGroupDevice(Http.getUserCode(), listedDevice.getFamilyCode(), listedDevice.getRoomCode()
                    , listedDevice.getSmallGroupCode(), listedDevice.getDeviceCode()).enqueue(new CallBack<EmptyInfo>() {
                @Override
                public void success(EmptyInfo emptyInfo) {
                    //再请求加灯
                    requestMeshAddress(light, next);
                }

                @Override
                public void fail(int code) {
                    requestMeshAddress(light, next);
                }
            });
        } else {
            //请求加灯
            requestMeshAddress(light, next);
        }
    }

    /**
     * Hands both lists, with their isAdd and addMeshSuccess flags, to the result list screen, then
     * closes the screens of this adding flow.
     */
    private void navigateToResult() {
        showProgress(String.valueOf(100));
        ivDeviceBinding.clearAnimation();
        dismissLoading();
        Bundle bundle = new Bundle();
        bundle.putSerializable("add_select_list", selectedList);
        bundle.putSerializable("add_scan_list", scannedList);
        startActivity(bundle, MeshLightAddResultListActivity.class);

        finishRelatedActivities();
    }

    /**
     * 结束Mesh设备相关的页面
     */
    private void finishRelatedActivities() {
        ActivityStack.getInstance().finishActivitySimple(this);
        ActivityStack.getInstance().finishActivitiesOfClass(OpenBluetoothActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(ConnectPowerActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(AreaSearchDeviceActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(ResetRemoteControlActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(ResetMeshLightActivity.class);
        ActivityStack.getInstance().finishActivitiesOfClass(MeshLightAddingActivity.class);
    }

    /**
     * With an empty selection, nothing runs: no spinner, no messages, and the screen stays as it
     * is. The background thread only sleeps and posts. The view work happens in handleStep on the
     * main thread.
     */
    private void startAddingAnimation() {
        if (selectedList.size() > 0) {
            rotateAnimation = AnimationUtils.loadAnimation(MeshLightAddingActivity.this, R.anim.n);
            ivDeviceConfigureNetwork.startAnimation(rotateAnimation);
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        handler.obtainMessage(STEP_CONFIG_NET).sendToTarget();
                        Thread.sleep(1000);
                        handler.obtainMessage(STEP_CONNECT_AWS).sendToTarget();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 从scannedList中查找扫描到的设备
     */
    private DeviceInfo findScannedDevice(String mac) {
        // Compares case-insensitively and skips null items and empty serial numbers. It returns
        // the first match, or null when nothing matches, the list is empty or the MAC is empty.
        DeviceInfo light = null;

        if (scannedList != null && !scannedList.isEmpty()) {
            for (DeviceInfo item : scannedList) {
                if (item != null && !TextUtil.isEmpty(item.serialNumber)
                        && !TextUtil.isEmpty(mac)) {
                    if (item.serialNumber.equalsIgnoreCase(mac)) {
                        light = item;
                        break;
                    }
                }
            }
        }

        return light;
    }

    /**
     * 加灯之前清除设备原生信息和后台配置
     */
    private void deleteDeviceConfig(String onlyCode) {
        // Skips an empty code. Otherwise it deletes the local stored light info and sends a server
        // request that sets a configuration item to null, without checking the result.
        if (TextUtil.isEmpty(onlyCode)) {
            return;
        }

        DBHelper.getInstance().deleteCommonLightInfo(onlyCode);
        deviceApi.setDeviceConfigItem(onlyCode, LightIcons.specialIdOne, null).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo result) {
            }

            @Override
            public void fail(int errorCode) {
                //删除失败
            }
        });
    }

    /**
     * 将选中的更新到该账户对应的用户下
     */
    private void saveMeshDevice(String address, boolean again) {
        // Sends an empty string as the family code when familyRoomInfo is null. The address
        // argument comes from the mesh completion event.
        deviceApi.addMeshDevice(Http.getUserCode(), currentDevice.getDeviceInfo().getOnlyCode()
                , familyRoomInfo == null ? "" : familyRoomInfo.getCode(), address).enqueue(new CallBack<EmptyInfo>() {
            @Override
            public void success(EmptyInfo emptyInfo) {
                //更新成功
                UmengHelper.trackAddDeviceSuccess();

                SmartPanelUtils.deleteDeviceRelated2(currentDevice.getDeviceInfo());

                //添加成功
                handleAddSuccess();

                DevicelightInfo.ResultBean.DeviceInfoBean deviceResult = currentDevice.getDeviceInfo();
                if (deviceResult.getProductType() == 17) {
                    if (smartPanelCodes == null) {
                        smartPanelCodes = new ArrayList<>();
                    }

                    //是否已经包含
                    if (!smartPanelCodes.contains(deviceResult.getOnlyCode())) {
                        Logger.d("--deviceInfo.getOnlyCode() = " + deviceResult.getOnlyCode());
                        smartPanelCodes.add(deviceResult.getOnlyCode());
                        SharedPrefsUtils.saveStringList(MyApplication.getInstance(), "smart_panel", smartPanelCodes);
                    }
                }
            }

            @Override
            public void fail(int code) {
                // A failed save is retried once. A second failure moves the device back to the
                // default mesh, and that reset then ends in a recorded failure, through the reset
                // event or resetTimeoutTask.
                if (again) {
                    saveMeshDevice(address, false);
                } else {
                    //后台接口保存失败的情况下，重置设备
                    UmengHelper.trackAddDeviceFail(getClass().getName(), "saveMeshDeviceToDataBase", "泰凌微MESH设备设置私有网段成功,保存服务器失败!");
                    updateMesh2(currentLight, false);
                }
            }
        });
    }

    /**
     * 处理saveMeshDevice成功保存了的数据
     */
    private void handleAddSuccess() {
        //保存在本地列表内
        currentDevice.setMeshAddress(currentLight.meshAddress);
        addedDevices.add(currentDevice);
        if (selectedList.contains(currentDevice)) {
            currentDevice.setAddMeshSuccess(true);
            currentDevice.setAdd(true);
        }
        EventBus.getDefault().post(new AddMeshDeviceSuccessEvent(currentDevice));
        addedCount++;  //添加成功的数量++
        processedCount++;
        // Sent as a message instead of calling addNextDevice directly, so the next device starts
        // after this network callback has returned.
        handler.obtainMessage(STEP_DEVICE_PROCESS).sendToTarget();
    }

    /**
     * 更新设备的Mesh网络
     */
    private void updateMesh2(DeviceInfo deviceInfo, boolean add) {
        // Set before the update starts, so the result event is read in the right mode. With add
        // true, the default mesh is the old network and the family mesh the new one; with false
        // they swap. A 60 s timeout is armed for an add and a 10 s timeout for a reset.
        isAddingToMesh = add;

        //add为true时从默认网络切到家庭私网，否则切回默认网络
        Mesh mesh = MyApplication.getInstance().getMesh();
        LeUpdateParameters params = Parameters.createUpdateParameters();
        params.setOldMeshName(add ? mesh.name : familyRoomInfo.getUserMeshAccount());
        params.setOldPassword(add ? mesh.password : familyRoomInfo.getUserMeshPassword());
        params.setNewMeshName(add ? familyRoomInfo.getUserMeshAccount() : mesh.name);
        params.setNewPassword(add ? familyRoomInfo.getUserMeshPassword() : mesh.password);
        params.setUpdateDeviceList(deviceInfo);//单次回调的灯
        params.setLtk(StoragePaths.KEY_BYTES);
        LogUtil.logError("=加灯=old：" + mesh.name + "=new:" + familyRoomInfo.getUserMeshAccount()
                + "=meshAddress:" + deviceInfo.meshAddress);
        TelinkLightService.getInstance().updateMesh(params);
        if (add) {
            handler.postDelayed(addTimeoutTask, 60000);
        } else {
            handler.postDelayed(resetTimeoutTask, 10000);
        }
    }

    /**
     * 将设备标记为已处理且添加失败，再处理下一台
     */
    private void postDeviceResult(DevicelightInfo.ResultBean device, int delay) {
        // The callers pass 2000 ms after mesh or cleanup work and 0 when nothing was attempted. A
        // null device still counts as processed, so the loop keeps advancing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (device != null) {
                    device.setAdd(true);  //处理了
                    device.setAddMeshSuccess(false); //加灯结果失败
                }
                processedCount++;
                handler.obtainMessage(STEP_DEVICE_PROCESS).sendToTarget();
            }
        }, delay);
    }

    /**
     * 处理设备事件
     *
     * @param event deviceInfo
     */
    private void handleDeviceEvent(DeviceEvent event) {

        DeviceInfo deviceInfo = event.getArgs();
        int status = deviceInfo.status;
        // Only the two update-mesh statuses are handled. Any other status is logged and ignored,
        // and the pending timeout stays armed.
        switch (status) {
            case LightAdapter.STATUS_UPDATE_MESH_COMPLETED: //单个设备事件回调，记得移除消息队列
                //加灯成功
                if (isAddingToMesh) {
                    LogUtil.logError("= 加灯成功=");
                    // The add timeout is cancelled before the asynchronous save, so a slow server
                    // reply cannot also set off the timeout path.
                    handler.removeCallbacks(addTimeoutTask);
                    //加灯的meshAddress是当前私网的meshAddress
                    saveMeshDevice(String.valueOf(deviceInfo.meshAddress), true);  //保存在服务器
                } else {  //重置成功
                    LogUtil.logError("= 重置设备到私网成功=");
                    handler.removeCallbacks(resetTimeoutTask);
                    //重置成功，移除meshAddress，记为失败，再添加下一台
                    removeMeshAddress(String.valueOf(currentLight.meshAddress), true);
                    postDeviceResult(currentDevice, 2000);
                }
                break;
            case LightAdapter.STATUS_UPDATE_MESH_FAILURE: //单个设备事件回调，记得移除消息队列
                if (isAddingToMesh) {
                    LogUtil.logError("= 加灯失败=number:" + currentDevice.getAddNumTimes());
                    //更新失败的
                    currentDevice.setAddNumTimes(currentDevice.getAddNumTimes() + 1);
                    // The old timeout is cancelled before the retry, because the retry's
                    // updateMesh2 arms a fresh 60 s timeout. The 2 s delay spaces out the
                    // attempts.
                    if (currentDevice.getAddNumTimes() < maxRetryTimes) {
                        handler.removeCallbacks(addTimeoutTask);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateMesh2(currentLight, true);
                            }
                        }, 2000);
                    } else {
                        //达到最大重试次数
                        handler.removeCallbacks(addTimeoutTask);
                        removeMeshAddress(String.valueOf(currentLight.meshAddress), true);
                        postDeviceResult(currentDevice, 2000);
                        UmengHelper.trackAddDeviceFail(MeshLightAddingActivity.class.getName(), "addLightToMesh", "泰凌微MESH设备设置私有网段失败!");
                    }
                } else { //重置回调，重置设备到私网失败,移除meshaddress，再添加下一台
                    LogUtil.logError("=mesh回调，重置设置到私网失败,移除meshaddress，继续添加下一台=");
                    handler.removeCallbacks(resetTimeoutTask);
                    removeMeshAddress(String.valueOf(currentLight.meshAddress), true);
                    postDeviceResult(currentDevice, 2000);
                }
                break;
        }
    }

    /**
     * 请求配置该设备的 meshAddress（从服务器获取）
     */
    private void requestMeshAddress(DeviceInfo light, DevicelightInfo.ResultBean next) {
        // Sets the shared current device before the request. The event handler, the timeouts and
        // saveMeshDevice all read these two fields.
        currentDevice = next;
        currentLight = light;

        deviceApi.getMainUserMeshAddress(Http.getUserCode()).enqueue(new CallBack<MeshAddressInfo>() {
            @Override
            public void success(MeshAddressInfo meshAddress) {
                int address = meshAddress.getMeshAddress();
                // The address from the server is written onto the scanned DeviceInfo, which
                // updateMesh2 then passes to the mesh update. A failed request records a failure
                // at once, since no address was handed out.
                currentLight.meshAddress = address;
                updateMesh2(currentLight, true);
            }

            @Override
            public void fail(int code) {
                postDeviceResult(next, 0);
            }
        });
    }

    private void showProgress(String progress) {
        // Also refreshes the success count, so both labels change together on each step.
        tvProgress.setText(progress);
        addSuccessNum.setText(addedCount + "");
    }

}
