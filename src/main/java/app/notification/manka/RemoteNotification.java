/*
 * Notification whose expanded view is a RemoteViews layout, filled at construction with title,
 * text, icon and optional subtitle. show() must run on the main thread; it builds the
 * notification, attaches the layout as the big content view and posts it. setImage, called after
 * show(), puts a bitmap into the same layout and reposts under the same id and tag, replacing what
 * is shown.
 */
package app.notification.manka;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.hle.mankasmart.R;

import app.notification.manka.api.NotificationContract;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class RemoteNotification extends BaseNotification implements NotificationContract {
    private RemoteViews remoteViews;
    private String title, text, subtitle;
    private Spanned bigText;
    private int iconRes;

    public RemoteNotification(NotificationCompat.Builder mankaNotify, int id, String title, String text, Spanned bigText, int iconRes, String tag, String subtitle) {
        super(mankaNotify, id, tag);
        // The package name comes from AppNotifier.instance, which must already be set.
        remoteViews = new RemoteViews(AppNotifier.instance.context.getPackageName(), R.layout.r6);
        this.title = title;
        this.text = text;
        this.bigText = bigText;
        this.iconRes = iconRes;
        this.subtitle = subtitle;
        initViews();
    }

    private void initViews() {
        setTitle();
        setBigText();
        setIcon();
        setSubtitle();
    }

    /**
     * An empty or null subtitle leaves the layout's own text unchanged.
     */
    private void setSubtitle() {
        if (!TextUtils.isEmpty(subtitle))
            remoteViews.setTextViewText(R.id.av2, subtitle);
    }

    /**
     * A Spanned bigText, styling included, takes priority over plain text in the same view.
     */
    private void setBigText() {
        if (bigText != null)
            remoteViews.setTextViewText(R.id.abf, bigText);
        else
            remoteViews.setTextViewText(R.id.abf, text);
    }

    // Falls back to the default icon when no valid resource is given
    private void setIcon() {
        // Resource ids are positive, so zero or below counts as no icon.
        if (iconRes <= 0) remoteViews.setImageViewResource(R.id.vw, R.mipmap.a);
        else remoteViews.setImageViewResource(R.id.vw, iconRes);
    }

    private void setTitle() {
        remoteViews.setTextViewText(R.id.abg, title);
    }

    @Override
    public void show() {
        // Any thread other than the main one gets an IllegalStateException before anything is
        // built.
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("Method call should happen from the main thread.");
        }
        super.show();
        // The big view is set after super.show() creates the notification and before it is posted.
        setBigContentView(remoteViews);
        super.notifyDefault();
    }

    /**
     * Reposts the existing notification, whose big content view is this same RemoteViews, so the
     * image appears in place. A null bitmap throws before anything changes.
     */
    public void setImage(Bitmap image) {
        if (image == null) {
            throw new IllegalArgumentException("bitmap cannot be null");
        }
        remoteViews.setImageViewBitmap(R.id.abc, image);
        super.notifyDefault();
    }

}
