/*
 * Exercises the app's push path under Robolectric. PushManager picks a provider type from
 * Build.MANUFACTURER, PushMessageHandler turns a message into a notification and a MessageEvent,
 * MainActivity uploads the token to a LocalServer, and MessageClickOpenActivity routes a tapped
 * notification. Build.MANUFACTURER and the PushManager singleton are static, so every test
 * restores the maker and resets the manager afterwards. Tests that handle messages clear the
 * handler's remembered ids, because a repeated id is ignored. Messages come in either through
 * JPushMessageReceiver.deliverMessage, as a real delivery would, or straight through
 * handleMessage.
 */
package cn.welnovel.lhzm.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.service.JPushMessageReceiver;
import cn.welnovel.lhzm.LocalServer;
import cn.welnovel.lhzm.adapter.device.DeviceListItem;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.event.MessageEvent;
import cn.welnovel.lhzm.ui.activity.camera.MoveDetectionActivity;
import cn.welnovel.lhzm.ui.activity.main.MainActivity;
import cn.welnovel.lhzm.ui.activity.main.MessageClickOpenActivity;
import cn.welnovel.lhzm.ui.activity.main.SplashActivity;
import cn.welnovel.lhzm.ui.fragment.HomeFragment;

import com.alibaba.fastjson.JSONObject;
import com.google.firebase.iid.FirebaseInstanceId;
import com.library.util.ActivityStack;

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
 * Push: the provider follows the phone's maker and its token reaches the server; a delivered message
 * becomes a notification and an event for the open screens (once; a message five minutes old or
 * more is dropped), and a tapped notification opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    /**
     * The maker is captured when the test instance is created, before any test changes it, so
     * tearDown can put it back.
     */
    private final String maker = Build.MANUFACTURER;

    @After
    public void tearDown() {
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
        // reset is needed because otherwise getType would keep the type chosen for the previous
        // maker.
        PushManager.getInstance().reset();
    }

    private int typeFor(String manufacturer) {
        // Setting the static field by reflection changes the maker the app sees for the whole JVM
        // until tearDown restores it.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        PushManager.getInstance().reset();
        return PushManager.getInstance().getType();
    }

    @Test
    public void providerFollowsThePhonesMaker() {
        // Two of these makers share type 4. The last one shares type 6 with a phone of no listed
        // maker, as tokenIsUploadedOnceSignedIn shows.
        assertEquals(2, typeFor("HUAWEI"));
        assertEquals(3, typeFor("Xiaomi"));
        assertEquals(4, typeFor("OPPO"));
        assertEquals(4, typeFor("realme"));
        assertEquals(5, typeFor("vivo"));
        assertEquals(6, typeFor("samsung"));
    }

    /**
     * Collects the MessageEvents posted on the default EventBus. It is registered only for the
     * length of one test.
     */
    public static class Events {
        final List<MessageEvent> received = new ArrayList<>();

        @Subscribe
        public void onMessage(MessageEvent event) {
            received.add(event);
        }
    }

    /**
     * The extras carry messageId, a millisecond timestamp as a string, and responseInfo. These are
     * the fields the handler uses to drop repeats, judge age and read the type.
     */
    private static void deliver(String title, String body, String messageId, long time, String responseInfo) {
        JSONObject extras = new JSONObject();
        extras.put("messageId", messageId);
        extras.put("timestamp", String.valueOf(time));
        extras.put("responseInfo", responseInfo);
        JPushMessageReceiver.deliverMessage(RuntimeEnvironment.getApplication(), new CustomMessage(title, body, extras.toJSONString()));
    }

    @Test
    public void aMessageBecomesANotificationAndAnEvent() {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            // As JPush delivers it to this phone (no listed maker): a pass-through message whose
            // extras carry the id, time and payload.
            long now = System.currentTimeMillis();
            deliver("Front door", "Someone rang", "m-1", now, "{\"type\":1}");
            // The same id m-1 arrives again and is expected to be dropped, so only one event and
            // one notification result.
            deliver("Front door", "Someone rang", "m-1", now, "{\"type\":1}");
            // This message is six minutes old, past the five-minute limit, so it is dropped even
            // though its id is new.
            deliver("Old", "stale", "m-2", now - 6 * 60 * 1000, "{\"type\":3}");

            assertEquals(1, events.received.size());
            // The event type comes from the type field inside responseInfo.
            assertEquals(1, events.received.get(0).getMessageType());
            NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            List<Notification> shown = Shadows.shadowOf(manager).getAllNotifications();
            assertEquals(1, shown.size());
            assertEquals("Front door", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
            // contentIntent must be set so that a tap can reach MessageClickOpenActivity, which
            // tap() below relies on.
            assertNotNull(shown.get(0).contentIntent);
        } finally {
            EventBus.getDefault().unregister(events);
            // Remembered ids outlive the test, so they are cleared to keep them from marking a
            // later test's messages as repeats.
            PushMessageHandler.getInstance().clearMessageIds();
        }
    }

    @Test
    public void aMessageWithoutTypeShowsNothing() {
        // responseInfo that is not JSON gives no type, so no notification is posted.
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
        // The account is registered and logged in on this server before MainActivity opens, so the
        // home screen starts signed in.
        LocalServer local = new LocalServer(0);
        try {
            local.register("ann@example.com", "secret123");
            local.login("ann@example.com", "secret123");
            Robolectric.buildActivity(MainActivity.class).setup();
            // push is the server-side record that the upload writes into. The upload runs on
            // another thread, so the check polls for up to 8000 ms.
            Map<String, String> push = local.server.store.userByAccount("ann@example.com").push;
            assertTrue(LocalServer.waitUntil(() -> push.containsKey("fcmDeviceToken"), 8000));
            // The test's default maker matches none of the listed ones, so the provider type sent
            // is 6.
            assertEquals("6", push.get("mobileType"));
            assertEquals(FirebaseInstanceId.getInstance().getToken(), push.get("fcmDeviceToken"));
        } finally {
            local.stop();
            // logout runs even when the test fails, so the next test starts signed out.
            LocalServer.logout();
        }
    }

    /**
     * Posts a notification and starts MessageClickOpenActivity with the Intent saved in its
     * PendingIntent. It returns the activity that this one starts. Each call needs a new message
     * id, or the handler drops the message and the last notification would be an older one.
     */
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
        // This is an alarm payload of type 2. mark names the camera, and newsid carries the
        // alarm's day, which reaches the page as month/day/year.
        String alarm = "{\"type\":2,\"content\":{\"deviceMark\":{\"time\":\"12:30:00\",\"newsid\":\"UID1_20240105_7\",\"mark\":\"UID1\"}}}";
        try {
            Intent next = tap("m-10", alarm);
            // The camera is not yet in HomeFragment.deviceItems, so the app is started through
            // SplashActivity with the uuid and the date as extras.
            assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("UID1", next.getStringExtra("device_uuid"));
            assertEquals("01/05/2024", next.getStringExtra("move_detection_date"));

            DevicelistInfo.DeviceInfo camera = new DevicelistInfo().new DeviceInfo();
            camera.setDeviceUiid("UID1");
            // Adding the camera to the static home list makes the next tap go straight to
            // MoveDetectionActivity with the whole DeviceInfo. The finally block empties the list
            // again.
            HomeFragment.deviceItems.add(new DeviceListItem(1, camera));
            next = tap("m-11", alarm);
            assertEquals(MoveDetectionActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("UID1", ((DevicelistInfo.DeviceInfo) next.getSerializableExtra("device_info")).getDeviceUiid());

            // The app closed: the process has no screen on its stack.
            ReflectionHelpers.setStaticField(ActivityStack.class, "activities", null);
            // Type 3 is not an alarm, so with no screen on the stack it brings the app up through
            // SplashActivity.
            next = tap("m-12", "{\"type\":3}");
            assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            HomeFragment.deviceItems.clear();
            PushMessageHandler.getInstance().clearMessageIds();
        }
    }
}
