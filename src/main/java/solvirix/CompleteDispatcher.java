/*
 * Delivers a finished task to the registrar's completion listener, holding the registrar's lock
 * during the call and skipping it when no listener is set. It passes the whole task whatever its
 * outcome, unlike the success and failure dispatchers.
 */
package solvirix;

/**
 * A {@link Runnable} implementation that invokes {@link OnCompleteListener#onComplete(Task)}.
 */
final class CompleteDispatcher implements Runnable {
    final CompletionListenerRegistrar listener;
    final Task task;

    CompleteDispatcher(CompletionListenerRegistrar listener, Task task) {
        this.listener = listener;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (CompletionListenerRegistrar.getLock(listener)) {
            if (CompletionListenerRegistrar.getListener(listener) != null) {
                CompletionListenerRegistrar.getListener(listener).onComplete(task);
            }
        }
    }
}
