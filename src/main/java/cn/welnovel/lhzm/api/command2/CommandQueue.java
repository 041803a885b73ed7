/*
 * Singleton that paces outgoing light commands: callers enqueue frames into a FIFO PendingQueue
 * and one SenderThread drains it, sending one command per pass and sleeping sendDelay after each.
 * For each command the sender picks a route from the flags stored with it: direct mesh through
 * TelinkLightService when the mesh is usable for the device, the gateway when only the gateway is
 * online, else both. start() must run before enqueue() keeps anything, and stop() drops what is
 * pending and ends the thread.
 */
package cn.welnovel.lhzm.api.command2;

import cn.welnovel.lhzm.api.gateway.GatewayCommand;
import cn.welnovel.lhzm.service.TelinkLightService;
import cn.welnovel.lhzm.util.ByteUtils;

import com.library.util.LogUtil;
import com.orhanobut.logger.Logger;

import java.util.Arrays;
import java.util.LinkedList;

public class CommandQueue extends GatewayCommand {
    /**
     * Shared by every sender: sendDelay is the current pause in ms, set to lastDelay (400) after a
     * direct mesh send and to pollDelay (600) after a gateway send.
     */
    public static long sendDelay = 400;
    public static long lastDelay = 400;
    public static long pollDelay = 600;

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile CommandQueue instance;

    public static CommandQueue getInstance() {
        if (instance == null) {
            synchronized (CommandQueue.class) {
                if (instance == null) {
                    instance = new CommandQueue();
                }
            }
        }
        return instance;
    }

    /**
     * Null before start() and after stop(); enqueue() then drops commands without any signal.
     */
    private PendingQueue queue;
    /**
     * Monitor the idle sender waits on; enqueue() and stop() notify it.
     */
    private final Object lock = new Object();
    private CommandQueue.SenderThread sender = null;

    public synchronized void clearQueue() {
        LogUtil.logError("-clearQueue-");
        if(queue != null){
            queue.clear();
        }
    }

    /**
     * Order matters: the queue is cleared and nulled first so the loop finds no work, then lock is
     * notified to wake a waiting sender, then the running flag and an interrupt end a sleep; join
     * waits at most 60 ms. Nulling sender lets a later start() create a new thread.
     */
    public synchronized void stop() {
        PendingQueue currentQueue = queue;
        if (currentQueue == null) {
            return;
        }

        synchronized (currentQueue) {
            queue.clear();
            queue = null;
        }

        synchronized (lock) {
            lock.notify();
        }

        SenderThread currentSender = sender;
        if (currentSender != null) {
            currentSender.stopRunning();
            try {
                sender.interrupt();
                sender.join(60);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        sender = null;
    }

    /**
     * Creates only what is missing, so a second call while running does nothing.
     */
    public void start() {
        if (queue == null) {
            queue = new CommandQueue.PendingQueue();
        }

        if (sender == null) {
            sender = new CommandQueue.SenderThread();
            sender.start();
        }
    }

    /**
     * markActive() sets both timestamps to now, so a sender woken by the notify sees a gap of 0
     * and sleeps one sendDelay instead of blocking again, then finds the command on its next pass.
     */
    public synchronized void enqueue(int dstAddress, byte opcode, byte[] data, boolean deviceOnline, boolean gatewayOnline) {
        if (queue == null) {
            return;
        }
        if (sender != null) {
            synchronized (lock) {
                lock.notify();
            }
            sender.markActive();
        }
        queue.add(dstAddress, opcode, data, deviceOnline, gatewayOnline);
    }

    private long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    protected class SenderThread extends Thread {
        /**
         * lastUpdateTime is stamped when the loop finds the queue empty, lastSendTime when it
         * polls a command; both are in whole seconds and their gap is the idle time.
         */
        protected long lastUpdateTime;
        protected long lastSendTime;

        protected boolean running = true;

        // Blocks until notified when idle for 10 s or more, otherwise sleeps one send delay
        private void waitOrSleep() {
            // Example: last poll at 100 s, queue found empty at 112 s gives diff 12, so the thread
            // blocks until notified; at 105 s diff is 5 and it sleeps sendDelay and checks again.
            long diff = this.lastUpdateTime - this.lastSendTime;
            try {
                if (diff >= 10) {
                    synchronized (CommandQueue.this.lock) {
                        CommandQueue.this.lock.wait();
                    }
                } else {
                    Thread.sleep(sendDelay);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                Logger.d("PanelClient--e = " + e.toString());
            }
        }

        public synchronized void markActive() {
            this.lastUpdateTime = CommandQueue.this.currentTimeSeconds();
            this.lastSendTime = this.lastUpdateTime;
        }

        public synchronized void stopRunning() {
            this.running = false;
        }

        @Override
        public void run() {
            this.running = true;
            markActive();
            while (true) {
                if (!running) break;
                // Local copy, because stop() may null the field between the check and the poll.
                PendingQueue pending = queue;
                if (pending != null && !pending.isEmpty()) {
                    this.lastSendTime = CommandQueue.this.currentTimeSeconds();
                    PendingQueue.PendingCommand command = pending.poll();
                    // Rechecked so a command polled while stop() runs is not sent.
                    if (running && command != null) {
                        if (GatewayCommand.isMeshUsable(command.deviceOnline)) {
                            // No-response send: the result is only logged and the command is not
                            // retried.
                            boolean result = TelinkLightService.getInstance().sendCommandNoResponse(command.opcode, command.address, command.params);
                            Logger.d("PanelClientSendPanelCtrl destAddress = " + command.address + ", params:" + ByteUtils.bytesToString(command.params) + ", result = " + result);
                            LogUtil.logError("PanelClientSendPanelCtrl destAddress = " + command.address + ", opcode:" + (command.opcode & 0xFF) + ", params:" + Arrays.toString(command.params) + ", result = " + result);
                            sendDelay = lastDelay;
                        } else if (command.gatewayOnline) {
                            GatewayCommand.sendMessage(command.opcode, command.address, command.params);
                            sendDelay = pollDelay;
                        } else {
                            boolean result = TelinkLightService.getInstance().sendCommandNoResponse(command.opcode, command.address, command.params);
                            Logger.d("PanelClientSendPanelCtrl destAddress = " + command.address + ", params:" + ByteUtils.bytesToString(command.params) + ", result = " + result);
                            LogUtil.logError("PanelClientSendPanelCtrl destAddress = " + command.address + ", opcode:" + (command.opcode & 0xFF) + ", params:" + Arrays.toString(command.params) + ", result = " + result);
                            GatewayCommand.sendMessage(command.opcode, command.address, command.params);
                        }
                    }
                    try {
                        Thread.sleep(sendDelay);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Logger.d("PanelClient--e = " + e.toString());
                    }
                } else {
                    this.lastUpdateTime = CommandQueue.this.currentTimeSeconds();
                    waitOrSleep();
                }
            }
        }

    }


    /**
     * FIFO of pending frames; each method locks the PendingQueue itself, as stop() does while
     * clearing it.
     */
    private class PendingQueue {

        LinkedList<PendingCommand> items = new LinkedList<>();

        public synchronized boolean isEmpty() {
            return items.isEmpty();
        }

        public synchronized void clear() {
            if (!items.isEmpty())
                items.clear();
        }

        /**
         * Returns null when empty; the sender skips a null command.
         */
        public synchronized PendingCommand poll() {
            if (items.isEmpty())
                return null;
            return items.removeFirst();
        }

        public synchronized void add(int dstAddress, byte opcode, byte[] data, boolean deviceOnline, boolean gatewayOnline) {
            items.addLast(new PendingCommand(dstAddress, opcode, data, deviceOnline, gatewayOnline));
            Logger.d("PanelClientSend opcode:" + (opcode & 0xff) + ", listData:" + items.size());
        }

        public class PendingCommand {
            public int address;
            public byte opcode;
            public byte[] params;
            public boolean deviceOnline;
            public boolean gatewayOnline;

            public PendingCommand(int dstAddress, byte opcode, byte[] data, boolean deviceOnline, boolean gatewayOnline) {
                this.address = dstAddress;
                this.opcode = opcode;
                // The array is kept, not copied, so later changes by the caller reach the sent
                // frame.
                this.params = data;
                this.deviceOnline = deviceOnline;
                this.gatewayOnline = gatewayOnline;
            }
        }
    }
}
