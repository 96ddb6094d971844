/*
 * Completion handler that reacts only to failed tasks, meaning tasks that are neither successful
 * nor canceled. It checks under the lock that a listener is present, then posts a
 * FailureDispatcher to the executor, which passes the task's exception to the listener.
 */
package solvirix;

import java.util.concurrent.Executor;

/**
 * A registrar for an {@link OnFailureListener} to be invoked when a {@link Task} failed.
 */
final class FailureListenerRegistrar<TResult> implements CompletionHandler<TResult> {
    private final Executor executor;
    private final Object lock = new Object();
    private OnFailureListener listener;

    public FailureListenerRegistrar(Executor executor, OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    static OnFailureListener getListener(FailureListenerRegistrar registrar) {
        return registrar.listener;
    }

    static Object getLock(FailureListenerRegistrar registrar) {
        return registrar.lock;
    }

    @Override
    public final void handle(Task<TResult> task) {
        // A canceled task is also not successful, so it is excluded here explicitly and left to
        // the cancellation listener.
        if (!task.isSuccessful() && !task.isCanceled()) {
            synchronized (lock) {
                if (listener == null) {
                    return;
                }
            }
            executor.execute(new FailureDispatcher(this, task));
        }
    }
}
