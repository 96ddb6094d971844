// Stand-in for the scale maker's SDK interface solvirix.OnCompleteListener (not available).
package solvirix;

/**
 * Listener called when a {@link Task} completes, whatever its outcome.
 */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
