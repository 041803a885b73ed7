/*
 * A thread that, when run, logs the owner's AV channel and asks the owner's monitor to switch to
 * software decoding, so the switch happens off the calling thread.
 */
package com.tutk.IOTC;

import com.tutk.utils.Logger;

class DecodeRestartThread extends Thread {

    final MediaDecodeThread owner;

    DecodeRestartThread(MediaDecodeThread mediaDecodeThread) {
        super();
        this.owner = mediaDecodeThread;
    }

    @Override
    public void run() {
        super.run();
        Logger.error(this.owner.debugTag, "AVChannel:" + this.owner.monitor.getmAVChannel() + ",MediaDecodeThread 切软解");
        this.owner.monitor.switchToSoftDecode();
    }
}
