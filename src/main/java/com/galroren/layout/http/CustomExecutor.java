/*
 * Builds its own static thread pool, apart from any other class's, with 5 core threads, a 20-slot
 * queue and at most 16 threads, and returns it from a static getter. This class's thread counter
 * starts at 1, so its thread names can repeat those of another pool that uses the same prefix.
 */
package com.galroren.layout.http;

import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * @Description: 线程池
 */
public class CustomExecutor
{
    private static final int CORE_POOL_SIZE = 5;
    private static final int MAXIMUM_POOL_SIZE = 16;
    private static final int KEEP_ALIVE = 3;

    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(20);
    
    private static final ThreadFactory sThreadFactory = new ThreadFactory()
    {
        private final AtomicInteger mCount = new AtomicInteger(1);
        
        @Override
        public Thread newThread(Runnable r)
        {
            Thread thread = new Thread(r, "GameCenter AsyncTask #" + mCount.getAndIncrement());
            Log.d("", "创建新线程：" + thread.getName());
            return thread;
        }
    };
    
    /**
     * The same limits apply here: up to 36 tasks are held (16 running, 20 queued), and further
     * ones throw RejectedExecutionException. Idle threads beyond the core 5 end after 3 seconds.
     */
    private static final ExecutorService THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE,
            KEEP_ALIVE,
            TimeUnit.SECONDS,
            sPoolWorkQueue,
            sThreadFactory);

    /*
     * 获取异步线程执行器
     */
    public static final ExecutorService getAsyncTaskExecutor()
    {
        return THREAD_POOL_EXECUTOR;
    }
}
