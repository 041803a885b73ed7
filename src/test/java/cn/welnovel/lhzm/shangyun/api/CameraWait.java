/*
 * Polls a condition for the camera tests, each round advancing the main looper's clock by 20 ms
 * and then sleeping 20 ms of real time, so both timers and results posted from other threads get
 * their turn.
 */
package cn.welnovel.lhzm.shangyun.api;

import android.os.Looper;

import org.robolectric.Shadows;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The camera tests' wait: the cameras answer on their own threads and the app posts the results
 * (and its timers) to the main looper, which this runs, moving its clock on, until the condition
 * holds or timeoutMillis of real time have passed.
 */
public final class CameraWait {
    private CameraWait() {
    }

    public static boolean until(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            // The deadline is checked only after a failed poll, so a condition already true wins
            // even with a zero timeout.
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }
}
