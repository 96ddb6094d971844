/*
 * Runs submitted tasks on a thread pool with three core threads, a maximum of five, a ten-second
 * keep-alive and an unbounded linked work queue. Its threads come from a private factory that
 * names each one with a fixed prefix and a running counter.
 */
package app.api;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DefaultTaskRunner implements TaskRunner {
    private static final TimeUnit TIMEOUT_UNIT = TimeUnit.SECONDS;

    private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
    private final ThreadFactory threadFactory = new NamedThreadFactory();

    private final ThreadPoolExecutor executor;

    public DefaultTaskRunner() {
        // Because the linked queue has no capacity limit, new tasks wait in the queue rather than
        // forcing threads beyond the three core ones.
        executor = new ThreadPoolExecutor(
                3 /* corePoolSize */,
                5 /* maximumPoolSize */,
                10L /* keepAliveTime */,
                TIMEOUT_UNIT,
                workQueue,
                threadFactory
        );
    }

    @Override
    public void execute(Runnable runnable) {
        // A null task is rejected here with IllegalArgumentException before it reaches the
        // executor.
        if (runnable == null) {
            throw new IllegalArgumentException("Runnable to execute cannot be null");
        }
        executor.execute(runnable);
    }

    private static class NamedThreadFactory implements ThreadFactory {
        private int count = 0;
        private final String prefix;

        public NamedThreadFactory() {
            prefix = "android_";
        }


        @Override
        public Thread newThread(Runnable runnable) {
            // The counter is read and then incremented, so the first three threads are named
            // android_0, android_1 and android_2.
            return new Thread(runnable, prefix + count++);
        }
    }
}
