/*
 * Applies the owner's continuation to the source task's result and routes every outcome back to
 * the owner. Exceptions from reading the result or from the continuation become a failure or a
 * cancellation. A non-null returned task gets the owner registered as its success, failure and
 * cancel listener on the direct executor, so the derived task completes on whichever thread
 * finishes the returned task.
 */
package solvirix;

import com.google.android.gms.tasks.RuntimeExecutionException;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/**
 * A {@link Runnable} implementation that invokes the continuation with the task's result and forwards the outcome
 * of the returned task to the owner.
 */
final class ContinuationRunner implements Runnable {
    final ChainedTask owner;
    final Task task;

    ContinuationRunner(ChainedTask owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        Task continuationTask;
        try {
            continuationTask = ChainedTask.getContinuation(owner).then(task.getResult());
        } catch (RuntimeExecutionException e) {
            // The cause is unwrapped when it is an Exception, otherwise the wrapper itself is
            // reported as the failure.
            if (e.getCause() instanceof Exception) {
                owner.onFailure((Exception) e.getCause());
                return;
            }
            owner.onFailure(e);
            return;
        } catch (CancellationException e) {
            owner.onCanceled();
            return;
        } catch (Exception e) {
            owner.onFailure(e);
            return;
        }
        // A null task cannot take listeners, so it is reported as a failure of the derived task.
        if (continuationTask == null) {
            owner.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }

        final Executor executor = TaskExecutors.DIRECT_EXECUTOR;
        continuationTask.addOnSuccessListener(executor, owner);
        continuationTask.addOnFailureListener(executor, owner);
        continuationTask.addOnCanceledListener(executor, owner);
    }
}
