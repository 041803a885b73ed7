package cn.welnovel.lhzm.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.hle.mankasmart.R;

/**
 * Started beside a foreground service on Android 4.3 to 7.1: it takes the same notification id into
 * the foreground and leaves it again, which removes the notification the foreground service needs
 * there, and then stops.
 */
public class CancelNoticeService extends Service {

    private final Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder = new Notification.Builder(this);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        startForeground(100, builder.build());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopForeground(true);
                stopSelf();
            }
        }, 100);
        return START_NOT_STICKY;
    }
}
