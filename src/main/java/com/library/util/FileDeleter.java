/*
 * Removes a file and its media store row after offset + delay milliseconds, in one of two ways.
 * schedule waits on the main thread's handler without blocking the caller, while delete sleeps on
 * the calling thread. Both end in remove.
 */
package com.library.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;

/**
 * Deletes a file and its media store entry after a wait of offset + delay milliseconds.
 */
public class FileDeleter {

    /**
     * Returns at once; the deletion runs on the main thread when the wait is over.
     */
    public static void schedule(final Context context, final String path, long offsetMillis, long delayMillis) {
        // Any thread may call this. Context and path stay referenced until the runnable runs; for
        // example, offset 500 and delay 1000 run it 1.5 seconds later.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                remove(context, path);
            }
        }, offsetMillis + delayMillis);
    }

    /**
     * Waits on the calling thread, so it is meant for a worker thread.
     */
    public static void delete(Context context, String path, long offsetMillis, long delayMillis) {
        try {
            Thread.sleep(offsetMillis + delayMillis);
        } catch (InterruptedException e) {
            // An interrupt ends the wait early: the flag is set again and the file is removed at
            // once.
            Thread.currentThread().interrupt();
        }
        remove(context, path);
    }

    private static void remove(Context context, String path) {
        // The result is not checked, so a missing file still goes on to the media store step.
        new File(path).delete();
        try {
            // Matches only rows whose DATA column equals the path exactly.
            context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.DATA + "=?", new String[]{path});
        } catch (RuntimeException e) {
            // No media store entry to remove.
        }
    }
}
