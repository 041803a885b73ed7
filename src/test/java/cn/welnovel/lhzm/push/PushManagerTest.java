package cn.welnovel.lhzm.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import cn.welnovel.lhzm.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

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
}
