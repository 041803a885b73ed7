/*
 * Drives the P2P camera's settings screens through a CameraController session to a
 * SimulatedCamera, with a LocalServer holding the device record. setUp registers a user, adds the
 * camera on the server, makes it the current device, connects the controller, starts its threads
 * and hands it to MyApplication. It also registers the test on EventBus, so every posted event
 * lands in events for find and await. Values the camera keeps are read from the simulated camera's
 * settings map; values the server keeps are read from its store or by opening a screen again.
 * tearDown undoes setUp in reverse order.
 */
package cn.welnovel.lhzm.ui.activity.shangyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.SYCameraSleepData;
import cn.welnovel.lhzm.event.RemoveDeviceEvent;
import cn.welnovel.lhzm.shangyun.api.CameraController;
import cn.welnovel.lhzm.shangyun.api.CameraWait;
import cn.welnovel.lhzm.ui.activity.home.DeviceRenameActivity;
import cn.welnovel.lhzm.util.TimeZoneUtils;

import com.hle.mankasmart.R;
import com.p2p.pppp_api.Packet;
import com.p2p.pppp_api.SimulatedCamera;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import appserver.Store;

/**
 * The P2P camera's settings, from the hub that the live view opens with its camera session: what
 * the camera reports (Wi-Fi, information, firmware update), renaming and removing through the
 * server, the camera's own settings (status lamp, mirror and flip, timed sleep, time zone, motion
 * region) kept by the camera, the push settings kept by the server and the firmware upgrade.
 */
@RunWith(RobolectricTestRunner.class)
public class SYCameraSettingsTest {
    private static final String DID = "PC-000011-SETUP";
    /**
     * A copy-on-write list, because events may be posted from the camera's threads while the test
     * thread iterates.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private LocalServer server;
    private SimulatedCamera device;
    private DevicelistInfo.DeviceInfo deviceInfo;
    private CameraController camera;

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(0);
        server.register("p2p@example.com", "secret123");
        server.login("p2p@example.com", "secret123");
        device = SimulatedCamera.add(DID);
        deviceInfo = new DevicelistInfo().new DeviceInfo();
        deviceInfo.setDeviceCode(server.addDevice("S05", 1, DID));
        deviceInfo.setDeviceUiid(DID);
        deviceInfo.setDeviceName("Porch");
        deviceInfo.setProductType(1);
        deviceInfo.setSeriesCategory(12);
        MyApplication.getInstance().setCurrentDevice(deviceInfo);
        // the live view's session, which it hands to the settings through the application
        camera = new CameraController();
        camera.setDeviceCode(deviceInfo.getDeviceCode());
        // connect returns 0 on success here; the threads are started only after the session is
        // open.
        assertEquals(0, camera.connect(DID));
        camera.startThreads();
        MyApplication.getInstance().setShangyunApi(camera);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        camera.removeDevice();
        SimulatedCamera.clear();
        server.stop();
        LocalServer.logout();
    }

    private <T> T await(Class<T> type) {
        // Returns the first matching event in arrival order, so an older event of the same type
        // wins. sleepWindow clears the list first for that reason.
        assertTrue("no " + type.getSimpleName(), CameraWait.until(() -> find(type) != null, 5000));
        return find(type);
    }

    private <T> T find(Class<T> type) {
        for (Object event : events) {
            if (type.isInstance(event)) return type.cast(event);
        }
        return null;
    }

    private static <T extends Activity> T open(Class<T> type, Bundle extras) {
        Intent intent = new Intent(MyApplication.getInstance(), type);
        // With null extras the intent names only the screen.
        if (extras != null) intent.putExtras(extras);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void tap(Activity screen, int id) {
        // taps in one frame are debounced: each comes in a frame of its own
        ShadowLooper.idleMainLooper();
        screen.findViewById(id).performClick();
    }

    @Test
    public void hubShowsTheCameraRenamesAndRemovesIt() throws Exception {
        // With a version listed in the store under PC, the hub shows firmwareUpgrade, as the
        // second wait checks.
        server.server.store.firmware.put("PC", "2.0.0");
        SYSafetyLampSetActivity hub = open(SYSafetyLampSetActivity.class, null);
        // The Wi-Fi name "home" comes from what the camera reports to the hub.
        assertTrue(CameraWait.until(() -> "home".equals(hub.tvDeviceConnectWifi.getText().toString()), 5000));
        assertTrue(CameraWait.until(() -> hub.firmwareUpgrade.getVisibility() == View.VISIBLE, 5000));

        // the information page gets what the camera reported
        tap(hub, R.id.n0);
        CameraInfoActivity info = next(hub, CameraInfoActivity.class);
        assertEquals(device.model, info.tvDeviceModel.getText().toString());
        assertEquals(device.softwareVersion, info.tvFirmwareVersion.getText().toString());
        assertEquals(device.mac, info.tvDeviceWifiMacAddress.getText().toString());

        tap(hub, R.id.n6);
        // Rename is started for a result, so the test builds that screen and feeds its result back
        // by hand.
        ShadowActivity.IntentForResult rename = Shadows.shadowOf(hub).getNextStartedActivityForResult();
        DeviceRenameActivity renameScreen = Robolectric.buildActivity(DeviceRenameActivity.class, rename.intent).setup().get();
        ((TextView) renameScreen.findViewById(R.id.et_device_name)).setText("Back porch");
        renameScreen.findViewById(R.id.tv_save).performClick();
        // The rename screen saves on the server and only then finishes, so its result is read
        // after this.
        assertTrue(LocalServer.waitUntil(renameScreen::isFinishing, 5000));
        ShadowActivity renamed = Shadows.shadowOf(renameScreen);
        Shadows.shadowOf(hub).receiveResult(rename.intent, renamed.getResultCode(), renamed.getResultIntent());
        assertEquals("Back porch", hub.tvDeviceName.getText().toString());
        // The store's record for this camera; the same object is checked again after removal.
        Store.Device stored = server.server.store.manufacture("S05", 1, DID);
        assertEquals("Back porch", stored.name);

        tap(hub, R.id.afr);
        // Confirming removal unbinds the camera on the server, so its owner code becomes null. It
        // also posts RemoveDeviceEvent with the device code.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        assertTrue(LocalServer.waitUntil(hub::isFinishing, 5000));
        assertEquals(deviceInfo.getDeviceCode(), find(RemoveDeviceEvent.class).getDeviceCode());
        assertNull(stored.ownerCode);
    }

    @Test
    public void firmwareUpgradeRunsToTheEnd() {
        server.server.store.firmware.put("PC", "2.0.0");
        SYSafetyLampSetActivity hub = open(SYSafetyLampSetActivity.class, null);
        assertTrue(CameraWait.until(() -> hub.firmwareUpgrade.getVisibility() == View.VISIBLE, 5000));
        tap(hub, R.id.qu);
        SYCameraUpgradeActivity upgrade = next(hub, SYCameraUpgradeActivity.class);
        // the camera is not upgrading, so the new version may be installed
        assertTrue(CameraWait.until(() -> upgrade.upgradeBtn.getVisibility() == View.VISIBLE, 5000));
        upgrade.upgradeBtn.performClick();
        // The hint ends with two spaces and the percentage. It reads 0% right after the start,
        // matching the camera's upgradePercent.
        assertTrue(CameraWait.until(() -> upgrade.tvUpgradeHint.getText().toString().endsWith("  0%"), 5000));
        assertEquals(0, device.upgradePercent);

        // the progress is polled from the camera until it reports the upgrade done
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(CameraWait.until(() -> upgrade.tvUpgradeHint.getText().toString().endsWith("  50%"), 5000));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        String done = upgrade.getString(R.string.a53);
        assertTrue(CameraWait.until(() -> done.equals(upgrade.tvUpgradeHint.getText().toString()), 5000));
        // Once the upgrade is done, the hub has finished as well.
        assertTrue(hub.isFinishing());
        // the upgrade's time limit no longer turns the finished upgrade into a failure
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        assertEquals(done, upgrade.tvUpgradeHint.getText().toString());
        upgrade.onBackPressed();
        assertTrue(upgrade.isFinishing());
    }

    @Test
    public void pushSettingsAreKeptByTheServer() {
        SYSafetyLampSetActivity hub = open(SYSafetyLampSetActivity.class, null);
        tap(hub, R.id.vc);
        DeviceMessagePushActivity push = next(hub, DeviceMessagePushActivity.class);
        String minutes = push.getString(R.string.m7);
        // The interval is shown as a number followed by R.string.m7; a new device starts at 0,
        // with pushing off.
        assertTrue(LocalServer.waitUntil(() -> ("0" + minutes).equals(push.tvPushInterval.getText().toString()), 5000));
        assertFalse(push.pushSwitch.getButtonState());

        // turned on, with the default quiet hours the screen adds first
        tap(push, R.id.aet);
        assertTrue(LocalServer.waitUntil(() -> push.pushSwitch.getButtonState(), 5000));
        assertEquals(View.VISIBLE, push.unpushRecyclerView.getVisibility());

        // a push every 6 minutes, picked on the interval page and handed back
        tap(push, R.id.aec);
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(push).getNextStartedActivityForResult();
        CameraPushSetActivity interval = Robolectric.buildActivity(CameraPushSetActivity.class, pick.intent).setup().get();
        RecyclerView rows = interval.pushTimeRecyclerView;
        // measure(0, 0) is UNSPECIFIED in both directions, and the layout is 320 by 2000, so every
        // row is bound and can be found.
        rows.measure(0, 0);
        rows.layout(0, 0, 320, 2000);
        View custom = rows.findViewById(R.id.awr);
        assertEquals(View.VISIBLE, custom.getVisibility());
        // Row 1 is the 6-minute preset.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        // once the server took it, the preset row holds the check instead of the custom one
        assertTrue(LocalServer.waitUntil(() -> custom.getVisibility() == View.GONE, 5000));
        interval.onBackPressed();
        // The interval screen's result is fed back with RESULT_OK, and the push page then shows 6.
        Shadows.shadowOf(push).receiveResult(pick.intent, Activity.RESULT_OK, Shadows.shadowOf(interval).getResultIntent());
        assertEquals("6" + minutes, push.tvPushInterval.getText().toString());

        // opened again, the server's answer holds all three
        push.finish();
        DeviceMessagePushActivity again = open(DeviceMessagePushActivity.class, null);
        assertTrue(LocalServer.waitUntil(() -> ("6" + minutes).equals(again.tvPushInterval.getText().toString()), 5000));
        assertTrue(again.pushSwitch.getButtonState());
        assertEquals(2, again.unpushRecyclerView.getAdapter().getItemCount());
    }

    /** A custom interval emptied and confirmed is ignored, and the interval stays as it was. */
    @Test
    public void emptyCustomPushIntervalIsIgnored() {
        SYSafetyLampSetActivity hub = open(SYSafetyLampSetActivity.class, null);
        tap(hub, R.id.vc);
        DeviceMessagePushActivity push = next(hub, DeviceMessagePushActivity.class);
        tap(push, R.id.aec);
        CameraPushSetActivity interval = Robolectric.buildActivity(CameraPushSetActivity.class,
                Shadows.shadowOf(push).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView rows = interval.pushTimeRecyclerView;
        rows.measure(0, 0);
        rows.layout(0, 0, 320, 2000);
        // R.id.ah7 opens a dialog whose input is emptied and confirmed.
        rows.findViewById(R.id.ah7).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_confirm_input)).setText("");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        interval.onBackPressed();
        // A default of -1 would show the extra was missing. 0 is the interval the device started
        // with, so the empty input changed nothing.
        assertEquals(0, Shadows.shadowOf(interval).getResultIntent().getIntExtra("time_interval", -1));
    }

    private int[] region() {
        // Reads four little-endian ints from the bytes stored under key 61491, at offsets 0, 4, 8
        // and 12. It throws if the camera holds nothing under that key.
        byte[] region = device.settings.get(61491);
        int[] out = new int[4];
        for (int i = 0; i < 4; i++) out[i] = Packet.byteArrayToInt_Little(region, i * 4);
        return out;
    }

    @Test
    public void motionRegionIsDeletedAndDrawnAgain() {
        SYSafetyLampSetActivity hub = open(SYSafetyLampSetActivity.class, null);
        tap(hub, R.id.du);
        SYCameraAreaDetectionActivity area = next(hub, SYCameraAreaDetectionActivity.class);
        // Delete is enabled only after the region has loaded from the camera.
        assertTrue(CameraWait.until(() -> area.deleteBtn.isEnabled(), 5000));

        tap(area, R.id.mj);
        assertTrue(CameraWait.until(() -> area.cropBtn.isEnabled(), 5000));
        assertEquals(View.GONE, area.photoCropView.getVisibility());
        // After the delete, the crop view is hidden and the third int stored by the camera is 0.
        assertEquals(0, region()[2]);

        // a new box, dragged to the top left corner of the picture and saved
        tap(area, R.id.lg);
        assertEquals(View.VISIBLE, area.photoCropView.getVisibility());
        // Presses at the centre of the crop view, drags to (1, 1) and releases, moving the box to
        // the top left corner.
        float x = area.photoCropView.getWidth() / 2f, y = area.photoCropView.getHeight() / 2f;
        area.photoCropView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        area.photoCropView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 1, 1, 0));
        area.photoCropView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 1, 1, 0));
        area.photoCropView.draw(new Canvas(Bitmap.createBitmap(area.photoCropView.getWidth(), area.photoCropView.getHeight(), Bitmap.Config.ARGB_8888)));
        tap(area, R.id.au6);
        assertTrue(CameraWait.until(area::isFinishing, 5000));
        // The first two ints are 0 after the drag. The other two must lie in 256 to 1919 and 256
        // to 1080.
        int[] saved = region();
        assertEquals(0, saved[0]);
        assertEquals(0, saved[1]);
        assertTrue(saved[2] >= 256 && saved[2] < 1920 && saved[3] >= 256 && saved[3] <= 1080);
    }

    /** The sleep window the live view asked the camera for, as the hub hands it on. */
    private Bundle sleepWindow() {
        // Cleared so that await returns the answer to this request, not a SYCameraSleepData from
        // earlier.
        events.clear();
        // The controller sends the request; the camera's answer arrives as a SYCameraSleepData
        // event, which is handed to the screen in camera_sleep_data.
        camera.sendRequest61503();
        Bundle extras = new Bundle();
        extras.putSerializable("camera_sleep_data", await(SYCameraSleepData.class));
        return extras;
    }

    @Test
    public void cameraSettingsAreKeptByTheCamera() {
        // the camera's sleep window is 22:00 to 06:00, not in use
        device.settings.put(61501, ByteBuffer.allocate(12).order(ByteOrder.LITTLE_ENDIAN).putInt(0).putInt(22 * 3600).putInt(6 * 3600).array());
        // The stored value is three little-endian ints: 0, 22*3600 = 79200 and 6*3600 = 21600
        // seconds. The screen gets it through sleepWindow.
        SYCameraSetActivity settings = open(SYCameraSetActivity.class, sleepWindow());
        // The lamp switch starts on, as the camera reports it, and the timed-sleep rows are hidden
        // while the window is not in use.
        assertTrue(CameraWait.until(() -> settings.lightSwitch.getButtonState(), 5000));
        assertEquals(View.GONE, settings.llyTimingSleep.getVisibility());

        tap(settings, R.id.a29);
        assertTrue(CameraWait.until(() -> !settings.lightSwitch.getButtonState(), 5000));
        tap(settings, R.id.a9y);
        assertTrue(CameraWait.until(() -> settings.mirrorSwitch.getButtonState(), 5000));
        tap(settings, R.id.ag6);
        assertTrue(CameraWait.until(() -> settings.reverseSwitch.getButtonState(), 5000));
        tap(settings, R.id.asm);
        ShadowActivity.IntentForResult zone = Shadows.shadowOf(settings).getNextStartedActivityForResult();
        // The time-zone picker's result is fed back by hand with a Europe/Paris zone; the screen
        // shows its getEnCountry text.
        Shadows.shadowOf(settings).receiveResult(zone.intent, Activity.RESULT_OK,
                new Intent().putExtra("time_zone", TimeZoneUtils.getTimeZoneById("Europe/Paris")));
        String paris = TimeZoneUtils.getTimeZoneById("Europe/Paris").getEnCountry();
        assertTrue(CameraWait.until(() -> paris.equals(settings.tvTimeZoneSelection.getText().toString()), 5000));
        tap(settings, R.id.at5);
        assertTrue(CameraWait.until(() -> settings.timingSleepSwitch.getButtonState(), 5000));
        assertEquals(View.VISIBLE, settings.llyTimingSleep.getVisibility());

        // the camera keeps them: lamp off, mirrored and flipped, in Paris, asleep on its timer
        assertEquals(0, Packet.byteArrayToInt_Little(device.settings.get(61517), 0));
        assertEquals(3, Packet.byteArrayToInt_Little(device.settings.get(61483), 0));
        assertEquals(2, Packet.byteArrayToInt_Little(device.settings.get(61501), 0));
        settings.finish();
        SYCameraSetActivity again = open(SYCameraSetActivity.class, sleepWindow());
        assertTrue(CameraWait.until(() -> paris.equals(again.tvTimeZoneSelection.getText().toString()), 5000));
        assertTrue(CameraWait.until(() -> again.mirrorSwitch.getButtonState() && again.reverseSwitch.getButtonState(), 5000));
        assertTrue(again.timingSleepSwitch.getButtonState());
        // Both screens show the same start time, because they read the same window from the
        // camera.
        assertEquals(settings.tvStartTime.getText().toString(), again.tvStartTime.getText().toString());
        // with its window known, the screen lets the user leave
        tap(again, R.id.au5);
        assertTrue(again.isFinishing());
    }
}
