package cn.welnovel.lhzm.ui.activity.mesh.panel;

import static cn.welnovel.lhzm.ui.activity.mesh.MeshTestSupport.nextStarted;
import static cn.welnovel.lhzm.ui.activity.mesh.MeshTestSupport.pair;
import static cn.welnovel.lhzm.ui.activity.mesh.MeshTestSupport.waitInStep;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.adapter.device.DeviceListItem;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.api.command.MeshBackHandler;
import cn.welnovel.lhzm.api.command2.SmartPanelUtils;
import cn.welnovel.lhzm.api.family.ApiClient;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.SmartPanelConfigInfo;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.SmartPanelDeviceInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.service.TelinkLightService;
import cn.welnovel.lhzm.ui.fragment.HomeFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hle.mankasmart.R;
import com.library.http.Http;
import com.telink.bluetooth.light.LeAutoConnectParameters;
import com.telink.bluetooth.light.SimulatedMesh;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Smart panels of the family: a panel that keeps its own switches and scenes (series category
 * 18) and one whose keys the lights keep (21), on the simulated mesh and the app server.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartPanelTest {
    private static final int LIGHT = 1;
    private static final int PANEL = 7;
    private static final int OLD_PANEL = 8;
    private LocalServer local;
    private DeviceApi deviceApi;
    private SimulatedMesh.Node light;
    private SimulatedMesh.Node panelNode;
    private DevicelistInfo.DeviceInfo panel;
    private DevicelistInfo.DeviceInfo oldPanel;
    private DevicelistInfo.DeviceInfo lightInfo;

    @Before
    public void setUp() throws Exception {
        local = new LocalServer(0);
        local.register("kim@example.com", "secret123");
        local.login("kim@example.com", "secret123");
        deviceApi = Http.http.createApi(DeviceApi.class);
        JsonParser.parseFamilyRoomInfo(ApiClient.getService().getProductUserGroupList(Http.getUserCode()).toBlocking().first());
        FamilyRoomInfo family = DBHelper.getInstance().getFamilyList(1).get(0);
        MyApplication.getInstance().setFamilyRoom(family);
        String lightCode = pair("ML0001", family, LIGHT);
        String panelCode = pair("SS0001", family, PANEL);
        String oldPanelCode = pair("SP0001", family, OLD_PANEL);
        HomeFragment.deviceItems.clear();
        for (DevicelistInfo.DeviceInfo device : deviceApi.getUserDeviceList(Http.getUserCode()).execute().body().model.getList()) {
            device.setDeviceOnLine(true);
            HomeFragment.deviceItems.add(new DeviceListItem(2, device));
            if (device.getDeviceCode().equals(lightCode)) lightInfo = device;
            if (device.getDeviceCode().equals(panelCode)) panel = device;
            if (device.getDeviceCode().equals(oldPanelCode)) oldPanel = device;
        }

        SimulatedMesh.clear();
        light = SimulatedMesh.addLight("A4:C1:38:00:00:01", "ML0001", family.getUserMeshAccount(), family.getUserMeshPassword(), LIGHT);
        light.on = false;
        panelNode = SimulatedMesh.addPanel("A4:C1:38:00:00:07", "SS0001", family.getUserMeshAccount(), family.getUserMeshPassword(), PANEL);
        SimulatedMesh.addPanel("A4:C1:38:00:00:08", "SP0001", family.getUserMeshAccount(), family.getUserMeshPassword(), OLD_PANEL);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Robolectric.setupService(TelinkLightService.class);
        TelinkLightService.getInstance().autoConnect(LeAutoConnectParameters.create().setMeshName(family.getUserMeshAccount())
                .setPassword(family.getUserMeshPassword()).autoEnableNotification(true));
        MeshBackHandler.getInstance().registerNotifications();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }


    @After
    public void tearDown() {
        HomeFragment.deviceItems.clear();
        SimulatedMesh.clear();
        local.stop();
        LocalServer.logout();
    }



    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list;
    }

    private SmartPanelConfigInfo savedConfig(DevicelistInfo.DeviceInfo device) {
        try {
            String item = deviceApi.getDeviceConfigItem(device.getDeviceCode()).execute().body().model.getConfigItemInfo().getConfigItem();
            return new Gson().fromJson(item, SmartPanelConfigInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

    /** A panel config whose switch 1 switches the light, with one scene of it, as the switch screen saves it. */
    private SmartPanelConfigInfo configWithLightOnSwitch1() {
        SmartPanelConfigInfo.SwitchInfo switch1 = SmartPanelUtils.createSwitchInfo(1);
        switch1.setDeviceCode(lightInfo.getDeviceCode());
        switch1.setRoomCode(lightInfo.getRoomCode());
        switch1.setMeshAddress(LIGHT);
        switch1.setDeviceOnLine(true);
        SmartPanelConfigInfo.Scene scene = new SmartPanelConfigInfo.Scene();
        scene.setSceneId(1);
        scene.setPanelKey(19);
        scene.setSceneInfo(SmartPanelUtils.createScenes(1, 1, 255, 2));
        SmartPanelConfigInfo.Countdown countdown = new SmartPanelConfigInfo.Countdown();
        countdown.setCountDownInfo(new ArrayList<>());
        SmartPanelConfigInfo config = new SmartPanelConfigInfo();
        config.setSwitchInfo(new ArrayList<>(Collections.singletonList(switch1)));
        config.setScene(new ArrayList<>(Collections.singletonList(scene)));
        config.setCountdown(countdown);
        return config;
    }

    @Test
    public void switchBoundOnThePanelSwitchesTheLight() throws Exception {
        MyApplication.getInstance().setCurrentDevice(panel);
        SmartPanelActivity screen = Robolectric.buildActivity(SmartPanelActivity.class).setup().get();
        screen.findViewById(R.id.kk).performClick();
        SmartPanelConfigActivity switches = Robolectric.buildActivity(SmartPanelConfigActivity.class,
                nextStarted(SmartPanelConfigActivity.class)).setup().get();
        laidOut(switches.findViewById(R.id.aqt)).findViewHolderForAdapterPosition(0).itemView.performClick();
        SmartPanelSwitchSetActivity set = Robolectric.buildActivity(SmartPanelSwitchSetActivity.class,
                nextStarted(SmartPanelSwitchSetActivity.class)).setup().get();
        RecyclerView rooms = set.findViewById(R.id.n8);
        waitInStep(() -> rooms.getAdapter().getItemCount() > 1);
        laidOut(rooms).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.lp).performClick();
        set.findViewById(R.id.akx).performClick();

        waitInStep(() -> set.isFinishing());
        assertEquals(Collections.singleton(LIGHT), panelNode.switchTargets.get(1));
        assertEquals(lightInfo.getDeviceCode(), savedConfig(panel).getSwitchInfo().get(0).getDeviceCode());
        assertEquals("1", deviceApi.getDeviceRelated(panel.getDeviceCode()).execute().body().model.getDevice().get(0).getKey());

        screen.findViewById(R.id.ra).performClick();
        // The light reports its state, and the switch shows it on.
        TextView status = screen.findViewById(R.id.b3f);
        waitInStep(() -> light.on && screen.getString(R.string.adw).contentEquals(status.getText()));
        screen.findViewById(R.id.ra).performClick();
        waitInStep(() -> !light.on);
    }

    /** The panel's screen, with its saved configuration in and the light on switch 1; its scene list. */
    private RecyclerView panelScreenWithLightOnSwitch1() throws Exception {
        deviceApi.setDeviceConfigItem(panel.getDeviceCode(), new Gson().toJson(configWithLightOnSwitch1()), null).execute();
        deviceApi.addDeviceRelated(panel.getDeviceCode(), lightInfo.getDeviceCode(), null, null, null, "1").execute();
        panelNode.switchTargets.put(1, new java.util.TreeSet<>(Collections.singleton(LIGHT)));
        MyApplication.getInstance().setCurrentDevice(panel);
        SmartPanelActivity screen = Robolectric.buildActivity(SmartPanelActivity.class).setup().get();
        RecyclerView scenes = screen.findViewById(R.id.ale);
        // the panel's saved configuration is in (it hides the first-use hint, which refuses edits)
        waitInStep(() -> scenes.getAdapter().getItemCount() > 1 && screen.findViewById(R.id.xy).getVisibility() != View.VISIBLE);
        return scenes;
    }

    @Test
    public void sceneKeptByThePanelLightsItsSwitch() throws Exception {
        RecyclerView scenes = panelScreenWithLightOnSwitch1();

        laidOut(scenes).findViewHolderForAdapterPosition(0).itemView.performLongClick();
        SmartPanelSceneSetActivity sceneSet = Robolectric.buildActivity(SmartPanelSceneSetActivity.class,
                nextStarted(SmartPanelSceneSetActivity.class)).setup().get();
        RecyclerView lights = laidOut(sceneSet.findViewById(R.id.n8));
        lights.findViewHolderForAdapterPosition(0).itemView.performClick();
        SmartPanelSceneSetDeviceActivity task = Robolectric.buildActivity(SmartPanelSceneSetDeviceActivity.class,
                nextStarted(SmartPanelSceneSetDeviceActivity.class)).setup().get();
        // "Off" for the light in this scene
        laidOut(task.findViewById(R.id.arj)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // the light's colour temperature range comes from the server first
        long opened = System.currentTimeMillis();
        waitInStep(() -> System.currentTimeMillis() - opened > 1000);
        task.findViewById(R.id.akx).performClick();

        waitInStep(() -> task.isFinishing());
        assertEquals(1, savedConfig(panel).getScene().get(0).getSceneInfo().get(0).getTaskType());
        light.on = true;
        laidOut(scenes).findViewHolderForAdapterPosition(0).itemView.performClick();
        waitInStep(() -> !light.on);
    }

    /** Scene 1 left at its task 2 ("on", the panel's own): pressing it lights the lamp on its switch. */
    @Test
    public void factorySceneOfThePanelLightsItsSwitch() throws Exception {
        RecyclerView scenes = panelScreenWithLightOnSwitch1();

        laidOut(scenes).findViewHolderForAdapterPosition(0).itemView.performClick();

        waitInStep(() -> light.on);
    }

    @Test
    public void switchCountdownIsKeptByThePanelAndSaved() throws Exception {
        SmartPanelConfigInfo config = configWithLightOnSwitch1();
        config.getCountdown().setDelay(900);
        config.getCountdown().setCountDownInfo(new ArrayList<>(SmartPanelUtils.createCountdownInfos(1, 1)));
        config.getCountdown().getCountDownInfo().get(0).setExecute(false);
        MyApplication.getInstance().setCurrentDevice(panel);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartPanelCountdownActivity.class)
                .putExtra("SmartPanelConfigInfo", config);
        SmartPanelCountdownActivity screen = Robolectric.buildActivity(SmartPanelCountdownActivity.class, intent).setup().get();
        laidOut(screen.findViewById(R.id.n8)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.aqs).performClick();

        waitInStep(() -> savedConfig(panel) != null);
        assertTrue(savedConfig(panel).getCountdown().getCountDownInfo().get(0).getIsExecute());
        assertEquals(900, (panelNode.countdown[4] & 0xFF) | (panelNode.countdown[5] & 0xFF) << 8);
        assertEquals(1, panelNode.countdown[8]);
    }

    @Test
    public void switchNoLongerRelatedIsClearedFromItsLightAndTheConfig() throws Exception {
        deviceApi.setDeviceConfigItem(oldPanel.getDeviceCode(), new Gson().toJson(configWithLightOnSwitch1()), null).execute();
        light.keyTasks.put(OLD_PANEL << 8 | 1, new byte[]{18, 0});
        MyApplication.getInstance().setCurrentDevice(oldPanel);
        Robolectric.buildActivity(SmartPanelActivity.class).setup();

        waitInStep(() -> light.keyTasks.isEmpty());
        waitInStep(() -> savedConfig(oldPanel).getSwitchInfo().get(0).getDeviceCode().isEmpty());
    }

    @Test
    public void sceneIconIsSavedInThePanelConfig() throws Exception {
        SmartPanelConfigInfo config = configWithLightOnSwitch1();
        MyApplication.getInstance().setCurrentDevice(panel);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartPanelSceneImageActivity.class)
                .putExtra("SmartPanelConfigInfo", config).putExtra("Scene", config.getScene().get(0)).putExtra("scene_image_type", 0);
        SmartPanelSceneImageActivity icons = Robolectric.buildActivity(SmartPanelSceneImageActivity.class, intent).setup().get();
        laidOut(icons.findViewById(R.id.ald)).findViewHolderForAdapterPosition(3).itemView.performClick();
        icons.findViewById(R.id.au6).performClick();

        waitInStep(() -> icons.isFinishing());
        assertEquals(3, savedConfig(panel).getScene().get(0).getImageType());
        assertEquals(3, shadowOf(icons).getResultIntent().getIntExtra("scene_image_type", -1));
    }

    /** A group shown online on a switch's list: when the mesh logs out it is shown offline. */
    @Test
    public void groupOnTheSwitchListGoesOfflineWhenTheMeshLogsOut() throws Exception {
        FamilyRoomInfo group = JsonParser.parseGroupInfo(ApiClient.getService().userAddSmallGroup(Http.getUserCode(),
                lightInfo.getFamilyCode(), lightInfo.getRoomCode(), "Hall", lightInfo.getDeviceCode()).toBlocking().first());
        lightInfo.setSmallGroupCode(group.getCode());
        SmartPanelConfigInfo config = configWithLightOnSwitch1();
        MyApplication.getInstance().setCurrentDevice(panel);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmartPanelSwitchSetActivity.class)
                .putExtra("SmartPanelConfigInfo", config).putExtra("SwitchInfo", config.getSwitchInfo().get(0));
        SmartPanelSwitchSetActivity set = Robolectric.buildActivity(SmartPanelSwitchSetActivity.class, intent).setup().get();
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((RecyclerView) set.findViewById(R.id.n8)).getAdapter();
        waitInStep(() -> rows.getData().stream().anyMatch(row -> row instanceof SmartPanelDeviceInfo && ((SmartPanelDeviceInfo) row).isGroup()));
        SmartPanelDeviceInfo hall = (SmartPanelDeviceInfo) rows.getData().stream()
                .filter(row -> row instanceof SmartPanelDeviceInfo && ((SmartPanelDeviceInfo) row).isGroup()).findFirst().get();
        assertTrue(hall.isDeviceOnLine());

        TelinkLightService.getInstance().idleMode(true);

        waitInStep(() -> hall.getGroupOnlineAddress().isEmpty());
        assertFalse(hall.isDeviceOnLine());
    }
}
