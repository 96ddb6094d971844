// Stand-in for the scale maker's SDK class solvirix.TaskContinuationRunner (not available): runs a
// TaskForwarder's continuation on the completed task and forwards the returned task's outcome, as
// ContinuationRunner does for ChainedTask.
package solvirix;

import com.google.android.gms.tasks.RuntimeExecutionException;

/**
 * Runs the forwarder's continuation on the completed task; an exception it throws fails the
 * forwarder's task, otherwise the forwarder hears the returned task's outcome.
 */
final class TaskContinuationRunner implements Runnable {
    final TaskForwarder owner;
    final Task task;

    TaskContinuationRunner(TaskForwarder owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void run() {
        Task continuationTask;
        try {
            continuationTask = (Task) TaskForwarder.getSuccessContinuation(owner).then(task);
        } catch (RuntimeExecutionException e) {
            if (e.getCause() instanceof Exception) {
                TaskForwarder.getTask(owner).setException((Exception) e.getCause());
                return;
            }
            TaskForwarder.getTask(owner).setException(e);
            return;
        } catch (Exception e) {
            TaskForwarder.getTask(owner).setException(e);
            return;
        }
        if (continuationTask == null) {
            owner.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        continuationTask.addOnSuccessListener(TaskExecutors.DIRECT_EXECUTOR, owner);
        continuationTask.addOnFailureListener(TaskExecutors.DIRECT_EXECUTOR, owner);
        continuationTask.addOnCanceledListener(TaskExecutors.DIRECT_EXECUTOR, owner);
    }
}
