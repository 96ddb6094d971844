// Stand-in for the scale maker's SDK class solvirix.TaskImpl (not available): the task that TaskCompletionSource
// settles once; its listeners are queued as the first-commit registrars and dispatched through CompletionQueue.
package solvirix;

import com.google.android.gms.tasks.RuntimeExecutionException;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/**
 * Holds a task that setResult, setException or cancel settles once under the lock; after that the
 * try methods return false and the set methods throw. Settling, or adding a handler to an already
 * complete task, dispatches the completion queue. Listeners become handlers on that queue.
 * onSuccessTask and continueWithTask return a new TaskImpl that a ChainedTask or TaskForwarder
 * settles. getResult throws if the task is unfinished, canceled, or failed, wrapping a failure in
 * RuntimeExecutionException.
 */
final class TaskImpl<TResult> extends Task<TResult> {
    private final Object lock = new Object();
    private final CompletionQueue<TResult> completionQueue = new CompletionQueue<>();
    private boolean complete;
    private boolean canceled;
    private TResult result;
    private Exception exception;

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    @Override
    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public TResult getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (canceled) {
                throw new CancellationException("Task is already canceled.");
            }
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            return result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener) {
        return addHandler(new SuccessListenerRegistrar<>(executor, listener));
    }

    @Override
    public Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener) {
        return addHandler(new FailureListenerRegistrar<>(executor, listener));
    }

    @Override
    public Task<TResult> addOnCanceledListener(Executor executor, OnCanceledListener listener) {
        return addHandler(new CancelListenerRegistrar<>(executor, listener));
    }

    @Override
    public Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener) {
        return addHandler(new CompletionListenerRegistrar<>(executor, listener));
    }

    @Override
    @SuppressWarnings("unchecked")
    public <TContinuationResult> Task<TContinuationResult> onSuccessTask(Executor executor,
            Continuation<TResult, TContinuationResult> continuation) {
        TaskImpl<TContinuationResult> next = new TaskImpl<>();
        addHandler(new ChainedTask<>(executor, continuation, next));
        return next;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <TContinuationResult> Task<TContinuationResult> continueWithTask(Executor executor,
            TaskContinuation<TResult, Task<TContinuationResult>> continuation) {
        TaskImpl<TContinuationResult> next = new TaskImpl<>();
        addHandler(new TaskForwarder<>(executor, continuation, next));
        return next;
    }

    public void setResult(TResult result) {
        if (!trySetResult(result)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public boolean trySetResult(TResult result) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            this.result = result;
        }
        completionQueue.dispatch(this);
        return true;
    }

    public void setException(Exception e) {
        if (!trySetException(e)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public boolean trySetException(Exception e) {
        if (e == null) {
            throw new NullPointerException("Exception must not be null");
        }
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            exception = e;
        }
        completionQueue.dispatch(this);
        return true;
    }

    /** Cancels the task unless it is complete already; returns whether it did. */
    public boolean cancel() {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            canceled = true;
        }
        completionQueue.dispatch(this);
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Task<TResult> addHandler(CompletionHandler handler) {
        completionQueue.addHandler(handler);
        // A handler added after completion runs at once.
        synchronized (lock) {
            if (!complete) {
                return this;
            }
        }
        completionQueue.dispatch(this);
        return this;
    }
}
