/*
 * Signs in on a local server with one TUTK camera, makes it the app's current device and opens the
 * settings hub. The rename screen the hub starts for a result is built from that intent, and its
 * result is handed back by hand, since the screens run separately here. The remove path confirms
 * its dialog and expects the hub to finish with a RemoveDeviceEvent. Both changes are also read
 * back from the server's store.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.event.RemoveDeviceEvent;
import cn.welnovel.lhzm.ui.activity.home.DeviceRenameActivity;

import com.hle.mankasmart.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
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
 * The TUTK camera's settings hub, which the live view opens: renaming and removing the camera
 * through the server, which need no session (the camera has none: the SDK's init request is
 * refused).
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {
    /**
     * Filled by onRemoved from EventBus; copy-on-write because it may be added to off the test
     * thread.
     */
    private final List<RemoveDeviceEvent> removed = new CopyOnWriteArrayList<>();
    private LocalServer server;

    @Subscribe
    public void onRemoved(RemoveDeviceEvent event) {
        removed.add(event);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
        LocalServer.logout();
    }

    @Test
    public void hubRenamesAndRemovesTheCamera() throws Exception {
        server = new LocalServer(0);
        server.register("lamp@example.com", "secret123");
        server.login("lamp@example.com", "secret123");
        EventBus.getDefault().register(this);
        // DeviceInfo is an inner class, so it needs a DevicelistInfo instance to be made.
        DevicelistInfo.DeviceInfo device = new DevicelistInfo().new DeviceInfo();
        device.setDeviceCode(server.addDevice("S04", 1, "ABCDEFGHJKLMNPRSTU11"));
        device.setDeviceUiid("ABCDEFGHJKLMNPRSTU11");
        device.setDeviceName("Yard");
        MyApplication.getInstance().setCurrentDevice(device);
        DeviceSafeLightSetActivity hub = Robolectric.buildActivity(DeviceSafeLightSetActivity.class).setup().get();
        assertEquals("Yard", hub.tvDeviceName.getText().toString());

        hub.findViewById(R.id.a3u).performClick();
        ShadowActivity.IntentForResult rename = Shadows.shadowOf(hub).getNextStartedActivityForResult();
        DeviceRenameActivity renameScreen = Robolectric.buildActivity(DeviceRenameActivity.class, rename.intent).setup().get();
        ((TextView) renameScreen.findViewById(R.id.et_device_name)).setText("Front yard");
        renameScreen.findViewById(R.id.tv_save).performClick();
        // Finishing marks the save as done; the test waits up to 5 s for it.
        assertTrue(LocalServer.waitUntil(renameScreen::isFinishing, 5000));
        ShadowActivity renamed = Shadows.shadowOf(renameScreen);
        // The result goes back to the hub through its shadow, and the hub must show the new name
        // from it.
        Shadows.shadowOf(hub).receiveResult(rename.intent, renamed.getResultCode(), renamed.getResultIntent());
        assertEquals("Front yard", hub.tvDeviceName.getText().toString());
        // The store's record for the camera, fetched once and checked again after removal.
        Store.Device stored = server.server.store.manufacture("S04", 1, device.getDeviceUiid());
        assertEquals("Front yard", stored.name);

        LocalServer.pump(100);
        hub.findViewById(R.id.fz).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm_ok).performClick();
        assertTrue(LocalServer.waitUntil(hub::isFinishing, 5000));
        assertEquals(device.getDeviceCode(), removed.get(0).getDeviceCode());
        // stored was fetched before removal, so this relies on the store clearing the owner in
        // that same record.
        assertNull(stored.ownerCode);
    }
}
