/*
 * Calls the registrar's cancellation listener while holding the registrar's lock, doing nothing
 * when no listener is set, so the listener body itself runs inside that lock.
 */
package solvirix;

/**
 * A runnable that calls the OnCanceledListener's onCanceled() method.
 */
final class CancelNotifier implements Runnable {
    final CancelListenerRegistrar owner;

    CancelNotifier(CancelListenerRegistrar owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        synchronized (CancelListenerRegistrar.getLock(owner)) {
            if (CancelListenerRegistrar.getListener(owner) != null) {
                CancelListenerRegistrar.getListener(owner).onCanceled();
            }
        }
    }
}
