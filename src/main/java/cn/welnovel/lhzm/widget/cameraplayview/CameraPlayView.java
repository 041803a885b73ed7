/*
 * A camera playback widget that shows a live stream, either through a hardware texture view or a
 * GL surface fed with decoded frames, and plays the camera's audio through a 16 kHz mono 16-bit
 * PCM track. The host calls setupPlayer with a controller first. The controller then pushes
 * frames, audio, size changes, zoom and the first I-frame back into this view; the first I-frame
 * hides the loading overlay, starts audio and sends a batch of device requests. A loading overlay
 * with a made-up percentage runs until that first frame arrives or times out, and retryPlay with a
 * background connection thread makes one reconnect attempt each time the reconnection flag is
 * armed. The view also drives local recording, talk-back, sharpness, sleep or wake and several
 * popups, and reports outcomes through handles the host sets; isDestroyed stops deferred work
 * after release.
 */
package cn.welnovel.lhzm.widget.cameraplayview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioFormat;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.OnClick;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.bean.AudioData;
import cn.welnovel.lhzm.bean.DevicelistInfo;
import cn.welnovel.lhzm.bean.SYCameraSleepData;
import cn.welnovel.lhzm.bean.VideoData;
import cn.welnovel.lhzm.dto.TimeZoneDto;
import cn.welnovel.lhzm.util.AndroidUtils;
import cn.welnovel.lhzm.util.ListUtils;
import cn.welnovel.lhzm.util.TimeZoneUtils;
import cn.welnovel.lhzm.event.CameraOnLineEvent;
import cn.welnovel.lhzm.video.render.VideoRenderer;
import cn.welnovel.lhzm.shangyun.api.BoolCallback;
import cn.welnovel.lhzm.shangyun.api.CameraController;
import cn.welnovel.lhzm.shangyun.api.CompleteListener;
import cn.welnovel.lhzm.shangyun.api.DataCallback;
import cn.welnovel.lhzm.shangyun.api.DualSwitchListener;
import cn.welnovel.lhzm.shangyun.api.FloatCallback;
import cn.welnovel.lhzm.shangyun.api.IndexListener;
import cn.welnovel.lhzm.shangyun.api.LocalRecorder;
import cn.welnovel.lhzm.shangyun.api.PrepareListener;
import cn.welnovel.lhzm.shangyun.api.ReadyCallback;
import cn.welnovel.lhzm.shangyun.api.ReadyListener;
import cn.welnovel.lhzm.shangyun.api.RecordCallback;
import cn.welnovel.lhzm.shangyun.api.SpeakerClient;
import cn.welnovel.lhzm.shangyun.api.ToggleCallback;
import cn.welnovel.lhzm.shangyun.hw.AudioPlayer;
import cn.welnovel.lhzm.shangyun.hw.HardWareTextureView;
import cn.welnovel.lhzm.widget.GestureGlSurfaceView;

import com.hle.mankasmart.R;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;


/**
 * Implements the controller's record, data and ready callbacks, so the controller can push frames,
 * audio and stream events straight into this view, sometimes from threads other than the main
 * thread.
 */
public class CameraPlayView extends MyViewParentFrameLayout implements RecordCallback, DataCallback, ReadyListener {
    @BindView(R.id.h8)
    public RelativeLayout cameraPlayLayout;
    /**
     * Taken from ivAnimLoading's drawable in initViews, so that ImageView's drawable must be an
     * AnimationDrawable or the cast fails.
     */
    private AnimationDrawable loadingAnimation;
    @BindView(R.id.a4x)
     LinearLayout llLoading;
    @BindView(R.id.vv)
    ImageView ivAnimLoading;
    @BindView(R.id.azq)
    TextView tvLoading;
    @BindView(R.id.sq)
    GestureGlSurfaceView mGLSurfaceView;
    @BindView(R.id.asc)
    public HardWareTextureView mTextureView;
    @BindView(R.id.a7u)
     LinearLayout llySleep;

    private CameraPlayControlView controlView;
    private CameraPlayHorizontalControlView horizontalControlView;
    private CameraPlayVerticalControlView verticalControlView;
    private CameraController cameraController;
    public VideoRenderer videoRender;

    /**
     * Holds the most recent connection thread. The thread clears this field itself after connect
     * returns.
     */
    private DeviceCheckThread deviceCheckThread;

    private DevicelistInfo.DeviceInfo deviceInfo;

    /**
     * Host-supplied UI handles. Any of them may be null, and every call site checks for null
     * before calling.
     */
    private DualSwitchListener recordHandle;
    private PrepareListener speakerHandle;
    private BoolCallback audioHandle;
    private ToggleCallback allFunctionHandle;
    private IndexListener offLineHandle;
    private FloatCallback bitRateHandle;
    private CompleteListener recordMaxHandle;

    /**
     * Chooses the hardware texture path instead of the GL path. It also decides whether onPause
     * and onResume are forwarded to the GL view.
     */
    private boolean useTextureView = false;
    /**
     * Set only by release. Timers, posted main-thread work and callbacks check it so they do
     * nothing after teardown.
     */
    private boolean isDestroyed = false;
    /**
     * Set by onStop3 and cleared by onResume. While it is true, a first I-frame does not start
     * audio playback.
     */
    private boolean isStopped = false;
    /**
     * Set by setLandscapeMode and read by checkInitResult and restartAudioDelayed.
     * restartAudioDelayed resets it to false on every call.
     */
    private boolean isLandscape = false;

    private SpeakerClient mediaManager = null;
    private AudioPlayer audioCodec;
    /**
     * Grows by 0 to 2 per tick only while below 95, so it peaks at 96; for example, 94 plus 2
     * gives 96, and then it stops climbing.
     */
    private int loadingProgress = 0;
    private Subscription loadingTask;
    private Random random = new Random();

    /**
     * Last frame size reported through onSizeChanged. It is zeroed on release, so the next
     * reported size always counts as a change.
     */
    public int videoWidth;
    public int videoHeight;

    /**
     * Set to true each time a connection thread runs.
     */
    public boolean resetRequested = true;

    /**
     * Stream type passed to openVideo when playback starts. Choosing a sharpness updates
     * sharpnessType but leaves this field unchanged.
     */
    public int videoStreamType = 0;
    public int sharpnessType = 0;
    /**
     * Armed (true) allows one retry through retryPlay, which disarms it; scheduleRefresh and
     * scheduleStartPlay re-arm it.
     */
    public boolean reconnection = true;
    /**
     * Set on the first I-frame. resumeAudio and onResume start audio only once it is true.
     */
    public boolean firstFrameReceived = false;

    /**
     * Speaker popup shown while talk-back is prepared in checkInitResult; restartAudioDelayed
     * dismisses it.
     */
    public SpeakerPopWindow sharpnessPopup;
    private SharpnessPopWindow sharpnessPopupWindow;
    public TimerPopWindow recordPopup;
    private AlarmPopWindow controlPopup;

    Subscription recordHideTask;
    Subscription controlHideTask;
    private ReadyCallback viewClickCallback;

    /**
     * Fair lock that serializes pauseAudio and syncAudioState, so the playback state and the
     * audioHandle notification come from the same start or stop.
     */
    protected Lock audioLock = new ReentrantLock(true);
    /**
     * Volatile because resumeAudio and resumeAudioIfStopped read it without taking audioLock.
     */
    protected volatile boolean audioTrackStarted = false;

    public CameraPlayView(@NonNull Context context) {
        super(context);
    }

    public CameraPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CameraPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {

    }

    @Override
    public int getLayoutId() {
        // The inflated layout must contain every view bound above, because initViews and the other
        // methods use them without null checks.
        return R.layout.sm;
    }

    @Override
    public void initViews(Context context) {
        sharpnessPopupWindow = new SharpnessPopWindow(this.context);
        sharpnessPopup = new SpeakerPopWindow(this.context);
        recordPopup = new TimerPopWindow(this.context);
        // When the record timer fires, recordMaxHandle is told first, and then the recording is
        // stopped and kept (isCancel false) rather than deleted.
        recordPopup.setCallback(new TimerPopWindow.TimerCallback() {
            @Override
            public void onTick() {
                if (recordMaxHandle != null) {
                    recordMaxHandle.onComplete();
                }
                changeRecordState(false);
            }
        });
        controlPopup = new AlarmPopWindow(this.context);
        // Drops any recorder state left from an earlier player before this view can start a
        // recording.
        LocalRecorder.getInstance().releaseRecorder();

        // The device is read once here. Its code is used for the online event and its uuid for
        // connect.
        deviceInfo = MyApplication.getInstance().getDeviceInfo();
        loadingAnimation = (AnimationDrawable) ivAnimLoading.getDrawable();
        // The overlay starts right away, so its 60-second timeout runs from view creation until
        // the first I-frame.
        showLoading();
    }

    /**
     * Bound by a raw resource id. It acts only when the clicked view's id equals R.id.b75, and
     * then asks the control view for prepareSleepOrWake(0).
     */
    @OnClick(2131298879)
    public void UIClick(View view) {
        if (view.getId() == R.id.b75) {
            if (controlView != null) {
                controlView.prepareSleepOrWake(0);
            }
        }
    }

    /**
     * Must run before most other methods, because it creates cameraController, mediaManager and
     * audioCodec. In texture mode the controller previews straight into the texture view and
     * onSizeChanged resizes it. In GL mode a renderer is created here, and onVideoList feeds it.
     */
    public void setupPlayer(boolean useTextureView, CameraController controller) {
        this.useTextureView = useTextureView;
        cameraController = controller;
        if (useTextureView) {
            mGLSurfaceView.setVisibility(GONE);
            mTextureView.setVisibility(VISIBLE);
            mTextureView.setOnSingleTapListener(this);
            cameraController.startPreview(mTextureView, CameraPlayView.this);
        }
        else {
            mGLSurfaceView.setVisibility(VISIBLE);
            mTextureView.setVisibility(GONE);
            mGLSurfaceView.setOnSingleTapListener(this);
            videoRender = new VideoRenderer(context);
            mGLSurfaceView.setSurfaceRender(videoRender);
        }

        // Registers this view with the controller; releasePlayer unregisters it by passing null.
        cameraController.setSpeedCallback(this);
        // The talk-back client shares the controller's session and is reinitialised before use. It
        // must exist before initAudioCodec, which builds the track against it.
        mediaManager = new SpeakerClient();
        mediaManager.setSession(controller);
        mediaManager.reinit();
        initAudioCodec();
    }

    private void initAudioCodec() {
        // 16000 Hz, mono, 16-bit gives 16000 × 2 = 32000 bytes of PCM per second.
        audioCodec = new AudioPlayer(16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioCodec.createTrack(mediaManager);
    }

    /**
     * When the camera is awake, playback starts. When it is asleep, four status requests are sent,
     * but only if the control view has no light info yet. In both cases the sleep overlay matches
     * the state.
     */
    public void setSleepState(boolean isSleep) {
        if (!isSleep) {
            startAVPlay();
        } else {
            if (controlView != null && controlView.currentLightInfo == null) {
                cameraController.sendRequest61507();
                cameraController.sendRequest61511();
                cameraController.sendRequest61451();
                cameraController.sendRequest61533();
            }
        }
        llySleep.setVisibility(isSleep ? VISIBLE : GONE);
    }

    /**
     * Stops the controller and audio but keeps the references. release() is what clears them.
     */
    public void releasePlayer() {
        if (cameraController != null) {
            cameraController.startStream();
            cameraController.release();
            cameraController.setSpeedCallback(null);
        }
        pauseAudio();
    }

    @Override
    public void release() {
        // Set first, so any timer or callback that fires during the teardown below returns early.
        isDestroyed = true;

        hideLoading();
        dismissSharpnessPopup();
        LocalRecorder.getInstance().releaseRecorder();
        if (audioCodec != null) {
            audioCodec.releaseTrack();
            audioCodec = null;
        }
        if (null != mediaManager) {
            mediaManager.release();
        }

        audioLock = null;

        super.release();

        // Dropping the control views and handles means any late callback finds null and skips its
        // UI notification.
        setCameraPlayControlView(null);
        setCameraPlayHorizontalControlView(null);
        setCameraPlayVerticalControlView(null);
        setInterfaceCameraPlayAudioUIHandle(null);
        setInterfaceCameraPlayRecordUIHandle(null);
        setInterfaceCameraPlayAllFunctionUIHandle(null);
        setInterfaceCameraPlayOffLineUIHandle(null);
        setInterfaceCameraPlayBitRateUIHandle(null);
        setInterfaceCameraPlayRecordMaxUIHandle(null);
        cameraController = null;
        sharpnessPopup = null;
        recordPopup = null;
        controlPopup = null;
        sharpnessPopupWindow = null;
        // Zeroed so the first size reported afterwards always triggers a resize.
        videoWidth = 0;
        videoHeight = 0;
    }

    public void reconnect(int status) {
        if (isDestroyed) {
            return;
        }
        Logger.d("CameraPlayView--reconnect--status = " + status);
        Logger.d("CameraPlayView--reconnect--mReconnection = " + reconnection);
        // Status -1 triggers a retry, and 0 restarts the controller threads and posts an online
        // event. Any other value, such as 3, only gets logged.
        if (status != -1) {
            if (status == 0) {
                cameraController.startThreads();
                EventBus.getDefault().post(new CameraOnLineEvent(deviceInfo.getDeviceCode(), true));
            }
        } else {
            retryPlay();
        }
    }

    /**
     * Re-arms reconnection immediately. After the delay it sends request 61503 on the main thread,
     * if the view is still alive.
     */
    public void scheduleRefresh(int delay) {
        reconnection = true;
        Observable.timer(delay, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (isDestroyed) {
                    return;
                }
                if (cameraController != null) {
                    cameraController.sendRequest61503();
                }
            }
        });
    }

    /**
     * Re-arms reconnection. After the delay it opens video at the current videoStreamType and
     * starts video and audio receive, skipped if already receiving so repeated calls do not reopen
     * the stream.
     */
    public void scheduleStartPlay(int delay) {
        reconnection = true;
        Observable.timer(delay, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (isDestroyed) {
                    return;
                }
                if (cameraController != null) {
                    if (!cameraController.isReceiving()) {
                        Logger.d("CameraPlayView--startAVPlay--openReceiveVideoCmd");
                        cameraController.openVideo(videoStreamType);
                        cameraController.startReceiveVideoData();
                        cameraController.startReceiveAudioData();
                    }
                }
            }
        });
    }

    public void setCameraPlayControlView(CameraPlayControlView view) {
        controlView = view;
    }

    public void setCameraPlayHorizontalControlView(CameraPlayHorizontalControlView view) {
        horizontalControlView = view;
    }

    public void setCameraPlayVerticalControlView(CameraPlayVerticalControlView view) {
        verticalControlView = view;
    }

    public void setInterfaceCameraPlayAudioUIHandle(BoolCallback audioUIHandle) {
        this.audioHandle = audioUIHandle;
    }

    public void setInterfaceCameraPlaySpeakerUIHandle(PrepareListener speakerUIHandle) {
        this.speakerHandle = speakerUIHandle;
    }

    public void setInterfaceCameraPlayRecordUIHandle(DualSwitchListener recordUIHandle) {
        this.recordHandle = recordUIHandle;
    }

    public void setInterfaceCameraPlayAllFunctionUIHandle(ToggleCallback allFunctionUIHandle) {
        this.allFunctionHandle = allFunctionUIHandle;
    }

    public void setInterfaceCameraPlayOffLineUIHandle(IndexListener offLineHandle) {
        this.offLineHandle = offLineHandle;
    }

    public void setInterfaceCameraPlayBitRateUIHandle(FloatCallback bitRateHandle) {
        this.bitRateHandle = bitRateHandle;
    }

    public void setInterfaceCameraPlayRecordMaxUIHandle(CompleteListener recordMaxHandle) {
        this.recordMaxHandle = recordMaxHandle;
    }

    public void setInterfaceCameraPlayViewClickCallBack(ReadyCallback viewClickCallback) {
        this.viewClickCallback = viewClickCallback;
    }

    /**
     * Consumes only the head of the list, via remove(0), so the caller's queue shrinks by one
     * entry per callback. Frames without a Y plane are dropped. isDestroyed is checked again after
     * setFrame because release can run concurrently on another thread.
     */
    @Override
    public void onVideoList(List<VideoData> videoBytes) {
        if (cameraController != null && cameraController.isVideoReady() && !this.isDestroyed) {
            if (!ListUtils.isEmpty(videoBytes)) {
                VideoData oneVideoData = videoBytes.remove(0);
                if (oneVideoData.getyVideoData() != null && mGLSurfaceView != null) {
                    videoRender.setFrame(oneVideoData, oneVideoData.getWidth(), oneVideoData.getHeight());
                    if (isDestroyed) {
                        return;
                    }
                    if (mGLSurfaceView != null) {
                        try {
                            // A NullPointerException from requestRender is caught and logged
                            // instead of crashing the frame callback.
                            mGLSurfaceView.requestRender();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            Logger.d("CameraPlayView--renderVideo--e = " + e.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * May be called off the main thread. The size is stored here, and the texture view is resized
     * on the main thread. Only a real change triggers this: a repeated 1280x720 does nothing.
     */
    @Override
    public void onSizeChanged(final int width, final int height) {
        if (isDestroyed) {
            return;
        }
        if (videoWidth != width || videoHeight != height) {
            videoWidth = width;
            videoHeight = height;
            Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer i) {
                    if (isDestroyed) {
                        return;
                    }
                    mTextureView.setVideoSize(videoWidth, videoHeight);
                }
            });
        }
    }

    /**
     * Audio chunks are written only while the controller's audio is enabled, which pauseAudio and
     * syncAudioState toggle. One chunk is taken per call and written from offset 0 with
     * getFrameNumber as its length.
     */
    @Override
    public void onAudioList(List<AudioData> audioBytes) {
        if (cameraController != null && cameraController.isAudioEnabled() && !this.isDestroyed) {
            if (!ListUtils.isEmpty(audioBytes)) {
                AudioData audioData = audioBytes.remove(0);
                if (audioData.getAudioData() != null && audioCodec != null) {
                    audioCodec.writeAudio(audioData.getAudioData(), 0, audioData.getFrameNumber());
                }
            }
        }
    }

    /**
     * Writes a raw PCM slice straight to the track, without the enabled check that onAudioList
     * applies.
     */
    @Override
    public void onFrame(byte[] audioData, int offsetInBytes, int writeSizeInBytes) {
        if (audioCodec != null) {
            audioCodec.writeAudio(audioData, offsetInBytes, writeSizeInBytes);
        }
    }

    /**
     * Nothing happens here beyond the destroyed guard.
     */
    @Override
    public void onStart() {
        if (isDestroyed) {
            return;
        }
    }

    @Override
    public void onReady() {
        if (viewClickCallback != null) {
            viewClickCallback.onReady();
        }
    }

    @Override
    public void onZoom(float scale) {
        // Rounds to one decimal HALF_UP using the float's exact binary value: 1.25f becomes 1.3
        // and 1.449f becomes 1.4, which is then passed on as progress.
        float scale2Save = new BigDecimal(scale).setScale(1, RoundingMode.HALF_UP).floatValue();
        if (bitRateHandle != null) {
            bitRateHandle.onProgress(scale2Save);
        }
    }

    public void setAKeyAlarmCmd(int status) {
        Logger.d("CameraPlayView--status = " + status);
        if (cameraController != null) {
            cameraController.setOneKeyAlarm(status);
        }
    }

    /**
     * Affects only the next openVideo made by startAVPlay or scheduleStartPlay; the current stream
     * is not reopened.
     */
    public void setVideoStream(int videoStreamType) {
        this.videoStreamType = videoStreamType;
    }

    public void setCameraNightMode(int nightMode) {
        if (cameraController != null) {
            cameraController.setNightMode(nightMode);
        }
    }

    /**
     * Landscape starts audio speech with mode 2 and portrait with mode 1. The stored flag later
     * changes how checkInitResult and restartAudioDelayed behave.
     */
    public void setLandscapeMode(boolean isLandscapeMode) {
        this.isLandscape = isLandscapeMode;
        if (cameraController != null) {
            cameraController.startAudioSpeech(isLandscapeMode ? 2 : 1);
        }
    }


    /**
     * Called only from the first I-frame path after a null check on the controller. It sends
     * nothing when the current time zone cannot be resolved.
     */
    private void sendTimeZone() {
        TimeZoneDto tz = TimeZoneUtils.getCurrentTimeZone();
        Logger.d("-- timeZoneDto = " + tz);
        if (tz != null) {
            cameraController.setTimeZone(0, tz.getTimeZoneID());
        }

    }

    /**
     * Mode 1 starts the stream, and any other mode shows the loading overlay, which also restarts
     * its timeout. The media status with the start and end window is sent in every case while a
     * controller exists; sleepData must then be non-null.
     */
    public void setCameraSleepOrWake(SYCameraSleepData sleepData) {
        Logger.d("CameraPlayView--sleepData = " + sleepData);
        if (cameraController != null) {
            int mode = sleepData.getMode();
            if (mode == 1) {
                cameraController.startStream();
            } else {
                showLoading();
            }
            cameraController.setMediaStatus(mode, sleepData.getStartTime(), sleepData.getEndTime());
        }
    }

    /**
     * Always stops the recorder and hides the timer popup first. A cancel deletes the file and
     * reports onRightChanged(false); otherwise onLeftChanged receives whether stopping succeeded.
     * It is synchronized with startRecord on the view.
     */
    public synchronized void changeRecordState(boolean isCancel) {
        boolean isRecordingSuccess = LocalRecorder.getInstance().stopRecord2();
        dismissRecordPopup();
        if (isCancel) {
            LocalRecorder.getInstance().deleteRecordingFile();
            if (recordHandle != null) {
                recordHandle.onRightChanged(false);
            }
        } else {
            if (recordHandle != null) {
                recordHandle.onLeftChanged(isRecordingSuccess);
            }
        }
    }

    /**
     * Shows the timer popup at zero immediately, then runs startRecord2 on the io scheduler and
     * handles the result on the main thread. Failure hides the popup and reports
     * onRightChanged(false), and success starts the popup's timer. An error is only logged and
     * leaves the popup showing.
     */
    public synchronized void startRecord(int offset) {
        if (recordPopup != null && cameraPlayLayout != null && !recordPopup.isShowing()) {
            recordPopup.setRecordedTime(0L);
            recordPopup.showOnAnchor(cameraPlayLayout, 0, 0, 0, computeOffset(offset));
        }
        Observable.just(1)
                .observeOn(Schedulers.io())
                .map(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        return LocalRecorder.getInstance().startRecord2();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        Logger.d("CameraPlayView--startRecord--result = " + result);
                        if (!result) {
                            dismissRecordPopup();
                            if (recordHandle != null) {
                                recordHandle.onRightChanged(false);
                            }
                        } else {
                            if (recordPopup != null) {
                                recordPopup.startRecord();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.e("CameraPlayView-startRecord--Exception" + throwable.getMessage());
                    }
                });
    }

    /**
     * Cancels any pending reposition, then acts only while recording with the popup showing: after
     * the delay it dismisses the popup and shows it again with the new offset.
     */
    public void showRecordPopupDelayed(int delay, final int offset) {
        unsubscribe(recordHideTask);
        if (LocalRecorder.getInstance().isRecording()) {
            if (recordPopup != null && cameraPlayLayout != null && recordPopup.isShowing()) {
                recordHideTask = Observable.timer(delay, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (isDestroyed) {
                            return;
                        }
                        recordPopup.dismiss();
                        recordPopup.changeShow(cameraPlayLayout, 0, 0, 0, computeOffset(offset));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.d(throwable.toString());
                    }
                });
            }
        }
    }

    // Converts dp to px; any non-zero offset is returned negated.
    private int computeOffset(int dpOffset) {
        int offset = AndroidUtils.dpToPx(MyApplication.getInstance(), dpOffset);
        // For example, at density 2 a dpOffset of 20 gives 40 px and returns -40, while 0 stays 0.
        if (dpOffset != 0) {
            offset = -offset;
        }
        return offset;
    }

    /**
     * After 100 ms this dismisses the control popup and shows it again, so it is re-anchored
     * rather than left hidden. An earlier pending run is cancelled first.
     */
    public void scheduleHideControlPopup() {
        unsubscribe(controlHideTask);
        if (controlPopup != null && cameraPlayLayout != null && controlPopup.isShowing()) {
            controlHideTask = Observable.timer(100, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    if (isDestroyed) {
                        return;
                    }
                    dismissControlPopup();
                    showControlPopup();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Logger.d(throwable.toString());
                }
            });
        }
    }

    /**
     * Does nothing after release.
     */
    public void dismissRecordPopup() {
        if (isDestroyed) {
            return;
        }
        if (recordPopup != null && recordPopup.isShowing()) {
            recordPopup.dismiss();
        }
    }

    /**
     * nowSeconds emits whether init succeeded. On true, video is opened and receiving starts
     * unless it is already running; on false, the controller is told to disconnect with the
     * "--clearBuffer--" tag.
     */
    public void startAVPlay() {
        if (cameraController != null) {
            cameraController.nowSeconds().subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean initSuc) {
                    if (isDestroyed) {
                        return;
                    }
                    if (initSuc) {
                        if (cameraController != null) {
                            if (!cameraController.isReceiving()) {
                                Logger.d("CameraPlayView--startAVPlay--openReceiveVideoCmd");
                                cameraController.openVideo(videoStreamType);
                                cameraController.startReceiveVideoData();
                                cameraController.startReceiveAudioData();
                            }
                        }

                    } else {
                        cameraController.onExceptionDisconnect("--clearBuffer--");
                    }
                }
            });
        }
    }

    /**
     * Starts audio only if it is not already marked as playing, so it never pauses.
     */
    public void resumeAudioIfStopped() {
        if (!audioTrackStarted) {
            syncAudioState();
        }
    }

    /**
     * Only the GL path has a surface to pause. In texture mode this only logs.
     */
    public void onPause() {
        Logger.d("CameraPlayView--onPause--");
        if (!useTextureView && mGLSurfaceView != null)
            mGLSurfaceView.onPause();
    }

    // Called when the first I-frame of the stream has arrived.
    @Override
    public void onStop() {
        Logger.d("CameraPlayView--firstIFrameCallback--");
        if (isDestroyed) {
            return;
        }
        // Hiding the overlay cancels the loading timeout. Audio starts unless the host has stopped
        // the view, and the status requests and time zone are sent on each first I-frame.
        firstFrameReceived = true;
        hideLoading();
        if (!isStopped) {
            syncAudioState();
        }
        if (cameraController != null) {
            cameraController.sendRequest61507();
            cameraController.sendRequest61515();
            cameraController.sendRequest61511();
            cameraController.sendRequest61451();
            cameraController.sendRequest61533();
            sendTimeZone();
        }
    }

    public void showLoading() {
        // The sleep overlay is hidden so the two overlays never show together.
        llySleep.setVisibility(GONE);
        // Cancels the previous ticker and resets the counter, so each call restarts the timeout:
        // 200 ticks × 300 ms is about 60 seconds.
        unsubscribe(loadingTask);
        loadingProgress = 0;
        llLoading.setVisibility(VISIBLE);
        tvLoading.setText(loadingProgress + "%");
        if (!loadingAnimation.isRunning()) {
            Logger.d("CameraPlayView--showLoading--");
            loadingAnimation.start();
        }
        // Ticks every 300 ms; after 200 ticks the stream is closed and playback retried.
        loadingTask = Observable.interval(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(final Long i) {
                if (isDestroyed) {
                    return;
                }
                // The first tick carries i = 0 at 300 ms, so i = 200 arrives near 60.3 s.
                // retryPlay then either starts a new ticker through showLoading or hides the
                // overlay.
                if (i >= 200) {
                    if (cameraController != null)
                        cameraController.forceClose();

                    retryPlay();
                    return;
                }

                // Once the counter reaches 95 or more, only the spinner stops. Ticks keep running
                // until the timeout or until hideLoading.
                if (loadingProgress < 95) {
                    loadingProgress += random.nextInt(3);
                    tvLoading.setText(loadingProgress + "%");
                } else {
                    if (loadingAnimation != null) {
                        loadingAnimation.stop();
                        ivAnimLoading.clearAnimation();
                    }
                }
            }
        });
    }

    /**
     * Callable from controller callback threads; the UI work is posted to the main thread.
     */
    public void hideLoading() {
        Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // Unsubscribed before the destroyed check, so the ticker is cancelled even after
                // release.
                unsubscribe(loadingTask);
                if (isDestroyed) {
                    return;
                }
                if (loadingAnimation != null) {
                    loadingAnimation.stop();
                    ivAnimLoading.clearAnimation();
                }
                llLoading.setVisibility(GONE);
            }
        });
    }

    public boolean isLoadingShowing() {
        return llLoading.getVisibility() == VISIBLE;
    }

    /**
     * Synchronized. The first call while armed shows loading and starts a connection thread. A
     * later call without re-arming hides loading and reports offline through onFinished; for
     * example, the first timeout reconnects and the second reports offline.
     */
    public synchronized void retryPlay() {
        if (reconnection) {
            reconnection = false;
            showLoading();
            startDeviceCheck();
        } else {
            hideLoading();
            if (offLineHandle != null) {
                offLineHandle.onFinished();
            }
        }
    }

    /**
     * Marks the view stopped, pauses audio and cancels both popup timers. The GL surface is paused
     * separately, by onPause.
     */
    public void onStop3() {
        Logger.d("CameraPlayView--onStop--");
        isStopped = true;
        pauseAudio();
        unsubscribe(recordHideTask);
        unsubscribe(controlHideTask);
    }

    /**
     * The started flag takes stopPlayback's return value, which is then reported to audioHandle.
     * Disabling audio on the controller makes onAudioList drop incoming chunks.
     */
    public void pauseAudio() {
        audioLock.lock();
        if (audioCodec != null) {
            audioTrackStarted = audioCodec.stopPlayback();
        }
        if (cameraController != null) {
            cameraController.setAudioEnabled(false);
        }
        if (audioHandle != null) {
            audioHandle.onResult(audioTrackStarted);
        }
        audioLock.unlock();
    }

    public void stopReceiveStream() {
        if (cameraController != null) {
            cameraController.syncStopAVReceive("--stopReceiveStream--");
        }
    }

    /**
     * Stops talk-back and sends request 61475 only while connected, then restores listening
     * through restartAudioDelayed.
     */
    public synchronized void stopAll() {
        if (mediaManager != null) {
            mediaManager.stop();
        }
        if (cameraController != null && cameraController.isConnected()) {
            cameraController.sendRequest61475();
        }
        restartAudioDelayed();
    }

    /**
     * Always notifies speakerHandle. In portrait it dismisses the speaker popup and, after 1 s,
     * re-enables audio if the controller is null or connected. In landscape both steps are
     * skipped. The landscape flag is then reset, so the next call is treated as portrait unless
     * setLandscapeMode runs again.
     */
    public void restartAudioDelayed() {
        if (speakerHandle != null) {
            speakerHandle.onPrepare();
        }

        if (!isLandscape) {
            if (sharpnessPopup != null && sharpnessPopup.isShowing()) {
                sharpnessPopup.dismiss();
            }

            Observable.timer(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
                @Override
                public void call(Long aLong) {
                    if (isDestroyed) {
                        return;
                    }
                    if (cameraController == null || cameraController.isConnected()) {
                        syncAudioState();
                    }
                }
            });
        }
        isLandscape = false;
    }

    /**
     * Toggles playback, and is ignored until the first I-frame has arrived.
     */
    public void resumeAudio() {
        if (!firstFrameReceived) {
            return;
        }
        Logger.d("CameraPlayView--isStartAudioTrack = " + audioTrackStarted);
        if (audioTrackStarted) {
            pauseAudio();
        } else {
            syncAudioState();
        }
    }

    /**
     * Counterpart of pauseAudio. It holds both the view's monitor and audioLock, and reports
     * startPlayback's result to audioHandle.
     */
    private synchronized void syncAudioState() {
        audioLock.lock();
        if (cameraController != null) {
            cameraController.setAudioEnabled(true);
        }
        if (audioCodec != null) {
            audioTrackStarted = audioCodec.startPlayback();
        }
        if (audioHandle != null) {
            audioHandle.onResult(audioTrackStarted);
        }

        audioLock.unlock();
    }

    /**
     * In portrait it pauses playback and shows the speaker popup before talk-back starts.
     * mediaManager must already exist, which means setupPlayer has run. Sending starts only when
     * prepare returns a positive result.
     */
    public synchronized void checkInitResult() {
        if (!isLandscape) {
            pauseAudio();
            if (sharpnessPopup != null && cameraPlayLayout != null && !sharpnessPopup.isShowing()) {
                sharpnessPopup.showOnAnchor(cameraPlayLayout, 0, 0, 0, 0);
            }
        }

        int result = mediaManager.prepare();
        Logger.d("CameraPlayView--initResult = " + result);
        if (result > 0) {
            if (null != mediaManager) {
                mediaManager.startSending();
            }
        }
    }

    /**
     * Clears the stopped flag and resumes the GL surface. Audio restarts only after the first
     * I-frame. Output is routed to the speaker, and request 61533 is sent while connected.
     */
    public void onResume() {
        isStopped = false;
        if (!useTextureView) {
            if (mGLSurfaceView != null)
                mGLSurfaceView.onResume();
        }
        if (firstFrameReceived) {
            syncAudioState();
        }
        if (audioCodec != null) {
            audioCodec.routeToSpeaker();
        }
        if (cameraController != null && cameraController.isConnected()) {
            cameraController.sendRequest61533();
        }
    }

    public void showControlPopup() {
        if (controlPopup != null && cameraPlayLayout != null && !controlPopup.isShowing()) {
            controlPopup.showOnAnchor(cameraPlayLayout, 0, 0, 0, 0);
        }
    }

    public void dismissControlPopup() {
        if (isDestroyed) {
            return;
        }
        if (controlPopup != null && controlPopup.isShowing()) {
            controlPopup.dismiss();
        }
    }

    /**
     * Creates a new thread on each call, overwriting the reference to any earlier one.
     */
    public void startDeviceCheck() {
        deviceCheckThread = new DeviceCheckThread();
        deviceCheckThread.start();
    }

    /**
     * Landscape anchors to the vertical control view's full-screen button with y offset -98, and
     * portrait to the horizontal view's button with -94. Both control views must be set, because
     * the dismiss listener resets the icons on each of them. Calling this while the popup is
     * showing dismisses it instead.
     */
    public void showSharpnessPopup() {
        View anchorView;
        int width;
        int yoffset;
        if (isLandscapeOrientation()) {
            anchorView = verticalControlView.fullRlSharpnessBtn;
            yoffset = -98;
            width = verticalControlView.fullRlSharpnessBtn.getWidth();
        } else {
            anchorView = horizontalControlView.rlSharpnessBtn;
            yoffset = -94;
            width = horizontalControlView.rlSharpnessBtn.getWidth();
        }
        sharpnessPopupWindow.setListener(new SharpnessPopWindow.SharpnessListener() {
            @Override
            public void onSharpnessSelected(int type) {
                Logger.d("--type = " + type);
                // Compared with videoStreamType, which is not updated here. Picking the same
                // non-current type twice therefore reopens the video twice.
                if (type != videoStreamType) {
                    sharpnessType = type;
                    if (cameraController != null) {
                        if (allFunctionHandle != null)
                            allFunctionHandle.onToggle(false);
                        cameraController.openVideo(type);
                    }
                }
            }
        });

        sharpnessPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                verticalControlView.fullIvSharpness.setImageResource(R.drawable.c3);
                horizontalControlView.ivSharpness.setImageResource(R.drawable.c3);
            }
        });
        // The listeners are attached before this check, so they are replaced even when nothing is
        // shown.
        if (isDestroyed || cameraPlayLayout == null) {
            return;
        }
        if (sharpnessPopupWindow.isShowing()) {
            dismissSharpnessPopup();
        } else {
            if (isLandscapeOrientation()) {
                verticalControlView.fullIvSharpness.setImageResource(R.drawable.wn);
            } else {
                horizontalControlView.ivSharpness.setImageResource(R.drawable.wn);
            }
            sharpnessPopupWindow.showAtAnchor(anchorView.getLeft(), yoffset, width, cameraPlayLayout);
        }

    }

    private boolean isLandscapeOrientation() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void dismissSharpnessPopup() {
        if (sharpnessPopupWindow != null) {
            sharpnessPopupWindow.dismiss();
        }
    }

    /**
     * Connects off the main thread using the device uuid, and passes the result to
     * offLineHandle.onIndexChanged. The field reference is cleared only when deviceInfo is
     * present.
     */
    private class DeviceCheckThread extends Thread {
        @Override
        public void run() {
            if (isDestroyed) {
                return;
            }
            resetRequested = true;
            if (cameraController != null) {
                if (deviceInfo != null) {
                    final int result = cameraController.connect(deviceInfo.getDeviceUiid());
                    if (offLineHandle != null) {
                        offLineHandle.onIndexChanged(result);
                    }
                    deviceCheckThread = null;
                }
            }
        }
    }

}
