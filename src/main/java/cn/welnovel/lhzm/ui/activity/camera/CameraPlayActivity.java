/*
 * Shows one camera light's live picture and drives its controls: listening, talking back,
 * snapshots, recordings, picture quality and the light's settings block. init attaches the
 * device's CameraChannel, binds it to the hardware or software monitor, and connects or starts the
 * picture at once. Channel callbacks come back through handler into onCameraMessage, which starts
 * the show when the channel connects and stores each 52-byte block the light reports. Panel taps,
 * seek bars and time pickers each rewrite one 4-byte int of a copy of that block and send it.
 * streamReady on the shared channel gates snapshots and recordings and is cleared whenever the
 * picture stops, so the next connect or resume starts it again.
 */
package cn.welnovel.lhzm.ui.activity.camera;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.base.StoragePaths;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.LightInfo;
import cn.welnovel.lhzm.d.CameraChannel;
import cn.welnovel.lhzm.d.CameraManager;
import cn.welnovel.lhzm.event.ClickDetectionEvent;
import cn.welnovel.lhzm.event.DetectionEvent;
import cn.welnovel.lhzm.event.DeviceRenameEvent;
import cn.welnovel.lhzm.event.IntoDetectionPageEvent;
import cn.welnovel.lhzm.event.MirrorEvent;
import cn.welnovel.lhzm.event.MreverseEvent;
import cn.welnovel.lhzm.event.NetWorkChangEvent;
import cn.welnovel.lhzm.event.PaymentSuccessEvent;
import cn.welnovel.lhzm.event.RemoveDeviceEvent;
import cn.welnovel.lhzm.shangyun.api.CameraUtils;
import cn.welnovel.lhzm.ui.activity.user.album.CameraAlbumActivity;
import cn.welnovel.lhzm.util.LightInfoParser;
import cn.welnovel.lhzm.widget.SettingDeviceButton;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.LogUtil;
import com.orhanobut.hawk.Hawk;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.NewMediaCodecMonitor;
import com.tutk.IOTC.Packet;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Live view of a TUTK camera light: the picture (hardware decoding, or software decoding once the
 * hardware decoder failed), listening, talking back, snapshots and recordings into the album, the
 * picture quality, and the light's own settings (a 52-byte block: on/off, brightness, mode, lux,
 * PIR delay, distance and alarm, and the start and end of the automatic, dimmed and timed periods
 * in seconds of the day) read with IOCTRL 8224 and written with 8226.
 */
public class CameraPlayActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Values of the mode int at offset 8 of the light block; leaving the active mode always writes
     * MODE_MANUAL.
     */
    private static final int MODE_MANUAL = 0;
    private static final int MODE_AUTO = 1;
    private static final int MODE_DIM = 2;
    private static final int MODE_TIMING = 3;

    ImageView mIvRecordVideo;
    ImageView mIvListen;
    ImageView ivListenFull;
    ImageView mIvTalkBack;
    ImageView mIvTalkBackIng;
    ImageView mIvCapture;
    Monitor mSvSoftMonitor;
    NewMediaCodecMonitor mSvHardMonitor;
    RelativeLayout mRlPlay;
    LinearLayout mLlLeftTopSvHard;
    LinearLayout mLlLeftTopSvSoft;
    RelativeLayout mRlLeftTop;
    ImageView mIvSpeakFull;
    ImageView mIvSpeakFullIng;
    ImageView mIvCameraFull;
    ImageView mIvPictureFull;
    LinearLayout mLlBottomControl;
    LinearLayout mLlTopControl;
    RelativeLayout mLlbotControl;
    TextView mTvControlName;
    LinearLayout mLlLeftTopOffline;
    LinearLayout mLayoutRecording;
    TextView mTvRecording;
    ProgressBar mPbRec;
    ImageView mIvRec;
    MagicIndicator mIndecator;
    ViewPager mViewPager;
    ImageView ivWifiStrength;
    RelativeLayout mIlFullPic;
    RelativeLayout llVoice;
    View viewHead;
    View viewAuto;
    View viewMicro;
    View viewTiming;
    ImageView ivSetting;
    RelativeLayout rlSetting;
    View firmwareUpgrade;
    TextView mTvDefinition;
    TextView tvStandardDefinition;
    TextView tvSuperDefinitio;
    RelativeLayout rlSpeakFull;
    ImageView ivControlBack;
    ImageView ivSense;
    ImageView ivFull;
    RelativeLayout llSpeak;
    RelativeLayout llPicture;
    ImageView ivStorage;
    RelativeLayout llStorage;
    SeekBar seekbarBrightness;
    ImageView ivBack2;
    TextView tvOpenTimeAuto;
    RelativeLayout llHelpOpenTimeAuto;
    ImageView ivBack3;
    TextView tvCloseTimeAuto;
    RelativeLayout llCloseTimeAuto;
    TextView tvDelayStart;
    TextView tvDelayEnd;
    SeekBar seekbarDelay;
    ImageView ivBack4;
    TextView tvOpenTimeMicro;
    RelativeLayout llHelpOpenTimeMicor;
    ImageView ivBack5;
    TextView tvCloseTimeMicro;
    RelativeLayout llCloseTimeMicor;
    ImageView ivBack6;
    TextView tvOpenTimeTiming;
    RelativeLayout llHelpOpenTiming;
    ImageView ivBack7;
    TextView tvCloseTimeTiming;
    RelativeLayout llCloseTimeTiming;
    LinearLayout llManualSwitch;
    LinearLayout llAutomaticSwitch;
    LinearLayout llSmallSwitch;
    LinearLayout llTimingSwitch;
    SeekBar seekbarDelayPir;
    TextView tvBrightness;
    TextView tvAutoDelay;
    TextView tvMicroDelay;
    ImageView ivSpeakOpen;
    LinearLayout llDefinition;
    ImageView ivCaptureInfo;
    TextView tvCaptureInfo;
    TextView tvCaptureInto;
    LinearLayout captureHint;
    ImageView ivCaptureLoading;
    ImageView ivCaptureLoadingFinish;
    ImageView ivCaptureFullLoading;
    ImageView ivCaptureFullLoadingFinish;
    TextView tvProposal;
    TextView tvDeviceNotOnlineRefresh;
    LinearLayout llDeviceNotOnlineHint;
    RelativeLayout titleManualSwitch;
    LinearLayout llManualSwitchAll;
    LinearLayout titleAutoSwitch;
    LinearLayout llAutoSwitchAll;
    TextView smallSwitch;
    RelativeLayout titleDimSwitch;
    LinearLayout llDimSwitchAll;
    RelativeLayout titleTimingSwitch;
    LinearLayout llTimingSwitchAll;
    TextView tvLoadingCenter;
    LinearLayout llLoadingVideo;
    ImageView animLoadingVideo;
    RelativeLayout rlAllLoadingView;
    SettingDeviceButton mSdbManual;
    SettingDeviceButton mSdbAutomatic;
    SettingDeviceButton mSdbSmall;
    SettingDeviceButton mSdbTiming;
    TextView dateDimOff;
    TextView dateAutoOff;
    TextView dateTimOff;
    View spot;

    /**
     * Receives the camera channel's callbacks (see CameraChannel.listener): the status codes of the
     * session and the channel, IOCTRL replies by type, and the private codes 96, 97 and 99.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive once mDestroy is set are dropped, so no view is touched after
            // the activity has gone.
            if (!mDestroy) {
                onCameraMessage(msg);
            }
        }
    };
    /**
     * Runs the record timer and takes the results that the snapshot thread posts back; onDestroy
     * empties it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The context CaptureRefresher loads its pictures with. */
    final Context mContext = this;
    public Bitmap snapshotBitmap;
    public String recordPath;
    public DevicelistInfo.DeviceInfo deviceInfo;
    /**
     * Shared with CameraManager's map, so its flags such as streamReady and softDecodeFallback
     * outlive this activity.
     */
    private CameraChannel camera;
    /** The light's 52-byte settings block, as last read; null until the first 8225 reply. */
    private byte[] lightBytes;
    private boolean listening;
    private boolean talking;
    private boolean recording;
    private long recordStartTime;
    private int playHeight;
    /**
     * Ticks once a second while recording; after 125 seconds it shows "02:05" and sets the bar to
     * 5, because the bar's maximum is 60 and it restarts every minute.
     */
    private final Runnable recordTimer = new Runnable() {
        @Override
        public void run() {
            long seconds = (System.currentTimeMillis() - recordStartTime) / 1000;
            mTvRecording.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            mPbRec.setProgress((int) (seconds % 60));
            mainHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected int getViewId() {
        return R.layout.activity_camera_play;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The device to show is taken from the application; without one there is nothing to
        // attach, so the activity closes.
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        if (deviceInfo == null) {
            finish();
            return;
        }
        setTitle(deviceInfo.getDeviceName());
        mTvControlName.setText(deviceInfo.getDeviceName());
        spot.setVisibility(deviceInfo.getDeviceVideoUnread() > 0 ? View.VISIBLE : View.GONE);
        // Matches the seconds-within-a-minute progress that recordTimer sets.
        mPbRec.setMax(60);
        initLightPanel();
        attachCamera();
    }

    /**
     * Takes over the device's channel from CameraManager (or opens one) and shows its picture.
     */
    private void attachCamera() {
        // An open channel for this device is reused; a new one is put into the map under its
        // connectHost so that later lookups find it.
        camera = CameraManager.getInstance().findTutkCamera(deviceInfo);
        if (camera == null) {
            camera = new CameraChannel(this, deviceInfo.getDeviceName(), deviceInfo.getDeviceUiid(),
                    deviceInfo.getAccount(), deviceInfo.getPassword());
            CameraManager.getInstance().getTutkCameras().put(camera.connectHost, camera);
        }
        // The channel reports back through these fields, so they must point at this activity
        // before the listener is registered and any message can arrive.
        camera.activityContext = this;
        camera.handler = handler;
        camera.dataRequested = false;
        camera.registerIOTCListener(camera.listener);
        // The stored preference picks the decoder, hardware unless "hawk_run_soft" is true.
        showMonitor(Hawk.get("hawk_run_soft", false));
        // A channel whose session and channel are already up can show straight away; otherwise the
        // case 2 message starts the show once connect succeeds.
        if (camera.isSessionConnected() && camera.isChannelConnected(camera.channelIndex)) {
            startShow();
        } else {
            connect();
        }
    }

    /**
     * Exactly one of monitor and mediaCodecMonitor is set on the channel, and the choice is saved
     * in softDecodeFallback so that startShow binds the same kind again.
     */
    private void showMonitor(boolean softDecode) {
        camera.softDecodeFallback = softDecode;
        mLlLeftTopSvSoft.setVisibility(softDecode ? View.VISIBLE : View.GONE);
        mLlLeftTopSvHard.setVisibility(softDecode ? View.GONE : View.VISIBLE);
        if (softDecode) {
            camera.mediaCodecMonitor = null;
            camera.monitor = mSvSoftMonitor;
            mSvSoftMonitor.attachCamera(camera, camera.channelIndex);
        } else {
            camera.monitor = null;
            camera.mediaCodecMonitor = mSvHardMonitor;
            mSvHardMonitor.setMediaCodecListener(camera.mediaCodecListener);
            mSvHardMonitor.attachCamera(camera, camera.channelIndex);
        }
    }

    private void connect() {
        // The loading view stays up until onCameraReady or showOffline hides it.
        showVideoLoading();
        mLlLeftTopOffline.setVisibility(View.GONE);
        llDeviceNotOnlineHint.setVisibility(View.GONE);
        camera.TK_connect(camera.connectHost, camera.account, camera.password);
        camera.TK_start(camera.channelIndex);
    }

    private void startShow() {
        // the channel is there now, so the monitor can be bound to it
        showMonitor(camera.softDecodeFallback);
        // Setting streamReady here enables snapshots and recordings, and it keeps case 2 from
        // starting the show a second time.
        camera.TK_startShow(camera.channelIndex, true, false, false);
        camera.streamReady = true;
        // 8224 asks for the light block (answered by 8225), with the stream quality after it.
        camera.startLiveStream();
    }

    private void showVideoLoading() {
        rlAllLoadingView.setVisibility(View.VISIBLE);
        llLoadingVideo.setVisibility(View.VISIBLE);
        animLoadingVideo.startAnimation(AnimationUtils.loadAnimation(this, R.anim.n));
    }

    private void hideVideoLoading() {
        animLoadingVideo.clearAnimation();
        rlAllLoadingView.setVisibility(View.GONE);
    }

    private void showOffline() {
        // Listening, talking and recording are ended first, so none of them runs on after the
        // picture has gone.
        hideVideoLoading();
        stopMedia();
        mLlLeftTopOffline.setVisibility(View.VISIBLE);
        llDeviceNotOnlineHint.setVisibility(View.VISIBLE);
    }

    void onCameraMessage(Message msg) {
        Bundle data = msg.getData();
        switch (msg.what) {
            case 2:
                // connected: the session (no channel in the bundle) or this channel
                mLlLeftTopOffline.setVisibility(View.GONE);
                // A session-level connect carries no "avChannel", so only the channel's own
                // message starts the show, and only once while streamReady is false.
                if (data.containsKey("avChannel") && !camera.streamReady) {
                    startShow();
                }
                break;
            case 3:
            // Each of these codes ends the picture and shows the offline hint; the next connect
            // sets streamReady again through startShow.
            case 4:
            case 6:
            case 8:
                camera.streamReady = false;
                showOffline();
                break;
            case 8225:
                byte[] block = data.getByteArray("data");
                // Only a full 52-byte block is kept, because sendLight writes ints as far as
                // offset 48 to 51.
                if (block != null && block.length == 52) {
                    lightBytes = block;
                    showLightInfo(LightInfoParser.parseLightInfo(block));
                }
                break;
            case 8227:
                // A reply of this type only asks the channel for the live stream again.
                camera.startLiveStream();
                break;
            default:
                break;
        }
    }

    /** The first decodable frame arrived (from a camera thread). */
    public void onCameraReady(CameraChannel channel) {
        // Called on a camera thread, so the view work is moved to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mDestroy) {
                    hideVideoLoading();
                }
            }
        });
    }

    /** The hardware decoder gave up: the picture comes back through software decoding. */
    public void reloadVideo(CameraChannel channel) {
        if (mDestroy) return;
        // showMonitor(true) sets softDecodeFallback, so every later startShow on this channel
        // stays with software decoding.
        showMonitor(true);
        showVideoLoading();
        startShow();
    }

    public void enterFullScreen(CameraChannel channel) {
        setFullScreen(true);
    }

    /** The picture quality picked: 1 high (a79), 3 standard (a78). */
    public void onDisplayModeChanged(CameraChannel channel, int unused) {
        // Any mode other than 1 shows the standard label; the int argument is not read.
        mTvDefinition.setText(channel.displayMode == 1 ? R.string.a79 : R.string.a78);
        findViewById(R.id.definition_list).setVisibility(View.GONE);
        // The choice list is closed and the chosen mode is sent to the channel's stream.
        channel.setStreamControl(channel.channelIndex, channel.displayMode);
    }

    public void onCameraDisconnected(CameraChannel channel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mDestroy) {
                    showVideoLoading();
                }
            }
        });
    }

    public void UIClick(View view) {
        // Each pair of ids shares one action, and the buttons of both layouts use them.
        switch (view.getId()) {
            case R.id.ze:
            case R.id.wd:
                // The same button both starts and stops a recording, depending on the recording
                // flag.
                if (recording) stopRecord();
                else startRecord();
                break;
            case R.id.yq:
            case R.id.yr:
                setListening(!listening);
                break;
            case R.id.wf:
            case R.id.z9:
                takeSnapshot();
                break;
            case R.id.a4t:
                // A full reconnect clears streamReady so that the case 2 message for the channel
                // starts the picture again.
                camera.TK_stop(camera.channelIndex);
                camera.TK_disconnect();
                camera.streamReady = false;
                connect();
                break;
            case R.id.b3c:
                // displayMode is set before the call, because onDisplayModeChanged reads it from
                // the channel.
                camera.displayMode = 1;
                onDisplayModeChanged(camera, 0);
                break;
            case R.id.b33:
                camera.displayMode = 3;
                onDisplayModeChanged(camera, 0);
                break;
            case R.id.a3m:
                View list = findViewById(R.id.definition_list);
                list.setVisibility(list.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.x0:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case R.id.y0:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                // Full screen is set right away, before the orientation change reaches
                // onConfigurationChanged, which then sets it again.
                setFullScreen(true);
                break;
            case R.id.avo:
                startActivity(CameraAlbumActivity.class);
                break;
            default:
                break;
        }
    }

    public void onModeViewClicked(View view) {
        switch (view.getId()) {
            case R.id.a0v:
            case R.id.a0d:
                // Talking back needs the microphone; a missing permission is requested with code
                // 1001, and onPermissionsGranted starts the talk.
                String[] perms = {"android.permission.RECORD_AUDIO"};
                if (!EasyPermissions.hasPermissions(this, perms)) {
                    EasyPermissions.requestPermissions(this, getString(R.string.lc), 1001, perms);
                    return;
                }
                setTalking(true);
                break;
            case R.id.a0w:
            case R.id.a0e:
                setTalking(false);
                break;
            case R.id.a0m:
                Bundle bundle = new Bundle();
                bundle.putString("id", deviceInfo.getDeviceCode());
                startActivity(bundle, CloudStorageBuyActivity.class);
                break;
            default:
                break;
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.aji:
                Bundle bundle = new Bundle();
                // The settings screen learns whether the firmware upgrade mark is showing here.
                bundle.putBoolean("wifi_device_firmware_upgrade", firmwareUpgrade.getVisibility() == View.VISIBLE);
                startActivity(bundle, DeviceSafeLightSetActivity.class);
                break;
            case R.id.a06:
                openMoveDetection();
                break;
            default:
                break;
        }
    }

    /**
     * The light panel: the four mode switches, and the start and end times of the automatic,
     * dimmed and timed periods. Nothing is sent before the camera's block has been read.
     */
    public void onModeClicked(View view) {
        // The current block is needed both to toggle switches and as the base that sendLight
        // rewrites, so taps before the first 8225 reply do nothing.
        if (lightBytes == null) {
            return;
        }
        LightInfo info = LightInfoParser.parseLightInfo(lightBytes);
        switch (view.getId()) {
            case R.id.alt:
                mSdbManual.startLoading();
                // on/off lives at offset 0: when it reads 1 the tap sends 0, and any other value
                // sends 1.
                sendLight(0, info.getOnff() == 1 ? 0 : 1);
                break;
            case R.id.alr:
                mSdbAutomatic.startLoading();
                // Mode lives at offset 8; with mode 2 set, a tap here sends 1, while a tap on the
                // dimmed switch sends 0.
                sendLight(8, info.getMode() == MODE_AUTO ? MODE_MANUAL : MODE_AUTO);
                break;
            case R.id.alw:
                mSdbSmall.startLoading();
                sendLight(8, info.getMode() == MODE_DIM ? MODE_MANUAL : MODE_DIM);
                break;
            case R.id.alx:
                mSdbTiming.startLoading();
                sendLight(8, info.getMode() == MODE_TIMING ? MODE_MANUAL : MODE_TIMING);
                break;
            case R.id.a4j:
                // Offsets 28 to 48 hold the start and end of the automatic, dimmed and timed
                // periods, each a second of the day.
                pickTime(28, info.getAuto_start());
                break;
            case R.id.a3a:
                pickTime(32, info.getAuto_end());
                break;
            case R.id.a4k:
                pickTime(36, info.getShimmer_start());
                break;
            case R.id.a3b:
                pickTime(40, info.getShimmer_end());
                break;
            case R.id.a4l:
                pickTime(44, info.getTiming_start());
                break;
            case R.id.a3c:
                pickTime(48, info.getTiming_end());
                break;
            default:
                break;
        }
    }

    private void initLightPanel() {
        // The pager has one page, the panel already placed in the layout, so instantiateItem hands
        // that child back and destroyItem leaves it in place.
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 1;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // the page is the panel that the layout already holds inside the pager
                return container.getChildAt(position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            }
        });
        // Each bar writes one int: brightness at 4, the value at 16 and the value at 20.
        bindSeekBar(seekbarBrightness, 4);
        bindSeekBar(seekbarDelay, 16);
        bindSeekBar(seekbarDelayPir, 20);
    }

    /** A seek bar that writes its value into the int at offset of the light block when released. */
    private void bindSeekBar(SeekBar seekBar, final int offset) {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags update the label here; showLightInfo updates the labels itself
                // after setting the progress in code.
                if (fromUser) {
                    showSeekValue(offset, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // One write is sent per drag, on release, and none before the block has been read.
                if (lightBytes != null) {
                    sendLight(offset, bar.getProgress());
                }
            }
        });
    }

    private void showSeekValue(int offset, int value) {
        // Offset 4 shows a percent, 16 fills both the automatic and dimmed delay labels in
        // seconds, and any other offset shows the bare number; brightness 35 reads "35%".
        if (offset == 4) {
            tvBrightness.setText(value + "%");
        } else if (offset == 16) {
            tvAutoDelay.setText(value + "s");
            tvMicroDelay.setText(value + "s");
        } else {
            tvDelayEnd.setText(String.valueOf(value));
        }
    }

    private void pickTime(final int offset, int secondsOfDay) {
        // The dialog opens at the stored time in 24-hour form; picking 07:30 sends 7 * 3600 + 30 *
        // 60 = 27000.
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(android.widget.TimePicker picker, int hour, int minute) {
                sendLight(offset, hour * 3600 + minute * 60);
            }
        }, CameraUtils.getHours(secondsOfDay), CameraUtils.getMinutes(secondsOfDay), true).show();
    }

    /** Sends the light block with the int at offset set to value (IOCTRL 8226). */
    void sendLight(int offset, int value) {
        // The write goes to a copy, so lightBytes stays as last read until an 8225 reply replaces
        // it and redraws the panel.
        byte[] block = lightBytes.clone();
        // Four bytes from Packet.intToByteArray_Little overwrite offset to offset + 3; offset 48
        // ends at byte 51, the last byte of the block.
        System.arraycopy(Packet.intToByteArray_Little(value), 0, block, offset, 4);
        camera.sendRawIoctrl(block);
    }

    private void showLightInfo(LightInfo info) {
        // The switches stop loading here and show the state that the light reported.
        mSdbManual.setLoadingComplete(info.getOnff() == 1);
        mSdbAutomatic.setLoadingComplete(info.getMode() == MODE_AUTO);
        mSdbSmall.setLoadingComplete(info.getMode() == MODE_DIM);
        mSdbTiming.setLoadingComplete(info.getMode() == MODE_TIMING);
        // Only one mode's section can be open, since mode is a single value; the manual section
        // follows on/off instead.
        llManualSwitchAll.setVisibility(info.getOnff() == 1 ? View.VISIBLE : View.GONE);
        llAutoSwitchAll.setVisibility(info.getMode() == MODE_AUTO ? View.VISIBLE : View.GONE);
        llDimSwitchAll.setVisibility(info.getMode() == MODE_DIM ? View.VISIBLE : View.GONE);
        llTimingSwitchAll.setVisibility(info.getMode() == MODE_TIMING ? View.VISIBLE : View.GONE);
        seekbarBrightness.setProgress(info.getBrightness());
        seekbarDelay.setProgress(info.getPir_time());
        seekbarDelayPir.setProgress(info.getPir_len());
        // The labels are set here, because setProgress from code does not pass the fromUser check
        // in bindSeekBar.
        showSeekValue(4, info.getBrightness());
        showSeekValue(16, info.getPir_time());
        showSeekValue(20, info.getPir_len());
        tvOpenTimeAuto.setText(formatTime(info.getAuto_start()));
        tvCloseTimeAuto.setText(formatTime(info.getAuto_end()));
        tvOpenTimeMicro.setText(formatTime(info.getShimmer_start()));
        tvCloseTimeMicro.setText(formatTime(info.getShimmer_end()));
        tvOpenTimeTiming.setText(formatTime(info.getTiming_start()));
        tvCloseTimeTiming.setText(formatTime(info.getTiming_end()));
    }

    static String formatTime(int secondsOfDay) {
        return String.format(Locale.US, "%02d:%02d", CameraUtils.getHours(secondsOfDay), CameraUtils.getMinutes(secondsOfDay));
    }

    private void setListening(boolean on) {
        if (on) {
            // The flag and the icons of both layouts are updated after the channel call, whichever
            // way it goes.
            camera.TK_startSoundToPhone(camera.channelIndex, false);
        } else {
            camera.TK_stopSoundToPhone(camera.channelIndex);
        }
        listening = on;
        mIvListen.setSelected(on);
        ivListenFull.setSelected(on);
    }

    private void setTalking(boolean on) {
        if (on) {
            // Turning talk on swaps both talk icons to their active form and opens the voice view;
            // off swaps them back.
            camera.TK_startSoundToDevice(camera.channelIndex, false);
        } else {
            camera.TK_stopSoundToDevice(camera.channelIndex);
        }
        talking = on;
        mIvTalkBack.setVisibility(on ? View.GONE : View.VISIBLE);
        mIvTalkBackIng.setVisibility(on ? View.VISIBLE : View.GONE);
        mIvSpeakFull.setVisibility(on ? View.GONE : View.VISIBLE);
        mIvSpeakFullIng.setVisibility(on ? View.VISIBLE : View.GONE);
        llVoice.setVisibility(on ? View.VISIBLE : View.GONE);
    }

    private String newAlbumFile(String extension) {
        // Files go into a folder named after the device code inside StoragePaths.HOME_DIR, named
        // by the time down to the second, so two files of one kind made in the same second share a
        // path.
        String name = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US).format(new Date());
        File dir = new File(StoragePaths.HOME_DIR + File.separator + deviceInfo.getDeviceCode());
        dir.mkdirs();
        return new File(dir, name + extension).getPath();
    }

    private void takeSnapshot() {
        // Without a running picture there is no frame to save, so the tap is ignored.
        if (!camera.streamReady) return;
        ivCaptureLoading.setVisibility(View.VISIBLE);
        ivCaptureLoading.startAnimation(AnimationUtils.loadAnimation(this, R.anim.n));
        ivCaptureFullLoading.setVisibility(View.VISIBLE);
        final String path = newAlbumFile(".jpg");
        // The snapshot is saved off the UI thread; CaptureRefresher then runs on the main thread
        // and gets the path, or "" if saving failed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = camera.TK_setSnapshotByCurrentBitmap(camera.channelIndex, path, System.currentTimeMillis());
                LogUtil.logError("CameraPlayActivity--snapshot = " + saved + ", " + path);
                mainHandler.post(new CaptureRefresher(CameraPlayActivity.this, saved ? path : "", saved));
            }
        }).start();
    }

    private void startRecord() {
        if (!camera.streamReady) return;
        recordPath = newAlbumFile(".mp4");
        // If recording does not start, recordPath is cleared and no recording state is shown.
        if (!camera.TK_startRecordingForChannel(recordPath, false, camera.channelIndex, System.currentTimeMillis())) {
            recordPath = null;
            return;
        }
        recording = true;
        recordStartTime = System.currentTimeMillis();
        mIvRecordVideo.setSelected(true);
        mIvCameraFull.setSelected(true);
        mLayoutRecording.setVisibility(View.VISIBLE);
        // The timer's first tick runs at once, then every second until stopRecord removes it.
        mainHandler.post(recordTimer);
    }

    private void stopRecord() {
        recording = false;
        mainHandler.removeCallbacks(recordTimer);
        camera.TK_stopRecording(camera.channelIndex);
        mIvRecordVideo.setSelected(false);
        mIvCameraFull.setSelected(false);
        mLayoutRecording.setVisibility(View.GONE);
        // The refresher is always told that the stop succeeded, with an empty path.
        mainHandler.post(new CaptureRefresher(this, "", true));
    }

    /** Ends listening, talking and recording, as when the picture stops. */
    private void stopMedia() {
        // Recording is stopped first, while the picture and sound are still attached.
        if (recording) stopRecord();
        if (talking) setTalking(false);
        if (listening) setListening(false);
    }

    private void openMoveDetection() {
        spot.setVisibility(View.GONE);
        // Opening detection counts as seeing it, so the unread mark is cleared both on screen and
        // on deviceInfo.
        deviceInfo.setDeviceVideoUnread(0);
        Bundle bundle = new Bundle();
        bundle.putSerializable("device_info", deviceInfo);
        startActivity(bundle, MoveDetectionActivity.class);
    }

    private void setFullScreen(boolean full) {
        int portraitOnly = full ? View.GONE : View.VISIBLE;
        mIlFullPic.setVisibility(portraitOnly);
        mViewPager.setVisibility(portraitOnly);
        mLlbotControl.setVisibility(portraitOnly);
        // The title bar is found as the parent of the base activity's title view.
        View titleBar = (View) mTvTitle.getParent();
        titleBar.setVisibility(portraitOnly);
        mLlTopControl.setVisibility(full ? View.VISIBLE : View.GONE);
        mLlBottomControl.setVisibility(full ? View.VISIBLE : View.GONE);
        // The portrait height is taken once, the first time this runs, while playHeight is still
        // 0, so leaving full screen restores it.
        if (playHeight == 0) {
            playHeight = mRlPlay.getLayoutParams().height;
        }
        mRlPlay.getLayoutParams().height = full ? ViewGroup.LayoutParams.MATCH_PARENT : playHeight;
        mRlPlay.requestLayout();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setFullScreen(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    @Override
    public void onBackPressed() {
        // In landscape, back first returns to portrait, and only a second press leaves the
        // activity.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the picture that onPause stopped, as long as the channel is still connected;
        // otherwise a reconnect's case 2 message starts it.
        if (camera != null && !camera.streamReady && camera.isChannelConnected(camera.channelIndex)) {
            startShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (camera != null) {
            stopMedia();
            // Clearing streamReady here lets onResume and case 2 start the show again.
            camera.TK_stopShow(camera.channelIndex);
            camera.streamReady = false;
        }
    }

    @Override
    public void onDestroy() {
        // Removes the record timer and any refresher or camera message still queued, so none runs
        // after destroy.
        mainHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        if (camera != null) {
            // The channel itself stays in CameraManager's map, where attachCamera finds it next
            // time.
            camera.unregisterIOTCListener(camera.listener);
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Only the microphone request made for talking back starts the talk.
        if (requestCode == 1001) {
            setTalking(true);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Any denial shows the same text that asked for the permission.
        showToast(getString(R.string.lc));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMirrorEvent(MirrorEvent event) {
        // Mirror and reverse events both pass their mode on to the channel unchanged.
        if (camera != null) camera.setVideoMode(camera.channelIndex, event.getmMode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMreverseEvent(MreverseEvent event) {
        if (camera != null) camera.setVideoMode(camera.channelIndex, event.getmMode());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChangEvent(NetWorkChangEvent event) {
        ivWifiStrength.setVisibility(event.isNetWorkStatus() ? View.VISIBLE : View.INVISIBLE);
        // When the network comes back and the session is down, it reconnects by itself.
        if (event.isNetWorkStatus() && camera != null && !camera.isSessionConnected()) {
            connect();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveDeviceEvent(RemoveDeviceEvent event) {
        // Closes only when the removed device is the one shown here.
        if (TextUtils.equals(event.getDeviceCode(), deviceInfo.getDeviceCode())) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clickDetectionEvent(ClickDetectionEvent event) {
        if (TextUtils.equals(event.uuid, deviceInfo.getDeviceUiid())) {
            spot.setVisibility(View.GONE);
            deviceInfo.setDeviceVideoUnread(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void intoDetectionPageEvent(IntoDetectionPageEvent event) {
        if (TextUtils.equals(event.uuid, deviceInfo.getDeviceUiid())) {
            openMoveDetection();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDetectionEvent(DetectionEvent event) {
        if (TextUtils.equals(event.getUuid(), deviceInfo.getDeviceUiid())) {
            // A new detection sets the unread mark on screen and on deviceInfo; opening detection
            // clears both again.
            spot.setVisibility(View.VISIBLE);
            deviceInfo.setDeviceVideoUnread(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceRenameEvent(DeviceRenameEvent event) {
        // Names that are empty are ignored, so the title never goes blank.
        if (TextUtils.equals(event.getCode(), deviceInfo.getDeviceCode()) && !TextUtils.isEmpty(event.getDeviceName())) {
            deviceInfo.setDeviceName(event.getDeviceName());
            setTitle(event.getDeviceName());
            mTvControlName.setText(event.getDeviceName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void paymentSuccessEvent(PaymentSuccessEvent event) {
        if (TextUtils.equals(event.deviceCode, deviceInfo.getDeviceCode())) {
            // The order is marked as bought on deviceInfo before the channel is asked for its
            // storage state.
            deviceInfo.setUserBuyOrder(1);
            // the camera syncs its cloud storage state with the server
            if (camera != null) camera.requestSdCardStatus();
        }
    }
}
