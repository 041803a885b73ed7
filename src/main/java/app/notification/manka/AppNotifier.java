/*
 * Process-wide holder of the application context, which notification classes read through the
 * static instance. getInstance creates it once, with double-checked locking, and createNotifier
 * returns a new builder on each call.
 */
package app.notification.manka;

import android.content.Context;

public class AppNotifier {
    public final Context context;
    /**
     * BaseNotification and RemoteNotification read this field directly, so getInstance must run
     * before any notification is built or shown.
     */
    public static AppNotifier instance;

    public AppNotifier(Context context) {
        this.context = context;

    }

    public static AppNotifier getInstance(Context context) {
        if (instance == null)
            synchronized (AppNotifier.class) {
                if (instance == null) {
                    instance = new Factory(context).create();
                }
            }
        return instance;
    }

    public NotificationBuilder createNotifier() {

        return new NotificationBuilder();
    }

    private static class Factory {
        private final Context context;

        public Factory(Context context) {
            if (context == null)
                throw new IllegalArgumentException("Context must not be null.");
            // Keeps the application context instead of the one passed in, so the singleton does
            // not hold an activity.
            this.context = context.getApplicationContext();

        }

        public AppNotifier create() {
            return new AppNotifier(context);
        }
    }

}
