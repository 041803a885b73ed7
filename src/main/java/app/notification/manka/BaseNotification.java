/*
 * Base for posted notifications, holding a builder, an id and an optional tag. show() builds the
 * Notification, gets the system NotificationManager and, on Android O and later, registers the
 * channel. notifyDefault and setBigContentView use the notification and manager that show() sets,
 * so subclasses must call show() first. notifyDefault posts with the tag when there is one,
 * otherwise by id alone.
 */
package app.notification.manka;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

public abstract class BaseNotification {
    protected String tag;
    protected int notificationId;
    protected NotificationCompat.Builder builder;
    protected Notification notification;
    private NotificationManager notificationManager;
    private static final String TAG = "a";

    public BaseNotification(NotificationCompat.Builder builder, int id, String tag) {
        this.builder = builder;
        notificationId = id;
        this.tag = tag;
    }

    public void show() {
        notification = builder.build();
        // Depends on AppNotifier.getInstance having run, because instance is read without a check.
        Context context = AppNotifier.instance.context.getApplicationContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating an existing channel id again is allowed, so
        // repeated show() calls do not fail here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) createChannel();
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChannel() {
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        String channelId = "MankaSmart1";
        String channelName = "MankaSmart";
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.GREEN);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationManager.createNotificationChannel(notificationChannel);

    }

    protected Notification notifyDefault() {
        // With a tag, the (tag, id) pair identifies the notification. The same id under different
        // tags gives separate notifications, and reposting the same pair replaces the earlier one.
        return tag != null ? notifyByTag(tag, notificationId) : notifyById(notificationId);
    }

    /**
     * Must follow show(), which creates notification. Below Jelly Bean the view is skipped and a
     * warning is logged.
     */
    public void setBigContentView(RemoteViews remoteViews) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            notification.bigContentView = remoteViews;
        else
            Log.w(TAG, "Version does not support big content view");
    }

    protected Notification notifyById(int id) {
        notificationManager.notify(id, notification);
        return notification;

    }

    protected Notification notifyByTag(String tag, int id) {
        notificationManager.notify(tag, id, notification);
        return notification;
    }
}
