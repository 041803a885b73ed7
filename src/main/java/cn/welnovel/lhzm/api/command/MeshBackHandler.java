/*
 * Receives Telink Bluetooth mesh callbacks, decodes their raw notification payloads and
 * republishes each one as a typed event on the default EventBus. registerNotifications binds
 * opcodes to event type names and subscribes the singleton through MyApplication. performed then
 * handles connection, scan and error events directly and passes every other NotificationEvent to
 * dispatchNotification. dispatchNotification is public and takes an isGateway flag, which
 * performed always sets to false. It picks a decoder by opcode, and for opcode 0xF9 by the
 * deviceType and seriesCategory fields, which must be set first through their setters. Decoders
 * read fixed byte positions, mask them to 0..255 and post events; handleOnlineStatus also writes
 * its result into the selected device info held by MyApplication.
 */
package cn.welnovel.lhzm.api.command;

import android.text.TextUtils;

import cn.welnovel.lhzm.api.mesh.back.meshinfo.AlarmInfo;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.CountdownInfo;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.RemoteInfo;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.SceneModelInfo;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.BarnLampMesh;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.InductorLampMesh;
import cn.welnovel.lhzm.bean.LinearLampMesh;
import cn.welnovel.lhzm.bean.MeshNetworkUpgradeInfo;
import cn.welnovel.lhzm.util.ByteUtils;
import cn.welnovel.lhzm.util.ColorHelper.ColorUtils;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.util.StringUtils;
import cn.welnovel.lhzm.event.GetBarnLampEvent;
import cn.welnovel.lhzm.event.GetInductorLampEvent;
import cn.welnovel.lhzm.event.GetLinearLampEvent;
import cn.welnovel.lhzm.event.GetMeshDeviceTime;
import cn.welnovel.lhzm.event.LightBeltDynamicEvent;
import cn.welnovel.lhzm.event.MeshDeviceEvent;
import cn.welnovel.lhzm.event.MeshDeviceUpgradeStateEvent;
import cn.welnovel.lhzm.event.MeshLightAlarmInfoEvent;
import cn.welnovel.lhzm.event.MeshLightCountDownEvent;
import cn.welnovel.lhzm.event.MeshLightDeviceInfoEvent;
import cn.welnovel.lhzm.event.MeshLightGroupEvent;
import cn.welnovel.lhzm.event.MeshLightRemoteEvent;
import cn.welnovel.lhzm.event.MeshLightScanEvent;
import cn.welnovel.lhzm.event.MeshLightSceneInfoEvent;
import cn.welnovel.lhzm.event.MeshNetworkUpgradeEvent;
import cn.welnovel.lhzm.event.OffLineNotifyEvent;
import cn.welnovel.lhzm.event.OnDeviceStateEvent;
import cn.welnovel.lhzm.event.OnlineStatusEvent;
import cn.welnovel.lhzm.event.PowerStateEvent;
import cn.welnovel.lhzm.event.ServiceConnectedEvent;
import cn.welnovel.lhzm.event.SmartPanelBackInfoEvent;

import com.library.util.LogUtil;

import com.telink.bluetooth.event.DeviceEvent;
import com.telink.bluetooth.event.LeScanEvent;
import com.telink.bluetooth.event.NotificationEvent;
import com.telink.util.Event;
import com.telink.util.EventListener;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One shared instance. Its deviceType and seriesCategory fields apply to every 0xF9 notification
 * it decodes, so they describe one device at a time.
 */
public class MeshBackHandler implements EventListener<String> {

    private static MeshBackHandler instance;

    private MeshBackHandler() {
    }

    /**
     * Creates the instance lazily. The method is synchronized so that two threads calling at once
     * cannot each build their own copy.
     */
    public static synchronized MeshBackHandler getInstance() {
        if (instance == null)
            instance = new MeshBackHandler();
        return instance;
    }


    //注册通知的事件
    public void registerNotifications() {
        // Binds each opcode to an event type name in the Telink library. None of these names has a
        // case in performed, so these notifications reach the default branch and then
        // dispatchNotification.
        NotificationEvent.register((byte) 0xF9, "com.telink.bluetooth.light.GET_MESH_LIGHT_INFO");
        NotificationEvent.register((byte) 0xF6, "com.telink.bluetooth.light.EVENT_DEVICE_INFO");
        NotificationEvent.register((byte) 0xF7, "com.telink.bluetooth.light.GET_MESH_REMOTER_INFO");
        NotificationEvent.register((byte) 0xF3, "com.telink.bluetooth.light.GET_MESH_COUNTDOWN_INFO");
        NotificationEvent.register((byte) 0xFB, "com.telink.bluetooth.light.GET_MESH_LIGHT_POWER_STATE");
        // 0xDB is registered under the brightness-response name, but dispatchNotification decodes
        // opcode 0xDB with handleDeviceUpgradeState.
        NotificationEvent.register((byte) 0xDB, "com.telink.bluetooth.light.GET_LIGHT_BRIGHTNESS_RESPONSE");

        // Types such as EVENT_GET_TIME, EVENT_GET_SCENE, EVENT_GET_GROUP and GET_DEVICE_STATE have
        // no case in performed. They are acted on only when they arrive as NotificationEvent
        // instances through the default branch.
        MyApplication.getInstance().addEventListener("com.telink.bluetooth.light.EVENT_DEVICE_INFO", this);
        MyApplication.getInstance().addEventListener("com.telink.bluetooth.light.GET_MESH_LIGHT_INFO", this);
        MyApplication.getInstance().addEventListener("com.telink.bluetooth.light.EVENT_STATUS_CHANGED", this);
        MyApplication.getInstance().addEventListener("com.telink.bluetooth.light.EVENT_ONLINE_STATUS", this);
        MyApplication.getInstance().addEventListener("com.telink.bluetooth.light.EVENT_GET_TIME", this);
        MyApplication.getInstance().addEventListener("com.telink.bluetooth.light.EVENT_SERVICE_CONNECTED", this);
        MyApplication.getInstance().addEventListener("com.telink.bluetooth.light.EVENT_OFFLINE", this); //网络断开
        MyApplication.getInstance().addEventListener("com.telink.bluetooth.light.EVENT_ERROR", this); //网络断开
        MyApplication.getInstance().addEventListener("com.telink.bluetooth.light.GET_MESH_REMOTER_INFO", this);
        MyApplication.getInstance().addEventListener("com.telink.bluetooth.light.GET_MESH_COUNTDOWN_INFO", this);
        MyApplication.getInstance().addEventListener("com.telink.bluetooth.light.GET_MESH_LIGHT_POWER_STATE", this);
        MyApplication.getInstance().addEventListener("com.telink.bluetooth.light.EVENT_GET_SCENE", this);
        MyApplication.getInstance().addEventListener("com.telink.bluetooth.light.EVENT_LE_SCAN", this);
        MyApplication.getInstance().addEventListener("com.telink.bluetooth.light.EVENT_LE_SCAN_COMPLETED", this);
        MyApplication.getInstance().addEventListener("com.telink.bluetooth.light.EVENT_LE_SCAN_TIMEOUT", this);
        MyApplication.getInstance().addEventListener("com.telink.bluetooth.light.EVENT_GET_GROUP", this);
        MyApplication.getInstance().addEventListener("com.telink.bluetooth.light.GET_DEVICE_STATE", this);
        MyApplication.getInstance().addEventListener("com.telink.bluetooth.light.GET_LIGHT_BRIGHTNESS_RESPONSE", this);
    }

    //取消通知的事件
    public void unregisterNotifications() {
        // Removes this listener from MyApplication. The opcode bindings made with
        // NotificationEvent.register are not undone here.
        MyApplication.getInstance().removeEventListener(this);
    }

    @Override
    public void performed(Event<String> event) {
        if (event == null) {
            return;
        }
        switch (event.getType()) {
            case "com.telink.bluetooth.light.EVENT_STATUS_CHANGED":
                // Only DeviceEvent instances are forwarded; any other event with this type is
                // dropped after the check.
                if (event instanceof DeviceEvent) {
                    DeviceEvent deviceEvent = (DeviceEvent) event;
                    handleDeviceEvent(deviceEvent);
                    LogUtil.logError("---DeviceEvent---status:" + deviceEvent.getArgs().status);
                }
                break;
            case "com.telink.bluetooth.light.EVENT_LE_SCAN":
                // Scan results post MeshLightScanEvent with code 1 through handleLeScan. Timeout
                // and completion below post codes 2 and 3 with no payload.
                LeScanEvent leScanEvent = (LeScanEvent) event;
                handleLeScan(leScanEvent);
                break;
            // Offline and error events both post the same OffLineNotifyEvent, so subscribers
            // cannot tell them apart.
            case "com.telink.bluetooth.light.EVENT_OFFLINE":
                onOffline();
                break;
            case "com.telink.bluetooth.light.EVENT_ERROR":
                onOffline();
                break;
            case "com.telink.bluetooth.light.EVENT_SERVICE_CONNECTED":
                onServiceConnected();
                break;
            case "com.telink.bluetooth.light.EVENT_LE_SCAN_TIMEOUT":
                EventBus.getDefault().post(new MeshLightScanEvent(2, null));
                break;
            case "com.telink.bluetooth.light.EVENT_LE_SCAN_COMPLETED":
                EventBus.getDefault().post(new MeshLightScanEvent(3, null));
                break;
            default:
                // Every other type is decoded only when it is a NotificationEvent. Notifications
                // arriving this way are treated as direct, not relayed by a gateway.
                if (event instanceof NotificationEvent) {
                    NotificationEvent notificationEvent = (NotificationEvent) event;
                    int dest = notificationEvent.getArgs().deviceInfo.meshAddress;
                    int src = notificationEvent.getArgs().src;
                    byte[] params = notificationEvent.getArgs().params;
                    // The opcode is narrowed to a byte to match the byte-typed opcode parameter of
                    // dispatchNotification.
                    dispatchNotification((byte) notificationEvent.getArgs().opcode, params, src, notificationEvent, false);
                }
                break;
        }
    }

    /**
     * Decodes one notification and posts the matching event. The method is synchronized on the
     * singleton, so calls from the listener and from any other caller are decoded one at a time.
     * An opcode with no case is ignored. Most decoders read fixed positions without checking the
     * length, so the payload must be as long as their layout.
     */
    public synchronized void dispatchNotification(byte opcode, byte[] params, int src, NotificationEvent event, boolean isGateway) {
        // The byte is sign-extended, so 0xFB arrives here as -5. Each case label is cast to byte
        // for the same reason: (byte) 0xFB is also -5, and the match works.
        int opcodeI = opcode;
        LogUtil.logError("-switchNotificationEvent-meshAddress:" + src + "---params：" + Arrays.toString(params) + "---isGateway:" + isGateway);
        DevicelistInfo.DeviceInfo deviceInfo = MyApplication.getInstance().getDeviceInfo();

        // Gateway copies are skipped while the selected device can be reached directly. For a
        // group, that means getGroupOnlineDevice returns a non-empty list; for a single device,
        // that isDeviceOnLine is true. Example: an online single device receiving a gateway 0xDC
        // notification returns here and posts nothing. With no selected device, gateway data is
        // always decoded.
        if (deviceInfo != null) {
            if (deviceInfo.isGroup()){
                List<String> lightDeviceList = deviceInfo.getGroupOnlineDevice();
                if (!ListUtils.isEmpty(lightDeviceList) && isGateway){
                    return;
                }
            }else if (deviceInfo.isDeviceOnLine() && isGateway){
                return;
            }
        }
        switch (opcodeI) {
            // 灯光状态返回，包括颜色值，色温，亮度
            case (byte) 0xFB:
                handlePowerStateOrLightBelt(params,isGateway);
                break;
            //倒计时处理
            case (byte) 0xF3:
                handleCountdownInfo(params, src,isGateway);
                break;
            //设备上下线
            case (byte) 0xDC:
                handleOnlineStatus(params, event,isGateway);
                break;
            // 推送时间
            case (byte) 0xE9:
                handleGetTime(params);
                break;
            case (byte) 0xD4:
                handleGroupInfo(params, src);
                break;
            //获取版本信息
            case (byte) 0xF6:
                handleNetworkUpgradeOrDeviceInfo(params, src);
                break;
            //设备升级状态
            case (byte) 0xDB:
                handleDeviceUpgradeState(params);
                break;
            case (byte) 0xC8:
                handleDeviceState(event);
                break;
            // 灯状态
            case (byte) 0xF9:
                // Opcode 0xF9 is decoded by product, and the checks run in order. deviceType 10
                // goes to the barn decoder when seriesCategory is 8, to the inductor decoder when
                // it is 10, and to handleAlarmInfo otherwise. deviceType 12 with seriesCategory 8
                // is decoded as a barn lamp; other 12s go to alarms. Unlisted types post nothing,
                // and that includes the default 0 before setDeviceType runs.
                if ((deviceType == 10 && seriesCategory == 8) || (deviceType == 12 && seriesCategory == 8) || deviceType == 5){
                    handleBarnLampInfo(params);
                }else if ((deviceType == 1 && seriesCategory == 3) || (deviceType == 10 && seriesCategory == 10)){
                    handleInductorLampInfo(params);
                }else if (deviceType == 16){
                    handleLinearLampInfo(params);
                }else if (deviceType == 4 || deviceType == 18 || deviceType == 20 || deviceType == 2 || deviceType == 8 || deviceType == 9
                        || deviceType == 10 || deviceType == 11 || deviceType == 19 || deviceType == 12){
                    handleAlarmInfo(params, src, isGateway);
                }
                break;
            case (byte) 0xC1:
                handleSceneInfo(params, src);
                break;
            // 遥控器
            case (byte) 0xF7:
                // Both decoders read the same payload, so one 0xF7 notification posts both a
                // MeshLightRemoteEvent and a SmartPanelBackInfoEvent.
                handleRemoteInfo(params, src);
                handleSmartPanelInfo(params, src);
                break;
        }
    }

    /**
     * Expects at least six bytes: action, state, a two-byte device type joined by
     * ByteUtils.bytesToInt, and two version bytes. The version string is the hex of the first
     * version byte followed by the hex of the second, passed through StringUtils.padLeft with
     * width 2.
     */
    private void handleDeviceUpgradeState(byte[] params) {
        int action = params[0] & 0xff;
        int state = params[1] & 0xff;
        int deviceType = ByteUtils.bytesToInt(params[2], params[3]);
        int v1 = params[4] & 0xff;
        int v2 = params[5] & 0xff;
        String softwareVersion = Integer.toHexString(v1) + StringUtils.padLeft(Integer.toHexString(v2),2);
        MeshDeviceUpgradeStateEvent upgradeStateEvent = new MeshDeviceUpgradeStateEvent(action, state, deviceType, softwareVersion);
        EventBus.getDefault().post(upgradeStateEvent);
    }

    /**
     * The payload layout is id, port number, a 16-bit keep time, mode, ids and the ten-timing id,
     * so at least seven bytes are read.
     */
    private void handleRemoteInfo(byte[] params, int src) {
        List<Integer> params_list = new ArrayList<>();
        for (int j = 0; j < params.length; j++) {
            params_list.add(params[j] & 0xff);
        }
        int id = params[0] & 0xff;
        int portNum = params[1] & 0xff;
        int keep_time1 = params[2] & 0xff;
        int keep_time2 = params[3] & 0xff;
        // The low byte comes first: params[2] = 0x2C and params[3] = 0x01 give 0x012C, which is
        // 300.
        int keep_time = (keep_time2 << 8) + keep_time1;
        int mode = params[4] & 0xff;
        int ids = params[5] & 0xff;
        int tenTimingId = params[6] & 0xff;
        RemoteInfo remoteInfo = new RemoteInfo(id, src, portNum, keep_time, mode, ids, tenTimingId);
        LogUtil.logError("MeshBack--onRemoterInfoNotify:" + remoteInfo.toString());
        EventBus.getDefault().post(new MeshLightRemoteEvent(remoteInfo));
    }

    /**
     * Decodes sensor-lamp data whose first byte carries both a type and a data type, split apart
     * by ByteUtils. Only type 0 fills any fields. Any other type posts an event with every field
     * zero except the timing id.
     */
    private void handleInductorLampInfo(byte[] params) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int j = 0; j < params.length; j++) {
            stringBuffer.append(params[j] & 0x0F);
            stringBuffer.append("===");
        }
        Logger.d("-onInductorLampInfoNotify === " + Arrays.toString(params), new Object[0]);
        // An empty array posts nothing; any non-empty array posts exactly one event.
        if (params != null && params.length >= 1) {
            int type = ByteUtils.getType(params[0]);
            int dataType = ByteUtils.getDataType(params[0]);
            int auto_mode = 0;
            int state = 0;
            int valid_time = 0;
            int start_hour = 0;
            int start_min = 0;
            int set_timing_id = 0;//设置的定时器id
            int light_on_time = 0; //灯点亮时长
            int close_time = 0; //设置关闭时长
            int day_vale = 0;
            int low_seconds = 0;
            if (type == 0) {
                // Data type 0 is the automatic-mode layout in bytes 1 to 3. Every other data type
                // first reads state, valid time and start time from bytes 1 to 4, then its own
                // fields.
                if (dataType != 0) {
                    state = (params[1] & 0xff);
                    valid_time = (params[2] & 0xff); //有效感应时间
                    start_hour = params[3] & 0xff;
                    start_min = params[4] & 0xff;
                    //24小时格式特殊处理
                    if (start_hour == 24) {
                        start_hour = 23;
                        start_min = 59;
                    }
                    //设置模式
                    if (dataType == 1) {
                        // Data type 1 reads through params[9], so it needs ten bytes.
                        set_timing_id = params[5] & 0xff; //计时器ID
                        light_on_time = params[6] & 0xff; //灯点亮时长
                        close_time = params[7] & 0xff;//设置关闭时长
                        day_vale = params[8] & 0xff;//持续天数
                        low_seconds = params[9] & 0xff;//持续的秒数
                    } else if (dataType == 2) {
                        set_timing_id = params[5] & 0xff; //计时器ID
                        light_on_time = params[7] & 0xff; //灯点亮时长
                        close_time = params[6] & 0xff;//设置关闭时长
                    } else if (dataType == 3) {
                        light_on_time = params[5] & 0xff; //灯点亮时长
                        close_time = params[6] & 0xff;//设置关闭时长
                    }
                } else {
                    auto_mode = params[1] & 0xff;
                    light_on_time = params[2] & 0xff; //灯点亮时长
                    close_time = params[3] & 0xff;//设置关闭时长
                }
            }
            // A zero timing id is replaced by 1, even for types and data types that never read
            // one, so subscribers never receive id 0 from this decoder.
            if (set_timing_id == 0) {
                set_timing_id = 1;
            }
            InductorLampMesh inductorLampMesh = new InductorLampMesh(type, dataType, auto_mode, state, valid_time, start_hour,
                    start_min, set_timing_id, light_on_time, close_time, day_vale, low_seconds);
            EventBus.getDefault().post(new GetInductorLampEvent(inductorLampMesh));
        }
    }

    /**
     * Only a payload of exactly ten bytes is decoded; any other length is dropped without an
     * event.
     */
    private void handleAlarmInfo(byte[] params, int src, boolean isGateway) {
        if (params != null && params.length == 10) {
            List<Integer> ids_list = new ArrayList<>();
            // The id list collects every non-zero byte of the whole payload, not just one field.
            // For [3, 1, 8, 30, 0, 0, 127, 80, 0, 5] it holds 3, 1, 8, 30, 127, 80 and 5. Byte 9
            // reaches the event only through this list.
            for (byte b : params) {
                int data = b & 0xff;
                if (data > 0) {
                    ids_list.add(data);
                }
            }
            AlarmInfo alarmInfo = new AlarmInfo();
            alarmInfo.setTimingIds(ids_list);
            alarmInfo.setId(params[0] & 0xff);
            alarmInfo.setState(params[1] & 0xff);
            alarmInfo.setStartHour(params[2] & 0xff);
            alarmInfo.setStartMin(params[3] & 0xff);
            alarmInfo.setEndHour(params[4] & 0xff);
            alarmInfo.setEndMin(params[5] & 0xff);
            alarmInfo.setRepeate(params[6] & 0xff);
            alarmInfo.setBrightness(params[7] & 0xff);
            alarmInfo.setSceneId(params[8] & 0xff);
            LogUtil.logError("MeshBack--onTimerNotify:" + alarmInfo.toString());
            EventBus.getDefault().post(new MeshLightAlarmInfoEvent(src, alarmInfo, isGateway));
        }
    }

    private void handleBarnLampInfo(byte[] params) {
        // Needs at least nine bytes. Byte 0 is not stored in the object; it only decides whether
        // the object is posted.
        if (params != null && params.length >= 9) {
            int state = (params[1] & 0xff);
            int checking_times = (params[2] & 0xff); //感应检测试
            int valid_time = (params[3] & 0xff); //有效感应时间
            int rend_luminance = (params[4] & 0xff);//低亮度
            int dim_mode = (params[5] & 0xff);//是否进入抖光模式
            int dim_time = (params[6] & 0xff);
            int sence = (params[7] & 0xff);
            int set_timing_id = (params[8] & 0xff);//设置的定时器id

            BarnLampMesh barnLampMesh = new BarnLampMesh(state, checking_times, valid_time,
                    rend_luminance, dim_mode, dim_time, sence, set_timing_id);
            Logger.d("MeshBack---BarnLampActivity---" + Arrays.toString(params) + barnLampMesh.toString());
            // Only a first byte of 0x81 posts GetBarnLampEvent; any other header is logged and
            // discarded.
            if (params[0] == (byte) 0x81) {
                EventBus.getDefault().post(new GetBarnLampEvent(barnLampMesh));
            }
        }
    }

    /**
     * Linear-lamp data splits byte 0 into type and data type the same way as the inductor decoder,
     * using data types 4, 5 and 6. Type 0 with any other data type, and any non-zero type, posts
     * an event with every field zero.
     */
    private void handleLinearLampInfo(byte[] params) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int j = 0; j < params.length; j++) {
            stringBuffer.append(params[j] & 0x0F);
            stringBuffer.append("===");
        }
        if (params != null && params.length >= 1) {
            int type = ByteUtils.getType(params[0]);
            int dataType = ByteUtils.getDataType(params[0]);
            int wait_state = 0;
            int trigger_delay_times = 0;
            int trigger_low_luminance = 0;

            int state = 0; //状态
            int start_hour = 0;
            int start_min = 0;
            int end_hour = 0;
            int end_min = 0;
            int repeat_code = 0;

            int set_state = 0;
            int set_timing_id = 0;//设置的定时器id
            int bright = 0;
            int colour_temperature = 0;
            int delay_times = 0;
            int trigger_scence = 0;
            int set_repeat_code = 0;
            if (type == 0) {
                if (dataType != 0) {
                    //无人体感应等待
                    if (dataType == 4) {
                        wait_state = (params[1] & 0xff);
                        trigger_delay_times = (params[2] & 0xff);
                        trigger_low_luminance = params[3] & 0xff;
                    } else if (dataType == 5) { //人体感应触发
                        state = (params[1] & 0xff);
                        start_hour = (params[2] & 0xff);
                        start_min = params[3] & 0xff;
                        end_hour = params[4] & 0xff;
                        end_min = params[5] & 0xff;
                        repeat_code = params[6] & 0xff;
                    } else if (dataType == 6) { //设置模式
                        set_state = (params[1] & 0xff);
                        set_timing_id = params[2] & 0xff;
                        bright = params[3] & 0xff;
                        colour_temperature = params[4] & 0xff;
                        delay_times = params[5] & 0xff;//感应触发时间
                        trigger_delay_times = params[6] & 0xff;//触发后延时时间
                        trigger_low_luminance = params[7] & 0xff;
                        trigger_scence = params[8] & 0xff;
                        set_repeat_code = params[9] & 0xff;
                    }
                }
            }
            // The arguments follow the constructor's order, which puts both hours before both
            // minutes, unlike the declaration order above.
            LinearLampMesh linearLampMesh = new LinearLampMesh(type, dataType, wait_state, trigger_delay_times,
                    trigger_low_luminance, state, start_hour, end_hour, start_min, end_min, repeat_code, set_state,
                    set_timing_id, bright, colour_temperature, delay_times, trigger_scence, set_repeat_code);
            linearLampMesh.setCacheInfo(false);
            LogUtil.logError("-onLinearLampInfoNotify === " + linearLampMesh.toString());
            EventBus.getDefault().post(new GetLinearLampEvent(linearLampMesh));
        }
    }

    /**
     * Forwards the raw NotificationEvent for opcode 0xC8 without decoding it, so subscribers read
     * its arguments themselves.
     */
    private void handleDeviceState(NotificationEvent event) {
        EventBus.getDefault().post(new OnDeviceStateEvent(event));
    }

    /**
     * Bytes 2 and 3 are passed as signed Java bytes, so values above 127 arrive negative (0x80
     * becomes -128). Every other field is masked to 0..255. The method reads through params[9], so
     * ten bytes are required.
     */
    private void handleSmartPanelInfo(byte[] params, int src) {
        int action = params[0] & 0xff;
        int key = params[1] & 0xff;
        int fourth_byte = params[4] & 0xff;
        int fifth_byte = params[5] & 0xff;
        int sixth_byte = params[6] & 0xff;
        int seventh_byte = params[7] & 0xff;
        int eight_byte = params[8] & 0xff;
        int ninth_byte = params[9] & 0xff;
        SmartPanelBackInfoEvent backInfoEvent;
        SmartPanelBackInfoEvent.Builder builder = new SmartPanelBackInfoEvent.Builder();
        backInfoEvent = builder.destAddress(src)
                .action(action)
                .key(key)
                .second_byte(params[2])
                .third_byte(params[3])
                .fourth_byte(fourth_byte)
                .fifth_byte(fifth_byte)
                .sixth_byte(sixth_byte)
                .seventh_byte(seventh_byte)
                .eight_byte(eight_byte)
                .ninth_byte(ninth_byte)
                .build();
        Logger.d("MeshBack--MeshBack--onSmartPanelInfoNotify:" + backInfoEvent);
        EventBus.getDefault().post(backInfoEvent);
    }

    /**
     * 处理网络升级信息或设备信息的返回
     *
     * @param params ：byte的可变长数据
     */
    private void handleNetworkUpgradeOrDeviceInfo(byte[] params, int src) {
        // A payload that starts with the marker pair 0xFE, 0xC9 is a network-upgrade report and
        // must hold ten bytes. Anything else is forwarded raw as device info. At least two bytes
        // are needed to test the marker when the first byte is 0xFE.
        if (params != null && params.length > 0) {
            if (((params[0] & 0xff) == 0xFE) && ((params[1] & 0xff) == 0xC9)) {
                int type = params[2] & 0xff;
                int mesh_id = params[3] & 0xff;
                int network_id1 = params[4] & 0xff;
                int network_id2 = params[5] & 0xff;
                int device_id = params[6] & 0xff;
                int freshCnt = params[7] & 0xff;
                // Byte 7 packs two fields: the top bit is the updated flag and the low seven bits
                // are the percentage. For 0xB2 the signed byte is -78; shifting right by 7 gives
                // -1, and masking with 1 gives 1. Meanwhile 0xB2 & 0x7F gives 50.
                int hasUpdated = params[7] >> 7 & 0x01;
                int updatePercent = params[7] & 0x7F;
                int newVersionByte1 = params[8] & 0xff;
                int newVersionByte2 = params[9] & 0xff;
                String newVersion = Integer.toHexString(newVersionByte1) + StringUtils.padLeft(Integer.toHexString((newVersionByte2)),2);
                // A type of 1 becomes true in the first constructor argument; any other type value
                // becomes false.
                MeshNetworkUpgradeInfo networkUpgradeInfo = new MeshNetworkUpgradeInfo(type == 1,mesh_id,network_id1,network_id2,device_id,hasUpdated,updatePercent,newVersion);
                LogUtil.logError("-MeshNetworkUpgradeEvent-params：" + Arrays.toString(params) + "---meshAddress：" + src + "---networkUpgradeInfo:" + networkUpgradeInfo + "===" + freshCnt);
                EventBus.getDefault().post(new MeshNetworkUpgradeEvent(src, networkUpgradeInfo));
            } else {
                //这个数据对于网络升级来说是没有用的
                LogUtil.logError("-MeshLightDeviceInfoEvent-" + Arrays.toString(params));
                EventBus.getDefault().post(new MeshLightDeviceInfoEvent(src, params));
            }
        }
    }

    /**
     * Posts every byte of the group reply, masked to 0..255, together with the source address, and
     * leaves the list layout to subscribers. An empty array posts an empty list.
     */
    private void handleGroupInfo(byte[] params, int src) {
        ArrayList<Integer> params_list = new ArrayList<>();
        for (int j = 0; j < params.length; j++) {
            params_list.add(params[j] & 0xff);
        }
        EventBus.getDefault().post(new MeshLightGroupEvent(src, params_list));
    }

    private void onOffline() {
        EventBus.getDefault().post(new OffLineNotifyEvent());
    }

    private void onServiceConnected() {
        EventBus.getDefault().post(new ServiceConnectedEvent());
    }

    /**
     * The loop builds a text listing of the bytes and also tests whether every byte is zero. An
     * all-zero payload, or an empty one, posts a bare LightBeltDynamicEvent with no fields and no
     * gateway flag set.
     */
    private void handlePowerStateOrLightBelt(byte[] params, boolean isGateway) {
        StringBuffer stringBuffer = new StringBuffer();
        boolean flag = true;
        for (int j = 0; j < params.length; j++) {
            stringBuffer.append("params[");
            stringBuffer.append(j);
            stringBuffer.append("] = ");
            stringBuffer.append(params[j] & 0xff);
            stringBuffer.append("; ");
            if (flag && params[j] != 0) {
                flag = false;
            }
        }
        if (flag) {
            EventBus.getDefault().post(new LightBeltDynamicEvent());
        } else {
            int state = params[0] & 0xff;
            // States 0xA5, 0x75 and 0x00 share one eight-byte power-state layout, and the last
            // constructor argument is true only for 0xA5. State 0x00 reaches this branch only when
            // some later byte is non-zero, because an all-zero payload was handled above.
            if (state == 0xA5 || state == 0x75 || state == 0x00) {
                int gear = (params[1] & 0xff);
                int on_off = (params[2] & 0xff);
                int foot_state = (params[3] & 0xff);
                int day_vale = (params[4] & 0xff);
                int low_seconds = (params[5] & 0xff);
                int bright = (params[6] & 0xff);
                int temperature = (params[7] & 0xff);
                PowerStateEvent powerStateEvent = new PowerStateEvent(state, gear, on_off, foot_state, day_vale, low_seconds, bright, temperature, state == 0xA5);
                EventBus.getDefault().post(powerStateEvent);
                LogUtil.logError("=onPowerStateInfo=" + powerStateEvent.toString());
            } else if (state == 0x79) {
                LightBeltDynamicEvent lightBeltDynamicEvent = new LightBeltDynamicEvent();
                lightBeltDynamicEvent.setGateway(isGateway);
                lightBeltDynamicEvent.setSceneId((params[1] & 0xff));
                int colorId = (params[2] & 0xff);
                int red_mode = (params[3] & 0xff);
                int green_spot_number = (params[4] & 0xff);
                int blue_delayS = (params[5] & 0xff);
                int cct = (params[6] & 0xff);
                int brightness = (params[7] & 0xff);
                lightBeltDynamicEvent.setColorId(colorId);
                // A colour id of 0xFF makes bytes 3 and 4 the mode and spot count, with a delay
                // joined from bytes 5 and 6 by ByteUtils.bytesToInt; brightness is then left
                // unset. Any other colour id reads bytes 3 to 7 as red, green, blue, colour
                // temperature and brightness.
                if (colorId == 0xff) {
                    lightBeltDynamicEvent.setMode(red_mode);
                    lightBeltDynamicEvent.setSpotNumber(green_spot_number);
                    int keepTime = ByteUtils.bytesToInt(blue_delayS, cct);
                    lightBeltDynamicEvent.setDelayTime(keepTime);
                } else {
                    lightBeltDynamicEvent.setRed(red_mode);
                    lightBeltDynamicEvent.setGreen(green_spot_number);
                    lightBeltDynamicEvent.setBlue(blue_delayS);
                    lightBeltDynamicEvent.setCct(cct);
                    lightBeltDynamicEvent.setBrightness(brightness);
                }
                EventBus.getDefault().post(lightBeltDynamicEvent);
                LogUtil.logError("=LightBeltDynamicEvent=" + lightBeltDynamicEvent.toString());
            }
        }
    }

    /**
     * 处理接收广播的回调
     *
     * @param event：处理事件
     */
    private void handleLeScan(LeScanEvent event) {
        EventBus.getDefault().post(new MeshLightScanEvent(1, event.getArgs()));
    }

    /**
     * 处理设备上下线状态的回复
     *
     * @param params：设备回复的数据
     */
    private void handleOnlineStatus(byte[] params, NotificationEvent event, boolean isGateway) {
        // Byte 2 selects the layout of bytes 3 to 5, and six bytes are needed. A value up to 100
        // is a brightness, followed by colour temperature, scene and ten-timing id. Exactly 201
        // uses the same three fields without the scene marker check. Every other value (101 to 200
        // and 202 to 255) means bytes 3 to 5 are red, green and blue.
        LogUtil.logError("MeshBack-onlineStatusNotify---" + Arrays.toString(params) + "---isGateway:" + isGateway);
        int status = params[0] & 0xff;
        int connectionStatus = params[1] &0xff;
        int brightness = params[2] & 0xff;
        int temperature = 0;
        int sceneMode = 0xff;
        int tenTimingId = 0xff;
        int rgb = 0;
        if (brightness <= 100) {
            temperature = params[3] & 0xff;
            sceneMode = params[4] & 0xff;
            // A scene byte of 0xFC marks that the real scene is in byte 5, and the ten-timing id
            // is then reported as 0xFF. Example: bytes 3 to 5 of 40, 0xFC, 2 give temperature 40,
            // scene 2 and ten id 0xFF.
            if (sceneMode == 0xfc){
                tenTimingId = 0xff;
                sceneMode = params[5] & 0xff;
            }else {
                tenTimingId = 0xff & params[5];
            }
        } else if (brightness == 201) {
            temperature = params[3] & 0xff;
            sceneMode = params[4] & 0xff;
            tenTimingId = 0xff & params[5];
        } else {
            // RGB replies keep temperature 0, scene 0xFF and ten id 0xFF, the defaults set above.
            int red = params[3] & 0xff;
            int green = params[4] & 0xff;
            int blue = params[5] & 0xff;
            rgb = ColorUtils.rgbToInt(red, green, blue);
        }
        OnlineStatusEvent onlineStatusEvent = new OnlineStatusEvent(status, brightness, temperature, sceneMode, tenTimingId, connectionStatus != 0, rgb);
        // The selected device's info is updated before the event is posted, so subscribers that
        // read MyApplication.getDeviceInfo see the new values.
        updateDeviceOnlineStatus(onlineStatusEvent, isGateway);
        // The RGB flag is true for any byte-2 value above 100. That includes 201, even though that
        // layout carries temperature and scene rather than colour.
        onlineStatusEvent.setRgbState(brightness > 100);
        onlineStatusEvent.setGateway(isGateway);
        EventBus.getDefault().post(onlineStatusEvent);
    }

    /**
     * 更新当前设备的状态信息
     *
     * @param onlineStatusEvent：业务事件
     */
    private void updateDeviceOnlineStatus(OnlineStatusEvent onlineStatusEvent, boolean isGateway) {
        DevicelistInfo.DeviceInfo deviceInfo = MyApplication.getInstance().getDeviceInfo();
        // Only the selected device is updated, and only when its mesh address string passes
        // StringUtils.isNumeric and equals the event's address. The isNumeric check runs before
        // Integer.parseInt, which throws NumberFormatException on non-numeric text.
        if (deviceInfo != null && StringUtils.isNumeric(deviceInfo.getMeshAddress())
                && Integer.parseInt(deviceInfo.getMeshAddress()) == onlineStatusEvent.getMeshAddress()){
            int meshAddress = onlineStatusEvent.getMeshAddress();
            if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getMeshAddress()) && meshAddress == Integer.parseInt(deviceInfo.getMeshAddress())) {
                deviceInfo.setLightBrightness(onlineStatusEvent.getBrightness());
                deviceInfo.setTemperature(onlineStatusEvent.getTemperature());
                deviceInfo.setSceneMode(onlineStatusEvent.getSceneMode());
                deviceInfo.setTenTimingId(onlineStatusEvent.getTenId());
                deviceInfo.setDownLightRgb(onlineStatusEvent.getRgb());
                // A gateway report only ever sets the gateway flag to true and leaves the direct
                // online flag alone. A direct report sets the direct flag from the connection
                // byte, so a zero byte marks the device offline.
                if (isGateway)
                    deviceInfo.setGatewayOnLine(true);
                else
                    deviceInfo.setDeviceOnLine(onlineStatusEvent.isConnected());
            }
        }
    }

    private void handleGetTime(byte[] params) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int j = 0; j < params.length; j++) {
            stringBuffer.append(params[j] & 0xff);
            stringBuffer.append("-");
        }
        Logger.d("-getTimeNotify-" + stringBuffer.toString(), new Object[0]);
        // Payloads shorter than seven bytes are only logged.
        if (params.length >= 7) {
            //时、分、秒换算成秒数
            int time = ((params[4] & 0xff) * 60 + (params[5] & 0xff)) * 60 + (params[6] & 0xff);
            EventBus.getDefault().post(new GetMeshDeviceTime(time));
        }
    }

    private void handleDeviceEvent(DeviceEvent deviceEvent) {
        if (deviceEvent != null) {
            EventBus.getDefault().post(new MeshDeviceEvent(deviceEvent));
        }
    }

    /**
     * 处理情景信息返回事件
     * @param params ：包含场景id等的信息
     * @param destAddress ：设备的地址
     */
    private void handleSceneInfo(byte[] params, int destAddress) {
        // Needs at least nine bytes. The constructor takes time_id, then msb_mask, then the three
        // button ids, the save flag and lsb_mask, so payload positions differ from argument
        // positions.
        int scene_id = params[0] & 0xff;
        int time_id = params[1] & 0xff;
        int button_id = params[2] & 0xff;

        int button_id_2 = params[3] & 0xff;
        int button_id_3 = params[4] & 0xff;
        int msb_mask = params[5] & 0xff;

        int lsb_mask = params[6] & 0xff;
        int timing_id = params[7] & 0xff;
        int save_or_save_exe = params[8] & 0xff;

        SceneModelInfo scenceModelInfo;
        scenceModelInfo = new SceneModelInfo(scene_id, time_id, msb_mask, button_id, button_id_2, button_id_3, save_or_save_exe, lsb_mask);
        scenceModelInfo.setMeshAddress(destAddress);
        // The timing id from byte 7 is stored as the switch id, and the full masked payload is
        // attached below as the id list.
        scenceModelInfo.setSwitchId(timing_id);
        Logger.d("MeshBack--onGetSceneNotify:" + scenceModelInfo.toString(), new Object[0]);

        StringBuffer stringBuffer = new StringBuffer();
        List<Integer> params_list = new ArrayList<>();
        for (int j = 0; j < params.length; j++) {
            stringBuffer.append(params[j] & 0xff);
            params_list.add(params[j] & 0xff);
            stringBuffer.append("===");
        }
        Logger.d("-onGetSceneNotify === " + Arrays.toString(params), new Object[0]);
        scenceModelInfo.setIds(params_list);
        EventBus.getDefault().post(new MeshLightSceneInfoEvent(scenceModelInfo));
    }

    /**
     * @param params ：参数的回复的数据
     * @param src    ：设备的源地址
     */
    private void handleCountdownInfo(byte[] params, int src, boolean isGateway) {
        StringBuilder sb = new StringBuilder();
        int len = params.length;
        for (int i = 0; i < len; i++) {
            sb.append((params[i] & 0xff) + "-");
        }
        LogUtil.logError("---倒计时数据-------" + sb.toString());

        // Needs nine bytes, and bytes 1 and 2 are not read. The main delay is stored low byte
        // first in bytes 4 and 5.
        int onOff = params[0] & 0xff;
        int node_id = params[3] & 0xff;
        int time_value_low = params[4] & 0xff;
        int time_value_high = params[5] & 0xff;
        int time_value = time_value_low + (time_value_high << 8);
        Logger.d("---delay = " + time_value);
        int newColor_onoff = params[6] & 0xff;
        // A second delay is joined from byte 6 (low) and byte 7 (high), and byte 6 is also read as
        // newColor_onoff. A masked byte is never negative, so the test below always passes and
        // both delays are summed. Bytes 4 to 7 of 16, 0, 5, 0 give 16 + 5 = 21.
        int newColor_time = (params[7] & 0xff) << 8;
        newColor_time += params[6] & 0xff;
        Logger.d("---delay2 = " + newColor_time);
        if (newColor_onoff >= 0) {
            time_value = time_value + newColor_time;
        }
        // Byte 8 becomes the switch id on the countdown object.
        int switchId = params[8] & 0xff;
        CountdownInfo countdownInfo = new CountdownInfo(onOff, node_id, time_value);
        countdownInfo.setSwitch_ids(switchId);
        Logger.d("-onGetSceneNotify === " + Arrays.toString(params), new Object[0]);
        EventBus.getDefault().post(new MeshLightCountDownEvent(src, countdownInfo, isGateway));
        LogUtil.logError("MeshBack--onCountdownInfo:" + countdownInfo.toString());
    }

    /**
     * Both start at 0 and are read only by the 0xF9 routing in dispatchNotification. They must be
     * set through the setters below before such notifications arrive.
     */
    private int seriesCategory;
    private int deviceType;

    public void setSeriesCategory(int seriesCategory) {
        this.seriesCategory = seriesCategory;
        Logger.d("MeshBack--" +"seriesCategory = " + seriesCategory);
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
        Logger.d("MeshBack--" +"deviceType = " + deviceType);
    }
}
