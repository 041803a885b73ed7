/*
 * Runs a staged add flow for the Wi-Fi devices handed over in the bundle. Two timed animation
 * steps come first. Then each device is prepared (newer sockets get an area command), subscribed
 * over the IoT connection and, once an MQTT update shows it connected with a version, registered
 * to the current family room on the server. Work on the MeshTaskExecutor reaches the views only
 * through uiHandler messages 101, 102 and 103. Each device settles at most once, as success or
 * failure, guarded by its result flag, and when processedCount equals the list size the result
 * list page opens.
 */
package cn.welnovel.lhzm.ui.activity.adddevice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.welnovel.lhzm.api.ApiSocketClient;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.api.iot.IotControlSingleton;
import cn.welnovel.lhzm.callback.StringResultListener;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelightInfo;
import cn.welnovel.lhzm.bean.EmptyInfo;
import cn.welnovel.lhzm.bean.GatewayShadowInfo;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.db.SmartSocketInfo;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.ErrorToastUtils;
import cn.welnovel.lhzm.util.StringUtils;
import cn.welnovel.lhzm.event.AddWifiDeviceSuccessEvent;
import cn.welnovel.lhzm.event.MqttConnectEvent;
import cn.welnovel.lhzm.event.MqttUpdateEvent;
import cn.welnovel.lhzm.manger.MeshTaskExecutor;
import cn.welnovel.lhzm.api.gateway.GatewayShadowManager;
import cn.welnovel.lhzm.base.StoragePaths;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.ActivityStack;
import com.library.util.LogUtil;
import com.library.util.StatusBarUtils;
import com.library.util.TextUtil;
import com.library.http.CallBack;
import com.library.http.Http;
import com.cyvelia.umenglib.UmengHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 添加wifi设备
 * 依次显示配网、连接aws、绑定至当前房间的进度，完成后跳转结果列表页面。
 */
public class AutoAddingWifiDeviceActivity extends BaseActivity{


    @BindView(R.id.b4e)
    TextView tvTitle;
    @BindView(R.id.b1d)
    TextView tvProgress;//进度百分比
    @BindView(R.id.ct)
    TextView tvAddSuccessNum;
    @BindView(R.id.xa)
    ImageView ivDeviceConfigureNetwork;//配网加载图片
    @BindView(R.id.xc)
    ImageView ivDeviceConnectionToAws;//连接加载图片
    @BindView(R.id.x_)
    ImageView ivDeviceBinding;//绑定加载图片

    /**
     * Devices passed in under "selected_devices". Each entry's result flag marks it settled and
     * its addMeshSuccess flag records the outcome. The same list objects go on to the result page.
     */
    private ArrayList<DevicelightInfo.ResultBean> selectedDevices;
    /**
     * Only the success path raises this, and it also raises processedCount, so successCount never
     * exceeds processedCount.
     */
    private int successCount;//成功个数
    /**
     * Devices settled by either path; message 103 ends the flow when this reaches
     * selectedDevices.size().
     */
    private int processedCount;//已处理个数
    /**
     * Remainder of 100 divided by the device count, added to every progress value so the last
     * device can reach 100; set in message 102.
     */
    private int progressOffset;
    /**
     * Percentage per settled device. With 3 devices this is 33.33 and the offset is 1, so progress
     * reads 34, 67, then 101, which is shown as 100.
     */
    private double progressStep;//进度增量
    private Animation loadingAnimation;
    private DeviceApi deviceApi = Http.http.createApi(DeviceApi.class);
    /**
     * Set to true when the background loop meets a device that is not a new-version socket, and
     * never cleared in this class. From then on, startAddingDevice also subscribes to and fetches
     * the shadow for later devices.
     */
    private boolean legacySocket;//老插座
    /**
     * Overwritten for each device in the background loop (product type 13), so the failure labels
     * read the value set for the latest device iterated.
     */
    private boolean isGateway;

    @Override
    protected int getViewId() {
        return R.layout.cl;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // A missing key leaves this null, and init then skips the whole flow.
        selectedDevices = (ArrayList<DevicelightInfo.ResultBean>) bundle.getSerializable("selected_devices");
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDarkMode(this);
        tvTitle.setText(R.string.lj);
        MyApplication.getInstance().getFamilyRoom();
        // A null or empty list starts nothing, so no message 103 ever ends the page.
        if (selectedDevices != null && !selectedDevices.isEmpty()) {
            startAddingProcess();
        }
    }

    /**
     * When the IoT connection comes up, startAddingDevice is repeated for every selected device,
     * 300 ms apart on the executor. This covers devices that returned early while disconnected.
     * Settled devices are subscribed again, but their new timeouts do nothing because the result
     * flag is checked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mqttConnectEvent(MqttConnectEvent event){
        if(isFinishing()){
            return;
        }
        MeshTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (DevicelightInfo.ResultBean deviceInfo : selectedDevices) {
                        Thread.sleep(300);
                        startAddingDevice(deviceInfo);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mqttUpdateEvent(MqttUpdateEvent event){
        if(isFinishing()){
            return;
        }
        String deviceCode = event.getDeviceCode();
        String updateAccepted = event.getUpdateAccepted();
        if(TextUtil.isEmpty(deviceCode) || TextUtil.isEmpty(updateAccepted)){
            return;
        }
        SmartSocketInfo deviceInfo = JsonParser.parseUpdateDB(deviceCode, updateAccepted);
        GatewayShadowInfo gatewayInfo = JsonParser.parseGatewayShadow(deviceCode, updateAccepted);
        // The same payload is parsed both as a socket state and as a gateway shadow. A socket
        // counts as added when connected parses to true and ver is non-empty; a gateway counts
        // when conn does the same.
        boolean addSuccess = false;
        if(deviceInfo != null && !TextUtil.isEmpty(deviceInfo.getConnected()) &&
                Boolean.parseBoolean(deviceInfo.getConnected()) && !TextUtil.isEmpty(deviceInfo.getVer())){
            LogUtil.logError("AutoAddWifiDeviceActivityresult-------------addSuccess--------插座--"+deviceInfo.toString());
            addSuccess = true;
        }else if(gatewayInfo != null && !TextUtil.isEmpty(gatewayInfo.getConn()) &&
                Boolean.parseBoolean(gatewayInfo.getConn()) && !TextUtil.isEmpty(gatewayInfo.getVer())){
            LogUtil.logError("AutoAddWifiDeviceActivityresult-------------addSuccess--------网关--"+gatewayInfo.toString());
            addSuccess = true;
        }
        if(!addSuccess){
            return;
        }
        // Matches by device code and binds only a device not yet settled. Updates for a device
        // after it settles do nothing, and the loop stops at the first match.
        for (DevicelightInfo.ResultBean deviceInfo2 : selectedDevices) {
            if(deviceInfo2.getDeviceInfo().getOnlyCode().equals(event.getDeviceCode())){
                if(!deviceInfo2.isResult()){
                    bindDeviceToServer(deviceInfo2);
                }
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes each selected device, 300 ms apart, on the executor rather than the main
        // thread.
        MeshTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (DevicelightInfo.ResultBean deviceInfo : selectedDevices) {
                        Thread.sleep(300);
                        IotControlSingleton.getInstance().unsubscribeByDeviceCode(deviceInfo.getDeviceInfo().getOnlyCode());
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        // Drops the queued 101–103 messages and the three-minute timeout runnables posted by
        // startAddingDevice, so those do not touch the views after destruction.
        uiHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Created during field initialisation on the main thread, so messages are handled on the main
     * looper; background threads use it to reach the views.
     */
    private Handler uiHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Sent one second after start: the network-configuration step is shown done and
                // the connection step starts animating.
                case 101:
                    //取消配网动画
                    ivDeviceConfigureNetwork.clearAnimation();
                    ivDeviceConfigureNetwork.setImageResource(R.mipmap.hh);
                    //开启连接动画
                    ivDeviceConnectionToAws.startAnimation(loadingAnimation);
                    break;
                // Sent a second later: the connection step is done and binding starts animating.
                // The progress math is prepared before the per-device work begins, because message
                // 103 depends on it.
                case 102:
                    //取消连接动画
                    ivDeviceConnectionToAws.clearAnimation();
                    ivDeviceConnectionToAws.setImageResource(R.mipmap.hh);
                    //开启绑定动画
                    ivDeviceBinding.startAnimation(loadingAnimation);
                    progressOffset = 100%selectedDevices.size();
                    progressStep = 100.0/selectedDevices.size();//每个设备的进度
                    addDevicesInBackground();
                    break;
                // Sent after each device settles. The int cast truncates, and values above 100 are
                // shown as 100.
                case 103:
                    int progress = (int) (processedCount * progressStep + progressOffset);
                    tvProgress.setText((progress>=100?100:progress)+"");
                    tvAddSuccessNum.setText(""+successCount);
                    if(processedCount == selectedDevices.size()){
                        //取消绑定加载动画
                        ivDeviceBinding.clearAnimation();
                        dismissLoading();
                        finishAdding();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 完成添加动作
     */
    private void finishAdding(){
        // Closes this page and any SelectWifiDeviceListActivity, then opens the result list with
        // the same list, which now carries each device's flags.
        closeAddingActivities();
        Bundle bundle = new Bundle();
        bundle.putSerializable("selected_devices", selectedDevices);
        startActivity(bundle, WiFiDeviceAddResultListActivity.class);
    }

    /**
     * 关闭当前页面和选择设备列表页面
     */
    private void closeAddingActivities(){
        ActivityStack.getInstance().finishActivitySimple(this);
        ActivityStack.getInstance().finishActivitiesOfClass(SelectWifiDeviceListActivity.class);
    }

    /**
     * 后台逐个添加设备
     */
    private void addDevicesInBackground(){
        MeshTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (DevicelightInfo.ResultBean deviceInfo : selectedDevices) {
                    // Product type 13 is treated as a gateway here and in bindDeviceToServer.
                    isGateway = deviceInfo.getDeviceInfo().getProductType() == 13;
                    // Newer sockets first get the area command at their IP address and continue in
                    // setDeviceArea's success callback; the others go straight to subscription.
                    if(ApiSocketClient.getInstance().isNewVersionSocket(deviceInfo.getDeviceInfo())){
                        setDeviceArea(deviceInfo);
                    }else {
                        legacySocket = true;
                        startAddingDevice(deviceInfo);
                    }


                }
            }
        });
    }

    /**
     * 开始配网流程动画
     */
    private void startAddingProcess() {
        // One animation object is reused for all three step images; only one step animates at a
        // time.
        loadingAnimation = AnimationUtils.loadAnimation(mContext, R.anim.n);
        ivDeviceConfigureNetwork.startAnimation(loadingAnimation);
        MeshTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Fixed one-second pauses pace the step animations; they do not wait on any
                    // device.
                    Thread.sleep(1000);
                    uiHandler.obtainMessage(101).sendToTarget();
                    Thread.sleep(1000);
                    uiHandler.obtainMessage(102).sendToTarget();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 订阅设备状态改变，如版本信息
     */
    private void startAddingDevice(final DevicelightInfo.ResultBean deviceInfo) {
        try {
            // While disconnected, this waits three seconds on the calling thread, asks for a
            // reconnect and returns without subscribing or arming a timeout. mqttConnectEvent
            // later repeats this method for each device.
            if (!IotControlSingleton.getInstance().isConnected()) {
                Thread.sleep(3000);
                IotControlSingleton.getInstance().reconnectIfNeeded();
                return;
            }
            final String mProductCode = deviceInfo.getDeviceInfo().getOnlyCode();
            // A device with an empty code gets no subscription and no timeout.
            if (TextUtils.isEmpty(mProductCode)){
                return;
            }
            IotControlSingleton.getInstance().subscribeByType(mProductCode, 1);
            // Legacy-socket path: subscribe to the shadow, wait three seconds on the calling
            // thread, then request the current shadow.
            if(legacySocket){
                IotControlSingleton.getInstance().subscribeShadow(mProductCode);
                Thread.sleep(3000);
                IotControlSingleton.getInstance().getShadow(mProductCode);
            }
            // Three-minute timeout per device: if nothing has settled the device by then, it is
            // counted as failed. The result check makes this a no-op after a success or an earlier
            // failure.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!deviceInfo.isResult()) {
                        // 3分钟无状态更新，则配网失败
                        //失败打点，统计添加失败的类型原因
                        String eventValue = isGateway ? "添加秒网关超时!":"添加秒插座超时!";
                        UmengHelper.trackAddDeviceFail(getClass().getName(), "null", eventValue);
                        onDeviceAddFailed(deviceInfo);
                    }
                }
            }, 3 * 60 * 1000);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * 绑定设备到当前房间
     */
    private void bindDeviceToServer(final DevicelightInfo.ResultBean deviceInfo){
        // Without a current family room the server call is skipped, and the device stays unsettled
        // until its three-minute timeout fails it.
        final FamilyRoomInfo familyRoom = MyApplication.getInstance().getFamilyRoom();
        if (familyRoom == null) {
            return;
        }
        // Registers the device under the current user and room code. On success, a gateway (type
        // 13) also gets its mesh configuration before the success is counted.
        deviceApi.addWifiDevice(Http.getUserCode(), deviceInfo.getDeviceInfo().getOnlyCode(),familyRoom.getCode())
                .enqueue(new CallBack<EmptyInfo>() {
                    @Override
                    public void success(EmptyInfo result) {
                        if(deviceInfo.getDeviceInfo().getProductType() == 13){
                            sendMeshConfig(deviceInfo.getDeviceInfo().getOnlyCode(), familyRoom);
                        }
                        onDeviceAddSuccess(deviceInfo);
                    }

                    @Override
                    public void fail(int code) {
                        LogUtil.logError("AutoAddWifiDeviceActivityresult------code = "+code);
                        // Once the page is finishing, a failure is neither toasted nor counted.
                        if(isFinishing()){
                            return;
                        }
                        ErrorToastUtils.handleErrorCode(mContext, code);
                        UmengHelper.trackAddDeviceFail(getClass().getName(),
                                "addWifiDevice", isGateway ? "网关添加保存服务器失败!" : "插座添加保存服务器失败!");
                        onDeviceAddFailed(deviceInfo);
                    }
                });
    }




    private void setDeviceArea(final DevicelightInfo.ResultBean resultBean){
        // Builds the area payload and sends it to the device's IP. Success continues with
        // subscription; an error settles the device as failed.
        String arearCmd = DeviceHelper.buildAreaData();
        ApiSocketClient.getInstance().setArear(resultBean.getIpAddress(), arearCmd, new StringResultListener() {
            @Override
            public void onSuccess(String responseBody) {
                startAddingDevice(resultBean);
            }

            @Override
            public void onError(String msg) {
                UmengHelper.trackAddDeviceFail(getClass().getName(),
                        "setArearDataToDevice", isGateway ? "网关设置区域服务器数据失败!" : "设置区域服务器数据失败!");
                onDeviceAddFailed(resultBean);
                LogUtil.logError("AutoAddWifiDeviceActivityresult---"+resultBean.getIpAddress()+"---set arear fail--"+msg);
            }
        });
    }
    /**
     * 处理设备添加失败的场景
     * @param deviceInfo 设备信息对象
     * 功能描述: 当设备添加失败时,更新计数并发送UI更新消息
     */
    private void onDeviceAddFailed(DevicelightInfo.ResultBean deviceInfo){
        // The result flag makes settling idempotent: a timeout after a success, or a second
        // failure, returns here without touching the counts.
        if(deviceInfo.isResult()){
            return;
        }
        // 增加已处理设备计数
        processedCount++;
        // 标记设备已处理
        deviceInfo.setResult(true);
        // 记录设备Mesh添加失败状态
        deviceInfo.setAddMeshSuccess(false);
        // 发送消息通知UI更新进度
        uiHandler.obtainMessage(103).sendToTarget();
    }
    /**
     * 处理设备添加成功的场景
     * @param deviceInfo 设备信息对象
     * 功能描述: 当设备成功添加到家庭室内时,更新计数并发送UI更新消息
     */
    private void onDeviceAddSuccess(DevicelightInfo.ResultBean deviceInfo){
        // Success arriving after the page is finishing, or for a device already settled, is
        // dropped, so no count change and no success event.
        if(isFinishing() || deviceInfo.isResult()){
            return;
        }

        // 更新添加成功计数
        successCount++;
        // 增加已处理设备计数
        processedCount++;
        // 标记设备已处理
        deviceInfo.setResult(true);
        // 记录设备Mesh添加成功状态
        deviceInfo.setAddMeshSuccess(true);
        // 上传添加设备成功数据
        UmengHelper.trackAddDeviceSuccess();
        // 发送设备添加成功事件
        EventBus.getDefault().post(new AddWifiDeviceSuccessEvent(deviceInfo));
        // 发送消息通知UI更新进度
        uiHandler.obtainMessage(103).sendToTarget();
    }

    private void sendMeshConfig(String deviceCode, FamilyRoomInfo familyRoomInfo){
        // Hex-encodes the stored key bytes and writes them, with the room's mesh account and
        // password and the "on" value, into the gateway's reported shadow.
        String meshKey = StringUtils.bytesToHex(StoragePaths.KEY_BYTES);
        String reportedSource = GatewayShadowManager.getInstance().buildShadowJson(familyRoomInfo.getUserMeshAccount(),
                familyRoomInfo.getUserMeshPassword(), meshKey, "on", null, false);
        GatewayShadowManager.getInstance().updateThingShadow(deviceCode, reportedSource);
    }

}
