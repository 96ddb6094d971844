// Stand-in for the scale maker's SDK class solvirix.Task (not available): the outcome of an asynchronous piece of
// work (a result, an exception or cancellation) whose listeners are handed to the first-commit registrars.
package solvirix;

import java.util.concurrent.Executor;

/**
 * An asynchronous operation; see {@link TaskImpl} for the one that {@link TaskCompletionSource} completes.
 */
public abstract class Task<TResult> {

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract boolean isCanceled();

    /** The result of a successful task; a failed one throws its exception wrapped, a canceled one cancellation. */
    public abstract TResult getResult();

    /** The exception a failed task ended with, else null. */
    public abstract Exception getException();

    public abstract Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener);

    public abstract Task<TResult> addOnCanceledListener(Executor executor, OnCanceledListener listener);

    public abstract Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener);

    /** Runs {@code continuation} on the result once this task succeeds; the returned task takes the outcome of the
     * task the continuation returns. */
    public abstract <TContinuationResult> Task<TContinuationResult> onSuccessTask(Executor executor,
            Continuation<TResult, TContinuationResult> continuation);

    /** Runs {@code continuation} on this task once it completes, whatever the outcome; the returned task takes the
     * outcome of the task the continuation returns. */
    public abstract <TContinuationResult> Task<TContinuationResult> continueWithTask(Executor executor,
            TaskContinuation<TResult, Task<TContinuationResult>> continuation);
}
