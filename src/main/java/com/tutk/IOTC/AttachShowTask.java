package com.tutk.IOTC;

class AttachShowTask implements Runnable {
        final VideoMonitor monitor;

        AttachShowTask(VideoMonitor monitor) {
            this.monitor = monitor;
        }

        /**
         * Attaches the monitor only when the view is available and attaching was requested, but
         * starts showing the channel either way.
         */
        public void run() {
            if (this.monitor.isViewAvailable && this.monitor.isAttachCamera) {
                this.monitor.mCamera.attachMonitor(this.monitor, this.monitor.mAVChannel);
            }
            this.monitor.mCamera.TK_startShow(this.monitor.mAVChannel, true, true,false);
        }
    }
