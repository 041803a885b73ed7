/*
 * Runs as a foreground service that drives lights from microphone loudness. onCreate posts the
 * foreground notification and then starts one loop on ThreadPool; the loop owns the AudioRecord,
 * resends a reset to every device in LightIcons.deviceList every five seconds, and when a read is
 * loud enough sends each reachable device a random color or level. onDestroy only clears running,
 * so the loop ends at its next check and releases the recorder itself.
 */
package cn.welnovel.lhzm.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.IBinder;

import cn.welnovel.lhzm.api.command.LightIcons;
import cn.welnovel.lhzm.api.gateway.GatewayCommand;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.util.ColorHelper.ColorUtils;
import cn.welnovel.lhzm.util.DeviceUtils;

import com.hle.mankasmart.R;
import com.library.util.LogUtil;
import com.library.util.ThreadPool;

public class AudioRecordService extends Service {

    private AudioRecord recorder;

    /**
     * Minimum buffer size for 8 kHz, default channel, 16-bit PCM; the same number sizes the
     * recorder and is the sample count of the read buffer.
     */
    private static final int bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);

    /**
     * Cleared by onDestroy and polled by the loop thread between passes.
     */
    private boolean running;

    public static String appName="APP";

    /**
     * Starts at 0, so the first loop pass sends the resets at once.
     */
    private long lastUploadTime;

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.logError("mAudioRecord IBinder");
        // Binding always throws, so the service can only be started, not bound.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.logError("mAudioRecord onCreate");
        startForegroundNotification();
        startRecordingLoop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logError("mAudioRecord onDestroy");
        running=false;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.logError("mAudioRecord onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    private int uploadInterval=5*1000;
    private void startRecordingLoop() {
        if (recorder == null) {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,8000, AudioFormat.CHANNEL_IN_DEFAULT,AudioFormat.ENCODING_PCM_16BIT,bufferSize);
        }
       running = true;
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (recorder == null){
                        return;
                    }
                    recorder.startRecording();
                    short[] buffer = new short[bufferSize];
                    while (running) {
                        long currentTime = System.currentTimeMillis();
                        // lastUploadTime is set per device inside the loop; with an empty device
                        // list it stays unchanged and this check passes again on the next pass.
                        if (currentTime - lastUploadTime >= uploadInterval) {
                            for (DevicelistInfo.DeviceInfo deviceInfo : LightIcons.deviceList) {
                                lastUploadTime = currentTime;
                                // A mesh address that is not a number throws here, which ends the
                                // loop through the catch and releases the recorder.
                                GatewayCommand.sendResetDevice(Integer.parseInt(deviceInfo.getMeshAddress()), deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
                                Thread.sleep(200);
                            }
                        }


                        int bufferReadResult = recorder.read(buffer, 0, buffer.length);
                        long v = 0;
                        for (int i = 0; i < buffer.length; i++) {
                            v += (buffer[i] * buffer[i]);
                        }
                        // Loudness in decibels of the mean square: samples of amplitude 1000 give
                        // a mean of 1,000,000 and a volume of 60, which passes the threshold of
                        // 50.
                        double mean = v / (double) bufferReadResult;
                        int volume = (int) (10 * Math.log10(mean));

                        if (volume > 50){
                            //判断大于50才设置灯的状态
                            for(DevicelistInfo.DeviceInfo deviceInfo:LightIcons.deviceList){
                                if (!deviceInfo.isDeviceOnLine() && !deviceInfo.isGatewayOnLine()){
                                    //如果设备和网关不在线的情况下 不进行处理
                                    continue;
                                }
                                LogUtil.logError("mAudioRecord  "+deviceInfo.getDeviceName());
                                // Groups are judged by their small group code; single devices
                                // count as RGB when their series category is 2.
                                boolean isRGB = deviceInfo.isGroup() ? DeviceUtils.isRgbGroup(deviceInfo.getSmallGroupCode()) : deviceInfo.getSeriesCategory() == 2;
                                if (isRGB){
                                    //RGB灯
                                    int rgb = ColorUtils.colors[(int) (Math.random() * 100)];
                                    GatewayCommand.sendRgbColor(Integer.parseInt(deviceInfo.getMeshAddress()), rgb, deviceInfo.isDeviceOnLine(), deviceInfo.isGatewayOnLine());
                                }else{
                                    //单色灯
                                    int level = ColorUtils.levels[(int) (Math.random() * 10)];
                                    // The level index runs 0 to 9, so ColorUtils.levels needs at
                                    // least 10 entries.
                                    GatewayCommand.sendLevel(Integer.parseInt(deviceInfo.getMeshAddress()),level,deviceInfo.isDeviceOnLine(),deviceInfo.isGatewayOnLine());
                                }
                                // Commands are spaced 200 ms apart, so a pass over n reachable
                                // devices takes about n times 200 ms plus the final sleep.
                                Thread.sleep(200);
                            }
                        }
                        Thread.sleep(200);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The recorder is released and cleared on the loop thread whether the loop
                    // ended by running turning false or by an exception.
                    if(recorder!=null){
                        LogUtil.logError("=mAudioRecord=");
                        // release() stops the recorder first, without throwing for one that failed to initialise.
                        recorder.release();
                        recorder = null;
                    }
                }
            }
        });
    }

    private void startForegroundNotification() {
        int api = Build.VERSION.SDK_INT;

        // Android O and later need a channel before startForeground; this one uses high importance
        // with its sound turned off.
        if (api >= Build.VERSION_CODES.O) {
            NotificationManager service =
                    (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            String id = "nyd001";
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel = new NotificationChannel(id, appName, importance);
            mChannel.setSound(null, null);
            service.createNotificationChannel(mChannel);

            Notification notification = new Notification.Builder(getApplicationContext(), id).build();
            // Notification id 100 is used by all three branches.
            startForeground(100, notification);
        } else  if (api >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Notification.Builder builder = new Notification.Builder(this);
            builder.setContentTitle(appName);
            builder.setSmallIcon(R.mipmap.ic_launcher);
            builder.setContentText("text");
            Notification notification = builder.build();
            startForeground(100, notification);
            // Only this branch also starts CancelNoticeService after going foreground.
            startService(new Intent(this, CancelNoticeService.class));
        }else {
            startForeground(100, new Notification());
        }

    }
}
