/*
 * Passes hardware snapshot requests, with path, time and size, to the monitor's saveImage and
 * returns its boolean result.
 */
package com.tutk.IOTC;

class SnapshotListener implements IHardSnapshot {
        final VideoMonitor monitor;

        SnapshotListener(VideoMonitor monitor) {
            this.monitor = monitor;
        }

        @Override // com.tutk.IOTC.IHardSnapshot
        public boolean hardSnapshot(String path, long time, int width, int height) {
            return this.monitor.saveImage(path, time, width, height);
        }
    }
