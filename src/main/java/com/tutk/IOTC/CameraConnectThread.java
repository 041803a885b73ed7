/*
 * Runs one attempt, on its own thread, to open a device session for a Camera and reports the
 * outcome to the camera's IOTC listeners and event adapters. run() first sends code 1 to every
 * listener. It then gets a session id from IOTCAPIs, stores it on the camera and passes it with
 * getmDevUID() to IOTC_Connect_ByUID_Parallel, keeping the return value as the camera's connect
 * result. On success each listener gets code 2 and the camera's connect lock is notified; on
 * failure the raw result is mapped to a status code and passed on. stopConnect() and stopThread()
 * can run on other threads: each passes the session id held on the camera to
 * IOTC_Connect_Stop_BySID and clears it.
 */
package com.tutk.IOTC;

import com.tutk.IOTC.listener.IOTCEventAdapter;
import com.tutk.IOTC.listener.IOTCEventListener;
import com.tutk.utils.Logger;

/**
 * Each instance serves the one Camera given at construction; run() reads the two flags below, and
 * the stop methods, which may run on other threads, write them.
 */
public class CameraConnectThread extends Thread {
    /**
     * Used as the log tag for each Logger call in this class.
     */
    private final String threadName = "IOTCamera_" + "ThreadConnectDev";
    /**
     * Set true at the start of run() and cleared by stopThread(); the loop reads it only in its
     * condition, so clearing it during the connect call does not by itself stop the result from
     * being reported.
     */
    private boolean running = false;
    /**
     * Set by stopConnect() and never cleared here; run() reads it right after the connect call
     * returns and then leaves without notifying any listener or the connect lock.
     */
    private boolean stopRequested = false;

    /**
     * Both stop methods notify this monitor after stopping a session; notify() must be called
     * while holding it, hence the synchronized blocks.
     */
    private Object lock = new Object();

    /**
     * Source of the session id, connect result, UID, listener lists and connect lock; run()
     * returns at once if it is null.
     */
    private Camera camera = null;

    public CameraConnectThread(Camera camera) {
        this.camera = camera;
    }

    /**
     * Makes run() leave quietly: once the connect call returns, run() sees the flag and breaks
     * before reporting anything. A session id of 0 or more is passed to IOTC_Connect_Stop_BySID
     * and then reset to -1, so a second stop call skips this step.
     */
    public void stopConnect() {
        stopRequested = true;

        // run() sets the id back to -1 as soon as the connect call returns, so a stop made after
        // that finds -1 and skips the branch unless other code has set the id.
        int sid = camera.getSessionId();
        if (sid >= 0) {
            IOTCAPIs.IOTC_Connect_Stop_BySID(sid);
            Logger.debug(threadName, "ThreadConnectDev stopConnect Stop [IOTCAPIs.IOTC_Connect_Stop_BySID]" + "-" + "sid = " + sid);
            camera.setSessionId(-1);
        }

        synchronized (lock) {
            lock.notify();
        }
    }

    /**
     * Same steps as stopConnect(), but it clears running instead of setting stopRequested. If it
     * arrives during the connect call, run() still reports that call's result to all listeners
     * before it exits, because running is not checked again until the loop condition.
     */
    public void stopThread() {
        running = false;

        int sid = camera.getSessionId();
        if (sid >= 0) {
            IOTCAPIs.IOTC_Connect_Stop_BySID(sid);
            Logger.debug(threadName, "ThreadConnectDev Stop [IOTCAPIs.IOTC_Connect_Stop_BySID]" + "-" + "sid = " + sid);
            camera.setSessionId(-1);
        }

        synchronized (lock) {
            lock.notify();
        }
    }

    /**
     * Makes at most one connect attempt. Each pass through the loop ends in a break, or in a
     * continue after success that fails the loop condition because the connect result is now 0 or
     * more, unless it has been changed meanwhile. If the camera already holds a non-negative
     * connect result, the body never runs and only the exit is logged.
     */
    @Override
    public void run() {
        running = true;
        // A null camera ends the thread here, so the exit message at the end is not written in
        // this case.
        if (camera == null) {
            Logger.error(threadName, "===ThreadConnectDev mCamera==null exit===");
            return;
        }

        while (this.running && this.camera.getConnectResult() < 0) {
            int i;

            // Code 1 goes to every IOTC listener and then to every event adapter before a session
            // id is requested.
            for (i = 0; i < this.camera.getIOTCListeners().size()
                    && i < this.camera.getIOTCListeners().size(); i++) {

                this.camera.getIOTCListeners().get(
                        i).receiveSessionInfo(this.camera,
                        1);
            }
            for (i = 0; i < this.camera.getEventAdapters().size()
                    && i < this.camera.getEventAdapters().size(); i++) {

                this.camera.getEventAdapters().get(i)
                        .receiveSessionInfo(this.camera,
                                1);
            }

            // The stop methods read this value, so a stop that arrives while the connect call
            // below is running can pass it to IOTC_Connect_Stop_BySID.
            this.camera.setSessionId(IOTCAPIs.IOTC_Get_SessionID());

            Logger.debug(threadName, "[IOTCAPIs.IOTC_Get_SessionID]"
                    + "-" + "sid = " + this.camera.getSessionId()
                    + ", uid = " + this.camera.getmDevUID());

            // With a negative id no connect is tried, and the earlier negative connect result is
            // reported as usual by the failure branch; for example, a leftover -15 would go out
            // again as code 4.
            if (this.camera.getSessionId() >= 0) {
                this.camera.setConnectResult(IOTCAPIs
                        .IOTC_Connect_ByUID_Parallel(
                                this.camera.getmDevUID(), this.camera.getSessionId()));

                // Cleared as soon as the call returns, so later stop calls skip
                // IOTC_Connect_Stop_BySID; for that reason the SID in the logs below is -1
                // whenever a connect was made.
                this.camera.setSessionId(-1);
            }
            // Checked only after the connect call returns; on a stop request the outcome is
            // logged, but no listener receives codes 2 to 12 and the connect lock is not notified.
            if (this.stopRequested) {
                Logger.debug(threadName, "isStopConnect---[IOTCAPIs.IOTC_Connect_ByUID_Parallel]" + "-result = " + this.camera.getConnectResult()
                        + ", UID = " + this.camera.getmDevUID()
                        + ", SID = " + this.camera.getSessionId());
                break;
            } else {
                // Each IOTC listener, and then each event adapter, gets code 2 through
                // receiveSessionInfo followed by the raw result through debugSessionInfo; the
                // failure branches call these two in the opposite order.
                if (this.camera.getConnectResult() >= 0) {
                    Logger.debug(threadName, "[IOTCAPIs.IOTC_Connect_ByUID_Parallel]" + "-" + "result = " + this.camera.getConnectResult()
                            + ", UID = " + this.camera.getmDevUID()
                            + ", SID = " + this.camera.getSessionId());

                    for (i = 0; i < this.camera.getIOTCListeners().size()
                            && i < this.camera.getIOTCListeners().size(); i++) {
                        IOTCEventListener listener = this.camera.getIOTCListeners().get(
                                i);
                        listener.receiveSessionInfo(this.camera,
                                2);
                        listener.debugSessionInfo(this.camera,
                                this.camera.getConnectResult());
                    }
                    for (i = 0; i < this.camera.getEventAdapters()
                            .size()
                            && i < this.camera.getEventAdapters().size(); i++) {
                        IOTCEventAdapter tmp = this.camera.getEventAdapters().get(
                                i);
                        tmp.receiveSessionInfo(this.camera,
                                2);
                        tmp.debugSessionInfo(
                                this.camera,
                                this.camera
                                        .getConnectResult());
                    }

                    // notify() must run while holding the monitor or it throws
                    // IllegalMonitorStateException; it wakes one thread waiting on the camera's
                    // connect lock, if there is one.
                    synchronized (this.camera.getConnectLock()) {
                        this.camera.getConnectLock().notify();
                    }
                    // Returns to the loop condition, which is now false because the connect result
                    // is 0 or more, so the thread ends.
                    continue;
                }

                // Reached for any negative result, including one left from before when no session
                // id could be obtained.
                Logger.error(threadName, "[IOTCAPIs.IOTC_Connect_ByUID_Parallel]" + "-" + "result = "
                        + this.camera.getConnectResult()
                        + ", UID = " + this.camera.getmDevUID()
                        + ", SID = " + this.camera.getSessionId());

                // Report the failure reason derived from the connect result to all listeners
                if (this.camera.getConnectResult() == -22) {
                    // Every failure branch sends debugSessionInfo with the raw result first and
                    // then receiveSessionInfo with the mapped code; a result of -22 makes each
                    // listener see debugSessionInfo(camera, -22) and then
                    // receiveSessionInfo(camera, 3).
                    for (i = 0; i < this.camera.getIOTCListeners().size()
                            && i < this.camera.getIOTCListeners().size(); i++) {
                        IOTCEventListener listener = this.camera.getIOTCListeners().get(
                                i);
                        listener.debugSessionInfo(this.camera,
                                this.camera.getConnectResult());
                        listener.receiveSessionInfo(this.camera,
                                3);
                    }
                    for (i = 0; i < this.camera.getEventAdapters()
                            .size()
                            && i < this.camera.getEventAdapters().size(); i++) {
                        IOTCEventAdapter tmp = this.camera.getEventAdapters().get(
                                i);
                        tmp.debugSessionInfo(
                                this.camera,
                                this.camera
                                        .getConnectResult());
                        tmp.receiveSessionInfo(this.camera,
                                3);
                    }
                } else if (this.camera.getConnectResult() == -10) {
                    // A result of -10 maps to code 9.
                    for (i = 0; i < this.camera.getIOTCListeners().size()
                            && i < this.camera.getIOTCListeners().size(); i++) {
                        IOTCEventListener listener = this.camera.getIOTCListeners().get(
                                i);
                        listener.debugSessionInfo(this.camera,
                                this.camera.getConnectResult());
                        listener.receiveSessionInfo(
                                this.camera,
                                9);
                    }
                    for (i = 0; i < this.camera.getEventAdapters()
                            .size()
                            && i < this.camera.getEventAdapters().size(); i++) {
                        IOTCEventAdapter tmp = this.camera.getEventAdapters().get(
                                i);
                        tmp.debugSessionInfo(
                                this.camera,
                                this.camera
                                        .getConnectResult());
                        tmp.receiveSessionInfo(
                                this.camera,
                                9);
                    }
                } else if (this.camera.getConnectResult() == -13 ||
                        this.camera.getConnectResult() == -23) {

                    // Two results share code 6: -13 and -23.
                    for (i = 0; i < this.camera.getIOTCListeners().size()
                            && i < this.camera.getIOTCListeners().size(); i++) {
                        IOTCEventListener listener = this.camera.getIOTCListeners().get(
                                i);
                        listener.debugSessionInfo(this.camera,
                                this.camera.getConnectResult());
                        listener.receiveSessionInfo(
                                this.camera,
                                6);
                    }
                    for (i = 0; i < this.camera.getEventAdapters()
                            .size()
                            && i < this.camera.getEventAdapters().size(); i++) {
                        IOTCEventAdapter tmp = this.camera.getEventAdapters().get(
                                i);
                        tmp.debugSessionInfo(
                                this.camera,
                                this.camera
                                        .getConnectResult());
                        tmp.receiveSessionInfo(
                                this.camera,
                                6);
                    }
                } else if (this.camera.getConnectResult() == -15) {
                    // A result of -15 maps to code 4.
                    for (i = 0; i < this.camera.getIOTCListeners().size()
                            && i < this.camera.getIOTCListeners().size(); i++) {
                        IOTCEventListener listener = this.camera.getIOTCListeners().get(
                                i);
                        listener.debugSessionInfo(this.camera,
                                this.camera.getConnectResult());
                        listener.receiveSessionInfo(
                                this.camera,
                                4);
                    }
                    for (i = 0; i < this.camera.getEventAdapters()
                            .size()
                            && i < this.camera.getEventAdapters().size(); i++) {
                        IOTCEventAdapter tmp = this.camera.getEventAdapters().get(
                                i);
                        tmp.debugSessionInfo(
                                this.camera,
                                this.camera
                                        .getConnectResult());
                        tmp.receiveSessionInfo(
                                this.camera,
                                4);
                    }
                } else if (this.camera.getConnectResult() == -40) {
                    // A result of -40 maps to code 7.
                    for (i = 0; i < this.camera.getIOTCListeners().size()
                            && i < this.camera.getIOTCListeners().size(); i++) {
                        IOTCEventListener listener = this.camera.getIOTCListeners().get(
                                i);
                        listener.debugSessionInfo(this.camera,
                                this.camera.getConnectResult());
                        listener.receiveSessionInfo(
                                this.camera,
                                7);
                    }
                    for (i = 0; i < this.camera.getEventAdapters()
                            .size()
                            && i < this.camera.getEventAdapters().size(); i++) {
                        IOTCEventAdapter tmp = this.camera.getEventAdapters().get(
                                i);
                        tmp.debugSessionInfo(
                                this.camera,
                                this.camera
                                        .getConnectResult());
                        tmp.receiveSessionInfo(
                                this.camera,
                                7);
                    }
                } else if (this.camera.getConnectResult() == -64) {
                    // A result of -64 maps to code 10.
                    for (i = 0; i < this.camera.getIOTCListeners().size()
                            && i < this.camera.getIOTCListeners().size(); i++) {
                        IOTCEventListener listener = this.camera.getIOTCListeners().get(
                                i);
                        listener.debugSessionInfo(this.camera,
                                this.camera.getConnectResult());
                        listener.receiveSessionInfo(
                                this.camera,
                                10);
                    }
                    for (i = 0; i < this.camera.getEventAdapters()
                            .size()
                            && i < this.camera.getEventAdapters().size(); i++) {
                        IOTCEventAdapter tmp = this.camera.getEventAdapters().get(
                                i);
                        tmp.debugSessionInfo(
                                this.camera,
                                this.camera
                                        .getConnectResult());
                        tmp.receiveSessionInfo(
                                this.camera,
                                10);
                    }

                } else if (this.camera.getConnectResult() == -48) {
                    // A result of -48 maps to code 11.
                    for (i = 0; i < this.camera.getIOTCListeners().size()
                            && i < this.camera.getIOTCListeners().size(); i++) {
                        IOTCEventListener listener = this.camera.getIOTCListeners().get(
                                i);
                        listener.debugSessionInfo(this.camera,
                                this.camera.getConnectResult());
                        listener.receiveSessionInfo(
                                this.camera,
                                11);
                    }
                    for (i = 0; i < this.camera.getEventAdapters()
                            .size()
                            && i < this.camera.getEventAdapters().size(); i++) {
                        IOTCEventAdapter tmp = this.camera.getEventAdapters().get(
                                i);
                        tmp.debugSessionInfo(
                                this.camera,
                                this.camera
                                        .getConnectResult());
                        tmp.receiveSessionInfo(
                                this.camera,
                                11);
                    }
                } else if (this.camera.getConnectResult() == -19 || this.camera
                        .getConnectResult() == -42) {
                    // Both -19 and -42 map to code 12.
                    for (i = 0; i < this.camera.getIOTCListeners().size()
                            && i < this.camera.getIOTCListeners().size(); i++) {
                        IOTCEventListener listener = this.camera.getIOTCListeners().get(
                                i);
                        listener.debugSessionInfo(this.camera,
                                this.camera.getConnectResult());
                        listener.receiveSessionInfo(
                                this.camera,
                                12);
                    }
                    for (i = 0; i < this.camera.getEventAdapters()
                            .size()
                            && i < this.camera.getEventAdapters().size(); i++) {
                        IOTCEventAdapter tmp = this.camera.getEventAdapters().get(
                                i);
                        tmp.debugSessionInfo(
                                this.camera,
                                this.camera
                                        .getConnectResult());
                        tmp.receiveSessionInfo(
                                this.camera,
                                12);
                    }
                } else {
                    // Any other negative result, for example -1, maps to code 8.
                    for (i = 0; i < this.camera.getIOTCListeners().size()
                            && i < this.camera.getIOTCListeners().size(); i++) {
                        IOTCEventListener listener = this.camera.getIOTCListeners().get(
                                i);
                        listener.debugSessionInfo(this.camera,
                                this.camera.getConnectResult());
                        listener.receiveSessionInfo(
                                this.camera,
                                8);
                    }
                    for (i = 0; i < this.camera.getEventAdapters()
                            .size()
                            && i < this.camera.getEventAdapters().size(); i++) {
                        IOTCEventAdapter tmp = this.camera.getEventAdapters().get(
                                i);
                        tmp.debugSessionInfo(
                                this.camera,
                                this.camera
                                        .getConnectResult());
                        tmp.receiveSessionInfo(
                                this.camera,
                                8);
                    }
                }
            }
            // A failed attempt is not retried. Because a Thread can be started only once, another
            // attempt needs a new CameraConnectThread.
            break;
        }
        // Logged on every exit path except the return for a null camera.
        Logger.debug(threadName, "===ThreadConnectDev exit===");
    }
}
