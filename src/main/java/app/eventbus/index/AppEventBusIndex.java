/*
 * Builds a fixed lookup table that tells the EventBus library which methods of each app class
 * receive which event classes, so registering a subscriber can use this table in place of scanning
 * the class by reflection for annotated handlers. The static initializer fills one shared HashMap
 * through putIndex, adding one SimpleSubscriberInfo per subscriber class, and each of those lists
 * handler name, event class and thread mode. Once class initialization ends, the map is only read:
 * getSubscriberInfo returns the entry for an exact class, or null when that class has none. Every
 * handler listed uses ThreadMode.MAIN, so all delivery through this table runs on the Android main
 * thread.
 */
package app.eventbus.index;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Subscriber index: maps each subscriber class to the event handler methods it declares.
 */
public class AppEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keys are subscriber Class objects compared by identity, so a lookup hits only the exact
     * class that was put, never a subclass or superclass of it; each value carries that one
     * class's handler list. Being static and final, this one table is shared by every instance of
     * the index.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Created in the static block, ahead of the first putIndex call, so the map exists before
        // any entry is added; a plain HashMap suffices because all writes happen during class
        // initialization, which the JVM runs once and finishes before any other thread can use the
        // class.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Each entry pairs a subscriber class with an array of SubscriberMethodInfo, and the
        // three-argument SubscriberMethodInfo constructor leaves priority at 0 and sticky off. The
        // boolean second argument of SimpleSubscriberInfo is true in every entry of this table.
        // Here MqttUpdateEvent goes to mqttUpdateEvent.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.wifilight.WifiLightPowerStateActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("mqttUpdateEvent", cn.welnovel.lhzm.event.MqttUpdateEvent.class, ThreadMode.MAIN),
        }));

        // EventBus resolves each entry with getDeclaredMethod, using exactly this name and this
        // single parameter type on the named class; renaming onNetWorkChangEvent in
        // CameraConfigureWifiActivity, or changing its parameter type, without editing this entry
        // makes registering that activity throw an EventBusException instead of quietly skipping
        // the handler.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.shangyun.CameraConfigureWifiActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNetWorkChangEvent", cn.welnovel.lhzm.event.NetWorkChangEvent.class, ThreadMode.MAIN),
        }));

        // The name onLightEvent appears twice with different parameter types, and that works
        // because the lookup uses name plus parameter type: the OnlineStatusEvent entry binds to
        // one overload and the OffLineNotifyEvent entry to the other, so each posted event type
        // reaches its own method.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.MeshLightGroupManageActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.OnlineStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.OffLineNotifyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBluetoothStateEvent", cn.welnovel.lhzm.event.BluetoothStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMqttWiFiLightInfoEvent", cn.welnovel.lhzm.event.MqttWiFiLightInfoEvent.class, ThreadMode.MAIN),
        }));

        // Fragments go through the same table as activities. USBCountdownFragment is one of many
        // classes listing mqttUpdateEvent for MqttUpdateEvent, so one posted MqttUpdateEvent is
        // delivered once to each registered instance of each such class, and the number of calls
        // per post grows with how many of them are alive at once.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.fragment.USBCountdownFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("mqttUpdateEvent", cn.welnovel.lhzm.event.MqttUpdateEvent.class, ThreadMode.MAIN),
        }));

        // Handler names are set per class: GatewaySetupActivity receives MqttGatewayInfoEvent in
        // thingsShadowInfo, while DeviceListFragment and HomeFragment take the same event in
        // onMqttGatewayInfoEvent and GatewayConfigureNetworkActivity in mqttGatewayInfoEvent; each
        // entry must follow the method name declared in its own class.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.gateway.GatewaySetupActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("thingsShadowInfo", cn.welnovel.lhzm.event.MqttGatewayInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpgradeHintEvent", cn.welnovel.lhzm.event.UpgradeHintEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("deviceRenameEvent", cn.welnovel.lhzm.event.DeviceRenameEvent.class, ThreadMode.MAIN),
        }));

        // BarnLampActivity maps ten event types. Order inside the array does not set delivery
        // order between different types, since a posted event triggers only the handlers for its
        // own type; note that getMeshDeviceTimeEvent takes a GetMeshDeviceTime, the class named
        // here as the event type.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.BarnLampActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getBarnLampEvent", cn.welnovel.lhzm.event.GetBarnLampEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onlineStatusEvent", cn.welnovel.lhzm.event.OnlineStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getMeshDeviceTimeEvent", cn.welnovel.lhzm.event.GetMeshDeviceTime.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("deviceRenameEvent", cn.welnovel.lhzm.event.DeviceRenameEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.MeshDeviceEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("meshLightDeviceInfo", cn.welnovel.lhzm.event.MeshLightDeviceInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("firmwareUpgradeEvent", cn.welnovel.lhzm.event.FirmwareUpgradeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNetWorkChangEvent", cn.welnovel.lhzm.event.NetWorkChangEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBluetoothStateEvent", cn.welnovel.lhzm.event.BluetoothStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("gatewayMeshListEvent", cn.welnovel.lhzm.event.GatewayMeshListEvent.class, ThreadMode.MAIN),
        }));

        // InductorLampActivity lists much the same handlers as BarnLampActivity, but each class
        // still needs its own entry, because the key is the exact class and shared handler names
        // give no shared entry. Here GetInductorLampEvent goes to getInductorLampEvent in place of
        // the barn lamp getter.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.InductorLampActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("meshLightDeviceInfo", cn.welnovel.lhzm.event.MeshLightDeviceInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("firmwareUpgradeEvent", cn.welnovel.lhzm.event.FirmwareUpgradeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getInductorLampEvent", cn.welnovel.lhzm.event.GetInductorLampEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onlineStatusEvent", cn.welnovel.lhzm.event.OnlineStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getMeshDeviceTimeEvent", cn.welnovel.lhzm.event.GetMeshDeviceTime.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("deviceRenameEvent", cn.welnovel.lhzm.event.DeviceRenameEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.MeshDeviceEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNetWorkChangEvent", cn.welnovel.lhzm.event.NetWorkChangEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBluetoothStateEvent", cn.welnovel.lhzm.event.BluetoothStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("gatewayMeshListEvent", cn.welnovel.lhzm.event.GatewayMeshListEvent.class, ThreadMode.MAIN),
        }));

        // onLightEvent is overloaded for MeshLightRemoteEvent and MeshLightSceneInfoEvent, and
        // bindEvent takes RemoteGroupBindEvent; other remote-control classes further down add more
        // bindEvent overloads for scene, night and timing bind events, each chosen by its
        // parameter type.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.MeshMiniRemoteControlActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.MeshLightRemoteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("bindEvent", cn.welnovel.lhzm.event.RemoteGroupBindEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.MeshLightSceneInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBluetoothStateEvent", cn.welnovel.lhzm.event.BluetoothStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("deviceRenameEvent", cn.welnovel.lhzm.event.DeviceRenameEvent.class, ThreadMode.MAIN),
        }));

        // CameraPlayActivity takes ClickDetectionEvent, DetectionEvent and PaymentSuccessEvent
        // among others. With ThreadMode.MAIN, a post made from a background thread is queued to
        // the main thread, while a post made on the main thread calls the handler directly inside
        // the post call, before post returns.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.camera.CameraPlayActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMirrorEvent", cn.welnovel.lhzm.event.MirrorEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMreverseEvent", cn.welnovel.lhzm.event.MreverseEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNetWorkChangEvent", cn.welnovel.lhzm.event.NetWorkChangEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRemoveDeviceEvent", cn.welnovel.lhzm.event.RemoveDeviceEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("clickDetectionEvent", cn.welnovel.lhzm.event.ClickDetectionEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("intoDetectionPageEvent", cn.welnovel.lhzm.event.IntoDetectionPageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDetectionEvent", cn.welnovel.lhzm.event.DetectionEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("deviceRenameEvent", cn.welnovel.lhzm.event.DeviceRenameEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("paymentSuccessEvent", cn.welnovel.lhzm.event.PaymentSuccessEvent.class, ThreadMode.MAIN),
        }));

        // Even a single handler needs the array form. SmartPanelBackInfoEvent, taken here in
        // onSmartPanelBackInfoEvent, is also listed by SmartPanelCountdownFragment,
        // SmartPanelSceneSetDeviceActivity, SmartPanelFragment and SmartPanelSwitchSetFragment, so
        // one post reaches every registered instance of all five.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.fragment.panel.SwitchSetFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSmartPanelBackInfoEvent", cn.welnovel.lhzm.event.SmartPanelBackInfoEvent.class, ThreadMode.MAIN),
        }));

        // SmartPanelSwitchSetActivity lists the same three handlers as PanelBaseActivity and
        // SmartPanelCountdownActivity. An entry may name only methods its class declares itself,
        // since getDeclaredMethod does not see inherited methods; while registering, EventBus
        // walks up a subscriber's superclasses and asks the index about each class separately.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.panel.SmartPanelSwitchSetActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onlineStatusEvent", cn.welnovel.lhzm.event.OnlineStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMeshDeviceEvent", cn.welnovel.lhzm.event.MeshDeviceEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNetWorkChangEvent", cn.welnovel.lhzm.event.NetWorkChangEvent.class, ThreadMode.MAIN),
        }));

        // SearchLocationEvent and RequestServerCountryConfigEvent; RegisterActivity lists the same
        // pair and LoginActivity only the second, so a RequestServerCountryConfigEvent posted
        // while all three are registered reaches each of them.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.user.ForgetPasswordActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("searchLocationEvent", cn.welnovel.lhzm.event.SearchLocationEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("serverCountryConfigEvent", cn.welnovel.lhzm.event.RequestServerCountryConfigEvent.class, ThreadMode.MAIN),
        }));

        // GatewayActivity takes RemoveDeviceEvent in removeDeviceEvent, while CameraPlayActivity,
        // DeviceListFragment and HomeFragment take it in onRemoveDeviceEvent; the string only has
        // to match the method GatewayActivity declares.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.gateway.GatewayActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onlineStatusEvent", cn.welnovel.lhzm.event.OnlineStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("thingsShadowInfo", cn.welnovel.lhzm.event.MqttGatewayInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpgradeHintEvent", cn.welnovel.lhzm.event.UpgradeHintEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("deviceRenameEvent", cn.welnovel.lhzm.event.DeviceRenameEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNetWorkChangEvent", cn.welnovel.lhzm.event.NetWorkChangEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("removeDeviceEvent", cn.welnovel.lhzm.event.RemoveDeviceEvent.class, ThreadMode.MAIN),
        }));

        // With a single entry, removing the mqttUpdateEvent method from SocketAddTimerActivity
        // means removing this whole putIndex call too, or registration fails on the reflective
        // lookup.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.socket.SocketAddTimerActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("mqttUpdateEvent", cn.welnovel.lhzm.event.MqttUpdateEvent.class, ThreadMode.MAIN),
        }));

        // Twelve handlers. FirmwareUpgradeEvent goes to upgradeSuccess here, as in
        // HighBayLightActivity, DeviceUpgradeListActivity and MeshLightSetActivity, while
        // BarnLampActivity, InductorLampActivity and CommonMeshLightActivity take it in
        // firmwareUpgradeEvent.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.LinearLampActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getLinearLampEvent", cn.welnovel.lhzm.event.GetLinearLampEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onlineStatusEvent", cn.welnovel.lhzm.event.OnlineStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.MeshDeviceEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("editLinearLampEvent", cn.welnovel.lhzm.event.EditLinearLampEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("linearLampAddTimerEvent", cn.welnovel.lhzm.event.LinearLampAddTimerEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("meshLightDeviceInfo", cn.welnovel.lhzm.event.MeshLightDeviceInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("upgradeSuccess", cn.welnovel.lhzm.event.FirmwareUpgradeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNetWorkChangEvent", cn.welnovel.lhzm.event.NetWorkChangEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("deviceRenameEvent", cn.welnovel.lhzm.event.DeviceRenameEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBluetoothStateEvent", cn.welnovel.lhzm.event.BluetoothStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("switchSeasonOpenAutoEvent", cn.welnovel.lhzm.event.SwitchSeasonOpenAutoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("gatewayMeshListEvent", cn.welnovel.lhzm.event.GatewayMeshListEvent.class, ThreadMode.MAIN),
        }));

        // SocketCountdownFragment is another MqttUpdateEvent-only subscriber; a slow handler in
        // any of these blocks the main thread and delays the main-thread handlers that come after
        // it for the same post.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.fragment.SocketCountdownFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("mqttUpdateEvent", cn.welnovel.lhzm.event.MqttUpdateEvent.class, ThreadMode.MAIN),
        }));

        // bindEvent is overloaded for RemoteGroupBindEvent and RemoteSceneBindEvent;
        // RemoteControlConfigureSceneActivity further down carries exactly the same two entries.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.RemoteControlConfigureGroupActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("bindEvent", cn.welnovel.lhzm.event.RemoteGroupBindEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("bindEvent", cn.welnovel.lhzm.event.RemoteSceneBindEvent.class, ThreadMode.MAIN),
        }));

        // A smart panel handler is combined with an onLightEvent overload for
        // MeshLightCountDownEvent, an event the panel CountdownFragment, SmartPanelFragment,
        // CommonMeshLightActivity, MeshRemoteTimingActivity and CommonLightAddTimerActivity also
        // take in onLightEvent.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.fragment.panel.SmartPanelCountdownFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSmartPanelBackInfoEvent", cn.welnovel.lhzm.event.SmartPanelBackInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.MeshLightCountDownEvent.class, ThreadMode.MAIN),
        }));

        // Event types need not come from the event package: SYCameraSleepData is a bean class, so
        // any posted instance of it reaches onSYCameraSleepData. With EventBus's default event
        // inheritance, a posted subclass of a listed type also reaches that type's handler.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.shangyun.SYSafetyLampSetActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSYCameraSleepData", cn.welnovel.lhzm.bean.SYCameraSleepData.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSYCameraDeviceInfoEvent", cn.welnovel.lhzm.event.SYCameraDeviceInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSYCameraAreaDetectionEvent", cn.welnovel.lhzm.event.SYCameraAreaDetectionEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSYCameraNetWorkStatusEvent", cn.welnovel.lhzm.event.SYCameraNetWorkStatusEvent.class, ThreadMode.MAIN),
        }));

        // Seventeen handlers. Several of the types here, such as DeviceDeleteShowEvent,
        // RefreshDeviceListEvent, RequestTimeOutEvent, RemoveSmallGroupEvent and
        // RemoveGatewayUpdateMeshDeviceStatusEvent, are listed by no other class, so they reach
        // only instances of this fragment.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.fragment.DeviceListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("changeDeleteUI", cn.welnovel.lhzm.event.DeviceDeleteShowEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("refreshDeviceList", cn.welnovel.lhzm.event.RefreshDeviceListEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDetectionEvent", cn.welnovel.lhzm.event.DetectionEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRequestTimeOutEvent", cn.welnovel.lhzm.event.RequestTimeOutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCameraOnLineEvent", cn.welnovel.lhzm.event.CameraOnLineEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNetWorkChangEvent", cn.welnovel.lhzm.event.NetWorkChangEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRemoveDeviceEvent", cn.welnovel.lhzm.event.RemoveDeviceEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRemoveSmallGroupEvent", cn.welnovel.lhzm.event.RemoveSmallGroupEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onlineStatusEvent", cn.welnovel.lhzm.event.OnlineStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMeshDeviceEvent", cn.welnovel.lhzm.event.MeshDeviceEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onOffLineNotifyEvent", cn.welnovel.lhzm.event.OffLineNotifyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBluetoothStateEvent", cn.welnovel.lhzm.event.BluetoothStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMqttSmartSocketInfoEvent", cn.welnovel.lhzm.event.MqttSmartSocketInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMqttGatewayInfoEvent", cn.welnovel.lhzm.event.MqttGatewayInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMqttWiFiLightInfoEvent", cn.welnovel.lhzm.event.MqttWiFiLightInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("meshDeviceStatusEvent", cn.welnovel.lhzm.event.RemoveGatewayUpdateMeshDeviceStatusEvent.class, ThreadMode.MAIN),
        }));

        // Two classes share the simple name CountdownFragment, this one in ui.fragment.panel and
        // one in ui.fragment.lightmode; they are different Class objects, so both keys live side
        // by side in the map and neither put overwrites the other.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.fragment.panel.CountdownFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.MeshLightCountDownEvent.class, ThreadMode.MAIN),
        }));

        // BaseCommonLightActivity lists only deviceRenameEvent. An entry covers only the methods
        // its own class declares, so handlers that subclasses add must sit in their subclass's own
        // entry, not here.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.BaseCommonLightActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("deviceRenameEvent", cn.welnovel.lhzm.event.DeviceRenameEvent.class, ThreadMode.MAIN),
        }));

        // Fifteen handlers, including two bean types, SYCameraSleepData and CameraLightInfo.
        // DeviceRenameEvent goes to onDeviceRenameEvent here, whereas every other class in this
        // table that takes it names the handler deviceRenameEvent.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.shangyun.SYCameraPlayActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCameraOnLineEvent", cn.welnovel.lhzm.event.CameraOnLineEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCameraReconnectEvent", cn.welnovel.lhzm.event.CameraReconnectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSYCameraNightModeEvent", cn.welnovel.lhzm.event.SYCameraNightModeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSYCameraSleepData", cn.welnovel.lhzm.bean.SYCameraSleepData.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSYCameraAlarmEvent", cn.welnovel.lhzm.event.SYCameraAlarmEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCameraLightInfo", cn.welnovel.lhzm.bean.CameraLightInfo.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSYCameraSetResultEvent", cn.welnovel.lhzm.event.SYCameraSetResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDeviceRenameEvent", cn.welnovel.lhzm.event.DeviceRenameEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSYCameraDeviceInfoEvent", cn.welnovel.lhzm.event.SYCameraDeviceInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onClickDetectionEvent", cn.welnovel.lhzm.event.ClickDetectionEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDetectionEvent", cn.welnovel.lhzm.event.DetectionEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSYCameraStringEvent", cn.welnovel.lhzm.event.SYCameraStringEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCameraWiFiSignalStrengthEvent", cn.welnovel.lhzm.event.CameraWiFiSignalStrengthEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNetWorkChangEvent", cn.welnovel.lhzm.event.NetWorkChangEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("paymentSuccessEvent", cn.welnovel.lhzm.event.PaymentSuccessEvent.class, ThreadMode.MAIN),
        }));

        // Same three handlers as SmartPanelSwitchSetActivity and SmartPanelCountdownActivity;
        // SmartPanelSceneSetActivity has them plus onSmartPanelConfigInfo. Changing one of these
        // methods in one class means editing only that class's entry.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.panel.PanelBaseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onlineStatusEvent", cn.welnovel.lhzm.event.OnlineStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMeshDeviceEvent", cn.welnovel.lhzm.event.MeshDeviceEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNetWorkChangEvent", cn.welnovel.lhzm.event.NetWorkChangEvent.class, ThreadMode.MAIN),
        }));

        // This CountdownFragment receives MqttUpdateEvent, while its namesake in the panel package
        // receives MeshLightCountDownEvent; putIndex keys by Class, so the shared simple name
        // plays no part.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.fragment.lightmode.CountdownFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("mqttUpdateEvent", cn.welnovel.lhzm.event.MqttUpdateEvent.class, ThreadMode.MAIN),
        }));

        // BarnLampAddTimerActivity, BarnLampTimerActivity and BarnLampActivity all take
        // GetBarnLampEvent in getBarnLampEvent, so every registered instance of the three gets
        // each posted GetBarnLampEvent.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.BarnLampAddTimerActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getBarnLampEvent", cn.welnovel.lhzm.event.GetBarnLampEvent.class, ThreadMode.MAIN),
        }));

        // MqttGatewayInfoEvent goes to thingsShadowInfo, the same name GatewaySetupActivity,
        // GatewayActivity, MeshNetworkUpgradeActivity and GatewayFirmwareUpgradeActivity use for
        // that event.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.camera.TimeZoneChooseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("thingsShadowInfo", cn.welnovel.lhzm.event.MqttGatewayInfoEvent.class, ThreadMode.MAIN),
        }));

        // Only class in this table listing CameraUpgradeStatusEvent; CameraOnLineEvent is also
        // taken in onCameraOnLineEvent by DeviceListFragment, SYCameraPlayActivity and
        // HomeFragment.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.shangyun.SYCameraUpgradeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSYCameraSetResultEvent", cn.welnovel.lhzm.event.SYCameraSetResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCameraUpgradeStatusEvent", cn.welnovel.lhzm.event.CameraUpgradeStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCameraOnLineEvent", cn.welnovel.lhzm.event.CameraOnLineEvent.class, ThreadMode.MAIN),
        }));

        // DownloadResultEvent goes to dealDownloadResult, and only this class lists it;
        // PaymentSuccessEvent is shared with five other classes.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.camera.MoveDetectionActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("dealDownloadResult", cn.welnovel.lhzm.event.DownloadResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("paymentSuccessEvent", cn.welnovel.lhzm.event.PaymentSuccessEvent.class, ThreadMode.MAIN),
        }));

        // MqttWiFiLightInfoEvent only. It is also listed by MeshLightGroupManageActivity,
        // DeviceListFragment, GatewayFirmwareUpgradeActivity, HomeFragment,
        // WiFiLightGroupUpgradeActivity, AddWiFiLightActivity and WiFiLightSetActivity, always in
        // onMqttWiFiLightInfoEvent.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.adddevice.AddWiFiLightResultActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMqttWiFiLightInfoEvent", cn.welnovel.lhzm.event.MqttWiFiLightInfoEvent.class, ThreadMode.MAIN),
        }));

        // WeChatPaymentResultsEvent and ContinuePaymentEvent are listed by no other class, so a
        // post of either while this activity is not registered finds no subscriber; with default
        // builder settings EventBus then logs that and posts a NoSubscriberEvent.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.payment.OrderPaymentPageActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("weChatPaymentResultsEvent", cn.welnovel.lhzm.event.WeChatPaymentResultsEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("continuePaymentEvent", cn.welnovel.lhzm.event.ContinuePaymentEvent.class, ThreadMode.MAIN),
        }));

        // USBFragment and USBCountdownFragment are separate keys, and each must declare its own
        // mqttUpdateEvent method for its entry to resolve.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.fragment.USBFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("mqttUpdateEvent", cn.welnovel.lhzm.event.MqttUpdateEvent.class, ThreadMode.MAIN),
        }));

        // Even one subscribed event needs an entry; without it getSubscriberInfo returns null for
        // FamilySetActivity and registration falls back to scanning the class by reflection.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.family.FamilySetActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("deviceRenameEvent", cn.welnovel.lhzm.event.DeviceRenameEvent.class, ThreadMode.MAIN),
        }));

        // MqttUpdateEvent again; since delivery is on the main thread, the work done in this
        // handler runs between UI frames.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.socket.SocketTimerActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("mqttUpdateEvent", cn.welnovel.lhzm.event.MqttUpdateEvent.class, ThreadMode.MAIN),
        }));

        // MqttConnectEvent and MqttUpdateEvent go to separate methods; the order of their calls
        // follows the order in which those events are posted, not their order in this array.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.adddevice.AutoAddingWifiDeviceActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("mqttConnectEvent", cn.welnovel.lhzm.event.MqttConnectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("mqttUpdateEvent", cn.welnovel.lhzm.event.MqttUpdateEvent.class, ThreadMode.MAIN),
        }));

        // Handler names here, netWorkChangEvent and mqttGatewayInfoEvent, differ from the
        // onNetWorkChangEvent and onMqttGatewayInfoEvent used for the same types elsewhere; each
        // entry follows its own class.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.gateway.GatewayConfigureNetworkActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("netWorkChangEvent", cn.welnovel.lhzm.event.NetWorkChangEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("mqttConnectEvent", cn.welnovel.lhzm.event.MqttConnectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("mqttGatewayInfoEvent", cn.welnovel.lhzm.event.MqttGatewayInfoEvent.class, ThreadMode.MAIN),
        }));

        // Eight handlers, including two onLightEvent overloads for MeshLightScanEvent and
        // MeshDeviceEvent next to separate methods for OnlineStatusEvent and OffLineNotifyEvent.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.MeshNetworkUpgradeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("thingsShadowInfo", cn.welnovel.lhzm.event.MqttGatewayInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMeshNetworkUpgradeEvent", cn.welnovel.lhzm.event.MeshNetworkUpgradeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("meshDeviceUpgradeStateEvent", cn.welnovel.lhzm.event.MeshDeviceUpgradeStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBluetoothStateEvent", cn.welnovel.lhzm.event.BluetoothStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.MeshLightScanEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.MeshDeviceEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onlineStatusEvent", cn.welnovel.lhzm.event.OnlineStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onOffLineNotifyEvent", cn.welnovel.lhzm.event.OffLineNotifyEvent.class, ThreadMode.MAIN),
        }));

        // Same trio as PanelBaseActivity: online status, mesh device and network change handlers.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.panel.SmartPanelCountdownActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onlineStatusEvent", cn.welnovel.lhzm.event.OnlineStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMeshDeviceEvent", cn.welnovel.lhzm.event.MeshDeviceEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNetWorkChangEvent", cn.welnovel.lhzm.event.NetWorkChangEvent.class, ThreadMode.MAIN),
        }));

        // DetectionTypeEvent appears only here, so it reaches only instances of
        // CameraSettingActivity.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.camera.CameraSettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("detectionTypeEvent", cn.welnovel.lhzm.event.DetectionTypeEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.family.RoomSettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("deviceRenameEvent", cn.welnovel.lhzm.event.DeviceRenameEvent.class, ThreadMode.MAIN),
        }));

        // One of six classes taking PaymentSuccessEvent in paymentSuccessEvent, with
        // CameraPlayActivity, SYCameraPlayActivity, MoveDetectionActivity, CloudServiceActivity
        // and MeshRemoteControlActivity; one post reaches every registered instance of all six.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.payment.DeviceOrderDetailsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("paymentSuccessEvent", cn.welnovel.lhzm.event.PaymentSuccessEvent.class, ThreadMode.MAIN),
        }));

        // Takes both gateway info, in thingsShadowInfo, and Wi-Fi light info, in
        // onMqttWiFiLightInfoEvent.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.gateway.GatewayFirmwareUpgradeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("thingsShadowInfo", cn.welnovel.lhzm.event.MqttGatewayInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMqttWiFiLightInfoEvent", cn.welnovel.lhzm.event.MqttWiFiLightInfoEvent.class, ThreadMode.MAIN),
        }));

        // The largest entry, twenty-two handlers. Each is checked with its own reflective lookup
        // when the fragment registers, so a single entry out of step with the fragment's declared
        // methods stops the whole registration.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.fragment.HomeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDetectionEvent", cn.welnovel.lhzm.event.DetectionEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFamilyShareMessageEvent", cn.welnovel.lhzm.event.FamilyShareMessageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCameraExceptionDisconnectReconnect", cn.welnovel.lhzm.event.CameraExceptionDisconnectReconnect.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCameraOnLineEvent", cn.welnovel.lhzm.event.CameraOnLineEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCameraNeedListenerEvent", cn.welnovel.lhzm.event.CameraNeedListenerEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCameraReconnectEvent", cn.welnovel.lhzm.event.CameraReconnectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRemoveFamilyEvent", cn.welnovel.lhzm.event.RemoveFamilyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRemoveDeviceEvent", cn.welnovel.lhzm.event.RemoveDeviceEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNetWorkChangEvent", cn.welnovel.lhzm.event.NetWorkChangEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("addMeshDeviceSuccessEvent", cn.welnovel.lhzm.event.AddMeshDeviceSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onlineStatusEvent", cn.welnovel.lhzm.event.OnlineStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("meshDeviceUpgradeStateEvent", cn.welnovel.lhzm.event.MeshDeviceUpgradeStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMeshDeviceEvent", cn.welnovel.lhzm.event.MeshDeviceEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onOffLineNotifyEvent", cn.welnovel.lhzm.event.OffLineNotifyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onServiceConnectedEvent", cn.welnovel.lhzm.event.ServiceConnectedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBluetoothStateEvent", cn.welnovel.lhzm.event.BluetoothStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("mqttConnectEvent", cn.welnovel.lhzm.event.MqttConnectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMqttSmartSocketInfoEvent", cn.welnovel.lhzm.event.MqttSmartSocketInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMqttGatewayInfoEvent", cn.welnovel.lhzm.event.MqttGatewayInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMqttWiFiLightInfoEvent", cn.welnovel.lhzm.event.MqttWiFiLightInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRefreshStatusChange", cn.welnovel.lhzm.event.HomeRefreshChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDeleteReceivedShareEvent", cn.welnovel.lhzm.event.DeleteReceivedShareEvent.class, ThreadMode.MAIN),
        }));

        // CreateWiFiLightGroupFragment and WiFiLightGroupAddDeviceFragment both subscribe only to
        // MqttUpdateEvent.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.fragment.CreateWiFiLightGroupFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("mqttUpdateEvent", cn.welnovel.lhzm.event.MqttUpdateEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.BarnLampTimerActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getBarnLampEvent", cn.welnovel.lhzm.event.GetBarnLampEvent.class, ThreadMode.MAIN),
        }));

        // Same two bindEvent overloads as RemoteControlConfigureGroupActivity; a posted
        // RemoteSceneBindEvent goes to the overload whose parameter is that type.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.RemoteControlConfigureSceneActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("bindEvent", cn.welnovel.lhzm.event.RemoteGroupBindEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("bindEvent", cn.welnovel.lhzm.event.RemoteSceneBindEvent.class, ThreadMode.MAIN),
        }));

        // MeshLightSceneInfoEvent goes to onMeshLightSceneInfoEvent here, while the other five
        // classes listing it take it in an onLightEvent overload.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.panel.SmartPanelSceneSetDeviceActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMeshLightSceneInfoEvent", cn.welnovel.lhzm.event.MeshLightSceneInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSmartPanelBackInfoEvent", cn.welnovel.lhzm.event.SmartPanelBackInfoEvent.class, ThreadMode.MAIN),
        }));

        // SYCameraDeviceInfoEvent is also listed by SYSafetyLampSetActivity and
        // SYCameraPlayActivity with the same handler name.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.shangyun.CameraBroadCastActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSYCameraDeviceInfoEvent", cn.welnovel.lhzm.event.SYCameraDeviceInfoEvent.class, ThreadMode.MAIN),
        }));

        // onLightEvent is overloaded for OffLineNotifyEvent and MeshLightScanEvent.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.MeshDeviceScanActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.OffLineNotifyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.MeshLightScanEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBluetoothStateEvent", cn.welnovel.lhzm.event.BluetoothStateEvent.class, ThreadMode.MAIN),
        }));

        // MeshDeviceEvent goes to onLightEvent here, while MeshLightAddResultActivity takes it in
        // onMeshDeviceEvent.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.MeshLightAddResultListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.MeshDeviceEvent.class, ThreadMode.MAIN),
        }));

        // The string ddWifiDeviceSuccessEvent must match the declared method exactly; renaming the
        // method without changing this string makes registration fail.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.fragment.AutoSearchDeviceFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onBluetoothStateEvent", cn.welnovel.lhzm.event.BluetoothStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.MeshLightScanEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("addMeshDeviceSuccessEvent", cn.welnovel.lhzm.event.AddMeshDeviceSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("ddWifiDeviceSuccessEvent", cn.welnovel.lhzm.event.AddWifiDeviceSuccessEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.payment.CloudServiceActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("paymentSuccessEvent", cn.welnovel.lhzm.event.PaymentSuccessEvent.class, ThreadMode.MAIN),
        }));

        // RhythmListChangeEvent is listed only here.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.fragment.base.BaseRhythmFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("rhythmListChangeEvent", cn.welnovel.lhzm.event.RhythmListChangeEvent.class, ThreadMode.MAIN),
        }));

        // onLightEvent is overloaded for OnlineStatusEvent and MeshLightRemoteEvent, with a
        // separate onMeshDeviceEvent; MeshRemoteGroupSettingActivity has these plus a bindEvent.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.MeshRemoteChooseGroupActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.OnlineStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.MeshLightRemoteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMeshDeviceEvent", cn.welnovel.lhzm.event.MeshDeviceEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBluetoothStateEvent", cn.welnovel.lhzm.event.BluetoothStateEvent.class, ThreadMode.MAIN),
        }));

        // UpgradeHintEvent goes to onUpgradeHintEvent, the name every class in this table uses for
        // that event.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.socket.USBSocketActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("deviceRenameEvent", cn.welnovel.lhzm.event.DeviceRenameEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNetWorkChangEvent", cn.welnovel.lhzm.event.NetWorkChangEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpgradeHintEvent", cn.welnovel.lhzm.event.UpgradeHintEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.MeshRemoteNightLightActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.MeshLightRemoteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.MeshLightSceneInfoEvent.class, ThreadMode.MAIN),
        }));

        // onLightEvent overloads sit beside bindEvent for RemoteGroupBindEvent; each pair of name
        // and parameter type must identify exactly one declared method.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.MeshRemoteGroupSettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.OnlineStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.MeshLightRemoteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("bindEvent", cn.welnovel.lhzm.event.RemoteGroupBindEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMeshDeviceEvent", cn.welnovel.lhzm.event.MeshDeviceEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBluetoothStateEvent", cn.welnovel.lhzm.event.BluetoothStateEvent.class, ThreadMode.MAIN),
        }));

        // GetInductorLampEvent, also taken in getInductorLampEvent by InductorLampActivity and
        // HighBayLightActivity.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.HighBayLightAutoModeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getInductorLampEvent", cn.welnovel.lhzm.event.GetInductorLampEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.main.LoginActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("serverCountryConfigEvent", cn.welnovel.lhzm.event.RequestServerCountryConfigEvent.class, ThreadMode.MAIN),
        }));

        // SmartPanelConfigInfo comes from the api mesh back meshinfo package rather than the event
        // package; BasePanelFragment also lists it.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.panel.SmartPanelSceneSetActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSmartPanelConfigInfo", cn.welnovel.lhzm.api.mesh.back.meshinfo.SmartPanelConfigInfo.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onlineStatusEvent", cn.welnovel.lhzm.event.OnlineStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMeshDeviceEvent", cn.welnovel.lhzm.event.MeshDeviceEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNetWorkChangEvent", cn.welnovel.lhzm.event.NetWorkChangEvent.class, ThreadMode.MAIN),
        }));

        // LinearLampEditModeActivity and SeasonSwitchActivity take only GetLinearLampEvent, which
        // LinearLampActivity also receives.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.LinearLampEditModeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getLinearLampEvent", cn.welnovel.lhzm.event.GetLinearLampEvent.class, ThreadMode.MAIN),
        }));

        // WeChatShareSuccessEvent goes to shareSuccessEvent and appears only here.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.user.album.CameraAlbumActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("shareSuccessEvent", cn.welnovel.lhzm.event.WeChatShareSuccessEvent.class, ThreadMode.MAIN),
        }));

        // PowerStateEvent is listed only here.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.CommonLightPowerStateActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("powerStateEvent", cn.welnovel.lhzm.event.PowerStateEvent.class, ThreadMode.MAIN),
        }));

        // Shares netWorkChangEvent and mqttConnectEvent with GatewayConfigureNetworkActivity and
        // adds mqttUpdateEvent.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.socket.ConfigureResultActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("netWorkChangEvent", cn.welnovel.lhzm.event.NetWorkChangEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("mqttConnectEvent", cn.welnovel.lhzm.event.MqttConnectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("mqttUpdateEvent", cn.welnovel.lhzm.event.MqttUpdateEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.fragment.SocketFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("mqttUpdateEvent", cn.welnovel.lhzm.event.MqttUpdateEvent.class, ThreadMode.MAIN),
        }));

        // MessageEvent goes to onMessageFragment, the same name MainActivity and
        // FamilyMessageFragment use for it.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.fragment.FamilyFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageFragment", cn.welnovel.lhzm.event.MessageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNetWorkChangEvent", cn.welnovel.lhzm.event.NetWorkChangEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.MeshRemoteSceneSettingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("bindEvent", cn.welnovel.lhzm.event.RemoteSceneBindEvent.class, ThreadMode.MAIN),
        }));

        // Nine handlers, close to InductorLampActivity's set but with upgradeSuccess for
        // FirmwareUpgradeEvent and no rename handler.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.HighBayLightActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getInductorLampEvent", cn.welnovel.lhzm.event.GetInductorLampEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("getMeshDeviceTimeEvent", cn.welnovel.lhzm.event.GetMeshDeviceTime.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onlineStatusEvent", cn.welnovel.lhzm.event.OnlineStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.MeshDeviceEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("meshLightDeviceInfo", cn.welnovel.lhzm.event.MeshLightDeviceInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("upgradeSuccess", cn.welnovel.lhzm.event.FirmwareUpgradeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNetWorkChangEvent", cn.welnovel.lhzm.event.NetWorkChangEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBluetoothStateEvent", cn.welnovel.lhzm.event.BluetoothStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("gatewayMeshListEvent", cn.welnovel.lhzm.event.GatewayMeshListEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.CommonLightAddScenesActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.MeshLightSceneInfoEvent.class, ThreadMode.MAIN),
        }));

        // onLightEvent for MeshLightCountDownEvent is combined with onSmartPanelBackInfoEvent.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.fragment.panel.SmartPanelFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.MeshLightCountDownEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSmartPanelBackInfoEvent", cn.welnovel.lhzm.event.SmartPanelBackInfoEvent.class, ThreadMode.MAIN),
        }));

        // Three onLightEvent overloads, for MeshLightGroupEvent, OnlineStatusEvent and
        // OffLineNotifyEvent, each bound by its parameter type.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.MeshLightCreateGroupOrAddDeviceActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.MeshLightGroupEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.OnlineStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.OffLineNotifyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBluetoothStateEvent", cn.welnovel.lhzm.event.BluetoothStateEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.MeshLightAddResultActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMeshDeviceEvent", cn.welnovel.lhzm.event.MeshDeviceEvent.class, ThreadMode.MAIN),
        }));

        // BottomFinishStatusChangeEvent goes to changeBottomUI and is listed only here.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.main.MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageFragment", cn.welnovel.lhzm.event.MessageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("changeBottomUI", cn.welnovel.lhzm.event.BottomFinishStatusChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNetWorkChangEvent", cn.welnovel.lhzm.event.NetWorkChangEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.socket.SmartSocketSetActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUpgradeHintEvent", cn.welnovel.lhzm.event.UpgradeHintEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("mqttUpdateEvent", cn.welnovel.lhzm.event.MqttUpdateEvent.class, ThreadMode.MAIN),
        }));

        // Five handlers, sharing onlineStatusEvent and onNetWorkChangEvent with the other panel
        // activities.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.panel.SmartPanelActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onlineStatusEvent", cn.welnovel.lhzm.event.OnlineStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNetWorkChangEvent", cn.welnovel.lhzm.event.NetWorkChangEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBluetoothStateEvent", cn.welnovel.lhzm.event.BluetoothStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("deviceRenameEvent", cn.welnovel.lhzm.event.DeviceRenameEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("meshLightDeviceInfo", cn.welnovel.lhzm.event.MeshLightDeviceInfoEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.wifilight.WifiLightAddScenesActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("mqttUpdateEvent", cn.welnovel.lhzm.event.MqttUpdateEvent.class, ThreadMode.MAIN),
        }));

        // Takes MqttWiFiLightInfoEvent and UpgradeHintEvent.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.wifilight.WiFiLightGroupUpgradeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMqttWiFiLightInfoEvent", cn.welnovel.lhzm.event.MqttWiFiLightInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpgradeHintEvent", cn.welnovel.lhzm.event.UpgradeHintEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.adddevice.AddWiFiLightActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMqttWiFiLightInfoEvent", cn.welnovel.lhzm.event.MqttWiFiLightInfoEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.fragment.lightmode.WifiLightTimerFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("mqttUpdateEvent", cn.welnovel.lhzm.event.MqttUpdateEvent.class, ThreadMode.MAIN),
        }));

        // onLightEvent is overloaded four times, for MeshDeviceEvent, MeshLightAlarmInfoEvent,
        // MeshLightCountDownEvent and MeshLightSceneInfoEvent; AddTimerCompleteEvent is listed
        // only here.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.CommonMeshLightActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("meshLightDeviceInfo", cn.welnovel.lhzm.event.MeshLightDeviceInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.MeshDeviceEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onlineStatusEvent", cn.welnovel.lhzm.event.OnlineStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.MeshLightAlarmInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.MeshLightCountDownEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.MeshLightSceneInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("addTimerEvent", cn.welnovel.lhzm.event.AddTimerCompleteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("firmwareUpgradeEvent", cn.welnovel.lhzm.event.FirmwareUpgradeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBluetoothStateEvent", cn.welnovel.lhzm.event.BluetoothStateEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.MeshLightAddingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.MeshDeviceEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.wifilight.WifiLightActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("mqttUpdateEvent", cn.welnovel.lhzm.event.MqttUpdateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpgradeHintEvent", cn.welnovel.lhzm.event.UpgradeHintEvent.class, ThreadMode.MAIN),
        }));

        // UnreadInfo, a bean class, goes to onUnreadInfo alongside MessageEvent.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.fragment.FamilyMessageFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMessageFragment", cn.welnovel.lhzm.event.MessageEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUnreadInfo", cn.welnovel.lhzm.bean.UnreadInfo.class, ThreadMode.MAIN),
        }));

        // onLightEvent is overloaded for MeshLightRemoteEvent and MeshLightCountDownEvent.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.MeshRemoteTimingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.MeshLightRemoteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.MeshLightCountDownEvent.class, ThreadMode.MAIN),
        }));

        // Three onLightEvent overloads; OnDeviceStateEvent appears only here.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.home.DeviceFirmwareUpgradeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.MeshLightScanEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.MeshDeviceEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("meshLightDeviceInfo", cn.welnovel.lhzm.event.MeshLightDeviceInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.OnDeviceStateEvent.class, ThreadMode.MAIN),
        }));

        // ModifyDeviceNameEvent goes to a method named bindEvent. The name is reused across
        // classes, but only the pair of name and type within this class matters.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.ModifyDeviceNameActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("bindEvent", cn.welnovel.lhzm.event.ModifyDeviceNameEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.fragment.lightscene.LightSceneFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.MeshLightSceneInfoEvent.class, ThreadMode.MAIN),
        }));

        // LightBeltDynamicEvent goes to dynamicEvent and appears only here.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.fragment.lightscene.LightBeltDynamicFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("dynamicEvent", cn.welnovel.lhzm.event.LightBeltDynamicEvent.class, ThreadMode.MAIN),
        }));

        // onLightEvent is overloaded for MeshLightAlarmInfoEvent and MeshLightCountDownEvent.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.CommonLightAddTimerActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.MeshLightAlarmInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.MeshLightCountDownEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.shangyun.SYCameraAreaDetectionActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSYCameraSetResultEvent", cn.welnovel.lhzm.event.SYCameraSetResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSYCameraAreaDetectionEvent", cn.welnovel.lhzm.event.SYCameraAreaDetectionEvent.class, ThreadMode.MAIN),
        }));

        // Same first three entries as DeviceFirmwareUpgradeActivity, with BluetoothStateEvent in
        // place of OnDeviceStateEvent.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.home.MeshFirmwareUpdateActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.MeshLightScanEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.MeshDeviceEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("meshLightDeviceInfo", cn.welnovel.lhzm.event.MeshLightDeviceInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBluetoothStateEvent", cn.welnovel.lhzm.event.BluetoothStateEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.fragment.panel.BasePanelFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMeshDeviceEvent", cn.welnovel.lhzm.event.MeshDeviceEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onlineStatusEvent", cn.welnovel.lhzm.event.OnlineStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSmartPanelConfigInfo", cn.welnovel.lhzm.api.mesh.back.meshinfo.SmartPanelConfigInfo.class, ThreadMode.MAIN),
        }));

        // onLightEvent is overloaded for OnlineStatusEvent and OffLineNotifyEvent, and
        // FirmwareUpgradeEvent goes to upgradeSuccess.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.DeviceUpgradeListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("meshLightDeviceInfo", cn.welnovel.lhzm.event.MeshLightDeviceInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.OnlineStatusEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.OffLineNotifyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("upgradeSuccess", cn.welnovel.lhzm.event.FirmwareUpgradeEvent.class, ThreadMode.MAIN),
        }));

        // bindEvent is overloaded four times, for group, scene, night and timing bind events;
        // RemoteNightBindEvent and RemoteTimingBindEvent appear only here.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.MeshRemoteControlActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.MeshLightRemoteEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("bindEvent", cn.welnovel.lhzm.event.RemoteGroupBindEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("bindEvent", cn.welnovel.lhzm.event.RemoteSceneBindEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("bindEvent", cn.welnovel.lhzm.event.RemoteNightBindEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("bindEvent", cn.welnovel.lhzm.event.RemoteTimingBindEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onBluetoothStateEvent", cn.welnovel.lhzm.event.BluetoothStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("deviceRenameEvent", cn.welnovel.lhzm.event.DeviceRenameEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("paymentSuccessEvent", cn.welnovel.lhzm.event.PaymentSuccessEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.fragment.panel.SmartPanelSwitchSetFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSmartPanelBackInfoEvent", cn.welnovel.lhzm.event.SmartPanelBackInfoEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.CommonLightChoonseSceneActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLightEvent", cn.welnovel.lhzm.event.MeshLightRemoteEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.fragment.lightmode.WifiLightSceneFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("mqttUpdateEvent", cn.welnovel.lhzm.event.MqttUpdateEvent.class, ThreadMode.MAIN),
        }));

        // Same two entries as ForgetPasswordActivity.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.user.RegisterActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("searchLocationEvent", cn.welnovel.lhzm.event.SearchLocationEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("serverCountryConfigEvent", cn.welnovel.lhzm.event.RequestServerCountryConfigEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.wifilight.WifiLightAddTimerActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("mqttUpdateEvent", cn.welnovel.lhzm.event.MqttUpdateEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.MeshLightSetActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("meshLightDeviceInfo", cn.welnovel.lhzm.event.MeshLightDeviceInfoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("deviceRenameEvent", cn.welnovel.lhzm.event.DeviceRenameEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("upgradeSuccess", cn.welnovel.lhzm.event.FirmwareUpgradeEvent.class, ThreadMode.MAIN),
        }));

        // SYCameraIntegerEvent appears only here; SYCameraStringEvent is shared with
        // SYCameraPlayActivity.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.shangyun.SYCameraSetActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSYCameraSetResultEvent", cn.welnovel.lhzm.event.SYCameraSetResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSYCameraStringEvent", cn.welnovel.lhzm.event.SYCameraStringEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSYCameraIntegerEvent", cn.welnovel.lhzm.event.SYCameraIntegerEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.DeviceInfoListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("meshLightDeviceInfo", cn.welnovel.lhzm.event.MeshLightDeviceInfoEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.mesh.SeasonSwitchActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("getLinearLampEvent", cn.welnovel.lhzm.event.GetLinearLampEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.socket.SocketUpgradeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("mqttUpdateEvent", cn.welnovel.lhzm.event.MqttUpdateEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.fragment.WiFiLightGroupAddDeviceFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("mqttUpdateEvent", cn.welnovel.lhzm.event.MqttUpdateEvent.class, ThreadMode.MAIN),
        }));

        // MoveDetectionDownloadInfo comes from the db package, so any posted instance of that
        // class reaches updateOnlineState.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.camera.DownloadManageActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateOnlineState", cn.welnovel.lhzm.db.MoveDetectionDownloadInfo.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.socket.SmartSocketModeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("mqttUpdateEvent", cn.welnovel.lhzm.event.MqttUpdateEvent.class, ThreadMode.MAIN),
        }));

        // Last entry; after this the static block ends and the map is complete and is not changed
        // again.
        putIndex(new SimpleSubscriberInfo(cn.welnovel.lhzm.ui.activity.wifilight.WiFiLightSetActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("deviceRenameEvent", cn.welnovel.lhzm.event.DeviceRenameEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onUpgradeHintEvent", cn.welnovel.lhzm.event.UpgradeHintEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMqttWiFiLightInfoEvent", cn.welnovel.lhzm.event.MqttWiFiLightInfoEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Keys the entry by info.getSubscriberClass(), so the key always equals the class given to
     * SimpleSubscriberInfo. For example, the LoginActivity entry is stored under
     * LoginActivity.class; a second putIndex for that same class would replace the first, and
     * HashMap.put's returned old value is dropped here.
     */
    private static void putIndex(SubscriberInfo info) {
        // Called only from the static initializer, so no write reaches the map once class
        // initialization has finished.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus calls this on an index added to its builder whenever it looks for a class's
     * handlers; a non-null result lets it skip the reflective scan for that class, while null
     * makes it fall back to reflection.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Exact-class lookup: getSubscriberInfo(HomeFragment.class) returns the twenty-two-handler
        // entry, while a subclass of HomeFragment, or any class without an entry, gets null.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // Only non-null results carry handlers.
        if (info != null) {
            return info;
        } else {
            // Null tells EventBus this index has no entry for the class.
            return null;
        }
    }
}
