/*
 * Shares one static executor that runs submitted Runnables on numbered worker threads.
 */
package com.library.util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPool {
    private static int corePoolSize = 5;// 核心池大小
    private static int maximumPoolSize = 100;// 线程池的最大线程数
    /**
     * This value is passed with TimeUnit.SECONDS, so idle non-core threads are kept for 10000
     * seconds.
     */
    private static int keepAliveTime = 10 * 1000;// 线程池中非核心线程空闲的存活时间
    /**
     * Tasks go to the 5 core threads first, then queue here up to 10, then get extra threads up to
     * 100. With 115 tasks in flight, the next one is rejected with RejectedExecutionException by
     * the default handler.
     */
    private static BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<>(10);
    private static ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            // Numbering starts at 0 and the counter is shared by all threads of the pool.
            return new Thread(r, "myThreadPool thread:" + threadNumber.getAndIncrement());
        }
    };
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(ThreadPool.corePoolSize, ThreadPool.maximumPoolSize, ThreadPool.keepAliveTime, TimeUnit.SECONDS, ThreadPool.workQueue, ThreadPool.threadFactory);

    /**
     * 向线程池中添加任务方法
     */
    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
