/*
 * Chains a source task to a derived TaskImpl through a continuation that returns a task of its
 * own. handle posts a TaskContinuationRunner to the executor with this forwarder and the finished
 * source task. The forwarder's onSuccess, onFailure and onCanceled complete the derived task, so
 * the forwarder can serve as the listener on whatever task that continuation yields.
 */
package solvirix;

import java.util.concurrent.Executor;

/**
 * A {@link CompletionHandler} that hands a completed {@link Task} to a continuation runner and forwards the outcome
 * to another task.
 */
final class TaskForwarder<TResult, TContinuationResult> implements OnSuccessListener<TContinuationResult>,
        OnFailureListener, OnCanceledListener, CompletionHandler {
    private final TaskContinuation<TResult, Task<TContinuationResult>> successContinuation;
    private final Executor executor;
    private final TaskImpl<TContinuationResult> task;

    public TaskForwarder(Executor executor, TaskContinuation<TResult, Task<TContinuationResult>> successContinuation,
            TaskImpl<TContinuationResult> task) {
        this.executor = executor;
        this.successContinuation = successContinuation;
        this.task = task;
    }

    /**
     * Package-level static accessors expose the private continuation and derived task to other
     * classes in this package.
     */
    static TaskContinuation getSuccessContinuation(TaskForwarder forwarder) {
        return forwarder.successContinuation;
    }

    static TaskImpl getTask(TaskForwarder forwarder) {
        return forwarder.task;
    }

    @Override
    public final void onCanceled() {
        // Each callback maps one outcome onto the derived task as a cancellation, a result or an
        // exception.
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
        // The continuation work always goes through the executor given at construction, not the
        // thread that completed the source task.
        executor.execute(new TaskContinuationRunner(this, task));
    }
}
