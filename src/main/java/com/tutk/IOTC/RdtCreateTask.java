/*
 * Opens an RDT channel on the camera's current session and tells the camera's RDT listeners the
 * outcome. With a non-negative session id, the value RDT_Create returns is stored unchecked in the
 * controller's rdtChannelId and passed to each listener's onDisconnected. With a negative id, no
 * channel is created and each listener's onStatusChanged receives that id.
 */
package com.tutk.IOTC;

import com.tutk.IOTC.listener.CameraStatusListener;
import com.tutk.utils.Logger;

class RdtCreateTask implements Runnable {
    final RdtController controller;

    RdtCreateTask(RdtController rdtController) {
        this.controller = rdtController;
    }

    @Override
    public void run() {
        // The id is read here to choose the branch, and it is read again for the create call and
        // the logs.
        int mSID = this.controller.camera.getSID();
        if (mSID >= 0) {
            this.controller.rdtChannelId = RDTAPIs.RDT_Create(this.controller.camera.getSID(), this.controller.timeout, this.controller.connectChannel);
            Logger.debug("RDTCtrl", "ConnectRDTRun --run--mChannelID:" + this.controller.rdtChannelId);
            // The listener list itself serves as the lock, so code synchronizing on the same list
            // waits until every listener has been called; null entries are skipped.
            synchronized (this.controller.camera.getRdtListeners()) {
                for (int i = 0; i < this.controller.camera.getRdtListeners().size(); i++) {
                    if (i >= this.controller.camera.getRdtListeners().size()) {
                        return;
                    }
                    CameraStatusListener cameraStatusListener = this.controller.camera.getRdtListeners().get(i);
                    Logger.debug("RDTCtrl", "[ThreadRDTCreate]-listener = " + cameraStatusListener);
                    if (cameraStatusListener != null) {
                        cameraStatusListener.onDisconnected(this.controller.camera, this.controller.rdtChannelId);
                    }
                }
            }
            return;
        }
        Logger.error("RDTCtrl", "[ThreadRDTCreate]-mSID = " + this.controller.camera.getSID());
        synchronized (this.controller.camera.getRdtListeners()) {
            for (int i = 0; i < this.controller.camera.getRdtListeners().size(); i++) {
                if (i >= this.controller.camera.getRdtListeners().size()) {
                    return;
                }
                CameraStatusListener cameraStatusListener = this.controller.camera.getRdtListeners().get(i);
                Logger.debug("RDTCtrl", "[ThreadRDTCreate]-listener = " + cameraStatusListener);
                if (cameraStatusListener != null) {
                    cameraStatusListener.onStatusChanged(this.controller.camera, this.controller.camera.getSID());
                }
            }
        }
    }
}
