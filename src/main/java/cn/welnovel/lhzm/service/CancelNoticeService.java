package cn.welnovel.lhzm.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.hle.mankasmart.R;

/**
 * Started beside the microphone service on Android 4.3 to 7.1: it takes the same foreground
 * notification id (100) and then leaves the foreground with it removed, so the microphone service
 * keeps running in the foreground without a notification left showing.
 */
public class CancelNoticeService extends Service {

    private static final int NOTIFICATION_ID = 100;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder = new Notification.Builder(this);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(getString(R.string.app_name));
        startForeground(NOTIFICATION_ID, builder.build());
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                stopForeground(true);
                stopSelf();
            }
        }, 1000);
        return START_NOT_STICKY;
    }
}
