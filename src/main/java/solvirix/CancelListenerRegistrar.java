/*
 * Registers a cancellation listener as a completion handler. When handed a canceled task, it posts
 * a CancelNotifier to its executor, and the notifier calls the listener under the shared lock.
 * Tasks that finish any other way are ignored.
 */
package solvirix;

import java.util.concurrent.Executor;

/**
 * A registrar for an {@link OnCanceledListener} to be invoked when a {@link Task} is canceled.
 */
final class CancelListenerRegistrar<TResult> implements CompletionHandler<TResult> {
    private final Executor executor;
    private final Object lock = new Object();
    /**
     * Read and checked under lock, both here and by the notifier, through the static accessors.
     */
    private OnCanceledListener listener;

    public CancelListenerRegistrar(Executor executor, OnCanceledListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    static OnCanceledListener getListener(CancelListenerRegistrar registrar) {
        return registrar.listener;
    }

    static Object getLock(CancelListenerRegistrar registrar) {
        return registrar.lock;
    }

    @Override
    public final void handle(Task<TResult> task) {
        if (task.isCanceled()) {
            synchronized (lock) {
                if (listener == null) {
                    return;
                }
            }
            // Posting happens outside the lock, and the notifier checks the listener again under
            // the lock, since it may run later on another thread.
            executor.execute(new CancelNotifier(this));
        }
    }
}
