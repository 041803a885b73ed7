/*
 * Drives one camera through the native IOTC, AV and RDT calls. connect() records the UID and
 * starts a connect thread and a status thread. start() creates or reuses an AVChannel and gives it
 * start, IO-control receive and IO-control send threads. The show, audio, recording and RDT calls
 * add per-channel worker threads or hand off to helper objects; each guards on a null field, so a
 * repeated call starts no second worker. Workers read and write the session id, listener lists,
 * audio objects and counters through the getters and setters at the end, many of which are alias
 * names for the same field. Teardown goes channel by channel in stop(), and disconnect() closes
 * the session after that.
 */
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioRecord;
import android.view.TextureView;

import com.tutk.IOTC.listener.AudioDataAdapter;
import com.tutk.IOTC.listener.AudioDataListener;
import com.tutk.IOTC.listener.AudioDataListener2;
import com.tutk.IOTC.listener.CameraApi;
import com.tutk.IOTC.listener.CameraCallback;
import com.tutk.IOTC.listener.CameraStatusListener;
import com.tutk.IOTC.listener.ChannelDataAdapter;
import com.tutk.IOTC.listener.ChannelDataListener;
import com.tutk.IOTC.listener.DisplayYuvTag;
import com.tutk.IOTC.listener.FrameDataAdapter;
import com.tutk.IOTC.listener.FrameInfoAdapter;
import com.tutk.IOTC.listener.FrameInfoListener;
import com.tutk.IOTC.listener.IOTCEventAdapter;
import com.tutk.IOTC.listener.RgbFrameListener;
import com.tutk.IOTC.listener.StubCallback;
import com.tutk.IOTC.listener.YuvFrameListener;
import com.tutk.libSLC.AcousticEchoCanceler;
import com.tutk.utils.InitCallback;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One camera, reached by its UID: a session (connect/disconnect) and AV channels on it
 * (start/stop), each with its worker threads for IO control, video, audio, talking and files.
 * Events go to the IRegisterIOTCListener list and to the IOTCEventAdapter list.
 */
public class Camera extends CameraApi {
    public static final String KEY_INIT_TIME = "tutk_init_time";
    public static final String KEY_INIT_SUCCESS = "tutk_init_success";
    /** Start channels with the config-struct calls (avClientStartEx/avServStartEx) instead of avClientStart2. */
    public static final boolean isAVAPI3 = false;
    /** When the SDK was last initialised. */
    public static long initTime;
    /**
     * The pending init timeout, or null. It is read and replaced only inside the two static
     * synchronized methods, which both lock the Camera class.
     */
    private static Timer initTimer;

    /** Software decoding state: START drops P frames until the next I frame. */
    public enum DecodeState {
        DEFAULT, READY, START
    }

    /** Told whether each frame was decoded (hardware or software); registered as a DisplayYuvTag. */
    public interface DecodeStateListener extends DisplayYuvTag {
        void onDecodeState(Camera camera, int channel, boolean iFrame, boolean decoded, boolean success);
    }

    /** Extra playback delay in ms that the video decoders add to their one-second buffer. */
    public interface DelaySetting {
        int getDelayTime();
    }

    /**
     * Credentials are per camera, not per channel: start() and TK_connect overwrite them for every
     * later channel.
     */
    private String mDevUID;
    private String mAccount;
    private String mPassword;
    /** Session id taken for the connect in progress; -1 once the connect returned. */
    private volatile int pendingSid = -1;
    /** The connected session, or a negative connect result. */
    private volatile int mSID = -1;
    /**
     * -1 until a worker sets a mode; disconnect() resets it to -1.
     */
    private int sessionMode = -1;
    private int sessionError;
    /**
     * One monitor for both session and channel waits. getSessionLock, getConnectLock and
     * getChannelLock all return it, so waiting or notifying through any of them uses the same
     * object.
     */
    private final Object connectLock = new Object();
    /**
     * A one-element array handed out by reference, so a worker can set slot 0 in place.
     * TK_startSoundToDevice reads it when it creates a send thread, and 1 turns resending on for
     * that thread.
     */
    private final int[] resend = new int[1];

    private CameraConnectThread connectThread;
    private CheckDevStatusThread checkDevStatusThread;
    /**
     * Copy-on-write, so loops such as the one in disconnect() walk a snapshot, and stop() may
     * remove entries during them.
     */
    private final List<AVChannel> mAVChannels = new CopyOnWriteArrayList<>();
    private RdtController rdtController;

    /**
     * Copy-on-write lists, so worker threads can iterate while the app registers or removes
     * listeners.
     */
    private final List<IRegisterIOTCListener> iotcListeners = new CopyOnWriteArrayList<>();
    private final List<IOTCEventAdapter> eventAdapters = new CopyOnWriteArrayList<>();
    private final List<IRegisterVideoDataListener> videoDataListeners = new CopyOnWriteArrayList<>();
    private final List<FrameDataAdapter> frameDataAdapters = new CopyOnWriteArrayList<>();
    private final List<AudioDataListener2> videoInfoListeners = new CopyOnWriteArrayList<>();
    private final List<CameraStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private final List<DecodeStateListener> decodeStateListeners = new CopyOnWriteArrayList<>();
    private final ArrayList<YuvFrameListener> yuvListeners = new ArrayList<>();
    private final ArrayList<RgbFrameListener> rgbListeners = new ArrayList<>();
    /** Listeners of the classic interface types; this program registers none, so they stay null. */
    private FrameInfoListener decodeListener;
    private ChannelDataListener frameInfoListener;
    private CameraCallback cameraListener;
    private AudioDataListener audioDataListener;
    private DelaySetting delaySetting;
    private FrameInfoAdapter extraDecodeListener;
    private ChannelDataAdapter frameInfoCallback;
    private StubCallback simpleCameraListener;
    private AudioDataAdapter audioDataAdapter;

    /**
     * One instance per camera, created with it and handed to workers through getCodecManager.
     */
    private final AvStreams codecManager = new AvStreams();
    private BufferedAudioTrack audioTrack;
    /**
     * volatile because it is set and read on different threads.
     */
    private volatile boolean audioInitialized;
    private AudioRecord audioRecord;
    private AcousticEchoCanceler echoCanceler;
    private boolean echoCancelEnabled;
    private int aecDelaySize;
    private boolean noMonitorFlag;
    private int audioRecvState;

    /**
     * Stream counters and start times. The camera itself only stores them for the workers, through
     * the accessors at the end.
     */
    private int videoFrameCount;
    private int totalFrameCount;
    private int intervalCount;
    private int flowFrameCount;
    private long startStreamTime;
    private long ipCamStartTime;

    // ---------------------------------------------------------------- SDK initialisation

    /** Initialises the session, AV and file-transfer modules; returns a negative error on failure. */
    public static int initialize() {
        // The AV and RDT modules are initialised, and initTime is set, only after the session
        // module succeeds.
        int result = IOTCAPIs.IOTC_Initialize2(0);
        if (result >= 0) {
            AVAPIs.avInitialize(32);
            RDTAPIs.RDT_Initialize();
            initTime = System.currentTimeMillis();
        }
        return result;
    }

    /** Starts the SDK's online init request for uid; the SDK is initialised once it approves. */
    public static void init(Context context, String uid, InitCallback callback) {
        // run() is called directly, so the task's work begins on the calling thread.
        new InitTask(callback, uid, context).run();
    }

    /** The SDK's online init request started: reports failure -1 if no answer comes within 10 s. */
    static synchronized void onInitStarted(InitCallback callback) {
        // Cancels any earlier timeout first, so two starts never leave two timers pending.
        onInitResult();
        // A daemon timer thread, so a pending timeout does not keep the process alive.
        initTimer = new Timer("IOTCamera_init", true);
        initTimer.schedule(new InitTimeoutTask(callback), 10000);
    }

    /** The init request answered: the timeout is no longer needed. */
    static synchronized void onInitResult() {
        // A second call finds null and does nothing.
        if (initTimer != null) {
            initTimer.cancel();
            initTimer = null;
        }
    }

    // ---------------------------------------------------------------- session

    public void connect(String uid) {
        mDevUID = uid;
        // Reset so isSessionConnected() stays false until the connect thread stores a result
        // through setConnectResult.
        mSID = -1;
        // A connect that ended (a failed attempt) is tried again.
        if (connectThread == null || !connectThread.isAlive()) {
            connectThread = new CameraConnectThread(this);
            connectThread.start();
        }
        // The status thread starts once per camera and only disconnect() clears it, so repeated
        // connects share it.
        if (checkDevStatusThread == null) {
            checkDevStatusThread = new CheckDevStatusThread(this);
            checkDevStatusThread.start();
        }
    }

    public void connect(String uid, String password) {
        // Stored before connect(uid), so a connect thread started there sees it.
        mPassword = password;
        connect(uid);
    }

    /** Stops every channel, then closes the session. */
    public void disconnect() {
        // stop() removes each channel from mAVChannels while the copy-on-write iterator keeps
        // walking its own snapshot.
        for (AVChannel channel : mAVChannels) {
            stop(channel.getChannel());
        }
        if (connectThread != null) {
            // The connect attempt is stopped before the thread itself.
            connectThread.stopConnect();
            connectThread.stopThread();
            connectThread = null;
        }
        if (checkDevStatusThread != null) {
            checkDevStatusThread.requestStop();
            checkDevStatusThread = null;
        }
        // A negative mSID is a connect error, not a session, so only a real id is closed.
        if (mSID >= 0) {
            IOTCAPIs.IOTC_Session_Close(mSID);
        }
        mSID = -1;
        sessionMode = -1;
    }

    public boolean isSessionConnected() {
        return mSID >= 0;
    }

    public boolean isChannelConnected(int channel) {
        AVChannel av = findChannel(channel);
        // Needs both the session and an opened AV index; a channel still starting has a negative
        // index.
        return isSessionConnected() && av != null && av.getAVIndex() >= 0;
    }

    /** Opens AV channel `channel` with the view account and password; threads wait for the session. */
    public void start(int channel, String account, String password) {
        start(channel, account, password, 0);
    }

    /**
     * authType is 0 when called from the public start(); TK_start(channel, authType) passes its
     * own value.
     */
    private void start(int channel, String account, String password, int authType) {
        mAccount = account;
        mPassword = password;
        AVChannel av = findChannel(channel);
        // Each channel number gets one AVChannel, and a later start reuses it.
        if (av == null) {
            av = new AVChannel(channel);
            mAVChannels.add(av);
        }
        // Each worker is created only when its field is null, so repeated starts add no threads;
        // stop() sets the fields back to null.
        if (av.threadStartDev == null) {
            av.threadStartDev = new StartDevThread(av, this, authType);
            av.threadStartDev.start();
        }
        if (av.threadRecvIOCtrl == null) {
            av.threadRecvIOCtrl = new RecvIOCtrlThread(av, this);
            av.threadRecvIOCtrl.start();
        }
        if (av.threadSendIOCtrl == null) {
            av.threadSendIOCtrl = new SendIOCtrlThread(av, this);
            av.threadSendIOCtrl.start();
        }
    }

    /** Stops every thread of the channel and closes it. */
    public void stop(int channel) {
        AVChannel av = findChannel(channel);
        if (av == null) {
            return;
        }
        // Media workers stop first, then the start and IO-control threads. The AV index is closed
        // last.
        TK_stopShow(channel);
        TK_stopSoundToPhone(channel);
        TK_stopSoundToDevice(channel);
        TK_stopRecvAudio(channel);
        TK_stopRecvFrame(channel);
        TK_stopSendAudioChannel(channel);
        if (av.threadStartDev != null) {
            av.threadStartDev.stopStarting();
            av.threadStartDev = null;
        }
        if (av.threadRecvIOCtrl != null) {
            av.threadRecvIOCtrl.stopReceiving();
            av.threadRecvIOCtrl = null;
        }
        if (av.threadSendIOCtrl != null) {
            av.threadSendIOCtrl.stopSending();
            av.threadSendIOCtrl = null;
        }
        if (av.getAVIndex() >= 0) {
            AVAPIs.avClientStop(av.getAVIndex());
        }
        // Queued messages are dropped. With the AVChannel removed, later calls for this channel
        // number do nothing until start() runs again.
        av.IOCtrlQueue.clear();
        mAVChannels.remove(av);
    }

    /** Queues an IO-control message for the camera on the channel; sent once the channel is open. */
    public void sendIOCtrl(int channel, int type, byte[] data) {
        AVChannel av = findChannel(channel);
        if (av != null) {
            // For a channel that was never started, the message is dropped without notice.
            av.IOCtrlQueue.enqueue(channel, type, data);
        }
    }

    public boolean registerIOTCListener(IRegisterIOTCListener listener) {
        // A listener already in the list is not added twice, and the call returns false.
        return !iotcListeners.contains(listener) && iotcListeners.add(listener);
    }

    public boolean unregisterIOTCListener(IRegisterIOTCListener listener) {
        return iotcListeners.remove(listener);
    }

    public void stopShow(int channel) {
        TK_stopShow(channel);
    }

    /** Search the local network for cameras. */
    public static st_LanSearchInfo[] SearchLAN() {
        // The int[1] out-argument is not read afterwards; 2000 is passed to the native search as
        // is.
        return IOTCAPIs.IOTC_Lan_Search(new int[1], 2000);
    }

    /**
     * Returns the first match by channel number; start() keeps channel numbers unique.
     */
    private AVChannel findChannel(int channel) {
        for (AVChannel av : mAVChannels) {
            if (av.getChannel() == channel) {
                return av;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- CameraApi: session and channels

    @Override
    public void TK_connect(String uid, String account, String password) {
        // The account is stored here; the password goes through connect(uid, password).
        mAccount = account;
        connect(uid, password);
    }

    @Override
    public void TK_disconnect() {
        disconnect();
    }

    @Override
    public void TK_start(int channel) {
        // Uses the account and password last stored by TK_connect or start.
        start(channel, mAccount, mPassword);
    }

    /** Opens the channel with the given authentication type of the AV login. */
    @Override
    public void TK_start(int channel, int authType) {
        start(channel, mAccount, mPassword, authType);
    }

    @Override
    public void TK_stop(int channel) {
        stop(channel);
    }

    @Override
    public boolean TK_isSessionConnected() {
        return isSessionConnected();
    }

    @Override
    public boolean TK_isChannelConnected(int channel) {
        return isChannelConnected(channel);
    }

    @Override
    public long TK_getServiceTypeOfChannel(int channel) {
        AVChannel av = findChannel(channel);
        // -1 for a channel that is not started.
        return av != null ? av.getServiceType() : -1;
    }

    @Override
    public int TK_getFreeChannelCommand() {
        // mSID is passed as is; while not connected it holds -1 or the connect error.
        return IOTCAPIs.IOTC_Session_Get_Free_Channel(mSID);
    }

    @Override
    public int TK_getAVChannelCount() {
        // Counts channels that are started and not yet stopped.
        return mAVChannels.size();
    }

    @Override
    public void TK_sendIOCtrlToChannel(int channel, int type, byte[] data) {
        sendIOCtrl(channel, type, data);
    }

    @Override
    public void TK_setOutputFrameData(int channel, boolean output) {
        AVChannel av = findChannel(channel);
        if (av != null) {
            // An unknown channel is ignored, here and in the other per-channel setters.
            av.setOutputFrameData(output);
        }
    }

    @Override
    public void TK_setOutputAudioData(int channel, boolean output) {
        AVChannel av = findChannel(channel);
        if (av != null) {
            av.setOutputAudioData(output);
        }
    }

    @Override
    public int TK_getAudioOutputCodecId(int channel) {
        AVChannel av = findChannel(channel);
        // The channel's mAudioListenerCodec, or -1 for an unknown channel.
        return av != null ? av.mAudioListenerCodec : -1;
    }

    @Override
    public int TK_getAudioInputCodecId(int channel) {
        AVChannel av = findChannel(channel);
        return av != null ? av.mAudioSpeakCodec : -1;
    }

    @Override
    public void TK_setAudioInputCodecId(int channel, int codecId) {
        AVChannel av = findChannel(channel);
        if (av != null) {
            // Only stored on the channel object.
            av.mAudioSpeakCodec = codecId;
        }
    }

    @Override
    public int TK_getVideoCodecId(int channel) {
        AVChannel av = findChannel(channel);
        return av != null ? av.mVideoCodec : -1;
    }

    // ---------------------------------------------------------------- CameraApi: listeners

    @Override
    public boolean TK_registerIOTCListener(IOTCEventAdapter listener) {
        // Same duplicate rule as registerIOTCListener.
        return !eventAdapters.contains(listener) && eventAdapters.add(listener);
    }

    @Override
    public boolean TK_unregisterIOTCListener(IOTCEventAdapter listener) {
        return eventAdapters.remove(listener);
    }

    @Override
    public void TK_setOnDecodeListener(FrameInfoAdapter listener) {
        // One slot: a new listener replaces the old one, and null clears it.
        extraDecodeListener = listener;
    }

    /** Registers a tag; one that is a DecodeStateListener is told the decode state of each frame. */
    @Override
    public boolean TK_registerDisplayYuvListener(DisplayYuvTag listener) {
        // A plain DisplayYuvTag is refused with false; only the DecodeStateListener subtype is
        // stored.
        return listener instanceof DecodeStateListener && !decodeStateListeners.contains(listener)
                && decodeStateListeners.add((DecodeStateListener) listener);
    }

    @Override
    public boolean TK_unRegisterDisplayYuvListener(DisplayYuvTag listener) {
        return decodeStateListeners.remove(listener);
    }

    @Override
    public void TK_registerFrameInfoListener(ChannelDataAdapter listener) {
        // A single slot, replaced by each call.
        frameInfoCallback = listener;
    }

    @Override
    public void TK_unRegisterFrameInfoListener() {
        frameInfoCallback = null;
    }

    @Override
    public boolean TK_registerVideoDataListeners(FrameDataAdapter listener) {
        return !frameDataAdapters.contains(listener) && frameDataAdapters.add(listener);
    }

    @Override
    public boolean TK_unregisterVideoDataListeners(FrameDataAdapter listener) {
        return frameDataAdapters.remove(listener);
    }

    @Override
    public boolean TK_registerYuvListener(YuvFrameListener listener) {
        // Plain lists, with the same duplicate rule as the copy-on-write ones.
        return !yuvListeners.contains(listener) && yuvListeners.add(listener);
    }

    @Override
    public boolean TK_unRegisterYuvListener(YuvFrameListener listener) {
        return yuvListeners.remove(listener);
    }

    @Override
    public boolean TK_registerRgbListener(RgbFrameListener listener) {
        return !rgbListeners.contains(listener) && rgbListeners.add(listener);
    }

    @Override
    public boolean TK_unRegisterRgbListener(RgbFrameListener listener) {
        return rgbListeners.remove(listener);
    }

    /** The adapter then gets the microphone PCM instead of it being sent, and the decoded camera audio. */
    @Override
    public void TK_registerAudioListener(AudioDataAdapter listener) {
        // One adapter; a new call replaces it.
        audioDataAdapter = listener;
    }

    @Override
    public void TK_unregisterAudioListener() {
        audioDataAdapter = null;
    }

    @Override
    public boolean TK_registerRDTListener(CameraStatusListener listener) {
        return !statusListeners.contains(listener) && statusListeners.add(listener);
    }

    @Override
    public boolean TK_unRegisterRDTListener(CameraStatusListener listener) {
        return statusListeners.remove(listener);
    }

    /** The callback runs when a snapshot has been saved. */
    @Override
    public void TK_setCameraListener(StubCallback callback) {
        simpleCameraListener = callback;
    }

    @Override
    public boolean TK_registerKYSDKListeners(AudioDataListener2 listener) {
        return !videoInfoListeners.contains(listener) && videoInfoListeners.add(listener);
    }

    @Override
    public boolean TK_unregisterKYSDKListeners(AudioDataListener2 listener) {
        return videoInfoListeners.remove(listener);
    }

    // ---------------------------------------------------------------- CameraApi: video

    /** Shows the channel: hardware decoding into an attached VideoMonitor, else software decoding. */
    @Override
    public void TK_startShow(int channel, boolean useDirectByteBuffer, boolean useGuardedBuffer, boolean scaleFrame) {
        startShow(channel, 0);
    }

    /** Software decoding with each picture handed to the YUV listeners. */
    @Override
    public void TK_startShowWithYUV(int channel, boolean useDirectByteBuffer, boolean useGuardedBuffer, boolean scaleFrame) {
        startShow(channel, 1);
    }

    /** Software decoding for the RGB listeners: drawn on the view too unless useDirectByteBuffer. */
    @Override
    public void TK_startShowWithRGB(int channel, boolean useDirectByteBuffer, boolean useGuardedBuffer, boolean scaleFrame) {
        // useDirectByteBuffer true gives type 3, false gives type 2.
        startShow(channel, useDirectByteBuffer ? 3 : 2);
    }

    private void startShow(int channel, int decodeType) {
        AVChannel av = findChannel(channel);
        if (av == null) {
            return;
        }
        // The hardware path uses one MediaCodec thread and returns, so no software receive or
        // decode thread starts.
        if (av.isHwDecode()) {
            if (av.threadMediaCodecRecvVideo == null) {
                av.threadMediaCodecRecvVideo = new ThreadMediaCodecRecvVideo(av, true, this);
                av.threadMediaCodecRecvVideo.start();
            }
            return;
        }
        if (av.threadRecvVideo == null) {
            av.threadRecvVideo = new VideoRecvThread(av, true, this);
            av.threadRecvVideo.start();
        }
        if (av.threadDecVideo == null) {
            // Recorded only when a decode thread is created; a view attached later does not reset
            // it here.
            noMonitorFlag = av.getmTextureView() == null;
            av.threadDecVideo = new SoftwareVideoDecodeThread(av, this);
            // Set before start(), so the decode thread has the type from its first frame.
            av.threadDecVideo.setDecodeType(decodeType);
            av.threadDecVideo.start();
        }
    }

    @Override
    public void TK_stopShow(int channel) {
        AVChannel av = findChannel(channel);
        if (av == null) {
            return;
        }
        if (av.threadMediaCodecRecvVideo != null) {
            // The field is cleared after the call, so the next startShow creates a new thread.
            av.threadMediaCodecRecvVideo.waitUntilRunning();
            av.threadMediaCodecRecvVideo = null;
        }
        if (av.threadRecvVideo != null) {
            // Receiving stops before decoding.
            av.threadRecvVideo.stopReceiving();
            av.threadRecvVideo = null;
        }
        if (av.threadDecVideo != null) {
            av.threadDecVideo.requestStop();
            av.threadDecVideo = null;
        }
    }

    @Override
    public void TK_stopShow() {
        // Stops display on every started channel.
        for (AVChannel av : mAVChannels) {
            TK_stopShow(av.getChannel());
        }
    }

    /** Receives the channel's video frames for the frame listeners only, without decoding. */
    @Override
    public void TK_startRecvFrame(int channel, boolean useDirectByteBuffer) {
        AVChannel av = findChannel(channel);
        // At most one frame-only receiver per channel.
        if (av != null && av.threadOnlyRecvVideoFrame == null) {
            av.threadOnlyRecvVideoFrame = new ThreadOnlyRecvVideoFrame(av, this);
            av.threadOnlyRecvVideoFrame.start();
        }
    }

    @Override
    public void TK_stopRecvFrame(int channel) {
        AVChannel av = findChannel(channel);
        if (av != null && av.threadOnlyRecvVideoFrame != null) {
            av.threadOnlyRecvVideoFrame.stopReceiving();
            av.threadOnlyRecvVideoFrame = null;
        }
    }

    /** The next decoded picture of the channel is saved as a JPEG at path. */
    @Override
    public void TK_setSnapshot(int channel, String path) {
        AVChannel av = findChannel(channel);
        if (av != null) {
            // The path is stored before the flag is set.
            av.snapPath = path;
            av.isSnapshot = true;
        }
    }

    /** Saves what the channel's view shows now as a JPEG at path; returns whether it was written. */
    @Override
    public boolean TK_setSnapshotByCurrentBitmap(int channel, String path, long timestamp) {
        AVChannel av = findChannel(channel);
        // False when the channel is unknown, has no view, or the view's surface is not ready.
        if (av == null || av.getmTextureView() == null || !av.getmTextureView().isAvailable()) {
            return false;
        }
        Bitmap bitmap = av.getmTextureView().getBitmap();
        if (bitmap == null) {
            return false;
        }
        // try-with-resources closes the stream before finally recycles the bitmap, which also
        // happens on failure. JPEG quality is 90.
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // An open or write failure returns false.
            return false;
        } finally {
            bitmap.recycle();
        }
    }

    /** Software decoding draws the channel on this view. */
    public void attachMonitor(TextureView view, int channel) {
        AVChannel av = findChannel(channel);
        if (av != null) {
            // Only the view changes; the decoding mode chosen by setVideoMonitor stays.
            av.setTextureView(view);
        }
    }

    /** The channel is decoded by MediaCodec into the monitor. */
    public void setVideoMonitor(TextureView monitor, int channel) {
        AVChannel av = findChannel(channel);
        if (av != null) {
            // Hardware mode must be set before TK_startShow, which picks its path once, when it
            // creates the threads.
            av.setHwDecode(true);
            av.setTextureView(monitor);
        }
    }

    public void detachVideoMonitor(int channel) {
        AVChannel av = findChannel(channel);
        if (av != null) {
            // Back to software mode with no view. Threads already running are left as they are.
            av.setHwDecode(false);
            av.setmTextureView(null);
        }
    }

    public void setHardSnapshot(IHardSnapshot snapshot, int channel) {
        AVChannel av = findChannel(channel);
        if (av != null) {
            av.registerHardSnapshot(snapshot);
        }
    }

    // ---------------------------------------------------------------- CameraApi: audio

    /** Listens to the camera: audio is received, decoded and played unless muted. */
    @Override
    public void TK_startSoundToPhone(int channel, boolean isMute) {
        AVChannel av = findChannel(channel);
        if (av == null) {
            return;
        }
        // The receive and decode threads are created once and kept across calls.
        if (av.threadRecvAudio == null) {
            av.threadRecvAudio = new RecvAudioThread(av, this);
            av.threadRecvAudio.start();
        }
        if (av.threadDecodeAudio == null) {
            av.threadDecodeAudio = new DecodeAudioThread(av, this);
            av.threadDecodeAudio.start();
        }
        av.threadDecodeAudio.setMuted(!isMute);
        av.setListening(true);
    }

    @Override
    public void TK_stopSoundToPhone(int channel) {
        AVChannel av = findChannel(channel);
        if (av == null) {
            return;
        }
        // All three audio workers are stopped, including the play thread, which
        // TK_startSoundToPhone does not create.
        if (av.threadRecvAudio != null) {
            av.threadRecvAudio.stopReceiving();
            av.threadRecvAudio = null;
        }
        if (av.threadDecodeAudio != null) {
            av.threadDecodeAudio.stopDecoding();
            av.threadDecodeAudio = null;
        }
        if (av.mThreadPlayAudio != null) {
            av.mThreadPlayAudio.stopPlaying();
            av.mThreadPlayAudio = null;
        }
        av.setListening(false);
    }

    /** Receives the channel's audio frames for the video-data listeners only. */
    @Override
    public void TK_startRecvAudio(int channel) {
        AVChannel av = findChannel(channel);
        // A frame-only audio receiver, one per channel.
        if (av != null && av.threadOnlyRecvAudioData == null) {
            av.threadOnlyRecvAudioData = new ThreadOnlyRecvAudioData(av, this);
            av.threadOnlyRecvAudioData.start();
        }
    }

    @Override
    public void TK_stopRecvAudio(int channel) {
        AVChannel av = findChannel(channel);
        if (av != null && av.threadOnlyRecvAudioData != null) {
            av.threadOnlyRecvAudioData.stopReceiving();
            av.threadOnlyRecvAudioData = null;
        }
    }

    @Override
    public void TK_startSoundToDevice(int channel, boolean isMute) {
        // captureSize is 0 for this short overload.
        TK_startSoundToDevice(channel, isMute, 0);
    }

    /** Talks to the camera: the microphone is recorded, encoded and sent on a free channel. */
    @Override
    public void TK_startSoundToDevice(int channel, boolean isMute, int captureSize) {
        AVChannel av = findChannel(channel);
        if (av != null && av.mThreadSendAudio == null) {
            // resend[0] is read once, here; a later change does not reach this thread.
            av.mThreadSendAudio = new AudioSendThread(av, this, resend[0] == 1, captureSize);
            av.mThreadSendAudio.start();
        }
    }

    @Override
    public void TK_stopSoundToDevice(int channel) {
        AVChannel av = findChannel(channel);
        if (av != null && av.mThreadSendAudio != null) {
            av.mThreadSendAudio.stopThread2();
            av.mThreadSendAudio = null;
        }
    }

    /** Talking with echo cancelling: the app hands in the microphone PCM with TK_sendAecAudio. */
    @Override
    public void TK_startSendAudioChannel(int channel) {
        AVChannel av = findChannel(channel);
        // One AEC send thread per channel.
        if (av != null && av.mThreadSendAudioForAEC == null) {
            av.mThreadSendAudioForAEC = new AecAudioSendThread(av, this);
            av.mThreadSendAudioForAEC.start();
        }
    }

    @Override
    public void TK_stopSendAudioChannel(int channel) {
        AVChannel av = findChannel(channel);
        if (av != null && av.mThreadSendAudioForAEC != null) {
            av.mThreadSendAudioForAEC.stopThread();
            av.mThreadSendAudioForAEC = null;
        }
    }

    /** Queues microphone PCM for sending; with storeAudio it first goes through the echo canceller. */
    @Override
    public void TK_sendAecAudio(int channel, byte[] data, int length, boolean storeAudio) {
        AVChannel av = findChannel(channel);
        // Without the channel or its AEC send thread, the data is dropped.
        if (av == null || av.mThreadSendAudioForAEC == null) {
            return;
        }
        // The canceler runs only with storeAudio and once a canceler is set; the same array is
        // queued afterwards.
        if (storeAudio && echoCanceler != null) {
            echoCanceler.process(data, length);
        }
        // The caller's array itself is queued, not a copy.
        DataBuffer buffer = new DataBuffer();
        buffer.data = data;
        buffer.length = length;
        av.mThreadSendAudioForAEC.enqueueFrame(buffer);
    }

    /** Plays decoded camera audio that the app took through its audio listener. */
    @Override
    public void TK_playAECAudio(byte[] audioBuffer, int offset, int bufferSize, boolean localPlay) {
        // Played audio goes to the canceler only while canceling is enabled.
        if (echoCancelEnabled && echoCanceler != null) {
            echoCanceler.feedPlayback(audioBuffer, bufferSize);
        }
        // Written to the track only for localPlay, and only once a track is set.
        if (localPlay && audioTrack != null) {
            audioTrack.write(audioBuffer, offset, bufferSize);
        }
    }

    @Override
    public void TK_startAcousticEchoCanceler() {
        // Sets the flag only; the canceler object comes from setEchoCanceler.
        echoCancelEnabled = true;
    }

    @Override
    public void TK_stopAcousticEchoCanceler() {
        echoCancelEnabled = false;
        if (echoCanceler != null) {
            // Released and dropped; a new canceler must be set again with setEchoCanceler.
            echoCanceler.release();
            echoCanceler = null;
        }
    }

    /** How many bytes the microphone lags behind the speaker, for the echo canceller. */
    @Override
    public void TK_setAcousticEchoCancelerDelaySize(int channel, int delaySize) {
        // Kept so that setEchoCanceler can apply it to a canceler created afterwards.
        aecDelaySize = delaySize;
        if (echoCanceler != null) {
            echoCanceler.setDelaySize(delaySize);
        }
    }

    // ---------------------------------------------------------------- CameraApi: recording

    @Override
    public boolean TK_startRecordingForChannel(String path, boolean pause, int channel, long timestamp) {
        AVChannel av = findChannel(channel);
        // true records audio as well; the result is false for an unknown channel or when the
        // recorder does not start.
        return av != null && av.mLocalRecording.start(path, true);
    }

    @Override
    public boolean TK_startRecordingWithoutAudio(String path, boolean pause, int channel, long timestamp) {
        AVChannel av = findChannel(channel);
        return av != null && av.mLocalRecording.start(path, false);
    }

    @Override
    public boolean TK_stopRecording(int channel) {
        AVChannel av = findChannel(channel);
        // false for an unknown channel.
        return av != null && av.mLocalRecording.stop();
    }

    // ---------------------------------------------------------------- CameraApi: file transfer (RDT)

    private RdtController rdt() {
        // Created on first use and then kept. Every RDT call goes through here, so even TK_exitRDT
        // creates a controller if none exists.
        if (rdtController == null) {
            rdtController = new RdtController(this);
        }
        return rdtController;
    }

    @Override
    public void TK_initRDT() {
        rdt().initialize();
    }

    @Override
    public void TK_createRDT(int channel) {
        rdt().createChannel(channel);
    }

    @Override
    public void TK_connectRDT(int channel) {
        rdt().connect(channel);
    }

    @Override
    public void TK_writeRDT(byte[] data) {
        rdt().writeData(data);
    }

    /** Reads the camera's face records into saveDir. */
    @Override
    public void TK_readRDT(String saveDir) {
        rdt().startFaceRead(saveDir);
    }

    /** Downloads a file of `size` bytes to path over the RDT channel. */
    @Override
    public void TK_downloadData(String path, int size) {
        rdt().downloadData(path, size);
    }

    @Override
    public void TK_destroyRDT() {
        rdt().destroyChannel();
    }

    @Override
    public void TK_createExitRDT() {
        rdt().exitChannel();
    }

    @Override
    public void TK_exitRDT() {
        // The controller stays in place for later RDT calls.
        rdt().stop();
    }

    // ---------------------------------------------------------------- state read by the worker threads

    public String getmDevUID() {
        return mDevUID;
    }

    public String getAccount() {
        return mAccount;
    }

    public String getPassword() {
        return mPassword;
    }

    /** The session id of the connect in progress (CameraConnectThread). */
    public int getSessionId() {
        // pendingSid, kept apart from mSID, which holds the connect result.
        return pendingSid;
    }

    public void setSessionId(int sid) {
        pendingSid = sid;
    }

    /** The connected session; negative while not connected. */
    public int getSID() {
        return mSID;
    }

    /** The connect result is the session id, or an error below zero. */
    public int getConnectResult() {
        // Same field as getSID.
        return mSID;
    }

    public void setConnectResult(int result) {
        // A negative result makes isSessionConnected() return false.
        mSID = result;
    }

    /**
     * getSessionID, getMSID and getSid are more names for mSID.
     */
    public int getSessionID() {
        return mSID;
    }

    public int getMSID() {
        return mSID;
    }

    public int getSid() {
        return mSID;
    }

    /** Waited on by the threads that need the session or a channel; notified when connected. */
    public Object getSessionLock() {
        // Returns connectLock; getConnectLock and getChannelLock return it as well.
        return connectLock;
    }

    public Object getConnectLock() {
        return connectLock;
    }

    public Object getChannelLock() {
        return connectLock;
    }

    public int getSessionMode() {
        return sessionMode;
    }

    public void setSessionMode(int mode) {
        sessionMode = mode;
    }

    public void setSessionError(int error) {
        sessionError = error;
    }

    public int[] getResend() {
        // The same array as getResendState; workers write slot 0.
        return resend;
    }

    public int[] getResendState() {
        return resend;
    }

    public List<AVChannel> getmAVChannels() {
        // The live list, not a copy; stop() removes entries from it.
        return mAVChannels;
    }

    public List<IRegisterIOTCListener> getIOTCListeners() {
        return iotcListeners;
    }

    /** The IOTC listeners, told of each decoded picture. */
    public List<IRegisterIOTCListener> getFrameListeners() {
        // The same list as getIOTCListeners.
        return iotcListeners;
    }

    public List<IOTCEventAdapter> getEventAdapters() {
        // This getter and the three after it all return eventAdapters.
        return eventAdapters;
    }

    public List<IOTCEventAdapter> getEventListeners() {
        return eventAdapters;
    }

    public List<IOTCEventAdapter> getIOTCAdapters() {
        return eventAdapters;
    }

    public List<IOTCEventAdapter> getSimpleFrameListeners() {
        return eventAdapters;
    }

    public List<IRegisterVideoDataListener> getVideoDataListeners() {
        // getFrameDataListeners returns the same list.
        return videoDataListeners;
    }

    public List<IRegisterVideoDataListener> getFrameDataListeners() {
        return videoDataListeners;
    }

    public List<FrameDataAdapter> getFrameDataAdapters() {
        return frameDataAdapters;
    }

    public List<FrameDataAdapter> getSimpleFrameDataListeners() {
        return frameDataAdapters;
    }

    public List<AudioDataListener2> getVideoInfoListeners() {
        // getStreamInfoListeners returns the same list.
        return videoInfoListeners;
    }

    public List<AudioDataListener2> getStreamInfoListeners() {
        return videoInfoListeners;
    }

    /** The file-transfer (RDT) listeners. */
    public List<CameraStatusListener> getListeners() {
        // The same list as getRdtListeners, filled by TK_registerRDTListener.
        return statusListeners;
    }

    public List<CameraStatusListener> getRdtListeners() {
        return statusListeners;
    }

    public List<DecodeStateListener> getDecodeStateListeners() {
        // Filled by TK_registerDisplayYuvListener; getFrameStateListeners returns the same list.
        return decodeStateListeners;
    }

    public List<DecodeStateListener> getFrameStateListeners() {
        return decodeStateListeners;
    }

    public ArrayList<YuvFrameListener> getYuvListeners() {
        return yuvListeners;
    }

    public ArrayList<RgbFrameListener> getRgbListeners() {
        return rgbListeners;
    }

    public FrameInfoListener getDecodeListener() {
        return decodeListener;
    }

    public FrameInfoAdapter getExtraDecodeListener() {
        // Set by TK_setOnDecodeListener.
        return extraDecodeListener;
    }

    public ChannelDataListener getFrameInfoListener() {
        return frameInfoListener;
    }

    public ChannelDataAdapter getFrameInfoCallback() {
        return frameInfoCallback;
    }

    public CameraCallback getCameraListener() {
        return cameraListener;
    }

    public StubCallback getSimpleCameraListener() {
        return simpleCameraListener;
    }

    public AudioDataListener getAudioDataListener() {
        return audioDataListener;
    }

    public AudioDataAdapter getAudioDataAdapter() {
        // Set by TK_registerAudioListener; null again after TK_unregisterAudioListener.
        return audioDataAdapter;
    }

    public DelaySetting getDelaySetting() {
        return delaySetting;
    }

    /** The channel's recorder; it also takes the decoded audio while recording with audio. */
    public LocalRecording getRecorder(int channel) {
        AVChannel av = findChannel(channel);
        // null for an unknown channel. The four getters after this one return the same recorder.
        return av != null ? av.mLocalRecording : null;
    }

    public LocalRecording getChannelRecorder(int channel) {
        return getRecorder(channel);
    }

    public LocalRecording getVideoRecorder(int channel) {
        return getRecorder(channel);
    }

    public LocalRecording getVideoParser(int channel) {
        return getRecorder(channel);
    }

    public LocalRecording getAudioReceiver(int channel) {
        return getRecorder(channel);
    }

    public AvStreams getCodecManager() {
        return codecManager;
    }

    public BufferedAudioTrack getAudioTrack() {
        return audioTrack;
    }

    public void setAudioTrack(BufferedAudioTrack track) {
        // Stored for playback; TK_playAECAudio writes to this track.
        audioTrack = track;
    }

    /** Whether the playback track is set up; the decode thread releases it when this is set. */
    public boolean isAudioInitialized() {
        return audioInitialized;
    }

    public void setAudioInitialized(boolean initialized) {
        // isAudioTrackInitialized and setAudioTrackInitialized use the same field.
        audioInitialized = initialized;
    }

    public boolean isAudioTrackInitialized() {
        return audioInitialized;
    }

    public void setAudioTrackInitialized(boolean initialized) {
        audioInitialized = initialized;
    }

    public AudioRecord getAudioRecord() {
        return audioRecord;
    }

    public void setAudioRecord(AudioRecord record) {
        // getAudioInput and getAudioRecorder return this same recorder.
        audioRecord = record;
    }

    public AudioRecord getAudioInput() {
        return audioRecord;
    }

    public AudioRecord getAudioRecorder() {
        return audioRecord;
    }

    public AcousticEchoCanceler getEchoCanceler() {
        return echoCanceler;
    }

    public void setEchoCanceler(AcousticEchoCanceler canceler) {
        // The stored delay size is applied at once, so a delay set earlier with
        // TK_setAcousticEchoCancelerDelaySize takes effect.
        echoCanceler = canceler;
        if (canceler != null) {
            canceler.setDelaySize(aecDelaySize);
        }
    }

    public boolean isEchoCancelEnabled() {
        // Same flag as isEchoCancellationEnabled, set by TK_startAcousticEchoCanceler.
        return echoCancelEnabled;
    }

    public boolean isEchoCancellationEnabled() {
        return echoCancelEnabled;
    }

    /** Set when software decoding starts with no view: the decoder then starts without a surface. */
    public boolean getNoMonitorFlag() {
        return noMonitorFlag;
    }

    public void setNoMonitorFlag(boolean flag) {
        // startShow also writes this flag when it creates a decode thread.
        noMonitorFlag = flag;
    }

    /** 0 once audio reception of a channel has stopped. */
    public void setAudioRecvState(int state) {
        audioRecvState = state;
    }

    public int getVideoFrameCount() {
        // Workers read and write this counter; the camera never changes it itself.
        return videoFrameCount;
    }

    public void setVideoFrameCount(int count) {
        videoFrameCount = count;
    }

    public int getTotalFrameCount() {
        return totalFrameCount;
    }

    public void setTotalFrameCount(int count) {
        totalFrameCount = count;
    }

    public void setIntervalCount(int count) {
        intervalCount = count;
    }

    public int getFlowFrameCount() {
        return flowFrameCount;
    }

    public void setFlowFrameCount(int count) {
        flowFrameCount = count;
    }

    public void setStartStreamTime(long time) {
        // Start times, stored for the workers.
        startStreamTime = time;
    }

    public long getIpCamStartTime() {
        return ipCamStartTime;
    }

    public void setIpCamStartTime(long time) {
        ipCamStartTime = time;
    }
}
