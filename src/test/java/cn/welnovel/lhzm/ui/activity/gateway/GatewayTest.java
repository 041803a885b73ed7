/*
 * Tests the mesh gateway screens against a LocalServer, a LocalIotBroker and a SimulatedMesh.
 * setUp adds a gateway and one mesh light at mesh address 1 on the server. It mirrors the light in
 * SimulatedMesh and the gateway in the broker, both using the mesh name and password the server
 * issued, and gives the gateway a reported time zone. It then starts MainActivity and keeps the
 * home-list entries of both devices. Tests open screens from those entries and use waitFor for
 * broker and mesh updates. tearDown empties the static collections so no state leaks into the next
 * test.
 */
package cn.welnovel.lhzm.ui.activity.gateway;

import static cn.welnovel.lhzm.api.iot.IotTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.iot.AwsTopicUtil;
import cn.welnovel.lhzm.api.iot.IotTestSupport;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.FirmwareUpdateInfo;
import cn.welnovel.lhzm.bean.MeshDeviceRelatedPanelInfo;
import cn.welnovel.lhzm.service.SendMeshConfigurationInfoService;
import cn.welnovel.lhzm.service.TelinkLightService;
import cn.welnovel.lhzm.ui.activity.main.MainActivity;
import cn.welnovel.lhzm.ui.activity.mesh.CommonMeshLightActivity;
import cn.welnovel.lhzm.ui.activity.mesh.MeshDeviceInfoActivity;
import cn.welnovel.lhzm.ui.fragment.HomeFragment;
import cn.welnovel.lhzm.widget.SettingDeviceButton;

import com.amazonaws.mobileconnectors.iot.LocalIotBroker;
import com.google.gson.Gson;
import com.hle.mankasmart.R;
import com.library.http.Http;
import com.telink.bluetooth.light.SimulatedMesh;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The user's mesh gateway, opened as the device list opens it: the mesh devices behind it with the
 * state the gateway reports for them, its clock, and its settings (indicator, removal).
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayTest {

    private LocalServer local;
    private MainActivity main;
    private String code;
    /**
     * The broker's record of the gateway; its reported map is both seeded by setUp and read back
     * after the upgrade.
     */
    private LocalIotBroker.Thing gateway;
    private DevicelistInfo.DeviceInfo gatewayInfo;
    /**
     * The light's home-list entry; isGatewayOnLine turns true only once the gateway reports the
     * light.
     */
    private DevicelistInfo.DeviceInfo lightInfo;

    @Before
    public void setUp() throws Exception {
        local = new LocalServer(0);
        local.register("hub@example.com", "secret123");
        local.login("hub@example.com", "secret123");
        code = local.addDevice("S11", "GW0201");
        // a mesh light of the family, added at mesh address 1 as pairing adds it
        DeviceApi api = Http.http.createApi(DeviceApi.class);
        // The first result of looking up ML0201 supplies the light's code.
        String lightCode = api.returnDeviceInfo(null, 3, "ML0201", Http.getUserCode()).execute().body().model.getResult().get(0).getDeviceInfo().getOnlyCode();
        String family = api.getProductUserGroupList(Http.getUserCode()).execute().body().model.getList().get(0).getCode();
        // The mesh address is sent as the string "1", matching address 1 given to the simulated
        // light below.
        api.addMeshDevice(Http.getUserCode(), lightCode, family, "1").execute();
        // The mesh name and password of the user's first device are reused for both the simulated
        // light and the gateway, so the two share one mesh.
        DevicelistInfo.DeviceInfo mesh = api.getUserDeviceList(Http.getUserCode()).execute().body().model.getList().get(0);
        SimulatedMesh.addLight("A4:C1:38:00:02:01", "ML0201", mesh.getMeshName(), mesh.getMeshPassword(), 1);
        gateway = LocalIotBroker.addGateway(code, mesh.getMeshName(), mesh.getMeshPassword());
        // Written into reported state before the app starts, so the first state the app reads
        // already holds the time zone.
        gateway.reported.put("tz", new JSONObject().put("id", "Asia/Shanghai").put("str", "CST-8"));

        main = IotTestSupport.startApp(code);
        gatewayInfo = IotTestSupport.entry(code);
        lightInfo = IotTestSupport.entry(lightCode);
    }

    @After
    public void tearDown() {
        // These collections are static and outlive the test instance, so they are emptied here.
        HomeFragment.deviceItems.clear();
        AwsTopicUtil.regionFlags.clear();
        SimulatedMesh.clear();
        local.stop();
    }

    /** The gateway's screen, opened from its row on the home list. */
    private GatewayActivity openGateway() {
        // IotTestSupport.open builds the intent from the main activity for this device code.
        return Robolectric.buildActivity(GatewayActivity.class, IotTestSupport.open(main, code)).setup().get();
    }

    /** Sends the panel's configuration to the mesh through the application's configuration service. */
    private static void sendConfiguration(MeshDeviceRelatedPanelInfo.PanelInfo panel) {
        Robolectric.setupService(TelinkLightService.class); // the application's light service, which sends the frames
        // The panel list is copied into an ArrayList, the type the start call takes.
        SendMeshConfigurationInfoService.start(RuntimeEnvironment.getApplication(), 1, new ArrayList<>(Collections.singletonList(panel)));
        Intent started;
        do { // past the services the application starts itself
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!"SendMeshConfigurationInfoService".equals(started.getAction()));
        // Robolectric does not run started services on its own, so the captured intent is handled
        // synchronously here. If the service never started, the loop above reaches a null intent
        // and throws.
        Robolectric.buildIntentService(SendMeshConfigurationInfoService.class, started).create().handleIntent();
    }

    @Test
    public void gatewayListsItsMeshDevicesWithTheirState() {
        GatewayActivity activity = openGateway();
        TextView clock = activity.findViewById(R.id.axj);
        // Both the clock text and the light's online flag arrive asynchronously from the broker.
        waitFor(() -> clock.getText().length() > 0 && lightInfo.isGatewayOnLine());
        assertTrue(clock.getText().length() > 0); // the gateway's own time
        assertTrue(lightInfo.isGatewayOnLine()); // reached through the gateway

        RecyclerView list = activity.findViewById(R.id.rc_list);
        // EXACTLY specs fix the list at 480x800 so its one row is laid out and clickable.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(CommonMeshLightActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Tapping the row must make the same entry the current device on MyApplication.
        assertEquals(lightInfo, MyApplication.getInstance().getDeviceInfo());
    }

    @Test
    public void setupShowsTheIndicatorAndRemovesTheGateway() throws Exception {
        GatewayActivity activity = openGateway();
        LocalServer.pump(300);
        activity.findViewById(R.id.z1).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        GatewaySetupActivity setup = Robolectric.buildActivity(GatewaySetupActivity.class, open).setup().get();
        SettingDeviceButton indicator = setup.findViewById(R.id.v_);
        // The indicator's state comes from the gateway asynchronously; the wait ends when
        // getButtonState is true.
        waitFor(indicator::getButtonState);
        assertTrue(indicator.getButtonState()); // the gateway's indicator is on

        // Pending main-thread work runs before the next click, so the click is handled.
        ShadowLooper.idleMainLooper();
        setup.findViewById(R.id.ah8).performClick(); // the device info
        MeshDeviceInfoActivity info = Robolectric.buildActivity(MeshDeviceInfoActivity.class, shadowOf(setup).getNextStartedActivity()).setup().get();
        assertEquals(info.getString(R.string.a4o), ((TextView) info.findViewById(R.id.tv_title)).getText().toString());

        ShadowLooper.idleMainLooper();
        setup.findViewById(R.id.afr).performClick();
        // the popup's action area removes the gateway
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mj).performClick();
        LocalServer.waitUntil(setup::isFinishing, 5000);
        assertTrue(setup.isFinishing());
        assertTrue(activity.isFinishing());
        // A null ownerCode on the gateway's record means the server has unbound it from the
        // account.
        assertNull(local.server.store.manufacture(null, 3, "GW0201").ownerCode);
    }

    @Test
    public void remoteConfigurationReachesItsLightThroughTheGateway() {
        SimulatedMesh.Node remote = SimulatedMesh.addRemote("A4:C1:38:00:02:02", "RC0201", gatewayInfo.getMeshName(), gatewayInfo.getMeshPassword(), 2);
        // the remote's key 1 bound to the light at mesh address 1, as the server keeps the remote's configuration
        MeshDeviceRelatedPanelInfo.PanelInfo panel = new Gson().fromJson("{\"productType\":7,\"seriesCategory\":6,\"meshAddress\":\"2\","
                + "\"seriesNum\":\"RC\",\"deviceConfig\":\"{\\\"groups\\\":[{\\\"groupMeshAddress\\\":1,\\\"keymap\\\":1}]}\"}",
                MeshDeviceRelatedPanelInfo.PanelInfo.class);

        sendConfiguration(panel);
        // the light at address 1 keeps the switching task of the remote's key 1
        SimulatedMesh.Node light = SimulatedMesh.find("A4:C1:38:00:02:01");
        // The key is the remote's mesh address shifted left 8 bits, OR'd with the key number: 2 <<
        // 8 | 1 = 513.
        waitFor(() -> light.keyTasks.containsKey(remote.meshAddress << 8 | 1));
        // The first value of that stored task must be 18.
        assertEquals(18, light.keyTasks.get(remote.meshAddress << 8 | 1)[0]);
    }

    @Test
    public void panelCountdownWithoutScenesReachesItsLight() {
        // the panel's key 1 bound to the light at mesh address 1, with a countdown to run and no scenes
        MeshDeviceRelatedPanelInfo.PanelInfo panel = new Gson().fromJson("{\"productType\":17,\"seriesCategory\":21,\"meshAddress\":\"3\","
                + "\"deviceConfig\":\"{\\\"switchInfo\\\":[{\\\"key\\\":1,\\\"meshAddress\\\":1}],"
                + "\\\"countdown\\\":{\\\"delay\\\":600,\\\"countDownInfo\\\":[{\\\"isExecute\\\":true,\\\"switchInfo_key\\\":1}]}}\"}",
                MeshDeviceRelatedPanelInfo.PanelInfo.class);

        sendConfiguration(panel);
        // the light keeps the panel's countdown (mode 101)
        SimulatedMesh.Node light = SimulatedMesh.find("A4:C1:38:00:02:01");
        // Waits until the light records countdown mode 101.
        waitFor(() -> light.countdown[0] == 101);
        assertEquals(101, light.countdown[0]);
    }

    @Test
    public void upgradeTakesTheServersFirmware() {
        // The server now offers version 1.3.0 for the "GW" firmware.
        local.server.store.firmware.put("GW", "1.3.0");
        openGateway();
        // The upgrade screen starts from version 1.0.0 with target 1.3.0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GatewayFirmwareUpgradeActivity.class).putExtra("ver", "1.0.0")
                .putExtra("versionInfo", new Gson().fromJson("{\"version\":\"1.3.0\"}", FirmwareUpdateInfo.VersionInfoBean.class));
        GatewayFirmwareUpgradeActivity activity = Robolectric.buildActivity(GatewayFirmwareUpgradeActivity.class, intent).setup().get();
        activity.findViewById(R.id.b5r).performClick();
        TextView status = activity.findViewById(R.id.b38);
        String done = activity.getString(R.string.a53);
        // Upgrading is asynchronous; the wait ends when the status shows the R.string.a53 text.
        waitFor(() -> done.contentEquals(status.getText()));
        assertEquals(done, status.getText().toString());
        // The new version must show both in the broker's reported state and in the server's record
        // of the gateway.
        assertEquals("1.3.0", gateway.reported.optString("ver"));
        assertEquals("1.3.0", local.server.store.manufacture(null, 3, "GW0201").firmwareVersion);
    }
}
