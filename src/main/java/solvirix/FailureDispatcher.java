/*
 * Calls the registrar's failure listener with the task's exception while holding the registrar's
 * lock, skipping the call when no listener is set. The registrar posts it only for tasks that are
 * neither successful nor canceled.
 */
package solvirix;

/**
 * A runnable that invokes the OnFailureListener's onFailure() method.
 */
final class FailureDispatcher implements Runnable {
    final FailureListenerRegistrar owner;
    final Task task;

    FailureDispatcher(FailureListenerRegistrar owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (FailureListenerRegistrar.getLock(owner)) {
            if (FailureListenerRegistrar.getListener(owner) != null) {
                FailureListenerRegistrar.getListener(owner).onFailure(
                        common.Checks.checkNotNull(task.getException()));
            }
        }
    }
}
