/*
 * Runs a background thread that pulls video frames for one AV channel from the AV library, filters
 * and counts them, and pushes playable frames into the channel's VideoFrameQueue while reporting
 * statistics to the camera's listeners. The thread first waits until the camera session and
 * channel index are valid, optionally cleans the device-side buffer, and queues a start command.
 * It then receives frames until stopReceiving clears the running flag, at which point it queues a
 * stop command and exits. It shares counters such as VideoBPS, VideoFPS and videoFrmCount with
 * AVChannel, adding to them and resetting some every second.
 */
package com.tutk.IOTC;

import com.tutk.IOTC.listener.IOTCEventListener;
import com.tutk.IOTC.listener.VideoInfoListener;
import com.tutk.utils.Logger;

public class VideoRecvThread extends Thread
{
    private final String  log_TAG              = "Debug_ThreadRecvVideo" + VideoRecvThread.class.getSimpleName();
    private final String  log_Camera_TAG       = "IOTCamera_ThreadRecvVideo";
    /**
     * Monitor for every timed wait in run, so the notify in stopReceiving can cut a wait short.
     */
    private final Object  lock                 = new Object();
	private int bufferSize = 0;
	private AVChannel avChannel = null;
	private boolean bIsRunning = true;
	private boolean bClearBuf = false;
	
	private boolean bAbandonFirstFrameForUser = false;
	private boolean bUserCommandStop = false;
	private boolean bParseIFrameOnly = false;
	private boolean bUserCommandStart = false;
	private boolean reserved = false;
	
	private Camera camera = null;
	
	public VideoRecvThread(AVChannel av, boolean clearBuf, Camera camera)
	{
		avChannel = av;
		
		// Caps the shared frame queue at 1500 frames before any frame is pushed.
		avChannel.VideoFrameQueue.setMaxSize(1500);
		bClearBuf = clearBuf;
		
		this.camera = camera;
		
		bufferSize = 3 * 1024 * 1024;	// 3M
	}
	
	/**
	 * Only clears the flag and wakes a waiting thread; run notices the flag at the top of its next
	 * loop pass, sends the stop command there and returns.
	 */
	public void stopReceiving()
	{
		bIsRunning = false;
		synchronized (lock)
		{
		    // wake up the thread if it is waiting
			lock.notify();	
		}
	}
	
	@Override
	public void run()
	{
		if (camera == null) {
			Logger.error(log_Camera_TAG, "===ThreadRecvVideo mCamera==null exit===");
			return;
		}

		if (this.avChannel == null) {
			Logger.error(log_Camera_TAG, "===ThreadRecvVideo mAVChannel==null exit===");
			return;
		}

		Logger.debug(log_Camera_TAG, "===ThreadRecvVideo start=== channel = " + avChannel.getChannel());

		try
		{
			System.gc();

			// wait until the session and the AV channel are ready
			while (bIsRunning && (camera.getSID() < 0 || avChannel.getAVIndex() < 0))
			{
				try
				{
					synchronized(lock)
					{
						lock.wait(100);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			avChannel.VideoBPS = 0;

			// One large receive buffer is reused for every call, so each delivered frame is copied
			// into its own array before the next receive overwrites it.
			byte[] frameData = new byte[16384000];
			byte[] frmInfoBuf = new byte[24];
			int[] nFrmNo = new int[1];

			long T1 = System.currentTimeMillis();
			long flowInfoStartTime = System.currentTimeMillis();
			camera.setVideoFrameCount(0);
			long avgFpsTimeCount = System.currentTimeMillis();

			int[] nExpectedFrmSize = new int[1];
			int[] nActualFrameSize = new int[1];
			int[] nOnlineNum = new int[1];

			// The device-side video buffer is cleaned only when the constructor was asked to clear
			// it.
			if (camera.getSID() >= 0 && avChannel.getAVIndex() >= 0 && bClearBuf)
			{
				AVAPIs.avClientCleanVideoBuf(avChannel.getAVIndex());
			}

			avChannel.VideoFrameQueue.clear();

			Logger.debug(log_Camera_TAG, "bIsRunning = " + bIsRunning + ", channel = " + avChannel.getChannel()
					+ ", sid = " + camera.getSID() + ", avIndex = " + avChannel.getAVIndex());

			// The start command is queued only if the thread was not stopped while waiting and the
			// channel is ready; bUserCommandStart records that it was sent.
			if (bIsRunning && camera.getSID() >= 0 && avChannel.getAVIndex() >= 0 && !bAbandonFirstFrameForUser)
			{
				Logger.debug(log_Camera_TAG, "Send 'IOTYPE_USER_IPCAM_START' command.");

				camera.setStartStreamTime(System.currentTimeMillis());

				if (avChannel.getIOCtrlQueue() != null) {
					avChannel.getIOCtrlQueue().enqueue(avChannel.getAVIndex(),
							AVIOCTRLDEFs.IOTYPE_USER_IPCAM_START,
							AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(avChannel.getChannel()));
				}

				Logger.debug(log_Camera_TAG, "Send 'IOTYPE_USER_IPCAM_START' command.(Done)   sid = " + camera.getSID()
						+ ", avIndex = " + avChannel.getAVIndex());

				bUserCommandStart = true;
			}

			avChannel.videoFrmCount = 0;

			byte nOnlineNumber = 0;

			// statistics
			int nCurFrameSize = 0;
			int nSumFrameSize = 0;
			int nSumExpectedFrameSize = 0;
			long lLastIFrameNo = 268435455L;
			int nToTalFrame = 0;
			int nIncompleteCount = 0;
			int preValidFrameCount = 0;

			while (true)
			{
				// send 'IOTYPE_USER_IPCAM_STOP'
				if (!bIsRunning)
				{
					// clear old frame in buffer
					avChannel.VideoFrameQueue.clear();

					if (camera.getSID() >= 0 && avChannel.getAVIndex() >= 0 && !bUserCommandStop && avChannel.getIOCtrlQueue() != null)
					{
						avChannel.getIOCtrlQueue().enqueue(avChannel.getAVIndex(), AVIOCTRLDEFs.IOTYPE_USER_IPCAM_STOP, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(avChannel.getChannel()));
					}
					break;
				}

				// receive only while the channel exists
				if (camera.getSID() >= 0 && avChannel.getAVIndex() >= 0)
				{
					// Once per second the accumulated counters are reported and then reset at the
					// end of this block, so each report covers about one second.
					if (System.currentTimeMillis() - T1 > 1000L)
					{
						T1 = System.currentTimeMillis();

						int Tnow = (int) (T1 - avChannel.startRecvVideoTime) / 1000;	// in second
						// Guards division by zero during the first second; for example 250 frames
						// over 10 s gives VideoAllFPS 25.
						if (Tnow != 0) {
							avChannel.VideoAllFPS = avChannel.videoFrmCount / Tnow;
						}

						// Byte counts are turned into kilobits: 64000 bytes of audio plus video in
						// a second reports (64000*8)/1024 = 500.
						for(int i = 0 ; i < camera.getIOTCListeners().size() ; i++){
							if(i < camera.getIOTCListeners().size()){
								((IOTCEventListener) camera.getIOTCListeners().get(i)).receiveFrameInfo(camera, avChannel.getChannel(), (avChannel.AudioBPS+avChannel.VideoBPS)*8/1024, avChannel.VideoFPS, nOnlineNumber, nToTalFrame, nIncompleteCount);
							}
						}

						for(int i = 0 ; i < camera.getEventAdapters().size() ; i++){
							if(i < camera.getEventAdapters().size()){
								camera.getEventAdapters().get(i).receiveFrameInfo(camera, avChannel.getChannel(), (avChannel.AudioBPS+avChannel.VideoBPS)*8/1024, avChannel.VideoFPS, nOnlineNumber, nToTalFrame, nIncompleteCount);
							}
						}

						if(camera.getVideoInfoListeners().size() > 0){
							St_SInfo st_SInfo = new St_SInfo();
							IOTCAPIs.IOTC_Session_Check(camera.getMSID(), st_SInfo);

							for(int i = 0 ; i < camera.getVideoInfoListeners().size() ; i++){
								((VideoInfoListener) camera.getVideoInfoListeners().get(i)).receiveVideoInfo(camera.getmDevUID(), avChannel.getChannel(), st_SInfo.Mode, avChannel.mVideoWith, avChannel.mVideoHeight, avChannel.VideoFPS, avChannel.VideoBPS*8/1024, avChannel.AudioBPS*8/1024, nOnlineNumber, nToTalFrame, nIncompleteCount, avChannel.isHwDecode());
							}
						}

						avChannel.AudioBPS=avChannel.VideoBPS=avChannel.VideoFPS=0;
					}

					// Every flowInfoInterval seconds a flow-info control message is sent and the
					// window counters restart; nCurFrameSize counts frames in the window, not
					// bytes.
					if(avChannel.flowInfoInterval > 0 && System.currentTimeMillis()-flowInfoStartTime > 1000*avChannel.flowInfoInterval)
					{
						int nowtime=(int) System.currentTimeMillis();
						camera.TK_sendIOCtrlToChannel(avChannel.getChannel(), 914, AVIOCTRLDEFs.SMsgAVIoctrlCurrentFlowInfo.parseContent(avChannel.getChannel(), nCurFrameSize, nCurFrameSize - camera.getFlowFrameCount(), nSumFrameSize, nSumExpectedFrameSize, nowtime));
						camera.setFlowFrameCount(0);

						flowInfoStartTime=System.currentTimeMillis();
						nCurFrameSize=0;
						nSumFrameSize=0;
						nSumExpectedFrameSize=0;
					}

					// A non-negative return is the size in bytes of the received frame; negative
					// returns are status codes handled one by one below.
					int ret = AVAPIs.avRecvFrameData2(avChannel.getAVIndex(), frameData, frameData.length, nExpectedFrmSize, nActualFrameSize, frmInfoBuf, frmInfoBuf.length, nOnlineNum, nFrmNo);

					if(ret < 0)
					{
						// This status backs off for 3 s with a plain sleep that stopReceiving
						// cannot shorten.
						if(ret == -20015)
						{
							try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						}

						// This status waits up to 3 s on the lock, so a stop request wakes it
						// early.
						if(ret == -20016)
						{
							try {
								synchronized(lock)
								{
									lock.wait(3000);
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						}

						// This status is retried after a 4 ms wait.
						if(ret == -20012)
						{
							try {
								synchronized(lock)
								{
									lock.wait(4);
								}
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							continue;
						}

						if(ret == -20001)
						{
							continue;
						}

						// These statuses deliver no data and are counted only as incomplete
						// frames.
						if(ret == -20003 || ret == -20014)
						{
							nToTalFrame++;
							nIncompleteCount++;
							nCurFrameSize++;
						}
						else if(ret == -20013)
						{
							// incomplete frame: keep it only when the whole frame data has arrived
							nSumExpectedFrameSize += nExpectedFrmSize[0];
							nSumFrameSize += nActualFrameSize[0];
							nToTalFrame++;
							nCurFrameSize++;
							avChannel.VideoBPS += nExpectedFrmSize[0];

							// A partial result is kept only when devices are online, the actual
							// size equals the expected size, and the third info byte is non-zero,
							// which the log treats as the I-frame flag.
							if (!(nOnlineNum[0] != 0 && nActualFrameSize[0] == nExpectedFrmSize[0] && frmInfoBuf[2] != 0))
							{
								nIncompleteCount++;
								Logger.debug(log_Camera_TAG, (frmInfoBuf[2] == 0 ? "P" : "I") + " frame, outFrmSize(" + nActualFrameSize[0] + ") = " + nActualFrameSize[0] + " > outBufSize(" + nExpectedFrmSize[0] + ")");
								continue;
							}

							byte[] copyOfFrameData = new byte[nActualFrameSize[0]];
							System.arraycopy(frameData, 0, copyOfFrameData, 0, nActualFrameSize[0]);

							// The codec id is the little-endian short at the start of the frame
							// info header.
							short nCodecId = Packet.byteArrayToShort_Little(frmInfoBuf, 0);

							if (nCodecId == 79 || nCodecId == 76)
							{
								nIncompleteCount++;
								continue;
							}

							if (nCodecId == 78 || nCodecId == 80 || nCodecId == 81 || nCodecId == 82)
							{
								if (nOnlineNum[0] == 0 || nActualFrameSize[0] != nExpectedFrmSize[0] || frmInfoBuf[2] == 0)
								{
									nIncompleteCount++;
									Logger.debug(log_Camera_TAG, (frmInfoBuf[2] == 0 ? "P" : "I") + " frame, outFrmSize(" + nActualFrameSize[0] + ") = " + nActualFrameSize[0] + " > outBufSize(" + nExpectedFrmSize[0] + ")");
									continue;
								}

								AVFrame videoFrameData = new AVFrame(nFrmNo[0], (byte)0, frmInfoBuf, copyOfFrameData, nActualFrameSize[0]);

								if (videoFrameData.isIFrame() || nFrmNo[0] == lLastIFrameNo + 1L)
								{
									lLastIFrameNo = nFrmNo[0];
									camera.setVideoFrameCount(camera.getVideoFrameCount() + 1);
									avChannel.VideoFrameQueue.push(videoFrameData);
									nSumExpectedFrameSize += nExpectedFrmSize[0];
									nSumFrameSize += nActualFrameSize[0];
								}
								else
								{
									nIncompleteCount++;
								}
							}
							else
							{
								nIncompleteCount++;
							}
						}
					}
					else
					{
						Logger.debug(log_TAG, "[AVAPIs.avRecvFrameData2]-nReadSize = " + ret + ", channel = " + avChannel.getChannel());

						// The frame info listener sees every successfully received header; a frame
						// info callback takes over the frame entirely, so no statistics or
						// queueing happen for it.
						if (camera.getFrameInfoListener() != null)
							camera.getFrameInfoListener().onData(avChannel.getChannel(), frmInfoBuf);

						// a frame info handler takes over the frame
						if(camera.getFrameInfoCallback() != null){
							camera.getFrameInfoCallback().onData(avChannel.getChannel(), frmInfoBuf);
							continue;
						}

						avChannel.VideoBPS += nExpectedFrmSize[0];
						nToTalFrame++;

						boolean parseIfIFrame;
						// parseIfIFrame is assigned only when bParseIFrameOnly is true, because of
						// short-circuiting; the else branch is reached only in that case, so the
						// variable is always set there.
						if(!bParseIFrameOnly || (parseIfIFrame = AVFrame.parseIfIFrame(frmInfoBuf))){
							byte[] copyOfFrameData;
							// If the copy cannot be allocated, the frame is skipped after a
							// garbage collection request instead of ending the thread.
							try {
								copyOfFrameData = new byte[ret];
							} catch (OutOfMemoryError e) {
								Logger.error(log_Camera_TAG, "[OutOfMemoryError]-Thread = " + this.getName() + ", OutOfMemoryError:" + e);
								System.gc();
								continue;
							}
							System.arraycopy(frameData, 0, copyOfFrameData, 0, ret);

							if(avChannel.isOutputFrameData()){
								for(int i = 0 ; i < camera.getVideoInfoListeners().size() ; i++){
									((VideoInfoListener) camera.getVideoInfoListeners().get(i)).receiveFrameData(camera, avChannel.getChannel(), frmInfoBuf, copyOfFrameData);
								}
							}

							avChannel.videoFrmCount++;
							// The start time for VideoAllFPS is taken from the first frame that
							// gets parsed.
							if(avChannel.startRecvVideoTime == 0){
								avChannel.startRecvVideoTime = System.currentTimeMillis();
							}

							AVFrame videoFrameData = new AVFrame(nFrmNo[0], (byte)0, frmInfoBuf, copyOfFrameData, ret);

							short nCodecId = videoFrameData.getCodecId();
							nOnlineNumber = videoFrameData.getOnlineNum();
							avChannel.mVideoCodec = nCodecId;

							// set buffer to parser
							if((videoFrameData.isIFrame() || nCodecId == 79)
									&& camera.getVideoParser(avChannel.getChannel()) != null)
								camera.getVideoParser(avChannel.getChannel()).setParserBuffer(videoFrameData.frmData);

							// add frame data to videoFrameQueue in av channel
							if( nCodecId == 78 || nCodecId == 80 || nCodecId == 76 || nCodecId == 79 || nCodecId == 81 || nCodecId == 82){
								// Codec 79 frames bypass the frame-number check and are always
								// queued, and they also reset the chain reference.
								if (videoFrameData.isIFrame() || (nFrmNo[0] == lLastIFrameNo +1) || nCodecId == 79) {
									lLastIFrameNo = nFrmNo[0];
									camera.setVideoFrameCount(camera.getVideoFrameCount() + 1);

									avChannel.VideoFrameQueue.push(videoFrameData);
									Logger.debug(log_Camera_TAG,"ideoFrameQueue.addLast");
								}
								else
								{
									if(camera.getDecodeListener() != null){
										camera.getDecodeListener().onFrame(camera, avChannel.getChannel(), nFrmNo[0], videoFrameData.getTimeStamp(), false, true, videoFrameData.isIFrame(), true);
									}

									// With an extra decode listener the dropped frame skips the
									// size statistics below; otherwise it is still counted there.
									if(camera.getExtraDecodeListener() != null){
										camera.getExtraDecodeListener().onFrame(camera, avChannel.getChannel(), nFrmNo[0], videoFrameData.getTimeStamp(), false, true, videoFrameData.isIFrame(), true);
										continue;
									}

									Logger.debug(log_Camera_TAG, "Incorrect frame no(" + nFrmNo[0] + "), prev:" + lLastIFrameNo + " -> drop frame   isIFrame:" + videoFrameData.isIFrame());
								}
							}

							// Every parsed frame that is not skipped above is counted here,
							// including frames whose codec is not queued.
							nSumExpectedFrameSize += nExpectedFrmSize[0];
							nSumFrameSize += nActualFrameSize[0];
							nCurFrameSize++;
						}else{
							// not an I frame while only I frames are parsed
							if(camera.getDecodeListener() != null){
								// The timestamp passed to the listeners is the little-endian int
								// at offset 12 of the frame info header.
								camera.getDecodeListener().onFrame(camera, avChannel.getChannel(), nFrmNo[0], Packet.byteArrayToInt_Little(frmInfoBuf, 12), false, true, parseIfIFrame, true);
							}
							if(camera.getExtraDecodeListener() != null){
								camera.getExtraDecodeListener().onFrame(camera, avChannel.getChannel(), nFrmNo[0], Packet.byteArrayToInt_Little(frmInfoBuf, 12), false, true, parseIfIFrame, true);
							}
							continue;
						}
					}
				}

				// Every 10 s the average rate of valid frames (total minus incomplete) since the
				// last report is logged; 300 new valid frames over 10000 ms logs 30.
				if (System.currentTimeMillis() - avgFpsTimeCount > 10*1000 ){
					int nValidFrameCount = nToTalFrame - nIncompleteCount;
					Logger.debug(log_Camera_TAG, "Average FPS:"
							+(nValidFrameCount-preValidFrameCount)*1000L/((System.currentTimeMillis()-avgFpsTimeCount))
							+"------in this 10 seconds.");
					Logger.debug(log_Camera_TAG, 
							"Frame count:"+nToTalFrame+",Incomplete Frame:"+nIncompleteCount+",(in this 10 seconds)");
					avgFpsTimeCount = System.currentTimeMillis();
					preValidFrameCount = nValidFrameCount;
				}
			}

			// when while loop exit
			Logger.debug(log_Camera_TAG, "===ThreadRecvVideo2 exit===");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		catch(OutOfMemoryError err){

			Logger.error(log_Camera_TAG, "OutOfMemoryError GC");
			err.printStackTrace();
		}
	}
	
	/**
	 * Should be set before the thread runs or while it runs; the loop reads the flag for each
	 * received frame.
	 */
	public void setParseIFrameOnly(Boolean parseIFrameOnly){
		bParseIFrameOnly = parseIFrameOnly;
	}
}
