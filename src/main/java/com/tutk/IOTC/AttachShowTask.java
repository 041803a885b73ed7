/*
 * Runnable that attaches the monitor to the camera on its channel when the view is available and a
 * camera is attached, then starts showing that channel in every case.
 */
package com.tutk.IOTC;

class AttachShowTask implements Runnable {
        final VideoMonitor monitor;

        AttachShowTask(VideoMonitor monitor) {
            this.monitor = monitor;
        }

        public void run() {
            if (this.monitor.viewAvailable && this.monitor.cameraAttached) {
                this.monitor.camera.attachMonitor(this.monitor, this.monitor.channel);
            }
            this.monitor.camera.TK_startShow(this.monitor.channel, true, true,false);
        }
    }
