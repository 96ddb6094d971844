/*
 * Completion handler that reacts only to successful tasks. After confirming under the lock that a
 * listener is present, it posts a SuccessDispatcher to the executor, which delivers the result.
 * Failed and canceled tasks pass through with no effect.
 */
package solvirix;

import java.util.concurrent.Executor;

/**
 * A registrar for an {@link OnSuccessListener} to be invoked when a {@link Task} succeeded.
 */
final class SuccessListenerRegistrar<TResult> implements CompletionHandler<TResult> {
    private final Executor executor;
    private final Object lock = new Object();
    /**
     * The ? super TResult bound lets a listener written for a supertype, such as
     * OnSuccessListener<Object>, receive this task's result.
     */
    private OnSuccessListener<? super TResult> listener;

    public SuccessListenerRegistrar(Executor executor, OnSuccessListener<? super TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    static OnSuccessListener getListener(SuccessListenerRegistrar registrar) {
        return registrar.listener;
    }

    static Object getLock(SuccessListenerRegistrar registrar) {
        return registrar.lock;
    }

    @Override
    public final void handle(Task<TResult> task) {
        if (task.isSuccessful()) {
            synchronized (lock) {
                if (listener == null) {
                    return;
                }
            }
            // Posted outside the lock, and the dispatcher checks the listener again under the same
            // lock.
            executor.execute(new SuccessDispatcher(this, task));
        }
    }
}
