/*
 * Turns microphone loudness into light rhythm commands, started and stopped by two local
 * broadcasts. A start broadcast creates one AudioRecord and runs a loop on MeshTaskExecutor; a
 * stop broadcast or onDestroy clears the recording flag and the recorder field. The loop holds its
 * own reference to the recorder and stops and releases it when it exits.
 */
package cn.welnovel.lhzm.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.IBinder;

import cn.welnovel.lhzm.api.command.LightCommands;
import cn.welnovel.lhzm.manger.MeshTaskExecutor;
import cn.welnovel.lhzm.util.ColorHelper.ColorUtils;
import cn.welnovel.lhzm.util.StringUtils;
import cn.welnovel.lhzm.util.WiFiLightCommands;

import com.library.util.LogUtil;

/**
 * 灯光韵律服务
 */

public class LightRhythmService extends Service {

    /**
     * Volatile so the loop thread sees stopRhythm clear it; the loop compares it with its own
     * recorder to know when to quit.
     */
    private volatile AudioRecord recorder;

    private static final int bufferSize = AudioRecord.getMinBufferSize(8000, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);

    /**
     * Public and static; while true it blocks a second start.
     */
    public static boolean recording;

    private RhythmReceiver rhythmReceiver;

    private boolean supportRgbDevice;
    private boolean iotDevice;
    private String mainDeviceCode;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        registerRhythmReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(rhythmReceiver);
        stopRhythm();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }


    private void startRhythm() {
        if (recording) {
            return;
        }
        recording = true;
        if (recorder == null) {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
                    AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        }

        // The loop gets this local reference because the field can be cleared or replaced while it
        // runs.
        final AudioRecord rec = recorder;
        rec.startRecording();

        MeshTaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                runRhythmLoop(rec);
            }
        });
    }

    private void stopRhythm() {
        recording = false;
        // The loop that owns the recorder stops and releases it once it leaves read.
        recorder = null;
    }

    private void runRhythmLoop(AudioRecord rec) {
        try {
            short[] buffer = new short[bufferSize];
            // The identity check ends an old loop when a stop and a quick restart replace the
            // recorder, even though recording is true again.
            while (recording && recorder == rec) {
                int bufferReadResult = rec.read(buffer, 0, buffer.length);
                long v = 0;
                // 将 buffer 内容取出，进行平方和运算
                for (int i = 0; i < buffer.length; i++) {
                    v += (buffer[i] * buffer[i]);
                }
                // 平方和除以数据总长度，得到音量大小。
                double mean = v / (double) bufferReadResult;
                // A mean square of 100,000 gives 50, which does not pass the threshold below,
                // while 1,000,000 gives 60, which does.
                int volume = (int) (10 * Math.log10(mean));
                LogUtil.logDebug("-分贝值-" + volume);

                if (volume > 50){
                    //判断大于50才设置灯的状态
                    int rgb = ColorUtils.colors[(int) (Math.random() * 100)];
                    int level = ColorUtils.levels[(int) (Math.random() * 10)];


                    // IoT targets with a main device code get the music command over WiFi;
                    // everything else, including IoT without a code, gets one global RGB command.
                    if (iotDevice && !StringUtils.isEmpty(mainDeviceCode)) {
                        //WIFI 定义渐变音乐
                        WiFiLightCommands.sendMusic(mainDeviceCode, toBrightness(volume), level,
                                Color.red(rgb), Color.green(rgb), Color.blue(rgb));
                    } else {
                        LightCommands.getInstance().sendGlobalRgb(rgb, toBrightness(volume), level);
                    }

                }
                // Both branches wait 300 ms, so each pass lasts one read plus 300 ms.
                if (iotDevice) {
                    Thread.sleep(300);
                } else {
                    Thread.sleep(300);
                }
            }
        } catch (Exception e) {

            LogUtil.logError("-Exception-" + e.toString());
            e.printStackTrace();
        } finally {
            // Stop and release run on the loop thread for every exit path, exceptions included.
            rec.stop();
            rec.release();
        }
    }

    private void registerRhythmReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("broadcast_action_start_rhythm");
        intentFilter.addAction("broadcast_action_stop_rhythm");

        rhythmReceiver = new RhythmReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and later the receiver is registered as not exported, so other apps
            // cannot deliver these actions to it.
            registerReceiver(rhythmReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(rhythmReceiver, intentFilter);
        }
    }
    /**
     * 将音量转换为灯的亮度，最大为100
     */
    private int toBrightness(int volume) {
        // Maps volume above 50 to brightness in steps of 5, capped at 100: volume 60 gives 50,
        // volume 75 gives 125 and is cut to 100. Callers pass only volumes above 50, so the result
        // is at least 5.
        int i = (volume - 50) * 5;
        i = i > 100 ? 100 : i;
        return i;
    }

    class RhythmReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // iotDevice is read from every broadcast, stop included, and defaults to false;
            // mainDeviceCode is only replaced when the flag is true.
            iotDevice = intent.getBooleanExtra("iot_device", false);
            if (iotDevice) {
                mainDeviceCode = intent.getStringExtra("rhythm_maindevicecode");
            }
            if (action.equals("broadcast_action_start_rhythm")) {
                supportRgbDevice = intent.getBooleanExtra("support_rgb_device", true);
                startRhythm();
            } else if (action.equals("broadcast_action_stop_rhythm")) {
                stopRhythm();
            }
        }
    }
}
