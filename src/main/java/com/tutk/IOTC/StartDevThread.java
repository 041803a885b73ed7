/*
 * Thread that opens the AV client on one channel of a camera session and reports progress to the
 * camera's listeners and event adapters as channel states 1, 2, 3, 5 and 6. Each attempt waits for
 * a session ID, reports state 1, then calls avClientStartEx when Camera.isAVAPI3 is set and
 * avClientStart2 otherwise. Success stores the AV index and service type on the channel and
 * reports state 2. Two groups of error codes report state 6 or 5 and end the thread; any other
 * failure reports state 3 and retries after up to a second.
 */
package com.tutk.IOTC;

import com.tutk.IOTC.listener.IOTCEventAdapter;
import com.tutk.utils.Logger;

public class StartDevThread extends Thread
{
	private final String logTag = "IOTCamera_ThreadStartDev";
	/**
	 * Read by the loop on every pass; only stopStarting() clears it.
	 */
	private boolean running = true;
	private AVChannel avChannel = null;
	/**
	 * Private monitor for the retry back-off, so stopStarting() can end the one-second wait early.
	 */
	private Object lock = new Object();
	private Camera camera = null;
	/**
	 * Stays 0 with the two-argument constructor and is used only in the avClientStartEx
	 * configuration.
	 */
	private int authType = 0;
	
	public StartDevThread(AVChannel avChannel, Camera camera) {
		this.avChannel=avChannel;
		this.camera = camera;
	}

	public StartDevThread(AVChannel avChannel, Camera camera, int authType) {
		this.avChannel=avChannel;
		this.camera = camera;
		this.authType = authType;
	}
	
	public void stopStarting()
	{
		this.running = false;
		
		// avClientStop is used once an AV index has been assigned. Before that, which is the case
		// while a start attempt is still pending, avClientExit is called with the session ID and
		// channel.
		if(avChannel.getAVIndex() >= 0){
			AVAPIs.avClientStop(avChannel.getAVIndex());
			Logger.debug(logTag, "ThreadStartDev Stop [AVAPIs.avClientStop]-avIndex = "+ avChannel.getAVIndex());
		}else{
			AVAPIs.avClientExit(camera.getSID(), avChannel.getChannel()); 
			Logger.debug(logTag, "ThreadStartDev Stop [AVAPIs.avClientExit]-sid = "+ camera.getSID()+", avChannel = "+avChannel.getChannel());
		}
		
	
		// notify is called while holding lock, as Object.notify requires, and wakes only a thread
		// in the back-off wait; the session-lock wait is not woken here and ends by its 100 ms
		// timeout.
		synchronized(lock)
		{
			lock.notify();
		}
	}
	
	@Override
    public void run() 
	{
        if (camera == null)
        {
        	Logger.error(logTag, "===ThreadStartDev mCamera==null exit===");
        	return;
        }
        
        if (avChannel == null)
        {
        	Logger.error(logTag, "===ThreadStartDev mAVChannel==null exit===");
        	return;
        }
        
       
		while (this.running) 
		{
			// Without a session ID, the thread waits on the session lock for up to 100 ms and
			// checks again, so it picks up a new session within about that time even without a
			// notify.
			if (this.camera.getSID() < 0) 
			{
				try {
					synchronized (camera.getSessionLock()) 
					{
						camera.getSessionLock().wait(100);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				continue;
			}

			// State 1 is reported before every attempt, so listeners see it again on each retry.
			for (int i = 0; i < this.camera.getIOTCListeners().size(); i++)
            	{
					if(i >= this.camera.getIOTCListeners().size())
						continue;

                	IRegisterIOTCListener listener = this.camera.getIOTCListeners().get(i);
                	listener.receiveChannelInfo(this.camera, avChannel.getChannel(), 1);
            	}
            
            	for (int i = 0; i < this.camera.getEventAdapters().size(); i++)
            	{
					if(i >= this.camera.getEventAdapters().size())
						continue;

               	 	IOTCEventAdapter listener = this.camera.getEventAdapters().get(i);
                	listener.receiveChannelInfo(this.camera, avChannel.getChannel(), 1);
            	}

			// One-element array that avClientStart2 fills as an out parameter; the avClientStartEx
			// path leaves servTypes at 0.
			int[] servType = new int[]{-1};

			int result = -1;
			long servTypes = 0;
			Logger.debug(logTag, "[ThreadStartDev]-isAVAPI3 = " + Camera.isAVAPI3 + ", authType = " +authType);
			if(Camera.isAVAPI3){
				St_AVClientStartInConfig inConfig = new St_AVClientStartInConfig();
				St_AVClientStartOutConfig outConfig = new St_AVClientStartOutConfig();

				inConfig.iotc_session_id = camera.getSID();
				inConfig.iotc_channel_id = avChannel.getChannel() ;
				// The AVAPI3 path sets a fixed 30 s timeout, resend 1 and security mode 0, and
				// passes the camera's account and password along with authType.
				inConfig.timeout_sec = 30;
				inConfig.account_or_identity = camera.getAccount();
				inConfig.password_or_token = camera.getPassword();                                            
				inConfig.resend = 1;
				inConfig.security_mode = 0;  
				inConfig.auth_type = authType;

				result = AVAPIs.avClientStartEx(inConfig, outConfig);
			}else{
				// The older call also uses a 30 s timeout and takes its resend setting from the
				// camera.
				result = AVAPIs.avClientStart2(camera.getSID(), camera.getAccount(), camera
						.getPassword(), 30, servType, avChannel.getChannel(), camera
						.getResend());
				servTypes = servType[0];
			}

			if (result >= 0) 
			{
				Logger.debug(logTag, "[AVAPIs.avClientStart]-result = " + result
						+ ", sid = " + camera.getSID() + ", servType = "
						+ servType[0] + ", avChannel = "
						+ avChannel.getChannel() + ", resend = "
						+ camera.getResend()[0]);

				// The channel gets its AV index before listeners are told, so a listener reacting
				// to state 2 can already read it, and a waiting SendIOCtrlThread can start sending
				// from then on.
				avChannel.setAVIndex(result);
				avChannel.setServiceType(servTypes);
				
				for (int i = 0; i < this.camera.getIOTCListeners().size(); i++)
            			{
						if(i >= this.camera.getIOTCListeners().size())
							continue;

                    			IRegisterIOTCListener listener = this.camera.getIOTCListeners().get(i);
                    			listener.debugChannelInfo(this.camera, avChannel.getChannel(), result);
                    			listener.receiveChannelInfo(this.camera, avChannel.getChannel(), 2);
                			}
            			
            				for (int i = 0; i < this.camera.getEventAdapters().size(); i++)
            			{
						if(i >= this.camera.getEventAdapters().size())
							continue;

                				IOTCEventAdapter listener = this.camera.getEventAdapters().get(i);
                				listener.debugChannelInfo(this.camera, avChannel.getChannel(), result);
                				listener.receiveChannelInfo(this.camera, avChannel.getChannel(), 2);
               	 	  }
				break;
			} else {

				Logger.error(logTag, "[AVAPIs.avClientStart]-result = " + result
						+ ", sid = " + camera.getSID() + ", servType = "
						+ servType + ", avChannel = " + avChannel.getChannel()
						+ ", resend = " + camera.getResend());

				// With no listener or adapter registered, a failure loops straight into another
				// attempt and skips both the reports and the back-off.
				if (this.camera.getIOTCListeners().size() == 0
						&& this.camera.getEventAdapters().size() == 0) 
				{
					Logger.error(logTag,
							"===ThreadStartDev   mIOTCListeners.size() == 0   ");
					continue;
				}

				// These two codes report state 6 and end the thread without retrying.
				if (result == -20016
						|| result == -20011) 
				{
					for (int i = 0; i < this.camera.getIOTCListeners().size(); i++)
					{
						if(i >= this.camera.getIOTCListeners().size())
							continue;

						IRegisterIOTCListener listener = this.camera.getIOTCListeners().get(i);
						listener.debugChannelInfo(this.camera, avChannel.getChannel(), result);
						listener.receiveChannelInfo(this.camera, avChannel.getChannel(), 6);
					}
				
					for (int i = 0; i < this.camera.getEventAdapters().size(); i++)
					{
						if(i >= this.camera.getEventAdapters().size())
							continue;

						IOTCEventAdapter listener = this.camera.getEventAdapters().get(i);
						listener.debugChannelInfo(this.camera, avChannel.getChannel(), result);
						listener.receiveChannelInfo(this.camera, avChannel.getChannel(), 6);
					}
					
					break;
				} else if (result == -20009) {
					for (int i = 0; i < this.camera.getIOTCListeners().size(); i++)
					{
						if(i >= this.camera.getIOTCListeners().size())
							continue;
						
						IRegisterIOTCListener listener = this.camera.getIOTCListeners().get(i);
						listener.debugChannelInfo(this.camera, avChannel.getChannel(), result);
						listener.receiveChannelInfo(this.camera, avChannel.getChannel(), 5);
					}
				
					for (int i = 0; i < this.camera.getEventAdapters().size(); i++)
					{
						if(i >= this.camera.getEventAdapters().size())
							continue;
						
						IOTCEventAdapter listener = this.camera.getEventAdapters().get(i);
						listener.debugChannelInfo(this.camera, avChannel.getChannel(), result);
						listener.receiveChannelInfo(this.camera, avChannel.getChannel(), 5);							
					}
					
					break;
				}  else {
				
				
					for (int i = 0; i < this.camera.getIOTCListeners().size(); i++)
					{
						if(i >= this.camera.getIOTCListeners().size())
							continue;

						IRegisterIOTCListener listener = this.camera.getIOTCListeners().get(i);
						listener.debugChannelInfo(this.camera, avChannel.getChannel(), result);
						listener.receiveChannelInfo(this.camera, avChannel.getChannel(), 3);
					}
					
					for (int i = 0; i < this.camera.getEventAdapters().size(); i++)
					{
						if(i >= this.camera.getEventAdapters().size())
							continue;

						IOTCEventAdapter listener = this.camera.getEventAdapters().get(i);
						listener.debugChannelInfo(this.camera, avChannel.getChannel(), result);
						listener.receiveChannelInfo(this.camera, avChannel.getChannel(), 3);
					}
					
					// back off before retrying, unless stopStarting() wakes us up
					try
					{
						synchronized(lock)
						{
							// After the wait the outer loop checks running first, so a stop during
							// the back-off ends the thread instead of starting another attempt.
							lock.wait(1000);
						}
					}catch(Exception e)
					{
						e.printStackTrace();
					}
					
					Logger.debug(logTag, "===ThreadStartDev exit===");
				}
			}
		}
	}
}
