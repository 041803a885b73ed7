package cn.welnovel.lhzm.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.adapter.device.DeviceListItem;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.event.MessageEvent;
import cn.welnovel.lhzm.ui.activity.camera.MoveDetectionActivity;
import cn.welnovel.lhzm.ui.activity.main.MainActivity;
import cn.welnovel.lhzm.ui.activity.main.MessageClickOpenActivity;
import cn.welnovel.lhzm.ui.activity.main.SplashActivity;
import cn.welnovel.lhzm.ui.fragment.HomeFragment;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Push: the provider follows the phone's maker, and a delivered message becomes a notification and
 * an event for the open screens (once; a message five minutes old or more is dropped).
 */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    private final String maker = Build.MANUFACTURER;

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
        PushManager.getInstance().reset();
    }

    private int typeFor(String manufacturer) {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        PushManager.getInstance().reset();
        return PushManager.getInstance().getType();
    }

    @Test
    public void providerFollowsThePhonesMaker() {
        assertEquals(2, typeFor("HUAWEI"));
        assertEquals(3, typeFor("Xiaomi"));
        assertEquals(4, typeFor("OPPO"));
        assertEquals(4, typeFor("realme"));
        assertEquals(5, typeFor("vivo"));
        assertEquals(6, typeFor("samsung"));
    }

    public static class Events {
        final List<MessageEvent> received = new ArrayList<>();

        @Subscribe
        public void onMessage(MessageEvent event) {
            received.add(event);
        }
    }

    @Test
    public void aMessageBecomesANotificationAndAnEvent() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            PushMessageHandler handler = PushMessageHandler.getInstance();
            String now = String.valueOf(System.currentTimeMillis());
            handler.handleMessage("Front door", "Someone rang", null, "m-1", now, "{\"type\":1}");
            handler.handleMessage("Front door", "Someone rang", null, "m-1", now, "{\"type\":1}");
            String old = String.valueOf(System.currentTimeMillis() - 6 * 60 * 1000);
            handler.handleMessage("Old", "stale", null, "m-2", old, "{\"type\":3}");

            assertEquals(1, events.received.size());
            assertEquals(1, events.received.get(0).getMessageType());
            NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            List<Notification> shown = Shadows.shadowOf(manager).getAllNotifications();
            assertEquals(1, shown.size());
            assertEquals("Front door", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
            assertNotNull(shown.get(0).contentIntent);
        } finally {
            EventBus.getDefault().unregister(events);
            PushMessageHandler.getInstance().clearMessageIds();
        }
    }

    @Test
    public void aMessageWithoutTypeShowsNothing() {
        PushMessageHandler.getInstance().handleMessage("t", "b", null, "m-3",
                String.valueOf(System.currentTimeMillis()), "not json");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, Shadows.shadowOf(manager).getAllNotifications().size());
        PushMessageHandler.getInstance().clearMessageIds();
    }

    /**
     * Signed in, the home screen sends this phone's push token to the server under its provider
     * (a phone of no listed maker: FCM).
     */
    @Test
    public void tokenIsUploadedOnceSignedIn() throws Exception {
        LocalServer local = new LocalServer(0);
        try {
            local.register("ann@example.com", "secret123");
            local.login("ann@example.com", "secret123");
            Robolectric.buildActivity(MainActivity.class).setup();
            Map<String, String> push = local.server.store.userByAccount("ann@example.com").push;
            assertTrue(LocalServer.waitUntil(() -> push.containsKey("fcmDeviceToken"), 8000));
            assertEquals("6", push.get("mobileType"));
            assertEquals(FirebaseInstanceId.getInstance().getToken(), push.get("fcmDeviceToken"));
        } finally {
            local.stop();
            LocalServer.logout();
        }
    }

    private Intent tap(String messageId, String payload) {
        PushMessageHandler.getInstance().handleMessage("Front door", "Motion", null, messageId,
                String.valueOf(System.currentTimeMillis()), payload);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = Shadows.shadowOf(manager).getAllNotifications();
        Intent click = Shadows.shadowOf(shown.get(shown.size() - 1).contentIntent).getSavedIntent();
        Robolectric.buildActivity(MessageClickOpenActivity.class, click).setup();
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * A tapped alarm opens the camera's motion-detection page on the alarm's day; with the camera
     * not in the device list (the app was closed) the app starts and is handed the camera. Other
     * messages bring the app up.
     */
    @Test
    public void tappedNotificationOpensItsPage() {
        String alarm = "{\"type\":2,\"content\":{\"deviceMark\":{\"time\":\"12:30:00\",\"newsid\":\"UID1_20240105_7\",\"mark\":\"UID1\"}}}";
        try {
            Intent next = tap("m-10", alarm);
            assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("UID1", next.getStringExtra("device_uuid"));
            assertEquals("01/05/2024", next.getStringExtra("move_detection_date"));

            DevicelistInfo.DeviceInfo camera = new DevicelistInfo().new DeviceInfo();
            camera.setDeviceUiid("UID1");
            HomeFragment.deviceItems.add(new DeviceListItem(1, camera));
            next = tap("m-11", alarm);
            assertEquals(MoveDetectionActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("UID1", ((DevicelistInfo.DeviceInfo) next.getSerializableExtra("device_info")).getDeviceUiid());

            next = tap("m-12", "{\"type\":3}");
            assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            HomeFragment.deviceItems.clear();
            PushMessageHandler.getInstance().clearMessageIds();
        }
    }
}
