// Stand-in for the scale maker's SDK interface solvirix.OnSuccessListener (not available).
package solvirix;

/**
 * Listener called when a {@link Task} succeeds.
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
