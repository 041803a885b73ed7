/*
 * Watches a camera's session in the background: first it polls once a second on the camera's
 * channel lock until some AV channel reports a non-negative AV index, then it checks the session
 * every five seconds while the camera has a session id. A successful check copies a changed
 * session mode into the camera, and a failed one stores the error and reports it to both listener
 * lists. requestStop wakes only the five-second wait, so a stop during the first loop takes effect
 * within about a second.
 */
package com.tutk.IOTC;

import com.tutk.IOTC.listener.IOTCEventAdapter;
import com.tutk.IOTC.listener.IOTCEventListener;
import com.tutk.utils.Logger;

public class CheckDevStatusThread extends Thread {
    private final String tag = "IOTCamera_ThreadCheckDevStatus";
    private volatile boolean running = true;
    private Object lock = new Object();
    private Camera camera = null;

    public CheckDevStatusThread(Camera camera) {
        this.camera = camera;
    }

    /**
     * The flag is cleared before the notify so that the woken poll loop sees running as false and
     * exits instead of checking again.
     */
    public void requestStop() {
        this.running = false;
        synchronized (this.lock) {
            this.lock.notify();
        }
    }

    @Override
    public void run() {
        // Without a camera the thread exits at once and nothing is polled.
        if (this.camera == null) {
            Logger.error("IOTCamera_ThreadCheckDevStatus", "===ThreadCheckDevStatus mCamera==null exit===");
            return;
        }
        int result;
        // One info object is reused by every check, and its Mode is read only after a successful
        // check.
        St_SInfo info = new St_SInfo();
        // Wait until one of the AV channels has a valid index
        while (this.running) {
            result = -1;
            // Takes the index of the first channel in list order that has one; the value only
            // decides whether the waiting stops.
            for (int i = 0; i < this.camera.getmAVChannels().size(); i++) {
                if (this.camera.getmAVChannels().size() > 0 && this.camera.getmAVChannels().size() > i && this.camera.getmAVChannels().get(i).getAVIndex() >= 0) {
                    result = this.camera.getmAVChannels().get(i).getAVIndex();
                    break;
                }
            }
            if (result >= 0) {
                break;
            }
            try {
                synchronized (this.camera.getChannelLock()) {
                    this.camera.getChannelLock().wait(1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        while (this.running) {
            // With a negative session id no check is made, but the loop still waits five seconds
            // before it looks again.
            if (this.camera.getSID() >= 0) {
                result = IOTCAPIs.IOTC_Session_Check(this.camera.getSID(), info);
                if (result >= 0) {
                    if (this.camera.getSessionMode() != info.Mode) {
                        this.camera.setSessionMode(info.Mode);
                    }
                } else {
                    // The negative check result is stored unchanged. Each listener then gets the
                    // raw code through debugSessionInfo, followed by a status value.
                    this.camera.setSessionError(result);
                    Logger.error("IOTCamera_ThreadCheckDevStatus", "[IOTCAPIs.IOTC_Session_Check]-result = " + result + ", sid = " + this.camera.getSID());
                    // Codes -13 and -23 are reported as status 6 and every other failure as status
                    // 8, first to the IOTC listeners and then to the event adapters.
                    if (result == -13 || result == -23) {
                        for (int i = 0; i < this.camera.getIOTCListeners().size() && i < this.camera.getIOTCListeners().size(); i++) {
                            IOTCEventListener iotcEventListener = this.camera.getIOTCListeners().get(i);
                            iotcEventListener.debugSessionInfo(this.camera, result);
                            iotcEventListener.receiveSessionInfo(this.camera, 6);
                        }
                        for (int i = 0; i < this.camera.getEventListeners().size() && i < this.camera.getEventListeners().size(); i++) {
                            IOTCEventAdapter eventAdapter = this.camera.getEventListeners().get(i);
                            eventAdapter.debugSessionInfo(this.camera, result);
                            eventAdapter.receiveSessionInfo(this.camera, 6);
                        }
                    } else {
                        for (int i = 0; i < this.camera.getIOTCListeners().size() && i < this.camera.getIOTCListeners().size(); i++) {
                            IOTCEventListener iotcEventListener = this.camera.getIOTCListeners().get(i);
                            iotcEventListener.debugSessionInfo(this.camera, result);
                            iotcEventListener.receiveSessionInfo(this.camera, 8);
                        }
                        for (int i = 0; i < this.camera.getEventListeners().size() && i < this.camera.getEventListeners().size(); i++) {
                            IOTCEventAdapter eventAdapter = this.camera.getEventListeners().get(i);
                            eventAdapter.debugSessionInfo(this.camera, result);
                            eventAdapter.receiveSessionInfo(this.camera, 8);
                        }
                    }
                }
            }
            synchronized (this.lock) {
                try {
                    // This is the poll interval, and the notify in requestStop cuts it short.
                    this.lock.wait(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        Logger.debug("IOTCamera_ThreadCheckDevStatus", "===ThreadCheckDevStatus exit===");
    }
}
