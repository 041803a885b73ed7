package cn.welnovel.lhzm.api.iot;

import static cn.welnovel.lhzm.api.iot.IotTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.api.gateway.GatewayShadowManager;
import cn.welnovel.lhzm.bean.GatewayShadowInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.SmartSocketInfo;
import cn.welnovel.lhzm.db.WiFiLightCountdown;
import cn.welnovel.lhzm.db.WiFiLightDeviceInfo;
import cn.welnovel.lhzm.db.WiFiLightScene;
import cn.welnovel.lhzm.event.MqttGatewayInfoEvent;
import cn.welnovel.lhzm.util.SmartSocketUtil;
import cn.welnovel.lhzm.util.WiFiLightCommands;

import com.amazonaws.mobileconnectors.iot.LocalIotBroker;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The IoT link: commands the app builds reach the device through the broker, and what the device
 * reports comes back through AwsIotControllerImpl into the database and the Mqtt*Event posts.
 */
@RunWith(RobolectricTestRunner.class)
public class AwsIotLinkTest {

    private MqttGatewayInfoEvent gatewayEvent;

    @Subscribe
    public void onGateway(MqttGatewayInfoEvent event) {
        gatewayEvent = event;
    }

    @Before
    public void setUp() {
        IotTestSupport.connect();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        IotControlSingleton.getInstance().disconnect();
    }

    @Test
    public void socketSwitchIsReportedAndStored() {
        LocalIotBroker.addSocket("US0001");
        IotControlSingleton.getInstance().subscribeByType("US0001", 1);
        SmartSocketUtil.getInstance().pushDeviceShadow("US0001", JsonParser.packageDeviceSwitch("socket", null, "on"));
        waitFor(() -> isSocket("US0001", "on"));
        assertEquals("on", DBHelper.getInstance().getSmartSocketInfo("US0001").getSocket());
    }

    @Test
    public void socketCountdownRunsAtItsTimeAndEmptiesItsSlot() {
        LocalIotBroker.addSocket("US0002");
        IotControlSingleton.getInstance().subscribeByType("US0002", 1);
        // far enough ahead that the app stores the countdown before the socket runs it
        long start = System.currentTimeMillis() / 1000 + 2;
        SmartSocketUtil.getInstance().clearDeviceShadow("US0002", JsonParser.packageDeviceCountDown(0, "1;1;" + start));
        waitFor(() -> DBHelper.getInstance().getCountdownByDeviceCodeAndPort("US0002", 1) != null);
        assertNotNull(DBHelper.getInstance().getCountdownByDeviceCodeAndPort("US0002", 1));

        waitFor(() -> isSocket("US0002", "on"));
        assertEquals("on", DBHelper.getInstance().getSmartSocketInfo("US0002").getSocket());
        assertNull(DBHelper.getInstance().getCountdownByDeviceCodeAndPort("US0002", 1));
    }

    @Test
    public void wifiLightColourIsReportedAsItsMode() {
        LocalIotBroker.addWifiLight("WL0001");
        IotControlSingleton.getInstance().subscribeByType("WL0001", 1);
        WiFiLightCountdown rgb = new WiFiLightCountdown();
        rgb.setType("rgb");
        rgb.setRed(255);
        rgb.setLum(80);
        WiFiLightCommands.sendCountdown2(IotTestSupport.device("WL0001", 2), rgb);
        waitFor(() -> "red".equals(lightType("WL0001")));
        WiFiLightDeviceInfo light = DBHelper.getInstance().getWiFiLightDeviceInfo("WL0001");
        assertEquals("red", light.getType());
        assertEquals(255, light.getRed());
        assertEquals(80, light.getLum());
    }

    @Test
    public void groupCommandsReachTheLightsThatJoined() {
        LocalIotBroker.addWifiLight("WL0002");
        IotControlSingleton.getInstance().subscribeByType("WL0002", 1);
        WiFiLightCommands.sendGroup("WL0002", "G1");
        waitFor(() -> DBHelper.getInstance().getWiFiLightDeviceInfo("WL0002") != null);

        WiFiLightScene scene = new WiFiLightScene();
        scene.setSceneId(3);
        scene.setRed(10);
        scene.setLum(50);
        scene.setSceneName("Read");
        WiFiLightCommands.sendFullState("G1", Collections.singletonList(scene), null, null, null, null, null, null);
        waitFor(() -> !DBHelper.getInstance().getWiFiLightSceneList("WL0002").isEmpty());
        List<WiFiLightScene> scenes = DBHelper.getInstance().getWiFiLightSceneList("WL0002");
        assertEquals(1, scenes.size());
        assertEquals("Read", scenes.get(0).getSceneName());
        assertEquals(10, scenes.get(0).getRed());
    }

    @Test
    public void gatewayShadowUpdateIsReportedBack() {
        LocalIotBroker.addGateway("GW0001", "mesh", "pass");
        IotControlSingleton.getInstance().subscribeByType("GW0001", 1);
        String shadow = GatewayShadowManager.getInstance().buildShadowJson("home", "secret", "key", "on", null, false);
        GatewayShadowManager.getInstance().updateThingShadow("GW0001", shadow);
        waitFor(() -> gatewayEvent != null);
        // the gateway reports what it applied (the app merges such partial reports), not a shadow read
        assertEquals("GW0001", gatewayEvent.getShadowInfo().getDeviceCode());
        assertFalse(gatewayEvent.isGetShadow());
    }

    @Test
    public void subscribingWhileDisconnectedIsDropped() {
        LocalIotBroker.addSocket("US0003");
        IotControlSingleton.getInstance().disconnect();
        IotControlSingleton.getInstance().subscribeByType("US0003", 1);
        IotControlSingleton.getInstance().init();
        IotControlSingleton.getInstance().connect();
        waitFor(() -> IotControlSingleton.getInstance().isConnected());
        SmartSocketUtil.getInstance().pushDeviceShadow("US0003", JsonParser.packageDeviceSwitch("socket", null, "on"));
        waitFor(() -> false);
        assertNull(DBHelper.getInstance().getSmartSocketInfo("US0003"));
    }

    @Test
    public void mergeKeepsTheTimeZoneWhenTheReportHasNone() {
        GatewayShadowInfo existing = new GatewayShadowInfo();
        existing.setTz(existing.new TZ());
        existing.getTz().setId("Asia/Shanghai");
        existing.getTz().setStr("CST-8");
        GatewayShadowInfo incoming = new GatewayShadowInfo();
        incoming.setVer("1.0.1");
        incoming.setTz(incoming.new TZ());
        GatewayShadowInfo merged = GatewayShadowManager.getInstance().mergeShadow(existing, incoming);
        assertEquals("1.0.1", merged.getVer());
        assertEquals("Asia/Shanghai", merged.getTz().getId());
    }

    private static boolean isSocket(String code, String state) {
        SmartSocketInfo info = DBHelper.getInstance().getSmartSocketInfo(code);
        return info != null && state.equals(info.getSocket());
    }

    private static String lightType(String code) {
        WiFiLightDeviceInfo info = DBHelper.getInstance().getWiFiLightDeviceInfo(code);
        return info == null ? null : info.getType();
    }
}
