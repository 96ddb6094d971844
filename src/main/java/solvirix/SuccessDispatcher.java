/*
 * Calls the registrar's success listener with the task's result while holding the registrar's
 * lock, doing nothing when no listener is set. The registrar posts it only for successful tasks.
 */
package solvirix;

/**
 * A {@link Runnable} implementation that invokes {@link OnSuccessListener#onSuccess(Object)}.
 */
final class SuccessDispatcher implements Runnable {
    final SuccessListenerRegistrar owner;
    final Task task;

    SuccessDispatcher(SuccessListenerRegistrar owner, Task task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (SuccessListenerRegistrar.getLock(owner)) {
            if (SuccessListenerRegistrar.getListener(owner) != null) {
                SuccessListenerRegistrar.getListener(owner).onSuccess(task.getResult());
            }
        }
    }
}
