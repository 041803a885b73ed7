/*
 * Stopwatch that measures wall-clock milliseconds from a start point, which start can move back so
 * the count resumes from an earlier total. getElapsed reports 0 whenever the timer is not running.
 */
package cn.welnovel.lhzm.widget.cameraplayview;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Simple stopwatch timer to track elapsed time.
 */
public class ElapsedTimer {
    private long startTime, elapsedMillis;
    public boolean running;
    private SimpleDateFormat format = new SimpleDateFormat("mm:ss.SS");

    public ElapsedTimer() {
        reset();
    }

    private long updateElapsed() {
        elapsedMillis = (new Date()).getTime() - startTime;
        return elapsedMillis;
    }

    public void start(long millis) {
        running = true;
        // Moving the start back by millis makes elapsed time continue from that value. For
        // example, start(5000) followed 2 s later by getElapsed() gives about 7000.
        startTime = (new Date()).getTime() - millis;
    }

    public boolean isRunning() {
        return running;
    }

    public void resetIfIdle() {
        // A running timer is left untouched; only a stopped one is cleared.
        if (! isRunning())
            reset();
    }

    public long getElapsed() {
        if (isRunning())
            return updateElapsed();
        else
            return 0;
    }

    public void reset() {
        running = false;
        elapsedMillis = 0;
        startTime = 0;
    }

}
