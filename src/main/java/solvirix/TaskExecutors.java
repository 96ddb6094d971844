package solvirix;

import java.util.concurrent.Executor;

/**
 * Executors for Task APIs callbacks.
 */
public final class TaskExecutors {
    /**
     * Public for callers; DIRECT_EXECUTOR stays package-private for internal chaining.
     */
    public static final Executor MAIN_THREAD_EXECUTOR = new MainThreadExecutor();

    /**
     * An Executor that runs on the current thread.
     */
    static final Executor DIRECT_EXECUTOR = new DirectExecutor();
}
