/*
 * Worker thread that sends IO control commands for one AV channel of a camera. It waits until the
 * camera has a session ID and the channel has an AV index, then sends one fixed 0xFF command with
 * a 4-byte zero payload. After that it keeps taking commands from the channel's queue and sending
 * them, reporting each result to the camera's listeners and event adapters. stopSending() clears
 * the running flag that both loops check and calls avSendIOCtrlExit on the AV index.
 */
package com.tutk.IOTC;

import com.tutk.IOTC.listener.IOTCEventAdapter;
import com.tutk.utils.Logger;

public class SendIOCtrlThread extends Thread
  {
    private final String debugTag = "Debug_ThreadSendIOCtrl" + MediaDecodeThread.class.getSimpleName();
    private final String logTag = "IOTCamera_ThreadSendIOCtrl";
    private boolean running = true;
    private AVChannel avChannel = null;
    private Camera camera = null;
  
	public SendIOCtrlThread(AVChannel avChannel,Camera camera) {
		this.avChannel=avChannel;
		this.camera=camera;
	}
    /**
     * The exit call is made only when an AV index has been assigned (index >= 0); otherwise only
     * the flag is cleared.
     */
    public void stopSending()
	{
		this.running = false;
		if(avChannel.getAVIndex() >= 0)
		{
			Logger.debug(logTag, "avSendIOCtrlExit("+avChannel.getAVIndex()+")");
			AVAPIs.avSendIOCtrlExit(avChannel.getAVIndex());
		}
	}

	@Override
    public void run()
    {
        Logger.debug(logTag, "=====ThreadSendIOCtrl   start ===");
      
        if (camera == null)
        {
        	Logger.error(logTag, "===ThreadSendIOCtrl mCamera==null exit===");
        	return;
        }

        // wait until both the session and the AV channel are ready
        while(this.running)
        {
        	if(this.camera.getSID() >= 0 && avChannel.getAVIndex() >= 0)
        		break;
        	
        	// The 1000 ms timeout makes the readiness check repeat every second even if nothing
        	// notifies the session lock.
        	try {
            	synchronized (camera.getSessionLock())
    			{
            		camera.getSessionLock().wait(1000);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        
    	// This is checked again after the wait loop because that loop also ends when stopSending()
    	// clears the flag; the result of this first send is not checked.
    	if(this.running && this.camera.getSID() >= 0 && avChannel.getAVIndex() >= 0)
    	{
    		int nIoType = 0xFF;
    		byte[] data = Packet.intToByteArray_Little(0);
    		
    		AVAPIs.avSendIOCtrl(avChannel.getAVIndex(), nIoType, data, 4);
    		Logger.debug(logTag, "avSendIOCtrl("+avChannel.getAVIndex()+", 0x"+Integer.toHexString(nIoType)+", "+bytesToHex(data, 4)+")");
    	}
        
        while (this.running)
        {
        	if ((this.camera.getSID() >= 0) && avChannel.getAVIndex() >= 0 && !avChannel.getIOCtrlQueue().isEmpty())
        	{
        		IOCtrlQueue.IOCtrlData ioData = avChannel.getIOCtrlQueue().dequeue();
        		
        		// running and the dequeued item are checked again because a stop, or a null from
        		// the queue, can come after the emptiness test.
        		if (!this.running || ioData == null)
        			continue;
        		
        		int result = AVAPIs.avSendIOCtrl(avChannel.getAVIndex(), ioData.ioType, ioData.data, ioData.data.length);

                for (int i = 0; i < this.camera.getIOTCListeners().size(); i++)
                {
                	// Checking the index again before get() skips a slot if the list shrank since
                	// the loop test.
                	if(i >= this.camera.getIOTCListeners().size())
                		continue;
                	
                    IRegisterIOTCListener listener = this.camera.getIOTCListeners().get(i);
                    listener.debugIOCtrlData(this.camera, avChannel.getAVIndex(), ioData.ioType, result, ioData.data);
                }
 
                for (int i = 0; i < this.camera.getEventAdapters().size(); i++)
                {
                	if(i >= this.camera.getEventAdapters().size())
                		continue;
                	
                    IOTCEventAdapter listener = this.camera.getEventAdapters().get(i);
                    listener.debugIOCtrlData(this.camera, avChannel.getAVIndex(), ioData.ioType, result, ioData.data);
                }
        		
        		if (result < 0)
                {
        			Logger.error(logTag, "avSendIOCtrl failed : "+result);
                } else {
	                Logger.debug(logTag, "avSendIOCtrl("+avChannel.getAVIndex()+", 0x"+Integer.toHexString(ioData.ioType)+", "+bytesToHex(ioData.data, ioData.data.length)+")"+"  return "+result);
                }
        	} else {
        		// When there is no ready session, no AV index or no queued command, the thread
        		// polls again after 50 ms.
        		try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
        	}
        }
        
       
        Logger.debug(logTag, "===ThreadSendIOCtrl exit===");
    }
	private final String hexDigits = "0123456789ABCDEF";
	/**
	 * Formats up to count bytes as uppercase hex pairs, each followed by a space, e.g. {0x1A,
	 * 0x05} with count 1 gives "1A ". Because count is tested after appending, a non-empty array
	 * always yields at least one pair; an empty array gives an empty string.
	 */
	private String bytesToHex(byte[] bytes, int count)
	{
		if(bytes == null)
			return null;
		
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		int i = 0;
		for(byte b : bytes)
		{
			sb.append(hexDigits.charAt((b & 0xF0) >> 4));
			sb.append(hexDigits.charAt((b & 0x0F)));
			sb.append(" ");
			
			if(++i >= count)
				break;
		}
		
		return sb.toString();
	}
  }
