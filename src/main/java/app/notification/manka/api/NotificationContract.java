/*
 * Two-step contract: show posts the notification, and setImage supplies its picture afterwards.
 */
package app.notification.manka.api;

import android.graphics.Bitmap;

/**
 * A notification that is shown and can get its picture later.
 */
public interface NotificationContract {
    void show();

    void setImage(Bitmap image);
}
