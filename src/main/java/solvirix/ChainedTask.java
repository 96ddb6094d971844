/*
 * Links a source task to a derived TaskImpl through a continuation. handle posts a
 * ContinuationRunner to the executor, which applies the continuation to the source result and
 * registers this object on the task the continuation returns. That task's success, failure or
 * cancellation then completes the derived task through onSuccess, onFailure or onCanceled.
 */
package solvirix;

import java.util.concurrent.Executor;

/**
 * A {@link CompletionHandler} that runs a {@link Continuation} on the result of a {@link Task} and forwards the
 * outcome of the returned task.
 */
final class ChainedTask<TResult, TContinuationResult> implements OnSuccessListener<TContinuationResult>,
        OnFailureListener, OnCanceledListener, CompletionHandler {
    private final Executor executor;
    private final Continuation<TResult, TContinuationResult> continuation;
    /**
     * The derived task handed back to callers, completed only through the three listener callbacks
     * below.
     */
    private final TaskImpl<TContinuationResult> task;

    public ChainedTask(Executor executor,
            Continuation<TResult, TContinuationResult> continuation,
            TaskImpl<TContinuationResult> task) {
        this.executor = executor;
        this.continuation = continuation;
        this.task = task;
    }

    /**
     * Static accessor so ContinuationRunner can reach the private continuation.
     */
    static Continuation getContinuation(ChainedTask chainedTask) {
        return chainedTask.continuation;
    }

    @Override
    public final void onCanceled() {
        task.cancel();
    }

    @Override
    public final void onSuccess(TContinuationResult result) {
        task.setResult(result);
    }

    @Override
    public final void onFailure(Exception e) {
        task.setException(e);
    }

    @Override
    public final void handle(Task task) {
        executor.execute(new ContinuationRunner(this, task));
    }
}
