package solvirix;

/**
 * Listener called when a {@link Task} is canceled.
 */
public interface OnCanceledListener {
   /**
    * Registrars invoke it on their executor while holding their lock.
    */
   void onCanceled();
}
