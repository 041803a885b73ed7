/*
 * Keeps one AWS IoT MQTT connection, built from stored server settings, and turns incoming topic
 * messages into EventBus events. init must run before connect. connect then tracks the link in
 * connected and reconnectAttempts, which subscribe, subscribeShadow and the publish path consult.
 * Subscriptions are recorded per key in four topic maps, so repeats are skipped and the
 * unsubscribe calls know what to drop. Incoming data goes through onMessageReceived, which routes
 * by topic to the user, gateway or device handler. The device handler picks a socket,
 * gateway-shadow or Wi-Fi light parser from the device's product type and then posts a general
 * update event.
 */
package cn.welnovel.lhzm.api.iot;

import android.text.TextUtils;

import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.api.command.MeshBackHandler;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.GatewayShadowInfo;
import cn.welnovel.lhzm.db.SmartSocketInfo;
import cn.welnovel.lhzm.db.WiFiLightDeviceInfo;
import cn.welnovel.lhzm.util.DeviceHelper;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.util.StringUtils;
import cn.welnovel.lhzm.util.WiFiLightCommands;
import cn.welnovel.lhzm.event.MqttConnectEvent;
import cn.welnovel.lhzm.event.MqttGatewayInfoEvent;
import cn.welnovel.lhzm.event.MqttSmartSocketInfoEvent;
import cn.welnovel.lhzm.event.MqttUpdateEvent;
import cn.welnovel.lhzm.event.MqttWiFiLightInfoEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttManager;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttMessageDeliveryCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttQos;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.library.dto.ServerCountryConfigInfo;
import com.library.event.RegionServerUpgradeEvent;
import com.library.http.Http;
import com.cyvelia.umenglib.UmengHelper;
import com.orhanobut.hawk.Hawk;

import com.orhanobut.logger.Logger;
import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.UUID;

/**
 * 控制连接AWS服务器
 */
public class AwsIotControllerImpl implements IotControl {

    /**
     * Null until init finds complete settings, and set back to null by disconnect;
     * publishWithStatus, disconnect and both unsubscribe methods check it before use.
     */
    private AWSIotMqttManager mqttManager;
    private CognitoCachingCredentialsProvider credentialsProvider;
    /**
     * Device records found by handleDeviceMessage, keyed by device code; an entry is added on the
     * first successful lookup, and neither clearSubscriptions nor disconnect empties this map.
     */
    private HashMap<String, DevicelistInfo.DeviceInfo> deviceInfoCache = new HashMap<>();
    /**
     * Device code to shadow update/accepted topic, filled by subscribe type 1.
     */
    private HashMap<String, String> updateTopicMap = new HashMap<>();
    /**
     * Device code to gateway devpub topic, filled by subscribe type 3.
     */
    private HashMap<String, String> reportTopicMap = new HashMap<>();
    /**
     * Device code to shadow get/accepted topic, filled by subscribeShadow.
     */
    private HashMap<String, String> shadowTopicMap = new HashMap<>();
    /**
     * User code to user message topic, filled by subscribe type 2.
     */
    private HashMap<String, String> userTopicMap = new HashMap<>();
    /**
     * Written only by the status callback, connect's failure path and disconnect; subscribe and
     * subscribeShadow do nothing while it is false.
     */
    private boolean connected = false;
    private String clientId = null;
    /**
     * Counts Reconnecting callbacks since the last Connected; reconnectIfNeeded acts once it
     * reaches 3, the same limit passed to setMaxAutoReconnectAttempts.
     */
    private int reconnectAttempts = 0;

    public AwsIotControllerImpl() {
        // One random client id per instance, reused on every init, so with clean session off the
        // broker can keep this client's session across reconnects.
        clientId = UUID.randomUUID().toString();
    }

    /**
     * 初始化
     */
    private void initIotClient() {
        // Settings come from Hawk storage. If they are absent, or any of pool id, region or
        // endpoint is empty, nothing is built and mqttManager keeps its previous value.
        ServerCountryConfigInfo.ConfigInfo configInfo = Hawk.get("server_config_info");
        if (configInfo != null && StringUtils.isNotEmpty(configInfo.getIotPoolId())
                && StringUtils.isNotEmpty(configInfo.getIotAndroidArea())
                && StringUtils.isNotEmpty(configInfo.getIotEndpoint())) {

            String customerSpecificEndpoint = configInfo.getIotEndpoint();
            String iotPoolId = configInfo.getIotPoolId();
            // fromName expects a region name such as "us-east-1" and throws
            // IllegalArgumentException for one it does not know; nothing here catches that.
            Regions iotAndroidArea = Regions.fromName(configInfo.getIotAndroidArea());
            Logger.e("AWSIOTControlImpl" + "---poolId:" + iotPoolId + "--region:" + iotAndroidArea + "--endpoint:" + customerSpecificEndpoint, new Object[0]);
            //初始化AWS配置
            credentialsProvider = new CognitoCachingCredentialsProvider(MyApplication.getContext(), iotPoolId, iotAndroidArea);
            //初始化MQTT
            mqttManager = new AWSIotMqttManager(clientId, customerSpecificEndpoint);
            // Set keepalive to 60 seconds.
            mqttManager.setKeepAlive(60);

            // Reconnect retries wait between 10 and 30 seconds. Auto reconnect stops after 3
            // attempts, and reconnectIfNeeded then calls connectHandler on the next publish.
            mqttManager.setReconnectRetryLimits(10, 30);
            mqttManager.setAutoReconnect(true);
            // Clean session off asks the broker to keep session state for this client id between
            // connections.
            mqttManager.setCleanSession(false);
            mqttManager.setAutoReconnect(true);
            mqttManager.setMaxAutoReconnectAttempts(3);

            AWSIotDataClient iotDataClient = new AWSIotDataClient(credentialsProvider);
        }

    }

    /**
     * 连接
     */
    @Override
    public void connect() {
        // A connect call made while already connected is ignored.
        if (connected) return;
        try {
            // Any exception thrown while starting the connection is logged and leaves connected
            // false.
            mqttManager.connect(credentialsProvider, new AWSIotMqttClientStatusCallback() {
                @Override
                public void onStatusChanged(final AWSIotMqttClientStatus status,
                                            final Throwable throwable) {
                    Logger.e("AWSIOTControlImpl" + "--Status = " + String.valueOf(status)
                            + (throwable == null ? "" : throwable.getMessage()), new Object[0]);
                    // Only Connected sets the flag to true; it also resets reconnectAttempts and
                    // posts MqttConnectEvent, while every other status clears the flag.
                    if (status == AWSIotMqttClientStatus.Connecting) {
                        connected = false;
                        Logger.e("AWSIOTControlImpl" + "--Connecting...", new Object[0]);
                    } else if (status == AWSIotMqttClientStatus.Connected) {
                        connected = true;
                        reconnectAttempts = 0;
                        EventBus.getDefault().post(new MqttConnectEvent());
                        Logger.e("AWSIOTControlImpl" + "--Connected", new Object[0]);
                    } else if (status == AWSIotMqttClientStatus.Reconnecting) {
                        if (throwable != null) {
                            Logger.e("AWSIOTControlImpl" + "--Connection error = " + throwable, new Object[0]);
                        }
                        // Each Reconnecting report counts toward the threshold that
                        // reconnectIfNeeded checks.
                        reconnectAttempts++;

                        connected = false;
                        Logger.e("AWSIOTControlImpl" + "--Reconnecting", new Object[0]);
                    } else if (status == AWSIotMqttClientStatus.ConnectionLost) {
                        if (throwable != null) {
                            Logger.e("AWSIOTControlImpl" + "--Connection error = " + throwable, new Object[0]);
                            throwable.printStackTrace();
                        }
                        connected = false;
                        Logger.e("AWSIOTControlImpl" + "--Disconnected", new Object[0]);
                    } else {
                        connected = false;
                        Logger.e("AWSIOTControlImpl" + "--Disconnected", new Object[0]);
                    }

                }
            });
        } catch (final Exception e) {
            connected = false;
            Logger.e("AWSIOTControlImpl" + "--Connection error.", e.toString());
        }
    }

    @Override
    public void reconnectIfNeeded() {
        // Example: three Reconnecting callbacks with no Connected between them bring the count to
        // 3, so the next publish calls connectHandler; a Connected callback sets the count back to
        // 0.
        if (reconnectAttempts >= 3) {
            mqttManager.connectHandler();
        }
    }

    /**
     * 断开
     */
    @Override
    public void disconnect() {
        try {
            // The flag is cleared first, so subscribe and subscribeShadow stop acting even if the
            // manager's disconnect throws.
            connected = false;
            if (mqttManager != null) {
                mqttManager.disconnect();
                // With the manager dropped, init must run again to build a new one before the next
                // connect; the topic maps are not cleared here.
                mqttManager = null;
            }

        } catch (Exception e) {
            Logger.e("AWSIOTControlImpl" + "--Disconnect error.", e);
        }
    }

    @Override
    public void init() {
        initIotClient();
    }

    @Override
    public void unsubscribeByDeviceCode(String deviceCode) {
        if (mqttManager == null || updateTopicMap.isEmpty()
                || TextUtils.isEmpty(deviceCode)) {
            return;
        }
        try {
            // Each recorded topic is unsubscribed and then removed from its map, so a later
            // subscribe for the same code subscribes again; the user-message map is left alone.
            if (updateTopicMap.containsKey(deviceCode)) {
                mqttManager.unsubscribeTopic(updateTopicMap.get(deviceCode));
                updateTopicMap.remove(deviceCode);
            }
            if (reportTopicMap.containsKey(deviceCode)) {
                mqttManager.unsubscribeTopic(reportTopicMap.get(deviceCode));
                reportTopicMap.remove(deviceCode);
            }
            if (shadowTopicMap.containsKey(deviceCode)) {
                mqttManager.unsubscribeTopic(shadowTopicMap.get(deviceCode));
                shadowTopicMap.remove(deviceCode);
            }

        } catch (Exception e) {
            // An exception stops the remaining unsubscribes, and any map after the failing step
            // keeps its entry.
            e.printStackTrace();
            Logger.e("AWSIOTControlImpl" + "--unsubscribeByDeviceCode--" + e.toString(), new Object[0]);
        }
    }

    @Override
    public void getShadow(String deviceCode) {//获取影子
        // Asks for the device shadow by publishing an empty message to the shadow get topic; AWS
        // IoT replies on get/accepted, which here only subscribeShadow listens to.
        final String topic = AwsTopicUtil.shadowGetTopic(deviceCode);

        Logger.d("---getShadow----topic:" + topic);

        Observable.just("getShadow")
                .observeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Type -1 keeps the delivery counters in publishWithStatus from firing;
                        // the send runs on an RxJava io thread instead of the caller's.
                        publishWithStatus(topic, "", -1);
                    }
                });
    }

    /**
     * 发送数据
     *
     * @param type 消息类型
     */
    @Override
    public void publish(final String topic, final String message, final int type) {
        // Types 0, 1 and 2 are counted as sent through UmengHelper here, and counted again as
        // delivered in publishWithStatus; any other type is sent without counting.
        switch (type) {
            case 0:
                UmengHelper.onPublishTypeZero();
                break;
            case 1:
                UmengHelper.onPublishTypeOne();
                break;
            case 2:
                UmengHelper.onPublishTypeTwo();
                break;
        }

        // The send itself is handed to an io-scheduler thread, so publish returns before the
        // message goes out.
        Observable.just(type)
                .observeOn(Schedulers.io())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        publishWithStatus(topic, message, integer);
                    }
                });
    }


    @Override
    public void unsubscribeAll() {
        // Without a manager there is nothing to unsubscribe from, so only the local records are
        // dropped.
        if (mqttManager == null) {
            clearSubscriptions();
            return;
        }
        try {
            // Unsubscribes every recorded topic in all four maps. An exception stops the loops,
            // but the maps are cleared afterwards either way.
            for (String key : updateTopicMap.keySet()) {
                mqttManager.unsubscribeTopic(updateTopicMap.get(key));
            }
            for (String key : reportTopicMap.keySet()) {
                mqttManager.unsubscribeTopic(reportTopicMap.get(key));
            }
            for (String key : shadowTopicMap.keySet()) {
                mqttManager.unsubscribeTopic(shadowTopicMap.get(key));
            }
            for (String key : userTopicMap.keySet()) {
                mqttManager.unsubscribeTopic(userTopicMap.get(key));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        clearSubscriptions();
    }

    @Override
    public void subscribe(String deviceCode, int type) {
        // Nothing is subscribed or recorded while disconnected.
        if (!connected) return;

        // Type 1 listens for shadow update acceptances, type 3 for gateway devpub reports, and
        // type 2 for the current user's messages keyed by Http.user_code, so deviceCode plays no
        // part there. Any other type leaves topic empty and returns.
        String topic = "";
        switch (type) {
            case 1:
                topic = AwsTopicUtil.shadowUpdateAcceptedTopic(deviceCode);
                //防止重复订阅
                if (updateTopicMap.containsKey(deviceCode)) return;
                // The topic is recorded before the broker subscribe, so a repeat call with the
                // same key returns at the containsKey check above.
                updateTopicMap.put(deviceCode, topic);
                break;
            case 2:
                topic = AwsTopicUtil.userMessageTopic(Http.user_code);
                if (userTopicMap.containsKey(Http.user_code)) return;
                userTopicMap.put(Http.user_code, topic);
                break;
            case 3:
                topic = AwsTopicUtil.gatewayDevPubTopic(deviceCode);
                if (reportTopicMap.containsKey(deviceCode)) return;
                reportTopicMap.put(deviceCode, topic);
                break;
        }

        if (TextUtils.isEmpty(topic)) return;

        Logger.e("AWSIOTControlImpl" + "--subscribeUpdateAccepted---topic:" + topic, new Object[0]);
        // Every topic subscribed here goes through onMessageReceived, which routes by topic text;
        // QoS 0 gives at-most-once delivery.
        mqttManager.subscribeToTopic(topic, AWSIotMqttQos.QOS0,
                new AWSIotMqttNewMessageCallback() {
                    @Override
                    public void onMessageArrived(final String topic, final byte[] data) {
                        onMessageReceived(topic, data);
                    }
                });
    }

    @Override
    public void clearSubscriptions() {

        // Drops the local records only and unsubscribes nothing, so any active subscriptions
        // remain, and later subscribe calls will subscribe to those topics again.
        updateTopicMap.clear();
        reportTopicMap.clear();
        shadowTopicMap.clear();
        userTopicMap.clear();

    }

    private void publishWithStatus(final String topic, final String message, final int type) {
        // Nothing is sent without a manager or with an empty topic; an empty message is allowed,
        // as getShadow relies on.
        if (mqttManager != null && !TextUtils.isEmpty(topic)) {

            // Lets the manager restart the connection after repeated reconnect attempts, before
            // this send.
            reconnectIfNeeded();

            try {
                // The trailing 1 is user data handed back to statusChanged, which does not read
                // it.
                mqttManager.publishString(message, topic, AWSIotMqttQos.QOS0,
                        new AWSIotMqttMessageDeliveryCallback() {
                            @Override
                            public void statusChanged(final MessageDeliveryStatus status,
                                                      final Object userData) {
                                // A delivery that did not fail, with type 0, 1 or 2, bumps the
                                // matching delivered counter; a failure with any type calls
                                // connectHandler. Example: getShadow's type -1 with a successful
                                // delivery matches neither branch and does nothing.
                                if (status != MessageDeliveryStatus.Fail && type != -1) {
                                    switch (type) {
                                        case 0:
                                            UmengHelper.onDeliveredTypeZero();
                                            break;
                                        case 1:
                                            UmengHelper.onDeliveredTypeOne();
                                            break;
                                        case 2:
                                            UmengHelper.onDeliveredTypeTwo();
                                            break;
                                    }
                                    return;
                                }

                                if (status == MessageDeliveryStatus.Fail) {
                                    mqttManager.connectHandler();
                                }
                            }
                        }, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * 处理用户MQTT消息，升级提醒
     */
    private void handleUserMessage(byte[] data) {
        String message = null;
        try {
            // Decodes UTF-8 JSON with type, message and areaCode fields and reposts them as a
            // RegionServerUpgradeEvent; fastjson's getIntValue gives 0 for a missing type, and a
            // parse error is printed and dropped.
            message = new String(data, "UTF-8");
            if (!TextUtils.isEmpty(message)) {
                Logger.e("AWSIOTControlImpl" + "--subscribeRegionServerMsg---message:" + message, new Object[0]);
                JSONObject obj = JSON.parseObject(message);
                final int type = obj.getIntValue("type");
                final String msg = obj.getString("message");
                final String areaCode = obj.getString("areaCode");

                EventBus.getDefault().post(new RegionServerUpgradeEvent(type, msg, areaCode));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void subscribeShadow(String deviceCode) {
        if (!this.connected) return;
        String topic = AwsTopicUtil.shadowGetAcceptedTopic(deviceCode);

        // Recorded per device code, so a second call for the same device does not subscribe twice.
        if (shadowTopicMap.containsKey(deviceCode)) return;

        shadowTopicMap.put(deviceCode, topic);

        try {
            mqttManager.subscribeToTopic(topic, AWSIotMqttQos.QOS0, new AWSIotMqttNewMessageCallback() {
                @Override
                public void onMessageArrived(String topic, byte[] data) {
                    // Replies skip onMessageReceived and go straight to the device handler with
                    // isShadow true, which is passed on in the posted events.
                    handleDeviceMessage(topic, data, true);
                }
            });
        } catch (Exception e) {
            Logger.e("AWSIOTControlImpl" + "--- error." + e.getMessage(), new Object[0]);
        }

    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    /**
     * 接收到数据
     */
    private void onMessageReceived(String topic, byte[] data) {
        // Routing is by substring: the user-message and gateway devpub prefixes built by
        // AwsTopicUtil are checked first, and everything else, such as shadow update/accepted, is
        // handled as a device message.
        if(TextUtils.isEmpty(topic)) return;
        if (topic.contains("app/user/message/about/")) {  // 处理用户信息
            handleUserMessage(data);
        } else if (topic.contains("meshgateway/devpub/")) {
            handleGatewayMessage(data);
        } else {
            handleDeviceMessage(topic, data, false);
        }
    }

    /**
     * 处理WIFI灯的设备
     */
    private synchronized void handleWiFiLightMessage(final String deviceCode, String reportJSON, boolean isGetShadow) {
        // synchronized on this object, so reports are parsed one at a time. An event is posted
        // only when the result has a non-empty conn, or at least one of lum, up and up_st is not
        // -1.
        WiFiLightDeviceInfo wiFiLightDeviceInfo = WiFiLightCommands.parseAndStoreState(deviceCode, reportJSON);
        if (wiFiLightDeviceInfo != null && (!TextUtils.isEmpty(wiFiLightDeviceInfo.getConn()) ||
                                             wiFiLightDeviceInfo.getLum() != -1 ||
                                             wiFiLightDeviceInfo.getUp() != -1 ||
                                             wiFiLightDeviceInfo.getUp_st() != -1)) {
            EventBus.getDefault().post(new MqttWiFiLightInfoEvent(wiFiLightDeviceInfo));
        }
    }

    /**
     * 处理网关
     */
    private void handleGatewayMessage(byte[] data) {
        try {
            String message = new String(data, "UTF-8");
            if (!TextUtils.isEmpty(message)) {
                // A code of 0 or a null value stops the payload here; otherwise code, bytes and
                // gateway address go to MeshBackHandler.dispatchNotification.
                byte code = JsonParser.parseGatewayPublishToCode(message);
                int gwAddr = JsonParser.parseGatewayPublishToAddress(message);
                byte[] value = JsonParser.parseGatewayPublishToByteArr(message);
                if (code != 0 && value != null) {
                    MeshBackHandler.getInstance().dispatchNotification(code, value, gwAddr, null, true);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    private void handleDeviceMessage(final String topic, byte[] data, boolean isShadow) {
        try {
            String message = new String(data, "UTF-8");

            String deviceCode = "";
            // The device code is the third slash-separated part of the topic. Example:
            // "$aws/things/ABC/shadow/get/accepted" splits into $aws, things, ABC and so on,
            // giving ABC.
            if (!TextUtils.isEmpty(topic)) {
                String[] topic_arr = topic.split("/");
                if (topic_arr.length > 1)
                    deviceCode = topic_arr[2];
            }

            Logger.e("AWSIOTControlImpl" + "-parseSubscribeTopic--deviceCode:" + deviceCode + ",isGetShadow = " + isShadow + "---message:" + message, new Object[0]);

            // Messages with no device code, or without a reported section, are dropped before any
            // event is posted.
            if (TextUtils.isEmpty(deviceCode) || !JsonParser.isContainsReported(message))
                return;

            // Looks in the cache first, then in DeviceHelper; only found records are cached, so an
            // unknown code is looked up again on every message.
            DevicelistInfo.DeviceInfo deviceInfo = deviceInfoCache.get(deviceCode);
            if (deviceInfo == null) {
                deviceInfo = DeviceHelper.getDeviceInfo(deviceCode);
                if (deviceInfo != null) {//添加到缓存
                    deviceInfoCache.put(deviceCode, deviceInfo);
                }
            }
            // With no record the product type is unknown, so the message is offered in turn to the
            // socket, gateway-shadow and Wi-Fi light parsers, and each posts only when it gets a
            // usable result.
            if (deviceInfo == null) {//未在设备表中查到对应设备
                handleSmartSocketMessage(deviceCode, message);
                handleGatewayShadowMessage(deviceCode, message, isShadow);
                handleWiFiLightMessage(deviceCode, message, isShadow);
            } else {
                // Product type 6 goes to the socket parser and 13 to the gateway-shadow parser;
                // any other type goes to the Wi-Fi light parser only when DeviceHelper.isWiFiLight
                // accepts it.
                switch (deviceInfo.getProductType()) {
                    case 6:
                        handleSmartSocketMessage(deviceCode, message);
                        break;
                    case 13:
                        handleGatewayShadowMessage(deviceCode, message, isShadow);
                        break;
                    default:
                        //WIFI灯
                        if(DeviceHelper.isWiFiLight(deviceInfo.getProductType(), deviceInfo.getSeriesCategory(), deviceInfo.getConnectModel()))
                            handleWiFiLightMessage(deviceCode, message, isShadow);
                        break;
                }
            }

            //设备信息主动上报广播
            EventBus.getDefault().post(new MqttUpdateEvent(deviceCode, message, isShadow));

        } catch (UnsupportedEncodingException e) {
            // If UTF-8 decoding fails, the error is printed and the message is dropped without any
            // event.
            e.printStackTrace();
        }
    }

    /**
     * 处理Wi-Fi插座的MQTT的响应主题
     */
    private void handleSmartSocketMessage(String deviceCode, String message) {

        // MqttSmartSocketInfoEvent is posted only when JsonParser.parseUpdateDB returns a record;
        // a null result is just logged.
        SmartSocketInfo smartSocketInfo = JsonParser.parseUpdateDB(deviceCode, message);

        if (smartSocketInfo != null) {
            Logger.d("AWSIOTControlImpl" + "---isReported = true----SmartSocketInfo:" + smartSocketInfo.toString());

            EventBus.getDefault().post(new MqttSmartSocketInfoEvent(smartSocketInfo));

        } else {
            Logger.e("AWSIOTControlImpl" + "---isReported = false", new Object[0]);
            return;
        }
    }

    private void handleGatewayShadowMessage(String deviceCode, String message, boolean isShadow) {
        // Posts MqttGatewayInfoEvent with the isShadow flag when the shadow parses; otherwise
        // nothing happens.
        GatewayShadowInfo gwInfo = JsonParser.parseGatewayShadow(deviceCode, message);
        if (gwInfo != null) {
            EventBus.getDefault().post(new MqttGatewayInfoEvent(isShadow, gwInfo));
        }
    }
}
