/*
 * Holds the state of one audio/video channel: its number and AV index, the service type and the
 * speak codec it implies, stream statistics and format fields, the queues for IO control commands
 * and for video and audio frames, and the worker threads that serve the channel. Worker threads
 * use the public fields directly; DecodeAudioThread, for one, polls AudioFrameQueue and keeps
 * running only while it is the thread stored in threadDecodeAudio.
 */
package com.tutk.IOTC;

import android.graphics.Bitmap;
import android.view.TextureView;

import com.tutk.utils.Logger;

public class AVChannel {

	/**
	 * Stays -1 until setAVIndex is called; reads and writes go through synchronized accessors.
	 */
	private volatile int avIndex = -1;
	private volatile int channel = -1;
	/**
	 * -1 means no service type has been set yet; setServiceType also derives mAudioSpeakCodec from
	 * it.
	 */
	private long serviceType = -1;
	private int sampleRate = 0;

	public int VideoFPS = 0;
	public int VideoBPS = 0;
	public int VideoAllFPS = 0;
	public int mVideoWith = 0;
	public int mVideoHeight = 0;
	public int AudioBPS = 0;
	public int mVideoCodec = 0;
	public int mAudioListenerCodec = 0;
	public int mAudioSpeakCodec = 0;
	public boolean isSnapshot;
	public String snapPath;
	public Bitmap bitmapDVR;

	public int flowInfoInterval = 0;

	public int videoFrmCount = 0;
	public long startRecvVideoTime = 0;

	private final String tag = "AVChannel";
	private boolean hwDecode = false;
	private boolean listening = false;
	private boolean outputFrameData = false;
	private boolean outputAudioData = false;
	/**
	 * Raised by setTextureView and cleared only through setmIsChanged; setmTextureView swaps the
	 * view without raising it.
	 */
	private boolean mIsChanged = false;  //two TextureView switch mark

	public IOCtrlQueue IOCtrlQueue;
	public FrameQueue VideoFrameQueue;
	public FrameQueue AudioFrameQueue;
	// 取圖
	public IHardSnapshot mIHardSnapshot;
	// 本地錄影
	public LocalRecording mLocalRecording = null;

	public ThreadOnlyRecvAudioData threadOnlyRecvAudioData = null;
	public ThreadOnlyRecvVideoFrame threadOnlyRecvVideoFrame = null;
	public StartDevThread threadStartDev = null;// 发送启动命令线程
	public RecvIOCtrlThread threadRecvIOCtrl = null;
	public SendIOCtrlThread threadSendIOCtrl = null;
	public RecvAudioThread threadRecvAudio = null;
	/**
	 * A running DecodeAudioThread compares itself with this field on every loop pass, so storing
	 * another thread here or clearing it ends the old thread's loop.
	 */
	public DecodeAudioThread threadDecodeAudio = null;
	public ThreadPlayAudio mThreadPlayAudio = null;
	public VideoRecvThread threadRecvVideo = null;
	public SoftwareVideoDecodeThread threadDecVideo = null;// 软解码视频线程
	public ThreadMediaCodecRecvVideo threadMediaCodecRecvVideo = null;// 硬解码视频线程
	public AudioSendThread mThreadSendAudio = null;
	public AecAudioSendThread mThreadSendAudioForAEC = null;

	private TextureView mTextureView = null;

	/**
	 * Each channel gets its own command queue, frame queues and LocalRecording; avIndex stays -1
	 * until it is set.
	 */
	public AVChannel(int channel) {
		this.channel = channel;
		serviceType = -1;
		// The chained assignment sets all four counters to zero.
		flowInfoInterval = VideoFPS = VideoBPS = AudioBPS = 0;
		IOCtrlQueue = new IOCtrlQueue();
		VideoFrameQueue = new FrameQueue();
		AudioFrameQueue = new FrameQueue();
		mLocalRecording = new LocalRecording();
	}

	protected void setOutputAudioData(boolean outputAudioData) {
		this.outputAudioData = outputAudioData;
	}

	protected void setOutputFrameData(boolean outputFrameData) {
		this.outputFrameData = outputFrameData;
	}

	public synchronized int getAVIndex() {
		return avIndex;
	}

	public int getChannel() {
		return channel;
	}

	public IOCtrlQueue getIOCtrlQueue() {
		return IOCtrlQueue;
	}

	public synchronized int getSampleRate() {
		return sampleRate;
	}

	public synchronized long getServiceType() {
		return serviceType;
	}

	public TextureView getmTextureView() {
		return mTextureView;
	}

	public boolean isHwDecode() {
		return hwDecode;
	}

	public boolean isListening() {
		return listening;
	}

	public boolean isOutputAudioData() {
		return outputAudioData;
	}

	public boolean isOutputFrameData() {
		return outputFrameData;
	}

	public boolean ismIsChanged() {
		return mIsChanged;
	}

	public void registerHardSnapshot(IHardSnapshot mIHardSnapshot) {
		this.mIHardSnapshot = mIHardSnapshot;
	}

	public synchronized void setAVIndex(int avIndex) {
		this.avIndex = avIndex;
	}

	public void setHwDecode(boolean hwDecode) {
		this.hwDecode = hwDecode;
	}

	public void setListening(boolean listening) {
		this.listening = listening;
	}

	public synchronized void setSampleRate(int sampleRate) {
		this.sampleRate = sampleRate;
	}

	public synchronized void setServiceType(long serviceType) {
		this.serviceType = serviceType;
		// Bit 0x1000 of serviceType chooses the speak codec: 0x1000 gives 139, and 0 gives 141.
		mAudioSpeakCodec = (serviceType & 0x1000L) == 0L ? 141 : 139;
	}

	/**
	 * Unlike setmTextureView, this also raises mIsChanged so the change can be noticed.
	 */
	public void setTextureView(TextureView textureView) {
		this.mTextureView = textureView;
		mIsChanged = true;
		Logger.debug("VideoMonitor", "setTextureView  .mIsChanged:"+mIsChanged);
	}

	public void setmIsChanged(boolean mIsChanged) {
		this.mIsChanged = mIsChanged;
	}

	public void setmTextureView(TextureView mTextureView) {
		this.mTextureView = mTextureView;
	}

	public void unregisterHardSnapshot() {
		this.mIHardSnapshot = null;
	}
}
