/*
 * Wraps one camera session of the TUTK IOTC Camera class for the playback screen. The constructor
 * builds four pieces: a decoder callback, an overlay click handler, an IOTC listener and a
 * reconnect task. It registers none of them and opens no connection itself. Listener events are
 * filtered to this instance, and usually to channelIndex. They are copied into public fields and
 * posted as Messages to the activity's Handler; session and IO-control events also go to
 * dataListener on the UI thread. Key frames and I-frames lead to requestInitialData, which sends
 * one batch of queries per instance. The remaining methods wrap sendIOCtrl, each with a command
 * type and a packed payload.
 */
package cn.welnovel.lhzm.d;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welnovel.lhzm.ui.activity.camera.CameraPlayActivity;

import com.hle.mankasmart.R;
import com.library.activity.BaseActivity;
import com.library.util.LogUtil;
import com.orhanobut.hawk.Hawk;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.MediaCodecListener;
import com.tutk.IOTC.Monitor;
import com.tutk.IOTC.NewMediaCodecMonitor;
import com.tutk.IOTC.Packet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class CameraChannel extends Camera {
    public boolean softDecodeFallbackFlag;
    /**
     * Last scale reported through the decoder callback's onZoom.
     */
    public float zoomScale;
    /**
     * Reset to false when onDecodeFailed stops the stream for a software-decode reload.
     */
    public boolean streamReady = false;
    /**
     * Last statusCode from debugChannelInfo for channelIndex.
     */
    public int channelStatus;
    public int lastError;
    /**
     * Either 1 or 3, set by the two mode buttons in the overlay click handler.
     */
    public int displayMode = 1;
    public int defaultQualityValue;
    public int videoMode;
    /**
     * Frame size from receiveFrameData or the MediaCodec monitor. A width of 0 during the hardware
     * check means no picture has been decoded yet.
     */
    public int videoWidth = 0;
    public int videoHeight = 0;
    /**
     * The AV channel that callbacks are filtered on and that most commands are sent to.
     */
    public int channelIndex = 0;
    public int playbackSpeed;
    /**
     * MediaCodec frames on this channel only raise event 10001 on errorListener; the default of -1
     * matches no channel.
     */
    public int secondaryChannel = -1;
    public String recordPath;
    public View overlayView;
    public RelativeLayout overlayLayout;
    public LinearLayout controlBarLeft;
    public LinearLayout controlBarRight;
    public TextView modeLabel;
    public TextView secondLabel;
    public TextView thirdLabel;
    public ImageView fullscreenIcon;
    public ImageView orientationButton;
    public LinearLayout bottomBar;
    /**
     * Last non-negative status from debugSessionInfo.
     */
    public int sessionStatus;
    public int lastSessionStat;
    public int lightBrightness;
    /**
     * Set by the first requestInitialData call and never cleared in this class, so the query batch
     * goes out once per instance.
     */
    public boolean dataRequested;
    /**
     * Counts I-frames that arrive while the MediaCodec monitor still reports width 0; drives the
     * fallback to software decoding.
     */
    public int hwCheckCount;
    /**
     * Set once the monitor reports a non-zero width, which ends the hardware check for good.
     */
    public boolean hwChecked;
    public OnCameraEventListener errorListener;
    /**
     * True once onDecodeFailed has switched to software decoding; it also stops that switch from
     * running twice.
     */
    public boolean softDecodeFallback;
    /**
     * Until this is set, receiveFrameDataForMediaCodec returns early for channelIndex frames.
     */
    public NewMediaCodecMonitor mediaCodecMonitor;
    public Monitor monitor;
    public Context activityContext;
    /**
     * Null unless the context is a CameraPlayActivity. Every Message sent through it carries this
     * camera in obj.
     */
    public Handler handler;

    // 数据接收监听器（用于传递回调到Activity）
    public OnDataReceivedListener dataListener;

    public int onlineNum;

    /**
     * Cumulative frame count from the last receiveFrameInfo.
     */
    public int frameCount;

    public int frameRate;
    public long bitRate;
    /**
     * Frames counted since the previous receiveFrameInfo.
     */
    public int frameDelta;
    public int incompleteFrameCount;
    // 设置数据接收监听器
    public void setDataListener(OnDataReceivedListener listener) {
        this.dataListener = listener;
    }

    // 数据接收监听器接口（用于传递回调到Activity）
    public interface OnDataReceivedListener {
        /**
         * For session events resultCode is the session status and data is null; for IO-control
         * events it is the message type and data is the payload.
         */
        void onDataReceived(CameraChannel camera, int resultCode, byte[] data);
    }

    /**
     * Set when the decoder delivers its first picture.
     */
    public boolean mediaCodecReady = false;
    /**
     * Synchronized list that disconnect() empties.
     */
    private List<AVIOCTRLDEFs.SStreamDef> streamDefs = Collections.synchronizedList(new ArrayList<AVIOCTRLDEFs.SStreamDef>());
    public int defaultStreamType = 3;
    public int defaultQuality = 3;
    private String deviceName;
    /**
     * Last non-null host given to the constructor or to either connect overload; the reconnect
     * task connects to it again.
     */
    public String connectHost;
    public String account;
    public String password;
    /**
     * Type of the last IO-control message matched to this camera and channel, from
     * receiveIOCtrlData or debugIOCtrlData.
     */
    public int lastIOCtrlType;
    public int lastIOCtrlDataSize;
    private View.OnClickListener clickListener;
    public IRegisterIOTCListener listener;
    public MediaCodecListener mediaCodecListener;
    public int channelIndex1;
    /**
     * Posted with no delay when status 3 arrives; removeCallbacks runs before each post so only
     * one copy waits in the queue.
     */
    private Runnable reconnectRunnable;
    private TextView modeButtonA;
    private TextView modeButtonB;

    public interface OnCameraEventListener {
        /**
         * Only called in this class with event code 10001, for frames on secondaryChannel.
         */
        void onCameraEvent(Camera camera, int channel, int eventCode);
    }

    public CameraChannel(Context context, String name, String host, String user, String pwd) {
        super();
        UUID.randomUUID();

        deviceName = name;
        activityContext = context;
        // With any other context the handler stays null. The null checks before each sendMessage
        // then skip the Messages, but dataListener still gets its callbacks.
        if (context instanceof CameraPlayActivity) {
            handler = ((CameraPlayActivity) activityContext).handler;
        }

        // A null host leaves connectHost null until a connect overload supplies one.
        if (host != null) {
            connectHost = host;
        }

        account = user;
        password = pwd;
        // On the first picture the activity is told the camera is ready. A decode failure switches
        // to software decoding once. A zoom change is recorded.
        mediaCodecListener = new MediaCodecListener() {
            @Override
            public void onFirstPicture() {
                mediaCodecReady = true;
                ((CameraPlayActivity) activityContext).onCameraReady(CameraChannel.this);
            }

            @Override
            public void onDecodeFailed() {   //改为软解模式

                if (softDecodeFallback) {
                    return;  //Already in soft decode mode
                }
                // The flag is set and stored in Hawk under hawk_run_soft before the stream stops,
                // so failures reported for later frames return at the guard above.
                softDecodeFallback = true;
                Hawk.put("hawk_run_soft", softDecodeFallback);
                // Re-create stream, now with software decoding
                stopShow(channelIndex);
                streamReady = false;

                // The reload waits 1000 ms after stopShow and then runs on the UI thread, where
                // the activity rebuilds the stream with software decoding.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((CameraPlayActivity) activityContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((CameraPlayActivity) activityContext).reloadVideo(CameraChannel.this);
                            }
                        });
                    }
                }, 1000);
                // If the screen is currently landscape, the activity re-enters full screen for
                // this camera.
                if (activityContext.getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE) {
                    ((CameraPlayActivity) activityContext).enterFullScreen(CameraChannel.this);
                }
            }

            @Override
            public void onZoom(float scale) {
                zoomScale = scale;
            }
        };


        // Overlay button click handling
        clickListener = new View.OnClickListener() {
            public void onClick(View v) {
                // The two mode buttons set the label and displayMode, then notify the activity
                // with 0. y0 toggles orientation and enters full screen only when going from
                // portrait to landscape. The other bound views match no case and do nothing.
                switch (v.getId()) {
                    case R.id.b3c:
                        modeLabel.setText(R.string.a79);
                        displayMode = 1;
                        ((CameraPlayActivity) activityContext).onDisplayModeChanged(CameraChannel.this, 0);
                        break;
                    case R.id.b33:
                        modeLabel.setText(R.string.a78);
                        displayMode = 3;
                        ((CameraPlayActivity) activityContext).onDisplayModeChanged(CameraChannel.this, 0);
                        break;
                    case R.id.y0:
                        if (activityContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                            ((BaseActivity) activityContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            ((CameraPlayActivity) activityContext).enterFullScreen(CameraChannel.this);

                        } else {
                            ((BaseActivity) activityContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                        }
                        break;

                }
            }
        };
        /**
         * IRegisterIOTCListener是媒体播放相关的监听器
         */
        listener = new IRegisterIOTCListener() {
            @Override
            public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNum, int frameCount, int incompleteFrameCount) {

                if (camera == CameraChannel.this) {
                    CameraChannel cameraChannel = CameraChannel.this;
                    if (avChannel != cameraChannel.channelIndex)
                        return;
                    // frameDelta is computed before frameCount is overwritten. For example, a
                    // previous count of 120 and a new one of 150 give 30.
                    cameraChannel.frameDelta = frameCount - cameraChannel.frameCount;
                    cameraChannel.onlineNum = onlineNum;
                    cameraChannel.frameRate = frameRate;
                    cameraChannel.bitRate = bitRate;
                    cameraChannel.incompleteFrameCount = incompleteFrameCount;
                    cameraChannel.frameCount = frameCount;

                    if (null != handler) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("avChannel", avChannel);
                        Message msg = handler.obtainMessage();
                        // The Message holds only the channel and the camera; the statistics stay
                        // in the fields set above.
                        msg.what = 99;
                        msg.setData(bundle);
                        msg.obj = camera;
                        handler.sendMessage(msg);

                    }
                }
            }

            @Override
            public void receiveFrameData(Camera mCamera, int sessionChannel, int frameWidth, int frameHeight, boolean isKeyFrame) {
                LogUtil.logErrorChunked("MyCamera", "=MyCameraListener=" + "receiveFrameData" + "===");

                if (mCamera != CameraChannel.this || sessionChannel != channelIndex) {
                    return;
                }

                // Every key frame calls requestInitialData, which sends its queries only the first
                // time. It also tells the activity the camera is ready.
                if (isKeyFrame) {  //关键帧
                    CameraChannel curr = (CameraChannel) mCamera;
                    CameraChannel.this.requestInitialData(curr);
                    ((CameraPlayActivity) activityContext).onCameraReady(curr);
                }

                videoWidth = frameWidth;
                videoHeight = frameHeight;
            }

            @Override
            public void receiveSessionInfo(final Camera curr, final int resultCode) {
                LogUtil.logErrorChunked("MyCamera", "==== receiveSessionInfo ==== stat = " + resultCode);
                if (curr == CameraChannel.this) {

                    if (null != handler) {
                        Bundle bundle = new Bundle();
                        Message msg = handler.obtainMessage();
                        // Session result codes, channel statuses and IO-control types are all sent
                        // as raw what values, next to the fixed codes 96, 97 and 99, so they share
                        // one value space in the handler.
                        msg.what = resultCode;
                        msg.setData(bundle);
                        msg.obj = curr;
                        handler.sendMessage(msg);
                    }


                    // 在UI线程中回调（如果需要）
                    ((BaseActivity) activityContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dataListener != null) {
                                dataListener.onDataReceived((CameraChannel) curr, resultCode, null);

                                if (resultCode == 8 || resultCode == 6) {


                                    disconnect();

                                }


                                LogUtil.logErrorChunked("MyCamera", "receiveSessionInfo mDataListener.onReceiveDataByte resultCode=" + resultCode);
                            }


                        }
                    });


                }

                // Status 3 tells the activity the camera is disconnected and restarts the
                // reconnect task.
                if (resultCode == 3) {   //断开状态
                    LogUtil.logErrorChunked("MyCamera", "===通道断开,重新连接=====");
                    if (activityContext instanceof CameraPlayActivity) {
                        ((CameraPlayActivity) activityContext).onCameraDisconnected((CameraChannel) curr);
                    }

                    handler.removeCallbacks(reconnectRunnable);
                    handler.postDelayed(reconnectRunnable, 0);
                }
            }

            @Override
            public void receiveChannelInfo(Camera curr, int avChannel, int channelStatus) {
                LogUtil.logInfo("MyCamera", "==== receiveChannelInfo ==== chanel = " + avChannel);
                // Only a status for the matching channel is posted to the handler.
                if (channelIndex == avChannel) {
                    final CameraChannel camera = (CameraChannel) curr;
                    if (curr == CameraChannel.this && avChannel == camera.channelIndex && handler != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("avChannel", avChannel);
                        Message msg = handler.obtainMessage();
                        msg.what = channelStatus;
                        msg.setData(bundle);
                        msg.obj = curr;
                        handler.sendMessage(msg);
                    }
                }


                if (channelStatus == 3) {   //断开状态
                    LogUtil.logErrorChunked("MyCamera", "===通道断开,重新连接===camera");
                    if (activityContext instanceof CameraPlayActivity) {
                        ((CameraPlayActivity) activityContext).onCameraDisconnected((CameraChannel) curr);
                    }

                    handler.removeCallbacks(reconnectRunnable);
                    handler.postDelayed(reconnectRunnable, 0);  //0s后再次连接
                }
            }

            //通道接收到的数据
            @Override
            public void receiveIOCtrlData(Camera curr, int sessionChannel, int avIOCtrlMsgType, byte[] data) {
                LogUtil.logErrorChunked("MyCamera", "=MyCameraListener=" + "receiveIOCtrlData===" + avIOCtrlMsgType);
                // The payload goes to the handler in the bundle under "data". When it is non-null,
                // it also goes to dataListener on the UI thread.
                if (channelIndex == sessionChannel && curr == CameraChannel.this) {
                    final CameraChannel channel = (CameraChannel) curr;
                    if (CameraChannel.this.handler != null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("avChannel", sessionChannel);
                        bundle.putByteArray("data", data);
                        Message msg = CameraChannel.this.handler.obtainMessage();
                        msg.what = avIOCtrlMsgType;
                        msg.setData(bundle);
                        msg.obj = curr;
                        CameraChannel.this.handler.sendMessage(msg);
                    }

                    ((BaseActivity) activityContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dataListener != null && data != null) {
                                dataListener.onDataReceived(channel, avIOCtrlMsgType, data);
                                LogUtil.logErrorChunked("MyCamera", "receiveIOCtrlData mDataListener.onReceiveDataByte");
                            }


                        }
                    });


                    lastIOCtrlType = avIOCtrlMsgType;
                }
                LogUtil.logErrorChunked("MyCamera", "====== receiveIOCtrlData ====== type = " + avIOCtrlMsgType + "=avChannel=" + sessionChannel + "===" + channelIndex + "===" + secondaryChannel);
            }


            @Override
            public void retStartListen(Camera camera, int avChannel, Boolean result) {
                LogUtil.logErrorChunked("MyCamera", "=retStartListen=");

            }

            @Override
            public void retStartChannel(Camera mCamera, int avChannel, int resultCode) {
                LogUtil.logErrorChunked("MyCamera", "=MyCameraListener=" + "retStartChannel" + "===" + resultCode);

                // The start-channel result reaches the handler as code 97, with the value under
                // "ret".
                if (channelIndex != avChannel) {
                    return;
                }
                LogUtil.logErrorChunked("MyCamera", "==== retStartChannel ==== ret = " + resultCode);
                if (mCamera == CameraChannel.this && handler != null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("ret", resultCode);
                    Message msg = handler.obtainMessage();
                    msg.what = 97;
                    msg.setData(bundle);
                    msg.obj = mCamera;
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void debugIOCtrlData(Camera mCamera, int sessionChannel, int avIOCtrlMsgType, int dataSize, byte[] data) {
                LogUtil.logErrorChunked("MyCamera", "=MyCameraListener=" + "debugIOCtrlData" + "===" + avIOCtrlMsgType + "===" + dataSize);
                if (channelIndex != sessionChannel) {
                    return;
                }

                // Like debugSessionInfo and debugChannelInfo, this sends a bare code 96 Message.
                // The details stay in lastIOCtrlType and lastIOCtrlDataSize, or in sessionStatus
                // and channelStatus.
                if (mCamera == CameraChannel.this) {
                    if (handler != null) {
                        Message msg = handler.obtainMessage();
                        msg.what = 96;
                        msg.obj = mCamera;
                        handler.sendMessage(msg);
                    }
                    lastIOCtrlType = avIOCtrlMsgType;
                    lastIOCtrlDataSize = dataSize;
                }
            }

            @Override
            public void receiveFrameDataForMediaCodec(Camera curr, int sessionChannel, byte[] frameData, int frameSize, int frameNo, byte[] frameInfo, boolean isIFrame, int codecId) {

                // Runs once per MediaCodec frame: it tracks size changes, runs the hardware-decode
                // check and requests initial data on I-frames.
                if (curr != CameraChannel.this)
                    return;
                if (channelIndex == sessionChannel) {
                    if (mediaCodecMonitor == null)
                        return;
                    // Any size change from the monitor, including the first non-zero size, calls
                    // requestInitialData before the new size is stored.
                    if (videoWidth != mediaCodecMonitor.getVideoWidth()
                            || videoHeight != mediaCodecMonitor.getVideoHeight()) {
                        requestInitialData((CameraChannel) curr);
                        videoWidth = mediaCodecMonitor.getVideoWidth();
                        videoHeight = mediaCodecMonitor.getVideoHeight();
                    }

                    // The check begins only after initial data was requested. The first non-zero
                    // width ends it and resets the count.
                    if (dataRequested && !hwChecked) {
                        if (videoWidth == 0) {
                            // The count has to exceed 5 first, so the fallback comes at the 7th
                            // flagged frame with no width. After that, onDecodeFailed() is called for every
                            // frame, but its guard makes the extra calls do nothing.
                            if (hwCheckCount > 5) {
                                LogUtil.logErrorChunked("MyCamera", "==== checkForHw>5 Run ====");

                                ((BaseActivity) activityContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        ((CameraChannel) curr).mediaCodecListener.onDecodeFailed();
                                    }
                                });
                            }
                            if (isIFrame) {
                                hwCheckCount++;
                            }
                        } else {
                            hwChecked = true;
                            hwCheckCount = 0;
                        }
                    }

                    if (isIFrame) {
                        requestInitialData((CameraChannel) curr);
                    }
                } else if (secondaryChannel == sessionChannel) {
                    if (null != errorListener) {
                        errorListener.onCameraEvent(curr, sessionChannel, 10001);
                    }
                }
            }

            @Override
            public void debugSessionInfo(Camera mCamera, int statusCode) {
                LogUtil.logErrorChunked("MyCamera", "==== debugSessionInfo ==== stat = " + statusCode);
                if (mCamera == CameraChannel.this) {
                    lastSessionStat = statusCode;

                    // Negative codes are kept only in lastSessionStat.
                    if (statusCode >= 0) {
                        sessionStatus = statusCode;
                    }
                    if (handler != null) {
                        Message msg = handler.obtainMessage();
                        msg.what = 96;
                        msg.obj = mCamera;
                        handler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void debugChannelInfo(Camera mCamera, int aVChannel, int statusCode) {
                LogUtil.logErrorChunked("MyCamera", "==== debugChannelInfo == = " + statusCode);

                if (channelIndex != aVChannel) {
                    return;
                }
                if (mCamera == CameraChannel.this) {
                    if (handler != null) {
                        Message msg = handler.obtainMessage();
                        msg.what = 96;
                        msg.obj = mCamera;
                        handler.sendMessage(msg);
                    }
                    channelStatus = statusCode;
                }
            }
        };

        // 会话或通道断开时重新连接，之后每 10 秒再检查一次
        reconnectRunnable = new Runnable() {
            @Override
            public void run() {
                // Returns without rescheduling once both session and channel are connected, which
                // ends the repeated checks.
                if (isSessionConnected() && isChannelConnected(channelIndex)) {
                    return;
                }
                boolean sessionConnected1 = isSessionConnected();
                boolean channelConnected1 = isChannelConnected(channelIndex);
                LogUtil.logErrorChunked("MyCamera", "===通道断开,重新连接===" + sessionConnected1 + "===" + channelConnected1);

                // Stops the channel and disconnects, which also empties streamDefs. 200 ms later
                // it reconnects to connectHost, restarts the channel with the stored credentials
                // and schedules the next check.
                stop(channelIndex);
                disconnect();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        connect(connectHost);
                        start(channelIndex, account, password);
                        handler.postDelayed(reconnectRunnable, 10 * 1000);

                    }
                }, 200);
            }
        };

    }


    /**
     * Gives each view passed in the shared overlay click handler.
     */
    private void bindClickListeners(View... views) {
        for (View v : views) {
            v.setOnClickListener(clickListener);
        }
    }

    /**
     * Must run before any overlay click, since the click handler writes to modeLabel, which stays
     * null until this method runs. The layout is inflated without a parent, so overlayView is not
     * attached to any view here.
     */
    public void initOverlayView() {
        overlayView = LayoutInflater.from(activityContext).inflate(R.layout.os, null);
        modeLabel = (TextView) overlayView.findViewById(R.id.awq);
        secondLabel = (TextView) overlayView.findViewById(R.id.avg);
        thirdLabel = (TextView) overlayView.findViewById(R.id.awe);
        fullscreenIcon = (ImageView) overlayView.findViewById(R.id.z3);
        orientationButton = (ImageView) overlayView.findViewById(R.id.y0);
        overlayView.findViewById(R.id.b64);
        modeButtonA = (TextView) overlayView.findViewById(R.id.b33);
        modeButtonB = (TextView) overlayView.findViewById(R.id.b3c);
        bindClickListeners(modeLabel, secondLabel, thirdLabel, fullscreenIcon, orientationButton, modeButtonA, modeButtonB);
    }

    /**
     * 设置控制指令
     */
    public void setStreamControl(final int channel, final int command) {
        // The channel argument goes into the packed request, but the command is always sent on
        // channelIndex. The value is cast to a byte, so only the low 8 bits are kept; for example,
        // 300 becomes 44.
        sendIOCtrl(channelIndex, 800, AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(channel, (byte) command));
    }

    /**
     * 设置亮度
     */
    public void setBrightness(final int channel, final int brightness) {
        // Same pattern as setStreamControl: sent on channelIndex, with the value cut to one byte.
        sendIOCtrl(channelIndex, 1540, AVIOCTRLDEFs.SMsgAVIoctrlSetBrightReq.parseContent(channel, (byte) brightness));
    }

    /**
     * 设置对比度
     */
    public void setContrast(final int channel, final int contrast) {
        sendIOCtrl(channelIndex, 1544, AVIOCTRLDEFs.SMsgAVIoctrSetContrastReq.parseContent(channel, (byte) contrast));
    }

    /**
     * 获取配置亮度指令
     */
    public void getBrightness(final int channel) {
        // These getters send on the channel passed in, unlike the setters above, which always use
        // channelIndex.
        sendIOCtrl(channel, 1538, AVIOCTRLDEFs.SMsgAVIoctrlGetBrightReq.parseContent(channel));
    }

    /**
     * 获取配置对比度指令
     */
    public void getContrast(final int channel) {
        sendIOCtrl(channel, 1542, AVIOCTRLDEFs.SMsgAVIoctrlGetContrastReq.parseContent(channel));
    }

    public void getStreamControl(final int channel) {
        sendIOCtrl(channel, 802, AVIOCTRLDEFs.SMsgAVIoctrlGetStreamCtrlReq.parseContent(channel));
    }

    public void sendRawInt(final int opCode) {
        // opCode is packed as four little-endian bytes; for example, 1 becomes 01 00 00 00.
        sendIOCtrl(channelIndex, 8194, Packet.intToByteArray_Little(opCode));
    }

    public void getAudioFormat(final int channel) {
        sendIOCtrl(channel, 810, AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent(channel));
    }

    public void startLiveStream() {
        // Sends an empty type 8224 request, then asks for stream control on channelIndex.
        sendIOCtrl(channelIndex, 8224, new byte[0]);
        getStreamControl(channelIndex);
    }

    public void getVideoMode(final int channelIndex) {
        sendIOCtrl(channelIndex, 882, AVIOCTRLDEFs.SMsgAVIoctrlGetVideoModeReq.parseContent(channelIndex));
    }

    public void setTimeZoneData(final int sessionChannel, final byte[] timeZoneData, final int cameraType) {
        sendIOCtrl(sessionChannel, 8250, AVIOCTRLDEFs.SMsgAVIoctrlNewTimeZone.parseContent(timeZoneData, cameraType));
    }

    public void requestSdCardStatus() {
        sendIOCtrl(channelIndex, 8228, new byte[0]);
    }

    public void requestStorageInfo() {
        // Sends exactly the same request as requestSdCardStatus.
        requestSdCardStatus();
    }

    public void formatStorage() {
        // The format request always carries 0, whatever channelIndex is.
        sendIOCtrl(channelIndex, 896, AVIOCTRLDEFs.SMsgAVIoctrlFormatExtStorageReq.parseContent(0));
    }

    public void getMotionDetect() {
        sendIOCtrl(channelIndex, 806, AVIOCTRLDEFs.SMsgAVIoctrlGetMotionDetectReq.parseContent(channelIndex));
    }

    public void getEnvironment() {
        sendIOCtrl(channelIndex, 866, AVIOCTRLDEFs.SMsgAVIoctrlGetEnvironmentReq.parseContent(channelIndex));
    }

    public void setMotionDetect(final int recordType, final int channel) {
        sendIOCtrl(channelIndex, 804, AVIOCTRLDEFs.SMsgAVIoctrlSetMotionDetectReq.parseContent(recordType, channel));
    }


    public void getTimeZone(final int sessionChannel) {
        sendIOCtrl(sessionChannel, 8248, AVIOCTRLDEFs.SMsgAVIoctrlNewTimeZone.parseContent());
    }


    public void sendRawIoctrl(final byte[] data) {
        sendIOCtrl(channelIndex, 8226, data);
    }

    public void setTimeZone(final int mode) {
        // Sends an environment-set request, type 864, with mode cut to one byte.
        sendIOCtrl(channelIndex, 864, AVIOCTRLDEFs.SMsgAVIoctrlSetEnvironmentReq.parseContent(channelIndex, (byte) mode));
    }

    public void setVideoMode(final int channel, final int mode) {
        sendIOCtrl(channelIndex, 880, AVIOCTRLDEFs.SMsgAVIoctrlSetVideoModeReq.parseContent(channel, (byte) mode));
    }

    public String getDeviceName() {
        return this.deviceName;
    }

    public void setDeviceName(final String name) {
        this.deviceName = name;
    }

    public String getPassword() {
        return this.password;
    }

    /**
     * Both connect overloads call the base first and keep the host only when it is non-null, so
     * null leaves the previous connectHost for reconnects.
     */
    @Override
    public void connect(final String ip, final String pwdNew) {
        super.connect(ip, pwdNew);
        if (ip != null) {
            connectHost = ip;
        }
    }

    public void setImageParams(final int mode, final int resolution) {
        sendIOCtrl(channelIndex, 8198, CameraParamBuilder.packTwoInts(mode, resolution));
    }

    public String getConnectHost() {
        return this.connectHost;
    }

    @Override
    public void disconnect() {
        // The stream definitions are cleared after the base disconnect, so a reconnect starts with
        // an empty list.
        super.disconnect();

        streamDefs.clear();
    }

    @Override
    public boolean unregisterIOTCListener(IRegisterIOTCListener listener) {
        return super.unregisterIOTCListener(listener);
    }

    @Override
    public void connect(final String host) {
        super.connect(host);
        if (host != null) {
            connectHost = host;
        }

    }

    public void requestDeviceStatus() {
        // Like the requests that follow, this sends its type with an empty payload on
        // channelIndex.
        sendIOCtrl(channelIndex, 8220, new byte[0]);
    }

    public void requestCapability() {
        sendIOCtrl(channelIndex, 8196, new byte[0]);
    }

    public void sendRequest8010() {
        sendIOCtrl(channelIndex, 32784, new byte[0]);
    }

    public void requestRecordStatus() {
        sendIOCtrl(channelIndex, 8192, new byte[0]);
    }

    public void sendRequest2034() {
        sendIOCtrl(channelIndex, 8244, new byte[0]);
    }

    public void sendRequest202E() {
        sendIOCtrl(channelIndex, 8238, new byte[0]);
    }

    public void requestInitialData(final CameraChannel camera) {
        // Calls for any other camera are ignored.
        if (camera != this)
            return;
        if (!camera.dataRequested) {
            camera.dataRequested = true;
            // The count resets only while still on hardware decoding.
            if (!camera.softDecodeFallback) {
                camera.hwCheckCount = 0;
            }
            // Sends five queries on channelIndex: audio format, stream control, brightness,
            // contrast and video mode.
            camera.getAudioFormat(camera.channelIndex);
            camera.getStreamControl(camera.channelIndex);
            camera.getBrightness(camera.channelIndex);
            camera.getContrast(camera.channelIndex);
            camera.getVideoMode(camera.channelIndex);
            LogUtil.logErrorChunked("MyCamera", "getCameraData获取数据指令已发");
        }
    }
}
