/*
 * Notification with only the builder's content: show() builds it, prepares the channel and posts
 * it by tag or id.
 */
package app.notification.manka;

import androidx.core.app.NotificationCompat;

public class SimpleNotification extends BaseNotification {
    public SimpleNotification(NotificationCompat.Builder builder, int id, String tag) {
        super(builder, id, tag);

    }

    @Override
    public void show() {
        super.show();
        super.notifyDefault();
    }
}
