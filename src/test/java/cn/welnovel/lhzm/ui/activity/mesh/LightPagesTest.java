package cn.welnovel.lhzm.ui.activity.mesh;

import static cn.welnovel.lhzm.ui.activity.mesh.MeshTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.adapter.device.DeviceListItem;
import cn.welnovel.lhzm.api.DeviceApi;
import cn.welnovel.lhzm.api.JsonParser;
import cn.welnovel.lhzm.api.family.ApiClient;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.api.mesh.back.meshinfo.CommonLightScenesInfo;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.db.FamilyRoomInfo;
import cn.welnovel.lhzm.bean.RhythmInfo;
import cn.welnovel.lhzm.db.CommonLightInfo;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.ui.fragment.HomeFragment;
import cn.welnovel.lhzm.ui.fragment.base.BaseColorfulFragment;
import cn.welnovel.lhzm.ui.fragment.lightscene.LightSceneFragment;
import cn.welnovel.lhzm.util.DeviceUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;
import com.library.http.Http;
import com.telink.bluetooth.light.SimulatedMesh;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

/**
 * The colour pages of a common mesh light, as the server lists them for its product: a colour
 * temperature block, the brightness bar and a colour block set the light.
 */
@RunWith(RobolectricTestRunner.class)
public class LightPagesTest {

    private SimulatedMesh.Node light;
    private DevicelistInfo.DeviceInfo device;
    private LocalServer local;

    @Before
    public void setUp() throws Exception {
        light = MeshTestSupport.connectLight();
        device = MeshTestSupport.openDevice(4, 1);
        local = new LocalServer(0);
        MeshTestSupport.ownDevice(local, device, "ML0001");
    }

    @After
    public void tearDown() {
        local.stop();
        LocalServer.logout();
        SimulatedMesh.clear();
    }

    @Test
    public void pagesSetTemperatureBrightnessAndColour() throws Exception {
        device.setSceneMode(0xFF);
        device.setColorTemperature("3000-5000K");
        CommonMeshLightActivity activity = Robolectric.buildActivity(CommonMeshLightActivity.class).setup().get();
        BaseColorfulFragment pages = activity.colorfulFragment;
        waitFor(() -> pages.cctFragment != null && pages.cctFragment.getView() != null);

        // the 3500 K block: a quarter of 3000-5000 K
        MeshTestSupport.row(pages.cctFragment.colorBlockListViewFix.findViewById(R.id.rc_colors), 1).performClick();
        waitFor(() -> light.temperature == 25);

        SeekBar brightness = pages.cctFragment.seekbarBrig.findViewById(R.id.amw);
        brightness.setProgress(40);
        pages.cctFragment.seekbarBrig.onStopTrackingTouch(brightness);
        waitFor(() -> light.brightness == 40);

        pages.viewPage.setCurrentItem(2);
        waitFor(() -> pages.rgbFragment != null && pages.rgbFragment.getView() != null);
        // blue, the sixth fixed colour
        RecyclerView colours = pages.rgbFragment.colorBlockListViewFix.findViewById(R.id.rc_colors);
        MeshTestSupport.row(colours, 5).performClick();
        waitFor(() -> light.colourMode && light.blue == 255);
        assertEquals(0, light.red);
    }

    /** A photo picked on the colour pickup: the light takes the colour at its centre. */
    @Test
    public void photoPickedOnTheColourPickupColoursTheLight() throws Exception {
        File photo = File.createTempFile("photo", ".png");
        BufferedImage green = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) green.setRGB(x % 8, x / 8, 0x00FF00);
        ImageIO.write(green, "png", photo);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        device.setSceneMode(0xFF);
        CommonMeshLightActivity activity = Robolectric.buildActivity(CommonMeshLightActivity.class).setup().get();
        BaseColorfulFragment pages = activity.colorfulFragment;
        waitFor(() -> pages.cctFragment != null && pages.cctFragment.getView() != null);
        pages.viewPage.setCurrentItem(2);
        waitFor(() -> pages.rgbFragment != null && pages.rgbFragment.getView() != null);
        pages.rgbFragment.getView().findViewById(R.id.z8).performClick();
        DownLightColorPickupActivity pickup = Robolectric.buildActivity(DownLightColorPickupActivity.class,
                MeshTestSupport.nextStarted(DownLightColorPickupActivity.class)).setup().get();

        pickup.findViewById(R.id.aqr).performClick();
        MeshTestSupport.idle(100);
        shadowOf(pickup).receiveResult(shadowOf(pickup).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", new ArrayList<>(Collections.singletonList(photo.getPath()))));

        waitFor(() -> light.colourMode && light.green == 255);
        assertEquals(0, light.red);
    }

    @Test
    public void sceneAddedOnTheEditorIsKeptByTheLightAndTheServer() throws Exception {
        CommonMeshLightActivity activity = Robolectric.buildActivity(CommonMeshLightActivity.class).setup().get();
        LightSceneFragment scenes = (LightSceneFragment) activity.scenesFragment;
        waitFor(() -> scenes.scenesReady);
        RecyclerView grid = scenes.getView().findViewById(R.id.rc_scenes);
        int defaults = grid.getAdapter().getItemCount() - 1;
        MeshTestSupport.row(grid, defaults).findViewById(R.id.ah3).performClick();
        Intent editorIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        CommonLightAddScenesActivity editor = Robolectric.buildActivity(CommonLightAddScenesActivity.class, editorIntent).setup().get();

        ((EditText) editor.findViewById(R.id.oe)).setText("Reading");
        MeshTestSupport.row(editor.findViewById(R.id.me).findViewById(R.id.rc_colors), 2).performClick();
        editor.viewPager.setCurrentItem(1);
        waitFor(() -> editor.cctFragment.getView() != null);
        editor.cctFragment.seekbarTemp.setProgress(30);
        editor.findViewById(R.id.akw).performClick();

        int id = defaults + 1;
        waitFor(() -> light.scenes.containsKey(id));
        assertEquals(30, light.scenes.get(id)[6]);
        waitFor(editor::isFinishing);
        shadowOf(activity).receiveResult(editorIntent, 1, shadowOf(editor).getResultIntent());
        MeshTestSupport.idle(500);
        assertTrue(MeshTestSupport.configItem(device.getDeviceCode()).contains("Reading"));
        assertEquals(defaults + 2, grid.getAdapter().getItemCount());
    }

    /** A new lamp (no configuration saved) opened on its colour pages: its scene tab shows the default scenes and the add tile. */
    @Test
    public void newLampScenePageShowsTheDefaultScenesAndTheAddTile() throws Exception {
        LightSceneFragment scenes = openScenesTab();

        RecyclerView grid = scenes.getView().findViewById(R.id.rc_scenes);
        assertTrue(grid.getAdapter().getItemCount() > 1);
        assertEquals(1000, scenes.sceneList.get(grid.getAdapter().getItemCount() - 1).getSceneId());
    }

    @Test
    public void sceneDeletedOnTheEditorLeavesTheLightTheGridAndTheServer() throws Exception {
        LightSceneFragment scenes = openScenesTab();
        int count = scenes.sceneList.size();
        CommonLightScenesInfo.PackageSceneInfo first = scenes.sceneList.get(0);
        // the scenes of the grid (the add tile's as well) have reached the light
        MeshTestSupport.waitInStep(() -> light.scenes.size() == count);
        MeshTestSupport.idle(100);
        RecyclerView grid = scenes.getView().findViewById(R.id.rc_scenes);
        MeshTestSupport.row(grid, 0).findViewById(R.id.ah3).performLongClick();
        Intent editorIntent = shadowOf(scenes.getActivity()).getNextStartedActivityForResult().intent;
        CommonLightAddScenesActivity editor = Robolectric.buildActivity(CommonLightAddScenesActivity.class, editorIntent).setup().get();

        editor.findViewById(R.id.b21).performClick();
        editor.confirmDialog.findViewById(R.id.kq).performClick();

        MeshTestSupport.waitInStep(editor::isFinishing);
        assertFalse(light.scenes.containsKey(first.getSceneId()));
        shadowOf(scenes.getActivity()).receiveResult(editorIntent, 1, shadowOf(editor).getResultIntent());
        MeshTestSupport.idle(500);
        assertEquals(count - 1, grid.getAdapter().getItemCount());
        assertFalse(MeshTestSupport.configItem(device.getDeviceCode()).contains(first.getSceneName()));
    }

    /** The light's screen opened on its colour pages, then its scene tab, once the scenes are shown. */
    private LightSceneFragment openScenesTab() throws InterruptedException {
        device.setSceneMode(0xFF);
        CommonMeshLightActivity activity = Robolectric.buildActivity(CommonMeshLightActivity.class).setup().get();
        BaseColorfulFragment pages = activity.colorfulFragment;
        waitFor(() -> pages.cctFragment != null && pages.cctFragment.getView() != null);
        activity.findViewById(R.id.aj_).performClick();
        LightSceneFragment scenes = (LightSceneFragment) activity.scenesFragment;
        waitFor(() -> scenes.scenesReady);
        return scenes;
    }

    @Test
    public void timerSavedWithItsSceneAndDaysIsKeptByTheLight() throws Exception {
        CommonMeshLightActivity activity = Robolectric.buildActivity(CommonMeshLightActivity.class).setup().get();
        waitFor(() -> ((LightSceneFragment) activity.scenesFragment).scenesReady);
        activity.findViewById(R.id.ajs).performClick();
        // the timer page shows the light's timers
        MeshTestSupport.waitInStep(() -> activity.timerFragment != null && activity.timerFragment.timerMap != null);
        activity.findViewById(R.id.cv).performClick();
        CommonLightAddTimerActivity editor = Robolectric.buildActivity(CommonLightAddTimerActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();

        editor.findViewById(R.id.dq).performClick();
        Intent pickIntent = shadowOf(editor).getNextStartedActivityForResult().intent;
        CommonLightChoonseSceneActivity pick = Robolectric.buildActivity(CommonLightChoonseSceneActivity.class, pickIntent).setup().get();
        RecyclerView scenes = pick.findViewById(R.id.af5);
        waitFor(() -> scenes.getAdapter().getItemCount() > 1);
        MeshTestSupport.row(scenes, 1).performClick();
        pick.findViewById(R.id.b21).performClick();
        shadowOf(editor).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        // Monday and Wednesday
        RecyclerView days = editor.findViewById(R.id.afu);
        MeshTestSupport.row(days, 1).findViewById(R.id.b7_).performClick();
        MeshTestSupport.row(days, 3).findViewById(R.id.b7_).performClick();
        MeshTestSupport.idle(100);
        editor.findViewById(R.id.akx).performClick();

        // the light answers the effect frame, then takes the timer, through the command queue's real-time sends
        MeshTestSupport.waitInStep(() -> light.timers.containsKey(1));
        byte[] timer = light.timers.get(1);
        assertEquals(0b00001010, timer[6]);
        assertEquals(((CommonLightScenesInfo.PackageSceneInfo) shadowOf(pick).getResultIntent()
                .getSerializableExtra("result_choose_scene")).getSceneId(), timer[8]);
        waitFor(editor::isFinishing);
    }

    /** The rhythm's device list: a light of the family, as the server lists it, chosen and synchronised joins the rhythm. */
    @Test
    public void lightSynchronisedOnTheRhythmListJoinsTheRhythm() throws Exception {
        JsonParser.parseFamilyRoomInfo(ApiClient.getService().getProductUserGroupList(Http.getUserCode()).toBlocking().first());
        FamilyRoomInfo family = DBHelper.getInstance().getFamilyList(1).get(0);
        String other = MeshTestSupport.pair("ML0002", family, 2);
        device.setFamilyCode(family.getCode());
        HomeFragment.deviceItems.add(new DeviceListItem(1, device));
        for (DevicelistInfo.DeviceInfo each : Http.http.createApi(DeviceApi.class).getUserDeviceList(Http.getUserCode()).execute().body().model.getList()) {
            if (each.getDeviceCode().equals(other)) HomeFragment.deviceItems.add(new DeviceListItem(1, each));
        }
        try {
            RhythmDetailsActivity activity = Robolectric.buildActivity(RhythmDetailsActivity.class,
                    new Intent().putExtra("rhythm_state", true)).setup().get();
            RecyclerView rows = activity.findViewById(R.id.rc_rhythm);
            // not in the rhythm: its title, the room, the light
            waitFor(() -> rows.getAdapter().getItemCount() == 3);

            activity.findViewById(R.id.b2t).performClick();
            MeshTestSupport.row(rows, 2).performClick();
            MeshTestSupport.idle(100);
            activity.findViewById(R.id.b3m).performClick();
            // the sync's worker has saved it, and the list's rows change only on the main thread
            for (int i = 0; i < 500 && DBHelper.getInstance().getRhythmDeviceCodesInfo(device.getDeviceCode()) == null; i++) Thread.sleep(20);
            Thread.sleep(500);
            assertEquals(activity.getString(R.string.ahv), ((RhythmInfo) ((BaseQuickAdapter) rows.getAdapter()).getItem(0)).getCategoryTitle());

            waitFor(() -> DBHelper.getInstance().getRhythmDeviceCodesInfo(device.getDeviceCode()) != null);
            assertEquals("[\"" + other + "\"]", DBHelper.getInstance().getRhythmDeviceCodesInfo(device.getDeviceCode()).getSynchDeviceCodes());
            waitFor(() -> ((RhythmInfo) ((BaseQuickAdapter) rows.getAdapter()).getItem(0)).getCategoryTitle()
                    .equals(activity.getString(R.string.ahr)));
        } finally {
            HomeFragment.deviceItems.clear();
        }
    }

    /**
     * On a 1080x1920 phone the light's settings rows stand a finger high; the remove row opens the
     * pop-up, whose delete button takes the light off the account.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void settingsRemoveRowRemovesTheLight() throws Exception {
        JsonParser.parseFamilyRoomInfo(ApiClient.getService().getProductUserGroupList(Http.getUserCode()).toBlocking().first());
        MyApplication.getInstance().setFamilyRoom(DBHelper.getInstance().getFamilyList(1).get(0));
        MeshLightSetActivity settings = openSettings();
        View remove = settings.findViewById(R.id.afr);
        assertTrue(remove.getHeight() >= 144 && remove.getBottom() <= 1920);

        remove.performClick();
        View delete = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mj);
        MeshTestSupport.idle(100);
        assertTrue(delete.getHeight() >= 120);
        delete.performClick();
        waitFor(() -> local.server.store.manufacture(null, 3, "ML0001").ownerCode == null);
    }

    /**
     * The light's settings, opened from its screen's settings button once the screen has kept the
     * light's pages from the server (the power-state screen reads its display style from them).
     */
    private static MeshLightSetActivity openSettings() throws InterruptedException {
        CommonMeshLightActivity activity = Robolectric.buildActivity(CommonMeshLightActivity.class).setup().get();
        MeshTestSupport.waitInStep(() -> {
            CommonLightInfo kept = DBHelper.getInstance().getCommonLightInfo(DeviceUtils.getLightInfoKey(MyApplication.getInstance().getDeviceInfo()));
            return kept != null && kept.getColorfulPageCode() != null;
        });
        activity.findViewById(R.id.a07).performClick();
        MeshLightSetActivity settings = Robolectric.buildActivity(MeshLightSetActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        MeshTestSupport.idle(100);
        return settings;
    }

    /** The power-state row opens the screen that shows the light's power-on brightness and colour temperature. */
    @Test
    public void powerStateShowsTheLightsValues() throws Exception {
        MeshLightSetActivity settings = openSettings();
        settings.findViewById(R.id.adp).performClick();
        CommonLightPowerStateActivity state = Robolectric.buildActivity(CommonLightPowerStateActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        String shown = "wz 100% " + (50 * state.temperatureStep + state.temperatureBase) + "k";
        MeshTestSupport.waitInStep(() -> shown.equals(state.tvAppointData.getText().toString()));
    }

    /**
     * A lamp whose screen kept its pages on an earlier visit and whose scene list the server does not
     * hold: its scene tab shows the scenes the lamp keeps.
     */
    @Test
    public void scenePageShowsTheScenesKeptByTheLamp() throws Exception {
        DBHelper.getInstance().updateColorfulPages(DeviceUtils.getLightKey(device), "1,2,3,4,");
        light.scenes.put(12, new byte[]{1, 12, 60, 0, 0, 0, 40, 0});
        CommonMeshLightActivity activity = Robolectric.buildActivity(CommonMeshLightActivity.class).setup().get();
        // the lamp's answer comes through the command queue's real-time sends
        MeshTestSupport.waitInStep(() -> activity.scenesFragment != null && activity.scenesFragment.scenesReady);
        LightSceneFragment scenes = (LightSceneFragment) activity.scenesFragment;

        assertEquals(2, scenes.sceneList.size());
        assertEquals(12, scenes.sceneList.get(0).getSceneId());
        assertEquals(60, scenes.sceneList.get(0).getCctBri());
    }
}
