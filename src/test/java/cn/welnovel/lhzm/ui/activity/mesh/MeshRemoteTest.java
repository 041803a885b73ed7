package cn.welnovel.lhzm.ui.activity.mesh;

import static cn.welnovel.lhzm.ui.activity.mesh.MeshTestSupport.nextStarted;
import static cn.welnovel.lhzm.ui.activity.mesh.MeshTestSupport.pair;
import static cn.welnovel.lhzm.ui.activity.mesh.MeshTestSupport.waitInStep;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.api.command.MeshBackHandler;
import cn.welnovel.lhzm.api.family.ApiClient;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.CommonLightScenesInfo;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.ControllerConfigureInfo;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.adapter.device.DeviceListItem;
import cn.welnovel.lhzm.bean.DeviceRelatedInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.event.RemoteTimingBindEvent;
import cn.welnovel.lhzm.service.TelinkLightService;
import cn.welnovel.lhzm.ui.fragment.HomeFragment;

import com.google.gson.Gson;
import com.hle.mankasmart.R;
import com.library.http.Http;
import com.telink.bluetooth.light.LeAutoConnectParameters;
import com.telink.bluetooth.light.SimulatedMesh;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A mesh remote of the family: its keys are bound to a light, which keeps what each key does
 * there and answers for it; the remote's key presses then act on the light.
 */
@RunWith(RobolectricTestRunner.class)
public class MeshRemoteTest {
    private static final int LIGHT = 1;
    private static final int REMOTE = 2;
    private static final int MINI = 3;
    private LocalServer local;
    private DeviceApi deviceApi;
    private SimulatedMesh.Node light;
    private DevicelistInfo.DeviceInfo remote;
    private DevicelistInfo.DeviceInfo mini;
    private String lightCode;

    @Before
    public void setUp() throws Exception {
        local = new LocalServer(0);
        local.register("sam@example.com", "secret123");
        local.login("sam@example.com", "secret123");
        deviceApi = Http.http.createApi(DeviceApi.class);
        JsonParser.parseFamilyRoomInfo(ApiClient.getService().getProductUserGroupList(Http.getUserCode()).toBlocking().first());
        FamilyRoomInfo family = DBHelper.getInstance().getFamilyList(1).get(0);
        MyApplication.getInstance().setFamilyRoom(family);
        lightCode = pair("ML0001", family, LIGHT);
        String remoteCode = pair("RC0001", family, REMOTE);
        String miniCode = pair("MR0001", family, MINI);
        // The home page's device list, as it keeps it
        HomeFragment.deviceItems.clear();
        for (DevicelistInfo.DeviceInfo device : deviceApi.getUserDeviceList(Http.getUserCode()).execute().body().model.getList()) {
            device.setDeviceOnLine(true);
            HomeFragment.deviceItems.add(new DeviceListItem(2, device));
            if (device.getDeviceCode().equals(remoteCode)) remote = device;
            if (device.getDeviceCode().equals(miniCode)) mini = device;
        }

        SimulatedMesh.clear();
        light = SimulatedMesh.addLight("A4:C1:38:00:00:01", "ML0001", family.getUserMeshAccount(), family.getUserMeshPassword(), LIGHT);
        SimulatedMesh.addRemote("A4:C1:38:00:00:02", "RC0001", family.getUserMeshAccount(), family.getUserMeshPassword(), REMOTE);
        SimulatedMesh.addRemote("A4:C1:38:00:00:03", "MR0001", family.getUserMeshAccount(), family.getUserMeshPassword(), MINI);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Robolectric.setupService(TelinkLightService.class);
        TelinkLightService.getInstance().autoConnect(LeAutoConnectParameters.create().setMeshName(family.getUserMeshAccount())
                .setPassword(family.getUserMeshPassword()).autoEnableNotification(true));
        MeshBackHandler.getInstance().registerNotifications();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        MyApplication.getInstance().setCurrentDevice(remote);
    }


    @After
    public void tearDown() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        HomeFragment.deviceItems.clear();
        SimulatedMesh.clear();
        local.stop();
        LocalServer.logout();
    }



    private DeviceRelatedInfo related() {
        return related(remote);
    }

    private String savedConfig(DevicelistInfo.DeviceInfo device) {
        try {
            return String.valueOf(deviceApi.getDeviceConfigItem(device.getDeviceCode()).execute().body().model.getConfigItemInfo().getConfigItem());
        } catch (Exception e) {
            return "";
        }
    }

    private DeviceRelatedInfo related(DevicelistInfo.DeviceInfo device) {
        try {
            return deviceApi.getDeviceRelated(device.getDeviceCode()).execute().body().model;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The remote's screen, with key 2 bound to the light as the test above binds it. */
    private MeshRemoteControlActivity remoteBoundToLight() throws Exception {
        deviceApi.addDeviceRelated(remote.getDeviceCode(), lightCode, null, null, null, "2").execute();
        ControllerConfigureInfo.PackageControllerInfo key2 = new ControllerConfigureInfo().new PackageControllerInfo();
        key2.setKeymap(2);
        key2.setGroupCode(lightCode);
        key2.setGroupMeshAddress(LIGHT);
        ControllerConfigureInfo config = new ControllerConfigureInfo();
        config.setGroups(Collections.singletonList(key2));
        deviceApi.setDeviceConfigItem(remote.getDeviceCode(), new Gson().toJson(config), null).execute();
        light.keyTasks.put(REMOTE << 8 | 2, new byte[]{18, 0});
        MeshRemoteControlActivity control = Robolectric.buildActivity(MeshRemoteControlActivity.class).setup().get();
        waitInStep(() -> !control.bindList.isEmpty());
        return control;
    }

    @Test
    public void groupKeyIsBoundToTheLightWhichThenFollowsTheKey() throws Exception {
        MeshRemoteControlActivity control = Robolectric.buildActivity(MeshRemoteControlActivity.class).setup().get();
        View group1 = control.findViewById(R.id.anq);
        group1.findViewById(R.id.tj).performLongClick();
        Intent choose = nextStarted(MeshRemoteChooseGroupActivity.class);
        assertEquals(2, choose.getIntExtra("bundle_key_remotecontro_key_number", 0));

        chooseLight(choose);

        // The light keeps the key's switching task and the server the binding.
        waitInStep(() -> light.keyTasks.containsKey(REMOTE << 8 | 2) && !related().getDevice().isEmpty());
        assertEquals(18, light.keyTasks.get(REMOTE << 8 | 2)[0]);
        assertEquals(lightCode, related().getDevice().get(0).getDeviceCode());
        assertEquals("2", related().getDevice().get(0).getKey());

        group1.findViewById(R.id.te).performClick();
        waitInStep(() -> !light.on);
        group1.findViewById(R.id.tj).performClick();
        waitInStep(() -> light.on);
    }

    /** A new remote, with no configuration saved, opens the group-configure screen on its first open. */
    @Test
    public void newRemoteOpensTheGroupConfigureScreenOnItsFirstOpen() throws Exception {
        Robolectric.buildActivity(MeshRemoteControlActivity.class).setup();
        nextStarted(RemoteControlConfigureGroupActivity.class);
    }

    /** A group key tapped before any group is bound shows the hint to bind one. */
    @Test
    public void unboundGroupKeyShowsTheBindHint() throws Exception {
        MeshRemoteControlActivity control = Robolectric.buildActivity(MeshRemoteControlActivity.class).setup().get();
        control.findViewById(R.id.anq).findViewById(R.id.tj).performClick();
        TextView prompt = control.findViewById(R.id.ae7);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertEquals(control.getString(R.string.a47), prompt.getText().toString());
    }

    @Test
    public void configureScreenOpensFromTheRemoteWithItsBoundKeys() throws Exception {
        MeshRemoteControlActivity control = remoteBoundToLight();
        control.findViewById(R.id.mo).performClick();
        RemoteControlConfigureGroupActivity configure = Robolectric.buildActivity(RemoteControlConfigureGroupActivity.class,
                nextStarted(RemoteControlConfigureGroupActivity.class)).setup().get();

        configure.findViewById(R.id.remote_group1).performLongClick();

        assertEquals(2, nextStarted(MeshRemoteGroupSettingActivity.class).getIntExtra("bundle_key_remotecontro_key_number", 0));
    }

    @Test
    public void nightLightKeyLoadsTheNightSceneSavedOnTheLight() throws Exception {
        MeshRemoteControlActivity control = remoteBoundToLight();
        MeshRemoteNightLightActivity night = nightLight(control);

        night.findViewById(R.id.t7).performClick();
        waitInStep(() -> light.keyTasks.containsKey(REMOTE << 8 | 10));
        assertArrayEquals(new byte[]{8, (byte) 241}, light.keyTasks.get(REMOTE << 8 | 10));
        ((SeekBar) night.findViewById(R.id.amw)).setProgress(30);
        ((SeekBar) night.findViewById(R.id.an6)).setProgress(70);
        night.findViewById(R.id.akw).performClick();
        waitInStep(() -> light.scenes.containsKey(241));

        control.findViewById(R.id.ab0).performClick();
        waitInStep(() -> light.scene == 241);
        assertEquals(30, light.brightness);
        assertEquals(70, light.temperature);
    }

    /** The night-light screen, opened by a long press on the remote's night-light key. */
    private static MeshRemoteNightLightActivity nightLight(MeshRemoteControlActivity control) throws Exception {
        control.findViewById(R.id.ab0).performLongClick();
        return Robolectric.buildActivity(MeshRemoteNightLightActivity.class, nextStarted(MeshRemoteNightLightActivity.class)).setup().get();
    }

    /** A binding that the server fails to keep is reported to the user, not taken as saved. */
    @Test
    public void bindingTheServerFailsToSaveIsReported() throws Exception {
        MeshRemoteControlActivity control = remoteBoundToLight();
        MeshRemoteNightLightActivity night = nightLight(control);
        local.server.stop();

        night.findViewById(R.id.t7).performClick();
        waitInStep(() -> control.getString(R.string.ac8).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    private final List<RemoteTimingBindEvent> timingBound = new ArrayList<>();

    @Subscribe
    public void onTimingBound(RemoteTimingBindEvent event) {
        timingBound.add(event);
    }

    @Test
    public void timingKeyKeepsItsBrightnessAndTemperatureOnTheLight() throws Exception {
        MeshRemoteControlActivity control = remoteBoundToLight();
        control.findViewById(R.id.asv).performLongClick();
        Intent timingIntent = nextStarted(MeshRemoteTimingActivity.class);
        assertEquals(1, timingIntent.getIntExtra("page_form", 0));
        MeshRemoteTimingActivity timing = Robolectric.buildActivity(MeshRemoteTimingActivity.class, timingIntent).setup().get();
        // The screen first asks the light for the key (it has none yet).
        long opened = System.currentTimeMillis();
        waitInStep(() -> System.currentTimeMillis() - opened > 1500);
        ((SeekBar) timing.findViewById(R.id.amw)).setProgress(40);
        ((SeekBar) timing.findViewById(R.id.an6)).setProgress(60);
        EventBus.getDefault().register(this);
        timing.findViewById(R.id.asu).performClick();
        waitInStep(() -> !timingBound.isEmpty());
        assertTrue(timingBound.get(0).bind);
        assertArrayEquals(new byte[]{1, 40, 60}, light.keyTasks.get(REMOTE << 8 | 17));
    }

    /** The countdown picker opens at the light's countdown, and confirming it keeps that countdown. */
    @Test
    public void countdownKeyConfirmedAsOpenedKeepsTheLightsCountdown() throws Exception {
        // the light counts down 1 h 30 min (5400 s) for the countdown key
        light.countdown = new byte[]{(byte) 242, (byte) 254, (byte) 254, (byte) 255, 0, 0, 0x18, 0x15, 0};
        MeshRemoteControlActivity control = remoteBoundToLight();
        control.findViewById(R.id.asy).performLongClick();
        MeshRemoteTimingActivity timing = Robolectric.buildActivity(MeshRemoteTimingActivity.class,
                nextStarted(MeshRemoteTimingActivity.class)).setup().get();
        waitInStep(() -> timing.countdownTime.getText().toString().contains("1" + timing.getString(R.string.ak_)));
        timing.findViewById(R.id.a3k).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.awc).performClick();
        waitInStep(() -> light.keyTasks.containsKey(REMOTE << 8 | 11));
        assertEquals(5400, (light.countdown[6] & 0xFF) | (light.countdown[7] & 0xFF) << 8);
    }

    @Test
    public void sceneKeyLoadsTheSceneChosenForIt() throws Exception {
        CommonLightScenesInfo scenes = new CommonLightScenesInfo();
        scenes.setScenes(new ArrayList<>(Collections.singletonList(new CommonLightScenesInfo().new PackageSceneInfo("Reading", 0, 5))));
        deviceApi.setDeviceConfigItem(lightCode, new Gson().toJson(scenes), null).execute();
        MeshRemoteControlActivity control = remoteBoundToLight();
        control.findViewById(R.id.al8).performLongClick();
        MeshRemoteSceneSettingActivity keys = Robolectric.buildActivity(MeshRemoteSceneSettingActivity.class,
                nextStarted(MeshRemoteSceneSettingActivity.class)).setup().get();
        RecyclerView rows = laidOut(keys.findViewById(R.id.akp));
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent chooseIntent = nextStarted(CommonLightChoonseSceneActivity.class);
        assertEquals(6, chooseIntent.getIntExtra("key_number", 0));

        CommonLightChoonseSceneActivity choose = Robolectric.buildActivity(CommonLightChoonseSceneActivity.class, chooseIntent).setup().get();
        RecyclerView sceneRows = choose.findViewById(R.id.af5);
        waitInStep(() -> sceneRows.getAdapter().getItemCount() > 0);
        laidOut(sceneRows).findViewHolderForAdapterPosition(0).itemView.performClick();
        waitInStep(() -> light.keyTasks.containsKey(REMOTE << 8 | 6));
        assertArrayEquals(new byte[]{8, 5}, light.keyTasks.get(REMOTE << 8 | 6));

        control.findViewById(R.id.al8).performClick();
        waitInStep(() -> light.scene == 5);
    }

    /** Binds the key of the remote on screen to the light on the group chooser it opens. */
    private void chooseLight(Intent choose) throws Exception {
        MeshRemoteChooseGroupActivity chooser = Robolectric.buildActivity(MeshRemoteChooseGroupActivity.class, choose).setup().get();
        RecyclerView rooms = chooser.findViewById(R.id.akp);
        waitInStep(() -> rooms.getAdapter().getItemCount() > 0);
        ((ViewGroup) laidOut(rooms).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.n2)).getChildAt(0).performClick();
        chooser.findViewById(R.id.no).performClick();
    }

    @Test
    public void miniRemoteIsBoundToTheLightSwitchesItAndIsUnbound() throws Exception {
        MyApplication.getInstance().setCurrentDevice(mini);
        MeshMiniRemoteControlActivity control = Robolectric.buildActivity(MeshMiniRemoteControlActivity.class).setup().get();
        control.findViewById(R.id.o3).performClick();
        chooseLight(nextStarted(MeshRemoteChooseGroupActivity.class));
        // The screen keeps the binding once the server has taken it, and saves it in the remote's config.
        waitInStep(() -> light.keyTasks.containsKey(MINI << 8 | 1) && savedConfig(mini).contains(lightCode));
        assertEquals(lightCode, related(mini).getDevice().get(0).getDeviceCode());

        control.findViewById(R.id.d8).performClick();
        waitInStep(() -> !light.on);
        control.findViewById(R.id.d_).performClick();
        waitInStep(() -> light.on);

        control.findViewById(R.id.b5f).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.awc).performClick();
        waitInStep(() -> related(mini).getDevice().isEmpty());
        assertTrue(light.keyTasks.isEmpty() || !light.keyTasks.containsKey(MINI << 8 | 1));
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list;
    }
}
