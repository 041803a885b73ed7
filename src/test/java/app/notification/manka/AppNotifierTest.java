/*
 * Checks that AppNotifier posts what its builder describes. The test builds and shows a
 * notification through the app's own chain, then reads the Robolectric shadow of the system
 * NotificationManager to check what was actually posted.
 */
package app.notification.manka;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.hle.mankasmart.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AppNotifierTest {

    /**
     * A push message shown through the notifier is posted under its id with its title and text.
     */
    @Test
    public void builtNotificationIsPosted() {
        Context app = RuntimeEnvironment.getApplication();
        // The id given here is the key that getNotification(7) uses below, so both must change
        // together.
        AppNotifier.getInstance(app).createNotifier()
                .setId(7).setTitle("Door").setText("opened").setSmallIcon(R.mipmap.a).setAutoCancel(true)
                .buildRemote().show();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric's shadow NotificationManager keeps posted notifications by id; if nothing
        // was posted under 7, this is null and the assertions throw.
        Notification posted = Shadows.shadowOf(manager).getNotification(7);
        assertEquals("Door", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("opened", posted.extras.getString(Notification.EXTRA_TEXT));
    }
}
