/*
 * Completion handler that forwards every finished task, whatever its outcome, to an
 * OnCompleteListener. handle checks under the lock that a listener is present, then posts a
 * CompleteDispatcher to the executor.
 */
package solvirix;

import java.util.concurrent.Executor;

/**
 * A {@link CompletionHandler} that invokes a complete listener.
 */
final class CompletionListenerRegistrar<TResult> implements CompletionHandler<TResult> {
    private final Object lock = new Object();
    private final Executor executor;
    private OnCompleteListener<TResult> listener;

    public CompletionListenerRegistrar(Executor executor, OnCompleteListener<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    static OnCompleteListener getListener(CompletionListenerRegistrar registrar) {
        return registrar.listener;
    }

    static Object getLock(CompletionListenerRegistrar registrar) {
        return registrar.lock;
    }

    @Override
    public final void handle(Task<TResult> task) {
        synchronized (lock) {
            if (listener == null) {
                return;
            }
        }
        // Posted outside the lock, and the dispatcher checks the listener again under the same
        // lock before calling it.
        executor.execute(new CompleteDispatcher(this, task));
    }
}
