package cn.welnovel.lhzm.ui.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.d.CameraChannel;
import cn.welnovel.lhzm.d.CameraManager;
import cn.welnovel.lhzm.dto.TimeZoneDto;
import cn.welnovel.lhzm.event.RemoveDeviceEvent;
import cn.welnovel.lhzm.shangyun.api.CameraWait;
import cn.welnovel.lhzm.ui.activity.home.DeviceRenameActivity;
import cn.welnovel.lhzm.util.TimeZoneUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hle.mankasmart.R;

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

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import appserver.Store;

/**
 * The TUTK camera's settings, from the hub that the live view opens: the card state, renaming and
 * removing through the server, and the settings sent to the camera over the channel that
 * CameraManager keeps (mirror and flip, time zone, motion sensitivity, record target), each read
 * back from the camera when the screen is opened again; the device information it reports.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {
    private final List<RemoveDeviceEvent> removed = new CopyOnWriteArrayList<>();
    private LocalServer server;
    private DevicelistInfo.DeviceInfo device;

    @Subscribe
    public void onRemoved(RemoveDeviceEvent event) {
        removed.add(event);
    }

    /** The owner's camera with this UID, its channel connected as CameraManager connects it from the home screen. */
    private void connect(String uid) throws Exception {
        device = new DevicelistInfo().new DeviceInfo();
        device.setDeviceCode(server.addDevice("S04", 1, uid));
        device.setDeviceUiid(uid);
        device.setDeviceName("Yard");
        device.setAuthType(1);
        MyApplication.getInstance().setCurrentDevice(device);
        CameraPowerActivity home = Robolectric.buildActivity(CameraPowerActivity.class).setup().get();
        CameraChannel channel = new CameraChannel(home, "Yard", uid, "admin", "888888");
        CameraManager.getInstance().getTutkCameras().put(uid, channel);
        channel.TK_connect(uid, "admin", "888888");
        channel.TK_start(channel.channelIndex);
        assertTrue(CameraWait.until(() -> channel.isChannelConnected(channel.channelIndex), 10000));
    }

    @Before
    public void setUp() throws Exception {
        server = new LocalServer(0);
        server.register("lamp@example.com", "secret123");
        server.login("lamp@example.com", "secret123");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        CameraManager.getInstance().disconnectAll();
        server.stop();
        LocalServer.logout();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private <T extends Activity> T open(Class<T> type) {
        Intent intent = new Intent(MyApplication.getInstance(), type);
        intent.putExtra("device_dto", device);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static boolean shows(TextView view, int text) {
        return view.getContext().getString(text).equals(view.getText().toString());
    }

    @Test
    public void hubShowsTheCardRenamesAndRemovesTheCamera() throws Exception {
        connect("ABCDEFGHJKLMNPRSTU11");
        DeviceSafeLightSetActivity hub = Robolectric.buildActivity(DeviceSafeLightSetActivity.class).setup().get();
        assertEquals("Yard", hub.tvDeviceName.getText().toString());
        assertTrue(CameraWait.until(() -> shows(hub.mTvSdStatus, R.string.m1), 5000));

        hub.findViewById(R.id.a3u).performClick();
        ShadowActivity.IntentForResult rename = Shadows.shadowOf(hub).getNextStartedActivityForResult();
        DeviceRenameActivity renameScreen = Robolectric.buildActivity(DeviceRenameActivity.class, rename.intent).setup().get();
        ((TextView) renameScreen.findViewById(R.id.et_device_name)).setText("Front yard");
        renameScreen.findViewById(R.id.tv_save).performClick();
        assertTrue(LocalServer.waitUntil(renameScreen::isFinishing, 5000));
        ShadowActivity renamed = Shadows.shadowOf(renameScreen);
        Shadows.shadowOf(hub).receiveResult(rename.intent, renamed.getResultCode(), renamed.getResultIntent());
        assertEquals("Front yard", hub.tvDeviceName.getText().toString());
        Store.Device stored = server.server.store.manufacture("S04", 1, device.getDeviceUiid());
        assertEquals("Front yard", stored.name);

        LocalServer.pump(100);
        hub.findViewById(R.id.fz).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        assertTrue(LocalServer.waitUntil(hub::isFinishing, 5000));
        assertEquals(device.getDeviceCode(), removed.get(0).getDeviceCode());
        assertNull(stored.ownerCode);
    }

    @Test
    public void mirrorFlipAndTimeZoneAreSetOnTheCamera() throws Exception {
        connect("ABCDEFGHJKLMNPRSTU12");
        CameraSettingActivity settings = open(CameraSettingActivity.class);
        assertTrue(CameraWait.until(() -> shows(settings.mTvSdkState, R.string.m1), 5000));
        settings.findViewById(R.id.a3s).performClick();
        assertTrue(CameraWait.until(() -> settings.mSdbMirror.getButtonState(), 5000));
        settings.findViewById(R.id.a3t).performClick();
        assertTrue(CameraWait.until(() -> settings.mSdbMreverse.getButtonState(), 5000));

        // the time zone picked from the list goes back to the settings, which send it
        settings.findViewById(R.id.a69).performClick();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(settings).getNextStartedActivityForResult();
        TimeZoneChooseActivity zones = Robolectric.buildActivity(TimeZoneChooseActivity.class, pick.intent).setup().get();
        RecyclerView list = zones.findViewById(R.id.asl);
        List<TimeZoneDto> data = ((BaseQuickAdapter<TimeZoneDto, ?>) list.getAdapter()).getData();
        int london = 0;
        while (!"Europe/London".equals(data.get(london).getTimeZoneID())) london++;
        list.scrollToPosition(london);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.findViewHolderForAdapterPosition(london).itemView.performClick();
        zones.findViewById(R.id.au6).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        ShadowActivity picked = Shadows.shadowOf(zones);
        Shadows.shadowOf(settings).receiveResult(pick.intent, picked.getResultCode(), picked.getResultIntent());
        String londonName = TimeZoneUtils.getTimeZoneById("Europe/London").getEnCountry();
        assertEquals(londonName, settings.mTvTimeZone.getText().toString());

        // opened again, the screen shows what the camera kept
        LocalServer.pump(200);
        settings.finish();
        CameraSettingActivity again = open(CameraSettingActivity.class);
        assertTrue(CameraWait.until(() -> londonName.equals(again.mTvTimeZone.getText().toString()), 5000));
        assertTrue(CameraWait.until(() -> again.mSdbMirror.getButtonState() && again.mSdbMreverse.getButtonState(), 5000));
    }

    private static int picture(ImageView view) {
        return view.getDrawable() == null ? 0 : Shadows.shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void motionSensitivityAndRecordTargetAreSetOnTheCamera() throws Exception {
        connect("ABCDEFGHJKLMNPRSTU13");
        CameraSettingActivity settings = open(CameraSettingActivity.class);
        assertTrue(CameraWait.until(() -> shows(settings.mTvSdkState, R.string.m1), 5000));

        settings.findViewById(R.id.a54).performClick();
        MoveDetectionSetActivity motion = next(settings, MoveDetectionSetActivity.class);
        // the picture sensitivity can be picked once the light's settings have been read
        assertTrue(CameraWait.until(() -> motion.mTvPirTime.getText().length() > 0, 5000));
        motion.mCbHigh.performClick();
        assertTrue(CameraWait.until(() -> motion.mSdbDetection.getButtonState(), 5000));
        motion.finish();

        LocalServer.pump(200);
        settings.findViewById(R.id.a5l).performClick();
        VideoPathChooseActivity path = next(settings, VideoPathChooseActivity.class);
        assertTrue(CameraWait.until(() -> picture(path.mIvSd) == R.mipmap.p, 5000));
        path.mLlCloud.performClick();
        path.finish();

        // opened again, both show what the camera kept
        settings.finish();
        CameraSettingActivity again = open(CameraSettingActivity.class);
        assertTrue(CameraWait.until(() -> shows(again.tvDetectionType, R.string.a7t), 5000));
        LocalServer.pump(200);
        again.findViewById(R.id.a5l).performClick();
        VideoPathChooseActivity pathAgain = next(again, VideoPathChooseActivity.class);
        assertTrue(CameraWait.until(() -> picture(pathAgain.mIvCloud) == R.mipmap.p, 5000));
        assertEquals(R.mipmap.q, picture(pathAgain.mIvSd));
    }

    @Test
    public void deviceInfoShowsWhatTheCameraReports() throws Exception {
        connect("ABCDEFGHJKLMNPRSTU14");
        DeviceSafeLightSetActivity hub = Robolectric.buildActivity(DeviceSafeLightSetActivity.class).setup().get();
        hub.findViewById(R.id.a3q).performClick();
        DeviceInfoActivity info = next(hub, DeviceInfoActivity.class);
        assertTrue(CameraWait.until(() -> "SampleBrand".equals(info.mTvManufacturer.getText().toString()), 5000));
        assertEquals("ABCDEFGHJKLMNPRSTU14", info.mTvId.getText().toString());
        assertEquals("IPC", info.mTvModel.getText().toString());
        assertEquals("1.0.0", info.mTvFirmwareVersion.getText().toString());
        assertEquals("00:11:22:33:44:66", info.mTvWirelessMac.getText().toString());
    }
}
