/*
 * Calls the monitor's unInit on a separate thread, reaching the monitor through the callback it
 * was built with.
 */
package com.tutk.IOTC;

class UnInitThread extends Thread {
    final NewMediaCodecMonitor.MonitorCallback outer;

    UnInitThread(NewMediaCodecMonitor.MonitorCallback callback) {
        this.outer = callback;
    }

    @Override
    public void run() {
        super.run();
        this.outer.monitor.unInit();
    }
}
