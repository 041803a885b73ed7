/*
 * Declares the abstract camera operations a concrete camera class must implement. They cover
 * connecting, starting channels and display, frame and audio output, sound to and from the device,
 * echo cancelling, snapshots, recording, RDT transfer and listener registration. The class has no
 * state or code of its own, so every behaviour, including what each boolean result means, comes
 * from the subclass. Several parameters are adapter classes from this package, whose defaults
 * either do nothing or throw NullPointerException.
 */
package com.tutk.IOTC.listener;

public abstract class CameraApi {
    public abstract void TK_start(int avChannel);
    public abstract void TK_stop(int avChannel);
    public abstract void TK_connect(String id, String nickname, String password);
    public abstract void TK_disconnect();
    /**
     * FrameInfoAdapter.onFrame throws NullPointerException unless overridden, so the listener
     * passed here must override it before any frame reaches it.
     */
    public abstract void TK_setOnDecodeListener(FrameInfoAdapter listener);
    /**
     * DisplayYuvTag declares no methods, so this registration offers the implementation no
     * callback through that type.
     */
    public abstract boolean TK_registerDisplayYuvListener(DisplayYuvTag listener);
    public abstract boolean TK_unRegisterDisplayYuvListener(DisplayYuvTag listener);
    /**
     * Takes no listener, unlike its register counterpart below; ChannelDataAdapter.onData throws
     * NullPointerException unless a subclass overrides it.
     */
    public abstract void TK_unRegisterFrameInfoListener();
    public abstract void TK_registerFrameInfoListener(ChannelDataAdapter listener);
    public abstract boolean TK_registerVideoDataListeners(FrameDataAdapter listener);
    public abstract boolean TK_unregisterVideoDataListeners(FrameDataAdapter listener);
    /**
     * All IOTCEventAdapter methods are empty, so a subclass overrides only the callbacks it needs;
     * CameraConnectThread sends session codes to the camera's event adapters.
     */
    public abstract boolean TK_registerIOTCListener(IOTCEventAdapter listener);
    public abstract boolean TK_unregisterIOTCListener(IOTCEventAdapter listener);
    public abstract boolean TK_registerYuvListener(YuvFrameListener listener);
    public abstract boolean TK_unRegisterYuvListener(YuvFrameListener listener);
    public abstract boolean TK_registerRgbListener(RgbFrameListener listener);
    public abstract boolean TK_unRegisterRgbListener(RgbFrameListener listener);
    public abstract void TK_setOutputFrameData(int avIndex, boolean outputDirect);
    public abstract void TK_setOutputAudioData(int avIndex, boolean outputDirect);
    public abstract int TK_getFreeChannelCommand();
    /**
     * AudioDataAdapter throws NullPointerException from both onAudioData overloads, so the
     * listener must override each one it may receive; the matching unregister call takes no
     * argument.
     */
    public abstract void TK_registerAudioListener(AudioDataAdapter listener);
    public abstract void TK_unregisterAudioListener();
    public abstract void TK_sendAecAudio(int channel, byte[] data, int offset, boolean storeAudio);
    public abstract void TK_startRecvAudio(int channelIndex);
    public abstract void TK_stopRecvAudio(int channelIndex);
    public abstract void TK_sendIOCtrlToChannel(int channelIndex, int type, byte[] result);
    public abstract int TK_getAudioOutputCodecId(int avIndex);
    public abstract void TK_setAudioInputCodecId(int avIndex, int id);
    public abstract int TK_getVideoCodecId(int avIndex);
    public abstract int TK_getAudioInputCodecId(int avIndex);
    public abstract int TK_getAVChannelCount();
    public abstract void TK_startAcousticEchoCanceler();
    public abstract void TK_stopAcousticEchoCanceler();
    public abstract void TK_startSendAudioChannel(int channelIndex);
    public abstract void TK_stopSendAudioChannel(int channelIndex);
    public abstract void TK_playAECAudio(byte[] audioBuffer, int offset, int bufferSize, boolean localPlay);
    public abstract void TK_setAcousticEchoCancelerDelaySize(int channelIndex, int delaySize);
    public abstract void TK_startSoundToDevice(int channelIndex, boolean isMute);
    /**
     * Same as the overload above, with an added deviceType.
     */
    public abstract void TK_startSoundToDevice(int channelIndex, boolean isMute, int deviceType);
    public abstract void TK_stopSoundToDevice(int channelIndex);
    public abstract void TK_startSoundToPhone(int channelIndex, boolean isMute);
    public abstract void TK_setSnapshot(int channelIndex, String path);
    public abstract boolean TK_setSnapshotByCurrentBitmap(int channelIndex, String path, long timestamp);
    public abstract void TK_stopSoundToPhone(int path);
    /**
     * Overload of TK_start(int) that also takes a format.
     */
    public abstract void TK_start(int channelIndex, int format);
    public abstract void TK_startShow(int channelIndex, boolean useDirectByteBuffer, boolean useGuardedBuffer, boolean scaleFrame);
    public abstract void TK_stopShow(int channelIndex);
    public abstract void TK_startShowWithYUV(int channelIndex, boolean useDirectByteBuffer, boolean useGuardedBuffer, boolean scaleFrame);
    public abstract void TK_startShowWithRGB(int channelIndex, boolean useDirectByteBuffer, boolean useGuardedBuffer, boolean scaleFrame);
    /**
     * Takes no channel index, unlike TK_stopShow(int).
     */
    public abstract void TK_stopShow();
    public abstract void TK_startRecvFrame(int channelIndex, boolean useDirectByteBuffer);
    public abstract void TK_stopRecvFrame(int channelIndex);
    /**
     * All CameraStatusListener methods are empty, so any subset of them can be overridden.
     */
    public abstract boolean TK_unRegisterRDTListener(CameraStatusListener listener);
    public abstract boolean TK_registerRDTListener(CameraStatusListener listener);
    public abstract void TK_initRDT();
    public abstract void TK_destroyRDT();
    public abstract void TK_writeRDT(byte[] data);
    public abstract void TK_readRDT(String channelName);
    public abstract void TK_createExitRDT();
    public abstract void TK_exitRDT();
    public abstract void TK_createRDT(int channelIndex);
    public abstract void TK_connectRDT(int channelIndex);
    /**
     * StubCallback.execute throws NullPointerException unless a subclass overrides it.
     */
    public abstract void TK_setCameraListener(StubCallback callback);
    public abstract boolean TK_isSessionConnected();
    public abstract boolean TK_startRecordingForChannel(String path, boolean pause, int audioChannel, long timestamp);
    public abstract boolean TK_startRecordingWithoutAudio(String path, boolean pause, int audioChannel, long timestamp);
    public abstract boolean TK_stopRecording(int audioChannel);
    public abstract void TK_downloadData(String channelName, int timeout);
    public abstract boolean TK_isChannelConnected(int channelIndex);

    public abstract long TK_getServiceTypeOfChannel(int checkChannelIndex);

    public abstract boolean TK_registerKYSDKListeners(AudioDataListener2 listener);

    public abstract boolean TK_unregisterKYSDKListeners(AudioDataListener2 listener);
}
