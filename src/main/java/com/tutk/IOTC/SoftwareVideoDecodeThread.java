/*
 * Runs a thread that takes frames from the channel's video frame queue, decodes them in software
 * with FFmpeg, and passes the results to the camera's listeners, recorder and snapshot hook. Each
 * pass of the loop polls one frame. It may drop P frames when the queued backlog grows too long,
 * and it re-initialises the decoder when the channel's texture view changes. Split frames of codec
 * 79 are joined before decoding, output is paced by sleeping, and listeners are notified. The loop
 * ends when requestStop clears the running flag or when the channel's threadDecVideo no longer
 * refers to this thread; the decoder, surface and recorder state are then released and the
 * channel's size is reset.
 */
package com.tutk.IOTC;

import android.view.Surface;

import com.tutk.IOTC.listener.RgbFrameListener;
import com.tutk.IOTC.listener.YuvFrameListener;
import com.tutk.utils.HexUtil;
import com.tutk.utils.Logger;
import com.tutk.ffmpeg.FFmpeg;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class SoftwareVideoDecodeThread extends Thread {
	private final String debugTag = new StringBuilder().append("Debug_ThreadDecodeVideo").append(SoftwareVideoDecodeThread.class.getSimpleName()).toString();
	private final String logTag = "IOTCamera_ThreadDecodeVideo";
	private Camera camera = null;
	private AVChannel channel = null;
	private final Object lock = new Object();
	private boolean running = false;
	private boolean pending = false;
	private int video_epts = 0;
	private long curtime = 0L;
	private Camera.DecodeState m_DecodeState = Camera.DecodeState.DEFAULT;
	/**
	 * These hold the split-frame state across loop passes: buffered parts, their summed length,
	 * and the joined buffer passed to the decoder once the end part arrives.
	 */
	private List<byte[]> videoPartList=new ArrayList<byte[]>();
	private byte[] videoData = null;
	private int videoLen=0;
	/**
	 * Compared with the first and last four hex characters of a codec-79 frame, that is, its first
	 * and last two bytes.
	 */
	private String mStartFlag="ffd8";
	private String mEndFlag="ffd9";
	/**
	 * True when the current codec-79 frame lacks the start marker, the end marker, or both.
	 */
	private boolean isMulitePart=false;
	public SoftwareVideoDecodeThread(AVChannel channel, Camera camera) {
		super();
		this.channel = channel;
		this.camera = camera;
	}

	@Override
	public void run() {

		Logger.info(logTag, "AVChannel:" + channel.getChannel()+",===ThreadSoftwareDecodeVideo start=== "+
				channel.getChannel());

		if (camera == null) {
			Logger.error(logTag, "AVChannel:" + channel.getChannel()+
            		"===ThreadSoftwareDecodeVideo mCamera==null exit===");
			return;
		}

		System.gc();

		YuvFrameListener onDecoderYuvListener = null;

		// Only the last listener in each list is kept, so at most one YUV and one RGB listener get
		// frames from this thread.
		if (camera != null) {
			ArrayList<YuvFrameListener> listeners = camera.getYuvListeners();
			for (int i = 0; i < camera.getYuvListeners().size(); i++) {
				onDecoderYuvListener = listeners.get(i);
				Logger.info(logTag, "AVChannel:" + channel.getChannel()+"---软解 onDecoderYuvListener---" + 
						onDecoderYuvListener);
			}
		}

		RgbFrameListener onDecoderRgbListener = null;
		if (camera != null) {
			ArrayList<RgbFrameListener> listeners = camera.getRgbListeners();
			for (int i = 0; i < camera.getRgbListeners().size(); i++) {
				onDecoderRgbListener = listeners.get(i);
				Logger.info(logTag, "AVChannel:" + channel.getChannel()+"---软解 onDecoderRgbListener---" + 
						onDecoderRgbListener);
			}
		}

		// Counters and the FPS value are zeroed so that statistics start fresh for this decoding
		// session.
		camera.setVideoFrameCount(0);
		video_epts = 0;
		channel.VideoFPS = 0;
		running = true;
		FrameQueue videoFrameQueue = null;
		int videoQueueFrameSize = 0;
		FFmpeg mFFmpeg = new FFmpeg();
		Surface mSurface = null;
		int[] VideoWH=new int[2];
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss|SSS");
		sdf.setTimeZone(TimeZone.getDefault());
		long clear = 0l;
		int VideoTime = 0;
		int extraMS = 0;
		// Replacing channel.threadDecVideo with another thread also stops this loop, even if
		// requestStop is never called.
		while (running && this == channel.threadDecVideo) {

			videoFrameQueue =channel==null?null: channel.VideoFrameQueue;
			videoQueueFrameSize = videoFrameQueue==null?0:videoFrameQueue.size();

			if (videoQueueFrameSize > 0) {
				AVFrame tmpAVFrame = channel.VideoFrameQueue.poll();
				if (tmpAVFrame != null) {
					int videoDataLen = tmpAVFrame.getFrmSize();

					// While dropping, listeners are still told about each skipped frame (the flags
					// passed differ from the decoded case) so they can track frame numbers.
					if (m_DecodeState == Camera.DecodeState.START) {

						boolean isIFrame = tmpAVFrame.isIFrame();
						if (!isIFrame && tmpAVFrame.getCodecId() != 79)
						{							
							if(camera.getDecodeListener() != null)
								camera.getDecodeListener().onFrame(camera, channel.getChannel(), (int) tmpAVFrame.getFrmNo(), tmpAVFrame.getTimeStamp(), false, true, isIFrame, true);

							if(camera.getExtraDecodeListener() != null)
								camera.getExtraDecodeListener().onFrame(camera, channel.getChannel(), (int) tmpAVFrame.getFrmNo(), tmpAVFrame.getTimeStamp(), false, true, isIFrame, true);

							continue;
						}
					}

					// VideoTime is the frame interval in ms, for example 20 fps gives 50. When
					// VideoAllFPS is 0 it keeps its previous value, which starts at 0.
					if(channel.VideoAllFPS != 0)
						VideoTime = 1000 / channel.VideoAllFPS;

					int mCurrentDelay = videoQueueFrameSize * VideoTime;
					int mCameraDelay = 0;
					if (camera == null || camera.getDelaySetting() == null) {
						mCameraDelay = 0;
					} else {
						mCameraDelay = camera.getDelaySetting().getDelayTime();
					}
					// This is the remaining time budget for the frame. For example, at 20 fps
					// (VideoTime 50) with no delay setting and 10 queued frames: 1000 + 0 - 500 -
					// 50 = 450.
					int videoEpts = 1000 + mCameraDelay - mCurrentDelay - VideoTime;
					// Dropping needs all three conditions. At 20 fps, 30 queued frames give 1500
					// ms, which is not above 1500, so the frame is kept; 31 frames give 1550 ms
					// and an epts of -600, so a P frame is dropped and START is entered.
					if (videoEpts < 0 && !tmpAVFrame.isIFrame() && mCurrentDelay > 1500) {
						m_DecodeState = Camera.DecodeState.START;
						Logger.info(debugTag,"AVChannel:" + channel.getChannel()+ " ,每帧同步时间小于0，并且是P帧，视频缓存总时间大于1.5秒，就触发丢帧机制");
						continue;
					} else {
						m_DecodeState = Camera.DecodeState.DEFAULT;
					}
					
					// The decoder and surface are rebuilt only when the channel flags a changed
					// texture view whose SurfaceTexture exists. The old decoder and surface are
					// released first so that one decoder owns the new surface.
					if(channel.getmTextureView()!=null && channel.getmTextureView().getSurfaceTexture()!=null && 
							channel.ismIsChanged()){
						channel.setmIsChanged(false);
						if(mSurface!=null){
							mFFmpeg.release();
							mSurface.release();
						}

						mFFmpeg.init(tmpAVFrame.getCodecId());
						Logger.info(logTag, "AVChannel:" + channel.getChannel()+",---开始解码--- CodecId:"+(int) tmpAVFrame.getCodecId());

						mSurface = new Surface(channel.getmTextureView().getSurfaceTexture());
						// decodeType selects the output: 1 with a YUV listener gives raw YUV, 3
						// with an RGB listener gives RGB bytes, and 2 with an RGB listener gives
						// RGB bytes and also renders to the surface. With no matching listener,
						// frames go to the surface only; an RGB listener with another decodeType
						// sets neither mode nor surface.
						if (onDecoderYuvListener != null && decodeType ==1) {
							mFFmpeg.setDecodeMode(1);
						} else if (onDecoderRgbListener != null) {
							if(decodeType  == 3){
								mFFmpeg.setDecodeMode(3);
							}else if(decodeType == 2){
								mFFmpeg.setDecodeMode(2);
								mFFmpeg.setSurface(mSurface);
							}
						} else {
							mFFmpeg.setSurface(mSurface);
						}
					}

					// The no-monitor path starts the decoder without a surface, using decodeType
					// directly as the mode.
					if(camera.getNoMonitorFlag()){
						camera.setNoMonitorFlag(false);
						mFFmpeg.init(tmpAVFrame.getCodecId());
						mFFmpeg.setDecodeMode(decodeType);
						Logger.info(logTag, "AVChannel:" + channel.getChannel()+",--开始解码 No Monitor--");
					}

					// Split frames are collected between the start and end markers and joined before decoding
					if (tmpAVFrame.getCodecId() == 79) {
						// The frame must be at least two bytes long, or the substring calls fail.
						String mStrFull=HexUtil.toHexString(tmpAVFrame.frmData);
						String mStartRtt=mStrFull.substring(0, 4);
						String mEndRtt=mStrFull.substring(mStrFull.length()-4);
						Logger.info(logTag, "no = " +tmpAVFrame.getFrmNo() +", head = " +mStartRtt + ", end = " + mEndRtt + ", size = " +tmpAVFrame.getFrmSize());
						if(!mStartFlag.equals(mStartRtt) || !mEndFlag.equals(mEndRtt)) {
							isMulitePart=true;
						}else {
							isMulitePart=false;
						}
						// A part starting with the start marker, or a middle part with neither
						// marker, is buffered and the loop moves on. A part ending with the end
						// marker is buffered, and then the parts are joined.
						if(isMulitePart) {
							// A start part and a middle part are both buffered with continue, so
							// decoding, listeners and the frmData release below are all skipped
							// for them.
							if(mStartFlag.equals(mStartRtt)) {
								videoPartList.add(tmpAVFrame.frmData);
								videoLen+=videoDataLen;
								continue;
							}else if(mEndFlag.equals(mEndRtt)) {
								videoPartList.add(tmpAVFrame.frmData);
								videoLen+=videoDataLen;
							}else {
								videoPartList.add(tmpAVFrame.frmData);
								videoLen+=videoDataLen;
								continue;
							}
							// Parts are copied in arrival order into a single array of the summed
							// length; for example, parts of 1000 and 400 bytes give a 1400-byte
							// buffer with the second part at offset 1000.
							if(videoPartList.size()>0&&videoLen>0) {
								videoData=new byte[videoLen];
								int mCurrLen=0;
								for(int i=0;i<videoPartList.size();i++) {
									byte[] mByte=videoPartList.get(i);
									System.arraycopy(mByte, 0, videoData, mCurrLen, mByte.length);
									mCurrLen+=mByte.length;
								}
							}
						}
					}
					if (videoDataLen > 0) {
						long startVideoDecodeTime = System.currentTimeMillis();
						byte[] image = null;
						// After decoding a joined frame, the buffers are cleared so that the next
						// start marker begins a new frame.
						if(isMulitePart&&videoData!=null&&videoData.length>0) {
							image= mFFmpeg.decode(videoData, videoData.length, VideoWH);
							videoPartList.clear();
							videoData=null;
							videoLen=0;
						}else {
							image = mFFmpeg.decode(tmpAVFrame.frmData, tmpAVFrame.frmData.length,VideoWH);
						}

						// The decoder writes width and height into VideoWH; a width of 0 tells the
						// listeners below that decoding produced no picture.
						channel.mVideoWith = VideoWH[0];
						channel.mVideoHeight = VideoWH[1];

						if(camera.getDecodeListener() != null )
							camera.getDecodeListener().onFrame(camera, channel.getChannel(), 
									(int) tmpAVFrame.getFrmNo(), tmpAVFrame.getTimeStamp(), 
									channel.mVideoWith>0?true:false,
											false, tmpAVFrame.isIFrame(), 
											true);
						if(camera.getExtraDecodeListener() != null )
							camera.getExtraDecodeListener().onFrame(camera, channel.getChannel(),
									(int) tmpAVFrame.getFrmNo(), tmpAVFrame.getTimeStamp(), 
									channel.mVideoWith>0?true:false,
											false, tmpAVFrame.isIFrame(), 
											true);

						Logger.info(debugTag, "AVChannel:" + channel.getChannel()+",解码宽 = " + channel.mVideoWith + ", 高 = " +channel.mVideoHeight);

						if(channel.mVideoWith > 0 && channel.mVideoHeight > 0){
							byte[] bmpBuffer = null;
							// A bitmap buffer is fetched only for modes 0 and 2, and in mode 2 it
							// is what the RGB listener receives.
							if((decodeType==0 || decodeType==2)){
								bmpBuffer = mFFmpeg.getOutputBuffer(null, null, null, 0, 0, true);
							}
							// The snapshot request is cleared whether or not hardSnapshot
							// succeeds; completion listeners run only on success.
							if(channel.isSnapshot && channel.mIHardSnapshot!=null){
								boolean snapshotTaken = channel.mIHardSnapshot.hardSnapshot(
										channel.snapPath,
										1200000L,
										channel.mVideoWith,
										channel.mVideoHeight);
								Logger.info(logTag, "AVChannel:" + channel.getChannel()+",软解截图" + "  getSimpleCameraListener:"+
					            		(camera.getSimpleCameraListener()==null)+"    OnSnapshotComplete()   b:"+
										snapshotTaken+
										",   mVideoWith:"+ channel.mVideoWith+
										"    mVideoHeight:"+ channel.mVideoHeight);

								if (snapshotTaken == true) {
									if(camera.getCameraListener()!=null)
										camera.getCameraListener().execute();

									if(camera.getSimpleCameraListener()!=null)
										camera.getSimpleCameraListener().execute();
								}
								channel.isSnapshot = false;
							}

							if(tmpAVFrame != null){
								long curTime = System.currentTimeMillis();
								long decodeTime = curTime - startVideoDecodeTime;
								// Pacing: a decode longer than 32 ms skips the sleep and carries
								// the overrun into extraMS for the next frame. Otherwise, with
								// epts 450 at 20 fps, a 10 ms decode and no overrun, the sleep is
								// 450/20 - 10 = 12 ms, clamped to between 0 and VideoTime.
								if (decodeTime > 32) {
									extraMS = (int) decodeTime - 32;
								} else {
									if (videoEpts > 0) {
										int sleepTime = 0;
										if (channel.VideoAllFPS == 0) {
											sleepTime = videoEpts - (int) decodeTime;
										}else{
											sleepTime = videoEpts / channel.VideoAllFPS - (int) decodeTime - extraMS;
											extraMS = 0;
										}
										if (sleepTime < 0)
											sleepTime = 0;
										else if (sleepTime > VideoTime) {
											sleepTime = VideoTime;
										}
										try{
											Thread.sleep(sleepTime);
										}catch (InterruptedException e){
											e.printStackTrace();
										}
									}
								}

								curtime = System.currentTimeMillis();
								video_epts = tmpAVFrame.getTimeStamp();
							}

							// Counts and frame listeners are updated only for frames that decoded
							// to a non-zero size.
							channel.VideoFPS += 1;
							camera.setTotalFrameCount(camera.getTotalFrameCount() + 1);
							
							camera.setVideoFrameCount(camera.getVideoFrameCount()+1);

							// The size is read again on each step, so a listener removed during
							// dispatch ends the loop instead of indexing past the end.
							synchronized (camera.getFrameListeners()) {								
								for (int i=0; i<camera.getFrameListeners().size();i++){									
									if(i < camera.getFrameListeners().size()){
										camera.getFrameListeners().get(i).receiveFrameData(camera,channel.getChannel(), channel.mVideoWith, channel.mVideoHeight, tmpAVFrame.isIFrame()) ;
									}
								}
							}

							synchronized (camera.getSimpleFrameListeners()) {								
								for (int i=0; i<camera.getSimpleFrameListeners().size();i++){									
									if(i < camera.getSimpleFrameListeners().size()){
										camera.getSimpleFrameListeners().get(i).receiveFrameData(camera,channel.getChannel(), channel.mVideoWith, channel.mVideoHeight, tmpAVFrame.isIFrame()) ;
									}
								}
							}

							synchronized (camera.getFrameDataListeners()) {
								for (int i=0;i<camera.getFrameDataListeners().size();i++){
									camera.getFrameDataListeners().get(i).onFrameData(camera, channel.getChannel(), tmpAVFrame.frmData, image, tmpAVFrame.getTimeStamp(), tmpAVFrame.isIFrame());
								}
							}

							synchronized (camera.getSimpleFrameDataListeners()) {
								for (int i=0;i<camera.getSimpleFrameDataListeners().size();i++){
									camera.getSimpleFrameDataListeners().get(i).onFrameData(camera, channel.getChannel(), tmpAVFrame.frmData, image, tmpAVFrame.getTimeStamp(), tmpAVFrame.isIFrame());
								}
							}

							if(camera.getFrameStateListeners().size()>0){								
								for (int i=0; i<camera.getFrameStateListeners().size();i++){									
									if(i < camera.getFrameStateListeners().size()){
										camera.getFrameStateListeners().get(i).onDecodeState(camera,channel.getChannel(),tmpAVFrame.isIFrame(),false, true);
									}
								}
							}

							if (onDecoderYuvListener != null) {			  
								onDecoderYuvListener.onYuvFrame(camera, image, channel.mVideoWith, channel.mVideoHeight, tmpAVFrame.getTimeStamp(),channel.getChannel());
							}

							// In mode 3 the RGB listener gets the decode output, and in mode 2 it
							// gets the bitmap buffer; other modes send it nothing.
							if (onDecoderRgbListener != null){
								if(decodeType  == 3){
									onDecoderRgbListener.onRgbFrame(camera, image, channel.mVideoWith, channel.mVideoHeight, tmpAVFrame.getTimeStamp(), channel.getChannel(), true);
								}else if(decodeType == 2){
									onDecoderRgbListener.onRgbFrame(camera, bmpBuffer, channel.mVideoWith, channel.mVideoHeight, tmpAVFrame.getTimeStamp(), channel.getChannel(), true);
								}
							}

							long time = System.currentTimeMillis();
							// clear starts at 0, so the first decoded frame resets these counts,
							// and they are reset again at most once every 60 s after that.
							if(time - clear > 60000){
								clear = time;
								camera.setIntervalCount(0);								
								camera.setVideoFrameCount(0);
							}
						}else{
							// Failed decodes still report the frame's state, with a last flag of
							// false.
							if(camera.getFrameStateListeners().size()>0){								
								for (int i=0; i<camera.getFrameStateListeners().size();i++){									
									if(i < camera.getFrameStateListeners().size()){
										camera.getFrameStateListeners().get(i).onDecodeState(camera,channel.getChannel(),tmpAVFrame.isIFrame(),false, false);
									}
								}
							}
						}

						// For codecs 79, 76, 81 and 82, the recorder takes FFmpeg's output. The
						// first frame only enables that output and marks the recorder started if
						// enabling succeeded; later frames write the decode output, and codec-79
						// frames are always marked as key frames.
						if(camera.getRecorder(channel.getChannel()) != null){
							if(camera.getRecorder(channel.getChannel()).isRecording()){
								if (tmpAVFrame.getCodecId() == 79 || tmpAVFrame.getCodecId() == 76 ||
										tmpAVFrame.getCodecId() == 81 || tmpAVFrame.getCodecId() == 82) {

									if(!camera.getRecorder(channel.getChannel()).isStarted()){
										boolean result = mFFmpeg.setOutputEnabled(true);
										camera.getRecorder(channel.getChannel()).setStarted(result);
									}else{
										if (image != null) {
											if (tmpAVFrame.getCodecId() == 79) {
												camera.getRecorder(channel.getChannel()).writeFrame(image, image.length, true);
											} else {
												camera.getRecorder(channel.getChannel()).writeFrame(image, image.length, tmpAVFrame.isIFrame());
											}
										}
									}
								} else {
									// Other codecs are recorded from the raw frame bytes, without
									// using the decoder output.
									camera.getRecorder(channel.getChannel()).writeFrame(tmpAVFrame.frmData, videoDataLen, tmpAVFrame.isIFrame());
								}
							}else{
								// When recording stops, output is disabled; the recorder stays
								// marked as started only if disabling fails.
								if (tmpAVFrame.getCodecId() == 79 || tmpAVFrame.getCodecId() == 76
										|| tmpAVFrame.getCodecId() == 81 || tmpAVFrame.getCodecId() == 82) {
									if(camera.getRecorder(channel.getChannel()).isStarted()){										
										camera.getRecorder(channel.getChannel()).setStarted(!mFFmpeg.setOutputEnabled(false));
									}
								}							
							}
						}
					}
					
					// Dropping the frame's byte array lets it be collected while the queue keeps
					// filling.
					if(tmpAVFrame != null)
						tmpAVFrame.frmData = null;
				}
			} else {
				// An empty queue moves READY to START, so dropping begins from the next frame. The
				// thread then waits at most 4 ms, or less if requestStop notifies the lock.
				if (m_DecodeState == Camera.DecodeState.READY) {
					m_DecodeState = Camera.DecodeState.START;
				}
				try {
					synchronized (lock) {
						lock.wait(4);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		// Teardown releases the surface, clears the recorder's started flag, disables and releases
		// the decoder, and clears the channel's view and size, so a new thread starts from a clean
		// channel.
		if(mSurface!=null){
			mSurface.release();
		}
		
		if( camera.getRecorder(channel.getChannel()) != null){
			if( camera.getRecorder(channel.getChannel()).isStarted())
				camera.getRecorder(channel.getChannel()).setStarted(false);
		}
		mFFmpeg.setOutputEnabled(false);
		mFFmpeg.release();
		channel.setmTextureView(null);
		channel.mVideoWith = 0;
		channel.mVideoHeight = 0;
		System.gc();
		Logger.info(logTag, "AVChannel:" + channel.getChannel()+",===ThreadSoftwareDecodeVideo exit=== "+
				channel.getChannel());
	}

	/**
	 * Clearing the flag ends the loop at its next check, and the notify cuts short any idle wait
	 * on the lock.
	 */
	public void requestStop(){
		this.running = false;
		synchronized (lock) {
			lock.notify();
		}
	}

	/**
	 * Read when the decoder is initialised and for each decoded frame, so it should be set before
	 * the thread starts decoding. The values used are 0 to 3.
	 */
	private int decodeType = 0;

	public void setDecodeType(int type) {
		decodeType = type;
	}

}
