/*
 * Fluent builder: each setter stores one field and returns this so calls can chain in any order,
 * and each build method copies all fields into a new NotificationCompat.Builder on the fixed
 * channel before wrapping it. Unset fields keep Java defaults: 0 for id, icon and colour, null for
 * the texts and intent, and false for autoCancel. A build must come after AppNotifier.instance
 * holds its context, because compat reads that context.
 */
package app.notification.manka;

import android.app.PendingIntent;

import androidx.core.app.NotificationCompat;

/**
 * Collects a notification's id, texts, icon, colour and tap intent, then builds it as a plain or a
 * picture notification on the channel that BaseNotification creates.
 */
public class NotificationBuilder {
    /**
     * Package-visible, so other code in this package can use the same channel id that every built
     * notification posts to.
     */
    static final String CHANNEL_ID = "MankaSmart1";
    private int id;
    private String title;
    private String text;
    private int smallIcon;
    private int color;
    private boolean autoCancel;
    private PendingIntent pendingIntent;

    public NotificationBuilder setId(int id) {
        this.id = id;
        return this;
    }

    public NotificationBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public NotificationBuilder setText(String text) {
        this.text = text;
        return this;
    }

    public NotificationBuilder setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public NotificationBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public NotificationBuilder setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
        return this;
    }

    public NotificationBuilder setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
        return this;
    }

    /**
     * A notification whose expanded view shows the title, text, icon and later a picture.
     */
    public RemoteNotification buildRemote() {
        // A fresh compat builder is made on every call, so building twice gives two independent
        // notifications from the same fields.
        return new RemoteNotification(compat(), id, title, text, null, smallIcon, null, null);
    }

    public SimpleNotification buildSimple() {
        // Only the compat builder and id are passed; title, text and icon reach it only through
        // that builder.
        return new SimpleNotification(compat(), id, null);
    }

    /**
     * Reads the context from AppNotifier.instance each time; if instance is still null, this
     * throws NullPointerException.
     */
    private NotificationCompat.Builder compat() {
        return new NotificationCompat.Builder(AppNotifier.instance.context, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(smallIcon)
                .setColor(color)
                .setAutoCancel(autoCancel)
                .setContentIntent(pendingIntent);
    }
}
