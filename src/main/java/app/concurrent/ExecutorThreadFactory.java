/*
 * Gives each thread a numbered name from a counter that all threads made by this factory share.
 */
package app.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names threads AppExecutor-1, AppExecutor-2, ... in creation order.
 */
public final class ExecutorThreadFactory implements ThreadFactory {

    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        // incrementAndGet makes the first thread number 1 and keeps numbers unique when threads
        // are created concurrently.
        return new Thread(runnable, "AppExecutor-" + count.incrementAndGet());
    }
}
