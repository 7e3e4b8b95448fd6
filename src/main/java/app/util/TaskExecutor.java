/*
 * Shared background thread pool: execute hands each Runnable to one static ThreadPoolExecutor
 * built once in the static initializer, and prints rather than rethrows any exception thrown while
 * submitting.
 */
package app.util;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaskExecutor {
    
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Core size is the CPU count minus one, clamped to the range 2 to 4: 1 CPU gives 2, 4 CPUs
     * give 3, 8 CPUs give 4.
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    /**
     * With the unbounded queue below, tasks beyond the busy core threads wait in the queue instead
     * of starting extra threads.
     */
    private static final int MAX_POOL_SIZE = CPU_COUNT * 4 + 1;
    private static final long KEEP_ALIVE = 30L;
    
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger(1);
        
        @Override
        public Thread newThread(Runnable runnable) {
            // Threads are named "Thread # 1", "Thread # 2" and so on, from one counter shared by
            // the whole pool.
            return new Thread(runnable, String.format("Thread # %s", count.getAndIncrement()));
        }
    };
    
    private static final RejectedExecutionHandler rejectHandler = new ThreadPoolExecutor.DiscardOldestPolicy();
    
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
    
    private static final Executor executor;
    
    static {
        ThreadPoolExecutor taskExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                KEEP_ALIVE, TimeUnit.SECONDS, workQueue, threadFactory, rejectHandler
        );
        // Core threads also exit after KEEP_ALIVE (30 seconds) idle, so a pool with no work holds
        // no threads.
        taskExecutor.allowCoreThreadTimeOut(true);
        executor = taskExecutor;
    }
    
    public static void execute(Runnable runnable) {
        try {
            executor.execute(runnable);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
