/*
 * A FIFO of IO-control commands, each with a channel, a type and a payload. Producers call
 * enqueue, and a consumer drains the queue with dequeue, which returns null when it is empty.
 * Every public method is synchronised on the instance, but the backing list field is
 * package-visible and can be reached without that lock.
 */
package com.tutk.IOTC;

import com.tutk.utils.Logger;

import java.util.LinkedList;

public class IOCtrlQueue {
    private final String tag = "TUTK_IOTCamera_IOCtrlQueue";
    LinkedList<IOCtrlData> queue = new LinkedList<>();

    public class IOCtrlData {
        public int ioChannel;
        public int ioType;
        public byte[] data;

        public IOCtrlData(int ioChannel, int ioType, byte[] data) {
            this.ioChannel = ioChannel;
            this.ioType = ioType;
            this.data = data;
        }
    }

    public synchronized void enqueue(int ioChannel, int ioType, byte[] data) {
        this.queue.addLast(new IOCtrlData(ioChannel, ioType, data));
        // The log text always names IOTYPE_USER_IPCAM_START, whatever ioType is.
        Logger.info("TUTK_IOTCamera_IOCtrlQueue", "Send 'IOTYPE_USER_IPCAM_START' type:" + ioType + "   listData:" + this.queue.size());
    }

    public synchronized boolean isEmpty() {
        return this.queue.isEmpty();
    }

    public synchronized void clear() {
        if (!this.queue.isEmpty()) {
            this.queue.clear();
        }
    }

    public synchronized IOCtrlData dequeue() {
        if (this.queue.isEmpty()) {
            return null;
        }
        return this.queue.removeFirst();
    }
}
