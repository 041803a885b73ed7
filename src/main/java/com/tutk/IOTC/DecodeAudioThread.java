/*
 * Runs a loop that takes frames from one channel's audio queue, decodes them into PCM and routes
 * the result. The first frame with a supported codec sets the decoder's sample rate, sample width
 * and channel count from the frame flags. Decoded data goes to the channel's audio receiver, then
 * to the audio data listener or adapter if either is set, or else to a lazily started
 * ThreadPlayAudio and the camera's audio track. retStartListen callbacks are sent at most once a
 * second. When the loop ends, the audio track, decoder state and echo canceler are released.
 */
package com.tutk.IOTC;

import android.media.AudioFormat;

import com.tutk.libSLC.AcousticEchoCanceler;
import com.tutk.utils.Logger;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

/**********************************************
 * Decodes the audio frames queued on an AVChannel and hands the PCM data
 * to the audio receivers, players or the play-audio thread.
 **********************************************/
public class DecodeAudioThread extends Thread {
	private final String debugTag = "Debug_ThreadDecodeAudio" + DecodeAudioThread.class.getSimpleName();
	private final String logTag = "IOTCamera_ThreadDecodeAudio";

	private AVChannel avChannel = null;
	private Camera mCamera = null;

	private boolean isRun = false;
	private boolean isMute = false; // whether play audio data

	/**
	 * Reset at the start of each loop pass and also set by playAudio, which may run on another
	 * thread.
	 */
	private boolean bCurAudioData = false;

	public DecodeAudioThread(AVChannel avChannel, final Camera mCamera) {
		this.avChannel = avChannel;
		this.mCamera = mCamera;
	}

	
	/**
	 * Does nothing unless the camera reports its audio as initialized; it then stops and drops the
	 * track, flushes the decoder and clears the flag.
	 */
	private synchronized void releaseAudio() {
		if (mCamera.isAudioInitialized()) {
			if(mCamera.getAudioTrack() != null)
			{
				mCamera.getAudioTrack().stop();
				mCamera.getAudioTrack().release();
				mCamera.setAudioTrack(null);
			}

			mCamera.getCodecManager().videoReceiver.flush();

			mCamera.setAudioInitialized(false);
		}
	}
	
	/**
	 * Only clears the flag; the loop sees it at its next check, which can come after a 4 ms idle
	 * sleep.
	 */
	public void stopDecoding() {		
		isRun = false;
	}

	@Override
    public void run() {

		Logger.debug(logTag, "===ThreadDecodeAudio run===");
		if (mCamera == null) {
			Logger.error(logTag, "===ThreadDecodeAudio mCamera==null exit===");
			return;
		}

		byte[] nOutBuf = null;

		// Defaults of 44100 Hz mono; they are replaced when the first supported frame is handled.
		int nSamplerate = 44100;
		int nChannel = 1;
		int nDatabits = 1;
		int nBits = 0;
		boolean bFirst = true;
		boolean bInitAudio = false;

		long lastListenerCallbackTime = 0;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH mm:ss|SSS");
		format.setTimeZone(TimeZone.getDefault());
		System.gc();
		isRun = true;
		// The loop also ends once avChannel.threadDecodeAudio holds a different thread, so a newly
		// assigned decoder thread takes over.
		while (isRun && (this == avChannel.threadDecodeAudio)) {
			bCurAudioData = false;
			int nAudioFrameCount = avChannel != null && avChannel.AudioFrameQueue != null ?avChannel.AudioFrameQueue.size() : 0;
			if (nAudioFrameCount > 0) {
				AVFrame avFrame = avChannel.AudioFrameQueue.poll();
				if (avFrame == null) {
					Logger.debug(debugTag, "ThreadDecodeAudio avFrame == null");
					continue;
				}
				int iSize = avFrame.getFrmSize();
				if (iSize > 0) {
					avChannel.mAudioListenerCodec = avFrame.getCodecId();

					// Runs once. If camera audio is already initialized or the codec fails
					// MediaCodecSupportCheck, bInitAudio stays false and each later frame is
					// skipped at the bInitAudio check.
					if (bFirst && !mCamera.isAudioInitialized() && AVFrame.MediaCodecSupportCheck(avChannel.mAudioListenerCodec)) {
						nSamplerate = AVFrame.getSamplerate(avFrame.getFlags());
						// flag bits: 0x2 = 16-bit samples, 0x1 = stereo
						nDatabits = (avFrame.getFlags() & 2) == 2 ? 1 : 0;
						nChannel = avFrame.getFlags() & 1;
						// With flags 3: nDatabits 1, nChannel 1, two channels, 16 bits; with flags
						// 0: one channel, 8 bits.
						int nChannelCount = nChannel == 0 ? 1 : 2;
						nBits = nDatabits == 0 ? 8 : 16;
						if (mCamera.getAudioReceiver(avChannel.getChannel()) != null) {
							mCamera.getAudioReceiver(avChannel.getChannel()).setAudioEnvironment(nSamplerate, nChannelCount, nBits);
						}
						bInitAudio = initAudio(nSamplerate, nChannel, nDatabits, avChannel.mAudioListenerCodec);
						
						Logger.debug(logTag, "ThreadDecodeAudio bInitAudio  == " + bInitAudio + " nSamplerate == " + nSamplerate + " nDatabits == " + nDatabits + " mAVChannel.mAudioListenerCodec == " + avChannel.mAudioListenerCodec);
						nOutBuf = new byte[mCamera.getCodecManager().videoReceiver.getMaxSize()];

						int nGroundRate = nChannelCount * nSamplerate * nBits / 8 / mCamera.getCodecManager().videoReceiver.getMaxSize();
						// A failed setup or a decoder maximum size of zero leaves the loop and
						// goes straight to cleanup.
						if (!bInitAudio || nOutBuf.length == 0) {
							Logger.error(logTag, " LiveView bInitAudio == " + bInitAudio + " nOutBuf == " + (nOutBuf == null ? " null " : (nOutBuf.length + "")));
							break;
						}
						bFirst = false;
					}
					if(avFrame == null)
						continue;

					byte[] audioBuff = avFrame.frmData;
					if(audioBuff == null || audioBuff.length <= 0)
						continue;

					if (!bInitAudio) {
						Logger.error(logTag, "ThreadDecodeAudio audio bInitAudio:" + bInitAudio + "   mAudioListenerCodec:" + avChannel.mAudioListenerCodec + "   bFirst:" + bFirst);
						continue;
					}

					int len = mCamera.getCodecManager().videoReceiver.decode(avFrame.frmData, iSize, nOutBuf);
					Logger.debug(debugTag, "ThreadDecodeAudio audio decode len = " + len + ", channel = " + avChannel.getChannel());

					if (len > 0) {
						if (mCamera.getAudioReceiver(avChannel.getChannel()) != null && mCamera.getAudioReceiver(avChannel.getChannel()).isReceiving()) {
							// For 8000 Hz 16-bit audio, minLen is 1*16 = 16, so a 320-byte decode
							// gives codecMultiple 20; at 44100 Hz the integer division gives 5, so
							// minLen is 80.
							int nChannelCodecSupport = nSamplerate / 8000;
							int minLen = nChannelCodecSupport * nBits;
							int codecMultiple = len / minLen;

							mCamera.getAudioReceiver(avChannel.getChannel()).onAudioData(nOutBuf, len, codecMultiple);
						}

						// The listener and adapter replace local playback: the play thread and
						// audio track are used only when neither is set.
						if ((mCamera.getAudioDataListener() != null || mCamera.getAudioDataAdapter() != null)) {
							if (mCamera.getAudioDataListener() != null) {
								mCamera.getAudioDataListener().onAudioData(nOutBuf, len, avChannel.getChannel());
							}

							if (mCamera.getAudioDataAdapter() != null) {
								mCamera.getAudioDataAdapter().onAudioData(nOutBuf, len, avChannel.getChannel());
							}
						} else {
							// Created once per channel, with the current isMute value passed to
							// setPlayEnabled, as setMuted also does.
							if (avChannel.mThreadPlayAudio == null) {
								avChannel.mThreadPlayAudio = new ThreadPlayAudio(mCamera, avChannel, nSamplerate, nChannel, nDatabits);
								avChannel.mThreadPlayAudio.setPlayEnabled(isMute);
								avChannel.mThreadPlayAudio.start();
							}

							if ( mCamera.getAudioTrack() != null) {
								// nOutBuf is reused by the next decode call, so each queued frame
								// gets its own copy of the decoded bytes.
								if(nOutBuf.length < len)
									continue;
								
								byte temp[] = new byte[len];
								System.arraycopy(nOutBuf, 0, temp, 0, len);
								mCamera.getAudioTrack().addFrame(new BufferedAudioTrack.AudioFrame(temp, len));
							}
						}
					
						int nGroundRate = (nChannel == 0 ? 1 : 2) * nSamplerate * (nDatabits == 0 ? 8 : 16) / 8 / len;
						bCurAudioData = true;
					}
				}
				if (avFrame != null) {
					// Drops the frame's data array once the frame has been handled.
					avFrame.frmData = null;
				}

				// When a frame produced no audio, both listener lists get retStartListen(false),
				// at most once a second.
				if (!bCurAudioData && System.currentTimeMillis() - lastListenerCallbackTime > 1000) {
					lastListenerCallbackTime = System.currentTimeMillis();

					for (int i = 0; i < mCamera.getIOTCListeners().size() && i < mCamera.getIOTCListeners().size(); i++) {
						mCamera.getIOTCListeners().get(i).retStartListen(mCamera, avChannel.getChannel(), bCurAudioData);
					}

					for (int i = 0; i < mCamera.getEventListeners().size() && i < mCamera.getEventListeners().size(); i++) {
						mCamera.getEventListeners().get(i).retStartListen(mCamera, avChannel.getChannel(), bCurAudioData);
					}
				}

			}
			else {
                // Empty queue: the current flag is reported at most once a second, then the thread
                // sleeps 4 ms before polling again.
                if (System.currentTimeMillis() - lastListenerCallbackTime > 1000) {
                    lastListenerCallbackTime = System.currentTimeMillis();

                    for (int i = 0; i < mCamera.getIOTCListeners().size() && i < mCamera.getIOTCListeners().size(); i++) {
                        mCamera.getIOTCListeners().get(i).retStartListen(mCamera, avChannel.getChannel(), bCurAudioData);
                    }

                    for (int i = 0; i < mCamera.getEventListeners().size() && i < mCamera.getEventListeners().size(); i++) {
                        mCamera.getEventListeners().get(i).retStartListen(mCamera, avChannel.getChannel(), bCurAudioData);
                    }
                }

                try {
                    Thread.sleep(4);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Logger.error(debugTag, "ThreadDecodeAudio audio no Data");
            }
		}

		// Cleanup runs on every loop exit, including the break after a failed setup.
		releaseAudio();

		if(mCamera.getEchoCanceler() != null)
		{
			mCamera.getEchoCanceler().release();
			mCamera.setEchoCanceler(null);
		}

		Logger.debug(logTag, "===ThreadDecodeAudio exit===");
	}

	/**
	 * If the play thread does not exist yet, the flag is applied when it is created in run.
	 */
	public void setMuted(boolean isMute) {
		this.isMute = isMute;
		ThreadPlayAudio mThreadPlayAudio = avChannel.mThreadPlayAudio;
		if (mThreadPlayAudio != null) {
				mThreadPlayAudio.setPlayEnabled(this.isMute);
		}
	}

	private long lastCallTime = 0;
	/**
	 * Acts only while isMute is true. When echo cancelling is enabled, a recorder exists and
	 * skipEcho is false, playback data is fed to the canceler, which is created on first use from
	 * the audio track's sample rate and 8-bit or 16-bit format. The data is then written to the
	 * track, with listener callbacks throttled by their own lastCallTime.
	 */
	public void playAudio(byte[] audioBuffer, int size, boolean skipEcho) {
		if (isMute && mCamera != null && avChannel != null) {
			if (mCamera.isEchoCancelEnabled() && mCamera.getAudioRecorder() != null && !skipEcho) {
				if(mCamera.getEchoCanceler() == null) {
					mCamera.setEchoCanceler(new AcousticEchoCanceler());
					mCamera.getEchoCanceler().init(mCamera.getAudioTrack().getSampleRate(), mCamera.getAudioTrack().getAudioFormat()==AudioFormat.ENCODING_PCM_8BIT ? 8 : 16);
				}

				mCamera.getEchoCanceler().feedPlayback(audioBuffer, size);
			}

			bCurAudioData = true;

			if(System.currentTimeMillis() - lastCallTime > 1000) {
				lastCallTime = System.currentTimeMillis();
				for (int i = 0; i < mCamera.getIOTCListeners().size() && i < mCamera.getIOTCListeners().size(); i++) {
					mCamera.getIOTCListeners().get(i).retStartListen(mCamera, avChannel.getChannel(), bCurAudioData);
				}

				for (int i = 0; i < mCamera.getEventListeners().size() && i < mCamera.getEventListeners().size(); i++) {
					mCamera.getEventListeners().get(i).retStartListen(mCamera, avChannel.getChannel(), bCurAudioData);
				}
			}

			mCamera.getAudioTrack().write(audioBuffer, 0, size);
		}
	}

	/**
	 * Configures the decoder only while camera audio is uninitialized and returns true; otherwise
	 * it returns false. It does not set the initialized flag itself.
	 */
	private synchronized boolean initAudio(int nSamplerate, int nChannel, int nDatabits, int mAudioCodec) {
		if (!mCamera.isAudioInitialized()) {
			mCamera.getCodecManager().videoReceiver.configure(mAudioCodec, nSamplerate, nDatabits, nChannel);
			return true;
		}

		return false;
	}
}
