/*
 * Receives IO control messages for one AV channel on its own thread. After polling the session
 * lock until the session ID and AV index are valid, it repeatedly calls avRecvIOCtrl into a
 * 1024-byte buffer and trims the payload to the returned length. Audio-out format responses update
 * the matching channel's codec and sample rate, and flow-info requests store an interval and are
 * answered. Every message received with a non-negative result then goes to all IOTC listeners and
 * after that to all event adapters. Negative results pause for 100 ms before the next call.
 */
package com.tutk.IOTC;

import com.tutk.utils.Logger;

public class RecvIOCtrlThread extends Thread
{
	private final String logTag = "Debug_ThreadRecvIOCtrl" + RecvIOCtrlThread.class.getSimpleName();
    private final String tagName = "IOTCamera_ThreadRecvIOCtrl";
    private AVChannel channel = null;
    /**
     * Timeout for each avRecvIOCtrl call; the running flag is only re-read between calls, so a
     * stop can wait for a call in progress.
     */
    private final int timeoutMs = 1000 * 10;
    private boolean running = true;
    private Camera camera = null;

    public RecvIOCtrlThread(AVChannel channel, Camera camera)
    {
        this.channel = channel;
        this.camera = camera;
    }

    public void stopReceiving() {
        running = false;
    }

    @Override
    public void run()
    {
        Logger.debug(tagName, "=====ThreadRecvIOCtrl   start ===");
        if (camera == null) {
            Logger.error(tagName, "===ThreadRecvIOCtrl mCamera==null exit===");
            return;
        }

        while (running && (camera.getSID() < 0 || channel.getAVIndex() < 0))
        {
            try{
                synchronized (camera.getSessionLock()){
                    camera.getSessionLock().wait(1000);
                }
            }
            catch (Exception e2)
            {
                e2.printStackTrace();
            }
        }

        while(running) {
            // Without any pause, this goes back to the loop test until the session and index are
            // valid again or running is cleared.
            if (camera.getSID() < 0 || channel.getAVIndex() < 0)
                continue;

            int[] pIOType = new int[1];
            byte[] pIOCtrlBuf = new byte[1024];
            int avRecvIOCtrlResult = AVAPIs.avRecvIOCtrl(channel.getAVIndex(), pIOType, pIOCtrlBuf, pIOCtrlBuf.length, timeoutMs);
            if (avRecvIOCtrlResult >= 0)
            {
                Logger.debug(tagName, "avRecvIOCtrl(" + channel.getAVIndex() + ", 0x" + Integer.toHexString(pIOType[0]) + ", " + bytesToHex(pIOCtrlBuf, avRecvIOCtrlResult) + ")");
                byte[] trimmedBuf = new byte[avRecvIOCtrlResult];
                System.arraycopy(pIOCtrlBuf, 0, trimmedBuf, 0, avRecvIOCtrlResult);
				 switch (pIOType[0]) {
					case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_RESP:
							// The payload needs 9 bytes: a little-endian channel int at 0, a
							// format int at 4 and a sample byte at 8. A shorter one skips only the
							// update, since this break leaves the switch and the message still
							// reaches the listeners.
							if (trimmedBuf.length < 9) {
								break;
							}
							int targetChannel = Packet.byteArrayToInt_Little(trimmedBuf, 0);
							int format = Packet.byteArrayToInt_Little(trimmedBuf, 4);
                        byte  sample = trimmedBuf[8];
							Logger.debug(tagName,"IOTYPE_USER_IPCAM_GETAUDIOOUTFORMAT_RESP---   format:"+format+",  sample:"+sample+"  channel:"+targetChannel+"  mAVChannel:"+channel.getChannel());
							// Only the first channel whose number matches is updated.
							for(AVChannel avChannel : camera.getmAVChannels()) {
								if (avChannel.getChannel() == targetChannel) {
									avChannel.mAudioSpeakCodec = format;
                                    avChannel.setSampleRate(sample);
									break;
								} 
							}
						break;
                    case AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETFLOWINFO_REQ:
                    		 // The payload needs 8 bytes: a target channel int at 0 and an
                    		 // interval int at 4.
                    		 if (trimmedBuf.length < 8) {
                    			 break;
                    		 }
                    		 targetChannel = Packet.byteArrayToInt_Little(trimmedBuf, 0);
							 int interval = Packet.byteArrayToInt_Little(trimmedBuf, 4);
                            for (AVChannel avChannel : camera.getmAVChannels()){
                                if (avChannel.getChannel() == targetChannel) {
                                	avChannel.flowInfoInterval = interval;
                                    //应答流量速度
                                    camera.TK_sendIOCtrlToChannel(channel.getChannel(),AVIOCTRLDEFs.IOTYPE_USER_IPCAM_GETFLOWINFO_RESP,AVIOCTRLDEFs.SMsgAVIoctrlGetFlowInfoResp.parseContent(targetChannel, avChannel.flowInfoInterval));
                                    break;
                                }
                            }
                        break;
                }
                for (int i = 0; i < camera.getIOTCListeners().size(); i++) {
                    // The size is checked again before get, so a listener removed during the pass
                    // ends the loop rather than indexing out of range.
                    if ( i < camera.getIOTCListeners().size()) {
                        camera.getIOTCListeners().get(i).receiveIOCtrlData(camera, channel.getChannel(),
                                pIOType[0], trimmedBuf);
                    } else {
                        break;
                    }
                }
                for (int i = 0; i < camera.getEventAdapters().size(); i++) {
                    if ( i < camera.getEventAdapters().size() ) {
                        camera.getEventAdapters().get(i).receiveIOCtrlData(camera, channel.getChannel(),
                                pIOType[0], trimmedBuf);
                    } else {
                        break;
                    }
                }
            }
            else
            {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        Logger.debug(tagName, "===ThreadRecvIOCtrl exit===");
    }
    private StringBuilder hexBuffer;
    private final String hexDigits = "0123456789ABCDEF";

    /**
     * Each byte becomes two uppercase hex digits and a space, and the loop stops once length bytes
     * are written. For example, {0x1A, 0x05} with length 2 gives "1A 05 ". Null input returns
     * null.
     */
    private String bytesToHex(byte[] data, int length) {
        if (data == null) {
            return null;
        } else {
          hexBuffer = new StringBuilder(data.length * 2);
            int i = 0;

            for (byte b : data) {
                hexBuffer
                    .append(hexDigits.charAt((b & 0xf0) >> 4))
                    .append(hexDigits.charAt(b & 0xf))
                    .append(" ");

                ++i;
                if (i >= length) {
                    break;
                }
            }

            return hexBuffer.toString();
        }
    }
}
