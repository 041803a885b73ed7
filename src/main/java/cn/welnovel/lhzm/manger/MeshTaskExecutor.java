/*
 * Runs background tasks on one shared cached thread pool, created with the lazily made singleton;
 * threads are made as needed and idle ones reused.
 */
package cn.welnovel.lhzm.manger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's background threads for work that must leave the main thread: mesh command sequences,
 * device set-up, sharing, camera connections.
 */
public class MeshTaskExecutor {

    private static volatile MeshTaskExecutor instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private MeshTaskExecutor() {
    }

    public static MeshTaskExecutor getInstance() {
        if (instance == null) {
            synchronized (MeshTaskExecutor.class) {
                if (instance == null) {
                    instance = new MeshTaskExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        // Once someone shuts the exposed executor down, tasks passed here are dropped without
        // notice instead of throwing.
        if (!executor.isShutdown()) {
            executor.execute(runnable);
        }
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
