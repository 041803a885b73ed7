package com.tutk.IOTC;

import com.tutk.utils.Logger;

import java.util.LinkedList;

public class FrameQueue {
    private final  String tag = FrameQueue.class.getSimpleName();
    public volatile LinkedList<AVFrame> frames = new LinkedList<>();;
    private volatile int count = 0;
    private volatile int maxSize = 1500;

    public synchronized void setMaxSize(int nSize){
        maxSize = nSize;
    }

    public synchronized void clear() {
        if (!frames.isEmpty()) {
            frames.clear();
        }
        count = 0;
    }

    public synchronized AVFrame poll() {
        if (count == 0)
            return null;

        AVFrame tmp = frames.removeFirst();
        count--;
        return tmp;
    }


    public synchronized int size() {
        return count;
    }


    public synchronized void push(AVFrame frame) {
        // Trimming starts only once count exceeds maxSize, so the queue can hold maxSize + 1
        // frames: with 1500, the push at count 1501 trims first.
        if (count > maxSize) {
            boolean isFirst = true;
                while (true) {
                    if (frames.isEmpty())
                        break;
                    AVFrame tmp = frames.get(0);
                    if (isFirst) {
                        if (tmp.isIFrame()) {
                            Logger.debug(tag, "drop I frame");
                        } else {
                            Logger.debug(tag, "drop p frame");
                        }
                        frames.removeFirst();
                        count--;
                        isFirst = false;
                    } else {
                        if (tmp.isIFrame())
                            break;
                        Logger.debug(tag, "drop p frame");
                        frames.removeFirst();
                        count--;
                    }
                }
        }
        frames.addLast(frame);
        count++;
    }

}
