/*
 * Drives the Wi-Fi light screens in Robolectric against two back ends: a LocalServer for the
 * account, and a LocalIotBroker that plays two lights, each under the device code the server gave
 * it. Each test taps through a screen and waits with waitFor until the change shows in the light's
 * reported document. It then checks the same value in the home list entry held in device, or in
 * the DBHelper tables. A screen the test starts by hand is built from the intent the previous
 * screen recorded, and its result goes back through receiveResult. Lists are measured and laid out
 * first, because a RecyclerView binds no rows until then.
 */
package cn.welnovel.lhzm.ui.activity.wifilight;

import static cn.welnovel.lhzm.api.iot.IotTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.api.iot.IotTestSupport;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.ColorfulPageStyle;
import cn.welnovel.lhzm.db.DBHelper;
import cn.welnovel.lhzm.db.WiFiLightCountdown;
import cn.welnovel.lhzm.db.WiFiLightDeviceInfo;
import cn.welnovel.lhzm.db.WiFiLightEffect;
import cn.welnovel.lhzm.db.WiFiLightScene;
import cn.welnovel.lhzm.db.WiFiLightTimer;
import cn.welnovel.lhzm.dto.TimeZoneDto;
import cn.welnovel.lhzm.ui.activity.camera.TimeZoneChooseActivity;
import cn.welnovel.lhzm.ui.activity.family.ChooseRoomActivity;
import cn.welnovel.lhzm.ui.activity.main.MainActivity;
import cn.welnovel.lhzm.ui.activity.mesh.CommonLightChoonseSceneActivity;
import cn.welnovel.lhzm.ui.activity.mesh.MeshDeviceInfoActivity;
import cn.welnovel.lhzm.ui.fragment.HomeFragment;
import cn.welnovel.lhzm.util.WiFiLightCommands;

import com.amazonaws.mobileconnectors.iot.LocalIotBroker;
import com.hle.mankasmart.R;

import org.json.JSONObject;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The Wi-Fi light's screens, opened as the device list opens them for the user's own light: the
 * switch, its scenes, timers and countdown, each confirmed by the light behind the IoT broker.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiLightTest {

    private LocalServer local;
    private MainActivity main;
    /**
     * code and second are the two lights' device codes, and light and other are their brokered
     * things; only the first light is ever opened, and the second exists for the group test.
     */
    private String code, second;
    private LocalIotBroker.Thing light, other;
    private DevicelistInfo.DeviceInfo device;

    @Before
    public void setUp() throws Exception {
        local = new LocalServer(0);
        local.register("lamp@example.com", "secret123");
        local.login("lamp@example.com", "secret123");
        code = local.addDevice("S02", "WL0201");
        // The broker keys the light by the code the server assigned, which links the two.
        light = LocalIotBroker.addWifiLight(code);
        // a red scene the light keeps: red, green, blue, brightness, colour temperature, picture
        light.reported.put("scene", new JSONObject().put("224", "FF0000500000"));
        second = local.addDevice("S02", "WL0202");
        other = LocalIotBroker.addWifiLight(second);
        // Starts the app with the first light's code.
        main = IotTestSupport.startApp(code);
        // The home list's entry for the light; tests read brightness and scene from it after the
        // light answers.
        device = IotTestSupport.entry(code);
    }

    @After
    public void tearDown() {
        // deviceItems is static and outlives the test, so it is emptied before the next test
        // counts its entries.
        HomeFragment.deviceItems.clear();
        local.stop();
    }

    /** The light's screen, opened from its row on the home list. */
    private WifiLightActivity openLight() {
        // Built from the intent the home row starts, so the screen finds its device as it would in
        // use.
        return Robolectric.buildActivity(WifiLightActivity.class, IotTestSupport.open(main, code)).setup().get();
    }

    private int reportedLum() {
        // The brightness the light last reported, under state.lum.
        return light.reported.optJSONObject("state").optInt("lum");
    }

    @Test
    public void switchAndSceneReachTheLight() {
        WifiLightActivity activity = openLight();
        // Gives the screen's loading 300 before the switch is tapped.
        LocalServer.pump(300);
        activity.findViewById(R.id.gc).performClick();
        // Waits on the list entry; the light's own report must then show the same 0.
        waitFor(() -> device.getLightBrightness() == 0);
        assertEquals(0, reportedLum());
        assertEquals(0, device.getLightBrightness());

        ShadowLooper.idleMainLooper(); // taps in one frame are debounced
        activity.findViewById(R.id.aj_).performClick();
        LocalServer.pump(300);
        RecyclerView scenes = activity.findViewById(R.id.rc_scenes);
        // Laid out in a 480 by 1600 box because a RecyclerView has no view holders before layout,
        // and findViewHolderForAdapterPosition would return null.
        scenes.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        scenes.layout(0, 0, 480, 1600);
        assertEquals(2, scenes.getAdapter().getItemCount()); // the light's scene and the add tile
        // Position 0 is the light's red scene 224 from setUp.
        scenes.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ah3).performClick();
        TextView name = activity.findViewById(R.id.alg);
        // The scene name appears once the screen has applied the scene, so the wait ends there.
        waitFor(() -> name.getText().length() > 0);
        // The light reports 224 as its scene number, and it is lit again after the earlier
        // switch-off.
        assertEquals(224, light.reported.optJSONObject("state").optInt("scn"));
        assertTrue(reportedLum() > 0);
        assertEquals(224, device.getSceneMode());
    }

    @Test
    public void powerOnStateIsConfirmedByTheLight() {
        openLight();
        // Built with no intent; openLight() is called first so that this screen finds the light as
        // the current device.
        WifiLightPowerStateActivity activity = Robolectric.buildActivity(WifiLightPowerStateActivity.class).setup().get();
        // Set by hand before the tap, since the screen that would lead here is skipped.
        activity.colorfulPageStyle = ColorfulPageStyle.CCT;
        activity.findViewById(R.id.aia).performClick();
        // waitFor polls until modelType reaches 2; the change comes back from the light, so it is
        // not there right after the click.
        waitFor(() -> activity.modelType == 2);
        assertEquals(2, activity.modelType);
    }

    @Test
    public void colourIsReportedAsItsMode() {
        // An rgb countdown with only red set, sent straight through WiFiLightCommands with no
        // screen involved.
        WiFiLightCountdown rgb = new WiFiLightCountdown();
        rgb.setType("rgb");
        rgb.setRed(255);
        rgb.setLum(80);
        WiFiLightCommands.sendCountdown2(device, rgb);
        // The light sends back type "rgb" with red 255 as type "red", and red 255 and lum 80 are
        // stored unchanged.
        waitFor(() -> "red".equals(DBHelper.getInstance().getWiFiLightDeviceInfo(code).getType()));
        WiFiLightDeviceInfo stored = DBHelper.getInstance().getWiFiLightDeviceInfo(code);
        assertEquals("red", stored.getType());
        assertEquals(255, stored.getRed());
        assertEquals(80, stored.getLum());
    }

    /** The intent as the started screen gets it: Android hands its extras over in a Parcel. */
    private static Intent delivered(Intent intent) {
        // Parcels come from a pool, so this one is recycled once the copy has been read.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start, because writing left the position at the end and reading begins at
        // the current position.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }

    @Test
    public void timerWithASceneIsKeptByTheLight() {
        WifiLightActivity activity = openLight();
        activity.findViewById(R.id.ajs).performClick();
        // Idling after the tap on ajs keeps the debounce from dropping the tap on cv.
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.cv).performClick();
        // Passed through delivered() so the timer screen reads its extras as a started screen
        // would.
        Intent open = delivered(shadowOf(activity).getNextStartedActivity());
        WifiLightAddTimerActivity timer = Robolectric.buildActivity(WifiLightAddTimerActivity.class, open).setup().get();

        timer.findViewById(R.id.dq).performClick();
        // The scene chooser is opened for a result from the timer screen.
        Intent choose = shadowOf(timer).getNextStartedActivityForResult().intent;
        CommonLightChoonseSceneActivity chooser = Robolectric.buildActivity(CommonLightChoonseSceneActivity.class, choose).setup().get();
        RecyclerView scenes = chooser.findViewById(R.id.af5);
        scenes.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        scenes.layout(0, 0, 480, 800);
        // Position 0 is the light's scene 224 from setUp.
        scenes.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        chooser.findViewById(R.id.b21).performClick();
        // The chooser's result goes to the timer by hand, matched by the intent it was started
        // with.
        shadowOf(timer).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        ShadowLooper.idleMainLooper();
        // akx saves the timer; the test waits for the screen to finish, then checks the single
        // stored timer.
        timer.findViewById(R.id.akx).performClick();
        waitFor(timer::isFinishing);
        assertTrue(timer.isFinishing());
        List<WiFiLightTimer> kept = DBHelper.getInstance().getWiFiLightTimerList(code);
        assertEquals(1, kept.size());
        assertEquals(1, kept.get(0).getEnable());
        assertEquals(224, kept.get(0).getRed()); // the scene it runs
    }

    @Test
    public void countdownSwitchingOffIsRunByTheLight() {
        WifiLightActivity activity = openLight();
        // After the tap on ah5 the countdown fragment's view is used, so pump(300) lets it load
        // first.
        activity.findViewById(R.id.ah5).performClick();
        LocalServer.pump(300);
        View page = activity.countdownFragment.getView();
        page.findViewById(R.id.a66).performClick(); // switch off at the end
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.avi).performClick(); // 30 minutes, as the wheels start
        View wheels = page.findViewById(R.id.a6s);
        waitFor(() -> wheels.getVisibility() == View.GONE);
        assertEquals(View.GONE, wheels.getVisibility()); // the time left shows in their place
        JSONObject countdown = light.reported.optJSONObject("timer");
        // The light keeps the countdown's action in op, which for a switch-off starts with "off,".
        assertTrue(countdown.optString("op").startsWith("off,"));
        long end = countdown.optLong("pts");
        // pts is the end time the light reported, and the same value must be stored for the
        // device.
        assertEquals(end, DBHelper.getInstance().getWiFiLightCountdown(code).getPts());
    }

    @Test
    public void settingsSetTheTimeZoneAndRemoveTheLight() throws Exception {
        openLight(); // its screen leads to the settings
        // Built with no intent; openLight() above made the light current, so this screen finds it.
        WiFiLightSetActivity settings = Robolectric.buildActivity(WiFiLightSetActivity.class).setup().get();
        LocalServer.pump(300);
        settings.findViewById(R.id.aju).performClick();
        Intent choose = shadowOf(settings).getNextStartedActivityForResult().intent;
        TimeZoneChooseActivity zones = Robolectric.buildActivity(TimeZoneChooseActivity.class, choose).setup().get();
        RecyclerView list = zones.findViewById(R.id.asl);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Picks the zone at adapter position 2, whichever it is; the chosen ID is read from the
        // result instead of being named here.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowLooper.idleMainLooper();
        zones.findViewById(R.id.au6).performClick();
        // au6 asks for confirmation in a dialog, and its ok button sets the result.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        Intent chosen = shadowOf(zones).getResultIntent();
        String zone = ((TimeZoneDto) chosen.getSerializableExtra("time_zone")).getTimeZoneID();
        // Handed to the settings screen by hand, which then sends the zone to the light under
        // tz.id.
        shadowOf(settings).receiveResult(choose, shadowOf(zones).getResultCode(), chosen);
        waitFor(() -> light.reported.has("tz"));
        assertEquals(zone, light.reported.getJSONObject("tz").getString("id"));

        ShadowLooper.idleMainLooper();
        settings.findViewById(R.id.ah8).performClick(); // the device info
        // The info screen is built from the intent the tap started, and its title must read string
        // a4o.
        MeshDeviceInfoActivity info = Robolectric.buildActivity(MeshDeviceInfoActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals(info.getString(R.string.a4o), ((TextView) info.findViewById(R.id.tv_title)).getText().toString());

        ShadowLooper.idleMainLooper();
        // afr opens a popup window, not a dialog, so the popup is found through the application
        // shadow's latest popup window.
        settings.findViewById(R.id.afr).performClick();
        // the popup's action area removes the light
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mj).performClick();
        LocalServer.waitUntil(settings::isFinishing, 5000);
        assertTrue(settings.isFinishing());
        // The factory record is looked up by serial, and the removed light must have no owner
        // left.
        assertNull(local.server.store.manufacture(null, 3, "WL0201").ownerCode);
        assertEquals("", light.reported.optString("scene")); // the light was reset
    }

    @Test
    public void groupIsMadeOfTheLightsThatJoin() throws Exception {
        openLight(); // the light's screen leads to the group screen
        // Started directly with isCreateGroup and the first light's code.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateWiFiLightGroupActivity.class)
                .putExtra("isCreateGroup", true).putExtra("device_code", code);
        CreateWiFiLightGroupActivity create = Robolectric.buildActivity(CreateWiFiLightGroupActivity.class, intent).setup().get();
        RecyclerView lights = create.findViewById(R.id.akl);
        // The wait ends when both of the account's lights are listed, so select all takes both.
        waitFor(() -> lights.getAdapter().getItemCount() == 2);
        create.findViewById(R.id.au6).performClick(); // select all
        ShadowLooper.idleMainLooper();
        // cj asks for confirmation; after its ok the group is made and the screen finishes.
        create.findViewById(R.id.cj).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        waitFor(create::isFinishing);

        // Both lights report the same group code, and the server records it as each one's
        // smallGroupCode.
        String group = light.reported.optString("group");
        assertTrue(group.length() > 0);
        assertEquals(group, other.reported.optString("group"));
        assertEquals(group, local.server.store.manufacture(null, 3, "WL0202").smallGroupCode);
        assertEquals(group, local.server.store.manufacture(null, 3, "WL0201").smallGroupCode);
        // Once the group is made, the room chooser is the next screen started.
        assertEquals(ChooseRoomActivity.class.getName(), shadowOf(create).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sceneAddedOnTheScenePageIsKeptByTheLight() throws Exception {
        WifiLightActivity activity = openLight();
        LocalServer.pump(300); // the light's colour pages, as the server lists them
        activity.findViewById(R.id.aj_).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView scenes = activity.findViewById(R.id.rc_scenes);
        // Position 1 is the add tile, after the light's single scene.
        layOut(scenes).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ah3).performClick(); // the add tile
        Intent open = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The add-scene screen is opened for a result; delivered() gives it the extras as a
        // parcelled start would.
        WifiLightAddScenesActivity add = Robolectric.buildActivity(WifiLightAddScenesActivity.class, delivered(open)).setup().get();

        ((EditText) add.findViewById(R.id.oe)).setText("Reading");
        // The colour list inside me is laid out before its first colour can be tapped.
        layOut(add.findViewById(R.id.me).findViewById(R.id.rc_colors)).findViewHolderForAdapterPosition(0).itemView.performClick();
        ((ViewPager) add.findViewById(R.id.b6t)).setCurrentItem(3); // the white-light page
        ShadowLooper.idleMainLooper();
        add.findViewById(R.id.akw).performClick();
        waitFor(add::isFinishing);
        assertTrue(add.isFinishing());
        // The new scene takes ID 1 on the light, and the database keeps it under the same ID with
        // its name.
        assertTrue(light.reported.getJSONObject("scene").has("1"));
        // findFirst().get() throws if no scene with ID 1 was stored, which fails the test.
        WiFiLightScene kept = DBHelper.getInstance().getWiFiLightSceneList(code).stream().filter(scene -> scene.getSceneId() == 1).findFirst().get();
        assertEquals("Reading", kept.getSceneName());
    }

    @Test
    public void effectOfTheDynamicPageIsKeptByTheLight() throws Exception {
        WifiLightActivity activity = openLight();
        LocalServer.pump(300); // the light's colour pages, as the server lists them
        activity.colorfulFragment.viewPage.setCurrentItem(0); // the dynamic page
        ShadowLooper.idleMainLooper();
        // After gb sends the dynamic page's colours, the wait ends when the database holds an
        // effect.
        activity.findViewById(R.id.gb).performClick(); // apply its colours
        waitFor(() -> !DBHelper.getInstance().getWiFiLightEffectList(code).isEmpty());
        assertTrue(light.reported.getJSONObject("effect").has("200"));
        WiFiLightEffect kept = DBHelper.getInstance().getWiFiLightEffectList(code).get(0);
        // The light keeps the effect under 200, and the stored effect has at least two colours.
        assertEquals(200, kept.getEffectId());
        assertTrue(kept.getEffectColorList().size() >= 2);
    }

    private static RecyclerView layOut(RecyclerView list) {
        // Exactly 480 by 1600, tall enough that both scene tiles get view holders.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }
}
